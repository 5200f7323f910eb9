/*
 * Builds a Swing input that shows a label with an optional help link, a reset choice and a
 * vertical list of radio options added at run time, and records which option value the user
 * picked. The constructor lays out the fixed parts, then resetState puts the reset button into a
 * fresh ButtonGroup so that it and every added option exclude one another. addOption creates each
 * button with the current error and lock flags. A click stores that option's value in the selected
 * field and calls the change listener, while setSelected only moves the visible selection. The
 * help link hands the stored attachment to the ComponentOption listener when both are set.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.button.RadioButton;
import com.beltavia.etax.desktop.components.icon.shapes.ErrorIcon2;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.LinkButton;
import com.beltavia.etax.desktop.tools.links.HelpLink;
import com.beltavia.taxcloud.model.attachment.Attachment;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Presents a vertical list of radio buttons in a {@link ButtonGroup}, one per option value,
 * and a reset button that selects no value.
 */
public class BooleanRadioGroupPanel extends JPanel implements WidgetHolder, SpanProvider{
    
    //
    // to keep track of selected button.
    //
    private ButtonGroup buttonGroup;
    
    /**
     * Called with no arguments after each user click on an option or on reset; setSelected never
     * calls it.
     */
    private SelectableOption changeListener;
    
    /**
     * Only stored by setIndex and returned by getSpan.
     */
    private int index;
    
    /**
     * Attachment handed to the help listener; when it is null, setValue and updateVisibility hide
     * the help panel.
     */
    private Attachment value;
    /**
     * Receives the attachment and the help link just before execute() when the help link is
     * clicked.
     */
    private ComponentOption listener;
    
    //
    // When false, the reset button appear. Default is false.
    //
    private boolean resetHidden;
    
    /**
     * addOption fills buttons and errorIcons in step, so the same position in each list belongs to
     * the same option.
     */
    private List<RadioButton> buttons;
    private List<LinkButton> errorIcons;

    /**
     * Value given to addOption for the last clicked option, or null after reset, clearButtons or
     * setSelected(null).
     */
    private Object selected;

    /**
     * Kept so that options added later start with the same error display as the existing ones.
     */
    private boolean visible;

    /**
     * Kept so that options added later start with the same warning look as the existing ones.
     */
    private boolean locked;

	private static final Logger logger = LoggerFactory.getLogger(BooleanRadioGroupPanel.class.getName());
    
    /**
     * Creates new form BooleanRadioGroupPanel
     */
    public BooleanRadioGroupPanel() {
        initComponents();
        buttons = new ArrayList<>();
        errorIcons = new ArrayList<>();
        // Must run after initComponents because it uses resetButton, labelText and the icons
        // created there; it ends with all error icons hidden.
        resetState();
    }
    
    private void resetState() {
        // A new group is built here, so the reset button is its only member until options are
        // added.
        buttonGroup = new ButtonGroup();
        labelText.setForeground(ColorPalette.getInstance().getColor(ColorRole.INPUT_LABEL));
        helpLink.setText(null);
        helpLink.setIcon(ComponentFactory.createInfoIcon());
        resetErrorIcon.setText(null);
        resetErrorIcon.setIcon(new ErrorIcon2());
        
        //
        // add the reset button to the group.
        //
        buttonGroup.add(resetButton);
        
        setControlsVisible(false);
    }
    
    //
    // update visibility of header with label and reset panel.
    //
    public void updateVisibility() {
        labelText.setVisible(StringUtils.isNotBlank(labelText.getText()));
        // The help link is offered only when an attachment has been set.
        helpPanel.setVisible(getValue() != null);
        resetPanel.setVisible(!isResetHidden());
    }
    
    @Override
    public JComponent getWidget() {
        // Returns the last added option button; with no options the index is -1 and ArrayList.get
        // throws IndexOutOfBoundsException, so addOption must be called first.
        return buttons.get(buttons.size() - 1);
    }
    
