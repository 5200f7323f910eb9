// Stand-in for the maker's domain-module core library (com.beltavia.core).
package com.beltavia.core.consistency;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.beltavia.core.consistency.report.ConsistencyProblem;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.impl.DomainModelImpl;
import com.beltavia.core.domain.impl.EntityImpl;

/** Checks the rules of the data file ({@code required}, {@code min}, {@code max}, {@code maxLength}) on a data model. */
public class ConsistencyModel implements ConsistencyChecker, com.beltavia.core.consistency.model.ConsistencyModel {

	private final DomainModelImpl model;

	public ConsistencyModel(final DomainModelImpl model) {
		this.model = model;
	}

	@Override
	public List<ConsistencyProblem> getProblems(final DomainContext context, final Set<Severity> severities) {
		return check(context.getDataModel().getRootScope(), severities);
	}

	public List<ConsistencyProblem> check(final DataModel root, final Set<Severity> severities) {
		List<ConsistencyProblem> problems = new ArrayList<>();
		for (EntityImpl entity : model.getEntities()) {
			if (entity.isList()) {
				continue;
			}
			List<DataModel> scopes = entity.getList() == null ? Collections.singletonList(root) : root.getElements(entity.getList().getId());
			for (DataModel scope : scopes) {
				Problem problem = checkValue(entity, scope);
				if (problem != null && (severities == null || severities.contains(problem.getSeverity()))) {
					problems.add(problem);
				}
			}
		}
		return problems;
	}

	private Problem checkValue(final EntityImpl entity, final DataModel scope) {
		Object value = scope.getValue(entity.getKey());
		String path = (scope.getPath().isEmpty() ? "" : scope.getPath() + "/") + entity.getKey();
		if (value == null) {
			return Boolean.TRUE.equals(entity.getRule("required"))
					? new Problem(Severity.ERROR, path, "consistency.required", entity.getPageId()) : null;
		}
		if (value instanceof Number) {
			BigDecimal number = new BigDecimal(value.toString());
			Object min = entity.getRule("min");
			Object max = entity.getRule("max");
			if (min != null && number.compareTo(new BigDecimal(min.toString())) < 0
					|| max != null && number.compareTo(new BigDecimal(max.toString())) > 0) {
				return new Problem(Severity.ERROR, path, "consistency.range", entity.getPageId());
			}
		}
		Object maxLength = entity.getRule("maxLength");
		if (maxLength != null && value.toString().length() > ((Number) maxLength).intValue()) {
			return new Problem(Severity.WARNING, path, "consistency.maxLength", entity.getPageId());
		}
		return null;
	}

	/** A broken rule. */
	static final class Problem implements ConsistencyProblem {

		private final Severity severity;
		private final String path;
		private final String messageKey;
		private final String pageId;

		Problem(final Severity severity, final String path, final String messageKey, final String pageId) {
			this.severity = severity;
			this.path = path;
			this.messageKey = messageKey;
			this.pageId = pageId;
		}

		@Override
		public Severity getSeverity() {
			return severity;
		}

		@Override
		public String getPath() {
			return path;
		}

		@Override
		public String getMessageKey() {
			return messageKey;
		}

		@Override
		public String getPageId() {
			return pageId;
		}

		@Override
		public String toString() {
			return severity + " " + path + " " + messageKey;
		}
	}
}
