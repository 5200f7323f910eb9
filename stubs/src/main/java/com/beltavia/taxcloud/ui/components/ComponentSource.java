// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.ui.components;

/** The source of a user-interface component. */
public interface ComponentSource extends com.beltavia.taxcloud.template.overlay.OverlayAnchor {
}
