/*
 * Builds a standalone Swing window that shows one instance of each ETax input component beside a
 * column of checkboxes, so a developer can switch the components between states by hand. The
 * constructor first creates and arranges every widget in buildUi, then fills them with sample
 * labels, values and select items; show then sizes and displays the frame. Each checkbox calls its
 * own handler, which reads that box's current selection and pushes it, or a value derived from it,
 * to the input components. The OK button and closing the window both end the JVM.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.api.model.select.ApiItem;
import com.beltavia.etax.desktop.components.FocusTraversalHelper;
import com.beltavia.etax.desktop.tools.AppBootstrap;
import com.beltavia.taxcloud.model.RoundingMode;
import com.beltavia.taxcloud.model.content.Attachment;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Proving ground for the ETax view components.
 */
class ComponentShowcase {
    private static final Logger LOGGER = LoggerFactory.getLogger(ComponentShowcase.class.getName());

    private JFrame frame;
    private JPanel dialogPane;
    private JPanel contentPanel;
    private JPanel componentsPanel;
    private TextInputPanel2 textInput;
    private NumericInputPanel numericInput;
    private DateInputPanel dateInput;
    /**
     * A second DateInputPanel, set up differently from dateInput in populateSampleData.
     */
    private DateInputPanel fixedYearDateInput;
    /**
     * Bordered box in the right-hand grid column that holds the six toggle checkboxes.
     */
    private JPanel testPanel;
    private JCheckBox readOnlyCheckBox;
    private JCheckBox errorModeCheckBox;
    private JCheckBox warningModeCheckBox;
    private JCheckBox overriddenCheckBox;
    private JCheckBox contextHelpCheckBox;
    private JCheckBox importModeCheckBox;
    private CheckBoxRow checkboxInput;
    private BooleanRadioPanel radioGroup;
    private SelectInputPanel selectInput;
    private TextInputPanel multilineText;
    private JPanel buttonBar;
    private JButton okButton;

    /**
     * AppBootstrap.initialize runs before the showcase is constructed, so it has run before any
     * component is created.
     */
    public static void main(String[] args) throws Exception {
        AppBootstrap.initialize();
        new ComponentShowcase().show();
    }

    public void show() {
        // Needs the frame built by the constructor; the preferred size is set before pack, so pack
        // sizes the window to 700x900.
        this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.frame.setPreferredSize(new Dimension(700, 900));
        this.frame.setTitle("Proving ground for ETax view components");
        this.frame.pack();
        // A null argument centres the window on the screen.
        this.frame.setLocationRelativeTo(null);
        this.frame.setVisible(true);
    }

    /**
     * buildUi must run first: populateSampleData dereferences the fields that only buildUi
     * assigns, and calling them in reverse order would throw a NullPointerException.
     */
    public ComponentShowcase() {
        buildUi();
        populateSampleData();
    }

    private void populateSampleData() {
        this.numericInput.setDataValue(RoundingMode.ROUND_0);
        this.textInput.setHint("Vorjaherswert:");
        this.numericInput.setLabel("Vorjaherswert:");
        this.dateInput.setPrefix("Vorjaherswert:");
        this.textInput.refresh();
        this.numericInput.reset();
        this.dateInput.reset();
        this.radioGroup.refreshVisibility();
        // Gives the second date panel its own label text and reset so it can be told apart from
        // dateInput.
        this.fixedYearDateInput.setMaxLength(2019);
        this.fixedYearDateInput.getLabel().setText("Date input with fixed year");
        this.fixedYearDateInput.reset();
        this.checkboxInput.updateVisibility();
        // The select panel is marked required and given its items before refresh, so refresh works
        // on the finished setup.
        this.selectInput.setRequired(true);
        this.selectInput.setItems(createSampleValues());
        this.selectInput.refresh();
        this.multilineText.updateInfoVisibility();
        // Runs last, once every component has been added inside dialogPane.
        new FocusTraversalHelper().installFocusCycle(this.dialogPane);
    }

