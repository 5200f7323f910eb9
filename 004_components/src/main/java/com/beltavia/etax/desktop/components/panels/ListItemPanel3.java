/*
 * Renders one list row with an optional icon, a primary label, two smaller secondary labels and a
 * menu button, nested inside rowPanel, borderPanel and contentPanel. The constructor builds the
 * Swing tree and then applies palette colors, which replace the placeholder texts and colors set
 * while building. Clicking the row, or pressing space while the panel has focus, runs the
 * provider's selected option. The menu button toggles a popup that lists every provider option,
 * and each entry runs its option when chosen. Focus and mouse press switch a 2-pixel border
 * between the text color and the row color to show highlighting.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.OptionGroup;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.icon.base.ComponentIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ArchiveIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ChevronDownIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ChevronUpIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ExportIcon;
import com.beltavia.etax.desktop.components.icon.shapes.FileIcon;
import com.beltavia.etax.desktop.components.icon.shapes.PencilIcon;
import com.beltavia.etax.desktop.components.icon.shapes.RefreshIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;
import com.beltavia.etax.desktop.components.button.ContextMenuButton;
import com.beltavia.etax.desktop.components.button.ListItemButton;
import com.beltavia.etax.desktop.components.button.PopupMenu;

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

/**
 * A panel to display a row of key-values, for example, in a list. It contains
 * small font sized labels and a button to call the context menu with the
 * options for each row.
 */
public class ListItemPanel3 extends JPanel implements ComponentMarker {
	private static final Logger logger = LoggerFactory
			.getLogger(ListItemPanel3.class.getName());

	/**
	 * Source of both the selected option and the popup entries; it stays null until setProvider is
	 * called, and activation or opening the popup needs it set.
	 */
	private OptionGroup provider;

	/**
	 * Non-null exactly while the popup is open; togglePopup uses this as its open/closed state.
	 */
	private PopupMenu popup;

	private JPanel rowPanel;

	private JPanel borderPanel;

	private JPanel contentPanel;

	private JPanel iconPanel;

	private JLabel iconLabel;

	private ScalableLabel primaryLabel;

	private ScalableLabel secondary1Label;

	private ScalableLabel secondary2Label;

	private ListItemButton menuButton;

	/**
	 * Constructor
	 */
	public ListItemPanel3() {
		// initComponents must run first, because applyTheme dereferences every field it creates.
		initComponents();
		applyTheme();
	}

	/**
	 * Set the option list provider
	 * 
	 * @param provider the provider to set
	 */
	public void setProvider(OptionGroup provider) {
		this.provider = provider;
	}

	/**
	 * Creates a generic icon according to the text
	 * 
	 * @param text is used to detect the icon appropriate to use as a generic
	 * icon.
	 * @return the created instance according to the text.
	 */
	private ComponentIcon createIcon(String text) {
		// Checks run in this order and the first match wins, so a label such as "edit_export" gets
		// the pencil; a null or unmatched label falls through to the file icon, since
		// containsIgnoreCase returns false for null.
		if (StringUtils.containsIgnoreCase(text, "edit")) {
			return new PencilIcon();
		}
		if (StringUtils.containsIgnoreCase(text, "delete")) {
			return new ArchiveIcon();
		}
		if (StringUtils.containsIgnoreCase(text, "move_up")) {
			return new ChevronUpIcon();
		}
		if (StringUtils.containsIgnoreCase(text, "move_down")) {
			return new ChevronDownIcon();
		}
		if (StringUtils.containsIgnoreCase(text, "export")) {
			return new ExportIcon();
		}
		if (StringUtils.containsIgnoreCase(text, "extend")) {
			return new RefreshIcon();
		}
		return new FileIcon();
	}

	/**
	 * Applies the theme to this component
	 */
	private void applyTheme() {
		Color fontColor = ColorPalette.getInstance()
				.getColor(ColorPalette.ColorRole.LIST_ITEM_TEXT);

		// Clears the "icon" placeholder text so only an icon image ever shows.
		iconLabel.setText(null);

		primaryLabel.setForeground(fontColor);
		secondary1Label.setForeground(fontColor);
		secondary2Label.setForeground(fontColor);

		menuButton.setText(null);
		// Swaps the "[ ... ]" placeholder text for an icon, so the button shows no text.
		menuButton.setIcon(ComponentFactory.createMailIcon());
		menuButton.setForeground(fontColor);

		rowPanel.setOpaque(true);
		// Overrides the placeholder pink background given in initComponents with the palette row
		// color.
		rowPanel.setBackground(
				ColorPalette.getInstance().getColor(ColorPalette.ColorRole.LIST_ITEM));

		// Starts with the border in the row color, so it blends into the resting row.
		setHighlighted(false);

		// Hidden until setIcon receives a non-null icon, so the labels start at column 1 of the
		// free space.
		iconPanel.setVisible(false);
	}

