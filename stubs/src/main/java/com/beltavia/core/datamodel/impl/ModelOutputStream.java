// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.impl;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;


/** Writes a data model in the compact binary model format. */
public class ModelOutputStream extends DataOutputStream {

	static final int MAGIC = 0x4454_4d31;

	public ModelOutputStream(final OutputStream out) {
		super(out);
	}

	public void writeModel(final DataModelImpl model) throws IOException {
		writeInt(MAGIC);
		writeLong(model.getUpgradeLevel());
		writeScope(model);
	}

	private void writeScope(final DataModelImpl scope) throws IOException {
		writeInt(scope.getKeys().size());
		for (String key : scope.getKeys()) {
			writeUTF(key);
			writeValue(scope.getValue(key));
		}
		writeInt(scope.getListKeys().size());
		for (String key : scope.getListKeys()) {
			List<DataModelImpl> elements = scope.getElements(key);
			writeUTF(key);
			writeInt(elements.size());
			for (DataModelImpl element : elements) {
				writeScope(element);
			}
		}
	}

	private void writeValue(final Object value) throws IOException {
		if (value instanceof Boolean) {
			writeByte('B');
			writeBoolean((Boolean) value);
		} else if (value instanceof Date) {
			writeByte('T');
			writeLong(((Date) value).getTime());
		} else if (value instanceof Number) {
			writeByte('D');
			writeUTF(new BigDecimal(value.toString()).toPlainString());
		} else {
			writeByte('S');
			writeUTF(String.valueOf(value));
		}
	}

	/** Completes the model data. */
	public void finish() throws IOException {
		flush();
	}
}
