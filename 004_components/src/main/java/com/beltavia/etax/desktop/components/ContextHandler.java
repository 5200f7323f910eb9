package com.beltavia.etax.desktop.components;

/**
 * An entry of a context menu that acts on the item it was opened for: {@link #handle(String, String)}
 * gets the ids of that item.
 */
public abstract class ContextHandler extends SelectableOption {

	public ContextHandler(final String value, final String label) {
		super(label, value);
	}

	public abstract void handle(String actionId, String userData);

	@Override
	public void execute() {
		// Run without a particular target: the option's value serves as the action id and no user
		// data is passed.
		handle(getValue(), null);
	}
}
