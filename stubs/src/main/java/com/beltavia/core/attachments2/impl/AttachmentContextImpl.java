// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.attachments2.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.beltavia.core.attachments2.api.AttachmentContext;
import com.beltavia.core.attachments2.api.AttachmentStore;
import com.beltavia.core.attachments2.dto.AnchorField;
import com.beltavia.core.attachments2.dto.AnchorFieldInstance;
import com.beltavia.core.attachments2.dto.AnchorFilter;
import com.beltavia.core.attachments2.dto.AnchorInstance;
import com.beltavia.core.attachments2.dto.AttachmentRefInstance;
import com.beltavia.core.attachments2.dto.UnitInstance;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.datamodel.impl.PathContext;
import com.beltavia.core.domain.DomainModel;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.impl.DomainContextImpl;
import com.beltavia.core.domain.impl.DomainModelImpl;
import com.beltavia.core.domain.impl.EntityImpl;

/** The anchors of the data file, one instance per scope of the anchor's entity; active when the entity is. */
public class AttachmentContextImpl implements AttachmentContext {

	private static final String ATTACHMENT_ID = "attachmentId";

	private final AttachmentStore store;
	private final DomainModelImpl domainModel;
	private final DomainContext context;

	public AttachmentContextImpl(final AttachmentStore store, final DomainModel domainModel, final DomainContext context) {
		this.store = store;
		this.domainModel = (DomainModelImpl) domainModel;
		this.context = context;
	}

	@Override
	public List<AnchorInstance> findAnchors(final AnchorFilter filter) {
		List<AnchorInstance> result = new ArrayList<>();
		DataModelImpl data = (DataModelImpl) ((DomainContextImpl) context).getStore();
		for (Map<String, Object> anchor : store == null ? Collections.<Map<String, Object>>emptyList() : store.getAnchors()) {
			String id = (String) anchor.get("id");
			EntityImpl entity = domainModel.getEntity((String) anchor.get("domainPath"));
			if (entity == null || filter != null && filter.getAnchorId() != null && !filter.getAnchorId().equals(id)) {
				continue;
			}
			int index = 0;
			for (DataModelImpl scope : entity.valueScopes(data.getRootScope())) {
				DataModel scopeId = new PathContext(scope.getPath());
				boolean active = entity.isActive(context.forScope(scopeId));
				if (filter == null || active && filter.isFetchActive() || !active && filter.isFetchInactive()) {
					result.add(new Instance(anchor, entity, scopeId, active, index++));
				}
			}
		}
		return result;
	}

	@Override
	public List<UnitInstance> findUnits(final String purpose) {
		List<UnitInstance> units = new ArrayList<>();
		DataModelImpl data = (DataModelImpl) ((DomainContextImpl) context).getStore();
		for (AnchorInstance anchor : findAnchors(new AnchorFilter())) {
			DataModelImpl scope = data.findScope(anchor.getScopeId());
			EntityImpl entity = domainModel.getEntity(anchor.getDomainPath());
			List<String> documentIds = new ArrayList<>();
			if (scope != null && entity.isList()) {
				// an attachment list: each row refers to a document by its attachmentId
				for (DataModelImpl row : scope.getElements(entity.getKey())) {
					if (row.getValue(ATTACHMENT_ID) != null) {
						documentIds.add(row.getValue(ATTACHMENT_ID).toString());
					}
				}
			} else if (scope != null && scope.getValue(entity.getKey()) != null) {
				documentIds.addAll(java.util.Arrays.asList(scope.getValue(entity.getKey()).toString().split(";")));
			}
			List<AttachmentRefInstance> refs = new ArrayList<>();
			for (String documentId : documentIds) {
				if (!documentId.isBlank()) {
					Map<String, Object> properties = new LinkedHashMap<>();
					properties.put("uuid", documentId.trim());
					properties.put("description", anchor.getDescriptionKey());
					refs.add(new Ref(documentId.trim(), properties));
				}
			}
			String id = anchor.getAnchorId() + "@" + anchor.getScopeId();
			units.add(new Unit(id, refs));
		}
		return units;
	}

	/** The documents of one anchor, as plain data (the report engine receives them as JSON). */
	private static final class Unit implements UnitInstance {

		private final String id;
		private final List<AttachmentRefInstance> attachmentRefs;

		Unit(final String id, final List<AttachmentRefInstance> attachmentRefs) {
			this.id = id;
			this.attachmentRefs = attachmentRefs;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public List<AttachmentRefInstance> getAttachmentRefs() {
			return attachmentRefs;
		}
	}

	/** A document of an anchor: its id is the value of the domain property {@code ref}. */
	private static final class Ref implements AttachmentRefInstance, AnchorFieldInstance {

		private final String ref;
		private final Map<String, Object> properties;

		Ref(final String ref, final Map<String, Object> properties) {
			this.ref = ref;
			this.properties = properties;
		}

		@Override
		public Iterable<AnchorFieldInstance> getDomainProperties() {
			return Collections.singletonList(this);
		}

		@Override
		public Map<String, Object> getProperties() {
			return properties;
		}

		@Override
		public CharSequence getId() {
			return "ref";
		}

		@Override
		public Object getValue() {
			return ref;
		}
	}

	/** An anchor in one scope. */
	private static final class Instance implements AnchorInstance {

		private final Map<String, Object> anchor;
		private final transient EntityImpl entity;
		private final transient DataModel scope;
		private final boolean enabled;
		private final int index;
		private final Map<String, String> properties = new LinkedHashMap<>();

		Instance(final Map<String, Object> anchor, final EntityImpl entity, final DataModel scope, final boolean enabled, final int index) {
			this.anchor = anchor;
			this.entity = entity;
			this.scope = scope;
			this.enabled = enabled;
			this.index = index;
		}

		@Override
		public String getAnchorId() {
			return (String) anchor.get("id");
		}

		@Override
		public String getDescriptionKey() {
			return (String) anchor.get("title");
		}

		@Override
		public List<Object> getDescriptionParams() {
			return new ArrayList<>();
		}

		@Override
		public String getDomainPath() {
			return entity.getId();
		}

		@Override
		public Iterable<AnchorField> getFields() {
			return Collections.emptyList();
		}

		@Override
		public String getModalityType() {
			return String.valueOf(anchor.getOrDefault("requirement", "OPTIONAL"));
		}

		@Override
		public Map<String, String> getProperties() {
			return properties;
		}

		@Override
		public DataModel getScopeId() {
			return scope;
		}

		@Override
		public String getSort() {
			return anchor.get("pageName") + "/" + String.format("%03d", index) + "/" + getAnchorId();
		}

		@Override
		public boolean isEnabled() {
			return enabled;
		}
	}
}
