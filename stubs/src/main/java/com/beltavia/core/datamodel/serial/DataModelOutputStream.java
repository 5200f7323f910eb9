// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.serial;

import java.io.OutputStream;

import com.beltavia.core.datamodel.impl.ModelOutputStream;

/** Writes a data model in the binary model format to a file or stream. */
public class DataModelOutputStream extends ModelOutputStream {

	public DataModelOutputStream(final OutputStream out) {
		super(out);
	}
}
