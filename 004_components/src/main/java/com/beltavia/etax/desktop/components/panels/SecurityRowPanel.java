/*
 * Shows one search result as a row of five labels and reports a click by handing the item's valor
 * number to a ValueOption. The constructor builds the labels, colours them, fills them from the
 * SearchResultItem and keeps the valor number as the row's id. While the row is part of a
 * displayed hierarchy, a Toolkit-wide listener receives mouse moves from the whole application. It
 * compares each pointer position with the row's own screen bounds to switch the highlight on or
 * off. Clicks on the row panel, its content panel or any label all lead to onRowClicked.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.api.ui.items.SearchResultItem;
import com.beltavia.etax.desktop.components.ValueOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A single row of the search results. Highlights on mouse-over and
 * passes the valor number to the selection handler when clicked.
 */
public class SecurityRowPanel extends JPanel {

	private static final Logger LOG = LoggerFactory.getLogger(SecurityRowPanel.class.getName());

	private final ValueOption selectionHandler;
	
	/**
	 * Valor number captured at construction; this is the value sent to the handler on every click
	 * of this row.
	 */
	private final String itemId;
	
	//========================================================================

	private HoverTracker hoverListener;
	
	private JPanel contentPanel;
	
	private ScalableLabel nameLabel;
	
	private ScalableLabel valorNumberLabel;
	
	private ScalableLabel typeLabel;
	
	private ScalableLabel domicileLabel;
	
	private ScalableLabel currencyLabel;
	
	
	
	public SecurityRowPanel(final SearchResultItem item, final ValueOption handler) {
		super();
		// buildComponents must come first, since applyColors and fillValues write to the labels it
		// creates.
		buildComponents();
		applyColors();
		fillValues(item);
		itemId = item.getValorNumber();
		// Created here but registered only in addNotify, so it receives events only while the row
		// is displayed.
		hoverListener = new HoverTracker();
		selectionHandler = handler;
	}

