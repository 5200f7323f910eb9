// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.beltavia.core.consistency.model.Problem;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.DataReference;
import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.datamodel.impl.PathContext;
import com.beltavia.core.domain.context.DataContext;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.impl.DomainContextImpl;
import com.beltavia.core.domain.impl.DomainModelImpl;
import com.beltavia.core.domain.impl.EntityImpl;

/**
 * Checks the rules of the data file on a data model: {@code required}, {@code min}/{@code max} (errors) and
 * {@code maxLength} (warning), each only where its entity is active. Each rule of an entity is a case with the id
 * {@code entity#rule}.
 */
public class ConsistencyModel implements ConsistencyChecker, com.beltavia.core.consistency.model.ConsistencyModel {

	private static final String[] RULES = { "required", "range", "maxLength" };

	private final DomainModelImpl model;

	public ConsistencyModel(final DomainModelImpl model) {
		this.model = model;
	}

	@Override
	public List<Problem> getProblems(final DomainContext context, final Set<Severity> severities) {
		return check((DataModelImpl) ((DomainContextImpl) context).getStore(), severities);
	}

	@Override
	public void upgradeDataModel(final DomainContext context) {
		model.computeTotals((DataModelImpl) ((DomainContextImpl) context).getStore());
	}

	/** Every broken rule of the data whose severity is asked for (all for null). */
	public List<Problem> check(final DataModelImpl data, final Set<Severity> severities) {
		List<Problem> problems = new ArrayList<>();
		DomainContext context = new DomainContextImpl(data.getRootScope(), data.getVersion(), null);
		for (EntityImpl entity : model.getEntities()) {
			if (entity.isList()) {
				continue;
			}
			for (DataModelImpl scope : entity.valueScopes(data.getRootScope())) {
				if (!entity.isActive(context.forScope(scope))) {
					continue;
				}
				for (String rule : RULES) {
					Problem problem = check(entity, rule, scope);
					if (problem != null && (severities == null || severities.contains(problem.getSeverity()))) {
						problems.add(problem);
					}
				}
			}
		}
		return problems;
	}

	private Problem check(final EntityImpl entity, final String rule, final DataModelImpl scope) {
		Object value = scope.getValue(entity.getKey());
		boolean broken;
		switch (rule) {
		case "required":
			broken = value == null && Boolean.TRUE.equals(entity.getRule("required"));
			break;
		case "range":
			broken = value instanceof Number && (outside(value, entity.getRule("min"), -1) || outside(value, entity.getRule("max"), 1));
			break;
		default:
			Object maxLength = entity.getRule("maxLength");
			broken = value != null && maxLength instanceof Number && value.toString().length() > ((Number) maxLength).intValue();
			break;
		}
		return broken ? new Problem(severity(rule), entity.getId() + "#" + rule, new PathContext(scope.getPath()), entity.getId(),
				"consistency." + rule, entity.getPageId()) : null;
	}

	/** The label of the entity's field on its page (the last argument of each message), else the entity's id. */
	@SuppressWarnings("unchecked")
	private String label(final EntityImpl entity) {
		for (java.util.Map<String, Object> page : model.getDefinition().getPages()) {
			for (java.util.Map<String, Object> section : (List<java.util.Map<String, Object>>) page.getOrDefault("sections", List.of())) {
				for (String part : new String[] { "fields", "footer" }) {
					for (java.util.Map<String, Object> field : (List<java.util.Map<String, Object>>) section.getOrDefault(part, List.of())) {
						if (entity.getId().equals(field.get("path")) && field.get("label") != null) {
							String text = model.getDefinition().getText((String) field.get("label"), model.getDefinition().getDefaultLanguage());
							return text != null ? text : (String) field.get("label");
						}
					}
				}
			}
		}
		return entity.getId();
	}

	private static boolean outside(final Object value, final Object limit, final int side) {
		return limit != null && new BigDecimal(value.toString()).compareTo(new BigDecimal(limit.toString())) * side > 0;
	}

	private static Severity severity(final String rule) {
		return "maxLength".equals(rule) ? Severity.WARNING : Severity.ERROR;
	}

	@Override
	public ConsistencyCase findCase(final String caseId) {
		int hash = caseId == null ? -1 : caseId.lastIndexOf('#');
		EntityImpl entity = hash < 0 ? null : model.getEntity(caseId.substring(0, hash));
		return entity == null ? null : new Case(entity, caseId.substring(hash + 1));
	}

	/** One rule of one entity. */
	private final class Case implements ConsistencyCase {

		private final EntityImpl entity;
		private final String rule;

		Case(final EntityImpl entity, final String rule) {
			this.entity = entity;
			this.rule = rule;
		}

		@Override
		public String getCaseId() {
			return entity.getId() + "#" + rule;
		}

		@Override
		public Severity getSeverity() {
			return severity(rule);
		}

		@Override
		public MessageDescriptor getMessageDescriptor() {
			return new MessageDescriptor() {
				@Override
				public String getKey() {
					return "consistency." + rule;
				}

				@Override
				public List<Object> getArguments(final DomainContext context) {
					List<Object> args = new ArrayList<>();
					if ("range".equals(rule)) {
						args.add(entity.getRule("min") == null ? "" : entity.getRule("min"));
						args.add(entity.getRule("max") == null ? "" : entity.getRule("max"));
					} else if ("maxLength".equals(rule)) {
						args.add(entity.getRule("maxLength"));
					}
					args.add(label(entity));
					return args;
				}
			};
		}

		private DataModel scope(final DomainContext context) {
			DataModel scope = entity.adjustScopeId(context.getScope());
			return scope == null ? context.getScope() : scope;
		}

		@Override
		public Collection<Object> getAffectedKeys(final DomainContext context) {
			List<Object> keys = new ArrayList<>();
			keys.add(new DataReference(scope(context), entity.getId()));
			return keys;
		}

		@Override
		public String getParentSortKey() {
			return entity.getPageId();
		}

		@Override
		public String getSortKey(final DomainContext context) {
			return scope(context).getPath() + "/" + entity.getKey();
		}

		@Override
		public String getStaticSortKey() {
			return entity.getId();
		}

		@Override
		public Set<DataNode> findViolations(final DomainContext context) {
			Set<DataNode> nodes = new LinkedHashSet<>();
			for (Problem problem : check(context)) {
				nodes.add(problem.getNode());
			}
			return nodes;
		}

		@Override
		public Collection<Problem> check(final DataContext context) {
			DomainContextImpl ctx = (DomainContextImpl) context;
			DataModel scope = entity.adjustScopeId(ctx.getScope());
			DataModelImpl live = scope == null ? null : ctx.getStore().findScope(scope);
			List<Problem> problems = new ArrayList<>();
			Problem problem = live == null || !entity.isActive(ctx.forScope(live)) ? null : ConsistencyModel.this.check(entity, rule, live);
			if (problem != null) {
				problems.add(problem);
			}
			return problems;
		}
	}
}
