/*
 * Converts a DataModel to a deflate-compressed byte array and back. serialize writes the model
 * through a ModelOutputStream into a DeflaterOutputStream over an in-memory buffer. deserialize
 * inflates the bytes and reads them into a new DataModelImpl. Failures in either direction are
 * rethrown as the matching serialization or deserialization exception.
 */
package com.beltavia.etax.desktop.h2store;

import com.beltavia.core.datamodel.api.DataModel;
import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.datamodel.impl.ModelInputStream;
import com.beltavia.core.datamodel.impl.ModelOutputStream;
import com.beltavia.taxcloud.common.exception.ModelDeserializationException;
import com.beltavia.taxcloud.common.exception.ModelSerializationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.io.output.CountingOutputStream;

public class CompressedModelCodec {

    public byte[] serialize(DataModel dataModel) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(data, new Deflater(Deflater.DEFAULT_COMPRESSION));
        try {
            CountingOutputStream zipped = new CountingOutputStream(dos);
            ModelOutputStream mos = new ModelOutputStream(zipped);
            dataModel.writeTo(mos);
            mos.finish();
            // Closing the deflater stream flushes its remaining compressed data before the buffer
            // is copied out, so it must happen before toByteArray or the returned bytes would be
            // incomplete.
            dos.close();
        } catch (IOException e) {
            throw new ModelSerializationException(e.getMessage(), e);
        }

        return data.toByteArray();
    }

    public DataModel deserialize(byte[] data) {

        InflaterInputStream irs = new InflaterInputStream(new ByteArrayInputStream(data));
        try {
            ModelInputStream ins = new ModelInputStream(irs);
            DataModelImpl dataModel = new DataModelImpl();
            ins.readInto(dataModel);
            return dataModel;
        } catch (IOException | RuntimeException ioex) {
            throw new ModelDeserializationException(ioex.getMessage(), ioex);
        }
    }

}
