/*
 * Paints through a template method: paint copies the Graphics, saves its state with GraphicsState,
 * hands the copy to the subclass's doPaint, then restores that state and disposes the copy.
 * Subclasses can therefore change color, font or transform freely without touching the caller's
 * Graphics.
 */
package com.beltavia.etax.desktop.components.input;

import com.beltavia.etax.desktop.tools.GraphicsState;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for painting that has a component
 *
 */

public abstract class AbstractPainter {

	private static final Logger LOG = LoggerFactory.getLogger(AbstractPainter.class.getName());

	/**
	 * Attached component that subclasses refresh when their data changes; it is independent of the
	 * component passed to paint.
	 */
	private Component component;

	public Component getComponent() {
		return component;
	}

	public void setComponent(Component component) {
		this.component = component;
	}

	public void paint(Component component, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g.create();
		Object state = GraphicsState.saveState(g2);
		doPaint(component, g2, x, y, width, height);
		GraphicsState.restoreState(g2, state);
		g2.dispose();
	}

	protected abstract void doPaint(Component component, Graphics2D g, int x, int y, int width, int height);

}
