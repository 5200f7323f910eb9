package com.beltavia.etax.desktop.tools.ui;

import java.awt.Component;

import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.border.Border;

/**
 * Common interface for scroll pane implementations, so that any scroll pane implementation can be configured with the
 * same mechanism.
 */
public interface ScrollPaneControl {

    /**
     * Sets the border of the scroll pane.
     *
     * @param border the border to set
     */
    void setBorder(Border border);

    /**
     * Retrieves a reference to the horizontal scrollbar.
     *
     * @return the horizontal scrollbar
     */
    JScrollBar getHorizontalScrollBar();

    /**
     * Retrieves a reference to the vertical scrollbar.
     *
     * @return the vertical scrollbar
     */
    JScrollBar getVerticalScrollBar();

    /**
     * Retrieves the reference to the viewport instance contained in the scrollpane.
     *
     * @return the scroll pane viewport
     */
    JViewport getViewport();

    /**
     * Sets a viewport.
     *
     * @param viewport the viewport to set
     */
    void setViewport(JViewport viewport);

    /**
     * Sets the component for the corner.
     *
     * @param corner the corner component
     */
    void setCornerComponent(Component corner);

    /**
     * Sets the scrollstep size.
     *
     * @param scrollStep the scrollstep size to set
     */
    void setScrollStep(int scrollStep);
}
