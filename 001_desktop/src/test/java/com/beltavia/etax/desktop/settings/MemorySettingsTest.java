package com.beltavia.etax.desktop.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MemorySettingsTest {

	@Test
	void probesMaximumHeapInChildJvm() {
		final MemorySettings settings = new MemorySettings();
		settings.load();

		final Integer[] values = settings.getSelectableXmxValues();

		// 256 MB is the fallback when no child JVM could start; the probe starts one per candidate from the top
		assertEquals(256, values[0], Arrays.toString(values));
		// A value above 256 means at least one child JVM with a larger heap started.
		assertTrue(values[values.length - 1] > 256, Arrays.toString(values));
	}
}
