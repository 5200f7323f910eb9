/*
 * Provides an abstract formatted input field with a rounded focus border, hover, warning and error
 * coloring, and icons drawn at its right edge. paint draws an error icon when hasError is set and
 * a status icon when a tooltip is active and the text is blank; handleIconClick uses the same
 * geometry to hit-test that status icon. Mouse events for that test arrive through a toolkit-wide
 * listener added in addNotify and removed in removeNotify. Focus loss commits the text, each state
 * setter recolors through updateColors, and subclasses supply configureFormatter, which update
 * calls after recoloring.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;
import com.beltavia.etax.desktop.components.icon.base.ComponentIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ErrorIcon2;
import com.beltavia.etax.desktop.components.icon.shapes.InfoIcon2;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.tools.GraphicsState;
import com.beltavia.etax.desktop.tools.ui.FocusHelper;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.border.Border;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseInputField extends JFormattedTextField implements ValidationState {

	private static final Logger log = LoggerFactory.getLogger(BaseInputField.class.getName());
	
	private TextStyle fontStyle = TextStyle.DEFAULT;
	private boolean hovered;
	private boolean readOnly;
	private boolean error;
	private boolean warning;
	private boolean tooltipActive;
	
	private boolean iconHovered;
	private SelectableOption clickListener;
	
	private ComponentIcon errorIcon; 
	private AbstractIcon statusIcon;
	private Paint highlightPaint;
	private Cursor defaultCursor;
	private GlobalMouseListener eventListener;
	private RoundedFocusBorder fieldBorder;
	
	public BaseInputField() {
		super();
		
		errorIcon = new ErrorIcon2();
		statusIcon = new InfoIcon2();
		fieldBorder = new RoundedFocusBorder();
		// Installed through super because this class's own setBorder ignores every call, so
		// fieldBorder stays in place.
		super.setBorder(fieldBorder);
		
		// Together with commitText in the focus listener, leaving the field commits the edit.
		setFocusLostBehavior(JFormattedTextField.COMMIT);
		// Remembered so it can be restored after the wait cursor shown on icon clicks.
		defaultCursor = getCursor();
		eventListener = new GlobalMouseListener();
		statusIcon.setColor(ColorPalette.getInstance().getColor(ColorRole.INPUT_BORDER_ROLLOVER));
		highlightPaint = ColorPalette.getInstance().getColor(ColorRole.INPUT_BORDER_ROLLOVER);
		
		addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseEntered(MouseEvent e) {
				setHovered(true);
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				setHovered(false);
			}
			
		});
		
		addFocusListener(new FocusAdapter() {
			
			@Override
			public void focusGained(FocusEvent focusevent) {
				// Selecting all on focus lets typing replace the whole value.
				selectAll();
				invalidate();
				repaint();
				FocusHelper.handleFocusGained(BaseInputField.this);
			}
			
			@Override
			public void focusLost(FocusEvent focusevent) {
				commitText();
				invalidate();
				repaint();
			}
			
		});
	}
	
	/**
	 * Receives mouse events for every component from the toolkit; only move, press and release
	 * events whose source is this field reach handleIconClick.
	 */
	class GlobalMouseListener implements AWTEventListener {

		@Override
		public void eventDispatched(AWTEvent event) {
			if ((MouseEvent.MOUSE_MOVED == event.getID()
					|| MouseEvent.MOUSE_PRESSED == event.getID()
					|| MouseEvent.MOUSE_RELEASED == event.getID()) 
					&& BaseInputField.this.equals(event.getSource())) {
				
				handleIconClick((MouseEvent)event);
			}
		}
		
	}

	public void setClickListener(SelectableOption listener) {
		this.clickListener = listener;
	}
	
	/**
	 * convert value to formatted string
	 * @param value date, number or any value
	 * @return string
	 */
	public String formatValue(Object value) {
		// Null gives an empty string; with a formatter the value goes through it, a ParseException
		// being logged and giving an empty string; without one String.valueOf is used.
		if (value != null) {
			if (getFormatter() != null) {
				try {
					return getFormatter().valueToString(value);
				} catch (ParseException e) {
					log.warn("unexpected", e);
					return "";
				}
			} else {
				return String.valueOf(value);
			}
		}
		
		return "";
		
	} 
	
	@Override
	public void addNotify() {
		super.addNotify();
		// Registered only while the field is displayable and removed again in removeNotify, so the
		// toolkit does not keep the listener after the field leaves the hierarchy.
		Toolkit.getDefaultToolkit().addAWTEventListener(eventListener, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}
	
	@Override
	public void removeNotify() {
		super.removeNotify();
		Toolkit.getDefaultToolkit().removeAWTEventListener(eventListener);
	}
	
	protected void handleIconClick(MouseEvent event) {
		// Only acts while the status icon is shown, that is with an active tooltip and blank text.
		if (isBlankWithTooltip()) {
			
			Insets insets = getInsets();
			int iconWidth = statusIcon.getIconWidth();
			int iconHeight = statusIcon.getIconHeight();
			// Same left edge as in paint; with an error the status icon moves left by the error
			// icon width plus one right inset. Example: width 200, right inset 4, both icons 16
			// wide and an error set gives 200 - 4 - 16 - 20 = 160.
			int iconLeft = getWidth() - insets.right - iconWidth - (hasError() ? insets.right + errorIcon.getIconWidth() : 0);
			int iconTop = insets.top;
			Rectangle iconArea = new Rectangle(iconLeft, iconTop, iconWidth, iconHeight);
			
			if (iconArea.contains(event.getPoint())) {
				// A press shifts the icon and later runs the click listener; a move or release
				// over the icon only marks it hovered and unshifted.
				final boolean clicked = MouseEvent.MOUSE_PRESSED == event.getID();
				iconHovered = true;
				statusIcon.setShifted(clicked);
				ComponentFactory.setWaitCursor(this);
				
				// Repaint and the listener call run later on the event thread; the default cursor
				// is restored just before the listener runs.
				EventQueue.invokeLater(() -> {
					invalidate();
					repaint();
					if (clicked && clickListener != null)  {
						
						setCursor(defaultCursor);
						clickListener.execute();
					}
				});
				
				
			} else {
				iconHovered = false;
				statusIcon.setShifted(false);
				setCursor(defaultCursor);
				EventQueue.invokeLater(() -> {
					invalidate();
					repaint();
				});	
			}
		}
	}
	
	public void update() {
		updateColors();
		configureFormatter();
	}
	
	/**
	 * commit when editor lost focus
	 */
	protected void commitText() {
		
		String newValue = this.getText();
		if (StringUtils.isNotBlank(newValue)) {
			try {
				commitEdit();	
			} catch (ParseException e) {
				log.warn("unexpected", e);
			}
		} else {
			// Blank or whitespace-only text sets the value to null instead of being parsed.
			setValue(null);
		}
	}

	/** configure masking format
	 */
	public abstract void configureFormatter();
	
	@Override
	public void setBorder(Border border) {
		// ignore individual border changes
	}
	
	public TextStyle getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(TextStyle fontStyle) {
		this.fontStyle = fontStyle;
		setFont(FontFactory.getFont(fontStyle));
	}

	@Override
	public Font getFont() {
		return FontFactory.getFont(fontStyle);
	}
		
	@Override
	public boolean isHovered() {
		return hovered;
	}
	
	public void setHovered(boolean hovered) {
		this.hovered = hovered;
		invalidate();
		repaint();
	}

	@Override
	public boolean hasError() {
		return error;
	}

	public void setError(boolean errored) {
		this.error = errored;
		updateColors();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);			
		updateColors();
	}

	@Override
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		updateColors();
	}
	
	public boolean isReadOnly() {
		return readOnly;
	}
	
	public void setReadOnly(boolean readOnly) {
		// setEnabled and setEditable each recolor; the dashed border marks the read-only state.
		this.readOnly = readOnly;
		setEnabled(!readOnly);
		fieldBorder.setDashed(readOnly);
		setEditable(!readOnly);
	}
	
	public void showTooltip(String tooltip) {
		// Marks the status icon as shown while the text is blank; layout and repaint are deferred
		// to the event thread.
		tooltipActive = true;
		setToolTipText(tooltip);
		updateColors();
		
		EventQueue.invokeLater(() -> {
			invalidate();
			revalidate();
			repaint();
		});	
	}
	
	public void hideTooltip() {
		tooltipActive = false;
		setToolTipText(null);
		updateColors();
		
		EventQueue.invokeLater(() -> {
			invalidate();
			revalidate();
			repaint();
		});
	}

	public boolean isTooltipActive() {
		return tooltipActive;
	}
	
	private boolean isBlankWithTooltip() {
		if (isTooltipActive()) {
			return StringUtils.isAllBlank(getText());
		}
		
		return false;
	}
	
	@Override
	public boolean updateSpacerVisibility() {
		// Returns the warning flag; updateColors uses it to choose the warning color.
		return warning;
	}
	
	public void setWarning(boolean warning) {
		this.warning = warning;
		updateColors();
	}
	
	protected void updateColors() {
		ColorPalette palette = ColorPalette.getInstance();
	
		// Precedence: normal or disabled text color first, warning overrides it and error
		// overrides both.
		boolean showForeground = isEditable() && isEnabled();
		Color fgColor = showForeground
				? palette.getColor(ColorRole.INPUT_TEXT)
				: palette.getColor(ColorRole.INPUT_TEXT_DISABLED);
		
		setForeground(fgColor);
		setDisabledTextColor(palette.getColor(ColorRole.INPUT_TEXT_DISABLED));
		setBackground(palette.getColor(ColorRole.WHITE));
		
		if (updateSpacerVisibility()) {
			setForeground(palette.getColor(ColorRole.WARNING));
		}
		
		if (hasError()) {
			setForeground(palette.getColor(ColorRole.ERROR));
		}
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
		
		if (hasError()) {
			Graphics graphics = g.create();
			Insets insets = getInsets();
			int iconLeft = getWidth() - insets.right - errorIcon.getIconWidth();
			int iconTop = insets.top;
			graphics.setColor(getBackground());
			// Clears a background-colored strip one right inset wider than the icon so text
			// beneath does not show through it.
			graphics.fillRect(iconLeft - insets.right, iconTop, 
					errorIcon.getIconWidth() + insets.right, errorIcon.getIconHeight());
			errorIcon.paintIcon(this, graphics, iconLeft, iconTop);
			graphics.dispose();
		}
		
		if (isBlankWithTooltip()) {
			Graphics2D graphics = (Graphics2D)g.create();
			Stroke baseStroke = new BasicStroke(0.8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			Object lastRenderingHints = GraphicsState.setAntialiasing(graphics);
			Stroke lastStroke = GraphicsState.applyStroke(graphics, baseStroke, true);
			
			Paint lastPaint = graphics.getPaint();
			Insets insets = getInsets();
			int iconWidth = statusIcon.getIconWidth();
			int iconHeight = statusIcon.getIconHeight();
			// Shifted left past the error icon when one is drawn, matching the hit area in
			// handleIconClick.
			int left = getWidth() - insets.right - iconWidth - (hasError() ? insets.right + errorIcon.getIconWidth() : 0);
			int top = insets.top;
			
			graphics.setPaint(getBackground());
			graphics.fillRect(left - insets.right, top, iconWidth + insets.right, iconHeight);
			statusIcon.paintIcon(this, graphics, left, top);
			
			if (iconHovered) {
				// The highlight frame lies 4 pixels outside the icon on each side plus 1 pixel; a
				// 16 by 16 icon gives a 25 by 25 rectangle starting 4 pixels up and left.
				int distance = 4;
				int pw = 1;
				int x = left - distance;
				int y = top - distance;
				int width = iconWidth + distance * 2 + pw;
				int height = iconHeight + distance * 2 + pw;
				
				graphics.setPaint(highlightPaint);
				Shape highlightShape = createHighlightShape(new Rectangle(x, y, width, height), 0.8);
				graphics.draw(highlightShape);
			}
			
			// Paint, stroke and antialiasing are restored before the copy is disposed.
			graphics.setPaint(lastPaint);
			GraphicsState.restoreStroke(graphics, lastStroke, true);
			GraphicsState.restoreAntialiasing(graphics, lastRenderingHints);
			graphics.dispose();
		}
	}
	
	private RectangularShape createHighlightShape(Rectangle area, double borderSize) {
		int arcSize = RoundedFocusBorder.arcSize;
		// Inset by half the stroke width so the stroke stays inside the area, except that a width
		// of exactly 1 uses no inset; with 0.8 a 25 pixel frame becomes 25 - 0.8 - 1 = 23.2 wide,
		// starting 0.4 in.
		double halfBorder = borderSize == 1f ? 0d : borderSize/2d;
		// With a positive RoundedFocusBorder.arcSize the corners follow that border, arc diameters
		// being twice the arc size; otherwise a plain rectangle is used.
		if (arcSize > 0) {
			return new RoundRectangle2D.Double(
					area.x + halfBorder, area.y + halfBorder, area.width - halfBorder*2d-1, area.height - halfBorder*2d - 1, arcSize*2, arcSize*2);
		} else {
			return new Rectangle2D.Double(
					area.x + halfBorder, area.y + halfBorder, area.width - halfBorder*2d-1, area.height - halfBorder*2d - 1);
		}
	}
}
