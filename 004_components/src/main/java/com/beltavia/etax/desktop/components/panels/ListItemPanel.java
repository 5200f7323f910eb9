/*
 * Shows one clickable list row with an optional icon, three text labels and a context-menu button,
 * and runs actions taken from an OptionGroup. A row click, or space while the panel has focus,
 * runs the group's selected option. The context button opens a popup built from all of the group's
 * options and closes it on the next press. A 2-pixel frame serves as the highlight on focus or
 * mouse press, and hovering changes the row background and cursor. setMenuProvider must be called
 * before any action, since the group is used without a null check.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.OptionGroup;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.button.ContextMenuButton;
import com.beltavia.etax.desktop.components.button.ListItemButton;
import com.beltavia.etax.desktop.components.button.PopupMenu;
import com.beltavia.etax.desktop.components.icon.base.ComponentIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ArchiveIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ChevronDownIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ChevronUpIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ExportIcon;
import com.beltavia.etax.desktop.components.icon.shapes.FileIcon;
import com.beltavia.etax.desktop.components.icon.shapes.PencilIcon;
import com.beltavia.etax.desktop.components.icon.shapes.RefreshIcon;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListItemPanel extends JPanel implements ComponentMarker {

    private static final Logger logger = LoggerFactory.getLogger(ListItemPanel.class.getName());
    /**
     * Supplies both the action that activate runs and the popup entries; null until
     * setMenuProvider is called.
     */
    private OptionGroup menuProvider;
    /**
     * Non-null only while a popup built by togglePopupMenu is open; the toggle checks it to choose
     * between opening and closing.
     */
    private PopupMenu popupMenu;

    public ListItemPanel() {
        initComponents();
        applyColors();
    }

    public void setMenuProvider(OptionGroup menuProvider) {
        this.menuProvider = menuProvider;
    }

    /**
     * Picks an icon by case-insensitive substring, checking in a fixed order so the first match
     * wins: "edit_delete" gets the pencil, not the archive icon. A null or unmatched ident falls
     * through to the file icon.
     */
    private ComponentIcon iconFor(String ident) {
        if (StringUtils.containsIgnoreCase(ident, "edit")) {
            return new PencilIcon();
        } else if (StringUtils.containsIgnoreCase(ident, "delete")) {
            return new ArchiveIcon();
        } else if (StringUtils.containsIgnoreCase(ident, "move_up")) {
            return new ChevronUpIcon();
        } else if (StringUtils.containsIgnoreCase(ident, "move_down")) {
            return new ChevronDownIcon();
        } else if (StringUtils.containsIgnoreCase(ident, "export")) {
            return new ExportIcon();
        } else if (StringUtils.containsIgnoreCase(ident, "extend")) {
            return new RefreshIcon();
        } else {
            return new FileIcon();
        }
    }

    /**
     * Clears the placeholder texts set in initComponents and applies theme colors. The row starts
     * with its frame unhighlighted and the icon panel hidden until setIcon supplies an icon.
     */
    private void applyColors() {
        Color textColor = ColorPalette.getInstance().getColor(ColorRole.LIST_ITEM_TEXT);
        iconLabel.setText(null);
        primaryLabel.setForeground(textColor);
        secondaryLabel1.setForeground(textColor);
        secondaryLabel2.setForeground(textColor);
        contextMenuButton.setText(null);
        contextMenuButton.setIcon(ComponentFactory.createMailIcon());
        contextMenuButton.setForeground(textColor);
        rowPanel.setOpaque(true);
        rowPanel.setBackground(ColorPalette.getInstance().getColor(ColorRole.LIST_ITEM));
        updateBorder(false);
        iconPanel.setVisible(false);
    }

    /**
     * A null icon only hides the panel; the label keeps whatever icon it had before.
     */
    public void setIcon(ComponentIcon icon) {
        if(icon != null) {
            iconLabel.setText(null);
            iconLabel.setIcon(icon);
            iconPanel.setVisible(true);
        } else {
            iconPanel.setVisible(false);
        }
    }

    public ScalableLabel getPrimaryLabel() {
        return primaryLabel;
    }

    public ScalableLabel getSecondaryLabel1() {
        return secondaryLabel1;
    }

    public ScalableLabel getSecondaryLabel2() {
        return secondaryLabel2;
    }

    /**
     * Builds a new 2-pixel LineBorder on each call. When not highlighted it uses the row's normal
     * background color, so the frame blends in; when highlighted it uses the text color.
     */
    private void updateBorder(boolean highLighted) {
        Color color = highLighted ? ColorPalette.getInstance().getColor(ColorRole.LIST_ITEM_TEXT) : ColorPalette.getInstance().getColor(ColorRole.LIST_ITEM);
        LineBorder b = new LineBorder(color, 2);
        borderPanel.setBorder(b);
    }

    /**
     * Switches the row to the rollover color and changes the cursor; onMouseExited reverses both.
     */
    private void onMouseEntered(MouseEvent e) {
        rowPanel.setBackground(ColorPalette.getInstance().getColor(ColorRole.LIST_ITEM_ROLLOVER));
        ComponentFactory.setWaitCursor(this);
    }

    private void onMouseExited(MouseEvent e) {
        ComponentFactory.setDefaultCursor(this);
        rowPanel.setBackground(ColorPalette.getInstance().getColor(ColorRole.LIST_ITEM));
    }

    /**
     * Press and release only toggle the frame; the action itself runs on click.
     */
    private void onMousePressed(MouseEvent e) {
        updateBorder(true);
    }

    private void onMouseReleased(MouseEvent e) {
        updateBorder(false);
    }

    private void onMouseClicked(MouseEvent e) {
        activate();
    }

    private void onFocusLost(FocusEvent e) {
        updateBorder(false);
        // Invalidate and repaint make the new border show right away instead of waiting for some
        // later layout or paint.
        invalidate();
        repaint();
    }

    private void onFocusGained(FocusEvent e) {
        updateBorder(true);
        invalidate();
        repaint();
    }

    /**
     * Only space activates. The listener sits on this panel, so the key works only while the panel
     * itself has focus.
     */
    private void onKeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_SPACE) {
            activate();
        }
    }

    /**
     * Runs the option the group reports as selected, not one bound to this row. It throws if no
     * provider was set or if getSelected returns null.
     */
    private void activate() {
        menuProvider.getSelected().execute();
    }

    private void onContextMenuClicked(ActionEvent e) {
        togglePopupMenu();
    }

    /**
     * The popup is rebuilt from the current options each time it opens and thrown away on close,
     * so changes to the options appear on the next open. Each button shows the option's value,
     * takes its icon from the option's label, and calls that option's execute when pressed.
     */
    private void togglePopupMenu() {
        if (popupMenu == null) {
            popupMenu = new PopupMenu();
            for (SelectableOption option : menuProvider.getOptions()) {
                ContextMenuButton menuButton = ComponentFactory.createIconLabel(iconFor(option.getLabel()), option.getValue());
                menuButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        option.execute();
                    }
                });
                popupMenu.addItem(menuButton);
            }
            // Anchored at the top-left corner of the context button.
            popupMenu.show(contextMenuButton, 0, 0);
        } else {
            // Hiding the popup and dropping the reference make the next press build a new one.
            popupMenu.hide();
            popupMenu = null;
        }
    }

    private void initComponents() {
        rowPanel = new JPanel();
        borderPanel = new JPanel();
        contentPanel = new JPanel();
        iconPanel = new JPanel();
        iconLabel = new JLabel();
        primaryLabel = new ScalableLabel();
        secondaryLabel1 = new ScalableLabel();
        secondaryLabel2 = new ScalableLabel();
        contextMenuButton = new ListItemButton();
        CellConstraints cc = new CellConstraints();

        //======== this ========
        setBackground(Color.white);
        setName("this");
        // Focus changes drive the frame highlight; the row's mouse listener covers only hover,
        // press and click.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                onFocusGained(e);
            }
            @Override
            public void focusLost(FocusEvent e) {
                onFocusLost(e);
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                onKeyPressed(e);
            }
        });
        // Row 1 is at least 36dlu high, and the line-gap row 2 leaves space below each item.
        setLayout(new FormLayout(
                "1dlu:grow",
                "fill:[36dlu,default], $lgap"));

        //======== rowPanel ========
        {
            rowPanel.setBackground(new Color(255, 204, 204));
            rowPanel.setName("panelComponent");
            // Mouse tracking is attached to rowPanel, the area whose background changes on hover.
            rowPanel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    onMouseClicked(e);
                }
                @Override
                public void mouseEntered(MouseEvent e) {
                    onMouseEntered(e);
                }
                @Override
                public void mouseExited(MouseEvent e) {
                    onMouseExited(e);
                }
                @Override
                public void mousePressed(MouseEvent e) {
                    onMousePressed(e);
                }
                @Override
                public void mouseReleased(MouseEvent e) {
                    onMouseReleased(e);
                }
            });
            rowPanel.setLayout(new FormLayout(
                    "1dlu:grow",
                    "fill:default:grow"));

            //======== borderPanel ========
            {
                borderPanel.setBorder(new LineBorder(Color.black, 2));
                borderPanel.setOpaque(false);
                borderPanel.setName("panelWithBorder");
                borderPanel.setLayout(new FormLayout(
                        "1dlu:grow",
                        "fill:default:grow"));

                //======== contentPanel ========
                {
                    // Adds 16dlu of empty space on the left only, before the icon column.
                    contentPanel.setBorder(Borders.createEmptyBorder("0px, 16dlu, 0px, 0dlu"));
                    contentPanel.setDoubleBuffered(false);
                    contentPanel.setBackground(new Color(255, 153, 255));
                    contentPanel.setOpaque(false);
                    contentPanel.setName("panelContent");
                    // 24 columns: column 1 holds the icon, columns 2 to 22 are 11 growing columns
                    // at even indexes with gap columns between them, and column 24 holds the
                    // context button. The primary label covers columns 2-6 (3 growing columns),
                    // and each secondary label covers 4 growing columns (8-14 and 16-22). Gap
                    // columns 7, 15 and 23 keep them apart.
                    contentPanel.setLayout(new FormLayout(
                            "default, 11*(1dlu:grow, $rgap), [36dlu,default]",
                            "fill:default:grow"));

                    //======== iconPanel ========
                    {
                        iconPanel.setOpaque(false);
                        iconPanel.setName("panelIcon");
                        // The icon cell is at least 32 pixels wide and is followed by a fixed
                        // 14dlu gap before the labels.
                        iconPanel.setLayout(new FormLayout(
                                "[32px,default], 14dlu",
                                "fill:default:grow"));

                        //---- iconLabel ----
                        iconLabel.setText("icon");
                        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
                        iconLabel.setName("labelIcon");
                        iconPanel.add(iconLabel, cc.xy(1, 1));
                    }
                    contentPanel.add(iconPanel, cc.xy(1, 1));

                    //---- primaryLabel ----
                    primaryLabel.setText("[Primary]");
                    primaryLabel.setFontSize(TextStyle.DEFAULT);
                    primaryLabel.setName("labelPrimary");
                    contentPanel.add(primaryLabel, cc.xywh(2, 1, 5, 1));

                    //---- secondaryLabel1 ----
                    secondaryLabel1.setText("[Secondary-1]");
                    secondaryLabel1.setFontSize(TextStyle.DEFAULT);
                    secondaryLabel1.setName("labelSecondary1");
                    contentPanel.add(secondaryLabel1, cc.xywh(8, 1, 7, 1));

                    //---- secondaryLabel2 ----
                    secondaryLabel2.setText("[Secondary-2]");
                    secondaryLabel2.setFontSize(TextStyle.DEFAULT);
                    secondaryLabel2.setName("labelSecondary2");
                    contentPanel.add(secondaryLabel2, cc.xywh(16, 1, 7, 1));

                    //---- contextMenuButton ----
                    contextMenuButton.setText("[ ... ]");
                    contextMenuButton.setHorizontalAlignment(SwingConstants.TRAILING);
                    contextMenuButton.setName("buttonContextMenu");
                    contextMenuButton.addActionListener(e -> onContextMenuClicked(e));
                    // Column 24, the last column, keeps the button at the trailing edge after all
                    // label columns.
                    contentPanel.add(contextMenuButton, cc.xy(24, 1));
                }
                borderPanel.add(contentPanel, cc.xy(1, 1));
            }
            rowPanel.add(borderPanel, cc.xy(1, 1));
        }
        add(rowPanel, cc.xy(1, 1));
    }

    private JPanel rowPanel;
    private JPanel borderPanel;
    private JPanel contentPanel;
    private JPanel iconPanel;
    private JLabel iconLabel;
    private ScalableLabel primaryLabel;
    private ScalableLabel secondaryLabel1;
    private ScalableLabel secondaryLabel2;
    private ListItemButton contextMenuButton;
}
