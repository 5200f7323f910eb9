/*
 * Renders one button, nested inside four layers of panels, on a white background, and runs the
 * execute() of a SelectableOption when it is clicked. The constructor builds the component tree
 * first and then sets the button icon. The title and the target are set from outside: setTitle
 * rewrites the button label, and setTarget chooses what a click runs. getTitle returns only the
 * value last passed to setTitle, never the initial default label.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.button.VariantButton;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddNewButtonPanel extends JPanel {

    private static final Logger LOGGER = LoggerFactory.getLogger(AddNewButtonPanel.class.getName());

    // Data model
    private String title;
    private SelectableOption target;

    // UI fields
    private JPanel componentPanel;
    private JPanel buttonPanel;
    private JPanel buttonsPanel;
    private JPanel buttonHolderPanel;
    private VariantButton addButton;

    /**
     * The order matters: addButton is created in buildComponents, so applyButtonIcon would
     * dereference a null field if it ran first.
     */
    public AddNewButtonPanel() {
        buildComponents();
        applyButtonIcon();
    }

    private void applyButtonIcon() {
        addButton.setIcon(ComponentFactory.createDownloadIcon());
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Stores the title and copies it to the button, which replaces the default label from
     * buildComponents; the value goes to setText unchecked.
     */
    public void setTitle(String title) {
        this.title = title;
        this.addButton.setText(title);
    }

    public SelectableOption getTarget() {
        return this.target;
    }

    /**
     * The target is read when a click happens, not when the listener is registered, so a later
     * setTarget changes what the next click runs.
     */
    public void setTarget(SelectableOption target) {
        this.target = target;
    }

    /**
     * With no target assigned, a click does nothing; the event object itself is never read.
     */
    private void onAddNewClicked(ActionEvent e) {
        if (getTarget() != null) {
            getTarget().execute();
        }
    }

    /**
     * Build components of the panel
     */
    private void buildComponents() {

        // instantiate components
        this.componentPanel = new JPanel();
        this.buttonPanel = new JPanel();
        this.buttonsPanel = new JPanel();
        this.buttonHolderPanel = new JPanel();
        this.addButton = new VariantButton();

        CellConstraints cc = new CellConstraints();

        // configure and build components
        this.setBackground(Color.white);
        this.setName("this");
        // A single growing column with a 1dlu minimum stretches the nested panel to the full width
        // of this panel.
        this.setLayout(new FormLayout(
                "1dlu:grow", // columns
                "default")); // rows

        this.componentPanel.setOpaque(false);
        this.componentPanel.setName("panelComponent");
        this.componentPanel.setLayout(new FormLayout(
                "1dlu:grow", // columns
                "default")); // rows

        this.buttonPanel.setBackground(new Color(255, 204, 255));
        this.buttonPanel.setBorder(null);
        this.buttonPanel.setOpaque(false);
        this.buttonPanel.setName("panelButton");
        // Column 1 takes the button stack at preferred width, and the gap and growing column 3
        // absorb the rest, so the button stays at its natural size on the left.
        this.buttonPanel.setLayout(new FormLayout(
                "pref, $lcgap, default:grow", // columns
                "fill:default")); // rows

        this.buttonsPanel.setOpaque(false);
        this.buttonsPanel.setName("panelButtons");
        // The row is at least 34dlu high, or the preferred height if that is larger, and fill
        // stretches the holder to the row height.
        this.buttonsPanel.setLayout(new FormLayout(
                "pref", // columns
                "fill:[34dlu,default]")); // rows

        // A 2dlu top inset shifts the button down inside the row.
        this.buttonHolderPanel.setBorder(Borders.createEmptyBorder("2dlu, 0dlu, 0dlu, 0dlu"));
        this.buttonHolderPanel.setBackground(new Color(204, 204, 255));
        this.buttonHolderPanel.setOpaque(false);
        this.buttonHolderPanel.setName("panelButtonHolder");
        this.buttonHolderPanel.setLayout(new BoxLayout(this.buttonHolderPanel, BoxLayout.X_AXIS));

        this.addButton.setText("+ Hinzuf\u00fcgen");
        this.addButton.setName("buttonAddNew");
        // The listener is registered only here, once per panel, and delegates to onAddNewClicked.
        this.addButton.addActionListener(e -> onAddNewClicked(e));
        // Nesting from the inside out: button, holder, buttons, buttonPanel, componentPanel, this;
        // each level sits in cell (1,1) of its parent's form layout.
        this.buttonHolderPanel.add(this.addButton);
        this.buttonsPanel.add(this.buttonHolderPanel, cc.xy(1, 1));
        this.buttonPanel.add(this.buttonsPanel, cc.xy(1, 1));
        this.componentPanel.add(this.buttonPanel, cc.xy(1, 1));
        this.add(this.componentPanel, cc.xy(1, 1));
    }
}
