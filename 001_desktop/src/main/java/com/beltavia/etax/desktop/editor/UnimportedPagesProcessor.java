/*
 * Finds pages of a tax declaration that still have fields which are empty, have a non-blank
 * default value and have a binding. For each template the finder returns, it builds a
 * TemplateRequest, presents the template, counts the qualifying fields and, when at least one is
 * found, records an UnimportedPage with that count and a breadcrumb trail. loadTemplate folds the
 * presented results of all template ids through mergeTemplates, which removes duplicate elements,
 * notes, attachments and annotations.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.util.IdGenerator;
import com.beltavia.etax.desktop.api.view.model.SearchHit;
import com.beltavia.etax.desktop.api.view.model.TemplateRequest;
import com.beltavia.etax.desktop.api.view.model.UnimportedPage;
import com.beltavia.taxcloud.template.DomainModelTranslator;
import com.beltavia.taxcloud.template.ModelContext;
import com.beltavia.taxcloud.template.TemplateFinder;
import com.beltavia.taxcloud.template.TemplateNode;
import com.beltavia.taxcloud.template.TemplatePresenter;
import com.beltavia.taxcloud.presentation.FieldElement;
import com.beltavia.taxcloud.presentation.TemplateElement;
import com.beltavia.taxcloud.presentation.TemplateResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import org.apache.commons.codec.binary.Base32;
import org.apache.commons.collections.KeyValue;
import org.apache.commons.collections.keyvalue.DefaultKeyValue;
import org.apache.commons.lang.LocaleUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * The processor returns all document items through {@link UnimportedPagesProcessor#findUnimportedPages}
 * having still default valued fields.
 */
@Component
@Scope("prototype")
public class UnimportedPagesProcessor {

	private static final Logger logger = LoggerFactory.getLogger(UnimportedPagesProcessor.class.getName());

	@Autowired
	private TemplateFinder templateFinder = null;

	@Autowired(required = true)
	private DomainModelTranslator domainModelTranslator = null;

	@Autowired(required = true)
	private TemplatePresenter templatePresenter = null;

	public UnimportedPagesProcessor() {

		super();
	}

	/**
	 * Finds all document items having still default valued fields.
	 * 
	 * @param modelContext The model context.
	 * @param locale The locale.
	 * @param title The title.
	 * @return The pages having such fields.
	 */
	public UnimportedPage[] findUnimportedPages(ModelContext modelContext, Locale locale, String title) {

		// The source id serves both as the root scope id and, Base32-encoded, as the taxpayer id
		// that toRequestId later parses into a UUID.
		String id = modelContext.getSource().getId();
		List<TemplateNode> templates = templateFinder.findTemplates(title, modelContext, domainModelTranslator, locale.getLanguage());
		List<UnimportedPage> unimportedPages = new ArrayList<UnimportedPage>();

		for (TemplateNode template : templates) {
			TemplateRequest request = new TemplateRequest();

			request.setTaxpayerId(new Base32().encodeAsString(id.getBytes()));
			request.setRootScopeId(id);
			// Each request carries one template id, so loadTemplate returns that single presented
			// result without merging.
			request.setTemplateIds(Arrays.asList(template.getTemplateId()));
			request.setScopeId(template.getName().toString());
			request.setLanguage(locale.getLanguage());

			TemplateResult result = loadTemplate(request, modelContext, null);
			int numberOfUnimportedFields = 0;

			for (TemplateElement element : result.getElements()) {
				if (element instanceof FieldElement) {
					FieldElement field = (FieldElement) element;

					// A field counts only when its value is blank and its default is not: value "
					// " with default 0 counts, while null with null does not.
					if (isBlankValue(field.getValue()) && !isBlankValue(field.getDefaultValue())) {

						// A matching field on a template without a binding for that field name is
						// not counted.
						if (templateFinder.hasBinding(template.getTemplateId(), element.getName(), true)) {

							++numberOfUnimportedFields;
						}
					}
				}
			}

			if (numberOfUnimportedFields > 0) {
				UnimportedPage unimportedPage = new UnimportedPage();

				unimportedPage.setCount(numberOfUnimportedFields);

				List<SearchHit> breadcrumbs = new ArrayList<SearchHit>();

				if (template.getAncestors() != null) {
					// The loop starts at index 1, so the first ancestor is left out: ancestors [a,
					// b, c] give the breadcrumbs b, c and then the template itself.
					for (int i = 1; i < template.getAncestors().size(); ++i) {

						breadcrumbs.add(toPageInfo((TemplateNode) template.getAncestors().get(i)));
					}
				}
				breadcrumbs.add(toPageInfo(template));
				unimportedPage.setItems(breadcrumbs);
				unimportedPages.add(unimportedPage);
			}
		}
		return unimportedPages.toArray(new UnimportedPage[0]);
	}

