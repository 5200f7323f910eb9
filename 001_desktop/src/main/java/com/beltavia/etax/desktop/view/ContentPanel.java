/*
 * Panel that shows one content component at a time in a BorderLayout, swapped through setContent.
 */
package com.beltavia.etax.desktop.view;

import com.beltavia.etax.desktop.api.ui.ContentContainer;
import com.beltavia.etax.desktop.api.ui.Region;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContentPanel extends JPanel implements ContentContainer, Region {

    private static final Logger log = LoggerFactory.getLogger(ContentPanel.class.getName());

    public ContentPanel() {

        super(new BorderLayout());
    }

    /**
     * Set the content component.
     *
     * @param panel the content component
     */
    @Override
    public void setContent(JComponent panel) {

        // Clearing first keeps at most one child.
        removeAll();

        if (panel != null) {
            // Added without a constraint, so BorderLayout places it in the centre, filling the
            // panel; null leaves the panel empty.
            add(panel);
        }

        // Needed so the changed child is laid out again.
        revalidate();
    }


}
