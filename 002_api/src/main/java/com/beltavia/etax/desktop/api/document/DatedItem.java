/*
 * Common supertype for anything that carries a java.util.Date timestamp.
 */
package com.beltavia.etax.desktop.api.document;

import java.util.Date;

public interface DatedItem {
	Date getDate();
}
