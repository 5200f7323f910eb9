package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.button.ToggleIconButton;
import com.beltavia.etax.desktop.tools.ui.HelpLink;
import com.beltavia.taxcloud.model.attachment.Attachment;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A panel with a check box and a help icon next to it. Clicking the icon
 * passes the attachment item to the selection handler.
 *
 */
public class CheckBoxRow extends JPanel implements WidgetHolder, SpanProvider {

    private static final Logger logger = LoggerFactory.getLogger(CheckBoxRow.class.getName());

    private SelectableOption actionHandler;

    private int index;

    private Attachment item;

    private ComponentOption selectionHandler;

    /**
     * Creates new form CheckBoxRow
     */
    public CheckBoxRow() {
        initComponents();
        resetHelpLink();
    }

    private void resetHelpLink() {
        helpLink.setText(null);
        helpLink.setIcon(ComponentFactory.createInfoIcon());
    }

    public void updateVisibility() {
        // update icons visibility
        infoPanel.setVisible(getItem() != null);
    }

    @Override
    public int getSpan() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public JComponent getWidget() {
        return checkBox;
    }

    public String getText() {
        return checkBox.getText();
    }

    public void setText(String text) {
        checkBox.setText(text);
    }

    /**
     * Indicates, whether the check box is checked.
     *
     * @return true, if checked
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * Marks the check box as showing error. (spreads the error directly to the check box)
     *
     * @param marked true to show the error
     */
    public void setChecked(boolean marked) {
        checkBox.setError(marked);
    }

    /**
     * Shows the warning state on the check box.
     *
     * @param on true to show the warning
     */
    public void setLocked(boolean on) {
        checkBox.setWarning(on);
    }

    public boolean isEmphasized() {
        return checkBox.isDisabled();
    }

    public void setEmphasized(boolean on) {
        checkBox.setDisabled(on);
    }

    public Attachment getItem() {
        return item;
    }

    public void setItem(Attachment mode) {
        this.item = mode;
        infoPanel.setVisible(mode != null);
    }

    public Boolean getSelected() {
        return checkBox.isSelected();
    }

    public void setSelected(Object selected) {
        checkBox.setSelected(Boolean.TRUE.equals(selected));
    }

    public void setSelectionHandler(ComponentOption handler) {
        this.selectionHandler = handler;
    }

    public void setActionHandler(SelectableOption actionHandler) {
        this.actionHandler = actionHandler;
    }

    private void onItemSelected(ActionEvent evt) {
        if (item == null || selectionHandler == null) {
            return;
        }
        // send the click event to the listener
        selectionHandler.setModel(item);
        selectionHandler.setComponent(helpLink);
        selectionHandler.execute();
    }

    private void onCheckBoxChanged(ActionEvent evt) {
        if (actionHandler != null)  {
            actionHandler.execute();
        }
    }

    public void setIconsVisible(boolean on) {
        iconsPanel.setVisible(on);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        checkBox = new ToggleIconButton();
        iconsPanel = new JPanel();
        infoPanel = new JPanel();
        helpLink = new HelpLink();

        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        setLayout(new FormLayout(
                "1dlu:grow, 1dlu, default",
                "fill:[30dlu,default]"));

        //---- checkBox ----
        checkBox.setText("[sample text]");
        checkBox.setName("checkBoxWidget");
        checkBox.addActionListener(e -> onCheckBoxChanged(e));
        add(checkBox, cc.xy(1, 1));

        //======== iconsPanel ========
        {
            iconsPanel.setOpaque(false);
            iconsPanel.setName("panelIcons");
            iconsPanel.setLayout(new FormLayout(
                    "1dlu, [26dlu,pref]",
                    "fill:pref:grow, 1dlu"));

            //======== infoPanel ========
            {
                infoPanel.setOpaque(false);
                infoPanel.setName("panelIconInfo");
                infoPanel.setLayout(new FormLayout(
                        "[26px,default]",
                        "fill:pref:grow"));

                //---- helpLink ----
                helpLink.setText("help");
                helpLink.setShowIconWithoutText(true);
                helpLink.setName("linkContextHelp");
                helpLink.addActionListener(e -> onItemSelected(e));
                infoPanel.add(helpLink, cc.xy(1, 1));
            }
            iconsPanel.add(infoPanel, cc.xy(2, 1));
        }
        add(iconsPanel, cc.xy(3, 1));
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ToggleIconButton checkBox;
    private JPanel iconsPanel;
    private JPanel infoPanel;
    private HelpLink helpLink;
    // JFormDesigner - End of variables declaration//GEN-END:variables
}
