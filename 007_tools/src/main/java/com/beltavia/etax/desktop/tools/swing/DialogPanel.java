package com.beltavia.etax.desktop.tools.swing;

import javax.swing.JPanel;

/**
 * A panel of a dialog's content.
 */
public class DialogPanel extends JPanel {
}
