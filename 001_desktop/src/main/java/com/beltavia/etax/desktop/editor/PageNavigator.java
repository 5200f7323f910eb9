/*
 * Keeps a stack of page positions over the templates from a TemplateSource, each position being a
 * template id plus a data scope resolved through the DomainModelEditor. setModel and setSource
 * must be called before start, which builds the root position and resets the stack to it. enter,
 * back, the sibling moves, navigateTo and openFirst then push or pop entries, and current() reads
 * the top of the stack. Each stack entry can also carry an opaque state object set by the caller.
 * Breadcrumbs and consistency-violation lookups rebuild page trees by expanding element
 * expressions into one position per element scope.
 */
package com.beltavia.etax.desktop.editor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.beltavia.core.consistency.result.ConsistencyViolation;
import com.beltavia.core.datamodel.DataElement;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataNode;
import com.beltavia.core.datamodel.datamodel.PathContext;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.domain.expression.Expression;
import com.beltavia.core.domain.expression.ExpressionElement;
import com.beltavia.etax.desktop.api.view.model.PageType;
import com.beltavia.etax.desktop.api.model.template.TemplateSource;
import com.beltavia.taxcloud.declaration.CloudItem;
import com.beltavia.taxcloud.declaration.FlagItem;
import com.beltavia.taxcloud.declaration.GroupItem;
import com.beltavia.taxcloud.declaration.InputItem;
import com.beltavia.taxcloud.declaration.MetadataItem;
import com.beltavia.taxcloud.declaration.PageNode;
import com.beltavia.taxcloud.declaration.PageTemplate;
import com.beltavia.taxcloud.declaration.TemplateNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages page navigation flow
 */
public class PageNavigator {

	private static final Logger logger = LoggerFactory.getLogger(PageNavigator.class.getName());

	private DomainModelEditor model;

	private TemplateSource source;
	
	/**
	 * The bottom entry is the root after reset and the top entry is the current page. Entries
	 * compare by navigation only, so saved state plays no part in navigateTo's lookup.
	 */
	private Stack<PageNavigationStatePair> history = new Stack<>();
	/**
	 * Built by start from the root template; reset, isRoot and getBreadcrumbs read it, so start
	 * must run first.
	 */
	private PageNavigation root;

	public void setModel(DomainModelEditor model) {
		this.model = model;
	}

	public void setSource(TemplateSource source) {
		this.source = source;
	}

	public void start() {
		root = toPageNavigation(source.getRootTemplate());
		reset();
	}

	/**
	 * The scope name is the template's context path, or its expression when the path is null, and
	 * it is passed as both scope-name arguments when rewriting the data model's root scope. A null
	 * template gives null, which is how findChild reports that no child exists.
	 */
	private PageNavigation toPageNavigation(PageTemplate template) {
		if(template == null) {
			return null;
		}
		String name = StringUtils.defaultString(template.getContextPath(), template.getExpression());
		DataModel scope = model.rewriteScopeId(model.getDataModel().getRootScope(), name, name, template.getQualifier());
		return new PageNavigation(template.getId(), scope);
	}

	/**
	 * Returns null only when the stack is empty, for example after pop() removed the last entry.
	 */
	public PageNavigation current() {
		return history.size() > 0 ? history.peek().getNavigation() : null;
	}

	/**
	 * Discards every entry, including any saved state, and leaves only the root on the stack.
	 */
	public PageNavigation reset() {
		history.clear();
		history.push(new PageNavigationStatePair(root));
		return current();
	}

	public boolean hasChild() {
		return findChild() != null;
	}

	/**
	 * When there is no child template, the stack is unchanged and the current page is returned.
	 */
	public PageNavigation enter() {
		PageNavigation child = findChild();
		if(child != null) {
			history.push(new PageNavigationStatePair(child));
		}
		return current();
	}

