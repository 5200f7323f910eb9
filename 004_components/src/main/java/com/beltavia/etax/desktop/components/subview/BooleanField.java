package com.beltavia.etax.desktop.components.subview;

/**
 * A value widget for a yes/no attribute.
 */
public abstract class BooleanField extends ValueField {

	private static final long serialVersionUID = 1L;
}
