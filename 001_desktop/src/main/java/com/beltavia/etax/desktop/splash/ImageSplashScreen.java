package com.beltavia.etax.desktop.splash;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.UIFactory;
import com.beltavia.etax.desktop.api.splash.SplashScreen;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Splash window showing an image with an optional text label and progress bar.
 */
public class ImageSplashScreen extends JWindow implements SplashScreen {

    private static final Logger log = LoggerFactory.getLogger(ImageSplashScreen.class.getName());

    private ImageIcon icon;
    private JLabel label;
    private JProgressBar progressBar;
    private boolean hasText = false;
    private boolean indeterminate = false;
    private Rectangle labelBounds;
    private Rectangle progressBounds;
    private Color textBackground;

    /**
     * Create a new instance of the {@link ImageSplashScreen} class.
     */
    public ImageSplashScreen(ImageIcon icon) {
        this.icon = icon;
        initComponents();
    }

    /* (non-Javadoc)
     * @see com.beltavia.etax.desktop.api.splash.SplashScreen#showSplash()
     */
    @Override
    public void showSplash() {
        // show wait cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        layoutComponents();

        if (indeterminate && progressBar != null) {
            // configure progress bar in indeterminate mode
            progressBar.setIndeterminate(true);
        }

        setVisible(true);
    }

    /* (non-Javadoc)
     * @see com.beltavia.etax.desktop.api.splash.SplashScreen#hideSplash()
     */
    @Override
    public void hideSplash() {

        if (indeterminate && progressBar != null) {
            // configure progress bar in determinate mode
            progressBar.setIndeterminate(false);
        }

        // close wait cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // close splash window
        dispose();
    }

    /**
     * Sets the color of the text used in the splash window.
     */
    public void setTextColor(Color color) {
        // set text foreground
        label.setForeground(color);
    }

    /**
     * Sets the background color of the text used in the splash window.
     */
    public void setAccentColor(Color color) {
        // set text background (and remove opaque)
        label.setBackground(color);
        label.setOpaque(false);

        // remember the background for the text panel
        textBackground = color;
    }

    /**
     * Sets the text of the splash window label. A <tt>null</tt> text removes
     * the label.
     */
    public void setText(String text) {
        if (text != null) {
            // set label text
            label.setText(text);
            hasText = true;
        } else {
            hasText = false;
        }
    }

    /**
     * Sets the bounds of the text label.
     */
    public void setTextBounds(Rectangle bounds) {
        this.labelBounds = bounds;

        // set label text bounds
        label.setBounds(labelBounds);
        // enforce revalidation
        label.revalidate();
    }

    /**
     * Sets the indeterminate mode of the progress bar.
     */
    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    /**
     * Sets the bounds of the progress bar.
     */
    public void setProgressBounds(int x, int y, int width, int height) {
        this.progressBounds = new Rectangle(x, y, width, height);

        // set progress bar bounds
        progressBar.setBounds(progressBounds);
        // enforce revalidation
        progressBar.revalidate();
    }

    /**
     * Initializes the splash screen.
     */
    private void initComponents() {
        // label text
        label = UIFactory.createPlainLabel("8237492837498273498", Color.BLACK, true);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setVerticalAlignment(SwingConstants.TOP);
        label.setOpaque(false);
        label.setFont(FontFactory.getFont(TextStyle.LINK));

        // progress bar
        progressBar = new JProgressBar();
        progressBar.setOpaque(false);
        progressBar.setStringPainted(true);
        progressBar.setString("");
    }



    /**
     * Configures and layouts the components in this splash window.
     */
    private void layoutComponents() {

        // no background
        setBackground(new Color(0, 0, 0, 0));

        JLayeredPane contentPane = new JLayeredPane(){
            @Override
            protected void paintComponent(Graphics g) {
                if(g instanceof Graphics2D) {
                    Color color = new Color(255, 0, 0, 0);
                    ((Graphics2D)g).setPaint(color);
                    ((Graphics2D)g).fillRect(0, 0, getWidth(), getHeight());
                }
            }

        };


        // absolute layout
        setLayout(null);

        int width = icon.getIconWidth();
        int height = icon.getIconHeight();
        // set default size
        setSize(new Dimension(width, height));

        // image
        JLabel backgroundLabel = new JLabel(icon);
        contentPane.add(backgroundLabel, Integer.valueOf(0));
        backgroundLabel.setBounds(0, 0, width, height);

        // content panel
        JComponent contentPanel = createContentPanel();
        contentPane.add(contentPanel, Integer.valueOf(1));
        contentPanel.setBounds(0, 0, width, height);

        setContentPane(contentPane);

        // center on screen
        setLocationRelativeTo(null);
    }

    /**
     * Creates the content panel.
     */
    private JComponent createContentPanel() {
        // content panel
        JPanel panel = new JPanel(null);
        panel.setOpaque(false);
        panel.setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));

        // add text label
        if (hasText && labelBounds != null) {
            if (textBackground != null) {
                // configure text panel
                PanelBuilder builder = new PanelBuilder(new FormLayout(
                    "L:P",
                    "C:P"));
                // add version label to content panel
                builder.add(label, new CellConstraints(1, 1));

                // configure text panel
                builder.setOpaque(true);
                builder.setBackground(textBackground);

                // add text panel
                panel.add(builder.getPanel());

                // set text panel bounds
                builder.getPanel().setBounds(labelBounds);
            } else {
                // add text label
                panel.add(label);

                // set text label bounds
                label.setBounds(labelBounds);
            }
        }

        // add progress bar
        if (indeterminate && progressBounds != null) {
            // add progress bar
            panel.add(progressBar);

            // set progress bar bounds
            progressBar.setBounds(progressBounds);
        }

        return panel;
    }
}
