/*
 * Provides a Swing drop-down of ApiItem entries with themed text colors, warning and error states,
 * a read-only mode and a popup that can be wider than the box. Items live in an ItemComboModel
 * that setItems rebuilds, optionally with a blank first entry, and callers read and select through
 * item values rather than the items themselves. StyledComboBoxUI draws the closed value through
 * ItemCellRenderer at index -1, draws a chevron arrow button and opens a StyledComboPopup sized by
 * getAdjustedSize. The error, warning, enabled, editable and read-only setters each recompute
 * colors through updateColors, and paint overlays the error icon after the normal painting.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.api.model.select.ApiItem;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.icon.base.ColorIcon;
import com.beltavia.etax.desktop.components.icon.base.ComponentIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ErrorIcon2;
import com.beltavia.etax.desktop.components.icon.shapes.FilledChevronDownIcon;
import com.beltavia.etax.desktop.components.icon.shapes.FilledChevronIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.tools.gui.FocusHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StyledComboBox<E extends ApiItem> extends JComboBox<E> implements ValidationState {

	private static final Logger LOG = LoggerFactory.getLogger(StyledComboBox.class.getName());

	/**
	 * Applied only to popup rows by ItemCellRenderer: 4 px top and bottom, 2 px left and right.
	 */
	private static final Border emptyBorder = BorderFactory.createEmptyBorder(4, 2, 4, 2);

	/**
	 * Read by getFont on every call, so the font always follows this style and not a font passed
	 * to setFont directly.
	 */
	private TextStyle fontSize;

	private boolean hovered;

	private boolean readOnly;

	private boolean error;

	private boolean warning;

	private ComponentIcon errorIcon;

	/**
	 * Consulted only when setItems builds a model, so it must be set before setItems for the blank
	 * first entry to appear.
	 */
	private boolean blankItem;

	/**
	 * Kept so setReadOnly can switch it to a dashed outline; it is installed through
	 * super.setBorder.
	 */
	private RoundedFocusBorder paddingBorder;

	public StyledComboBox() {
		super();
		setEditable(false);
		fontSize = TextStyle.DEFAULT;
		errorIcon = new ErrorIcon2();

		paddingBorder = new RoundedFocusBorder();
		super.setBorder(paddingBorder);

		updateColors();
		setUI(new StyledComboBoxUI());

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				setHovered(true);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				setHovered(false);
			}
		});

		addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				FocusHelper.track(StyledComboBox.this);
				// Focus changes only trigger a relayout and repaint, so the box is redrawn for its
				// new focus state.
				invalidate();
				repaint();
			}

			@Override
			public void focusLost(FocusEvent e) {
				invalidate();
				repaint();
			}

		});

		setRenderer(new ItemCellRenderer(this));
		// Starts with an empty model so that getItems, getValues and setSelectedValue work before
		// any items are supplied; blankItem is still false here, so no blank entry is added.
		setItems(new ArrayList<ApiItem>());
	}

	/**
	 * Reinstalls the colors and UI. This method is the only place the prefix-typing key selector
	 * is installed; the constructor leaves the default selector in place.
	 */
	public void refreshUI() {
		updateColors();
		setUI(new StyledComboBoxUI());
		setKeySelectionManager(new PrefixKeySelector());
	}

	public boolean isBlankItem() {
		return blankItem;
	}

	public void setBlankItem(boolean blankItem) {
		this.blankItem = blankItem;
	}

	/**
	 * Replaces the model entirely, and the new model starts with no selection, so getSelectedValue
	 * returns null until something is selected again.
	 */
	public void setItems(List<? extends ApiItem> items) {
		setModel(new ItemComboModel<>(withBlankItem(items)));
	}

	private List<? extends ApiItem> withBlankItem(List<? extends ApiItem> items) {
		if (isBlankItem()) {
			// 先頭に" "を追加(デフォルト値なし)
			List<ApiItem> result = new ArrayList<>();
			result.addAll(items);
			// The blank entry has a null value, so setSelectedValue(null) selects it, and
			// getSelectedValue returns null for it just as it does for no selection.
			result.add(0, new ApiItem(null, " "));
			return result;
		} else {
			// Without a blank entry, the model is backed by the caller's list as it is, not by a
			// copy.
			return items;
		}
	}

	public List<ApiItem> getItems() {
		// Returns the model's own list, which includes the blank entry when there is one; the cast
		// assumes the model came from setItems.
		return ((ItemComboModel) getModel()).getItems();
	}

	public Object getSelectedValue() {
		int index = getSelectedIndex();
		if (index != -1) {
			// An index of -1 means nothing is selected; any other index yields the item's value,
			// not its label.
			return ((ApiItem) getItemAt(index)).getValue();
		} else {
			return null;
		}
	}

	/**
	 * Selects the first item whose value equals the argument by Objects.equals. A value that
	 * matches nothing clears the selection rather than keeping the old one, and a model not built
	 * by this class is left untouched.
	 */
	public void setSelectedValue(Object value) {
		if (getModel() instanceof ItemComboModel) {
			((ItemComboModel) getModel()).selectValue(value);
		}
	}

	/**
	 * Builds a fresh list of values in display order and drops index 0 when the blank flag is set,
	 * so the blank entry's null is left out; returns null for any other kind of model.
	 */
	public List<Object> getValues() {
		if (getModel() instanceof ItemComboModel) {
			List<Object> list = ((ItemComboModel) getModel()).getValues();
			if (isBlankItem())
				list.remove(0);
			return list;
		}
		return null;
	}

	public TextStyle getFontSize() {
		return fontSize;
	}

	public void setFontSize(TextStyle fontSize) {
		this.fontSize = fontSize;
		setFont(FontFactory.getFont(this.fontSize));
	}

	@Override
	public Font getFont() {
		// Derives the font from fontSize each time and ignores the font stored by setFont, so
		// setFontSize is the way to change it.
		return FontFactory.getFont(fontSize);
	}

	@Override
	public boolean isHovered() {
		return hovered;
	}

	public void setHovered(boolean hovered) {
		this.hovered = hovered;
		invalidate();
		repaint();
	}

	@Override
	public boolean hasError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
		updateColors();
	}

	@Override
	public boolean updateSpacerVisibility() {
		return warning;
	}

	public void setWarning(boolean warning) {
		this.warning = warning;
		updateColors();
	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		updateColors();
	}

	@Override
	public void setEditable(boolean b) {
		super.setEditable(b);
		updateColors();
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		// Read-only appears as disabled plus a dashed border, so isEnabled returns false and
		// updateColors picks the disabled text color.
		setEnabled(!readOnly);
		this.paddingBorder.setDashed(readOnly);
		updateColors();
	}

	/**
	 * Order matters here. The base color depends on the enabled state, warning overrides it and
	 * error overrides both, so with both flags set the text is drawn in the error color. The
	 * background is always the palette's white.
	 */
	public void updateColors() {
		ColorPalette palette = ColorPalette.getInstance();
		setForeground(isEnabled() ? palette.getColor(ColorRole.INPUT_TEXT)
				: palette.getColor(ColorRole.INPUT_TEXT_DISABLED));
		setBackground(palette.getColor(ColorRole.WHITE));

		if (updateSpacerVisibility()) {
			setForeground(palette.getColor(ColorRole.WARNING));
		}
		if (hasError()) {
			setForeground(palette.getColor(ColorRole.ERROR));
		}
	}

	@Override
	public void paint(Graphics g) {
		// JComboBox上でのアイコンの表示処理
		super.paint(g);
		// The icon is drawn after the normal painting, at the top-left inside the insets, over a
		// background-colored square one pixel larger than the icon, which hides the value text
		// beneath it.
		if (hasError()) {
			// Drawing on a copy keeps the color change from leaking into g.
			Graphics g2 = g.create();
			Insets insets = getInsets();
			int x = insets.left;
			int y = insets.top;
			g2.setColor(getBackground());
			g2.fillRect(x, y, errorIcon.getIconWidth() + 1, errorIcon.getIconHeight() + 1);
			errorIcon.paintIcon(this, g2, x, y);
			g2.dispose();
		}
	}

	/**
	 * Backs the box with a list of ApiItems and a separately stored selected item; elements are
	 * returned as ApiItem objects, and the renderer turns them into labels.
	 */
	protected class ItemComboModel<T extends ApiItem> extends AbstractListModel implements ComboBoxModel {

		private List<T> items;

		private ApiItem selected;

		public ItemComboModel(List<T> items) {
			this.items = items;
		}

		public List<T> getItems() {
			return items;
		}

		@Override
		public int getSize() {
			return items.size();
		}

		public T getItemAt2(int index) {
			return items.get(index);
		}

		@Override
		public void setSelectedItem(Object anItem) {
			// Anything that is not an ApiItem, including null, clears the selection.
			if (anItem instanceof ApiItem) {
				selected = (ApiItem) anItem;
			} else {
				selected = null;
			}
			// Indices -1, -1 are the Swing convention for a selection change; JComboBox listens
			// for it to update its selected item and fire its own events.
			fireContentsChanged(this, -1, -1);
		}

		public ApiItem getSelected() {
			return selected;
		}

		public void selectValue(Object value) {
			boolean selFlg = false;
			// A linear scan: when values are duplicated, the first matching item wins.
			for (ApiItem m : items) {
				if (Objects.equals(m.getValue(), value)) {
					setSelectedItem(m);
					selFlg = true;
					break;
				}
			}
			if (!selFlg) {
				setSelectedItem(null);
			}
		}

		public List<Object> getValues() {
			List<Object> values = new ArrayList<>();
			for (ApiItem m : items) {
				values.add(m.getValue());
			}
			return values;
		}

		@Override
		public Object getElementAt(int index) {
			return getItemAt2(index);
		}

		@Override
		public Object getSelectedItem() {
			return getSelected();
		}

	}

	private class ItemCellRenderer extends DefaultListCellRenderer {

		private StyledComboBox owner;

		public ItemCellRenderer(StyledComboBox owner) {
			super();
			this.owner = owner;
		}

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// Shows the item's label; other values pass to DefaultListCellRenderer unchanged.
			if (value instanceof ApiItem) {
				ApiItem item = (ApiItem) value;
				value = item.getLabel();
			}
			// Index -1 is the closed box's own value area, since paintCurrentValue passes -1, and
			// the selection highlight is suppressed there.
			if (index == -1) {
				isSelected = false;
			}
			Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			ColorPalette palette = ColorPalette.getInstance();
			// Selected popup rows get white text and other rows the input-text color; a disabled
			// owner always gets the disabled color, whatever the selection.
			setForeground(owner.isEnabled()
					? isSelected ? palette.getColor(ColorRole.WHITE) : palette.getColor(ColorRole.INPUT_TEXT)
					: palette.getColor(ColorRole.INPUT_TEXT_DISABLED));

			// The extra padding applies only to rows in the popup list, not to the value shown in
			// the closed box.
			if (index != -1) {
				this.setBorder(emptyBorder);
			}

			return comp;
		}

	}

	class StyledComboBoxUI extends BasicComboBoxUI {

		@Override
		protected ComboPopup createPopup() {
			StyledComboPopup newPopup = new StyledComboPopup(comboBox);
			newPopup.getAccessibleContext().setAccessibleParent(comboBox);
			return newPopup;
		}

		@Override
		public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus) {
			// Fill the value area with the combo box background
			Color c = g.getColor();
			// The same background is painted whether or not the box has focus, and the caller's
			// graphics color is restored afterwards.
			g.setColor(comboBox.getBackground());
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			g.setColor(c);
		}

		@Override
		public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {

			ListCellRenderer renderer = comboBox.getRenderer();
			Component c;

			// Index -1 makes ItemCellRenderer treat this as the closed value and apply no
			// selection colors.
			c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, false, false);
			c.setFont(comboBox.getFont());
			boolean shouldValidate = false;

			// A JPanel renderer is validated before painting; the default label renderer is not.
			if (c instanceof JPanel) {
				shouldValidate = true;
			}

			int x = bounds.x;
			int y = bounds.y;
			int w = bounds.width;
			int h = bounds.height;
			// padding is the BasicComboBoxUI field and may be null. When it is set it shrinks the
			// area: for example, a width of 100 with left 3 and right 2 leaves w = 95, starting at
			// x + 3.
			if (padding != null) {
				x = bounds.x + padding.left;
				y = bounds.y + padding.top;
				w = bounds.width - (padding.left + padding.right);
				h = bounds.height - (padding.top + padding.bottom);
			}

			currentValuePane.paintComponent(g, c, comboBox, x, y, w, h, shouldValidate);
		}

		@Override
		protected JButton createArrowButton() {
			// Mouse enter and exit update the button's hover flag.
			final ArrowButton arrowButton = new ArrowButton();
			arrowButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseEntered(MouseEvent e) {
					arrowButton.setHovered(true);
				}

				@Override
				public void mouseExited(MouseEvent e) {
					arrowButton.setHovered(false);
				}
			});

			return arrowButton;
		}

		class ArrowButton extends BasicArrowButton {

			private boolean pressed = false;

			private ComponentIcon closedIcon;

			private ComponentIcon openIcon;

			public ArrowButton() {
				// SOUTH only sets the base direction; paint below draws the chevron icons in place
				// of the default arrow.
				super(BasicArrowButton.SOUTH);

				Color iconColor = ColorPalette.getInstance().getColor(ColorRole.INPUT_TEXT);
				this.closedIcon = new FilledChevronDownIcon();
				((ColorIcon) this.closedIcon).setColor(iconColor);
				this.openIcon = new FilledChevronIcon();
				((ColorIcon) this.openIcon).setColor(iconColor);

				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			@Override
			public void paint(Graphics graphics) {
				Graphics2D g = (Graphics2D) graphics.create();
				int w = getSize().width;
				int h = getSize().height;
				// The open chevron is shown while the popup is visible and the closed one
				// otherwise.
				ComponentIcon icon = comboBox.isPopupVisible() ? openIcon : closedIcon;
				g.setColor(comboBox.getBackground());
				g.fillRect(0, 0, w, h);

				Dimension iDim = icon.getIconSize();
				// The icon is right-aligned and vertically centered: a 20x30 button with a 12x12
				// icon draws it at x = 8, y = 9.
				icon.paintIcon(null, g, w - iDim.width, (h - iDim.height) / 2);
				g.dispose();
			}

			public boolean isHovered() {
				return pressed;
			}

			public void setHovered(boolean pressed) {
				this.pressed = pressed;
			}
		}
	}

	class StyledComboPopup extends BasicComboPopup {

		public StyledComboPopup(JComboBox box) {
			super(box);
		}

		@Override
		public void show() {
			// The width comes from getAdjustedSize, so the popup is at least as wide as the box
			// and wider when a label needs it; the height is replaced by the height of
			// getMaximumRowCount rows.
			Dimension popupSize = getAdjustedSize();
			popupSize.setSize(popupSize.width, getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
			// A y offset equal to the box's height places the popup directly below it, in the
			// box's coordinates.
			Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height, popupSize.width,
					popupSize.height);
			// Minimum, preferred and maximum sizes are all set so the layout keeps the scroller at
			// exactly the computed size.
			scroller.setMaximumSize(popupBounds.getSize());
			scroller.setPreferredSize(popupBounds.getSize());
			scroller.setMinimumSize(popupBounds.getSize());

			list.invalidate();
			// Syncs the list highlight with the combo selection before showing, then scrolls the
			// selected row into view.
			int selectedIndex = comboBox.getSelectedIndex();
			if (selectedIndex == -1) {
				list.clearSelection();
			} else {
				list.setSelectedIndex(selectedIndex);
			}
			list.ensureIndexIsVisible(list.getSelectedIndex());
			setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
			show(comboBox, popupBounds.x, popupBounds.y);
		}
	}

	/**
	 * The height is the box's current height; show replaces it, so only the width matters there.
	 */
	public Dimension getAdjustedSize() {
		Dimension size = this.getSize();
		int x = this.getMaxStringWidth();

		return new Dimension(Math.max(x, size.width), size.height);
	}

	// Widest item label plus 5%, but never narrower than the combo box itself
	private int getMaxStringWidth() {
		Font font = this.getFont();
		FontRenderContext renderContext = new FontRenderContext(font.getTransform(), true, true);
		double result = this.getSize().getWidth();
		double width = 0.0;
		if (this.getModel() != null) {
			for (int i = 0; i < this.getModel().getSize(); i++) {
				String datum = ((ApiItem) this.getModel().getElementAt(i)).getLabel();
				// An empty label is measured as "m" so that it still contributes some width.
				if (datum.length() == 0) {
					datum = "m";
				}

				// The model must hold ApiItems. For example, a box 120 px wide whose widest label
				// is 130 px gives 136.5, truncated to 136 on return, while a widest label of 100
				// px gives 105 and the box width of 120 is kept.
				width = Math.max(width,
						(double) ((new TextLayout(datum, font, renderContext)).getBounds().getWidth() * 1.05));
				result = Math.max(result, width);
				if (result >= this.getSize().getWidth()) {
					result = (int) result;
				}
			}
		}

		return (int) result;
	}

	/**
	 * Selects items by a typed, case-insensitive prefix that persists across key presses and
	 * resets only when it stops matching.
	 */
	private class PrefixKeySelector implements KeySelectionManager {

		String prefix = "";

		@Override
		public int selectionForKey(char aKey, ComboBoxModel model) {

			// the search starts at the currently selected item
			int startIndex = 0;
			Object selectedItem = model.getSelectedItem();
			if (selectedItem != null) {
				for (int i = 0; i < model.getSize(); i++) {
					if (selectedItem.equals(model.getElementAt(i))) {
						startIndex = i;
						break;
					}
				}
			}

			// typed keys build up a case-insensitive prefix; if nothing matches,
			// the search starts over with the last key alone
			prefix += ("" + aKey).toLowerCase();

			// For elements whose toString gives apple, apricot and banana, with apple selected:
			// typing a and then p stays on apple, because the search includes the selected item.
			// Then r makes apr and moves to apricot, and b finds no match for aprb, so the prefix
			// restarts as b and banana is chosen.
			int index = findMatch(startIndex, prefix, model);
			if (index != -1) {
				return index;
			} else {
				prefix = ("" + aKey).toLowerCase();
				return findMatch(startIndex, prefix, model);
			}
		}

		private int findMatch(int startIndex, String prefix, ComboBoxModel model) {

			// Searches from startIndex to the end, then wraps around to the items before it. Null
			// elements are skipped, matching uses each element's toString, and -1 means no match.
			for (int i = startIndex; i < model.getSize(); i++) {
				Object elementAt = model.getElementAt(i);
				if (elementAt != null) {
					String string = elementAt.toString().toLowerCase();
					if (string.startsWith(prefix)) {
						return i;
					}
				}
			}
			for (int i = 0; i < startIndex; i++) {
				Object elementAt = model.getElementAt(i);
				if (elementAt != null) {
					String string = elementAt.toString().toLowerCase();
					if (string.startsWith(prefix)) {
						return i;
					}
				}
			}
			return -1;
		}
	}
}
