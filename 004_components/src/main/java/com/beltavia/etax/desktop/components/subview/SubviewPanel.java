package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A subview of a page: a titled panel with its elements, shown while its condition holds.
 */
public class SubviewPanel extends ContainerPanel implements VisibilityContainer {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	private static final Logger logger = LoggerFactory.getLogger(SubviewPanel.class.getName());

	protected final JLabel titleLabel = new JLabel();
	protected final JLabel footerLabel = new JLabel();
	protected final JButton helpButton = new JButton("?");
	protected final JButton toggleButton = new JButton("\u25BE");
	protected final JPanel header = new JPanel(new BorderLayout());
	private final JPanel headerButtons = new JPanel();
	private SelectableOption helpAction;
	private String help;
	private String expressionId;
	private boolean active = true;
	private boolean collapsed;

	public SubviewPanel() {
		super();
		titleLabel.setFont(FontFactory.getFont(TextStyle.HEADING));
		titleLabel.setVisible(false);
		footerLabel.setFont(FontFactory.getFont(TextStyle.SMALL));
		footerLabel.setVisible(false);
		helpButton.setVisible(false);
		helpButton.setFocusable(false);
		helpButton.setToolTipText("Hilfe");
		helpButton.addActionListener(e -> {
			if (helpAction != null) {
				helpAction.execute();
			}
		});
		toggleButton.setVisible(false);
		toggleButton.setFocusable(false);
		toggleButton.setToolTipText("Auf-/Zuklappen");
		toggleButton.addActionListener(e -> setCollapsed(!collapsed));
		headerButtons.setOpaque(false);
		headerButtons.setLayout(new BoxLayout(headerButtons, BoxLayout.X_AXIS));
		headerButtons.add(helpButton);
		headerButtons.add(toggleButton);
		header.setOpaque(false);
		header.add(titleLabel, BorderLayout.CENTER);
		header.add(headerButtons, BorderLayout.EAST);
		header.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		footerLabel.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
		add(header, BorderLayout.NORTH);
		add(footerLabel, BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

	public void setTitle(final String title) {
		titleLabel.setText(title);
		titleLabel.setVisible(StringUtils.isNotBlank(title));
	}

	/**
	 * Sets the id of the expression that decides whether the subview is shown.
	 */
	public void setExpressionId(final String expressionId) {
		this.expressionId = expressionId;
	}

	public String getExpressionId() {
		return expressionId;
	}

	/**
	 * Shows the subview while its condition holds.
	 */
	public void setActive(final boolean active) {
		this.active = active;
		setVisible(active);
	}

	@Override
	public boolean isOuterVisible() {
		return active;
	}

	/**
	 * Removes the rows of the tables of the subview.
	 */
	public void clearRows() {
		for (Component element : getElements()) {
			if (element instanceof TableComponent) {
				((TableComponent) element).setRows(new ArrayList<>());
			}
		}
	}

	public void setLabel(final String label) {
		setTitle(label);
	}

	/**
	 * Sets the help text shown below the elements.
	 */
	public void setHelp(final String help) {
		this.help = help;
		footerLabel.setText(toHtml(help));
		footerLabel.setVisible(StringUtils.isNotBlank(help));
	}

	public String getHelp() {
		return help;
	}

	/**
	 * Sets the style key of the title.
	 */
	public void setStyle(final String style) {
		titleLabel.setFont(FontFactory.getFont(StyleKeys.toTextStyle(style, TextStyle.HEADING)));
	}

	/**
	 * Sets the action of the help button; the button is shown once an action is set.
	 */
	public void setHelpAction(final SelectableOption helpAction) {
		this.helpAction = helpAction;
		helpButton.setVisible(helpAction != null);
	}

	/**
	 * Enables or disables the inputs of the elements.
	 */
	public void setEditable(final boolean editable) {
		content.setEnabled(editable);
	}

	/**
	 * Sets the width of the subview in dialog units of the page grid (percent of the page width).
	 */
	public void setWidth(final Integer width) {
		putClientProperty("subview.width", width);
	}

	public JLabel getHeaderLabel() {
		return titleLabel;
	}

	public JComponent getHeaderComponent() {
		return titleLabel;
	}

	public JLabel getFooterLabel() {
		return footerLabel;
	}

	public JComponent getFooterComponent() {
		return footerLabel;
	}

	/**
	 * Lets the user fold the elements away.
	 */
	public void setCollapsible(final boolean collapsible) {
		toggleButton.setVisible(collapsible);
	}

	protected void setCollapsed(final boolean collapsed) {
		this.collapsed = collapsed;
		content.setVisible(!collapsed);
		toggleButton.setText(collapsed ? "\u25B8" : "\u25BE");
		revalidate();
		repaint();
	}

	static String toHtml(final String text) {
		if (StringUtils.isBlank(text) || text.startsWith("<html>")) {
			return text;
		}
		return "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>";
	}
}
