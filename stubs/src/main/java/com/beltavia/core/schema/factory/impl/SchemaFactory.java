// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.schema.factory.impl;

import com.beltavia.core.datamodel.schema.ModelSchema;

/** Creates the schema of the exchanged declaration data. */
public class SchemaFactory {

	public ModelSchema create() {
		return new ModelSchema() {
			@Override
			public String toString() {
				return "datamodel";
			}
		};
	}
}
