/*
 * Builds a header-style panel with a bold title, an optional description under it, an icon to the
 * right and a separator along the bottom. The constructor lays out the components first and then
 * replaces their placeholder texts through the setters. After that, the getters and setters read
 * and write the inner text panes and label directly.
 */
package com.beltavia.etax.desktop.tools.forms.panel;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.panels.GradientBackgroundPanel;
import com.beltavia.etax.desktop.tools.ui.HtmlTextPane;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;

public class MessagePanel extends GradientBackgroundPanel {
	private JPanel contentPanel;
	private JPanel textPanel;
	private HtmlTextPane titleField;
	private HtmlTextPane descriptionField;
	private JLabel iconLabel;
	private JSeparator separator;

	// Construction ///////////////////////////////////////////////////////////////

	public MessagePanel() {
		// Passes nulls, so the panel starts with no title, no description and no icon.
		this(null, null, null);
	}

	public MessagePanel(String title, String description, Icon icon) {
		super(true);
		initComponents();
		// Clears the layout's placeholder text so the label shows only its icon.
		iconLabel.setText("");
		setTitle(title);
		setDescription(description);
		setIcon(icon);
	}

	public String getTitle() {
		return titleField.getText();
	}

	public void setTitle(String title) {
		titleField.setText(title);
	}

	public String getDescription() {
		return descriptionField.getText();
	}

	public void setDescription(String description) {
		descriptionField.setText(description);
		// Hides the description pane when the text is null, empty or whitespace, so a title-only
		// panel leaves no blank line below the title.
		descriptionField.setVisible(StringUtils.isNotBlank(description));
	}

	public Icon getIcon() {
		return iconLabel.getIcon();
	}

	public void setIcon(Icon icon) {
		iconLabel.setIcon(icon);
	}
	
	/**
	 * Exposes the label itself, so callers can change more than its icon.
	 */
	public JLabel getIconLabel() {
		return iconLabel;
	}

	// GUI Building ///////////////////////////////////////////////////////////////

	private void initComponents() {
		contentPanel = new JPanel();
		textPanel = new JPanel();
		titleField = new HtmlTextPane();
		descriptionField = new HtmlTextPane();
		iconLabel = new JLabel();
		separator = new JSeparator();
		CellConstraints cc = new CellConstraints();

		// ======== this ========
		setLayout(new FormLayout(
				"[300px,default]:grow",
				"fill:[70px,pref]:grow, pref"));

		// ======== contentPanel ========
		contentPanel.setOpaque(false);
		contentPanel.setBorder(Borders.DLU7_BORDER);
		// The text column takes any extra width. A 7dlu gap separates it from the icon column,
		// which stays at the icon's preferred width.
		contentPanel.setLayout(new FormLayout(
				"default:grow, 7dlu, pref",
				"default:grow"));

		// ======== textPanel ========
		textPanel.setOpaque(false);
		// The title spans both columns, but the description sits only in the second column. This
		// indents the description 7dlu beneath the title.
		textPanel.setLayout(new FormLayout(
				"7dlu, default:grow",
				"pref, $lgap, pref"));

		// ---- titleField ----
		titleField.setText("[titleLabel] asdf asdf asdf asdf asdf");
		// ORs BOLD into the font's existing style, so an italic base font becomes bold italic
		// rather than plain bold.
		titleField.setFont(titleField.getFont().deriveFont(titleField.getFont().getStyle() | Font.BOLD));
		titleField.setFocusable(false);
		textPanel.add(titleField, cc.xywh(1, 1, 2, 1));

		// ---- descriptionField ----
		descriptionField.setEditable(false);
		descriptionField.setFocusable(false);
		descriptionField.setText("[descriptionLabel] asdf asdf asdf asdf asdf asdf");
		textPanel.add(descriptionField, cc.xy(2, 3));
		contentPanel.add(textPanel, cc.xy(1, 1,
				CellConstraints.DEFAULT, CellConstraints.CENTER));

		// ---- iconLabel ----
		iconLabel.setText("[iconLabel]");
		iconLabel.setFocusable(false);
		// Keeps the icon at the top of its cell when the text block is taller than the icon.
		iconLabel.setVerticalAlignment(SwingConstants.TOP);
		contentPanel.add(iconLabel, cc.xy(3, 1,
				CellConstraints.DEFAULT, CellConstraints.TOP));
		// The content fills the outer layout's first row, which grows and is at least 300 pixels
		// wide and 70 high. The separator takes the second row at its preferred height.
		add(contentPanel, cc.xy(1, 1));
		add(separator, cc.xy(1, 2));
	}
}