	/**
	 * Builds a new navigation on each call, so hasChild followed by enter resolves the child
	 * template and its scope twice.
	 */
	public PageNavigation findChild() {
		return toPageNavigation(this.source.findChildTemplate(currentTemplateId()));
	}

	/**
	 * Never removes the last entry, so calling back at the root returns the root.
	 */
	public PageNavigation back() {
		if(history.size() > 1) {
			history.pop();
		}

		return current();
	}

	public PageNavigation previousSibling() {
		PageNavigation current = current();
		if(current == null) {
			return current;
		}

		// Only pages one level below the root node are supported; any other path length throws.
		if(source.getPath(current.getTemplateId()).size() != 1) {
			throw new UnsupportedOperationException("Only the case for root path silbling navigation is implemented. Please implement the regular case.");
		}

		// only implementation for it now
		List<PageNode> parents = source.getRootNode().getChildren().stream()
				.filter(n -> n instanceof PageNode)
				.map(n -> (PageNode) n)
				.collect(Collectors.toList());

		if(parents.size() > 0) {
			// Walks the page children from the second one on, remembering the node before each.
			// When a node matches the current template, the top entry is replaced with the
			// remembered node, scoped from the root scope. Example: with pages A, B, C and C
			// current, the match at index 2 pushes B. With A current there is no earlier node, so
			// nothing changes.
			PageNode lastMatchedNode = parents.get(0);
			for(int idx = 1; idx < parents.size(); idx++) {
				if(StringUtils.equals(current.getTemplateId(), parents.get(idx).getTemplateId())) {
					// pop out the current one and push the node before it
					history.pop();
					DataModel scope = model.rewriteScopeId(model.getDataModel().getRootScope(), lastMatchedNode.getExpression(), lastMatchedNode.getExpression(), lastMatchedNode.getQualifier());
					history.push(new PageNavigationStatePair(new PageNavigation(lastMatchedNode.getTemplateId(), scope)));
				}
				lastMatchedNode = parents.get(idx);
			}
		}
		return current();
	}

	public PageNavigation nextSibling() {
		PageNavigation current = current();
		if(current == null) {
			return current;
		}

		if(source.getPath(current.getTemplateId()).size() != 1) {
			throw new UnsupportedOperationException("Only the case for root path silbling navigation is implemented. Please implement the regular case.");
		}

		// only implementation for it now
		List<PageNode> parents = source.getRootNode().getChildren().stream()
				.filter(n -> n instanceof PageNode)
				.map(n -> (PageNode) n)
				.collect(Collectors.toList());

		if(parents.size() > 0) {
			// Marks the current page's position; the next iteration replaces the top entry with
			// the following page and stops. If the current page is the last one, the loop ends
			// with the stack unchanged.
			boolean matched = false;
			for(int idx = 0; idx < parents.size(); idx++) {
				PageNode current1 = parents.get(idx);
				if(matched) {
					// pop out current the last one and push the current node
					history.pop();
					DataModel scope = model.rewriteScopeId(model.getDataModel().getRootScope(), current1.getExpression(), current1.getExpression(), current1.getQualifier());
					history.push(new PageNavigationStatePair(new PageNavigation(current1.getTemplateId(), scope)));
					break;
				}

				if(StringUtils.equals(current.getTemplateId(), current1.getTemplateId())) {
					matched = true;
				}
			}
		}
		return current();
	}

	public PageNavigation navigateTo(String pageId, DataModel scope) {
		PageNavigationStatePair pair = new PageNavigationStatePair(new PageNavigation(pageId, scope));
		// If an equal entry (same template id and scope) is already in the history, every entry
		// above it is popped, so its saved state is kept; otherwise a new entry is pushed.
		// Example: with history [root, X, Y], navigating to X's id and scope pops Y and leaves X
		// on top.
		if(history.stream().anyMatch(pair::equals)) {
			// then pop out until the last one
			while(!pair.equals(history.peek())) {
				history.pop();
			}
		} else {
			history.push(pair);
		}

		return current();
	}