	/**
	 * Sets and displays a new icon on the left side
	 * 
	 * @param icon the icon image to display
	 */
	public void setIcon(ComponentIcon icon) {
		if (icon != null) {
			// Clears text again in case a caller set some on the label before.
			iconLabel.setText(null);
			iconLabel.setIcon(icon);
			iconPanel.setVisible(true);

		} else {
			iconPanel.setVisible(false);
		}
	}

	/**
	 * @return the primaryLabel
	 */
	public ScalableLabel getPrimaryLabel() {
		return primaryLabel;
	}

	/**
	 * @return the secondary1Label
	 */
	public ScalableLabel getSecondary1Label() {
		return secondary1Label;
	}

	/**
	 * @return the secondary2Label
	 */
	public ScalableLabel getSecondary2Label() {
		return secondary2Label;
	}

	/**
	 * Changes the item highlight
	 * 
	 * @param highlighted to highlights the item.
	 */
	private void setHighlighted(boolean highlighted) {
		// The border is always 2 pixels wide; only its color changes, which keeps the layout from
		// shifting. When not highlighted it takes the same palette color as the resting row
		// background.
		Color color = highlighted
				? ColorPalette.getInstance().getColor(ColorPalette.ColorRole.LIST_ITEM_TEXT)
				: ColorPalette.getInstance().getColor(ColorPalette.ColorRole.LIST_ITEM);
		LineBorder border = new LineBorder(color, 2);
		borderPanel.setBorder(border);
	}

	private void onMouseEntered(MouseEvent evt) {
		// Rollover background is undone in onMouseExited, which restores the plain row color.
		rowPanel.setBackground(ColorPalette.getInstance()
				.getColor(ColorPalette.ColorRole.LIST_ITEM_ROLLOVER));

		// The cursor changed here is put back by ComponentFactory.setDefaultCursor when the mouse
		// leaves.
		ComponentFactory.setWaitCursor(this);
	}

	private void onMouseExited(MouseEvent evt) {
		ComponentFactory.setDefaultCursor(this);

		rowPanel.setBackground(
				ColorPalette.getInstance().getColor(ColorPalette.ColorRole.LIST_ITEM));
	}

	private void onMousePressed(MouseEvent evt) {
		// Press and release bracket the highlight, so the border shows only while the button is
		// held down.
		setHighlighted(true);
	}

	private void onMouseReleased(MouseEvent evt) {
		setHighlighted(false);
	}

	private void onMouseClicked(MouseEvent evt) {
		activate();

	}

	/**
	 * Executes the selected option of the provider
	 */
	private void activate() {
		// Runs whatever option the provider reports as selected, not an option tied to this row.
		provider.getSelected().execute();
	}

	/**
	 * Display the context-dependent popup menu options for each item
	 */
	private void togglePopup() {
		// toggle popup
		if (popup == null) {
			// Entries are rebuilt from provider.getOptions() on each opening, so changes to the
			// options appear the next time the popup is opened.
			popup = new PopupMenu();

			for (final SelectableOption option : provider.getOptions()) {
				// icon with label
				ContextMenuButton item = ComponentFactory.createIconLabel(
						createIcon(option.getLabel()), option.getValue());
				item.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						option.execute();
					}
				});

