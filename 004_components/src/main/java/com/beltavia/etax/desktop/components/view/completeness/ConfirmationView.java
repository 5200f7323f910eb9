/*
 * Shows a heading and a shaded box holding a toggle button whose text pane carries the
 * confirmation statement, and reports each toggle to an optional action handler. The constructor
 * builds the components first and then styles them, which includes adding CSS rules to the HTML
 * editor kit of the button's text pane. Callers read the state through isConfirmed and can change
 * the text as plain text or as HTML. reveal scrolls the box into view and then focuses the button.
 */
package com.beltavia.etax.desktop.components.view.completeness;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.button.ToggleIconButton;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel with confirm button
 */
public class ConfirmationView extends JPanel {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmationView.class.getName());

    private SelectableOption actionHandler;
    private JPanel componentPanel;
    private StyledTextPane titleLabel;
    private JPanel confirmationPanel;
    private ToggleIconButton confirmationCheckBox;

    public ConfirmationView()
    {
        super();
        createComponents();
        configureComponents();
    }

    private void configureComponents()
    {
        confirmationPanel.setBackground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONFIRMATION_VIEW_BACKGROUND));
        // Needs createComponents to have run, because getEditorPane reads the text pane of the
        // already created toggle button.
        applyStyleSheet();
        titleLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.MAIN_BLACK));
        confirmationCheckBox.setTopAligned(true);
    }

    public String getHeaderText()
    {
        return titleLabel.getText();
    }

    public void setConfirmationTitle(String text)
    {
        titleLabel.setText(text);
    }

    public String getConfirmationText()
    {
        return confirmationCheckBox.getText();
    }

    public void setConfirmationText(String text)
    {
        // Sets the text on the button's text pane rather than on the button itself. The pane keeps
        // whichever content type it had, so after setConfirmationHtml the text is still read as
        // HTML.
        confirmationCheckBox.getTextPane().setText(text);
    }

    public void setConfirmationHtml(String text)
    {
        // The content type must be switched before setText so the string is parsed as HTML.
        // Afterwards, top alignment of the button is turned off through setCheckBoxEnabled.
        confirmationCheckBox.getTextPane().setContentType("text/html");
        confirmationCheckBox.getTextPane().setText(text);
        setCheckBoxEnabled(false);
    }

    /**
     * Scrolls this panel in the view port
     */
    public void reveal()
    {
        EventQueue.invokeLater(() ->
        {
            // Asks the enclosing scroll parents to show a rectangle that starts at this panel's
            // top and is far taller than any real panel. The inner invokeLater defers the focus
            // request until the events queued by the scroll have run.
            scrollRectToVisible(new Rectangle(0, 0, getWidth(), 999999));
            EventQueue.invokeLater(() ->
            {
                confirmationCheckBox.requestFocusInWindow();
            });
        });
    }

    public StyledTextPane getEditorPane()
    {
        return confirmationCheckBox.getTextPane();
    }

    public void setCheckBoxEnabled(boolean topAligned)
    {
        // Passes the flag to setTopAligned; the button's enabled state is not touched.
        confirmationCheckBox.setTopAligned(topAligned);
    }

    public void setConfirmationBackground(Color backgroundColor)
    {
        confirmationPanel.setBackground(backgroundColor);
    }

    public boolean isConfirmed()
    {
        // The button's selection state is the only store of the confirmed value; there is no
        // separate field.
        return confirmationCheckBox.isSelected();
    }

    public void setConfirmed(boolean isConfirmed)
    {
        confirmationCheckBox.setSelected(isConfirmed);
    }

    public SelectableOption getActionHandler()
    {
        return actionHandler;
    }

    /**
     * Null is allowed and makes toggling silent. The handler is read on each event, so it can be
     * swapped at any time.
     */
    public void setConfirmAction(SelectableOption actionHandler)
    {
        this.actionHandler = actionHandler;
    }

    /**
     * Forwards the button event to the handler
     */
    private void fireAction()
    {
        if (this.getActionHandler() != null) {
            this.getActionHandler().execute();
        }
    }

    /**
     * Runs for every action event of the button, both when it is checked and when it is unchecked,
     * so the handler has to read isConfirmed to learn the new state.
     */
    private void onConfirmationChanged(ActionEvent e)
    {
        fireAction();
    }

    private void applyStyleSheet()
    {
        // The cast requires the pane to hand back an HTMLEditorKit for text/html. Unless that kit
        // has its own style sheet, getStyleSheet returns the one HTMLEditorKit instances share by
        // default, so these rules also reach other HTML panes and are added again for each new
        // view.
        HTMLEditorKit htmlEditorKit = (HTMLEditorKit)getEditorPane().getEditorKitForContentType("text/html");
        StyleSheet styleSheet = htmlEditorKit.getStyleSheet();
        styleSheet.addRule("body {color: #260101; background-color: #e6e3e3; font-family: Roboto; font-size: 12px;}");
        styleSheet.addRule("p {font-weight: lighter; margin-bottom: 10px; line-height: 1.5;}");
        styleSheet.addRule("li {font-weight: lighter; margin-bottom: 10px; line-height: 2;}");
    }

    private void createComponents()
    {
        componentPanel = new JPanel();
        titleLabel = new StyledTextPane();
        confirmationPanel = new JPanel();
        confirmationCheckBox = new ToggleIconButton();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        setLayout(new FormLayout(
            "1dlu:grow", //NOI18N
            "fill:pref")); //NOI18N

        //======== componentPanel ========
        {
            componentPanel.setOpaque(false);
            componentPanel.setName("panelComponent"); //NOI18N
            componentPanel.setLayout(new FormLayout(
                "1dlu:grow", //NOI18N
                "default, $ugap, default")); //NOI18N

            //---- titleLabel ----
            titleLabel.setEditable(false);
            titleLabel.setAlignment(TextStyle.HEADING);
            // The initial heading is replaced by setConfirmationTitle.
            titleLabel.setText("[Bestätigung]");
            titleLabel.setName("textTitle"); //NOI18N
            componentPanel.add(titleLabel, cc.xy(1, 1));

            //======== confirmationPanel ========
            {
                // Ten dialog units of padding on every side inside the shaded box.
                confirmationPanel.setBorder(Borders.createEmptyBorder("10dlu, 10dlu, 10dlu, 10dlu"));
                confirmationPanel.setName("panelConfirmation"); //NOI18N
                confirmationPanel.setLayout(new FormLayout(
                    "1dlu:grow", //NOI18N
                    "fill:pref")); //NOI18N

                //---- confirmationCheckBox ----
                confirmationCheckBox.setText("Ich bestätige, dass die Angaben in der Steuererklärung vollständig und wahrheitsgemäss sind.\n" +
                    "\n" +
                    "Ehegatten oder eingetragene Partner bestätigen, dass sie beide von den Angaben Kenntnis haben und diese ihrem Willen entsprechen.\n" +
                    "\n" +
                    "Der bevollmächtige Vertreter bestätigt, dass die vertretenen Personen von den Angaben Kenntnis haben und ihr Einverständnis vorliegt.");
                confirmationCheckBox.setTopAligned(true);
                confirmationCheckBox.setName("checkBoxConfirmed"); //NOI18N
                // Wires the toggle to onConfirmationChanged and, through it, to the action
                // handler.
                confirmationCheckBox.addActionListener(e -> onConfirmationChanged(e));
                confirmationPanel.add(confirmationCheckBox, cc.xy(1, 1));
            }
            componentPanel.add(confirmationPanel, cc.xy(1, 3));
        }
        add(componentPanel, cc.xy(1, 1));
    }
}
