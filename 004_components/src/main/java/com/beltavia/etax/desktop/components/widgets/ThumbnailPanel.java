/*
 * Draws a document tile itself in paintComponent, taking every colour from the palette by the
 * tile's state, with a menu button above and two centred text labels below. A mouse click, or
 * Enter or Space while the tile has the focus, goes through activate. That method either runs one
 * of the handlers or opens a popup that is built fresh from the action list and the context
 * handler. The two ids are only passed on to the context handler. Focus changes repaint the tile
 * so that its border can show the focus colour.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.components.ContextHandler;
import com.beltavia.etax.desktop.components.OpenHandler;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.button.ContextMenuButton;
import com.beltavia.etax.desktop.components.button.ListItemButton;
import com.beltavia.etax.desktop.components.button.PopupMenu;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ErrorIcon;
import com.beltavia.etax.desktop.components.icon.shapes.HorizontalDotsIcon;
import com.beltavia.etax.desktop.components.icon.shapes.PlusIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A document tile: an empty slot to add a document (mandatory or optional), a document
 * shown by its picture, or a failed upload. A click opens the document or runs the
 * click action; the menu button lists the tile's actions.
 */
public class ThumbnailPanel extends JPanel {

	/**
	 * MANDATORY and OPTIONAL draw a dashed border. Only FULL shows the background image, and
	 * FAILED draws the error icon in place of the plus. Each name also forms part of the palette
	 * role names.
	 */
	public enum ThumbnailState {
		MANDATORY, OPTIONAL, FULL, FAILED
	}

	/**
	 * Width and height of the corner arcs of every rounded rectangle drawn.
	 */
	private static final int ARC = 12;

	private ThumbnailState state = ThumbnailState.OPTIONAL;
	private String primaryId;
	private String secondaryId;
	private Icon backgroundImage;
	private boolean iconVisible = true;
	private boolean stacked;
	private OpenHandler openHandler;
	private SelectableOption clickHandler;
	/**
	 * Never null, because setActionList replaces null with an empty list, so activate and
	 * toggleMenu can use it without a check.
	 */
	private List<SelectableOption> actionList = new ArrayList<>();
	private ContextHandler contextHandler;

	private final JLabel statusLabel;
	private final JLabel documentLabel;
	private final ListItemButton menuButton;
	private final JPanel menuPanel;
	/**
	 * The menu currently shown, or null. It is kept so that a second press can close it.
	 */
	private PopupMenu popupMenu;