    private List<ApiItem> createSampleValues() {
        List<ApiItem> result = new ArrayList<>();
        // Builds ten items numbered from one: i = 0 gives "Value 1" and i = 9 gives "Value 10".
        for (int i = 0; i < 10; i++) {
            int number = i + 1;
            result.add(new ApiItem("Value " + number, "Sample text for value " + number));
        }
        return result;
    }

    private void onOkClicked(ActionEvent e) {
        // The frame is hidden first, then System.exit ends the JVM with status 0.
        this.frame.setVisible(false);
        System.exit(0);
    }

    private void onReadOnlyToggled(ActionEvent e) {
        // Inverts the box: checking "read only" passes false to every component, and unchecking it
        // passes true.
        boolean enabled = !readOnlyCheckBox.isSelected();
        this.textInput.setTextFocusable(enabled);
        this.numericInput.setEditable(enabled);
        this.dateInput.setEditable(enabled);
        this.fixedYearDateInput.setEditable(enabled);
        this.checkboxInput.setEmphasized(enabled);
        this.radioGroup.setOptionsEnabled(enabled);
        this.selectInput.setEditable(enabled);
    }

    private void onErrorModeToggled(ActionEvent e) {
        // Each call re-reads the same checkbox, so all seven components receive the same boolean.
        this.textInput.setStatusRowVisible(errorModeCheckBox.isSelected());
        this.numericInput.setEnabledState(errorModeCheckBox.isSelected());
        this.dateInput.setMandatory(errorModeCheckBox.isSelected());
        this.fixedYearDateInput.setMandatory(errorModeCheckBox.isSelected());
        this.checkboxInput.setChecked(errorModeCheckBox.isSelected());
        this.radioGroup.setOptionsVisible(errorModeCheckBox.isSelected());
        this.selectInput.setEmphasized(errorModeCheckBox.isSelected());
    }

    private void onWarningModeToggled(ActionEvent e) {
        this.textInput.setHeaderRowVisible(warningModeCheckBox.isSelected());
        this.numericInput.setRequired(warningModeCheckBox.isSelected());
        this.dateInput.setReadOnly(warningModeCheckBox.isSelected());
        this.fixedYearDateInput.setReadOnly(warningModeCheckBox.isSelected());
        this.checkboxInput.setLocked(warningModeCheckBox.isSelected());
        this.radioGroup.setOptionsEditable(warningModeCheckBox.isSelected());
        this.selectInput.setFocusHighlight(warningModeCheckBox.isSelected());
    }

    private void onOverriddenToggled(ActionEvent e) {
        // Only the four text, numeric and date inputs react to this box; the checkbox row, radio
        // group, select and multiline panels are left as they are.
        this.textInput.setBackVisible(overriddenCheckBox.isSelected());
        this.numericInput.setBackVisible(overriddenCheckBox.isSelected());
        this.dateInput.setBackButtonVisible(overriddenCheckBox.isSelected());
        this.fixedYearDateInput.setBackButtonVisible(overriddenCheckBox.isSelected());
    }

    private void onContextHelpToggled(ActionEvent e) {
        // A checked box creates one new empty Attachment that all seven components share; an
        // unchecked box passes null to each of them.
        Attachment attachment = contextHelpCheckBox.isSelected()? new Attachment() : null;
        this.textInput.setDataSource(attachment);
        this.numericInput.setSelectedItem(attachment);
        this.dateInput.setSelection(attachment);
        this.fixedYearDateInput.setSelection(attachment);
        this.checkboxInput.setItem(attachment);
        this.radioGroup.setAttachment(attachment);
        this.selectInput.setSelected(attachment);
    }

    private void onImportModeToggled(ActionEvent e) {
        // Ignores the checkbox state: checking or unchecking it writes the same fixed text, number
        // and current date, and nothing here clears them.
        this.textInput.setValue("Text from last year");
        this.numericInput.setDisplayValue(321654);
        this.dateInput.setValue(new Date());
    }

