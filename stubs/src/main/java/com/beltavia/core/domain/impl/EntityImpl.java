// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.impl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataStore;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.datamodel.impl.PathContext;
import com.beltavia.core.domain.Attribute;
import com.beltavia.core.domain.ChangeSource;
import com.beltavia.core.domain.DerivedExpression;
import com.beltavia.core.domain.DomainException;
import com.beltavia.core.domain.ScopeEntity;
import com.beltavia.core.domain.UpdateSource;
import com.beltavia.core.domain.ValueField;
import com.beltavia.core.domain.ValueType;
import com.beltavia.core.domain.constraints.DateConstraints;
import com.beltavia.core.domain.constraints.YearConstraint;
import com.beltavia.core.domain.context.ChangeSet;
import com.beltavia.core.domain.context.DataContext;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.enumeration.EnumerationData;
import com.beltavia.core.domain.enumeration.EnumerationEntry;
import com.beltavia.core.domain.expression.PathExpression;

/**
 * An entity of the data file: a value (text, amount, date, yes/no, choice, attachment) or a list of rows. Values of
 * an entity inside a list live in the rows of that list, the others in the root scope.
 */
public class EntityImpl implements Attribute, DerivedExpression, ValueField, PathExpression, ScopeEntity, DecimalEntity {

	private static final String OVERRIDDEN = "@overridden";

	private final DomainModelImpl model;
	private final Map<String, Object> def;
	private final EntityImpl list;

	EntityImpl(final DomainModelImpl model, final Map<String, Object> def, final EntityImpl list) {
		this.model = model;
		this.def = def;
		this.list = list;
	}

	@Override
	public String getId() {
		return (String) def.get("id");
	}

	@Override
	public String getPath() {
		return getId();
	}

	public DomainModelImpl getModel() {
		return model;
	}

	public String getTypeName() {
		return (String) def.getOrDefault("type", "text");
	}

	public boolean isList() {
		return "list".equals(getTypeName());
	}

	/** The list whose rows hold this entity's values, or null for a value of the root scope. */
	public EntityImpl getList() {
		return list;
	}

	/** The key under which the value (or the rows of a list) is kept in its scope. */
	public String getKey() {
		return list == null ? getId() : getId().substring(list.getId().length() + 1);
	}

	public Object getRule(final String name) {
		return def.get(name);
	}

	public Object getDefault() {
		return def.get("default");
	}

	/** The entities whose values (of all rows) this total adds up ({@code sumOf}: one, or several; a leading '-' subtracts one). */
	@SuppressWarnings("unchecked")
	public List<String> getSumOf() {
		Object sumOf = def.get("sumOf");
		return sumOf instanceof List ? (List<String>) sumOf : sumOf == null ? List.of() : List.of((String) sumOf);
	}

	/** The entity whose value this one takes over, where the domain data names one ({@code copyOf}). */
	public String getCopyOf() {
		return (String) def.get("copyOf");
	}

	public String getPageId() {
		return (String) def.get("page");
	}