	/**
	 * Describes the {@code template}.
	 */
	private SearchHit toPageInfo(TemplateNode template) {
		SearchHit info = new SearchHit();

		info.setTemplateId(template.getTemplateId());
		info.setRootScopeId(template.getName().toString());
		info.setLabel(template.getType());
		// Passing null as the default keeps a null template value as null instead of the string
		// "null".
		info.setDomainModelValue(java.util.Objects.toString(template.getValue(), null));
		return info;
	}

	/**
	 * Loads the templates described by {@code request}, backed by the data object given by its model id.
	 */
	private TemplateResult loadTemplate(TemplateRequest request, ModelContext modelContext, Set<DataNode> nodesToKeep) {

		// An empty root scope id gives the presenter a null data model.
		DataModel dataModel = StringUtils.isEmpty(request.getRootScopeId()) ? null : modelContext
				.getDataModel().findDataModel(request.getRootScopeId());
		TemplateResult result = null;

		for (String templateId : request.getTemplateIds()) {

			// Results are folded left to right, so on duplicates the earlier template's entries
			// are kept.
			result = mergeTemplates(result,
					templatePresenter.present(templateId, toRequestId(request), modelContext, dataModel, toLocale(request), nodesToKeep));
		}
		return result;
	}

	/**
	 * Merges two templates.
	 */
	private TemplateResult mergeTemplates(TemplateResult a, TemplateResult b) {
		// When one side is null the other is returned as is, not copied; two nulls give null.
		if (a == null) {
			return b;
		} else if (b == null) {
			return a;
		} else {
			TemplateResult result = new TemplateResult();

			// Uses a's title unless it is null or empty, then b's.
			result.setTitle(StringUtils.defaultIfEmpty(a.getTitle(), b.getTitle()));

			Set<KeyValue> elements = new HashSet<KeyValue>();

			Stream.concat(a.getElements().stream(), b.getElements().stream()).forEach(element -> {
				// Elements are unique by kind and name together, keeping the first one seen, with
				// a's before b's.
				KeyValue keyValue = new DefaultKeyValue(element.getKind(), element.getName());
				if (!elements.contains(keyValue)) {
					result.getElements().add(element);
					elements.add(keyValue);
				}
			});

			// Notes and annotations are deduplicated by id and attachments by name, each keeping
			// the first occurrence.
			Set<String> notes = new HashSet<String>();

			Stream.concat(a.getNotes().stream(), b.getNotes().stream()).forEach(note -> {
				if (!notes.contains(note.getId())) {
					result.getNotes().add(note);
					notes.add(note.getId());
				}
			});

			Set<String> attachments = new HashSet<String>();

			Stream.concat(a.getAttachments().stream(), b.getAttachments().stream()).forEach(attachment -> {
				if (!attachments.contains(attachment.getName())) {
					result.getAttachments().add(attachment);
					attachments.add(attachment.getName());
				}
			});

			Set<String> annotations = new HashSet<String>();

			Stream.concat(a.getAnnotations().stream(), b.getAnnotations().stream()).forEach(annotation -> {
				if (!annotations.contains(annotation.getId())) {
					result.getAnnotations().add(annotation);
					annotations.add(annotation.getId());
				}
			});
			return result;
		}
	}

	/**
	 * Returns the request id as {@code UUID}.
	 */
	private UUID toRequestId(TemplateRequest request) {
		// Both checks throw IllegalArgumentException before IdGenerator.parse is reached.
		if (request == null) {
			throw new IllegalArgumentException("Empty request!");
		} else {
			String id = request.getTaxpayerId();

			if (StringUtils.isBlank(id)) {
				throw new IllegalArgumentException("ID is null!");
			} else {
				return IdGenerator.parse(id);
			}
		}
	}

	/**
	 * Converts the model id to its string form.
	 * 
	 * @param modelId The model id.
	 * @return The string form or <code>null</code> if {@code modelId} is <code>null</code>.
	 */
	@SuppressWarnings("unused")
	private String toIdString(UUID modelId) {
		return modelId == null ? null : IdGenerator.format(modelId);
	}

	/**
	 * Returns the Swiss locale for the request's language, German by default.
	 */
	private Locale toLocale(TemplateRequest request) {
		// Dashes become underscores first, so fr-CH becomes fr_CH; a null language gives a null
		// locale, which falls back to German.
		Locale language = (Locale) ObjectUtils.defaultIfNull(LocaleUtils.toLocale(StringUtils
				.replace(request.getLanguage(), "-", "_")), Locale.GERMAN);

		// Only the language is kept and the country is always CH, so en_US becomes en_CH.
		return new Locale(language.getLanguage(), "CH");
	}

	/**
	 * Indicates whether the value is <code>null</code> or a blank string.
	 * 
	 * @param value The value.
	 * @return <code>true</code> if the value is blank otherwise <code>false</code>.
	 */
	private boolean isBlankValue(Object value) {
		final boolean success;

		// Non-string values such as 0 or false are never treated as blank.
		if (value == null) {
			success = true;
		} else if (value instanceof String) {
			success = StringUtils.isBlank((String) value);
		} else {
			success = false;
		}
		return success;
	}
}
