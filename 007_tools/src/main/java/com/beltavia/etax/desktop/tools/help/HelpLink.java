package com.beltavia.etax.desktop.tools.help;

/**
 * A link that opens help or goes back (see {@link com.beltavia.etax.desktop.tools.ui.HelpLink}).
 */
public class HelpLink extends com.beltavia.etax.desktop.tools.ui.HelpLink {
}
