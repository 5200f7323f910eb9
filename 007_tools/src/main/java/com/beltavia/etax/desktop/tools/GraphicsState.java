package com.beltavia.etax.desktop.tools;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * Saves and restores the state of a {@link Graphics2D} and switches on smooth painting.
 */
public final class GraphicsState {

	private GraphicsState() {
	}

	/**
	 * Saves hints, stroke, paint, colour, composite, font and transform of a graphics context.
	 */
	public static Object save(final Graphics g) {
		final Graphics2D g2 = (Graphics2D) g;
		return new Snapshot(g2);
	}

	/**
	 * Restores what {@link #save(Graphics)} saved.
	 */
	public static void restore(final Graphics g, final Object state) {
		((Snapshot) state).restore((Graphics2D) g);
	}

	public static Object saveState(final Graphics g) {
		return save(g);
	}

	public static void restoreState(final Graphics g, final Object state) {
		restore(g, state);
	}

	/**
	 * Switches on antialiasing for shapes and text and quality rendering.
	 */
	public static void applyRenderingHints(final Graphics g) {
		final Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	}

	/**
	 * Switches on antialiasing and returns the previous setting.
	 */
	public static Object setAntialiasing(final Graphics g) {
		final Graphics2D g2 = (Graphics2D) g;
		final Object previous = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		return previous;
	}

	public static Object enableAntialiasing(final Graphics g) {
		return setAntialiasing(g);
	}

	/**
	 * Restores the antialiasing setting returned by {@link #setAntialiasing(Graphics)}.
	 */
	public static void restoreAntialiasing(final Graphics g, final Object previous) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				previous == null ? RenderingHints.VALUE_ANTIALIAS_DEFAULT : previous);
	}

	/**
	 * Sets a stroke, with pure stroke control (no normalisation) if asked, and returns the previous stroke.
	 */
	public static Stroke applyStroke(final Graphics g, final Stroke stroke, final boolean pure) {
		final Graphics2D g2 = (Graphics2D) g;
		final Stroke previous = g2.getStroke();
		g2.setStroke(stroke);
		if (pure) {
			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		}
		return previous;
	}

	/**
	 * Restores the stroke returned by {@link #applyStroke(Graphics, Stroke, boolean)}.
	 */
	public static void restoreStroke(final Graphics g, final Stroke previous, final boolean pure) {
		final Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(previous);
		if (pure) {
			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
		}
	}

	private static final class Snapshot {
		private final RenderingHints hints;
		private final Stroke stroke;
		private final Paint paint;
		private final Color color;
		private final Composite composite;
		private final Font font;
		private final AffineTransform transform;

		Snapshot(final Graphics2D g2) {
			this.hints = (RenderingHints) g2.getRenderingHints().clone();
			this.stroke = g2.getStroke();
			this.paint = g2.getPaint();
			this.color = g2.getColor();
			this.composite = g2.getComposite();
			this.font = g2.getFont();
			this.transform = g2.getTransform();
		}

		void restore(final Graphics2D g2) {
			g2.setRenderingHints(hints);
			g2.setStroke(stroke);
			g2.setColor(color);
			g2.setPaint(paint);
			g2.setComposite(composite);
			g2.setFont(font);
			g2.setTransform(transform);
		}
	}
}