	/**
	 * Unlike back, this can remove the root entry as well; Stack.pop throws EmptyStackException on
	 * an empty stack.
	 */
	public void pop() {
		history.pop();
	}

	public boolean hasPage(String typeId) {
		// PageType.fromId maps the id; a missing or empty page list gives false.
		List<PageNode> list = source.getPagesByType().get(PageType.fromId(typeId));
		return list != null && list.size() > 0;
	}

	/**
	 * Only the first page of the type is used. Its navigation is tagged with the type through
	 * setKey and appended to the top of the stack. With an empty list of pages the stack is
	 * unchanged.
	 */
	public PageNavigation openFirst(String typeId) {
		PageType type = PageType.fromId(typeId);
		List<PageNode> pages = source.getPagesByType().get(type);
		if(pages.size() > 0) {
			String firstPageId = pages.get(0).getTemplateId();
			PageNavigation top = toPageNavigation(source.getTemplate(firstPageId));
			top.setKey(type);
			history.add(new PageNavigationStatePair(top));
		}

		return current();
	}

	public List<PageNavigation> getBreadcrumbs() {

		// At the root the result is just the root; otherwise the page tree is rebuilt, the node
		// matching the current scope and template is found, and parent links are followed upward.
		if(isRoot()) {
			return List.of(root);
		}

		PageNavigation current = current();
		if(current == null) {
			return List.of();
		}

		// The tree is rebuilt on every call from the root page node, so it reflects the current
		// data. If no node matches, the loop below does not run and the list is empty.
		NavigationNode tree = buildTree(source.findPageNode(source.getRootTemplate().getId()));
		NavigationNode node = tree.findNode(current.getScope(), current.getTemplateId());

		List<PageNavigation> breadCrubms = new ArrayList<>();
		while(node != null) {
			// Inserting at index 0 while walking parent links gives a root-first list; pageName
			// holds the PageNode's template id.
			breadCrubms.add(0, new PageNavigation(node.pageName, node.scope));
			node = node.parent;
		}
		return breadCrubms;
	}

	/**
	 * One node per concrete occurrence of a page, so the same PageNode can appear several times
	 * with different element scopes.
	 */
	private static class NavigationNode {
		DataModel scope;
		List<NavigationNode> children = new ArrayList<>();
		NavigationNode parent;
		String templateId;
		String pageName;
		public NavigationNode(PageNode node) {
			// templateId holds the node's expression and pageName holds its template id.
			// addTreeNode uses templateId as a scope name, and findNode matches against pageName.
			this.templateId = node.getExpression();
			this.pageName = node.getTemplateId();
		}

		/**
		 * Depth-first, pre-order search; the first node whose scope and pageName both match wins,
		 * and the tree's root node is checked too.
		 */
		public NavigationNode findNode(DataModel scope, String templateId) {
			if(this.scope.equals(scope) && pageName.equals(templateId)) {
				return this;
			}

			for(NavigationNode child: children) {
				NavigationNode n = child.findNode(scope, templateId);
				if(n != null) {
					return n;
				}
			}
			return null;
		}
	}

	private NavigationNode buildTree(PageNode parent) {

		NavigationNode tree = new NavigationNode(parent);
		// The root node's scope is the path "/"; only direct PageNode children are expanded and
		// other node types are ignored.
		tree.scope = new PathContext("/");

		for(TemplateNode node: parent.getChildren()) {
			if(node instanceof PageNode) {
				addTreeNode(tree, (PageNode) node);
			}
		}

		return tree;
	}

