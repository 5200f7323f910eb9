// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.export.format.declaration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import com.beltavia.core.datamodel.api.DataModel;
import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.datamodel.impl.ModelInputStream;
import com.beltavia.core.datamodel.impl.ModelOutputStream;
import com.beltavia.taxcloud.common.exception.ModelDeserializationException;
import com.beltavia.taxcloud.common.exception.ModelSerializationException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

/** The formats of a declaration archive: the data model in the binary model format, everything else as JSON. */
public class DeclarationFormatter {

	private final Gson gson = new GsonBuilder()
			.registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
			.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
			.create();

	public Gson getGson() {
		return gson;
	}

	public byte[] formatDataModel(final DataModel dataModel) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ModelOutputStream out = new ModelOutputStream(bytes)) {
			dataModel.writeTo(out);
		} catch (IOException e) {
			throw new ModelSerializationException("Data model can't be written", e);
		}
		return bytes.toByteArray();
	}

	public DataModel parseDataModel(final byte[] content) {
		DataModelImpl model = new DataModelImpl();
		try (ModelInputStream in = new ModelInputStream(new ByteArrayInputStream(content))) {
			in.readInto(model);
		} catch (IOException e) {
			throw new ModelDeserializationException("Data model can't be read", e);
		}
		return model;
	}
}
