/*
 * Builds a one-line filter bar with a pair of "show all" and "show filtered" radio buttons, a
 * column box, an operator box and a text field, and turns each change into a FilterCriterion sent
 * to the ManagerRequestCallback. The constructor lays out the controls and disables the filter
 * inputs. populate must then fill the labels and both boxes from the message source and column
 * specs. Each radio click, box selection and text edit calls notifyFilterChanged. That call later
 * builds the criterion and passes it wrapped in a FilterHolder, where a null criterion means no
 * filtering.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.api.manager.ManagerRequestCallback;
import com.beltavia.etax.desktop.api.resources.MessageSource2;
import com.beltavia.etax.desktop.tools.gui.TextLabel;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class FilterPanel extends JPanel {
    private static final Logger logger = LoggerFactory.getLogger(FilterPanel.class.getName());

    /**
     * Receives each filter update as a one-element list.
     */
    private ManagerRequestCallback listener;

    private JPanel innerPanel;
    private TextLabel titleLabel;

    private JRadioButton showAllButton;
    private JRadioButton filterButton;
    private JComboBox columnBox;
    private JComboBox operatorBox;
    private JTextField valueField;

    public FilterPanel(ManagerRequestCallback listener) {
        this.listener = listener;

        buildLayout();
        initDefaults();
    }

    /**
     * Starts in "show all" mode, so the column, operator and value inputs stay disabled until the
     * other radio button is chosen.
     */
    private void initDefaults() {
        showAllButton.setSelected(true);
        columnBox.setEnabled(false);
        operatorBox.setEnabled(false);
        valueField.setEnabled(false);
        // Each insertion, removal or attribute change of the text sends its own update, so typing
        // a five-letter word yields five callbacks.
        valueField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {
                notifyFilterChanged();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                notifyFilterChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                notifyFilterChanged();
            }
        });
    }

    /**
     * Expects empty boxes; a second call would add every operator and column again.
     */
    public void populate(MessageSource2 messageSource, List<ColumnSpec> columns) {
        titleLabel.setText(messageSource.getMessage("CaseManager.Filter.Title.text", null));
        showAllButton.setText(messageSource.getMessage("CaseManager.Filter.ShowAll.text", null));
        filterButton.setText(messageSource.getMessage("CaseManager.Filter.ShowFiltered.text", null));
        // The operator box gets these seven entries in this order, each shown by its localized
        // text through toString.
        operatorBox.addItem(
            new OperatorItem(
                FilterCriterion.Operator.CONTAINS,
                messageSource.getMessage("CaseManager.Filter.Op.Contains.text", null)));
        operatorBox.addItem(
            new OperatorItem(
                FilterCriterion.Operator.EQUAL, messageSource.getMessage("CaseManager.Filter.Op.Equal.text", null)));
        operatorBox.addItem(
            new OperatorItem(
                FilterCriterion.Operator.NOT_EQUAL,
                messageSource.getMessage("CaseManager.Filter.Op.NotEqual.text", null)));
        operatorBox.addItem(
            new OperatorItem(
                FilterCriterion.Operator.LESS_THAN,
                messageSource.getMessage("CaseManager.Filter.Op.LessThan.text", null)));
        operatorBox.addItem(
            new OperatorItem(
                FilterCriterion.Operator.LESS_OR_EQUAL,
                messageSource.getMessage("CaseManager.Filter.Op.LessOrEqual.text", null)));
        operatorBox.addItem(
            new OperatorItem(
                FilterCriterion.Operator.GREATER_THAN,
                messageSource.getMessage("CaseManager.Filter.Op.GreaterThan.text", null)));
        operatorBox.addItem(
            new OperatorItem(
                FilterCriterion.Operator.GREATER_OR_EQUAL,
                messageSource.getMessage("CaseManager.Filter.Op.GreaterOrEqual.text", null)));

        // A combo box model selects its first added item by default, so the selection is cleared
        // here to keep the box blank. Until the user picks an entry, buildFilter returns null.
        operatorBox.setSelectedItem(null);
        // only columns backed by case data can be filtered
        for (ColumnSpec spec : columns) {
            if (spec.getColumn() != null) {
                columnBox.addItem(new ColumnItem(spec.getColumn(), spec.getTitle()));
            }
        }
        columnBox.setSelectedItem(null);
    }

    /**
     * Pairs an operator with its display text, since JComboBox renders items through toString.
     */
    private class OperatorItem {
        private FilterCriterion.Operator operator;
        private String text;

        public OperatorItem(FilterCriterion.Operator operator, String text) {
            this.operator = operator;
            this.text = text;
        }

        public FilterCriterion.Operator getOperator() {
            return this.operator;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Pairs a CaseColumn with its column title for display in the column box.
     */
    private class ColumnItem {
        private CaseColumn column;
        private String label;

        public ColumnItem(CaseColumn column, String label) {
            this.column = column;
            this.label = label;
        }

        public CaseColumn getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * buildFilter runs inside the deferred task, so the criterion reflects the controls as they
     * are when the task runs on the event queue, not when the event fired.
     */
    private void notifyFilterChanged() {
        EventQueue.invokeLater(() -> this.listener.handle(List.of(new FilterHolder(this.buildFilter())))); 
    }

    /**
     * Returns a criterion only in filtered mode with both a column and an operator chosen. The
     * text is passed exactly as typed, even when the field is empty. Show-all mode or a missing
     * choice gives null.
     */
    private FilterCriterion buildFilter() {
        if (this.filterButton.isSelected()) {
            ColumnItem c = (ColumnItem) this.columnBox.getSelectedItem();
            OperatorItem o = (OperatorItem) this.operatorBox.getSelectedItem();
            String v = this.valueField.getText();

            if (c != null && o != null && v != null) { // everything selected & filled.
                return new FilterCriterion(c.getColumn(), o.getOperator(), v);
            } else {
                return null;
            }
        }
        // every other case -> show all, no filter.
        return null;
    }

    /**
     * Disables the inputs but keeps their chosen values, so switching back to filtered mode sends
     * the same criterion again.
     */
    private void onShowAllSelected(ActionEvent e) {
        this.columnBox.setEnabled(false);
        this.operatorBox.setEnabled(false);
        this.valueField.setEnabled(false);

        this.notifyFilterChanged();
    }

    /**
     * Enabling the inputs alone does not make a criterion; buildFilter still needs a column and an
     * operator chosen.
     */
    private void onShowFilteredSelected(ActionEvent e) {
        this.columnBox.setEnabled(true);
        this.operatorBox.setEnabled(true);
        this.valueField.setEnabled(true);

        this.notifyFilterChanged();
    }

    private void onColumnChanged(ActionEvent e) {
        this.notifyFilterChanged();
    }

    private void onOperatorChanged(ActionEvent e) {
        this.notifyFilterChanged();
    }


    /**
     * Creates every component before anything reads it, so the constructor must call this ahead of
     * initDefaults.
     */
    private void buildLayout() {
        this.innerPanel = new JPanel();
        this.titleLabel = new TextLabel();
        this.showAllButton = new JRadioButton();
        this.filterButton = new JRadioButton();
        this.columnBox = new JComboBox();
        this.operatorBox = new JComboBox();
        this.valueField = new JTextField();

        CellConstraints cc = new CellConstraints();

        setBackground(new Color(204, 204, 255));
        setOpaque(false);
        // The outer form has a single growing cell that holds the inner panel.
        setLayout(new FormLayout("default:grow", "1dlu:grow"));

        this.innerPanel.setBorder(Borders.createEmptyBorder("0dlu, 4dlu, 0dlu, 4dlu"));
        this.innerPanel.setBackground(new Color(255, 204, 204));
        this.innerPanel.setOpaque(false);
        // Columns 1, 3, 5, 7 and 9 take the title, the two radio buttons and the two boxes, each
        // followed by a gap. Column 11 holds the text field at a width of at least 100dlu, and
        // column 13 takes the leftover width.
        this.innerPanel.setLayout(new FormLayout("5*(default, $lcgap), [100dlu,default], $lcgap, pref:grow", "fill:default"));

        // populate overwrites this text and the two radio labels below.
        this.titleLabel.setText("[Anzeige:]");
        this.innerPanel.add(this.titleLabel, cc.xy(1,1));

        this.showAllButton.setText("[Alle Dateien]");
        this.showAllButton.setOpaque(false);
        this.showAllButton.addActionListener(e -> { 
            onShowAllSelected(e);
        });
        this.innerPanel.add(this.showAllButton, cc.xy(3,1));

        this.filterButton.setText("[Nur Dateien mit]");
        this.filterButton.setOpaque(false);
        this.filterButton.addActionListener(e -> { 
            FilterPanel.this.onShowFilteredSelected(e);
        });

        this.innerPanel.add(this.filterButton, cc.xy(5,1));

        this.columnBox.addActionListener(e -> {
            FilterPanel.this.onColumnChanged(e);
        });
        this.innerPanel.add(this.columnBox, cc.xy(7,1));

        this.operatorBox.addActionListener(e -> {
            FilterPanel.this.onOperatorChanged(e);
        });
        this.innerPanel.add(this.operatorBox, cc.xy(9,1));

        this.innerPanel.add(this.valueField, cc.xy(11,1));

        add(this.innerPanel, cc.xy(1,1));

        // The group lets only one of the two radio buttons be selected at a time.
        ButtonGroup bg = new ButtonGroup();
        bg.add(this.showAllButton);
        bg.add(this.filterButton);
    }
}
