package com.beltavia.etax.desktop.api.view.model;

import com.beltavia.taxcloud.document.Document;
import com.beltavia.taxcloud.document.Field;
import com.beltavia.taxcloud.document.Section;

import java.util.List;
import java.util.Map;

public interface ViewDataService {

	void reload();

	ViewData findView(String domainPath);

	Document loadDocument(String templateId);

	Section findSection(Document document);

	Field findField(Document document, String domainPath);

	List<Field> listFields(Document document, String domainPath);

	Section getSectionById(String domainPath);

	Section getRootSection(Document document);

	Map<PageType, List<Field>> groupFieldsByCategory(Document document);

	List<Section> listSections(Document document);

	Section findSectionByName(Document document, String name);

	boolean canAttachSection(Document document, Section section);

	Map<String, Map<String, Reference>> getConfigurations(Document document);
}