	public boolean isReadOnly() {
		return !getSumOf().isEmpty() || getCopyOf() != null;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getOptions() {
		Object options = def.get("options");
		return options instanceof Map ? (Map<String, String>) options : Collections.emptyMap();
	}

	@Override
	public ValueType getType() {
		switch (getTypeName()) {
		case "amount":
			return ValueType.DECIMAL;
		case "date":
			return ValueType.DATE;
		case "boolean":
			return ValueType.BOOLEAN;
		case "choice":
			return ValueType.ENUMERATION;
		case "attachment":
			return ValueType.ATTACHMENT;
		case "list":
			return ValueType.LIST;
		default:
			return ValueType.TEXT;
		}
	}

	@Override
	public Object getConstraints() {
		return new Constraints();
	}

	@Override
	public DecimalRound getRound() {
		Object step = def.get("round");
		return new DecimalRound() {
			@Override
			public Mode getMode() {
				return step == null ? Mode.NO_ROUNDING : Mode.HALF_UP;
			}

			@Override
			public BigDecimal getMultiplier() {
				return step == null ? BigDecimal.ONE : new BigDecimal(step.toString());
			}
		};
	}

	// ---- scopes

	/** The list scopes from the root down to this entity's list, e.g. [debts, debts/items]. */
	private List<EntityImpl> listChain() {
		List<EntityImpl> chain = new ArrayList<>();
		for (EntityImpl l = isList() ? this : list; l != null; l = l.list) {
			chain.add(0, l);
		}
		return chain;
	}

	@Override
	public DataModel adjustScopeId(final DataModel scopeId) {
		List<EntityImpl> chain = listChain();
		if (isList()) {
			// the rows of a list belong to the scope that owns the list
			chain.remove(chain.size() - 1);
		}
		String[] parts = (scopeId == null ? "/" : scopeId.getPath()).split("/");
		StringBuilder path = new StringBuilder();
		int part = 1;
		for (EntityImpl l : chain) {
			int segments = l.getKey().split("/").length;
			String row = part + segments > parts.length ? "" : String.join("/", java.util.Arrays.copyOfRange(parts, part, part + segments));
			if (!row.startsWith(l.getKey() + ":")) {
				return null;
			}
			path.append('/').append(row);
			part += segments;
		}
		return new PathContext(path.toString());
	}

	private static DataStore.Store store(final DataContext context) {
		return ((DomainContextImpl) context).getStore();
	}

	private static DomainContextImpl impl(final DataContext context) {
		return (DomainContextImpl) context;
	}

	private DataModel scopeOf(final DataContext context) {
		return adjustScopeId(((DomainContextImpl) context).getScope());
	}

	/** The live scope holding this entity's value (or the rows of this list) for the context, or null. */
	private DataModelImpl liveScope(final DataContext context) {
		DataModel scope = scopeOf(context);
		return scope == null ? null : store(context).findScope(scope);
	}

	private DataModelImpl requireScope(final DataContext context) {
		DataModelImpl live = liveScope(context);
		if (live == null) {
			throw new DomainException(DomainException.Reason.INVALID_SCOPE_ID, "Invalid scope for " + getId() + ": "
					+ impl(context).getScope(), new Object[] { impl(context).getScope() });
		}
		return live;
	}

	/** All live scopes that hold values of this entity. */
	public List<DataModelImpl> valueScopes(final DataModelImpl root) {
		List<DataModelImpl> scopes = Collections.singletonList(root.getRootScope());
		List<EntityImpl> chain = listChain();
		if (isList()) {
			chain.remove(chain.size() - 1);
		}
		for (EntityImpl l : chain) {
			List<DataModelImpl> rows = new ArrayList<>();
			for (DataModelImpl owner : scopes) {
				rows.addAll(owner.getElements(l.getKey()));
			}
			scopes = rows;
		}
		return scopes;
	}

	// ---- values

	@Override
	public boolean isActive(final DomainContext context) {
		Object activeIf = def.get("activeIf");
		if (activeIf == null) {
			return true;
		}
		EntityImpl condition = model.getEntity(activeIf.toString());
		return condition != null && Boolean.TRUE.equals(condition.getValue((DataContext) context));
	}

	/** A total is computed, and so is a value the Kursliste gives for the row's security; the others are entered. */
	@Override
	public boolean isEnabled(final DomainContext context) {
		return isActive(context) && !isReadOnly() && model.findSecurity(this, liveScope((DataContext) context)) == null;
	}

	@Override
	public Object getValue(final DomainContext context) {
		return getValue((DataContext) context);
	}

	@Override
	public Object getValue(final DataContext context) {
		DataModelImpl live = isList() ? null : liveScope(context);
		return live == null ? null : live.getValue(getKey());
	}

	@Override
	public Object getValue(final DomainContext context, final String variant) {
		DataModelImpl live = isList() ? null : liveScope(context);
		return live == null ? null : live.getValue(getKey() + "@" + variant);
	}

	@Override
	public boolean isOverridden(final DomainContext context) {
		DataModelImpl live = liveScope(context);
		return live != null && Boolean.TRUE.equals(live.getValue(getKey() + OVERRIDDEN));
	}

	@Override
	public void updateValue(final DomainContext context, final Object value, final UpdateSource source) {
		updateValue((DataContext) context, value, ChangeSource.valueOf(source.name()));
	}

	@Override
	public void updateValue(final DataContext context, final Object value, final ChangeSource source) {
		DataModelImpl live = requireScope(context);
		impl(context).beforeChange();
		if (isReadOnly()) {
			live.setValue(getKey() + OVERRIDDEN, Boolean.TRUE);
		}
		live.setValue(getKey(), convert(value));
		impl(context).changed(new DataReference(scopeOf(context), getId()));
	}

	@Override
	public void updateOverrideState(final DomainContext context, final boolean overridden, final UpdateSource source) {
		DataModelImpl live = requireScope(context);
		impl(context).beforeChange();
		live.setValue(getKey() + OVERRIDDEN, overridden ? Boolean.TRUE : null);
		impl(context).changed(new DataReference(scopeOf(context), getId()));
	}

	@Override
	public void updateOverrideState(final DomainContext context, final boolean overridden, final ChangeSource source) {
		updateOverrideState(context, overridden, UpdateSource.valueOf(source.name()));
	}

	/** Converts a value to the entity's type: amounts to {@link BigDecimal}, yes/no to {@link Boolean}. */
	public Object convert(final Object value) {
		if (value == null || "".equals(value)) {
			return null;
		}
		if ("amount".equals(getTypeName()) && !(value instanceof BigDecimal)) {
			return new BigDecimal(value.toString().replace("'", "").trim());
		}
		if ("boolean".equals(getTypeName()) && !(value instanceof Boolean)) {
			return Boolean.valueOf(value.toString().trim());
		}
		return value;
	}

	// ---- rows

	@Override
	public List<DataModel> getElementScopes(final DomainContext context) {
		DataModelImpl live = liveScope(context);
		if (live == null) {
			return Collections.emptyList();
		}
		return isList() ? new ArrayList<>(live.getElements(getKey())) : Collections.singletonList(live);
	}

	@Override
	public DataModel getElementScope(final DomainContext context, final int index) {
		List<DataModel> rows = getElementScopes(context);
		return index >= 0 && index < rows.size() ? rows.get(index) : null;
	}

	@Override
	public int getElementIndex(final DomainContext context, final DataModel elementScope) {
		return getElementScopes(context).indexOf(elementScope);
	}

	@Override
	public DataModel insertNewElementScope(final DomainContext context, final int index, final UpdateSource source) {
		DataModelImpl owner = requireScope(context);
		impl(context).beforeChange();
		int position = Math.max(0, Math.min(index, owner.getElements(getKey()).size()));
		DataModelImpl row = owner.insertElement(getKey(), position);
		for (EntityImpl entity : model.getEntities()) {
			if (entity.list == this && !entity.isList() && entity.getDefault() != null) {
				row.setValue(entity.getKey(), entity.convert(entity.getDefault()));
			}
		}
		DataReference ref = new DataReference(owner, getId());
		impl(context).hint(ref, ChangeSet.Hint.Type.INSERT_BEFORE, position);
		impl(context).changed(ref);
		impl(context).elementRef(row, getId());
		return row;
	}

	@Override
	public void removeElementScope(final DomainContext context, final DataModel elementScope, final UpdateSource source) {
		DataModelImpl owner = requireScope(context);
		DataModelImpl row = owner.findScope(elementScope);
		if (row == null || row.getParent() != owner) {
			throw new DomainException(DomainException.Reason.INVALID_SCOPE_ID, "No row " + elementScope + " in " + getId(),
					new Object[] { elementScope });
		}
		impl(context).beforeChange();
		int position = getElementIndex(context, row);
		impl(context).elementRef(new PathContext(row.getPath()), getId());
		owner.removeElement(getKey(), row);
		DataReference ref = new DataReference(owner, getId());
		impl(context).hint(ref, ChangeSet.Hint.Type.REMOVE, position);
		impl(context).removed(new DataReference(new PathContext(PathContext.child(owner.getPath(), getKey(), position)), getId()));
		impl(context).changed(ref);
	}

	@Override
	public void moveElementScope(final DomainContext context, final DataModel elementScope, final int index, final UpdateSource source) {
		DataModelImpl owner = requireScope(context);
		DataModelImpl row = owner.findScope(elementScope);
		if (row == null || row.getParent() != owner) {
			throw new DomainException(DomainException.Reason.INVALID_SCOPE_ID, "No row " + elementScope + " in " + getId(),
					new Object[] { elementScope });
		}
		impl(context).beforeChange();
		owner.moveElement(getKey(), row, index);
		DataReference ref = new DataReference(owner, getId());
		impl(context).hint(ref, ChangeSet.Hint.Type.MOVE, index);
		impl(context).changed(ref);
		impl(context).elementRef(row, getId());
	}

	@Override
	public DataModel insertNewElementScope(final DomainContext context, final int index, final ChangeSource source) {
		return insertNewElementScope(context, index, UpdateSource.valueOf(source.name()));
	}

	@Override
	public void removeElementScope(final DomainContext context, final int index, final ChangeSource source) {
		removeElementScope(context, row(context, index), UpdateSource.valueOf(source.name()));
	}

	@Override
	public void moveElementScope(final DomainContext context, final int index, final int newIndex, final ChangeSource source) {
		moveElementScope(context, row(context, index), newIndex, UpdateSource.valueOf(source.name()));
	}

	private DataModel row(final DomainContext context, final int index) {
		DataModel row = getElementScope(context, index);
		if (row == null) {
			throw new DomainException(DomainException.Reason.INVALID_SCOPE_ID, "No row " + index + " in " + getId(), new Object[] { index });
		}
		return row;
	}

	@Override
	public String toString() {
		return getId();
	}

	/** The rules of the entity as the editor asks for them. */
	private final class Constraints implements com.beltavia.core.domain.constraint.ValueConstraints,
			com.beltavia.core.domain.constraints.ValueConstraints, DateConstraints, YearConstraint, ArrayConstraints {

		@Override
		public int getMaxLength() {
			Object max = def.get("maxLength");
			return max instanceof Number ? ((Number) max).intValue() : 0;
		}

		@Override
		public List<String> getEnumerationValues(final DomainContext context) {
			return new ArrayList<>(getOptions().keySet());
		}

		@Override
		public EnumerationData getEnumerationData(final DomainContext context) {
			List<EnumerationEntry> entries = new ArrayList<>();
			for (Map.Entry<String, String> option : getOptions().entrySet()) {
				entries.add(new EnumerationEntry() {
					@Override
					public String getKey() {
						return option.getKey();
					}

					@Override
					public String getValue() {
						return option.getValue();
					}
				});
			}
			return () -> entries;
		}

		@Override
		public Integer getFixedYear(final DomainContext context) {
			Object year = "taxYear".equals(def.get("fixedYear")) ? model.getContextValue("taxYear") : def.get("fixedYear");
			return year == null ? null : Integer.valueOf(new BigDecimal(year.toString()).intValue());
		}

		@Override
		public Integer getMinimumSize() {
			Object min = def.get("minSize");
			return min instanceof Number ? ((Number) min).intValue() : null;
		}
	}
}
