package com.beltavia.etax.desktop.api.view.model;

import com.beltavia.taxcloud.document.Document;
import com.beltavia.taxcloud.document.Field;
import com.beltavia.taxcloud.document.Section;

import java.util.List;
import java.util.Map;

public interface ViewData {

	Document getDocument();

	Section getRootSection();

	Field findField(String fieldName);

	List<Field> listFields(String sectionName);

	Section findSection(String sectionName);

	Section getDefaultSection();

	Map<PageType, List<Field>> getFieldsByCategory();

	List<Section> listSections();

	Section getSectionByKey(String sectionKey);

	boolean isSectionVisible(Section section);

	Map<String, Reference> getConfigurations(String name);

}