	private void addTreeNode(NavigationNode parentNode, PageNode child) {
		String expressionId = child.getExpression();
		// A blank expression is replaced by "/" before the scope rewrite and the expression
		// lookup.
		if(StringUtils.isAllBlank(expressionId)) {
			expressionId = "/";
		}

		// The child scope is derived from the parent's scope, with the parent node's expression as
		// the first name, the child's expression as the second, and no qualifier.
		DataModel scope = model.rewriteScopeId(parentNode.scope, parentNode.templateId, expressionId, null);
		DomainContext context = scopeToContext(scope);
		Expression expr = model.findExpression(expressionId);
		// Only an active ExpressionElement yields nodes: one per element scope, each with its page
		// children expanded recursively beneath it. Inactive pages and non-element expressions
		// contribute nothing, and neither do their descendants.
		if(expr.isActive(context)) {
			// regenerate the node of the same type
			if(expr instanceof ExpressionElement) {
				ExpressionElement elementExpression = (ExpressionElement) expr;
				List<DataModel> scopes = elementExpression.getElementScopes(context);
				for(DataModel scope1: scopes) {
					NavigationNode newNode = new NavigationNode(child);
					newNode.parent = parentNode;
					newNode.scope = scope1;
					parentNode.children.add(newNode);

					for(TemplateNode node: child.getChildren()) {
						if(node instanceof PageNode) {
							addTreeNode(newNode, (PageNode) node);
						}
					}
				}
			}
		}
	}

	private DomainContext scopeToContext(DataModel scope) {
		return model.getDataContext().withScope(scope);
	}

	public boolean isRoot() {
		// Compares template ids only, so the root template reached with a different scope still
		// counts as the root.
		return StringUtils.equals(root.getTemplateId(), currentTemplateId());
	}

	public boolean hasContent() {
		if(currentTemplateId() != null) {
			// Returns false when there is no current page.
			return source.hasContent(source.getTemplate(currentTemplateId()));
		} else {
			return false;
		}
	}

	public boolean hasNameUnder(PageType pt) {
		if(currentTemplateId() != null) {
			List<PageNode> pages = source.getPagesByType().get(pt);
			if(pages != null) {
				// True when the current template id appears among the pages registered for the
				// given type.
				return pages.stream().filter(pn -> currentTemplateId().equals(pn.getTemplateId())).findFirst().isPresent();
			}
		}
		return false;
	}

	public String currentTemplateId() {
		PageNavigation n = current();
		return n == null ? null : n.getTemplateId();
	}

	public DataModel currentScope() {
		PageNavigation n = current();
		return n == null ? null : n.getScope();
	}

	public Object currentState() {
		// The state object of the top entry, or null when the stack is empty or no state was set.
		return history.size() > 0 ? history.peek().getState() : null;
	}

	public void setState(Object state) {
		// Attaches the state to the top entry; it does nothing on an empty stack. The state lives
		// until that entry is popped or reset runs.
		PageNavigationStatePair pair = history.size() > 0 ? history.peek() : null;
		if(pair != null) {
			pair.setState(state);
		}
	}

	public List<PageNavigation> findNavigations(ConsistencyViolation consistencyCase) {
		// Looks up the consistency case, evaluates its violations in the violation's scope, and
		// returns each page occurrence whose editable, active and enabled fields include any
		// violating DataNode.
		Set<DataNode> consistencies = model.getConsistencyChecker().findCase(consistencyCase.getCaseId()).findViolations(model.createDataContext().withScope(consistencyCase.getScope()));
		NavigationFinder finder = new NavigationFinder(source, model);
		return finder.collectNavigations(consistencies);
	}

	/**
	 * Finds page navigations with data scope that contains any of the consistency errors
	 */
	private static class NavigationFinder {

		private TemplateSource source;
		private DomainModelEditor model;

		public NavigationFinder(TemplateSource source, DomainModelEditor model) {
			this.source = source;
			this.model = model;
		}

