package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.OptionGroup;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.button.ContextMenuButton;
import com.beltavia.etax.desktop.components.button.PopupMenu;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.LinkButton;

/**
 * The actions of an entry as a link: with one action the link runs it, with several it opens a menu of them.
 * The text of an action is its value.
 */
public class OptionsButton extends LinkButton {

	private static final long serialVersionUID = 1L;

	private OptionGroup options;
	private PopupMenu popupMenu;

	public OptionsButton() {
		super();
		setVisible(false);
		addActionListener(e -> activate());
	}

	public OptionGroup getOptions() {
		return options;
	}

	public void setOptions(final OptionGroup options) {
		this.options = options;
		popupMenu = null;
		if (options == null || options.getOptions().isEmpty() && options.getSelected() == null) {
			setVisible(false);
			return;
		}
		if (options.getOptions().size() > 1) {
			setText(null);
			setIcon(ComponentFactory.createChevronIcon());
		} else {
			setIcon(null);
			setText(single().getValue());
		}
		setVisible(true);
	}

	private SelectableOption single() {
		return options.getOptions().isEmpty() ? options.getSelected() : options.getOptions().get(0);
	}

	/**
	 * Runs the selected action of the group, if it has one.
	 */
	public void runSelected() {
		if (options != null && options.getSelected() != null) {
			options.getSelected().execute();
		}
	}

	private void activate() {
		if (options == null) {
			return;
		}
		if (options.getOptions().size() <= 1) {
			single().execute();
			return;
		}
		if (popupMenu != null && popupMenu.isVisible()) {
			popupMenu.hide();
			popupMenu = null;
			return;
		}
		popupMenu = new PopupMenu();
		for (final SelectableOption option : options.getOptions()) {
			final ContextMenuButton item = new ContextMenuButton();
			item.setText(option.getValue());
			item.addActionListener(e -> {
				popupMenu.hide();
				option.execute();
			});
			popupMenu.addItem(item);
		}
		popupMenu.show(this, 0, getHeight());
	}
}
