package com.beltavia.etax.kursliste.provider.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the Kursliste from its securities price file and gives the providers of the former and of the V2 list format.
 * <p>
 * The file is UTF-8 text, one security a line, the fields separated by semicolons. The first line that is not a
 * comment names the columns: {@code taxYear;valorNumber;isin;title;instrumentType;currency;institute;domicile;taxValue;payment}
 * (tax value and revenue of one unit in CHF).
 * A comment line {@code #timestamp=2025-01-10T08:00} gives the publication time of the list (else the file's time).
 */
public class KurslisteLoader {
	private static final Logger logger = LoggerFactory.getLogger(KurslisteLoader.class);

	private static final String TIMESTAMP_DIRECTIVE = "#timestamp=";

	private String fileLocation;
	private KurslisteProvider provider;
	private KurslisteProviderV2 providerV2;

	public void setFileLocation(final String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public void load() throws IOException {
		final Path file = Paths.get(fileLocation);
		LocalDateTime timestamp = LocalDateTime.ofInstant(Files.getLastModifiedTime(file).toInstant(), ZoneId.systemDefault());
		final Map<Integer, List<KurslisteEntry>> entriesByYear = new TreeMap<>();
		try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			List<String> columns = null;
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(TIMESTAMP_DIRECTIVE)) {
					timestamp = LocalDateTime.parse(line.substring(TIMESTAMP_DIRECTIVE.length()).trim());
				}
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				final String[] fields = line.split(";", -1);
				if (columns == null) {
					columns = Arrays.asList(fields);
					continue;
				}
				final Map<String, String> values = new HashMap<>();
				for (int i = 0; i < columns.size() && i < fields.length; i++) {
					values.put(columns.get(i).trim(), fields[i].trim());
				}
				final int taxYear = Integer.parseInt(values.get("taxYear"));
				entriesByYear.computeIfAbsent(taxYear, y -> new ArrayList<>()).add(new KurslisteEntry(values));
			}
		}
		final Map<Integer, KurslisteFile> lists = new TreeMap<>();
		for (final Map.Entry<Integer, List<KurslisteEntry>> entry : entriesByYear.entrySet()) {
			lists.put(entry.getKey(), new KurslisteFile(entry.getKey(), timestamp, entry.getValue()));
			logger.info("Kursliste {}: {} securities", entry.getKey(), entry.getValue().size());
		}
		provider = new KurslisteProvider(lists);
		providerV2 = new KurslisteProviderV2(lists);
	}

	public KurslisteProvider getProvider() {
		return provider;
	}

	public KurslisteProviderV2 getProviderV2() {
		return providerV2;
	}
}