		public List<PageNavigation> collectNavigations(Set<DataNode> consistencies) {
			List<PageNavigation> matchedNavigations = new ArrayList<>();
			// Enumerates every visible page occurrence from the root, then keeps those whose
			// collected field data nodes intersect the violations. The result keeps collectPages'
			// depth-first order.
			PageNode tree = source.findPageNode(source.getRootTemplate().getId());

			List<PageNavigation> pages = new ArrayList<>();
			this.collectPages(tree, model.createDataContext(), pages);
			for(PageNavigation page: pages) {
				Set<DataNode> nodes = collectConsistencies(source.getTemplate(page.getTemplateId()), page.getScope());
				// Relies on DataNode equality; the per-page set is built fresh for each page, so
				// the caller's set is left unchanged.
				nodes.retainAll(consistencies);
				if(nodes.size() > 0) {
					matchedNavigations.add(page);
				}
			}

			return matchedNavigations;
		}

		private Set<DataNode> collectConsistencies(PageTemplate page, DataModel scope) {
			Set<DataNode> nodes = new HashSet<>();

			for(TemplateNode node: page.getChildren()) {
				// The page's context path, or its expression when the path is null, is the scope
				// name used for every field rewrite on the page.
				collectConsistency(node, StringUtils.defaultString(page.getContextPath(), page.getExpression()), scope, nodes);
			}

			return nodes;
		}

		private void collectConsistency(TemplateNode node, String pageId, DataModel scope, Set<DataNode> nodes) {

			Expression expr = null;
			DataModel scope1 = scope;
			// Blank expressions and "~" keep the enclosing scope, and these nodes add no data
			// node.
			if(StringUtils.isNotBlank(node.getExpression()) && !"~".equals(node.getExpression())) {
				// find data node
				expr = model.findExpression(node.getExpression());
				scope1 = model.rewriteScopeId(scope, pageId, node.getExpression(), node.getQualifier());
				// A node contributes its value object only when it is editable and its expression
				// is both active and enabled in the rewritten scope.
				if(isEditable(node)) {
					DomainContext context = model.createDataContext().withScope(scope1);
					if(expr.isActive(context) && expr.isEnabled(context)) {
						DataNode dataNode = model.getValueObject(node.getExpression(), scope1);
						nodes.add(dataNode);
					}
				}
			}

			// A group with an expression descends only when that expression is an element
			// expression, once per element scope whose DataElement exists and is expanded, so
			// collapsed rows are skipped. A group with a blank expression descends in the same
			// scope.
			if(node instanceof GroupItem) {
				if(StringUtils.isNotBlank(node.getExpression())) {
					// check if element expression
					if(expr instanceof ExpressionElement) {
						List<DataModel> elementScopes = ((ExpressionElement) expr).getElementScopes(model.createDataContext().withScope(scope1));
						for(DataModel eScope: elementScopes) {
							DataElement e = model.getDataModel().getElement(eScope);
							// check if expand
							if(e != null && e.isExpanded()) {
								for(TemplateNode child: ((GroupItem) node).getChildren()) {
									collectConsistency(child, pageId, eScope, nodes);
								}
							}
						}
					}
				} else {
					for(TemplateNode child: ((GroupItem) node).getChildren()) {
						collectConsistency(child, pageId, scope1, nodes);
					}
				}
			}
		}

		/**
		 * A metadata item is editable only when its metadata is a JSON object with a boolean
		 * "editable" member: {"editable":true} gives true, while {"editable":"true"} or malformed
		 * JSON gives false. Any other node is editable if it is an InputItem that is not a
		 * CloudItem, or a FlagItem that is an existence node.
		 */
		private boolean isEditable(TemplateNode node) {
			if(node instanceof MetadataItem) {
				String key = ((MetadataItem) node).getMetadata();
				boolean isJSON = StringUtils.isNotBlank(key) && key.startsWith("{") && key.endsWith("}");
				if(isJSON) {
					Gson gson = new GsonBuilder().create();
					try {
						JsonElement el = gson.fromJson(key, JsonElement.class);
						if(!el.isJsonObject()) {
							return false;
						}

						JsonElement editableObj = el.getAsJsonObject().get("editable");
						if(editableObj == null || !editableObj.isJsonPrimitive() || !editableObj.getAsJsonPrimitive().isBoolean()) {
							return false;
						} else {
							return editableObj.getAsBoolean();
						}
					} catch(JsonSyntaxException e) {
						return false;
					}
				} else {
					return false;
				}
			} else {
				boolean existenceDataNode = (node instanceof FlagItem && ((FlagItem) node).isExistenceNode());
				return (node instanceof InputItem && !(node instanceof CloudItem)) || (existenceDataNode);
			}
		}

