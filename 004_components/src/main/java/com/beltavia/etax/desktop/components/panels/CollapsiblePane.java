/*
 * Lays out span-sized child components across a twelve-unit grid, inside a pane with an optional
 * separator line on top. Callers pass a list of SpanProvider rows to setRows, which rebuilds the
 * content grid; getComponentList and isBlank then read back whatever that grid holds. The
 * constructor builds the nested panels once and hides the separator until setSeparatorVisible is
 * called. The CollapsibleState is only stored and returned here.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.taxcloud.model.AttachmentMode.CollapsibleState;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollapsiblePane extends JPanel implements ComponentListHolder, RowContainer {

    private static final Logger logger = LoggerFactory.getLogger(CollapsiblePane.class.getName());
    /**
     * Kept for callers through getState and setState; nothing in this class reads it.
     */
    private CollapsibleState state;

    public CollapsiblePane() {
        initComponents();
        hideSeparatorLine();
    }

    @Override
    public CollapsibleState getState() {
        return state;
    }

    @Override
    public void setState(CollapsibleState state) {
        this.state = state;
    }

    private void hideSeparatorLine() {
        separatorPanel.setVisible(false);
    }

    /**
     * Only opacity depends on the flag. The footer color is set either way, and Swing paints a
     * background only while the panel is opaque.
     */
    public void setFooterOpaque(boolean on) {
        viewPanel.setOpaque(on);
        viewPanel.setBackground(ColorPalette.getInstance().getColor(ColorRole.COLLAPSIBLE_PANE_FOOTER));
    }

    @Override
    public JComponent asComponent() {
        return this;
    }

    /**
     * Clears the grid first, so each call replaces the earlier rows instead of adding to them. A
     * span of n takes 2n-1 columns, and then one gap column is skipped. Example: spans 4 and 8 put
     * the first item at column 1 with width 7 (columns 1-7), skip gap column 8, and put the second
     * at column 9 with width 15 (columns 9-23), which fills all 23 columns. Each item must also be
     * a JComponent, or the cast throws.
     */
    @Override
    public void setRows(List<SpanProvider> rows) {
        contentPanel.removeAll();
        int offset = 1;

        CellConstraints cc = new CellConstraints();
        for (SpanProvider spanProvider : rows) {
            int span = spanProvider.getSpan();
            // a span of n columns also covers the n-1 gap columns between them
            int colspan = (span + (span - 1));
            contentPanel.add((JComponent) spanProvider, cc.xyw(offset, 1, colspan));
            offset += colspan;
            // Skips the gap column after the item, so the next item starts on a growing column.
            offset++;
        }
        // Needed because children were removed and added after layout; without it the new rows
        // stay unlaid until something else triggers validation.
        contentPanel.revalidate();
    }

    @Override
    public List<Component> getComponentList() {
        List<Component> result = new ArrayList<>();
        for (Component c : contentPanel.getComponents()) {
            result.add(c);
        }
        return result;
    }

    public void setSeparatorVisible(boolean visible) {
        separatorPanel.setVisible(visible);
    }

    /**
     * True when the grid is empty, or when every child is a SpanProvider and every LabelPanel
     * among them has null or whitespace text. A child that is not a SpanProvider makes it false,
     * and a SpanProvider other than LabelPanel never does.
     */
    public boolean isBlank() {
        for(Component c : contentPanel.getComponents()) {
            if(!(c instanceof SpanProvider)) {
                return false;
            }
            if(c instanceof LabelPanel) {
                 LabelPanel label = (LabelPanel)c;
                 if(StringUtils.isNotBlank(label.getLabel().getText())) {
                     return false;
                 }
            }
        }
        return true;
    }

    private void initComponents() {
        viewPanel = new JPanel();
        rowPanel = new JPanel();
        separatorPanel = new JPanel();
        componentPanel = new JPanel();
        contentPanel = new JPanel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        setLayout(new FormLayout(
                "1dlu:grow",
                "default"));

        //======== viewPanel ========
        {
            viewPanel.setOpaque(false);
            viewPanel.setName("panelView");
            viewPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "default"));

            //======== rowPanel ========
            {
                rowPanel.setBorder(null);
                rowPanel.setOpaque(false);
                rowPanel.setName("panelRow");
                rowPanel.setLayout(new FormLayout(
                        "1dlu:grow",
                        "fill:default, fill:pref"));

                //======== separatorPanel ========
                {
                    // Draws a single 1-pixel line along the top only; together with the 3dlu row
                    // height this forms the separator strip.
                    separatorPanel.setBorder(new MatteBorder(1, 0, 0, 0, new Color(230, 230, 230, 230)));
                    separatorPanel.setOpaque(false);
                    separatorPanel.setName("panelSeparationLine");
                    separatorPanel.setLayout(new FormLayout(
                            "default:grow",
                            "3dlu"));
                }
                // The separator takes row 1, above the content in row 2.
                rowPanel.add(separatorPanel, cc.xy(1, 1));

                //======== componentPanel ========
                {
                    componentPanel.setOpaque(false);
                    componentPanel.setName("panelComponent");
                    componentPanel.setLayout(new FormLayout(
                            "4dlu, 1dlu:grow, 4dlu",
                            "default"));

                    //======== contentPanel ========
                    {
                        contentPanel.setOpaque(false);
                        contentPanel.setName("panelContent");
                        // 23 columns: 12 growing columns at odd indexes with related-gap columns
                        // between them. This is the grid that setRows counts through. The single
                        // row is at least 22dlu high.
                        contentPanel.setLayout(new FormLayout(
                                "11*(1dlu:grow, $rgap), 1dlu:grow",
                                "fill:[22dlu,pref]"));
                    }
                    componentPanel.add(contentPanel, cc.xy(2, 1));
                }
                rowPanel.add(componentPanel, cc.xy(1, 2));
            }
            viewPanel.add(rowPanel, cc.xy(1, 1));
        }
        add(viewPanel, cc.xy(1, 1));
    }

    private JPanel viewPanel;
    private JPanel rowPanel;
    private JPanel separatorPanel;
    private JPanel componentPanel;
    private JPanel contentPanel;
}