    @Override
    public int getSpan() {
        return index;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public AlignedTextPane getLabel() {
        return labelText;
    }
    
    // update error visibility.
    public void setControlsVisible(boolean visible) {
        this.visible = visible;
        for (RadioButton button : buttons) {
            button.setError(visible);
        }
        for (LinkButton errorIcon : errorIcons) {
            errorIcon.setVisible(visible);
        }
        // The reset button and its icon follow the same flag as the options.
        resetButton.setError(visible);
        resetErrorIcon.setVisible(visible);
        // Relayout is needed because error icons appear or vanish and change the row widths.
        revalidate();
    }
    
    // update lock state.
    public void setLocked(boolean locked) {
        this.locked = locked;
        for (RadioButton button : buttons) {
            button.setWarning(locked);
        }
        resetButton.setWarning(locked);
        revalidate();
    }    
    
    public Attachment getValue() {
        return value;
    }
    
    public void setValue(Attachment value) {
        this.value = value;
        helpPanel.setVisible(value != null);
    }
    
    public void setListener(ComponentOption listener) {
        this.listener = listener;
    }
    
    private void onHelpClicked(ActionEvent evt) {
        // Does nothing unless both an attachment and a listener have been set.
        if (this.value != null && this.listener != null) {
            listener.setModel(this.value);
            listener.setComponent(helpLink);
            listener.execute();
        }
    }
    
    public boolean isResetHidden() {
        return this.resetHidden;
    }
    
    public void setButtonsEnabled(boolean enabled) {
        for (RadioButton button : buttons) {
            button.setDisabled(!enabled);
        }
        // Reset follows the same enabled state as the options.
        resetButton.setDisabled(!enabled);
    }
    
    //
    // set this false to let reset button appear.
    //
    public void setResetHidden(boolean resetHidden) {
        this.resetHidden = resetHidden;
        // Applies the panel visibility at once, without waiting for updateVisibility.
        resetPanel.setVisible(!resetHidden);
    }
    
    //
    // reset the options.
    //
    public void clearButtons() {
        for (RadioButton button : buttons) {
            // Only option buttons leave the group; the reset button stays in it for the next set
            // of options.
            buttonGroup.remove(button);
        }
        buttons.clear();
        errorIcons.clear();
        // Removes the option panels and the spacers between them.
        buttonsPanel.removeAll();
        selected = null;
    }
    
    //
    // add radiobutton and its error icon with a value and label as text.
    //
    public void addOption(Object value, String label) {
        // A spacer goes before every option but the first: with three options the panel holds
        // option, spacer, option, spacer, option, which is five components.
        if (buttonsPanel.getComponentCount() > 0) {
            buttonsPanel.add(createSpacer());
        }
        RadioButton button = new RadioButton();
        button.setWarning(this.locked); // initialized lock state.
        button.setError(this.visible); // initialized error visibility.
        buttons.add(button);
        buttonGroup.add(button);

        LinkButton errorIcon = new LinkButton();
        errorIcon.setVisible(this.visible); // initialized error visibility.
        errorIcons.add(errorIcon);

        buttonsPanel.add(createOptionPanel(button, errorIcon, value, label));
    }
    
    private JComponent createSpacer() {
        // One empty row 7dlu high whose width grows with the panel.
        PanelBuilder builder = new PanelBuilder(new FormLayout("F:1dlu:G", "7dlu"));
        builder.setOpaque(false);
        return builder.getPanel();
    }
    
    private JComponent createOptionPanel(RadioButton button, LinkButton errorIcon, final Object value, String label) {
        JPanel optionPanel = new JPanel();
        CellConstraints cc = new CellConstraints();
        optionPanel.setBackground(new java.awt.Color(204, 255, 204));
        optionPanel.setName("panelValue");
        // Column 1 holds the button and grows, column 2 is the standard label-component gap,
        // column 3 holds the error icon at its default width.
        optionPanel.setLayout(new FormLayout(
                "F:D:G, $lcgap, D",
                "D"
                ));
        
        button.setValue(value);
        button.setText(label);
        // The lambda captures the option value, so a click stores the object given to addOption,
        // not the label text.
        button.addActionListener((ActionEvent evt) -> {
            onOptionSelected(evt, value);
        });
        optionPanel.add(button,cc.xy(1, 1));
        
        errorIcon.setShowIconWithoutText(true);
        errorIcon.setText(null);
        errorIcon.setIcon(new ErrorIcon2());
        optionPanel.add(errorIcon,cc.xy(3, 1));
        optionPanel.setOpaque(false);
        return optionPanel;
    }
    
    public List<Object> getValues() {
        List<Object> values = new ArrayList<>();
        for (RadioButton button : buttons) {
            // Values come back in the order the options were added.
            values.add(button.getValue());
        }
        return values;
    }
    
    public Object getSelection() {
        return this.selected;
    }
    
    public void setSelected(Object value) {
        // The listener is not called here, so a programmatic selection is not reported as a user
        // change.
        this.selected = value;
        if (value != null) {
            for (RadioButton button : buttons) {
                // Each button's value is compared with equals; a value that matches no button
                // leaves the group's selection as it was, while selected still holds the value.
                if (button.getValue().equals(value)) {
                    button.setSelected(true);
                }
            }    
        } else {
            // With reset shown, null appears as the reset choice being selected; with reset
            // hidden, the group is cleared so no button looks selected.
            if (!isResetHidden()) {
                resetButton.setSelected(true);
            } else {
                buttonGroup.clearSelection();
            }
        }
    }
    
    public void setResetText(String parenthesisText, String title) {
        // For example, ("", "None") gives the reset button the text "None", while ("(none)",
        // "None") gives "(none)".
        if (StringUtils.isNotBlank(parenthesisText)) {
            resetButton.setText(parenthesisText);
        } else {
            resetButton.setText(title);
        }
    }
    
    public void setChangeListener(SelectableOption changeListener) {
        this.changeListener = changeListener;
    }
    
    private void onReset(ActionEvent evt) {
        // Reset is treated as choosing null, and the listener is notified just as for an option.
        onOptionSelected(evt, null);
    }
    
    private void onOptionSelected(ActionEvent evt,Object value) {
        this.selected = value;
        if (changeListener != null) {
            changeListener.execute();
        }
    }
    
    /**
     * Returns the same field as getSelection.
     */
    public Object getSelectedObject() {
        return selected;
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
	private void initComponents() {

        labelPanel = new JPanel();
        labelText = new AlignedTextPane();
        iconsPanel = new JPanel();
        helpPanel = new JPanel();
        helpLink = new HelpLink();
        buttonsPanel = new JPanel();
        resetPanel = new JPanel();
        resetButton = new RadioButton();
        resetErrorIcon = new LinkButton();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(java.awt.Color.white);
        setName("this");
        // Rows are 1 a 4dlu top strip, 2 the label, 3 the reset panel, 4 a gap, 5 the options and
        // 6 a closing gap.
        setLayout(new FormLayout(
            "1dlu:grow",
            "fill:4dlu, 2*(default), $ugap, default, $ugap"));

        //======== labelPanel ========
        {
            labelPanel.setOpaque(false);
            labelPanel.setName("panelLabel");
            labelPanel.setLayout(new FormLayout(
                "default, $ugap, default",
                "default"));

            //---- labelText ----
            labelText.setText("Boolean radio group input");
            labelText.setName("labelText");
            labelPanel.add(labelText, cc.xy(1, 1));

            //======== iconsPanel ========
            {
                iconsPanel.setOpaque(false);
                iconsPanel.setName("panelIcons");
                iconsPanel.setLayout(new FormLayout(
                    "1dlu, default",
                    "fill:pref:grow, 1dlu"));

                //======== helpPanel ========
                {
                    helpPanel.setOpaque(false);
                    helpPanel.setName("panelIconInfo");
                    helpPanel.setLayout(new FormLayout(
                        "[26px,default]",
                        "fill:pref:grow"));

                    //---- helpLink ----
                    helpLink.setText("help");
                    helpLink.setIconVisible(true);
                    helpLink.setName("linkContextHelp");
                    // Clicks go to onHelpClicked, which acts only when an attachment and a
                    // listener are set.
                    helpLink.addActionListener((ActionEvent e) -> {
                        onHelpClicked(e);
                    });
                    helpPanel.add(helpLink, cc.xy(1, 1));
                }
                iconsPanel.add(helpPanel, cc.xy(2, 1));
            }
            labelPanel.add(iconsPanel, cc.xy(3, 1));
        }
        add(labelPanel, cc.xy(1, 2));

        //======== buttonsPanel ========
        {
            buttonsPanel.setBackground(new java.awt.Color(255, 204, 204));
            buttonsPanel.setOpaque(false);
            buttonsPanel.setName("panelButtons");
            buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
        }
        add(buttonsPanel, cc.xy(1, 5));

        //======== resetPanel ========
        {
            resetPanel.setOpaque(false);
            resetPanel.setName("panelReset");
            resetPanel.setLayout(new FormLayout(
                "default:grow, $lcgap, default",
                "$ugap, default"));

            //---- resetButton ----
            resetButton.setText("reset this");
            resetButton.setName("buttonReset");
            // A click on reset records null as the selection through onReset.
            resetButton.addActionListener((ActionEvent e) -> {
                onReset(e);
            });
            resetPanel.add(resetButton, cc.xy(1, 2));

            //---- resetErrorIcon ----
            resetErrorIcon.setText("error");
            resetErrorIcon.setShowIconWithoutText(true);
            resetErrorIcon.setName("errorIconReset");
            resetPanel.add(resetErrorIcon, cc.xy(3, 2));
        }
        // Row 3 places the reset line between the label in row 2 and the options in row 5.
        add(resetPanel, cc.xy(1, 3));
    }

    // Variables declaration//GEN-BEGIN:variables
    private JPanel labelPanel;
    /**
     * Its text decides whether updateVisibility shows the label, and resetState sets its color.
     */
    private AlignedTextPane labelText;
    private JPanel iconsPanel;
    private JPanel helpPanel;
    private HelpLink helpLink;
    private JPanel buttonsPanel;
    private JPanel resetPanel;
    /**
     * Belongs to buttonGroup from resetState on, so selecting it deselects every option.
     */
    private RadioButton resetButton;
    private LinkButton resetErrorIcon;
    // End of variables declaration//GEN-END:variables
}
