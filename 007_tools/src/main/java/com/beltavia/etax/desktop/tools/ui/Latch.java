/*
 * One-shot gate: await blocks until open has been called. After that, every waiting thread and
 * every later await returns immediately.
 */
package com.beltavia.etax.desktop.tools.ui;

public class Latch
{

	private boolean signaled = false;

	public synchronized void open()
	{
		signaled = true;
		notifyAll();
	}

	public synchronized void await() throws InterruptedException
	{
		// The loop re-checks the flag so that a spurious wakeup cannot release a waiter early.
		while (!signaled)
		{
			wait();
		}
	}
}
