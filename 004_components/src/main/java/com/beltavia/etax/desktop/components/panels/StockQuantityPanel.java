/*
 * Shows a stock position as a start-quantity row with an editable decimal field, a stack of rows
 * supplied by the caller, a footer with the end quantity and totals, and an add button. Callers
 * fill it through setters, label getters and setContent. It reports back through two
 * SelectableOption callbacks: focusLostListener when the start field loses focus, and
 * addNewListener when the add button is pressed. setLastYearValue stores a value and shows it in a
 * tooltip on the start field. The date, quotation type, end quantity, tax value and revenue labels
 * start with no text.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.button.VariantButton;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.subview.LastYearSetter;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.BaseInputField;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.RoundedDecimalField;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;
import com.beltavia.taxcloud.model.RoundingMode;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StockQuantityPanel extends JPanel implements LastYearSetter {
    private static final Logger logger = LoggerFactory.getLogger(StockQuantityPanel.class.getName());

    /**
     * Notified when the start field loses focus and when the click handler from applyTheme writes
     * a value into it; if null, nothing is notified.
     */
    private SelectableOption focusLostListener;
    /**
     * Run by the add button; if null, the button does nothing.
     */
    private SelectableOption addNewListener;

    /**
     * Prefix for the last-year tooltip; if it was never set, string concatenation writes it as
     * null.
     */
    private String title;

    public StockQuantityPanel() {
        initComponents();
        // Must follow initComponents, which creates the labels, field and button styled here.
        applyTheme();
    }

    /**
     * Applies palette colours and clears the text of the value labels set during initialisation,
     * so they appear empty until a caller fills them through the getters. It also installs the
     * click handler on the start field.
     */
    private void applyTheme() {
        buttonAddNew.setIcon(ComponentFactory.createDownloadIcon());
        // The start row and the footer use the same list-item background, so both bands look alike
        // around the rows supplied by the caller.
        Color lightBackgroundColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.LIST_ITEM);
        panelStartQuantity.setBackground(lightBackgroundColor);
        panelFooter.setBackground(lightBackgroundColor);

        Color normalTextColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.LIST_ITEM_TEXT);
        labelStartDescription.setForeground(normalTextColor);
        labelStartDate.setForeground(normalTextColor);
        labelQuotationType.setForeground(normalTextColor);
        labelStartDate.setText(null);  // do not show date
        labelQuotationType.setText(null);  // do not show quotation type

        labelEndDescription.setForeground(normalTextColor);
        labelEndDate.setForeground(normalTextColor);
        labelEndQuantity.setForeground(normalTextColor);
        labelEndDate.setText(null);  // do not show date
        labelEndQuantity.setText(null);  // do not show end quantity

        labelTaxValueDescription.setForeground(normalTextColor);
        labelTaxValue.setForeground(normalTextColor);
        labelTaxValue.setText(null);  // do not show tax value

        labelRevenueDescription.setForeground(normalTextColor);
        labelRevenue.setForeground(normalTextColor);
        labelRevenue.setText(null); // do not show revenue

        // Its execute writes value into the start field and then notifies focusLostListener, the
        // same listener that a focus loss on the field triggers.
        SelectableOption transferLastYearValueListener = new SelectableOption("USE_LAST_YEAR_VALUE", null) {
            @Override
            public void execute() {
                // Setting the value does not move focus, so the listener is called directly to
                // give the same notification that a manual edit gets on focus loss.
                fieldStartQuantity.setValue(value);
                if (focusLostListener != null) {
                    focusLostListener.execute();
                }
            }
        };
        ((BaseInputField) fieldStartQuantity).setClickListener(transferLastYearValueListener);
    }

    /**
     * Changes only the start-quantity field; the add button and the labels are not touched.
     */
    public void setEditable(final boolean editable) {
        fieldStartQuantity.setEditable(editable);
    }

    /**
     * Shows or hides the 20dlu strip in the first row above the start row.
     */
    public void setMarginVisible(final boolean selected) {
        panelMarginTop.setVisible(selected);
    }

    public void setStartDescription(final String description) {
        labelStartDescription.setText(description);
    }

    public void setEndDescription(final String description) {
        labelEndDescription.setText(description);
    }

    public void setTaxValueDescription(final String description) {
        labelTaxValueDescription.setText(description);
    }

    public void setRevenueDescription(final String description) {
        labelRevenueDescription.setText(description);
    }

    /**
     * The getters return the value labels themselves so callers can set their text directly;
     * applyTheme leaves them empty.
     */
    public ScalableLabel getStartDateLabel() {
        return labelStartDate;
    }

    public ScalableLabel getQuotationTypeLabel() {
        return labelQuotationType;
    }

    /**
     * This is the field that the focus handler and the click handler are attached to.
     */
    public RoundedDecimalField getStartQuantityField() {
        return fieldStartQuantity;
    }

    public ScalableLabel getEndDateLabel() {
        return labelEndDate;
    }

    public ScalableLabel getEndQuantityLabel() {
        return labelEndQuantity;
    }

    public ScalableLabel getTaxValueLabel() {
        return labelTaxValue;
    }

    public ScalableLabel getRevenueLabel() {
        return labelRevenue;
    }

    public void setAddButtonText(final String buttonText) {
        buttonAddNew.setText(buttonText);
    }

    public void setFocusLostListener(final SelectableOption option) {
        focusLostListener = option;
    }

    /**
     * The event is ignored; the listener has to read the field itself if it needs the value.
     */
    private void onStartFieldFocusLost(final FocusEvent e) {
        if (focusLostListener != null) {
            focusLostListener.execute();
        }
    }

    public void setAddNewListener(final SelectableOption option) {
        addNewListener = option;
    }

    /**
     * Replaces every row between the start row and the footer; the vertical BoxLayout stacks them
     * in list order, and an empty list leaves the area empty. Layout is revalidated at once on the
     * calling thread.
     */
    public void setContent(final List<JComponent> row) {
        panelContent.removeAll();
        for (JComponent jComponent : row) {
            panelContent.add(jComponent);
        }
        panelContent.revalidate();
    }

    /**
     * Removal is queued on the event dispatch thread, so the row is still present when this method
     * returns, and code that inspects the panel straight afterwards still sees it.
     */
    public void removeContent(final JComponent row) {
        EventQueue.invokeLater(() -> {
            panelContent.remove(row);
            panelContent.revalidate();
        });
    }

    private void onAddNewClicked(final ActionEvent ignored) {
        if (addNewListener != null) {
            addNewListener.execute();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Last argument given to setLastYearValue; it is stored even when it is null.
     */
    private Object value;

    /**
     * A non-null value is formatted by the field and shown as a tooltip made of the title, a space
     * and that text; for a title T the tooltip reads T followed by the formatted value. Null hides
     * the tooltip.
     */
    @Override
    public void setLastYearValue(Object acceptParameter) {
        value = acceptParameter;
        if (acceptParameter != null) {
            ((BaseInputField) fieldStartQuantity)
                    .showTooltip(getTitle() + " " + ((BaseInputField) fieldStartQuantity).formatValue(acceptParameter));
        } else {
            fieldStartQuantity.hideTooltip();
        }
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        panelComponent = new JPanel();
        panelMarginTop = new JPanel();
        panelContent = new JPanel();
        panelStartQuantity = new JPanel();
        labelStartDescription = new ScalableLabel();
        panelStartDate = new JPanel();
        labelStartDate = new ScalableLabel();
        panelQuotationType = new JPanel();
        labelQuotationType = new ScalableLabel();
        panelFieldStartQuantity = new JPanel();
        fieldStartQuantity = new RoundedDecimalField();
        panelFooter = new JPanel();
        panelEndQuantity = new JPanel();
        labelEndDescription = new ScalableLabel();
        panelEndDate = new JPanel();
        labelEndDate = new ScalableLabel();
        panelLabelEndQuantity = new JPanel();
        labelEndQuantity = new ScalableLabel();
        panelSeparator = new JPanel();
        panelTotal = new JPanel();
        labelTaxValueDescription = new ScalableLabel();
        labelTaxValue = new ScalableLabel();
        labelRevenueDescription = new ScalableLabel();
        labelRevenue = new ScalableLabel();
        panelButton = new JPanel();
        panelButtons = new JPanel();
        panelButtonHolder = new JPanel();
        buttonAddNew = new VariantButton();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        setLayout(new FormLayout(
            "1dlu:grow",
            "fill:default:grow"));

        //======== panelComponent ========
        {
            panelComponent.setBorder(new EmptyBorder(1, 1, 1, 1));
            panelComponent.setBackground(new Color(204, 255, 204));
            panelComponent.setOpaque(false);
            panelComponent.setName("panelComponent");
            // Rows from top to bottom: margin strip, start row (at least 36dlu), a line gap,
            // caller rows, footer, add button. The caller rows come after the start row, even
            // though panelContent is added first.
            panelComponent.setLayout(new FormLayout(
                "1dlu:grow",
                "default, fill:[36dlu,default], $lgap, default, fill:pref, fill:default"));

            //======== panelMarginTop ========
            {
                panelMarginTop.setBackground(new Color(255, 204, 153));
                panelMarginTop.setOpaque(false);
                panelMarginTop.setName("panelMarginTop");
                panelMarginTop.setLayout(new FormLayout(
                    "default:grow",
                    "20dlu"));
            }
            panelComponent.add(panelMarginTop, cc.xy(1, 1));

            //======== panelContent ========
            {
                panelContent.setBackground(new Color(204, 255, 102));
                panelContent.setBorder(null);
                panelContent.setOpaque(false);
                panelContent.setName("panelContent");
                // A vertical BoxLayout, so the rows from setContent stack top to bottom in list
                // order.
                panelContent.setLayout(new BoxLayout(panelContent, BoxLayout.Y_AXIS));
            }
            panelComponent.add(panelContent, cc.xy(1, 4));

            //======== panelStartQuantity ========
            {
                // Indents the row 18dlu on the left, the same indent the end-quantity row uses, so
                // their columns line up.
                panelStartQuantity.setBorder(Borders.createEmptyBorder("0px, 18dlu, 0px, 0dlu"));
                panelStartQuantity.setDoubleBuffered(false);
                panelStartQuantity.setName("panelStartQuantity");
                // The same 23-column grid as the footer rows: odd columns hold content and even
                // columns are gaps, so xywh(1, 1, 5, 1) covers three content columns and the two
                // gaps between them.
                panelStartQuantity.setLayout(new FormLayout(
                    "11*(1dlu:grow, $rgap), 1dlu:grow",
                    "fill:default:grow"));

                //---- labelStartDescription ----
                labelStartDescription.setText("[Anfangsbestand]");
                labelStartDescription.setFontSize(TextStyle.DEFAULT);
                labelStartDescription.setBackground(new Color(204, 204, 255));
                labelStartDescription.setName("labelStartDescription");
                panelStartQuantity.add(labelStartDescription, cc.xywh(1, 1, 5, 1));

                //======== panelStartDate ========
                {
                    panelStartDate.setBorder(Borders.createEmptyBorder("0dlu, 6dlu, 0dlu, 0dlu"));
                    panelStartDate.setName("panelStartDate");
                    panelStartDate.setLayout(new FormLayout(
                        "1dlu:grow",
                        "fill:default:grow"));

                    //---- labelStartDate ----
                    labelStartDate.setText("[DD.MM.YYYY]");
                    labelStartDate.setFontSize(TextStyle.DEFAULT);
                    labelStartDate.setBackground(new Color(204, 204, 255));
                    labelStartDate.setName("labelStartDate");
                    panelStartDate.add(labelStartDate, cc.xy(1, 1));
                }
                // Columns 9-11, the same cells the end date uses in the footer.
                panelStartQuantity.add(panelStartDate, cc.xywh(9, 1, 3, 1));

                //======== panelQuotationType ========
                {
                    panelQuotationType.setOpaque(false);
                    panelQuotationType.setName("panelQuotationType");
                    panelQuotationType.setLayout(new FormLayout(
                        "center:default:grow",
                        "fill:default:grow"));

                    //---- labelQuotationType ----
                    labelQuotationType.setText("[Nennwert]");
                    labelQuotationType.setFontSize(TextStyle.INPUT_WIDGET_LABEL);
                    labelQuotationType.setHorizontalAlignment(SwingConstants.TRAILING);
                    labelQuotationType.setBackground(new Color(204, 204, 255));
                    labelQuotationType.setName("labelQuotationType");
                    panelQuotationType.add(labelQuotationType, cc.xy(1, 1));
                }
                // Column 13 is a single content column between the date and the field.
                panelStartQuantity.add(panelQuotationType, cc.xy(13, 1));

                //======== panelFieldStartQuantity ========
                {
                    // 4px padding above and below the field inside the start row, which is at
                    // least 36dlu tall.
                    panelFieldStartQuantity.setBorder(new EmptyBorder(4, 0, 4, 0));
                    panelFieldStartQuantity.setName("panelFieldStartQuantity");
                    panelFieldStartQuantity.setLayout(new FormLayout(
                        "1dlu:grow",
                        "fill:default:grow"));

                    //---- fieldStartQuantity ----
                    fieldStartQuantity.setRounding(RoundingMode.NO_ROUNDING);
                    fieldStartQuantity.setName("fieldStartQuantity");
                    // Every focus loss is forwarded to focusLostListener, including losses where
                    // the value did not change.
                    fieldStartQuantity.addFocusListener(new FocusAdapter() {
                        @Override
                        public void focusLost(FocusEvent e) {
                            onStartFieldFocusLost(e);
                        }
                    });
                    panelFieldStartQuantity.add(fieldStartQuantity, cc.xy(1, 1));
                }
                // Columns 15-17, the same cells the end quantity uses in the footer, so the start
                // and end values line up.
                panelStartQuantity.add(panelFieldStartQuantity, cc.xywh(15, 1, 3, 1));
            }
            panelComponent.add(panelStartQuantity, cc.xy(1, 2));

            //======== panelFooter ========
            {
                panelFooter.setName("panelFooter");
                // Rows: end quantity (at least 36dlu), separator, totals (at least 40dlu).
                panelFooter.setLayout(new FormLayout(
                    "1dlu:grow",
                    "fill:[36dlu,default], default, fill:[40dlu,default]"));

                //======== panelEndQuantity ========
                {
                    panelEndQuantity.setBorder(Borders.createEmptyBorder("0dlu, 18dlu, 0dlu, 0dlu"));
                    panelEndQuantity.setOpaque(false);
                    panelEndQuantity.setName("panelEndQuantity");
                    panelEndQuantity.setLayout(new FormLayout(
                        "11*(1dlu:grow, $rgap), 1dlu:grow",
                        "fill:default:grow"));

                    //---- labelEndDescription ----
                    labelEndDescription.setText("[Endbestand]");
                    labelEndDescription.setFontSize(TextStyle.DEFAULT);
                    labelEndDescription.setName("labelEndDescription");
                    panelEndQuantity.add(labelEndDescription, cc.xywh(1, 1, 5, 1));

                    //======== panelEndDate ========
                    {
                        panelEndDate.setBorder(Borders.createEmptyBorder("0dlu, 6dlu, 0dlu, 0dlu"));
                        panelEndDate.setOpaque(false);
                        panelEndDate.setName("panelEndDate");
                        panelEndDate.setLayout(new FormLayout(
                            "1dlu:grow",
                            "fill:default:grow"));

                        //---- labelEndDate ----
                        labelEndDate.setText("[DD.MM.YYYY]");
                        labelEndDate.setFontSize(TextStyle.DEFAULT);
                        labelEndDate.setName("labelEndDate");
                        panelEndDate.add(labelEndDate, cc.xy(1, 1));
                    }
                    panelEndQuantity.add(panelEndDate, cc.xywh(9, 1, 3, 1));

                    //======== panelLabelEndQuantity ========
                    {
                        panelLabelEndQuantity.setBorder(Borders.createEmptyBorder("0dlu, 6dlu, 0dlu, 0dlu"));
                        panelLabelEndQuantity.setOpaque(false);
                        panelLabelEndQuantity.setName("panelLabelEndQuantity");
                        panelLabelEndQuantity.setLayout(new FormLayout(
                            "1dlu:grow",
                            "fill:default:grow"));

                        //---- labelEndQuantity ----
                        labelEndQuantity.setText("[XXXX]");
                        labelEndQuantity.setFontSize(TextStyle.DEFAULT);
                        labelEndQuantity.setName("labelEndQuantity");
                        panelLabelEndQuantity.add(labelEndQuantity, cc.xy(1, 1));
                    }
                    panelEndQuantity.add(panelLabelEndQuantity, cc.xywh(15, 1, 3, 1));
                }
                panelFooter.add(panelEndQuantity, cc.xy(1, 1));

                //======== panelSeparator ========
                {
                    // A 1px line along the bottom, kept 12dlu from each side by the outer empty
                    // border.
                    panelSeparator.setBorder(new CompoundBorder(
                        Borders.createEmptyBorder("0dlu, 12dlu, 0dlu, 12dlu"),
                        new MatteBorder(0, 0, 1, 0, new Color(218, 218, 218))));
                    panelSeparator.setOpaque(false);
                    panelSeparator.setName("panelSeparator");
                    panelSeparator.setLayout(new FormLayout(
                        "1dlu:grow",
                        "default"));
                }
                panelFooter.add(panelSeparator, cc.xy(1, 2));

                //======== panelTotal ========
                {
                    panelTotal.setBorder(Borders.createEmptyBorder("9dlu, 18dlu, 9dlu, 18dlu"));
                    panelTotal.setOpaque(false);
                    panelTotal.setName("panelTotal");
                    // Two value rows with a line gap between them; row 2 is that gap, so the
                    // revenue sits in row 3 under the tax value.
                    panelTotal.setLayout(new FormLayout(
                        "11*(1dlu:grow, $rgap), 1dlu:grow",
                        "fill:default:grow, $lgap, fill:default:grow"));

                    //---- labelTaxValueDescription ----
                    labelTaxValueDescription.setText("[Steuerwert]");
                    labelTaxValueDescription.setFontSize(TextStyle.DEFAULT);
                    labelTaxValueDescription.setName("labelTaxValueDescription");
                    panelTotal.add(labelTaxValueDescription, cc.xywh(1, 1, 5, 1));

                    //---- labelTaxValue ----
                    labelTaxValue.setText("[CHF 99999.99]");
                    labelTaxValue.setHorizontalAlignment(SwingConstants.TRAILING);
                    labelTaxValue.setFontSize(TextStyle.DEFAULT);
                    labelTaxValue.setName("labelTaxValue");
                    // Columns 17-23 are the last four content columns and their gaps; trailing
                    // alignment puts the amount's end at the right edge.
                    panelTotal.add(labelTaxValue, cc.xywh(17, 1, 7, 1));

                    //---- labelRevenueDescription ----
                    labelRevenueDescription.setText("[Zu versteuernder Ertrag]");
                    labelRevenueDescription.setFontSize(TextStyle.DEFAULT);
                    labelRevenueDescription.setName("labelRevenueDescription");
                    panelTotal.add(labelRevenueDescription, cc.xywh(1, 3, 5, 1));

                    //---- labelRevenue ----
                    labelRevenue.setText("[CHF 99999.99]");
                    labelRevenue.setFontSize(TextStyle.DEFAULT);
                    labelRevenue.setHorizontalAlignment(SwingConstants.TRAILING);
                    labelRevenue.setName("labelRevenue");
                    // Uses the same columns and alignment as the tax value, so both amounts end at
                    // the same point.
                    panelTotal.add(labelRevenue, cc.xywh(17, 3, 7, 1));
                }
                panelFooter.add(panelTotal, cc.xy(1, 3));
            }
            panelComponent.add(panelFooter, cc.xy(1, 5));

            //======== panelButton ========
            {
                panelButton.setBackground(new Color(255, 204, 255));
                panelButton.setBorder(null);
                panelButton.setOpaque(false);
                panelButton.setName("panelButton");
                // The button column takes its preferred width and the growing column takes the
                // rest, so the button stays at the left.
                panelButton.setLayout(new FormLayout(
                    "pref, $lcgap, default:grow",
                    "fill:default"));

                //======== panelButtons ========
                {
                    panelButtons.setOpaque(false);
                    panelButtons.setName("panelButtons");
                    panelButtons.setLayout(new FormLayout(
                        "pref",
                        "fill:[34dlu,default]"));

                    //======== panelButtonHolder ========
                    {
                        panelButtonHolder.setBorder(Borders.createEmptyBorder("2dlu, 0dlu, 0dlu, 0dlu"));
                        panelButtonHolder.setBackground(new Color(204, 204, 255));
                        panelButtonHolder.setOpaque(false);
                        panelButtonHolder.setName("panelButtonHolder");
                        panelButtonHolder.setLayout(new BoxLayout(panelButtonHolder, BoxLayout.X_AXIS));

                        //---- buttonAddNew ----
                        buttonAddNew.setText("+ Hinzuf\u00fcgen");
                        buttonAddNew.setName("buttonAddNew");
                        // The event is not used; the handler only checks for addNewListener and
                        // runs it.
                        buttonAddNew.addActionListener(e -> onAddNewClicked(e));
                        panelButtonHolder.add(buttonAddNew);
                    }
                    panelButtons.add(panelButtonHolder, cc.xy(1, 1));
                }
                panelButton.add(panelButtons, cc.xy(1, 1));
            }
            panelComponent.add(panelButton, cc.xy(1, 6));
        }
        add(panelComponent, cc.xy(1, 1));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel panelComponent;
    private JPanel panelMarginTop;
    private JPanel panelContent;
    private JPanel panelStartQuantity;
    private ScalableLabel labelStartDescription;
    private JPanel panelStartDate;
    private ScalableLabel labelStartDate;
    private JPanel panelQuotationType;
    private ScalableLabel labelQuotationType;
    private JPanel panelFieldStartQuantity;
    private RoundedDecimalField fieldStartQuantity;
    private JPanel panelFooter;
    private JPanel panelEndQuantity;
    private ScalableLabel labelEndDescription;
    private JPanel panelEndDate;
    private ScalableLabel labelEndDate;
    private JPanel panelLabelEndQuantity;
    private ScalableLabel labelEndQuantity;
    private JPanel panelSeparator;
    private JPanel panelTotal;
    private ScalableLabel labelTaxValueDescription;
    private ScalableLabel labelTaxValue;
    private ScalableLabel labelRevenueDescription;
    private ScalableLabel labelRevenue;
    private JPanel panelButton;
    private JPanel panelButtons;
    private JPanel panelButtonHolder;
    private VariantButton buttonAddNew;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
