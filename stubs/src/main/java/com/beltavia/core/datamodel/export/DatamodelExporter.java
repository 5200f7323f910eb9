// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.datamodel.export;

import java.io.IOException;
import java.io.OutputStream;

import com.beltavia.core.datamodel.DataSet;
import com.beltavia.core.datamodel.export.config.jaxb.Config;
import com.beltavia.core.domain.DomainModel;

/** Writes a data model as XML. */
public interface DatamodelExporter {

	void export(OutputStream out, DomainModel domainModel, DataSet data, Config config, Object filter, Object listener) throws IOException;
}
