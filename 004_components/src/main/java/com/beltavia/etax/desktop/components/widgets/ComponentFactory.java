/*
 * Static helpers that build themed Swing pieces: vector icons with a fixed size and a colour from
 * the shared ColorPalette singleton, message buttons that carry a severity badge, cursor setters,
 * a locale mapper and a mouse-event retargeter. Each icon builder creates a ComponentIcon, sets
 * its size and, only when it also implements ColorIcon, sets the colour for its role. The label
 * builders call the badge-icon builders and put the result on a new button, and createMessage
 * routes a ConsistencySeverity to the matching label builder. Every builder returns a new object,
 * and colours are read from the palette at call time.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.beltavia.core.consistency.ConsistencySeverity;
import com.beltavia.etax.desktop.components.icon.base.AbstractIcon;
import com.beltavia.etax.desktop.components.icon.base.ColorIcon;
import com.beltavia.etax.desktop.components.icon.base.ComponentIcon;
import com.beltavia.etax.desktop.components.icon.shapes.AlertIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ArchiveIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ArrowIcon;
import com.beltavia.etax.desktop.components.icon.shapes.BackCircleIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CircleDownArrowIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ErrorIcon;
import com.beltavia.etax.desktop.components.icon.shapes.FileIcon;
import com.beltavia.etax.desktop.components.icon.shapes.HorizontalDotsIcon;
import com.beltavia.etax.desktop.components.icon.shapes.InfoIcon;
import com.beltavia.etax.desktop.components.icon.shapes.MagnifierIcon;
import com.beltavia.etax.desktop.components.icon.shapes.PencilIcon;
import com.beltavia.etax.desktop.components.icon.shapes.PlusIcon;
import com.beltavia.etax.desktop.components.icon.shapes.RefreshIcon;
import com.beltavia.etax.desktop.components.icon.shapes.WarningIcon;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.theme.ColorPalette.ColorRole;
import com.beltavia.etax.desktop.components.button.ContextMenuButton;
import com.beltavia.etax.desktop.components.button.IconMessageListButton;
import com.beltavia.etax.desktop.components.button.MessageListButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentFactory {

    /**
     * Only the default branch of createMessage writes to this logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ComponentFactory.class.getName());

    /**
     * Returns a 24x24 InfoIcon in the ICON colour. The instanceof test guards the cast, so an icon
     * type that does not implement ColorIcon keeps its own colour instead of throwing
     * ClassCastException.
     */
    public static Icon createInfoIcon() {
        ComponentIcon icon = new InfoIcon();
        icon.setSize(new Dimension(24, 24));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds a 24x24 BackCircleIcon in the ICON colour.
     */
    public static Icon createBackCircleIcon() {
        ComponentIcon icon = new BackCircleIcon();
        icon.setSize(new Dimension(24, 24));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds an ArchiveIcon, 24x24, tinted with the ICON role.
     */
    public static Icon createSaveIcon() {
        ComponentIcon icon = new ArchiveIcon();
        icon.setSize(new Dimension(24, 24));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds a HorizontalDotsIcon at the smaller 16x16 size, tinted with the ICON role.
     */
    public static Icon createPrintIcon() {
        ComponentIcon icon = new HorizontalDotsIcon();
        icon.setSize(new Dimension(16, 16));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds a PlusIcon at 32x32, the largest size used in this class, tinted with the ICON role.
     */
    public static Icon createMailIcon() {
        ComponentIcon icon = new PlusIcon();
        icon.setSize(new Dimension(32, 32));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds a 24x24 CircleDownArrowIcon in the ICON colour.
     */
    public static Icon createDownloadIcon() {
        ComponentIcon icon = new CircleDownArrowIcon();
        icon.setSize(new Dimension(24, 24));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds a 24x24 WarningIcon tinted with the ERROR role.
     */
    public static Icon createAlertIcon() {
        ComponentIcon icon = new WarningIcon();
        icon.setSize(new Dimension(24, 24));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ERROR);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds a 24x24 FileIcon tinted with the ERROR role.
     */
    public static Icon createErrorIcon() {
        ComponentIcon icon = new FileIcon();
        icon.setSize(new Dimension(24, 24));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ERROR);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds a 24x24 AlertIcon tinted with the WARNING role.
     */
    public static Icon createWarningIcon() {
        ComponentIcon icon = new AlertIcon();
        icon.setSize(new Dimension(24, 24));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.WARNING);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds a 24x24 PencilIcon in the ICON colour.
     */
    public static Icon createSearchIcon() {
        ComponentIcon icon = new PencilIcon();
        icon.setSize(new Dimension(24, 24));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds the same BackCircleIcon shape as createBackCircleIcon, but at 25x25 instead of 24x24.
     */
    public static Icon createLargePrintIcon() {
        ComponentIcon icon = new BackCircleIcon();
        icon.setSize(new Dimension(25, 25));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds a RefreshIcon at 25x25. createRefreshIcon builds the same shape at 16x16.
     */
    public static Icon createExportIcon() {
        ComponentIcon icon = new RefreshIcon();
        icon.setSize(new Dimension(25, 25));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds a 24x24 MagnifierIcon in the ICON colour.
     */
    public static Icon createDocumentIcon() {
        ComponentIcon icon = new MagnifierIcon();
        icon.setSize(new Dimension(24, 24));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds a 24x24 ArrowIcon in the ICON colour.
     */
    public static Icon createChevronIcon() {
        ComponentIcon icon = new ArrowIcon();
        icon.setSize(new Dimension(24, 24));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    public static Icon createRefreshIcon() {
        ComponentIcon icon = new RefreshIcon();
        icon.setSize(new Dimension(16, 16));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * Builds a 16x16 ErrorIcon in the neutral ICON colour. createAlertBadgeIcon tints the same
     * shape with ERROR at 24x24.
     */
    public static Icon createCancelIcon() {
        ComponentIcon icon = new ErrorIcon();
        icon.setSize(new Dimension(16, 16));
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        return icon;
    }

    /**
     * The three cursor helpers replace the component's cursor with one of AWT's predefined
     * cursors. A null comp throws NullPointerException.
     */
    public static void setHandCursor(Component comp) {
        comp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public static void setWaitCursor(Component comp) {
        comp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void setDefaultCursor(Component comp) {
        comp.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Tints the caller's icon in place when it is a ColorIcon, so the object passed in changes
     * colour too. It then wraps the icon and the text in a new ContextMenuButton.
     */
    public static ContextMenuButton createIconLabel(ComponentIcon icon, String text) {
        if (icon instanceof ColorIcon) {
            Color color = ColorPalette.getInstance().getColor(ColorRole.ICON);
            ((ColorIcon) icon).setColor(color);
        }
        ContextMenuButton label = new ContextMenuButton();
        label.setIcon(icon);
        label.setText(text);
        return label;
    }

    /**
     * Keeps the language and forces the country to CH for German, French and Italian; every other
     * language falls back to de_CH. For example, fr_FR becomes fr_CH, and en_US becomes de_CH. A
     * null locale throws NullPointerException.
     */
    public static Locale toSwissLocale(Locale locale) {
        switch (locale.getLanguage()) {
            case "de":
            case "fr":
            case "it":
                return new Locale(locale.getLanguage(), "CH");
            default:
                return new Locale("de", "CH");
        }
    }

    /**
     * Chooses the badge label by severity. Any other enum constant is logged and yields null, so
     * callers must allow for a null result. A null severity throws NullPointerException at the
     * switch.
     */
    public static MessageListButton createMessage(String message, ConsistencySeverity severity) {
        switch (severity) {
            case ERROR:
                return createErrorLabel(message);
            case WARNING:
                return createWarningLabel(message);
            case INFO:
                return createInfoLabel(message);
            default:
                LOG.warn("unexpected. Unsupported severity: " + severity);
                return null;
        }
    }

    /**
     * The badge builders hold an AbstractIcon, which exposes setColor directly, so no instanceof
     * check is needed. This one builds a 24x24 ErrorIcon tinted with ERROR.
     */
    public static Icon createAlertBadgeIcon() {
        AbstractIcon icon = new ErrorIcon();
        icon.setColor(ColorPalette.getInstance().getColor(ColorRole.ERROR));
        icon.setSize(new Dimension(24, 24));
        return icon;
    }

    /**
     * Each call builds a new badge icon, so two labels never share an icon instance.
     */
    public static IconMessageListButton createErrorLabel(String text) {
        IconMessageListButton label = new IconMessageListButton();
        label.setText(text);
        label.setIcon(createAlertBadgeIcon());
        return label;
    }

    /**
     * Builds a 24x24 WarningIcon tinted with the WARNING role.
     */
    public static Icon createWarningBadgeIcon() {
        AbstractIcon icon = new WarningIcon();
        icon.setColor(ColorPalette.getInstance().getColor(ColorRole.WARNING));
        icon.setSize(new Dimension(24, 24));
        return icon;
    }

    public static IconMessageListButton createWarningLabel(String text) {
        IconMessageListButton label = new IconMessageListButton();
        label.setText(text);
        label.setIcon(createWarningBadgeIcon());
        return label;
    }

    /**
     * The info badge uses MAIN_BLACK rather than the ICON role used by createInfoIcon.
     */
    public static Icon createInfoBadgeIcon() {
        AbstractIcon icon = new InfoIcon();
        icon.setColor(ColorPalette.getInstance().getColor(ColorRole.MAIN_BLACK));
        icon.setSize(new Dimension(24, 24));
        return icon;
    }

    public static IconMessageListButton createInfoLabel(String text) {
        IconMessageListButton label = new IconMessageListButton();
        label.setText(text);
        label.setIcon(createInfoBadgeIcon());
        return label;
    }

    /**
     * No size is set on this icon, so it keeps whatever size the icon class itself gives. The
     * result is a plain MessageListButton, not the IconMessageListButton used by the badge labels.
     */
    public static MessageListButton createSearchLabel(String text) {
        PencilIcon icon = new PencilIcon();
        icon.setColor(ColorPalette.getInstance().getColor(ColorRole.MAIN_BLACK));
        MessageListButton label = new MessageListButton();
        label.setText(text);
        label.setIcon(icon);
        return label;
    }

    /**
     * Works like createSearchLabel, with an ArrowIcon in MAIN_BLACK.
     */
    public static MessageListButton createChevronLabel(String text) {
        ArrowIcon icon = new ArrowIcon();
        icon.setColor(ColorPalette.getInstance().getColor(ColorRole.MAIN_BLACK));
        MessageListButton label = new MessageListButton();
        label.setText(text);
        label.setIcon(icon);
        return label;
    }

    /**
     * Copies every field of evt into a new event whose source is comp. The x and y values are
     * copied unchanged, so they stay in the coordinate space of the original source component.
     */
    public static MouseEvent translateMouseEvent(MouseEvent evt, JComponent comp) {
        return new MouseEvent(comp, evt.getID(), evt.getWhen(), evt.getModifiers(), evt.getX(), evt.getY(),
                evt.getXOnScreen(), evt.getYOnScreen(), evt.getClickCount(), evt.isPopupTrigger(), evt.getButton());
    }
}