	public ThumbnailPanel() {
		super(new BorderLayout());
		setOpaque(false);
		setFocusable(true);
		setPreferredSize(new Dimension(168, 216));
		setBorder(BorderFactory.createEmptyBorder(6, 8, 10, 8));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		menuButton = new ListItemButton();
		menuButton.setIcon(new HorizontalDotsIcon());
		menuButton.setName("buttonThumbnailMenu");
		// The menu button opens the menu directly and does not go through activate. This lets a
		// full tile that has an open handler still reach its menu.
		menuButton.addActionListener(e -> toggleMenu());
		menuPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
		menuPanel.setOpaque(false);
		menuPanel.add(menuButton);

		statusLabel = new JLabel();
		statusLabel.setFont(FontFactory.getFont(TextStyle.THUMBNAIL_TEXT));
		statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		documentLabel = new JLabel();
		documentLabel.setFont(FontFactory.getFont(TextStyle.THUMBNAIL_STATUS_TEXT));
		documentLabel.setHorizontalAlignment(SwingConstants.CENTER);
		final JPanel textPanel = new JPanel();
		textPanel.setOpaque(false);
		textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
		statusLabel.setAlignmentX(CENTER_ALIGNMENT);
		documentLabel.setAlignmentX(CENTER_ALIGNMENT);
		textPanel.add(statusLabel);
		textPanel.add(documentLabel);

		add(menuPanel, BorderLayout.NORTH);
		add(textPanel, BorderLayout.SOUTH);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// Taking the focus lets the border repaint in the focus colour and lets later key
				// presses reach the tile.
				requestFocusInWindow();
				activate();
			}
		});
		addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusGained(final java.awt.event.FocusEvent e) {
				repaint();
			}

			@Override
			public void focusLost(final java.awt.event.FocusEvent e) {
				repaint();
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				// Keys only arrive while the tile holds the focus, and setSelectable(false) makes
				// it unable to take the focus.
				if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
					activate();
				}
			}
		});
		// Colours the labels for the initial OPTIONAL state.
		applyState();
	}

	/**
	 * Runs what a click on the tile means: open the document of a full tile, else the
	 * click action, else the menu of the tile's actions.
	 */
	protected void activate() {
		// The order decides. A FULL tile with both an open handler and a click handler opens the
		// document, while an empty slot with both runs the click handler. With neither handler,
		// the menu opens only if it would have at least one entry.
		if (state == ThumbnailState.FULL && openHandler != null) {
			openHandler.open();
		} else if (clickHandler != null) {
			clickHandler.execute();
		} else if (openHandler != null) {
			openHandler.open();
		} else if (!actionList.isEmpty() || contextHandler != null) {
			toggleMenu();
		}
	}

	private void toggleMenu() {
		// A second press closes the visible menu and forgets it. Otherwise a new menu is built, so
		// it always shows the current actions and context handler.
		if (popupMenu != null && popupMenu.isVisible()) {
			popupMenu.hide();
			popupMenu = null;
			return;
		}
		popupMenu = new PopupMenu();
		for (final SelectableOption action : actionList) {
			final ContextMenuButton item = new ContextMenuButton();
			item.setText(action.getValue());
			item.addActionListener(e -> action.execute());
			popupMenu.addItem(item);
		}
		if (contextHandler != null) {
			final ContextMenuButton item = new ContextMenuButton();
			item.setText(contextHandler.getLabel());
			// The lambda reads the id fields when the entry is clicked, so it uses the ids that
			// are set at that moment.
			item.addActionListener(e -> contextHandler.handle(primaryId, secondaryId));
			popupMenu.addItem(item);
		}
		// Opens the menu just below the menu button, aligned with its left edge.
		popupMenu.show(menuButton, 0, menuButton.getHeight());
	}

	public ThumbnailState getState() {
		return state;
	}

	public void setState(final ThumbnailState state) {
		this.state = state;
		applyState();
	}

	private void applyState() {
		final ColorPalette palette = ColorPalette.getInstance();
		statusLabel.setForeground(palette.getColor(role("TEXT")));
		documentLabel.setForeground(palette.getColor(role("TEXT")));
		repaint();
	}

	private ColorRole role(final String part) {
		// Builds the palette role name from the state and the part. For example, state FULL with
		// part "TEXT" gives THUMBNAIL_FULL_TEXT. valueOf throws IllegalArgumentException if no
		// such role exists, so the palette needs TEXT, FILL, BORDER, CONTROLS and DIVIDER roles
		// for each of the four states.
		return ColorRole.valueOf("THUMBNAIL_" + state.name() + "_" + part);
	}

	public String getPrimaryId() {
		return primaryId;
	}

	public void setPrimaryId(final String primaryId) {
		this.primaryId = primaryId;
	}

	public String getSecondaryId() {
		return secondaryId;
	}

	public void setSecondaryId(final String secondaryId) {
		this.secondaryId = secondaryId;
	}

	public void setBackgroundImage(final Icon backgroundImage) {
		this.backgroundImage = backgroundImage;
		repaint();
	}

	public void setStatusText(final String text) {
		statusLabel.setText(text);
	}

	public void setDocumentName(final String name) {
		documentLabel.setText(name);
	}

	public void clearDocument() {
		// Only the name and the picture are cleared. The status text stays.
		documentLabel.setText(null);
		backgroundImage = null;
		repaint();
	}

	/**
	 * Shows the tile as a stack of documents (several documents behind one tile).
	 */
	public void setStacked(final boolean stacked) {
		this.stacked = stacked;
		repaint();
	}

	/**
	 * Whether the tile takes the focus when clicked or tabbed to.
	 */
	public void setSelectable(final boolean selectable) {
		setFocusable(selectable);
	}

	public void setIconVisible(final boolean iconVisible) {
		this.iconVisible = iconVisible;
		repaint();
	}

	public void setMenuVisible(final boolean menuVisible) {
		menuButton.setVisible(menuVisible);
	}

	public void setOpenHandler(final OpenHandler openHandler) {
		this.openHandler = openHandler;
	}

	public void setClickHandler(final SelectableOption clickHandler) {
		this.clickHandler = clickHandler;
	}

	public void setActionList(final List<SelectableOption> actionList) {
		// The list is stored as given, and null becomes an empty list.
		this.actionList = actionList != null ? actionList : new ArrayList<>();
	}

	public void setContextHandler(final ContextHandler contextHandler) {
		this.contextHandler = contextHandler;
	}

	@Override
	protected void paintComponent(final Graphics g) {
		// A copy of the Graphics is used so that the hints and strokes set here do not reach the
		// painting of the child components. It is disposed before the super call.
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		final ColorPalette palette = ColorPalette.getInstance();
		// One less than the size, so that outlines drawn at w and h stay inside the component.
		final int w = getWidth() - 1;
		final int h = getHeight() - 1;
		g2.setColor(palette.getColor(role("FILL")));
		// A stacked tile draws a back card shifted 4 to the right and a front card shifted 4 down,
		// both 4 smaller. With a width of 168, w is 167, the back card spans x 4 to 167 and the
		// front card spans 0 to 163.
		if (stacked) {
			g2.fillRoundRect(4, 0, w - 4, h - 4, ARC, ARC);
			g2.setColor(palette.getColor(role("BORDER")));
			g2.drawRoundRect(4, 0, w - 5, h - 5, ARC, ARC);
			g2.setColor(palette.getColor(role("FILL")));
		}
		g2.fillRoundRect(0, stacked ? 4 : 0, stacked ? w - 4 : w, stacked ? h - 4 : h, ARC, ARC);

		if (backgroundImage instanceof ImageIcon && state == ThumbnailState.FULL) {
			final Image image = ((ImageIcon) backgroundImage).getImage();
			final int iw = backgroundImage.getIconWidth();
			final int ih = backgroundImage.getIconHeight();
			if (iw > 0 && ih > 0) {
				// Fits the picture, keeping its aspect ratio, into an area 16 narrower and 70
				// shorter than the tile, starting 30 from the top. For w 167, h 215 and a 600x800
				// picture, the scale is min(151/600, 145/800) = 0.18125, which gives 108x145 drawn
				// at (29, 30). Small pictures are scaled up too, since the scale can exceed 1.
				final double scale = Math.min((w - 16) / (double) iw, (h - 70) / (double) ih);
				final int sw = (int) (iw * scale);
				final int sh = (int) (ih * scale);
				g2.drawImage(image, (w - sw) / 2, 30 + (h - 70 - sh) / 2, sw, sh, null);
			}
		} else if (backgroundImage != null && state == ThumbnailState.FULL) {
			// An icon that is not an ImageIcon is painted at its own size, centred.
			backgroundImage.paintIcon(this, g2, (w - backgroundImage.getIconWidth()) / 2,
					(h - backgroundImage.getIconHeight()) / 2);
		}

		if (iconVisible) {
			// Drawn over any picture, 32 pixels square and 10 pixels above the centre.
			final AbstractIcon icon = state == ThumbnailState.FAILED ? new ErrorIcon() : new PlusIcon();
			icon.setSize(new Dimension(32, 32));
			icon.setColor(palette.getColor(role("CONTROLS")));
			icon.paintIcon(this, g2, (w - 32) / 2, (h - 32) / 2 - 10);
		}

		g2.setColor(palette.getColor(role("DIVIDER")));
		// Divider 52 pixels above the bottom, above the two text labels.
		g2.drawLine(8, h - 52, w - 8, h - 52);

		// While the tile holds the focus, the focus colour replaces the state's border colour.
		final Color border = isFocusOwner() ? palette.getColor(ColorRole.INPUT_BORDER_FOCUS) : palette.getColor(role("BORDER"));
		g2.setColor(border);
		if (state == ThumbnailState.MANDATORY || state == ThumbnailState.OPTIONAL) {
			// Empty slots get a dashed outline of 6 pixels drawn and 4 pixels left out.
			g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, new float[] { 6f, 4f }, 0f));
		} else {
			g2.setStroke(new BasicStroke(1.5f));
		}
		// Inset by 1 so that the 1.5-pixel stroke is not clipped at the edges.
		g2.drawRoundRect(1, 1, w - 2, h - 2, ARC, ARC);
		g2.dispose();
		// The tile is not opaque, so this call paints no background over the drawing above.
		super.paintComponent(g);
	}
}
