/*
 * Checks the editor's quick search without any UI. A read-only model context is built from the
 * resolved domain model and the declaration's data. It is passed, with the main template id as the
 * starting page, to the QuickSearchProcessor bean. The test then asserts one hit for a label word
 * and none for an unknown word.
 */
package com.beltavia.etax.desktop.app.np.sz.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltavia.core.consistency.check.service.ConsistencyService;
import com.beltavia.etax.desktop.api.model.template.TemplatesProvider;
import com.beltavia.etax.desktop.api.registry.Resolver;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.api.view.model.SearchHit;
import com.beltavia.etax.desktop.api.view.model.SearchResult;
import com.beltavia.etax.desktop.app.np.sz.EditorTestSupport;
import com.beltavia.etax.desktop.editor.QuickSearchProcessor;
import com.beltavia.taxcloud.model.options.ModelOptions;
import com.beltavia.taxcloud.model.factory.ModelContextFactory;
import com.beltavia.taxcloud.model.ModelContext;

import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The quick search of the editor finds a page by a word of a field's label and names it by its title; a word that
 * no page has finds nothing.
 */
class QuickSearchTest {

	@TempDir
	Path home;

	@Test
	void wordOfAFieldLabelFindsItsPageAndAnUnknownWordNothing() throws Exception {
		try (ConfigurableApplicationContext context = EditorTestSupport.startContext(home)) {
			final TaxDeclarationDto declaration = EditorTestSupport.createDeclaration(context, "Suche Test");
			final String modelId = declaration.getDomainModelId();
			// the search's model and start page, as the declaration editor hands them to the search
			final ModelOptions options = new ModelOptions();
			// Read-only, so building the context and searching do not change the declaration's
			// data.
			options.setReadOnly(true);
			final ModelContext model = new ModelContextFactory().create(context.getBean(Resolver.class).resolve(modelId),
					declaration.getDataModel(), new ConsistencyService(), options);
			final String mainTemplateId = context.getBean(TemplatesProvider.class).getTemplates(modelId).getMainTemplate().getId();
			final QuickSearchProcessor search = context.getBean(QuickSearchProcessor.class);

			// The query is lower case while the expected page title is capitalised, so a hit shows
			// the search matches regardless of case.
			final SearchResult[] hits = search.search(model, Locale.GERMAN, "lohn", mainTemplateId);
			assertEquals(1, hits.length);
			// The last entry of the hit's path is taken as the page, cast to SearchHit to read its
			// template id and label.
			final SearchHit page = (SearchHit) hits[0].getPath().get(hits[0].getPath().size() - 1);
			assertEquals("einkommen", page.getTemplateId());
			assertEquals("Einkommen", page.getLabel());

			// A word found on no page gives an empty array.
			assertTrue(search.search(model, Locale.GERMAN, "Zahnarzt", mainTemplateId).length == 0);
		}
	}
}
