/*
 * Implements the model context with every method either returning null or ignoring its arguments,
 * for code that needs a context object but no model data behind it. Read calls return null rather
 * than empty collections, so callers must check before use. Write, attach and remove calls change
 * nothing, so a later read still returns null.
 */
package com.beltavia.etax.desktop.impex;

import com.beltavia.core.attachment.anchors.AnchorKey;
import com.beltavia.core.attachment.anchors.AnchorValue;
import com.beltavia.core.attachments2.store.AttachmentStore;
import com.beltavia.core.consistency.ConsistencyCheck;
import com.beltavia.core.consistency.rules.ConsistencyQuery;
import com.beltavia.core.consistency.rules.ConsistencyRules;
import com.beltavia.core.message.api.MessageCategory;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.schema.ModelSchema;
import com.beltavia.core.domain.DomainDefinition;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.context.DomainSettings;
import com.beltavia.core.domain.enumeration.EnumerationType;
import com.beltavia.taxcloud.session.ModelContext;
import com.beltavia.taxcloud.model.AttachmentListItem;
import com.beltavia.taxcloud.model.TemplateInfo;
import com.beltavia.taxcloud.model.ValidationMessage;
import com.beltavia.taxcloud.model.ValueSource;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * internal helper class; implementation of the model context, 
 * whose methods return null or do nothing.
 */
class NullDeclarationContext implements ModelContext
{
	//--- operations -----------------------------------------------
	public List<String> listKeys(String modelPath, String orderBy)
	{
		// Returns null, not an empty list, so iterating the result without a check throws a
		// NullPointerException.
		return null;
	}

	public Object getValue(String key, String orderBy)
	{
		return null;
	}

	/**
	 * getDomainContext, getDomain and getSchema all return null, so nothing derived from domain or
	 * schema can be reached through this context.
	 */
	@Override
	public DomainContext getDomainContext()
	{
		return null;
	}

	@Override
	public DomainDefinition getDomain()
	{
		return null;
	}

	@Override
	public ModelSchema getSchema()
	{
		return null;
	}

	public Map<String, Object> getValues()
	{
		return null;
	}

	public ValueSource getSource( String key, String modelPath)
	{
		return null;
	}

	public EnumerationType getEnumeration( String enumType, String lang)
	{
		return null;
	}

	/**
	 * The value is dropped, and a following getValue with the same key and orderBy still yields
	 * null.
	 */
	public void setValue(String key, String orderBy, Object value)
	{
	}

	public void setValue(String key, String orderBy, Object value, boolean visible)
	{
	}

	public void removeValue(String key, String orderBy)
	{
	}

	public DomainSettings getSettings()
	{
		return null;
	}

	public DataModel getDataModel( String modelPath, String keyPrefix)
	{
		return null;
	}

	/**
	 * The text is dropped, and the overload below drops it too, whatever maxLength is.
	 */
	public void setText(String xmlAttributeName, String keyPrefix, String text)
	{
	}

	public void setText(String xmlAttributeName, String keyPrefix, String text, int maxLength)
	{
	}

	public Set<DataNode> findNodes(ConsistencyQuery query)
	{
		return null;
	}

	public ConsistencyRules getConsistencyRules()
	{
		return null;
	}

	/**
	 * Returns null, not an empty message list, whatever the locale, hint flag or checks passed.
	 */
	public List<ValidationMessage> validate( Locale locale, boolean includeHints, Set<ConsistencyCheck> options)
	{
		return null;
	}

	public String getMessage( MessageCategory category, Locale locale, String moduleId, Object... params)
	{
		return null;
	}

	public String describeAttachment( AttachmentListItem attachmentItem)
	{
		return null;
	}

	/**
	 * Returns null, so handing the result on to attachTo or describeAttachment passes them null as
	 * well, and neither does anything here.
	 */
	public AttachmentListItem createAttachment( String key, Map<String, Object> properties)
	{
		return null;
	}

	public void attachTo( AttachmentListItem attachmentItem, String attachmentKey)
	{
	}

	public AttachmentListItem getAttachment( String key)
	{
		return null;
	}

	public List<AttachmentListItem> listAttachments()
	{
		return null;
	}

	/**
	 * The key is ignored, and getAttachment and listAttachments keep returning null.
	 */
	public void removeAttachment( String key)
	{
	}

	/**
	 * Every template lookup, including both listTemplates overloads, listAllTemplates and
	 * getTemplate, returns null whatever locale or flag is given.
	 */
	public List<TemplateInfo> listTemplates( Locale locale, boolean includeInternalTemplates)
	{
		return null;
	}

	public AnchorValue resolveAnchor( AnchorKey anchorKey, Locale locale)
	{
		return null;
	}

	public TemplateInfo getTemplate( Locale locale, String templateId)
	{
		return null;
	}

	public List<TemplateInfo> listAllTemplates( Locale locale, boolean includeInternalTemplates)
	{
		return null;
	}

	public List<TemplateInfo> listTemplates( Locale locale)
	{
		return null;
	}

	/**
	 * Returns null, so no attachment storage is reachable through this context.
	 */
	public AttachmentStore getAttachmentStore()
	{
		return null;
	}

	public List<String> getReferences(String path)
	{
		return null;
	}

	//--- internals ------------------------------------------------
	private static final Logger logger = LoggerFactory.getLogger(NullDeclarationContext.class.getName());
}
