// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.dto;

import java.util.List;
import java.util.Map;

import com.beltavia.core.datamodel.DataModel;

/** An anchor in one scope of the declaration: a place where a document is to be attached. */
public interface AnchorInstance {

	String getAnchorId();

	String getDescriptionKey();

	List<Object> getDescriptionParams();

	String getDomainPath();

	Iterable<AnchorField> getFields();

	/** {@code MANDATORY} or {@code OPTIONAL}. */
	String getModalityType();

	Map<String, String> getProperties();

	DataModel getScopeId();

	String getSort();

	boolean isEnabled();
}
