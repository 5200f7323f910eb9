// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.impl;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;



/** Reads a data model written by {@link ModelOutputStream}. */
public class ModelInputStream extends DataInputStream {

	public ModelInputStream(final InputStream in) {
		super(in);
	}

	public void readInto(final DataModelImpl model) throws IOException {
		if (readInt() != ModelOutputStream.MAGIC) {
			throw new IOException("Kein gültiges Datenmodell");
		}
		model.setUpgradeLevel(readLong());
		readScope(model);
	}

	private void readScope(final DataModelImpl scope) throws IOException {
		int values = readInt();
		for (int i = 0; i < values; i++) {
			String key = readUTF();
			scope.setValue(key, readValue());
		}
		int lists = readInt();
		for (int i = 0; i < lists; i++) {
			String key = readUTF();
			int size = readInt();
			for (int j = 0; j < size; j++) {
				readScope(scope.insertElement(key, j));
			}
		}
	}

	private Object readValue() throws IOException {
		int tag = readByte();
		switch (tag) {
		case 'B':
			return readBoolean();
		case 'T':
			return new Date(readLong());
		case 'D':
			return new BigDecimal(readUTF());
		case 'S':
			return readUTF();
		default:
			throw new IOException("Unbekannter Werttyp " + tag);
		}
	}
}
