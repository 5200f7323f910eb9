/*
 * Writes a small Kursliste CSV to a temporary folder, loads it and searches it by valor number and
 * by part of a name. It then builds the NP SZ editor with that list as its provider. For a
 * security in the list, the name, tax value and gross revenue are filled in from the list. For a
 * security the list lacks, the tax value entered by hand is kept, and the total adds up both.
 */
package com.beltavia.etax.desktop.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.beltavia.core.consistency.check.service.ConsistencyService;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataStore.Store;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;
import com.beltavia.etax.desktop.api.ui.items.SearchResultItem;
import com.beltavia.etax.kursliste.provider.file.KurslisteLoader;
import com.beltavia.kursliste.api.Kursliste;
import com.beltavia.kursliste.api.SearchFilter;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A security is found in the Kursliste by number and by name; its tax value and revenue are the quantity times the
 * list's prices, and a security the list lacks keeps the value entered by hand.
 */
class SecuritiesKurslisteTest {

	/**
	 * JUnit creates a fresh folder for the test and deletes it afterwards.
	 */
	@TempDir
	Path folder;

	@Test
	void searchByNumberAndNameAndValueIsQuantityTimesPrice() throws Exception {
		final Path file = folder.resolve("kursliste.csv");
		// A semicolon separated file: a leading '#' line, a header row naming the columns, then
		// two share rows with a tax value and a payment per unit.
		Files.write(file, List.of("#timestamp=2025-01-10T08:00",
				"taxYear;valorNumber;isin;title;instrumentType;currency;institute;domicile;taxValue;payment",
				"2024;1213853;CH0012138530;Nestlé SA Namenaktie;SHARE;CHF;Nestlé SA;CH;74.88;3.00",
				"2024;1203204;CH0012032048;Roche Holding AG Genussschein;SHARE;CHF;Roche Holding AG;CH;255.50;9.60"),
				StandardCharsets.UTF_8);
		final KurslisteLoader loader = new KurslisteLoader();
		loader.setFileLocation(file.toString());
		loader.load();

		final Kursliste list = loader.getProviderV2().load(2024);
		final SearchFilter all = new SearchFilter();
		all.setShares(true);
		all.setBonds(true);
		all.setFunds(true);
		// All four instrument categories are switched on, so the filter lets both shares through.
		all.setDerivatives(true);
		final ResourceProvider texts = mock(ResourceProvider.class);
		// Every text lookup returns the same label, so only the search itself decides the results.
		when(texts.getMessage(any(), any())).thenReturn("Aktie");
		final List<SearchResultItem> byNumber = SecuritiesSubviewRenderer.searchSecuritySummaries(list, "1203204", all, texts);
		assertEquals(1, byNumber.size());
		assertEquals("Roche Holding AG Genussschein", byNumber.get(0).getTitle());
		// The lowercase fragment "nestl" is expected to match exactly one title, the first row's.
		final List<SearchResultItem> byName = SecuritiesSubviewRenderer.searchSecuritySummaries(list, "nestl", all, texts);
		assertEquals(1, byName.size());
		assertEquals("1213853", byName.get(0).getValorNumber());

		final String modelId = CompletenessSubmissionTest.MODEL_ID;
		// The registry now gets the loaded list as its Kursliste provider, so the model can look
		// up securities.
		final DomainModelEditor editor = new DomainModelEditor(modelId,
				CompletenessSubmissionTest.registry(loader.getProviderV2()).getDomainModel(modelId), (Store) null, new ConsistencyService());
		final DataModel root = editor.getDataModel().getRootScopeId();
		final DataModel nestle = editor.insertElement("securities", root);
		editor.setValue("securities/valorNumber", nestle, byName.get(0).getValorNumber());
		editor.setValue("securities/quantity", nestle, "120");
		// The name comes from the list row found by the valor number.
		assertEquals("Nestlé SA Namenaktie", editor.getValue("securities/name", nestle));
		// 120 × 74.88 = 8985.60.
		assertEquals(new BigDecimal("8985.60"), editor.getValue("securities/taxValue", nestle));
		// 120 × 3.00 = 360.00.
		assertEquals(new BigDecimal("360.00"), editor.getValue("securities/grossRevenue", nestle));

		// a security the list lacks: its values are entered by hand
		final DataModel other = editor.insertElement("securities", root);
		// This number is in no row of the file.
		editor.setValue("securities/valorNumber", other, "999999");
		editor.setValue("securities/quantity", other, "10");
		editor.setValue("securities/taxValue", other, "1500");
		assertEquals(new BigDecimal("1500"), editor.getValue("securities/taxValue", other));
		// The total adds both rows: 8985.60 + 1500 = 10485.60.
		assertEquals(new BigDecimal("10485.60"), editor.getValue("securitiesTotal/taxValue", root));
	}
}
