// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.dto;

import java.util.List;

import com.beltavia.core.datamodel.DataModel;

/** A value of the declaration that describes an anchor. */
public interface AnchorField {

	CharSequence getId();

	String getDomainPath();

	DataModel getScopeId();

	String getDescriptionKey();

	List<Object> getDescriptionParams();
}
