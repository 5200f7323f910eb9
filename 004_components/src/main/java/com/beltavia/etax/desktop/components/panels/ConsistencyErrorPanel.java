/*
 * Displays one consistency-checker error: a header with a 28x28 info icon and a description, and
 * below it a vertical stack of ConsistencyMessagePanel items. Callers set the text with
 * setDescriptionText, switch between the error look and the corrected look with setCorrected, and
 * replace the listed items with setItems. The constructor builds the tree and then runs initState,
 * which makes the content panel opaque and clears the label's placeholder text, so no icon shows
 * until setCorrected is called. Clicks on the header, the icon label and the description all go to
 * the same onHeaderClicked handler.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;
import com.beltavia.etax.desktop.components.icon.shapes.InfoIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Display of an error message in the consistency checker.
 */
public class ConsistencyErrorPanel extends JPanel {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConsistencyErrorPanel.class.getName());

    private JPanel contentPanel;
    private JPanel headerPanel;
    private JPanel iconPanel;
    private ScalableLabel iconLabel;
    private JPanel textPanel;
    private StyledTextPane descriptionText;
    private JPanel itemsPanel;

    /**
     * initState has to follow buildComponents because it overrides two of its settings: content
     * opacity goes from false to true, and the label text goes from "icon" to null.
     */
    public ConsistencyErrorPanel() {
        this.buildComponents();
        this.initState();
    }

    /**
     * The content panel is built transparent; making it opaque here is what lets the background
     * chosen in setCorrected actually paint.
     */
    private void initState() {
        this.contentPanel.setOpaque(true);
        this.iconLabel.setText(null);
    }

    /**
     * Assign the message text.
     *
     * @param text  the text
     */
    public void setDescriptionText(String text) {
        this.descriptionText.setText(text);
    }

    /**
     * Set the correction status.
     *
     * @param corrected  the status
     */
    public void setCorrected(boolean corrected) {
        // Both branches create a new InfoIcon on every call and replace the previous one; they
        // differ only in the palette role for the background (CORRECTED vs ERROR pane) and for the
        // icon color.
        if (corrected) {
            this.contentPanel.setBackground(
                    ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONSISTENCY_EDITOR_PANE_CORRECTED));
            AbstractIcon infoIcon = new InfoIcon();
            infoIcon.setColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CORRECTED));
            infoIcon.setIconSize(new Dimension(28, 28));
            this.iconLabel.setIcon(infoIcon);

        } else {
            this.contentPanel.setBackground(
                    ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CONSISTENCY_EDITOR_PANE_ERROR));
            AbstractIcon infoIcon = new InfoIcon();
            infoIcon.setColor(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.ERROR));
            infoIcon.setIconSize(new Dimension(28, 28));
            this.iconLabel.setIcon(infoIcon);
        }
    }

    /**
     * Assign the list of item panels.
     *
     * @param items  the panels
     */
    public void setItems(List<ConsistencyMessagePanel> items) {
        // Removes the old items first, so calling setItems twice with the same list does not
        // duplicate them; an empty list leaves the area empty, and a null list throws a
        // NullPointerException at the loop.
        this.itemsPanel.removeAll();
        for (ConsistencyMessagePanel item : items) {
            addItem(item);
        }
    }

    /**
     * BoxLayout Y_AXIS stacks the added panels from top to bottom in the order they were added.
     */
    private void addItem(JComponent panel) {
        this.itemsPanel.add(panel);
    }

    private void onHeaderClicked(MouseEvent e) {
    }

    /**
     * Build the components.
     */
    private void buildComponents() {

        // instantiate components
        this.contentPanel = new JPanel();
        this.headerPanel = new JPanel();
        this.iconPanel = new JPanel();
        this.iconLabel = new ScalableLabel();
        this.textPanel = new JPanel();
        this.descriptionText = new StyledTextPane();
        this.itemsPanel = new JPanel();

        CellConstraints cc = new CellConstraints();

        // configure and build components
        this.setBackground(new Color(253, 231, 231));
        this.setName("this");
        // The single row is at least 60dlu high and grows to the preferred height; fill stretches
        // the content panel to that height.
        this.setLayout(new FormLayout(
                "1dlu:grow", // columns
                "fill:[60dlu,pref]")); // rows

        this.contentPanel.setOpaque(false);
        // The empty border adds 10dlu above and below the content and none at the sides.
        this.contentPanel.setBorder(Borders.createEmptyBorder("10dlu, 0dlu, 10dlu, 0dlu"));
        this.contentPanel.setName("panelContent");
        // Row 1 holds the header, row 2 is a fixed 5dlu gap, and row 3 holds the items panel.
        this.contentPanel.setLayout(new FormLayout(
                "1dlu:grow", // columns
                "default, 5dlu, default")); // rows

        this.headerPanel.setOpaque(false);
        this.headerPanel.setBorder(Borders.createEmptyBorder("0dlu, 10dlu, 0dlu, 10dlu"));
        this.headerPanel.setName("panelHeader");
        // The same handler is also attached to the icon label and the description text, so clicks
        // that land on those children reach it as well.
        this.headerPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                onHeaderClicked(e);
            }
        });
        // The icon goes in column 1 at preferred width, then a related-component gap, then the
        // text in column 3.
        this.headerPanel.setLayout(new FormLayout(
                "pref, $rgap, default", // columns
                "pref")); // rows

        this.iconPanel.setOpaque(false);
        this.iconPanel.setName("panelIcon");
        // The icon cell is at least 32px in each direction, which leaves room around the 28x28
        // icon set in setCorrected.
        this.iconPanel.setLayout(new FormLayout(
                "left:[32px,pref]:grow", // columns
                "[32px,pref]:grow")); // rows

        this.iconLabel.setText("icon");
        this.iconLabel.setName("labelIcon");
        this.iconLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                onHeaderClicked(e);
            }
        });
        this.iconPanel.add(this.iconLabel, cc.xy(1, 1));
        this.headerPanel.add(this.iconPanel, cc.xy(1, 1));

        this.textPanel.setOpaque(false);
        this.textPanel.setName("panelText");
        // Bottom alignment places the description at the bottom of the header row, next to the
        // icon.
        this.textPanel.setLayout(new FormLayout(
                "default", // columns
                "bottom:default")); // rows

        this.descriptionText.setEditable(false);
        // Sample text shown until setDescriptionText replaces it.
        this.descriptionText.setText("3 Fehler vorhanden: Daten m\u00fcssen erfasst bzw. korrigiert werden.");
        this.descriptionText.setAlignment(TextStyle.HEADING_DEFAULT);
        this.descriptionText.setOpaque(false);
        this.descriptionText.setName("textDescription");
        this.descriptionText.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                onHeaderClicked(e);
            }
        });
        this.textPanel.add(this.descriptionText, cc.xy(1, 1));
        this.headerPanel.add(this.textPanel, cc.xy(3, 1));
        this.contentPanel.add(this.headerPanel, cc.xy(1, 1));

        this.itemsPanel.setOpaque(false);
        this.itemsPanel.setName("panelItems");
        this.itemsPanel.setLayout(new BoxLayout(this.itemsPanel, BoxLayout.Y_AXIS));
        this.contentPanel.add(this.itemsPanel, cc.xy(1, 3));
        this.add(this.contentPanel, cc.xy(1, 1));
    }
}
