// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.util;

import java.util.UUID;

/** Generates and converts the ids of declarations, pages and blobs. */
public final class IdGenerator {

	private IdGenerator() {
	}

	public static UUID generate() {
		return UUID.randomUUID();
	}

	public static String format(final UUID id) {
		return id.toString().replace("-", "");
	}

	/** The id of a UUID text (with or without dashes); any other id text (e.g. a Base32 form) names its own UUID. */
	public static UUID parse(final String id) {
		String s = id.trim();
		if (s.matches("[0-9a-fA-F]{32}")) {
			s = s.substring(0, 8) + "-" + s.substring(8, 12) + "-" + s.substring(12, 16) + "-" + s.substring(16, 20) + "-" + s.substring(20);
		}
		if (!s.matches("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")) {
			return UUID.nameUUIDFromBytes(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		return UUID.fromString(s);
	}
}