				popup.addItem(item);
			}
			// Shown at offset 0,0 of the menu button, which places the popup at the button's
			// top-left corner.
			popup.show(menuButton, 0, 0);

		} else {
			// The popup is dropped, not kept, so the next toggle opens a new one.
			popup.hide();
			popup = null;
		}
	}

	private void onFocusLost(FocusEvent evt) {
		setHighlighted(false);
		// invalidate and repaint make the new border take effect at once.
		invalidate();
		repaint();
	}

	private void onMenuButtonClicked(ActionEvent evt) {
		togglePopup();
	}

	// we have focus
	private void onFocusGained(FocusEvent evt) {
		setHighlighted(true);
		invalidate();
		repaint();
	}

	private void onKeyPressed(KeyEvent evt) {
		// Only space activates; the listener is on this panel, so it fires only while the panel
		// itself holds focus.
		if (evt.getKeyCode() == KeyEvent.VK_SPACE) {
			activate();
		}
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * form.
	 */
	private void initComponents() {
		rowPanel = new JPanel();
		borderPanel = new JPanel();
		contentPanel = new JPanel();
		iconPanel = new JPanel();
		iconLabel = new JLabel();
		primaryLabel = new ScalableLabel();
		secondary1Label = new ScalableLabel();
		secondary2Label = new ScalableLabel();
		menuButton = new ListItemButton();
		CellConstraints cc = new CellConstraints();

		// ======== this ========
		setBackground(Color.white);
		setName("this");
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
		// One column that fills the width; the first row is at least 36dlu high and the second row
		// is a line gap below the item.
		setLayout(new FormLayout("1dlu:grow", "fill:[36dlu,default], $lgap"));

		// ======== rowPanel ========
		{
			// Placeholder color, replaced by the palette color in applyTheme.
			rowPanel.setBackground(new Color(255, 204, 204));
			rowPanel.setName("panelComponent");
			// Mouse handling sits on rowPanel, not on this panel, so hover, press and click cover
			// only the row area above the trailing gap.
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
			rowPanel.setLayout(new FormLayout("1dlu:grow", "fill:default:grow"));

			// ======== borderPanel ========
			{
				// The initial black border is replaced by setHighlighted(false), which applyTheme
				// calls.
				borderPanel
						.setBorder(new LineBorder(Color.black, 2));
				borderPanel.setOpaque(false);
				borderPanel.setName("panelWithBorder");
				borderPanel.setLayout(new FormLayout("1dlu:grow",
						"fill:default:grow"));

				// ======== contentPanel ========
				{
					contentPanel.setBorder(
							Borders.createEmptyBorder("0px, 12dlu, 0px, 0dlu"));
					contentPanel.setDoubleBuffered(false);
					contentPanel.setBackground(new Color(255, 153, 255));
					contentPanel.setOpaque(false);
					contentPanel.setName("panelContent");
					// There are 20 columns: column 1 holds the icon, columns 2 to 11 are five
					// grow/gap pairs, columns 12 and 13 grow, column 14 is 8dlu, column 15 is a
					// gap, columns 16 and 17 grow, column 18 is 8dlu, column 19 is a gap and
					// column 20 is at least 36dlu for the button.
					contentPanel.setLayout(new FormLayout(
							"default, 5*(1dlu:grow, $rgap), 2*(1dlu:grow), 8dlu, $rgap, 2*(1dlu:grow), 8dlu, $rgap, [36dlu,default]",
							"fill:default:grow"));

					// ======== iconPanel ========
					{
						iconPanel.setOpaque(false);
						iconPanel.setName("panelIcon");
						// The icon cell is at least 32px wide, followed by a fixed 14dlu space
						// before the labels.
						iconPanel.setLayout(new FormLayout("[32px,default], 14dlu",
								"fill:default:grow"));

						// ---- iconLabel ----
						iconLabel.setText("icon");
						iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
						iconLabel.setName("labelIcon");
						iconPanel.add(iconLabel, cc.xy(1, 1));
					}
					contentPanel.add(iconPanel, cc.xy(1, 1));

					// ---- primaryLabel ----
					primaryLabel.setText("[Primary]");
					primaryLabel.setFontSize(TextStyle.DEFAULT);
					primaryLabel.setName("labelPrimary");
					// Spans columns 2 to 10 and stops before the gap in column 11.
					contentPanel.add(primaryLabel, cc.xywh(2, 1, 9, 1));

					// ---- secondary1Label ----
					secondary1Label.setText("[Secondary-1]");
					secondary1Label.setFontSize(TextStyle.LINK);
					secondary1Label.setName("labelSecondary1");
					// Spans columns 12 to 14, which are the two grow columns and the fixed 8dlu.
					contentPanel.add(secondary1Label, cc.xywh(12, 1, 3, 1));

					// ---- secondary2Label ----
					secondary2Label.setText("[Secondary-2]");
					secondary2Label.setFontSize(TextStyle.LINK);
					secondary2Label.setName("labelSecondary2");
					// Spans columns 16 to 18, which mirrors secondary1Label.
					contentPanel.add(secondary2Label, cc.xywh(16, 1, 3, 1));

					// ---- menuButton ----
					menuButton.setText("[ ... ]");
					menuButton.setHorizontalAlignment(SwingConstants.TRAILING);
					menuButton.setName("buttonContextMenu");
					menuButton.addActionListener(e -> onMenuButtonClicked(e));
					// Placed in column 20, so the button keeps at least 36dlu however narrow the
					// row gets.
					contentPanel.add(menuButton, cc.xy(20, 1));
				}
				borderPanel.add(contentPanel, cc.xy(1, 1));
			}
			rowPanel.add(borderPanel, cc.xy(1, 1));
		}
		add(rowPanel, cc.xy(1, 1));
	}

}
