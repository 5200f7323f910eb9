package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.button.IconButton;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.taxcloud.domain.model.Attachment;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SectionPanel extends JPanel implements ComponentListHolder, Checkable, SpanProvider,
    com.beltavia.etax.desktop.components.widgets.Checkable {
    private static final Logger LOGGER = LoggerFactory.getLogger(SectionPanel.class.getName());

    private String title;

    public String getTitle() {
        return title;
    }

    public SectionPanel() {
        enabled = true;
        initComponents();
        applyDefaults();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean isChecked2() {
        return enabled;
    }

    @Override
    public void setChecked(boolean enable) {
        enabled = enable;
    }

    private boolean enabled;

    private void applyDefaults() {
        headerLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_TITLE));
        descriptionLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_SUBTITLE));

        helpButton.setText(null);
        helpButton.setIcon(ComponentFactory.createInfoIcon());
        helpButton.setVisible(false);

        headerLine.setVisible(false);
        footerLine.setVisible(false);
    }

    @Override
    public void check() {
        marginPanel.setVisible(false);
        checked = true;
    }

    @Override
    public void uncheck() {
        marginPanel.setVisible(true);
        checked = false;
    }

    private boolean marginVisible;
    private boolean checked;
    @Override
    public boolean isChecked() {
        return checked;
    }

    public void setMarginVisible(boolean visible) {
        marginPanel.setVisible(visible);
        marginVisible = visible;
    }

    private String headerText;

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String text) {
        headerText = text;
        headerLabel.setText(text);
        headerPanel.setVisible(StringUtils.isNotBlank(text));
    }

    public StyledTextPane getHeaderLabel() {
        return headerLabel;
    }

    public JPanel getHeaderPanel() {
        return headerPanel;
    }

    private String descriptionText;

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String text) {
        descriptionText = text;
        descriptionLabel.setText(text);
        descriptionPanel.setVisible(StringUtils.isNotBlank(text));
    }

    public StyledTextPane getDescriptionLabel() {
        return descriptionLabel;
    }

    public JPanel getDescriptionPanel() {
        return descriptionPanel;
    }

    private Attachment selection;

    public Attachment getSelection() {
        return selection;
    }

    public void setSelection(Attachment model) {
        selection = model;
        helpButton.setVisible(model != null);
    }

    @Override
    public List<Component> getComponentList() {
        List<Component> list = new ArrayList();
        Component[] array = contentPanel.getComponents();
        for (Component component : array) {
            list.add(component);
        }
        return list;
    }

    public void setContentComponents(List<JComponent> list) {
        contentPanel.removeAll();
        for (JComponent component : list) {
            contentPanel.add(component);
        }
        contentPanel.revalidate();
    }

    class SectionGroup {
        private CardListPanel header;
        private List<CardListPanel> items;
        private boolean expanded;

        public SectionGroup(CardListPanel header) {
            this.header = header;
            this.items = new ArrayList<CardListPanel>();
        }

        public CardListPanel getHeader() {
            return header;
        }

        public CardListPanel getLastItem() {
            return getItems().get(getItems().size() - 1);
        }

        public List<CardListPanel> getItems() {
            return items;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expand) {
            expanded = expand;

            for (CardListPanel item : items) {
                item.setChecked(expand);
                item.setVisible(expand);
            }

            contentPanel.revalidate();
        }
    }

    private List<SectionGroup> groups = new ArrayList<SectionGroup>();

    private void groupComponents(Component[] array) {
        groups.clear();

        for (Component component : array) {
            if (component instanceof CardListPanel) {
                final CardListPanel listItem = (CardListPanel) component;
                // an editing item starts a new group, the following items belong to it
                if (listItem.isEditing()) {
                    groups.add(new SectionGroup(listItem));
                } else {
                    // TODO: exception hier falls keine Gruppe offen ist.
                    groups.get(groups.size() - 1).getItems().add(listItem);
                }
            }
        }
    }

    private boolean expanded;

    public boolean isExpanded() {
        return expanded;
    }

    public void openGroups() {
        expanded = true;
        headerLine.setVisible(true);
        footerLine.setVisible(!containsSeparator());

        groupComponents(contentPanel.getComponents());

        int index = 0;
        for (final SectionGroup group : groups) {
            if (index > 0) {
                group.getHeader().setHeaderIconVisible(true);
            }

            if (group.getItems().size() > 0) {
                group.getLastItem().setBottomLineVisible(false);
            }

            SelectableOption toggle = new SelectableOption("TOGGLE", null) {
                @Override
                public void execute() {
                    group.setExpanded(!group.isExpanded());
                }
            };

            group.getHeader().setActionHandler(toggle);
            index++;
        }
    }

    public void removeFlaggedItems() {
        List<Component> list = new ArrayList<Component>();
        Component[] array = contentPanel.getComponents();

        for (Component component : array) {
            if (component instanceof CollapsiblePane) {
                final CollapsiblePane pane = (CollapsiblePane) component;

                if (pane.isBlank()) {
                    list.add(pane);
                }
            }
        }

        for (Component component : list) {
            contentPanel.remove(component);
        }

        // panes after the first visible one get a separator
        boolean firstVisible = true;
        Component[] array2 = contentPanel.getComponents();
        for (Component component : array2) {
            if (component instanceof CollapsiblePane) {
                final CollapsiblePane pane = (CollapsiblePane) component;
                pane.setSeparatorVisible(!firstVisible);

                if (pane.isVisible()) {
                    firstVisible = false;
                }
            }
        }
    }

    private boolean containsSeparator() {
        Component[] list = contentPanel.getComponents();
        for (Component component : list) {
            if (component instanceof ComponentListPanel) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addNotify() {
        super.addNotify();

        if (expanded) {
            for (SectionGroup group : groups) {
                group.setExpanded(false);
            }
        }
    }

    public void setLinesVisible(boolean linesVisible) {
        headerLine.setVisible(linesVisible);
        footerLine.setVisible(linesVisible);
    }

    private ComponentOption listener;

    public void setListener(ComponentOption listener) {
        this.listener = listener;
    }

    private void onHelpClicked(ActionEvent e) {
        if (selection != null && listener != null) {
            listener.setModel(selection);
            listener.setComponent(helpButton);
            listener.execute();
        }
    }

    private int depth;
    @Override
    public int getSpan() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void addItem(RowContainer item) {
        contentPanel.add((JComponent) item);
        contentPanel.revalidate();
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        componentPanel = new JPanel();
        marginPanel = new JPanel();
        headerPanel = new JPanel();
        headerLabel = new StyledTextPane();
        helpButton = new IconButton();
        descriptionPanel = new JPanel();
        descriptionLabel = new StyledTextPane();
        contentHolder = new JPanel();
        headerLine = new JPanel();
        contentPanel = new JPanel();
        footerLine = new JPanel();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        setLayout(new FormLayout(
            "1dlu:grow",
            "top:pref"));

        //======== componentPanel ========
        {
            componentPanel.setBackground(new Color(204, 204, 255));
            componentPanel.setOpaque(false);
            componentPanel.setName("panelComponent");
            componentPanel.setLayout(new FormLayout(
                "1dlu:grow",
                "2*(default), top:pref, fill:default"));

            //======== marginPanel ========
            {
                marginPanel.setBackground(new Color(204, 204, 255));
                marginPanel.setOpaque(false);
                marginPanel.setName("panelMarginTop");
                marginPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "24dlu"));
            }
            componentPanel.add(marginPanel, cc.xy(1, 1));

            //======== headerPanel ========
            {
                headerPanel.setOpaque(false);
                headerPanel.setName("panelHeader");
                headerPanel.setLayout(new FormLayout(
                    "default, $rgap, pref",
                    "default"));

                //---- headerLabel ----
                headerLabel.setText("Pane Header sample");
                headerLabel.setOpaque(false);
                headerLabel.setAlignment(TextStyle.HEADING);
                headerLabel.setEditable(false);
                headerLabel.setFocusable(false);
                headerLabel.setName("textHeader");
                headerPanel.add(headerLabel, cc.xy(1, 1));

                //---- helpButton ----
                helpButton.setText("icon");
                helpButton.setName("buttonContextHelp");
                helpButton.addActionListener(e -> onHelpClicked(e));
                headerPanel.add(helpButton, cc.xy(3, 1));
            }
            componentPanel.add(headerPanel, cc.xy(1, 2));

            //======== descriptionPanel ========
            {
                descriptionPanel.setOpaque(false);
                descriptionPanel.setName("panelDescription");
                descriptionPanel.setLayout(new FormLayout(
                    "default",
                    "top:pref"));

                //---- descriptionLabel ----
                descriptionLabel.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur a nisl tincidunt quam varius pulvinar vitae in ex. Donec nunc sapien, posuere sit amet ligula luctus, eleifend maximus nisi.");
                descriptionLabel.setAlignment(TextStyle.SUBHEADING);
                descriptionLabel.setFocusable(false);
                descriptionLabel.setEditable(false);
                descriptionLabel.setOpaque(false);
                descriptionLabel.setName("textDescription");
                descriptionPanel.add(descriptionLabel, cc.xy(1, 1));
            }
            componentPanel.add(descriptionPanel, cc.xy(1, 3));

            //======== contentHolder ========
            {
                contentHolder.setBackground(Color.white);
                contentHolder.setName("panelContentHolder");
                contentHolder.setLayout(new FormLayout(
                    "1dlu:grow",
                    "fill:default, top:pref, fill:default"));

                //======== headerLine ========
                {
                    headerLine.setBorder(new MatteBorder(1, 0, 0, 0, new Color(218, 218, 218)));
                    headerLine.setBackground(Color.white);
                    headerLine.setName("panelHeaderLine");
                    headerLine.setLayout(new FormLayout(
                        "1dlu:grow",
                        "3dlu"));
                }
                contentHolder.add(headerLine, cc.xy(1, 1));

                //======== contentPanel ========
                {
                    contentPanel.setBackground(new Color(255, 204, 204));
                    contentPanel.setName("panelContent");
                    contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
                }
                contentHolder.add(contentPanel, cc.xy(1, 2));

                //======== footerLine ========
                {
                    footerLine.setBorder(new MatteBorder(0, 0, 1, 0, new Color(218, 218, 218)));
                    footerLine.setBackground(Color.white);
                    footerLine.setName("panelFooterLine");
                    footerLine.setLayout(new FormLayout(
                        "1dlu:grow",
                        "fill:4dlu"));
                }
                contentHolder.add(footerLine, cc.xy(1, 3));
            }
            componentPanel.add(contentHolder, cc.xy(1, 4));
        }
        add(componentPanel, cc.xy(1, 1));
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel componentPanel;
    private JPanel marginPanel;
    private JPanel headerPanel;
    private StyledTextPane headerLabel;
    private IconButton helpButton;
    private JPanel descriptionPanel;
    private StyledTextPane descriptionLabel;
    private JPanel contentHolder;
    private JPanel headerLine;
    private JPanel contentPanel;
    private JPanel footerLine;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
