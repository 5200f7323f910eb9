/*
 * Lays out one horizontal row of cells, each sized by its span, on a 12-column grid inside nested
 * panels, and returns those cells as a component list. The constructor builds the panel tree and
 * then hides every decorative strip and the right-hand strut. After that, setRowVisible toggles
 * only the strut. setRows replaces the whole row content and getComponentList reads it back, and
 * both work on the same inner content panel. The collapsible state is only stored and returned
 * here; it does not affect the layout.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.taxcloud.model.AttachmentMode;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentRowPanel extends JPanel implements ComponentListHolder, RowContainer {
    private static final Logger logger = LoggerFactory.getLogger(ComponentRowPanel.class.getName());
    /**
     * Used only by getState and setState; it is null until setState is first called.
     */
    private AttachmentMode.CollapsibleState mode;

    public ComponentRowPanel() {
        initComponents();

        // Must come after initComponents, because it reads the panel fields that initComponents
        // creates; called first, it would throw a NullPointerException.
        hideOptionalLines();
    }

    @Override
    public AttachmentMode.CollapsibleState getState() {
        return mode;
    }

    @Override
    public void setState(AttachmentMode.CollapsibleState state) {
        this.mode = state;
    }

    /**
     * Every optional strip starts hidden, so a new row shows only its content.
     */
    private void hideOptionalLines() {
        panelStrut.setVisible(false);
        panelHeaderLine.setVisible(false);
        panelFooterLine.setVisible(false);
        panelSeparationLine.setVisible(false);
    }

    /**
     * Toggles only the fixed-width strut beside the content; the header, footer and separation
     * lines stay hidden.
     */
    public void setRowVisible(final boolean visible) {
        panelStrut.setVisible(visible);
    }

    @Override
    public JComponent asComponent() {
        return this;
    }

    /**
     * Clears the content panel and places the cells left to right. The grid has 12 growing columns
     * with 11 gap columns between them, so a cell of span s covers s columns plus the s-1 gaps
     * inside it, 2s-1 grid columns in all. Each cell must also be a JComponent, since it is cast
     * before it is added.
     */
    @Override
    public void setRows(final List<SpanProvider> cells) {
        panelContent.removeAll();

        int col = 1;
        CellConstraints cc = new CellConstraints();
        for (SpanProvider cell : cells) {
            int widthSpan = cell.getSpan();
            // Example: spans 4 and 8 give widths 7 and 15. The first cell takes columns 1-7 and
            // col becomes 8; the gap step below moves it to 9, and the second cell fills columns
            // 9-23, the last one. Spans totalling more than 12 run past column 23.
            widthSpan += (widthSpan - 1); // space placeholder

            panelContent.add((JComponent)cell, cc.xyw(col, 1, widthSpan));
            // Advancing by the width alone would land on the gap column after the cell; the extra
            // increment below skips that gap.
            col += widthSpan;

            // Space
            col++;

        }
        // Revalidate so the layout is recomputed after the children were replaced.
        panelContent.revalidate();
    }

    /**
     * Builds a new list of the content panel's current children in add order, so changing the list
     * does not change the panel.
     */
    @Override
    public List<Component> getComponentList() {
        List<Component> list = new ArrayList<>();
        for (Component component : panelContent.getComponents()) {
            list.add(component);
        }
        return list;
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        panelView = new JPanel();
        panelHeaderLine = new JPanel();
        panelFooterLine = new JPanel();
        panelRow = new JPanel();
        panelSeparationLine = new JPanel();
        panelComponent = new JPanel();
        panelContent = new JPanel();
        panelStrut = new JPanel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        setLayout(new FormLayout(
            "1dlu:grow",
            "default"));

        //======== panelView ========
        {
            panelView.setOpaque(false);
            panelView.setName("panelView");
            // Three stacked rows: header line, footer line, then the content row.
            panelView.setLayout(new FormLayout(
                "1dlu:grow",
                "3*(default)"));

            //======== panelHeaderLine ========
            {
                panelHeaderLine.setOpaque(false);
                panelHeaderLine.setName("panelHeaderLine");
                panelHeaderLine.setLayout(new FormLayout(
                    "default:grow",
                    "3dlu"));
            }
            panelView.add(panelHeaderLine, cc.xy(1, 1));

            //======== panelFooterLine ========
            {
                panelFooterLine.setOpaque(false);
                panelFooterLine.setName("panelFooterLine");
                panelFooterLine.setLayout(new FormLayout(
                    "default:grow",
                    "3dlu"));
            }
            // The footer line sits in row 2, directly above the content row rather than below it.
            panelView.add(panelFooterLine, cc.xy(1, 2));

            //======== panelRow ========
            {
                panelRow.setBorder(null);
                panelRow.setOpaque(false);
                panelRow.setName("panelRow");
                panelRow.setLayout(new FormLayout(
                    "1dlu:grow",
                    "fill:default, fill:pref"));

                //======== panelSeparationLine ========
                {
                    // Draws a 2px light gray line along the top edge whenever the separation strip
                    // is shown.
                    panelSeparationLine.setBorder(new MatteBorder(2, 0, 0, 0, Color.lightGray));
                    panelSeparationLine.setOpaque(false);
                    panelSeparationLine.setName("panelSeparationLine");
                    panelSeparationLine.setLayout(new FormLayout(
                        "default:grow",
                        "3dlu"));
                }
                panelRow.add(panelSeparationLine, cc.xy(1, 1));

                //======== panelComponent ========
                {
                    panelComponent.setBackground(new Color(153, 255, 102));
                    panelComponent.setOpaque(false);
                    panelComponent.setName("panelComponent");
                    panelComponent.setLayout(new FormLayout(
                        "1dlu:grow, default",
                        "default"));

                    //======== panelContent ========
                    {
                        panelContent.setBackground(Color.cyan);
                        panelContent.setOpaque(false);
                        panelContent.setName("panelContent");
                        // Twelve growing columns with related gaps between them make the 23
                        // columns that setRows addresses; the row is at least 22dlu tall, or its
                        // preferred height if that is larger.
                        panelContent.setLayout(new FormLayout(
                            "11*(1dlu:grow, $rgap), 1dlu:grow",
                            "fill:[22dlu,pref]"));
                    }
                    panelComponent.add(panelContent, cc.xy(1, 1));

                    //======== panelStrut ========
                    {
                        panelStrut.setBackground(new Color(0, 204, 255));
                        panelStrut.setName("panelStrut");
                        // A fixed 280dlu column; when setRowVisible shows it, it takes that width
                        // in panelComponent's second column, and the content shares what is left.
                        panelStrut.setLayout(new FormLayout(
                            "280dlu",
                            "default:grow"));
                    }
                    panelComponent.add(panelStrut, cc.xy(2, 1));
                }
                panelRow.add(panelComponent, cc.xy(1, 2));
            }
            panelView.add(panelRow, cc.xy(1, 3));
        }
        add(panelView, cc.xy(1, 1));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel panelView;
    private JPanel panelHeaderLine;
    private JPanel panelFooterLine;
    private JPanel panelRow;
    private JPanel panelSeparationLine;
    private JPanel panelComponent;
    private JPanel panelContent;
    private JPanel panelStrut;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
