/*
 * Stacks a label above a checkable combo box used for filter input, and passes most calls straight
 * to that combo box: items, selected value, enabled and editable flags, error display and font
 * size. Each action fired by the combo box goes to onFilter, which calls the registered
 * SelectableOption if one is set. The span this panel reports to row containers is whatever was
 * last passed to setIndex, so setIndex decides how many span units the panel takes in such a row.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.api.model.filter.FilterItem;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.components.widgets.CheckableComboBox;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This panel supports filter input.
 */
public class FilterPanel extends JPanel implements WidgetHolder, SpanProvider, OptionHolder{
    
    //
    // notified when the filter input changes.
    //
    private SelectableOption changeListener;
    
    /**
     * Returned by getSpan as the number of span units; it stays 0 until setIndex is called.
     */
    private int index;
    
    private static final Logger logger = LoggerFactory.getLogger(FilterPanel.class.getName());
    
    /**
     * Creates new form FilterPanel
     */
    public FilterPanel() {
        initComponents();
        styleLabel();
    }

    private void styleLabel() {
        label.setForeground(ColorPalette.getInstance().getColor(ColorRole.INPUT_LABEL));
    }
    
    /**
     * Only delegates to the combo box's refreshUI; this class never calls it itself.
     */
    public void apply() {
        this.filterInput.refreshUI();
    }

    @Override
    public JComponent getWidget() {
        return filterInput;
    }

    @Override
	public int getSpan() {
        return index;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public AlignedTextPane getLabel() {
        return label;
    }
    
    public void setFilterEnabled(boolean enabled) {
        filterInput.setEnabled(enabled);
    }
	
	public void setFilterEditable(boolean editable) {
        filterInput.setEditable(editable);
    }
    
    /**
     * The same flag drives both the label and the combo box, so they show the error look together;
     * revalidate then lets the layout adapt to it.
     */
    public void setDisplayState(boolean error) {
        this.label.setError(error);
        this.filterInput.setError(error);
        revalidate();
    }
    
    //
    // supply filter items list.
    //
    public void setItems(List<FilterItem> filterItems) {
        this.filterInput.setItems(filterItems);
    }
    
    //
    // this is used as selected value
    //
    public Object getFilterValue() {
        return this.filterInput.getSelectedValue();
    }
    
    //
    // set combo box selection.
    //
    public void setFilterValue(Object filterValue) {
        this.filterInput.setSelectedValue(filterValue);
    }
    
    public List<Object> getFilterItems() {
        return this.filterInput.getValues();
    }
    
    public void setChangeListener(SelectableOption changeListener) {
        this.changeListener = changeListener;
    }
    
    /**
     * The event itself is ignored, and with no listener set, an action in the combo box notifies
     * nobody.
     */
    private void onFilter(ActionEvent evt) {
        if (changeListener != null) {
            this.changeListener.execute();
        }
    }

    //
    // OptionHolder implementation.
    //
    @Override
    public TextStyle getOption() {
        // The OptionHolder option is the combo box font size, so setOption restyles only the input
        // and not the label.
        return this.filterInput.getFontSize();
    }

    @Override
    public void setOption(TextStyle style) {
        this.filterInput.setFontSize(style);
    }

    //
    // set label hidden state. True means present no label else present label.
    //
    public void setLabelHidden(boolean hidden) {
        // True hides the whole label panel, including the gap above the text, not just the label.
        if (hidden) {
            this.labelPanel.setVisible(false);
        } else {
            this.labelPanel.setVisible(true);
        }
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
	private void initComponents() {

        labelPanel = new JPanel();
        label = new AlignedTextPane();
        filterInput = new CheckableComboBox();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        // The label row is bottom-aligned and takes any extra height, which keeps the label just
        // above the combo box; the combo box row is at least 30dlu high.
        setLayout(new FormLayout(
            "1dlu:grow",
            "bottom:default:grow, fill:[30dlu,default]"));

        //======== labelPanel ========
        {
            labelPanel.setOpaque(false);
            labelPanel.setName("panelLabel");
            labelPanel.setLayout(new FormLayout(
                "1dlu:grow",
                "$rgap, default"));

            //---- label ----
            label.setText("Filter input");
            label.setName("label");
            labelPanel.add(label, cc.xy(1, 2));
        }
        add(labelPanel, cc.xy(1, 1));

        //---- filterInput ----
        filterInput.setName("filterInputWidget");
        // Every action of the combo box is routed through onFilter, and that is the only path by
        // which changeListener is notified.
        filterInput.addActionListener((ActionEvent e) -> {
            onFilter(e);
        });
        add(filterInput, cc.xy(1, 2));
    }

    // Variables declaration//GEN-BEGIN:variables
    private JPanel labelPanel;
    private AlignedTextPane label;
    private CheckableComboBox filterInput;
    // End of variables declaration//GEN-END:variables

}