		private void collectPages(PageNode pageNode, DomainContext context, List<PageNavigation> list) {
			// A hidden page is skipped together with its whole subtree.
			if(pageNode.isHidden()) {
				return;
			}

			// find data node
			Expression expr = model.findExpression(pageNode.getExpression());
			// Only element expressions yield pages: each element scope adds a PageNavigation, and
			// the page's children are then collected under that scope, giving depth-first
			// pre-order. A page with any other kind of expression adds nothing, and neither do its
			// children.
			if(expr instanceof ExpressionElement) {
				// The expression path is used as both scope names, together with the page's
				// qualifier.
				DataModel scope = model.rewriteScopeId(context.getScope(), expr.getPath(), expr.getPath(), pageNode.getQualifier());
				List<DataModel> elementScopes = ((ExpressionElement) expr).getElementScopes(context.withScope(scope));
				for(DataModel eScope: elementScopes) {
					list.add(new PageNavigation(pageNode.getTemplateId(), eScope));
					List<PageNode> children = pageNode.getChildren().stream()
							.filter(n -> n instanceof PageNode)
							.map(n -> (PageNode) n)
							.collect(Collectors.toList());
					for(PageNode child: children) {
						collectPages(child, context.withScope(eScope), list);
					}
				}
			}
		}
	}

	/**
	 * Equality and hashCode use only the template id and scope; key is excluded, so navigateTo's
	 * matching ignores the PageType tag.
	 */
	public static class PageNavigation {
		private String templateId;
		private DataModel scope;
		private PageType key;

		public PageNavigation(String pageId, DataModel scope) {
			this.templateId = pageId;
			this.scope = scope;
		}

		public String getTemplateId() {
			return templateId;
		}

		public DataModel getScope() {
			return scope;
		}

		public PageType getKey() {
			return key;
		}

		public void setKey(PageType key) {
			this.key = key;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((scope == null) ? 0 : scope.hashCode());
			result = prime * result + ((templateId == null) ? 0 : templateId.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if(this == obj)
				return true;
			if(obj == null)
				return false;
			if(getClass() != obj.getClass())
				return false;
			PageNavigation other = (PageNavigation) obj;
			if(scope == null) {
				if(other.scope != null)
					return false;
			} else if(!scope.equals(other.scope))
				return false;
			if(templateId == null) {
				if(other.templateId != null)
					return false;
			} else if(!templateId.equals(other.templateId))
				return false;
			return true;
		}

		@Override
		public String toString() {
			return "PageNavigation [templateId=" + templateId + ", scopeId=" + scope + "]";
		}

	}

	/**
	 * Equality uses only the navigation, not the state, so a new pair with null state matches a
	 * stored pair in navigateTo.
	 */
	private static class PageNavigationStatePair {

		private PageNavigation navigation;
		private Object state;

		public PageNavigationStatePair(PageNavigation navigation) {
			this.navigation = navigation;
		}

		public PageNavigation getNavigation() {
			return navigation;
		}

		public Object getState() {
			return state;
		}

		public void setState(Object state) {
			this.state = state;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((navigation == null) ? 0 : navigation.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if(this == obj)
				return true;
			if(obj == null)
				return false;
			if(getClass() != obj.getClass())
				return false;
			PageNavigationStatePair other = (PageNavigationStatePair) obj;
			if(navigation == null) {
				if(other.navigation != null)
					return false;
			} else if(!navigation.equals(other.navigation))
				return false;
			return true;
		}

		@Override
		public String toString() {
			return "PageNavigationStatePair [pageNavigation=" + navigation + ", state=" + state + "]";
		}

	}
}
