/*
 * Paints a button's background by picking one of five state images from the button's model and
 * passing it, with the insets fixed at construction, to ImageUtils.paintBorderImage. Each image is
 * set on its own after construction. A state whose image is null paints nothing rather than
 * falling back to another image.
 */
package com.beltavia.etax.desktop.tools.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;

import com.beltavia.etax.desktop.tools.ImageUtils;

/**
 * Paints a button background from one image per button state.
 */
public class ButtonSkin {
    /**
     * Passed unchanged to every paintBorderImage call. It is set only by the constructor.
     */
    private Insets insets = null;

    private BufferedImage normalImage = null;

    private BufferedImage rolloverImage = null;

    private BufferedImage pressedImage = null;

    private BufferedImage disabledImage = null;

    private BufferedImage selectedImage = null;

    public ButtonSkin (Insets insets) {
        this.insets = insets;
    }

    public BufferedImage getNormalImage () {
        return this.normalImage;
    }

    public void setNormalImage (BufferedImage normalImage) {
        this.normalImage = normalImage;
    }

    public BufferedImage getRolloverImage () {
        return this.rolloverImage;
    }

    public void setRolloverImage (BufferedImage rolloverImage) {
        this.rolloverImage = rolloverImage;
    }

    public BufferedImage getPressedImage () {
        return this.pressedImage;
    }

    public void setPressedImage (BufferedImage pressedImage) {
        this.pressedImage = pressedImage;
    }

    public BufferedImage getDisabledImage () {
        return this.disabledImage;
    }

    public void setDisabledImage (BufferedImage disabledImage) {
        this.disabledImage = disabledImage;
    }

    public BufferedImage getSelectedImage () {
        return this.selectedImage;
    }

    public void setSelectedImage (BufferedImage selectedImage) {
        this.selectedImage = selectedImage;
    }

    /**
     * The component must be an AbstractButton, since its model is read through a cast. States are
     * tested in a fixed order (pressed while armed, selected, rollover, disabled, then normal),
     * and the first match wins. For example, a selected toggle button under the mouse shows the
     * selected image, and so does a disabled button that is selected.
     */
    public void paint (Graphics g, JComponent c) {
        // Works on a copy so the interpolation hint set here does not leak into the caller's
        // Graphics; the copy is disposed at the end.
        Graphics2D drawingGraphics = (Graphics2D) g.create ();
        drawingGraphics.setRenderingHint (RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        ButtonModel model = ((AbstractButton) c).getModel ();
        // Pressed alone is not enough: dragging off a held button clears armed, and the later
        // tests then decide the image.
        if (model.isPressed () && model.isArmed ()) {
            if (this.pressedImage != null) {
                ImageUtils.paintBorderImage (drawingGraphics, c, this.insets, this.pressedImage);
            }
        } else if (model.isSelected ()) {
            if (this.selectedImage != null) {
                ImageUtils.paintBorderImage (drawingGraphics, c, this.insets, this.selectedImage);
            }
        } else if (model.isRollover ()) {
            if (this.rolloverImage != null) {
                ImageUtils.paintBorderImage (drawingGraphics, c, this.insets, this.rolloverImage);
            }
        } else if (!model.isEnabled ()) {
            if (this.disabledImage != null) {
                ImageUtils.paintBorderImage (drawingGraphics, c, this.insets, this.disabledImage);
            }
        } else {
            if (this.normalImage != null) {
                ImageUtils.paintBorderImage (drawingGraphics, c, this.insets, this.normalImage);
            }
        }
        drawingGraphics.dispose ();
    }

}
