/*
 * Extends the help message panel with a title row above its content and a click action. The
 * constructor attaches one mouse listener to every component the parent panel has already built,
 * nested ones included, so a click anywhere on the text runs the action set later. The title stays
 * hidden until a non-blank title is set.
 */
package com.beltavia.etax.desktop.components.subview;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.panels.HelpMessagePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import org.apache.commons.lang3.StringUtils;

/**
 * A subview that shows a static HTML text with a title above it; a click on the text runs its action.
 */
public class HtmlPanel extends HelpMessagePanel {

	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();
	private SelectableOption action;

	public HtmlPanel() {
		super();
		MouseAdapter clickListener = new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (action != null) {
					action.execute();
				}
			}
		};
		// Runs before the title label is added, so clicks on the title do not run the action;
		// children added to the panel later get no listener either.
		addClickListener(this, clickListener);

		titleLabel.setFont(FontFactory.getFont(TextStyle.HEADING));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
		titleLabel.setVisible(false);
		((FormLayout) getLayout()).insertRow(1, RowSpec.decode("default"));
		add(titleLabel, new CellConstraints().xy(1, 1));
	}

	private static void addClickListener(final Container container, final MouseAdapter listener) {
		for (Component child : container.getComponents()) {
			child.addMouseListener(listener);
			// Recurses so that the listener also reaches labels or text panes nested in inner
			// containers.
			if (child instanceof Container) {
				addClickListener((Container) child, listener);
			}
		}
	}

	public void setTitle(final String title) {
		titleLabel.setText(title);
		// A blank title hides the row, so no empty heading space is left.
		titleLabel.setVisible(StringUtils.isNotBlank(title));
	}

	public SelectableOption getAction() {
		return action;
	}

	public void setAction(final SelectableOption action) {
		this.action = action;
	}
}
