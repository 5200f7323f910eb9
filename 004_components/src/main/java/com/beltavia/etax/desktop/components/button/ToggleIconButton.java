/*
 * Builds a check box from two parts. A CheckMark button keeps the selection and receives focus,
 * and a read-only StyledTextPane beside it holds text that can wrap. Selection, action listeners
 * and focus requests go to the mark. Error and warning go both to the text pane and to this
 * panel's flags, and markColor reads those flags when MarkIcon paints. A click on the text calls
 * doClick on the mark, so it toggles the selection and fires the same action listeners as a click
 * on the mark.
 */
package com.beltavia.etax.desktop.components.button;

import com.beltavia.etax.desktop.components.theme.ButtonType;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * A check box of the forms: a square mark and a text pane beside it that may wrap over
 * several lines. Clicking the text toggles the mark as well.
 */
public class ToggleIconButton extends JPanel {

	private static final int MARK_SIZE = 18;

	private final CheckMark checkMark;
	private final StyledTextPane textPane;
	private boolean error;
	private boolean warning;
	private boolean disabled;
	/**
	 * Lets the mark show in its focus colour without actual keyboard focus.
	 */
	private boolean focusForced;

	public ToggleIconButton() {
		super(new BorderLayout(8, 0));
		setOpaque(false);
		checkMark = new CheckMark();
		textPane = new StyledTextPane();
		textPane.setEditable(false);
		// With the text pane unable to take focus, focus stays on the mark, which alone shows it.
		textPane.setFocusable(false);
		textPane.setOpaque(false);
		textPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		textPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// A disabled mark ignores clicks on the text too, because the text pane itself
				// stays clickable.
				if (checkMark.isEnabled()) {
					checkMark.doClick();
				}
			}
		});
		add(checkMark, BorderLayout.WEST);
		add(textPane, BorderLayout.CENTER);
	}

	public StyledTextPane getTextPane() {
		return textPane;
	}

	public String getText() {
		return textPane.getText();
	}

	public void setText(final String text) {
		textPane.setText(text);
	}

	public void addActionListener(final ActionListener listener) {
		checkMark.addActionListener(listener);
	}

	public boolean isSelected() {
		return checkMark.isSelected();
	}

	public void setSelected(final boolean selected) {
		// A call to setSelected changes the model without firing the action listeners; only clicks
		// go through doClick.
		checkMark.setSelected(selected);
	}

	public boolean isChecked() {
		return isSelected();
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(final boolean disabled) {
		this.disabled = disabled;
		// The flag drives the mark colour, and the enabled state blocks clicks on both the mark
		// and the text.
		checkMark.setEnabled(!disabled);
		repaint();
	}

	public void setError(final boolean error) {
		this.error = error;
		textPane.setError(error);
		repaint();
	}

	public void setWarning(final boolean warning) {
		this.warning = warning;
		textPane.setWarning(warning);
		repaint();
	}

	/**
	 * Draws the mark as focused, e.g. for the highlighted row of a list.
	 */
	public void setFocusForced(final boolean focusForced) {
		this.focusForced = focusForced;
		repaint();
	}

	public void setTopAligned(final boolean topAligned) {
		// Removing and adding again puts the mark back in WEST and makes the layout recompute.
		remove(checkMark);
		add(checkMark, BorderLayout.WEST);
		// BorderLayout stretches the WEST button to the full row height. This alignment decides
		// whether the mark sits at the first line of wrapped text or halfway down.
		checkMark.setVerticalAlignment(topAligned ? JToggleButton.TOP : JToggleButton.CENTER);
		revalidate();
	}

	@Override
	public boolean requestFocusInWindow() {
		return checkMark.requestFocusInWindow();
	}

	/**
	 * Error, then warning, then disabled, then focus take precedence, the same order RadioButton
	 * uses. Unlike RadioButton, the disabled case reads this panel's own flag.
	 */
	private Color markColor() {
		final ColorPalette palette = ColorPalette.getInstance();
		if (error) {
			return palette.getColor(ColorRole.ERROR);
		}
		if (warning) {
			return palette.getColor(ColorRole.WARNING);
		}
		// Reached only without error or warning, so a disabled box in error state still shows red.
		if (disabled) {
			return palette.getColor(ColorRole.INPUT_TEXT_DISABLED);
		}
		return focusForced || checkMark.getModel().isRollover() || checkMark.hasFocus()
				? palette.getColor(ColorRole.INPUT_BORDER_FOCUS)
				: palette.getColor(ColorRole.INPUT_BORDER);
	}

	/**
	 * A BaseButton with no face and no themed icon colour; its only content is the MarkIcon.
	 */
	private class CheckMark extends BaseButton {

		CheckMark() {
			super(ButtonType.CHECKBOX_RADIO_BUTTON);
			// The toggle model keeps the selection after a click, and isSelected reads it.
			setModel(new JToggleButton.ToggleButtonModel());
			setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			super.setIcon(new MarkIcon());
		}

		@Override
		protected void paintBackground(final Graphics2D g2) {
			// the mark is the whole button
		}

		@Override
		protected void updateIconColor() {
			// the mark is drawn in the state colours
		}
	}

	private class MarkIcon implements Icon {

		@Override
		public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
			final Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			final Color color = markColor();
			g2.setColor(ColorPalette.getInstance().getColor(ColorRole.WHITE));
			g2.fillRoundRect(x, y, MARK_SIZE - 1, MARK_SIZE - 1, 4, 4);
			g2.setColor(color);
			g2.setStroke(new BasicStroke(1.5f));
			g2.drawRoundRect(x, y, MARK_SIZE - 1, MARK_SIZE - 1, 4, 4);
			if (checkMark.isSelected()) {
				g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				// The tick is two strokes: from (4,9) down to (7,12), then up to (13,5), inside
				// the 17-pixel box.
				g2.drawLine(x + 4, y + 9, x + 7, y + 12);
				g2.drawLine(x + 7, y + 12, x + 13, y + 5);
			}
			g2.dispose();
		}

		@Override
		public int getIconWidth() {
			return MARK_SIZE;
		}

		@Override
		public int getIconHeight() {
			return MARK_SIZE;
		}
	}
}
