/*
 * Shows one row of components: a thin divider band on top, then a footer-colored row whose 12-unit
 * grid holds the SpanProvider items given to setRows. The constructor builds the nested panels in
 * initComponents and then colors the row in initStyle, and that order must hold because rowPanel
 * only exists after initComponents. setRows clears and refills the inner content panel, and
 * getComponentList reads back what that panel holds. The collapsible state is only stored for
 * callers.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.taxcloud.model.AttachmentMode;
import com.beltavia.taxcloud.model.AttachmentMode.CollapsibleState;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A row that lays out span-sized components side by side.
 */
public class ComponentListPanel extends JPanel implements ComponentListHolder, RowContainer {
    
    /**
     * Kept only for the getter and setter; nothing in this class reads it to change the layout or
     * visibility.
     */
    private AttachmentMode.CollapsibleState state;

    private static final Logger logger = LoggerFactory.getLogger(ComponentListPanel.class.getName());
    /**
     * Creates new form ComponentListPanel
     */
    public ComponentListPanel() {
        initComponents();
        initStyle();
    }
    
    @Override
    public CollapsibleState getState() {
        return state;
    }

    @Override
    public void setState(CollapsibleState state) {
        this.state = state;
    }

    /**
     * Only rowPanel is made opaque; the component and content panels inside it are transparent, so
     * the footer color shows behind the placed items.
     */
    private void initStyle() {
        rowPanel.setOpaque(true);
        rowPanel.setBackground(ColorPalette.getInstance().getColor(ColorRole.COLLAPSIBLE_PANE_FOOTER));
    }
    
    @Override
    public JComponent asComponent() {
        return this;
    }
    
    @Override
    public void setRows(List<SpanProvider> rows) {
        // Clearing first makes each call replace the row rather than append to it.
        contentPanel.removeAll();
        int column = 1;
        final CellConstraints cc = new CellConstraints();
        for (SpanProvider span : rows) {
            int spanCount = span.getSpan();
            // each span unit takes a column plus the gap column between units.
            int spanJustified = spanCount + (spanCount - 1);
            // Labels in this row are switched to the footer text style before they are placed.
            if (span instanceof LabelPanel) {
                LabelPanel label = (LabelPanel)span;
                label.getLabel().setFontKey(TextStyle.COLLAPSIBLE_PANE_FOOTER);
            }
            contentPanel.add((JComponent)span, cc.xyw(column, 1, spanJustified));
            column += spanJustified;
            column++; // for space.
        }
        // Needed so the layout is recomputed after the children were swapped.
        contentPanel.revalidate();
    }
    
    @Override
    public List<Component> getComponentList() {
        List<Component> components = new ArrayList<>();
        for(Component component : contentPanel.getComponents()) {
            components.add(component);
        }
        return components;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
	private void initComponents() {

        viewPanel = new JPanel();
        topLinePanel = new JPanel();
        rowPanel = new JPanel();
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
                "fill:default, default"));

            //======== topLinePanel ========
            {
                // A 4dlu band with a 1-pixel bottom border draws the divider line above the row.
                topLinePanel.setBorder(new MatteBorder(0, 0, 1, 0, new java.awt.Color(218, 218, 218)));
                topLinePanel.setOpaque(false);
                topLinePanel.setName("panelTopLine");
                topLinePanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "fill:4dlu"));
            }
            viewPanel.add(topLinePanel, cc.xy(1, 1));

            //======== rowPanel ========
            {
                rowPanel.setBorder(null);
                rowPanel.setName("panelRow");
                // Fixed 16dlu margins flank the content, and the row is at least 34dlu tall, or
                // taller when its content prefers more.
                rowPanel.setLayout(new FormLayout(
                    "16dlu, 1dlu:grow, 16dlu",
                    "[34dlu,pref]"));

                //======== componentPanel ========
                {
                    componentPanel.setOpaque(false);
                    componentPanel.setName("panelComponent");
                    componentPanel.setLayout(new FormLayout(
                        "1dlu:grow",
                        "default:grow"));

                    //======== contentPanel ========
                    {
                        contentPanel.setOpaque(false);
                        contentPanel.setName("panelContent");
                        // Twelve growing unit columns separated by eleven related-gap columns, 23
                        // columns in all, which is the grid that setRows counts through.
                        contentPanel.setLayout(new FormLayout(
                            "11*(1dlu:grow, $rgap), 1dlu:grow",
                            "fill:pref:grow"));
                    }
                    componentPanel.add(contentPanel, cc.xy(1, 1));
                }
                rowPanel.add(componentPanel, cc.xy(2, 1));
            }
            viewPanel.add(rowPanel, cc.xy(1, 2));
        }
        add(viewPanel, cc.xy(1, 1));
    }

    // Variables declaration//GEN-BEGIN:variables
    private JPanel viewPanel;
    private JPanel topLinePanel;
    private JPanel rowPanel;
    private JPanel componentPanel;
    private JPanel contentPanel;
    // End of variables declaration//GEN-END:variables
}
