/*
 * Builds a collapsible list row with a header toggle button, an optional top separator, and a
 * content grid into which setRows lays out SpanProvider widgets across twelve growing columns. The
 * constructor must build the component tree before it applies the icons and the editing mode,
 * because both touch panels created there. Clicking the header button runs the SelectableOption
 * handler on the event queue and then flips the checked flag, which swaps the icon between the
 * down chevron and the up circle. The checked flag also gates setVisible. The editing flag decides
 * which margins, lines and struts are shown and how row labels are styled.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.icon.base.ColorIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CircleDownChevronIcon;
import com.beltavia.etax.desktop.components.icon.shapes.UpCircleIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.widgets.LinkButton;
import com.beltavia.etax.desktop.tools.ui.FocusHelper;
import com.beltavia.taxcloud.model.AttachmentMode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A CardList panel consists of 3 rows:
 * <ul>
 *     <li>a header row containing a clickable header icon</li>
 *     <li>a header line</li>
 *     <li>a content row containing input field widgets. the widgets are aligned to fit into list rows. </li>
 * </ul>
 * <p>
 *     Further, the panel provides a check icon, which can be clicked manually by the user. The appearance
 *     of the checked icon is defined by the panel.
 * </p>
 * <p>
 *     This panel also provides an edit-mode and an view mode
 * </p>
 */
public class CardListPanel extends JPanel implements WidgetHolder, ComponentListHolder, RowContainer {

    private static final Logger logger = LoggerFactory.getLogger(CardListPanel.class.getName());
    /**
     * Shown on the header button while unchecked; created once in initIcons with the input text
     * color at 22 by 22 pixels.
     */
    private Icon uncheckedIcon;
    /**
     * Shown on the header button while checked; built the same way as uncheckedIcon.
     */
    private Icon checkedIcon;
    /**
     * setRows reads this flag when it adds components, so changing the mode later does not restyle
     * rows already placed.
     */
    private boolean editing;
    /**
     * Starts false, so the unchecked icon is shown and setVisible(true) keeps the panel hidden
     * until the flag is set.
     */
    private boolean checked;
    /**
     * Run when the header button fires; while null, clicks neither call anything nor toggle the
     * checked flag.
     */
    private SelectableOption actionHandler;

    /**
     * Collapsible state held for callers through getState and setState; setting it changes neither
     * the checked flag, the icon nor visibility.
     */
    private AttachmentMode.CollapsibleState value;


    /**
     * Creates new form CardListPanel
     */
    public CardListPanel(boolean editing) {
        // initComponents must run first, because initIcons and setEditing use the header button
        // and panels it creates and would hit null fields otherwise.
        initComponents();
        initIcons();
        // Applied last, so the edit mode decides the final visibility of the margin, line and
        // strut panels.
        setEditing(editing);
    }

    @Override
    public AttachmentMode.CollapsibleState getState() {
        return value;
    }

    @Override
    public void setState(AttachmentMode.CollapsibleState value) {
        this.value = value;
    }

    @Override
    public JComponent asComponent() {
        return this;
    }

    @Override
    public JComponent getWidget() {
        // WidgetHolder callers receive the header toggle button as this row's widget, not the
        // panel itself.
        return headerIconLabel;
    }


    /**
     * Initializes the 'unchecked' and 'checked' icons.
     * Uses theme color and a fixed size.
     */
    private void initIcons() {
        // Both icons share one theme color; the casts require the two shape icons to be ColorIcon
        // instances, or they throw ClassCastException.
        Color color = ColorPalette.getInstance().getColor(ColorRole.INPUT_TEXT);

        // set icons for label that indicate whether the list panel has been selected
        uncheckedIcon = new CircleDownChevronIcon();
        ((ColorIcon) uncheckedIcon).setColor(color);
        ((ColorIcon) uncheckedIcon).setIconSize(new Dimension(22, 22));
        checkedIcon = new UpCircleIcon();
        ((ColorIcon) checkedIcon).setColor(color);
        ((ColorIcon) checkedIcon).setIconSize(new Dimension(22, 22));

        // Clears the placeholder text set in initComponents so that only the icon shows.
        headerIconLabel.setText(null);
        // Replaces the black border that initComponents put on rowPanel with the unhighlighted
        // theme border.
        setHighlighted(false);
        // checked is still false at this point, so this puts the unchecked icon on the button.
        setChecked(isChecked());

        // Focus on the header button draws the highlighted border around the whole row and reports
        // the panel to FocusHelper; losing focus restores the unhighlighted border.
        headerIconLabel.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                FocusHelper.markFocused(CardListPanel.this);
                setHighlighted(true);
            }

