// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.io.parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/** Decodes the payload of a tax document entry. */
public final class TaxCloudCodec {

	private static final int GZIP_MAGIC = 0x8b1f;

	private TaxCloudCodec() {
	}

	/** The plain content of a payload: gzip-compressed payloads are expanded, others returned as they are. */
	public static byte[] extractPayload(final byte[] payload) throws IOException {
		if (payload != null && payload.length > 2 && ((payload[0] & 0xff) | ((payload[1] & 0xff) << 8)) == GZIP_MAGIC) {
			try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(payload))) {
				return in.readAllBytes();
			}
		}
		return payload;
	}
}