    /**
     * Builds the frame and its components.
     */
    private void buildUi() {

        // instantiate components
        this.frame = new JFrame();
        this.dialogPane = new JPanel();
        this.contentPanel = new JPanel();
        this.componentsPanel = new JPanel();
        this.textInput = new TextInputPanel2();
        this.numericInput = new NumericInputPanel();
        this.dateInput = new DateInputPanel();
        this.fixedYearDateInput = new DateInputPanel();
        this.testPanel = new JPanel();
        this.readOnlyCheckBox = new JCheckBox();
        this.errorModeCheckBox = new JCheckBox();
        this.warningModeCheckBox = new JCheckBox();
        this.overriddenCheckBox = new JCheckBox();
        this.contextHelpCheckBox = new JCheckBox();
        this.importModeCheckBox = new JCheckBox();
        this.checkboxInput = new CheckBoxRow();
        this.radioGroup = new BooleanRadioPanel();
        this.selectInput = new SelectInputPanel();
        this.multilineText = new TextInputPanel();
        this.buttonBar = new JPanel();
        this.okButton = new JButton();

        // One CellConstraints is reused for every add; each cc.xy or cc.xywh call sets the target
        // cell just before the add that uses it.
        CellConstraints cc = new CellConstraints();

        // configure and build components
        this.frame.setName("frame");
        Container frameContentPane = this.frame.getContentPane();
        frameContentPane.setLayout(new BorderLayout());

        // A one-pixel light-gray line along the top only, plus 7dlu of empty padding on every
        // side.
        this.dialogPane.setBorder(new CompoundBorder(
                new MatteBorder(1, 0, 0, 0, Color.lightGray),
                Borders.createEmptyBorder("7dlu, 7dlu, 7dlu, 7dlu")));
        this.dialogPane.setBackground(Color.white);
        this.dialogPane.setName("dialogPane");
        this.dialogPane.setLayout(new BorderLayout());

        this.contentPanel.setBackground(Color.white);
        this.contentPanel.setName("contentPanel");
        // A single growing cell, so componentsPanel, added at (1,1), takes the whole content area.
        this.contentPanel.setLayout(new FormLayout(
                "1dlu:grow", // columns
                "fill:1dlu:grow")); // rows

        this.componentsPanel.setOpaque(false);
        this.componentsPanel.setName("panelComponents");
        // Column 1 holds the inputs, column 2 is a gap and column 3 grows for the test panel. The
        // row spec expands to 15 rows (4×2 + 3×2 + 1), with components on odd rows 1 to 15 and
        // gaps on even rows; the first four component rows use fill alignment.
        this.componentsPanel.setLayout(new FormLayout(
                "[200dlu,default], $ugap, 1dlu:grow", // columns
                "4*(fill:default, $nlgap), 3*(default, $nlgap), default")); // rows

        this.textInput.setName("textInput");
        // Rows 1, 3, 5 and 7 are the fill rows, used by the four field inputs.
        this.componentsPanel.add(this.textInput, cc.xy(1, 1));

        this.numericInput.setName("numericInput");
        this.componentsPanel.add(this.numericInput, cc.xy(1, 3));

        this.dateInput.setName("dateInput");
        this.componentsPanel.add(this.dateInput, cc.xy(1, 5));

        this.fixedYearDateInput.setName("dateInputFixedYear");
        this.componentsPanel.add(this.fixedYearDateInput, cc.xy(1, 7));

        this.testPanel.setBorder(new CompoundBorder(
                LineBorder.createGrayLineBorder(),
                Borders.DLU4_BORDER));
        this.testPanel.setName("panelTest");
        // Expands to 11 rows (1 + 1 + 1 + 1 + 6 + 1): the six checkboxes sit on odd rows 1 to 11.
        // The gap after the first two boxes is $lgap, while the other gaps are $nlgap.
        this.testPanel.setLayout(new FormLayout(
                "default:grow", // columns
                "default, $nlgap, default, $lgap, 3*(default, $nlgap), default")); // rows

        this.readOnlyCheckBox.setText("read only");
        this.readOnlyCheckBox.setName("checkBoxReadOnly");
        this.readOnlyCheckBox.addActionListener(e -> onReadOnlyToggled(e));
        this.testPanel.add(this.readOnlyCheckBox, cc.xy(1, 1));

        this.errorModeCheckBox.setText("error mode");
        this.errorModeCheckBox.setName("checkBoxErrorMode");
        this.errorModeCheckBox.addActionListener(e -> onErrorModeToggled(e));
        this.testPanel.add(this.errorModeCheckBox, cc.xy(1, 3));

        this.warningModeCheckBox.setText("warningMode");
        this.warningModeCheckBox.setName("checkBoxWarningMode");
        this.warningModeCheckBox.addActionListener(e -> onWarningModeToggled(e));
        this.testPanel.add(this.warningModeCheckBox, cc.xy(1, 5));

        this.overriddenCheckBox.setText("override");
        this.overriddenCheckBox.setName("checkBoxOverridden");
        this.overriddenCheckBox.addActionListener(e -> onOverriddenToggled(e));
        this.testPanel.add(this.overriddenCheckBox, cc.xy(1, 7));

        this.contextHelpCheckBox.setText("context help");
        this.contextHelpCheckBox.setName("checkBoxContextHelp");
        this.contextHelpCheckBox.addActionListener(e -> onContextHelpToggled(e));
        this.testPanel.add(this.contextHelpCheckBox, cc.xy(1, 9));

        this.importModeCheckBox.setText("import mode");
        this.importModeCheckBox.setName("checkBoxImportMode");
        this.importModeCheckBox.addActionListener(e -> onImportModeToggled(e));
        this.testPanel.add(this.importModeCheckBox, cc.xy(1, 11));
        // Spans rows 1 to 5 of column 3, so the test panel sits beside the first three inputs.
        this.componentsPanel.add(this.testPanel, cc.xywh(3, 1, 1, 5));

        this.checkboxInput.setName("checkboxInput");
        // The remaining inputs sit on rows 9, 11, 13 and 15, the plain default-height rows of the
        // grid.
        this.componentsPanel.add(this.checkboxInput, cc.xy(1, 9));

        this.radioGroup.setName("booleanRadioGroup");
        this.componentsPanel.add(this.radioGroup, cc.xy(1, 11));

        this.selectInput.setName("selectInput");
        this.componentsPanel.add(this.selectInput, cc.xy(1, 13));

        this.multilineText.setRows(10);
        this.multilineText.setName("multilineText");
        this.componentsPanel.add(this.multilineText, cc.xy(1, 15));
        this.contentPanel.add(this.componentsPanel, cc.xy(1, 1));
        this.dialogPane.add(this.contentPanel, BorderLayout.CENTER);

        this.buttonBar.setBorder(Borders.createEmptyBorder("5dlu, 0dlu, 0dlu, 0dlu"));
        this.buttonBar.setBackground(Color.white);
        this.buttonBar.setName("buttonBar");
        // The $glue column takes the free width and pushes the OK button, placed in column 2, to
        // the right edge.
        this.buttonBar.setLayout(new FormLayout(
                "$glue, $button", // columns
                "pref")); // rows

        this.okButton.setText("OK");
        this.okButton.setName("okButton");
        this.okButton.addActionListener(e -> onOkClicked(e));
        this.buttonBar.add(this.okButton, cc.xy(2, 1));
        this.dialogPane.add(this.buttonBar, BorderLayout.SOUTH);
        frameContentPane.add(this.dialogPane, BorderLayout.CENTER);
        // Packs to the components' natural size; show later sets a preferred size and packs again.
        this.frame.pack();
        this.frame.setLocationRelativeTo(frame.getOwner());
    }
}