            @Override
            public void focusLost(FocusEvent e) {
                setHighlighted(false);
            }
        });
    }

    private void setHighlighted(boolean on) {
        // The border is 2 pixels wide in both states, so toggling the highlight changes only its
        // color and never the row's size.
        Color color = on ? ColorPalette.getInstance().getColor(ColorRole.LIST_ITEM_TEXT) : ColorPalette.getInstance().getColor(ColorRole.WHITE);
        LineBorder border = new LineBorder(color, 2);
        rowPanel.setBorder(border);
    }

    /**
     * Returns the current checked state as reported by icon.
     *
     * @return true, if panel has been checked.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Sets the panel to 'checked'. If checked, it will show the open icon, and otherwise the
     * 'down' icon.
     *
     * @param on true, if panel will be checked.
     */
    public void setChecked(boolean on) {
        // Only the flag and the icon change here; visibility is computed in setVisible alone, so a
        // hidden panel stays hidden after being checked until setVisible is called again.
        this.checked = on;
        headerIconLabel.setIcon(on ? checkedIcon : uncheckedIcon);
    }

    /**
     * The CardList panel will be visible, if value is set to 'true', and also if the panel
     * is checked (otherwise hidden).
     *
     * @param aFlag true, if panel will be shown
     */
    @Override
    public void setVisible(boolean aFlag) {
        // Showing requires both the argument and the checked flag: setVisible(true) on an
        // unchecked panel hides it, and setVisible(false) always hides it.
        super.setVisible(aFlag && isChecked());
    }

    public boolean isEditing() {
        return editing;
    }

    /**
     * Edit mode shows the header button and the header strut and hides the left margin and the
     * bottom line; view mode does the reverse, and in both modes the secondary header panel ends
     * up hidden.
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
        // update visibility / size according to state of editing
        headerIconLabel.setVisible(editing);
        leftMarginPanel.setVisible(!editing);
        setBottomLineVisible(!editing);
        headerRowStrutPanel.setVisible(editing);
        // hide by default
        setHeaderIconVisible(false);
    }

    public void setHeaderIconVisible(boolean on) {
        // Toggles the secondary header panel that holds the top separator line, not the header
        // button itself.
        secondaryHeaderPanel.setVisible(on);
    }

    public void setBottomLineVisible(boolean on) {
        bottomLinePanel.setVisible(on);
    }

    /**
     * Replaces all content with the given widgets, placed left to right in one row. contentPanel
     * has 23 columns: 12 growing columns separated by 11 gaps. A widget of span s covers s columns
     * plus the s-1 gaps between them, so range is 2s-1, and index then skips the trailing gap.
     * Example: spans 3 and 2 put the first widget at column 1 with width 5, index becomes 7, and
     * the second goes at column 7 with width 3. Spans totalling 12 fill the grid exactly.
     */
    @Override
    public void setRows(List<SpanProvider> jComponents) {
        contentPanel.removeAll();
        int index = 1;
        CellConstraints cc = new CellConstraints();
        for (SpanProvider comp : jComponents) {
            int span = comp.getSpan();
            int range = span + (span - 1);
            // The mode at call time picks the styling: edit mode gives LabelPanel labels the
            // subheading font, and view mode gives OptionHolder widgets the input widget label
            // style.
            if (isEditing()) {
                // align labels with input fields
                if (comp instanceof LabelPanel) {
                    ((LabelPanel) comp).getLabel().setFontKey(TextStyle.SUBHEADING);
                }
            } else {
                if (comp instanceof OptionHolder) {
                    ((OptionHolder) comp).setOption(TextStyle.INPUT_WIDGET_LABEL);
                }
            }
            // Each SpanProvider must also be a JComponent, or this cast throws ClassCastException.
            contentPanel.add((JComponent)comp, cc.xyw(index, 1, range));
            index += range;
            index++;
        }
        // Revalidates so that the layout is recomputed for the new children.
        contentPanel.revalidate();
    }

    /**
     * Returns the list of components that build the list row.
     *
     * @return the component list
     */
    @Override
    public List<Component> getComponentList() {
        // Builds a fresh list in content order, so adding or removing entries does not change the
        // panel, although the elements are the live components.
        List<Component> components = new ArrayList<>();
        Component[] comps = contentPanel.getComponents();
        for (Component c : comps) {
            components.add(c);
        }
        return components;
    }

    public void setActionHandler(SelectableOption actionHandler) {
        this.actionHandler = actionHandler;
    }

    private void onIconAction(ActionEvent evt) {
        if (actionHandler != null) {
            // Deferred to the event queue so the handler runs after the current action event
            // finishes; the icon toggles only after execute returns, so an exception from the
            // handler leaves the checked flag unchanged.
            EventQueue.invokeLater(() -> {
                actionHandler.execute();
                // change icon after handler has been executed
                setChecked(!isChecked());
            });
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        viewPanel = new JPanel();
        secondaryHeaderPanel = new JPanel();
        headerTopLinePanel = new JPanel();
        rowPanel = new JPanel();
        componentPanel = new JPanel();
        headerIconPanel = new JPanel();
        headerIconLabel = new LinkButton();
        contentHolderPanel = new JPanel();
        leftMarginPanel = new JPanel();
        contentPanel = new JPanel();
        headerRowStrutPanel = new JPanel();
        bottomLinePanel = new JPanel();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        // A single column that grows to the available width, with one row for viewPanel.
        setLayout(new FormLayout(
                "1dlu:grow",
                "default"));

        //======== viewPanel ========
        {
            viewPanel.setOpaque(false);
            viewPanel.setName("panelView");
            // Row 1 holds the secondary header and row 2 the bordered row panel.
            viewPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "2*(default)"));

            //======== secondaryHeaderPanel ========
            {
                secondaryHeaderPanel.setBackground(new Color(255, 255, 102));
                secondaryHeaderPanel.setOpaque(false);
                secondaryHeaderPanel.setName("panelSecondaryHeaderTop");
                // A 4dlu spacer row sits above the separator line in row 2.
                secondaryHeaderPanel.setLayout(new FormLayout(
                        "1dlu:grow",
                        "fill:4dlu, default"));

                //======== headerTopLinePanel ========
                {
                    // Draws a 1-pixel gray line along the top edge, separating this row from the
                    // one above.
                    headerTopLinePanel.setBorder(new MatteBorder(1, 0, 0, 0, new Color(218, 218, 218)));
                    headerTopLinePanel.setOpaque(false);
                    headerTopLinePanel.setName("panelHeaderTopLine");
                    headerTopLinePanel.setLayout(new FormLayout(
                            "1dlu:grow",
                            "fill:3dlu"));
                }
                secondaryHeaderPanel.add(headerTopLinePanel, cc.xy(1, 2));
            }
            viewPanel.add(secondaryHeaderPanel, cc.xy(1, 1));

            //======== rowPanel ========
            {
                // initIcons replaces this border with the theme border from setHighlighted.
                rowPanel.setBorder(new LineBorder(Color.black, 2));
                rowPanel.setOpaque(false);
                rowPanel.setName("panelRow");
                // 4dlu margins on both sides of the growing center column that holds
                // componentPanel.
                rowPanel.setLayout(new FormLayout(
                        "4dlu, 1dlu:grow, 4dlu",
                        "fill:default"));

                //======== componentPanel ========
                {
                    componentPanel.setOpaque(false);
                    componentPanel.setName("panelComponent");
                    // Column 1 holds the header button and column 2 the content; row 2 puts the
                    // bottom line under the content only. Row 1 is at least 12dlu tall, or the
                    // preferred height if that is larger.
                    componentPanel.setLayout(new FormLayout(
                            "default, 1dlu:grow",
                            "fill:[12dlu,pref], fill:default"));

                    //======== headerIconPanel ========
                    {
                        headerIconPanel.setBackground(new Color(204, 204, 255));
                        headerIconPanel.setOpaque(false);
                        headerIconPanel.setName("panelHeaderIcon");
                        // The button column is at least 24 pixels wide and is followed by the
                        // standard label-component gap.
                        headerIconPanel.setLayout(new FormLayout(
                                "[24px,pref], $lcgap",
                                "pref:grow"));

                        //---- headerIconLabel ----
                        headerIconLabel.setText("text");
                        headerIconLabel.setShowIconWithoutText(true);
                        headerIconLabel.setName("labelHeaderIcon");
                        // Every button action goes through onIconAction, which does nothing
                        // without a handler.
                        headerIconLabel.addActionListener(e -> onIconAction(e));
                        headerIconPanel.add(headerIconLabel, cc.xy(1, 1));
                    }
                    componentPanel.add(headerIconPanel, cc.xy(1, 1));

                    //======== contentHolderPanel ========
                    {
                        contentHolderPanel.setBackground(new Color(255, 204, 255));
                        contentHolderPanel.setOpaque(false);
                        contentHolderPanel.setName("panelContentHolder");
                        // Column 1 is the left margin and column 2 the content; row 2 holds the
                        // header strut below the content.
                        contentHolderPanel.setLayout(new FormLayout(
                                "default, 1dlu:grow",
                                "fill:pref:grow, default"));

                        //======== leftMarginPanel ========
                        {
                            leftMarginPanel.setOpaque(false);
                            leftMarginPanel.setName("panelRegularLeftMargin");
                            // One unrelated gap wide; visible only in view mode.
                            leftMarginPanel.setLayout(new FormLayout(
                                    "$ugap",
                                    "fill:default"));
                        }
                        contentHolderPanel.add(leftMarginPanel, cc.xy(1, 1));

                        //======== contentPanel ========
                        {
                            contentPanel.setBackground(new Color(204, 255, 204));
                            contentPanel.setOpaque(false);
                            contentPanel.setName("panelContent");
                            contentPanel.setLayout(new FormLayout(
                                    "11*(1dlu:grow, $rgap), 1dlu:grow",
                                    "fill:pref:grow"));
                        }
                        contentHolderPanel.add(contentPanel, cc.xy(2, 1));

                        //======== headerRowStrutPanel ========
                        {
                            headerRowStrutPanel.setOpaque(false);
                            headerRowStrutPanel.setName("panelHeaderRowStrut");
                            headerRowStrutPanel.setLayout(new FormLayout(
                                    "default:grow",
                                    "3dlu"));
                        }
                        contentHolderPanel.add(headerRowStrutPanel, cc.xy(2, 2));
                    }
                    componentPanel.add(contentHolderPanel, cc.xy(2, 1));

                    //======== bottomLinePanel ========
                    {
                        // A 1-pixel gray line along the bottom edge, shown only in view mode.
                        bottomLinePanel.setBorder(new MatteBorder(0, 0, 1, 0, new Color(218, 218, 218)));
                        bottomLinePanel.setBackground(new Color(102, 255, 204));
                        bottomLinePanel.setOpaque(false);
                        bottomLinePanel.setName("panelRegularBottomLine");
                        bottomLinePanel.setLayout(new FormLayout(
                                "1dlu:grow",
                                "3dlu"));
                    }
                    componentPanel.add(bottomLinePanel, cc.xy(2, 2));
                }
                rowPanel.add(componentPanel, cc.xy(2, 1));
            }
            viewPanel.add(rowPanel, cc.xy(1, 2));
        }
        add(viewPanel, cc.xy(1, 1));
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel viewPanel;
    private JPanel secondaryHeaderPanel;
    private JPanel headerTopLinePanel;
    private JPanel rowPanel;
    private JPanel componentPanel;
    private JPanel headerIconPanel;
    private LinkButton headerIconLabel;
    private JPanel contentHolderPanel;
    private JPanel leftMarginPanel;
    private JPanel contentPanel;
    private JPanel headerRowStrutPanel;
    private JPanel bottomLinePanel;
    // JFormDesigner - End of variables declaration//GEN-END:variables
}
