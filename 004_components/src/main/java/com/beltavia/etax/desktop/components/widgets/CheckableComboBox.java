/*
 * Turns a styled combo box of FilterItem entries into a multi-select list: popup rows are drawn as
 * check boxes and the closed box shows the checked items joined by commas. A mouse-driven
 * selection or the space key flips the checked flag of the selected row while the popup is open,
 * and after a mouse toggle suppressPopup swallows the next setPopupVisible call so the popup is
 * not closed by it. getValues and getSelectedValue both report the values of the checked items, or
 * null when none is checked.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.api.model.filter.FilterItem;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.button.ToggleIconButton;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.accessibility.Accessible;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.plaf.basic.ComboPopup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckableComboBox extends StyledComboBox<FilterItem> {
    private static final Logger log = LoggerFactory.getLogger(CheckableComboBox.class.getName());
    /**
     * Set by a mouse toggle and cleared by the next setPopupVisible call, which is then ignored.
     */
    private boolean suppressPopup;

    public CheckableComboBox() {
        setRenderer(new CheckItemRenderer(this));
    }

    @Override
    public void refreshUI() {
        super.refreshUI();

        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                int modifiers = e.getModifiers();
                // Only action events whose modifiers share bits with AWTEvent.MOUSE_EVENT_MASK
                // toggle; other selection changes leave the checked flags alone.
                if ((modifiers & AWTEvent.MOUSE_EVENT_MASK) != 0) {
                    toggleItem(getSelectedIndex());
                    suppressPopup = true;
                }
            }
        });

        // Space is bound to an action that toggles the row highlighted in the popup list.
        getInputMap(JComboBox.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "checkbox-select");

        getActionMap().put("checkbox-select", new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The popup is looked up as the first accessible child; if that child is not a
                // ComboPopup nothing is toggled.
                Accessible accessibleChild = getAccessibleContext().getAccessibleChild(0);
                if (accessibleChild instanceof ComboPopup) {
                    ComboPopup popup = (ComboPopup) accessibleChild;
                    toggleItem(popup.getList().getSelectedIndex());
                }
            }
        });
    }

    protected void toggleItem(int index) {
        // Outside an open popup the call does nothing.
        if (isPopupVisible()) {
            FilterItem item = getItemAt(index);
            item.setChecked(!item.isChecked());
            // Clearing the selection before selecting the toggled item again makes the selection
            // change even when that item was already selected.
            setSelectedIndex(-1);
            setSelectedItem(item);
            EventQueue.invokeLater(() -> {
                invalidate();
                repaint();
            });
        }
    }

    @Override
    public void setPopupVisible(boolean v) {
        // Swallows exactly one call, whether it would show or hide the popup.
        if (suppressPopup) {
            suppressPopup = false;
        } else {
            super.setPopupVisible(v);
        }
    }

    /**
     * Collects getValue of each checked item in model order; returns null rather than an empty
     * list when none is checked.
     */
    public List<Object> computeMaxTextWidth() {
        List<Object> availableMax = new ArrayList<>();


        for (int i = 0; i < getModel().getSize(); i++) {
            FilterItem currentValue = getModel().getElementAt(i);

            if (currentValue.isChecked()) {
                availableMax.add(currentValue.getValue());
            }
        }

        if (availableMax.size() > 0) {
            return availableMax;
        }

        return null;
    }

    @Override
    public void setSelectedValue(Object selectedValue) {
        // Checks every item whose value equals the argument by Objects.equals, so null matches
        // items with a null value; other items keep their state and nothing is unchecked.
        for (int i = 0; i < getModel().getSize(); i++) {
            FilterItem currentValue = getModel().getElementAt(i);
            if (Objects.equals(currentValue.getValue(), selectedValue)) {
                currentValue.setChecked(true);
            }
        }
    }

    @Override
    public List<Object> getValues() {
        return computeMaxTextWidth();
    }

    @Override
    public Object getSelectedValue() {
        return computeMaxTextWidth();
    }


	/*
	 * Renders list items as check boxes and the closed combo box
	 * as the list of checked items
	 */
    private class CheckItemRenderer implements ListCellRenderer {
        private JLabel label;
        private ToggleIconButton checkBox;
        private JPanel panel;

        public CheckItemRenderer(StyledComboBox comboBox) {
            super();
            label = new JLabel(" ");
            checkBox = new ToggleIconButton();

            ColorPalette pallette = ColorPalette.getInstance();
            // The label color is fixed from the combo box's enabled state at construction.
            boolean enabled = comboBox.isEnabled();
            Color fgColor = enabled
                    ? pallette.getColor(ColorRole.INPUT_TEXT)
                    : pallette.getColor(ColorRole.INPUT_TEXT_DISABLED);

            label.setForeground(fgColor);

            panel = new JPanel(new BorderLayout());
            // Row padding: 16 pixels top, left and bottom, 4 on the right.
            panel.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 4));
            panel.setOpaque(false);
            panel.add(checkBox, BorderLayout.CENTER);
        }

        public Component renderItem(JList<? extends FilterItem> list,
                                    FilterItem value, int index, boolean selected,
                                    boolean hasFocus) {

            // Index -1 marks the closed box rather than a popup row.
            if (index == -1) {
                String text = summarizeChecked(list.getModel());
                if (text.isEmpty()) {
                    // A single space instead of an empty text keeps the label at one line of
                    // height when nothing is checked.
                    label.setText(" ");
                } else {
                    label.setText(text);
                }
                return label;
            } else {
                // The same check box and panel are reused for every row, so each call resets text,
                // state, focus and background.
                checkBox.setText(value.getLabel());
                checkBox.setSelected(value.isChecked());
                checkBox.setFocusForced(selected);
                checkBox.setBackground(selected ? Color.ORANGE : Color.WHITE);
                return panel;
            }
        }

        private <E extends FilterItem> String summarizeChecked(ListModel<E> model) {
            // Joins toString of each checked item with ", ", giving an empty string when none is
            // checked.
            return IntStream.range(0, model.getSize())
                    .mapToObj(model::getElementAt)
                    .filter(FilterItem::isChecked)
                    .map(Objects::toString)
                    .collect(Collectors.joining(", "));
        }

        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value, int index, boolean isSelected,
                                                      boolean cellHasFocus) {

            return renderItem(list, (FilterItem) value, index, isSelected,
                    cellHasFocus);
        }
    }
}
