package com.beltavia.etax.desktop.impex;

import com.beltavia.core.consistency.rules.ConsistencyRules;
import com.beltavia.core.datamodel.schema.ModelSchema;
import com.beltavia.module.domain.api.DomainReference;
import com.beltavia.taxcloud.session.ModelContext;
import com.beltavia.taxcloud.session.ResultResolver;
import com.beltavia.taxcloud.session.ResultResolver.ResolveOptions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * helper class; implementation of the result resolver 
 * that always returns null.
 */
class NullResultResolver implements ResultResolver
{
	//--- operations -----------------------------------------------
	/**
	 * resolves the model context for a given domain reference and a schema.
	 * 
	 * @param ref			the reference to the domain.
	 * @param schema		the data model schema.
	 * @return				always null.
	 */
	public ModelContext resolve(DomainReference ref, ModelSchema schema)
	{
		return null;
	}

	/**
	 * resolves the model context for a given domain reference and a schema.
	 * 
	 * @param ref			the reference to the domain.
	 * @param schema		the data model schema.
	 * @param cr			the rules for data model consistency.
	 * @return				always null.
	 */
	public ModelContext resolve(DomainReference ref, ModelSchema schema, ConsistencyRules cr)
	{
		return null;
	}

	/**
	 * resolves the model context for a given domain reference and a schema. 
	 * 
	 * @param ref			the reference to the domain.
	 * @param schema		the data model schema.
	 * @param cr			the rules for data model consistency.
	 * @param ro			the resolve options.
	 * @return				always null.
	 */
	public ModelContext resolve(DomainReference ref, ModelSchema schema, ConsistencyRules cr, ResolveOptions ro)
	{
		return null;
	}

	//--- internals ------------------------------------------------
	private static final Logger logger = LoggerFactory.getLogger(NullResultResolver.class.getName());
}
