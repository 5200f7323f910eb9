// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.template.overlay;

/** Where an overlay is pinned (SwingConstants alignments). */
public interface OverlayAnchor {

	int getHorizontalAlignment();

	int getVerticalAlignment();
}