	private void applyColors() {
		Color textColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_TEXT);
		nameLabel.setForeground(textColor);
		valorNumberLabel.setForeground(textColor);
		typeLabel.setForeground(textColor);
		domicileLabel.setForeground(textColor);
		currencyLabel.setForeground(textColor);
		nameLabel.setFontSize(TextStyle.LINK);
		valorNumberLabel.setFontSize(TextStyle.LINK);
		typeLabel.setFontSize(TextStyle.LINK);
		domicileLabel.setFontSize(TextStyle.LINK);
		currencyLabel.setFontSize(TextStyle.LINK);
	}

	/**
	 * Title, type and domicile are repeated as tooltips; valor number and currency get none.
	 */
	private void fillValues(final SearchResultItem item) {
		nameLabel.setText(item.getTitle());
		nameLabel.setToolTipText(item.getTitle());
		valorNumberLabel.setText(item.getValorNumber());
		typeLabel.setText(item.getInstrumentType());
		typeLabel.setToolTipText(item.getInstrumentType());
		domicileLabel.setText(item.getDomicile());
		domicileLabel.setToolTipText(item.getDomicile());
		currencyLabel.setText(item.getCurrency());
	}
	
	@Override
	public void addNotify() {
		super.addNotify();
		// The listener sees mouse and mouse-motion events from every component of the application,
		// not just this row; removeNotify removes it again, so rows dropped by a new search stop
		// reacting.
		Toolkit.getDefaultToolkit().addAWTEventListener(hoverListener,
				AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}
	
	@Override
	public void removeNotify() {
		super.removeNotify();
		// Without this, a removed row's listener would stay registered with the Toolkit and keep
		// the row reachable from it.
		Toolkit.getDefaultToolkit().removeAWTEventListener(hoverListener);
	}
	
	
	//========================================================================
	class HoverTracker implements AWTEventListener {
		/**
		 * Only MOUSE_MOVED counts; clicks, drags and enter/exit events also arrive through the
		 * mask but are ignored. Example: a row at screen (100, 200) sized 400x30 highlights for a
		 * pointer at (150, 229) and unhighlights at (150, 230), because Rectangle.contains
		 * excludes the bottom and right edges.
		 */
		@Override
		public void eventDispatched(final AWTEvent event) {
			if (MouseEvent.MOUSE_MOVED == event.getID()) {
				MouseEvent mouseEvent = (MouseEvent) event;
				if (getScreenBounds().contains(new Point(mouseEvent.getXOnScreen(), mouseEvent.getYOnScreen()))) {
					highlightRow(mouseEvent);
				} else {
					unhighlightRow(mouseEvent);
				}
			}
		}
	}

	/**
	 * getLocationOnScreen throws IllegalComponentStateException when the component is not showing,
	 * so an empty rectangle is used instead; it contains no point, which sends the row to its
	 * unhighlighted state.
	 */
	private Rectangle getScreenBounds() {
		final Rectangle bounds;
		if (isShowing()) {
			bounds = new Rectangle(getLocationOnScreen(), getSize());
		} else {
			bounds = new Rectangle();
		}
		return bounds;
	}
	
	/**
	 * The row's own background shows behind the labels because contentPanel is not opaque; the
	 * cursor is switched through ComponentFactory.setWaitCursor at the same time.
	 */
	private void highlightRow(final MouseEvent mouseEvent) {
		setBackground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.CARD_ROLLOVER));
		ComponentFactory.setWaitCursor(this);
	}
	
	private void unhighlightRow(final MouseEvent mouseEvent) {
		ComponentFactory.setDefaultCursor(this);
		setBackground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.WHITE));
	}

	/**
	 * setData runs at once, but execute is queued with invokeLater, so it runs after the current
	 * click event has finished dispatching; with no handler the click does nothing.
	 */
	private void onRowClicked(final MouseEvent mouseEvent) {
		if (selectionHandler != null) {
			selectionHandler.setData(itemId);
			EventQueue.invokeLater(() -> selectionHandler.execute());
		}
	}
	
	
	//========================================================================
	/**
	 * Build all GUI components.
	 */
	private void buildComponents() {
		
		contentPanel = new JPanel();
		nameLabel = new ScalableLabel();
		valorNumberLabel = new ScalableLabel();
		typeLabel = new ScalableLabel();
		domicileLabel = new ScalableLabel();
		currencyLabel = new ScalableLabel();
		CellConstraints cc = new CellConstraints();
	
		//======== this ========
		setBackground(Color.white);
		setName("this");
		// Swing delivers a mouse event to the deepest component that listens for mouse events, so
		// this panel, contentPanel and each label register their own listener; a click anywhere in
		// the row reaches onRowClicked once.
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				onRowClicked(e);
			}
		});
		setLayout(new FormLayout(
			"1dlu:grow",
			"fill:[20dlu,pref]"));
	
		//======== contentPanel ========
		contentPanel.setOpaque(false);
		contentPanel.setBorder(new CompoundBorder(
			new MatteBorder(0, 0, 1, 0, Color.lightGray),
			Borders.createEmptyBorder("0dlu, 4dlu, 0dlu, 4dlu")));
		contentPanel.setName("panelContent");
		contentPanel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				onRowClicked(e);
			}
		});
		// Same 23-column spec and spans as the header in SearchResultsPanel, so each value sits
		// under its heading.
		contentPanel.setLayout(new FormLayout(
			"11*(1dlu:grow, $rgap), 1dlu:grow",
			"fill:pref:grow"));
	
		//---- nameLabel ----
		nameLabel.setText("text");
		// Placeholder text until fillValues overwrites it in the constructor.
		nameLabel.setName("valueName");
		nameLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				onRowClicked(e);
			}
		});
		contentPanel.add(nameLabel, cc.xywh(1, 1, 7, 1));
	
		//---- valorNumberLabel ----
		valorNumberLabel.setText("text");
		valorNumberLabel.setName("valueValorNumber");
		valorNumberLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				onRowClicked(e);
			}
		});
		contentPanel.add(valorNumberLabel, cc.xy(9, 1));
	
		//---- typeLabel ----
		typeLabel.setText("text");
		typeLabel.setName("valueType");
		typeLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				onRowClicked(e);
			}
		});
		contentPanel.add(typeLabel, cc.xywh(11, 1, 5, 1));
	
		//---- domicileLabel ----
		domicileLabel.setText("text");
		domicileLabel.setName("valueDomicile");
		domicileLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				onRowClicked(e);
			}
		});
		contentPanel.add(domicileLabel, cc.xywh(17, 1, 5, 1));
	
		//---- currencyLabel ----
		currencyLabel.setText("text");
		currencyLabel.setName("valueCurrency");
		currencyLabel.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				onRowClicked(e);
			}
		});
		contentPanel.add(currencyLabel, cc.xy(23, 1));
		add(contentPanel, cc.xy(1, 1));
	}

}
