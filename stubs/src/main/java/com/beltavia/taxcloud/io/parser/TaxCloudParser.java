// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.io.parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;

/** Reads the entries of a tax document file. */
public class TaxCloudParser {

	/**
	 * Reads a tax document: a ZIP container yields one entry per file (in their order), a PDF one entry per embedded
	 * file (by name), any other content
	 * (an XML tax statement, possibly gzip-compressed) is a single entry.
	 */
	public List<TaxCloudEntry> parse(final InputStream in) throws IOException {
		byte[] content = in.readAllBytes();
		List<TaxCloudEntry> entries = new ArrayList<>();
		if (content.length > 3 && content[0] == 'P' && content[1] == 'K' && content[2] == 3 && content[3] == 4) {
			try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content))) {
				for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
					if (!entry.isDirectory()) {
						entries.add(entry(entry.getName(), zip.readAllBytes()));
					}
				}
			}
		} else if (content.length > 4 && new String(content, 0, 5, java.nio.charset.StandardCharsets.ISO_8859_1).equals("%PDF-")) {
			// a statement PDF carries its data as embedded files
			try (PDDocument pdf = PDDocument.load(content)) {
				PDEmbeddedFilesNameTreeNode files = pdf.getDocumentCatalog().getNames() == null ? null
						: pdf.getDocumentCatalog().getNames().getEmbeddedFiles();
				Map<String, PDComplexFileSpecification> names = files == null ? null : files.getNames();
				if (names != null) {
					for (Map.Entry<String, PDComplexFileSpecification> file : new TreeMap<>(names).entrySet()) {
						entries.add(entry(file.getKey(), file.getValue().getEmbeddedFile().toByteArray()));
					}
				}
			}
		} else if (content.length > 0) {
			entries.add(entry("document", content));
		}
		if (entries.isEmpty()) {
			throw new IOException("The tax document holds no entry.");
		}
		return entries;
	}

	private static TaxCloudEntry entry(final String name, final byte[] payload) {
		return new TaxCloudEntry() {
			@Override
			public String getName() {
				return name;
			}

			@Override
			public byte[] getPayload() {
				return payload;
			}
		};
	}
}
