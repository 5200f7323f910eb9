// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.domain.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.beltavia.core.consistency.Severity;
import com.beltavia.core.consistency.model.ConsistencyLevel;
import com.beltavia.core.consistency.model.Problem;
import com.beltavia.core.consistency.result.ConsistencyResult;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.DataStore;
import com.beltavia.core.datamodel.ScopeId;
import com.beltavia.core.datamodel.ScopeValue;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.datamodel.impl.PathContext;
import com.beltavia.core.domain.context.ChangeSet;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.context.ElementRef;

/**
 * A view of a declaration's data from one scope. Contexts derived by {@code forScope}/{@code withScope} share the
 * record of changes, so that one batch of requests yields one change set and one consistency result.
 */
public class DomainContextImpl implements DomainContext {

	private final Shared shared;
	private final DataModel scope;

	public DomainContextImpl(final DataStore.Store store, final long version, final ConsistencyLevel level) {
		this(new Shared(store, version, level), new PathContext("/"));
	}

	private DomainContextImpl(final Shared shared, final DataModel scope) {
		this.shared = shared;
		this.scope = scope == null ? new PathContext("/") : scope;
	}

	public DataStore.Store getStore() {
		return shared.store;
	}

	/** True while no one has changed the data since this context was created. */
	public boolean isCurrent() {
		return shared.version == shared.store.getVersion();
	}

	@Override
	public DataModel getDataModel() {
		return scope;
	}

	@Override
	public DataModel getScope() {
		return scope;
	}

	@Override
	public DataModel getScopeId() {
		return scope;
	}

	/** The scope whose data this context reads and writes (the root for the root context). */
	@Override
	public DataModel getDataRoot() {
		return scope;
	}

	@Override
	public ScopeValue getScopeValue() {
		DataModelImpl live = shared.store.findScope(scope);
		if (live == null) {
			return null;
		}
		return new ScopeValue() {
			@Override
			public DataModel getScopeId() {
				return live;
			}

			@Override
			public boolean isPresent() {
				return true;
			}

			@Override
			public boolean isLocked() {
				return false;
			}

			@Override
			public boolean isRemovable() {
				return live.getParent() != null;
			}
		};
	}

	@Override
	public DomainContext forScope(final DataModel newScope) {
		return new DomainContextImpl(shared, newScope);
	}

	@Override
	public DomainContextImpl forScope(final ScopeId scopeId) {
		return new DomainContextImpl(shared, scopeId instanceof DataModel ? (DataModel) scopeId
				: new PathContext(scopeId == null ? "/" : scopeId.toString()));
	}

	@Override
	public DomainContext toDomainContext(final DataModel newScope) {
		return forScope(newScope);
	}

	@Override
	public DomainContext withScope(final ScopeId newScope) {
		return forScope(newScope);
	}

	@Override
	public DomainContext resolve(final DataModel newScope) {
		return forScope(newScope);
	}

	@Override
	public DomainContext getDomainContext(final DataModel newScope) {
		return forScope(newScope);
	}

	@Override
	public DomainContext getChild(final String path) {
		return forScope(new PathContext(path));
	}

	@Override
	public DomainContext resolvePath(final String path) {
		return forScope(new PathContext(path));
	}

	@Override
	public DataNode getNode(final String entityId) {
		return new DataReference(scope, entityId);
	}

	@Override
	public ElementRef getElementRef() {
		return shared.elementRef;
	}

	@Override
	public ChangeSet getChangeSet() {
		return shared.changes;
	}

	@Override
	public ConsistencyResult getConsistencyResult() {
		return shared.result;
	}

	/** Called by the entities before they change the data. */
	void beforeChange() {
		if (shared.problems == null) {
			shared.problems = check();
		}
	}

	void changed(final DataNode node) {
		shared.changes.changed.add(node);
		shared.changes.affected.add(node);
	}

	void removed(final DataNode node) {
		shared.changes.removed.add(node);
		shared.changes.affected.add(node);
	}

	void hint(final DataNode list, final ChangeSet.Hint.Type type, final int position) {
		shared.changes.hints.add(new HintImpl(list, type, position));
	}

	void elementRef(final DataModel element, final String entityId) {
		shared.elementRef = new ElementRef() {
			@Override
			public DataModel getScope() {
				return element;
			}

			@Override
			public String getEntityId() {
				return entityId;
			}
		};
	}

