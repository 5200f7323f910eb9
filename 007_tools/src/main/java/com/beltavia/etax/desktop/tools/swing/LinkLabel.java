package com.beltavia.etax.desktop.tools.swing;

import com.beltavia.etax.desktop.tools.ui.HelpLink;

/**
 * A web link in a dialog (see {@link HelpLink}).
 */
public class LinkLabel extends HelpLink {
}
