package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.components.subview.WarningPanel;

import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the warning about imported values of the page as long as one of them is not confirmed.
 */
public class NotImportedActions implements ComponentItem {
	private static final Logger log = LoggerFactory.getLogger(NotImportedActions.class.getName());

	private WarningPanel panel;

	private List<ComponentItem> items;

	private MessageResourceService messages;

	public NotImportedActions(final WarningPanel panel, final List<ComponentItem> items,
			final MessageResourceService messages) {
		this.panel = panel;
		this.items = items;
		this.messages = messages;
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public List<ComponentItem> getChildren() {
		return items;
	}

	/**
	 * Counts the imported values not confirmed yet; the warning is shown while there is one.
	 */
	@Override
	public void refresh() {
		int open = 0;
		for (ComponentItem item : items) {
			if (item instanceof NotImportedItem && !((NotImportedItem) item).isConfirmed()) {
				open++;
			}
		}
		log.debug("{} of {} imported values not confirmed.", open, items.size());
		if (open > 0) {
			panel.setTitle(messages.getMessage(MessageScope.Framework, "NotImportedWarning.title.text", open));
		}
		panel.setVisible(open > 0);
	}
}