	@Override
	public void apply() {
		DomainModelImpl model = (DomainModelImpl) shared.store.getDomainModel();
		if (model == null) {
			return;
		}
		// the entities shown only while a changed value is set (activeIf) change their visibility
		for (DataNode node : new ArrayList<>(shared.changes.changed)) {
			for (EntityImpl dependant : node instanceof DataReference ? model.getEntities() : List.<EntityImpl>of()) {
				if (((DataReference) node).getId().equals(dependant.getRule("activeIf"))) {
					shared.changes.affected.add(new DataReference(((DataReference) node).getScope(), dependant.getId()));
				}
			}
		}
		shared.changes.affected.addAll(model.computeKurslisteValues((DataModelImpl) shared.store));
		for (String total : model.computeTotals((DataModelImpl) shared.store)) {
			shared.changes.affected.add(new DataReference(new PathContext("/"), total));
		}
		List<Problem> before = shared.problems != null ? shared.problems : new ArrayList<>();
		List<Problem> now = check();
		shared.problems = now;
		ResultImpl result = new ResultImpl();
		result.added.addAll(now.stream().filter(p -> !before.contains(p)).collect(Collectors.toList()));
		result.removed.addAll(before.stream().filter(p -> !now.contains(p)).collect(Collectors.toList()));
		// the values whose errors or warnings are shown anew: those with a problem now and those whose problem was solved
		List<Problem> shown = new ArrayList<>(now);
		shown.addAll(result.removed);
		for (Problem p : shown) {
			(p.getSeverity() == Severity.ERROR ? result.errors : result.warnings).add(p.getNode());
		}
		shared.result = result;
	}

	@Override
	public void flush() {
		apply();
	}

	private List<Problem> check() {
		DomainModelImpl model = (DomainModelImpl) shared.store.getDomainModel();
		if (model == null) {
			return new ArrayList<>();
		}
		Set<Severity> severities = shared.level != null ? shared.level.getSeverities() : EnumSet.allOf(Severity.class);
		return model.getConsistencyModel().check((DataModelImpl) shared.store, severities);
	}

	@Override
	public String toString() {
		return "DomainContext[" + scope + "]";
	}

	/** The state shared by a context and the contexts derived from it. */
	private static final class Shared {

		private final DataStore.Store store;
		private final long version;
		private final ConsistencyLevel level;
		private final ChangeSetImpl changes = new ChangeSetImpl();
		private ConsistencyResult result = new ResultImpl();
		private List<Problem> problems;
		private ElementRef elementRef;

		Shared(final DataStore.Store store, final long version, final ConsistencyLevel level) {
			this.store = store;
			this.version = version;
			this.level = level;
		}
	}

	/** The changes recorded by a context. */
	private static final class ChangeSetImpl implements ChangeSet {

		private final Set<DataNode> changed = new LinkedHashSet<>();
		private final Set<DataNode> removed = new LinkedHashSet<>();
		private final Set<DataNode> affected = new LinkedHashSet<>();
		private final List<HintImpl> hints = new ArrayList<>();

		@Override
		public Collection<DataNode> getChangedNodes() {
			return changed;
		}

		@Override
		public Collection<DataNode> getAffectedNodes() {
			return affected;
		}

		@Override
		public Collection<DataNode> getChanged() {
			return changed;
		}

		@Override
		public Collection<DataNode> getRemoved() {
			return removed;
		}

		@Override
		public List<Hint> getHints(final DataNode list) {
			return hints.stream().filter(h -> h.list.equals(list)).collect(Collectors.toList());
		}
	}

	/** A change of a list. */
	private static final class HintImpl implements ChangeSet.Hint {

		private final DataNode list;
		private final Type type;
		private final int position;

		HintImpl(final DataNode list, final Type type, final int position) {
			this.list = list;
			this.type = type;
			this.position = position;
		}

		@Override
		public Type getType() {
			return type;
		}

		@Override
		public int getPosition() {
			return position;
		}
	}

	/** The consistency state after the last {@link #apply()}. */
	private static final class ResultImpl implements ConsistencyResult {

		private final List<Problem> added = new ArrayList<>();
		private final List<Problem> removed = new ArrayList<>();
		private final Set<DataNode> errors = new LinkedHashSet<>();
		private final Set<DataNode> warnings = new LinkedHashSet<>();

		@Override
		public Collection<Problem> getAdded() {
			return added;
		}

		@Override
		public Collection<Problem> getRemoved() {
			return removed;
		}

		@Override
		public Collection<DataNode> getErrors() {
			return errors;
		}

		@Override
		public Collection<DataNode> getWarnings() {
			return warnings;
		}
	}
}
