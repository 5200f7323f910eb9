/*
 * A Swing panel that stacks a label above a text field, with a help link to the field's right,
 * arranged with JGoodies FormLayout. The help link sits in an info panel that is visible only
 * while an attachment value is set. Clicking the link hands that attachment and the link itself to
 * a configured editor option, then runs it. Losing focus on the text field runs an optional focus
 * handler. Text, row count and font style are all delegated to the inner text field widget.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.TextFieldPanel;
import com.beltavia.etax.desktop.tools.help.HelpLink;
import com.beltavia.taxcloud.model.content.Attachment;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextInputPanel extends JPanel implements WidgetHolder, OptionHolder {

    private static final Logger logger = LoggerFactory.getLogger(TextInputPanel.class.getName());
    private SelectableOption focusHandler;
    private Attachment value;
    private ComponentOption editor;

    /**
     * initComponents must run first, because applyColors dereferences label, textWidget and
     * helpButton, which stay null until initComponents creates them.
     */
    public TextInputPanel() {
        initComponents();
        applyColors();
    }

    private void applyColors() {
        label.setForeground(ColorPalette.getInstance().getColor(ColorRole.INPUT_LABEL));
        textWidget.setForeground(ColorPalette.getInstance().getColor(ColorRole.INPUT_TEXT));
        // Clears the "help" text set in initComponents, so the link shows only the info icon.
        helpButton.setText(null);
        helpButton.setIcon(ComponentFactory.createInfoIcon());
    }

    public void updateInfoVisibility() {
        // Applies the same visibility rule as setValue, re-derived from the stored value without
        // changing it.
        infoPanel.setVisible(this.getValue() != null);
    }

    @Override
    public JComponent getWidget() {
        // Returns the inner text field rather than the wrapping TextFieldPanel, so callers get the
        // component that actually holds the input.
        return textWidget.getTextField();
    }

    public AlignedTextPane getLabel() {
        return label;
    }
    public int getRows() {
        return textWidget.getRows();
    }
    public void setRows(int rows) {
        textWidget.setRows(rows);
    }

    public Attachment getValue() {
        return value;
    }

    public void setValue(Attachment value) {
        this.value = value;
        infoPanel.setVisible(value != null);
    }

    public Object getText() {
        String value = textWidget.getText();
        // Blank input such as "" or "   " yields null instead of a string. Non-blank text is
        // returned as typed, without trimming.
        if(StringUtils.isNotBlank(value)) {
            return value;
        } else {
            return null;
        }
    }

    public void setText(String text) {
        textWidget.setText(text);
    }

    public void setFocusHandler(SelectableOption focusHandler) {
        this.focusHandler = focusHandler;
    }

    public void setEditor(ComponentOption editor) {
        this.editor = editor;
    }
    
    private void onHelpClicked(ActionEvent e) {
        // The click does nothing unless both an attachment and an editor are present. The model
        // and anchor component are set before execute so the editor runs against the current
        // value.
        if(value != null && editor != null) {
            editor.setModel(value);
            editor.setComponent(helpButton);
            editor.execute();
        }
    }

    private void onFocusLost(FocusEvent e) {
        // The focus handler is optional; with none set, losing focus has no effect.
        if(focusHandler != null) {
            focusHandler.execute();
        }
    }

    @Override
    public TextStyle getOption() {
        return textWidget.getFontSize();
    }

    @Override
    public void setOption(TextStyle option) {
        textWidget.setFontSize(option);
    }

    public void setLabelStyle(TextStyle option) {
        label.setTextStyle(option);
    }

    private void initComponents() {
        label = new AlignedTextPane();
        textWidget = new TextFieldPanel();
        iconsPanel = new JPanel();
        infoPanel = new JPanel();
        helpButton = new HelpLink();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        // Column 1 grows to take the width, and column 2 is at least 26px for the icons. The rows
        // are a gap, the label row, and a field row of at least 40dlu that fills its height.
        setLayout(new FormLayout(
                "1dlu:grow, [26px,pref]",
                "$rgap, default, fill:[40dlu,pref]"));

        //---- label ----
        label.setText("Text input");
        label.setName("label");
        add(label, cc.xy(1, 2));

        //---- textWidget ----
        textWidget.setName("textWidget");
        // The listener is registered on the TextFieldPanel wrapper, not on the field that
        // getWidget returns.
        textWidget.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                onFocusLost(e);
            }
        });
        add(textWidget, cc.xy(1, 3));

        //======== iconsPanel ========
        {
            iconsPanel.setOpaque(false);
            iconsPanel.setName("panelIcons");
            // A 1dlu spacer column comes before the info panel, with a 1dlu gap row below it.
            iconsPanel.setLayout(new FormLayout(
                    "1dlu, default",
                    "fill:pref:grow, 1dlu"));

            //======== infoPanel ========
            {
                infoPanel.setOpaque(false);
                infoPanel.setName("panelIconInfo");
                infoPanel.setLayout(new FormLayout(
                        "[26px,default]",
                        "fill:pref:grow"));

                //---- helpButton ----
                helpButton.setText("help");
                helpButton.setIconVisible(true);
                helpButton.setName("linkContextHelp");
                helpButton.addActionListener(e -> onHelpClicked(e));
                infoPanel.add(helpButton, cc.xy(1, 1));
            }
            iconsPanel.add(infoPanel, cc.xy(2, 1));
        }
        // Places the icons in column 2 of the field row, beside the text widget rather than beside
        // the label.
        add(iconsPanel, cc.xy(2, 3));
    }

    private AlignedTextPane label;
    private TextFieldPanel textWidget;
    private JPanel iconsPanel;
    private JPanel infoPanel;
    private HelpLink helpButton;
}
