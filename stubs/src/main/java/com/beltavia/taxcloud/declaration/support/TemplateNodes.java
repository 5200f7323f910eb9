// Stand-in for the maker's TaxCloud library (com.beltavia.taxcloud).
package com.beltavia.taxcloud.declaration.support;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.beltavia.taxcloud.declaration.Alignment;
import com.beltavia.taxcloud.declaration.AmountField;
import com.beltavia.taxcloud.declaration.AttachmentAnchor;
import com.beltavia.taxcloud.declaration.CheckField;
import com.beltavia.taxcloud.declaration.DateField;
import com.beltavia.taxcloud.declaration.DeclarationNode;
import com.beltavia.taxcloud.declaration.Document;
import com.beltavia.taxcloud.declaration.Entry;
import com.beltavia.taxcloud.declaration.EnumerationField;
import com.beltavia.taxcloud.declaration.FlagItem;
import com.beltavia.taxcloud.declaration.InputField;
import com.beltavia.taxcloud.declaration.LabeledField;
import com.beltavia.taxcloud.declaration.MultiChoiceField;
import com.beltavia.taxcloud.declaration.PageNode;
import com.beltavia.taxcloud.declaration.RowGroup;
import com.beltavia.taxcloud.declaration.Section;
import com.beltavia.taxcloud.declaration.SelectField;
import com.beltavia.taxcloud.declaration.SlotGroup;
import com.beltavia.taxcloud.declaration.TableField;
import com.beltavia.taxcloud.declaration.TemplateInfo;
import com.beltavia.taxcloud.declaration.TemplateNode;
import com.beltavia.taxcloud.declaration.TextField;
import com.beltavia.taxcloud.model.CloudItem;
import com.beltavia.taxcloud.template.PageTemplate;

/**
 * The nodes of the page templates, built from the {@code pages} of a domain module's data file: a page has
 * sections; a section has fields ({@code kind} text, textarea, amount, date, boolean, choice, select, multichoice,
 * label, attachment, subview) or, with {@code list}, a table of the list's elements and a footer row of totals.
 */
public final class TemplateNodes {

	private TemplateNodes() {
	}

	static String str(final Map<String, Object> map, final String key) {
		Object value = map == null ? null : map.get(key);
		return value == null ? null : String.valueOf(value);
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> list(final Map<String, Object> map, final String key) {
		Object value = map == null ? null : map.get(key);
		return value instanceof List ? (List<Map<String, Object>>) value : Collections.emptyList();
	}

	/** A text item: a key to translate, or a binding to a value of the data model. */
	public static class Item implements CloudItem {

		private final String key;
		private final String binding;
		private final String scopeId;

		public Item(final String key, final String binding, final String scopeId) {
			this.key = key;
			this.binding = binding;
			this.scopeId = scopeId;
		}

		@Override
		public String getKey() {
			return key;
		}

		@Override
		public String getText() {
			return key;
		}

		@Override
		public String getDomainPath() {
			return binding;
		}

		@Override
		public String getExpression() {
			return binding;
		}

		@Override
		public String getQualifier() {
			return scopeId;
		}

		@Override
		public String getScopeId() {
			return scopeId;
		}

		@Override
		public String getFixedValue() {
			return null;
		}

		@Override
		public String getRequiredKey() {
			return null;
		}

		@Override
		public String getStyle() {
			return null;
		}

		@Override
		public Color getColor() {
			return null;
		}

		@Override
		public Integer getWidth() {
			return null;
		}

		@Override
		public String getBinding() {
			return binding;
		}

		@Override
		public String getDynamicKey() {
			return binding;
		}

		@Override
		public Object getValue(final String text) {
			return text;
		}

		@Override
		public String toString() {
			return key;
		}
	}

	/** A node defined by an entry of the data file. */
	abstract static class Node implements DeclarationNode {

		final Map<String, Object> def;

		Node(final Map<String, Object> def) {
			this.def = def;
		}

		public String getName() {
			String name = str(def, "name");
			return name != null ? name : str(def, "path");
		}

		public String getDomainPath() {
			return str(def, "path");
		}

		public String getScopeId() {
			return str(def, "scope");
		}

		@Override
		public String getExpression() {
			return getDomainPath();
		}

		@Override
		public String getQualifier() {
			return getScopeId();
		}

		public String getStyleKey() {
			return str(def, "style");
		}

		public String getStyleParam1() {
			return null;
		}

		public String getStyleParam2() {
			return null;
		}

		public Integer getWidth() {
			Object width = def.get("width");
			return width instanceof Number ? ((Number) width).intValue() : null;
		}
	}

	/** An input field; the kind decides which of the field interfaces it offers. */
	abstract static class Field extends Node implements LabeledField, FlagItem {

		Field(final Map<String, Object> def) {
			super(def);
		}

		@Override
		public CloudItem getLabel() {
			return new Item(str(def, "label"), null, null);
		}

		public boolean isOptional() {
			return !Boolean.TRUE.equals(def.get("required"));
		}

		public String getOptionsKey() {
			String options = str(def, "options");
			return options != null ? options : getDomainPath();
		}

		public String getDefaultValue() {
			return str(def, "default");
		}

		public CloudItem getNoInputKey() {
			return new Item(str(def, "noInput"), null, null);
		}

		public CloudItem getEmptyText() {
			return new Item(str(def, "empty"), null, null);
		}

		public CloudItem getHelpKey() {
			return new Item(str(def, "help"), null, null);
		}

		public String getPlaceholder() {
			return str(def, "placeholder");
		}

		public int getRows() {
			Object rows = def.get("rows");
			return rows instanceof Number ? ((Number) rows).intValue() : 3;
		}

		@Override
		public boolean isExistenceNode() {
			return false;
		}
	}

	static final class Input extends Field implements InputField {
		Input(final Map<String, Object> def) {
			super(def);
		}
	}

	static final class Text extends Field implements TextField {
		Text(final Map<String, Object> def) {
			super(def);
		}
	}

	static final class Amount extends Field implements AmountField {
		Amount(final Map<String, Object> def) {
			super(def);
		}
	}

	static final class Date extends Field implements DateField {
		Date(final Map<String, Object> def) {
			super(def);
		}
	}

	static final class Check extends Field implements CheckField {
		Check(final Map<String, Object> def) {
			super(def);
		}
	}

	static final class Select extends Field implements SelectField {
		Select(final Map<String, Object> def) {
			super(def);
		}
	}

	static final class Enumeration extends Field implements EnumerationField {
		Enumeration(final Map<String, Object> def) {
			super(def);
		}
	}

	static final class MultiChoice extends Field implements MultiChoiceField {
		MultiChoice(final Map<String, Object> def) {
			super(def);
		}
	}

	/** A text label, static or bound to a value. */
	static final class Label extends Item {
		Label(final Map<String, Object> def) {
			super(str(def, "label"), str(def, "binding"), str(def, "scope"));
		}
	}

	/** The place of a page that takes attachments of an anchor. */
	static final class Anchor extends Node implements AttachmentAnchor {

		private final String pageName;
		private final String anchorId;

		Anchor(final Map<String, Object> def, final String pageName, final String anchorId) {
			super(def);
			this.pageName = pageName;
			this.anchorId = anchorId;
		}

		@Override
		public String getAnchorId() {
			return anchorId;
		}

		/** The page that "add with Snap.Share" opens (the data file's "pageName"); none: the Snap.Share page. */
		@Override
		public String getPageName() {
			return pageName;
		}

		@Override
		public String getTitleKey() {
			return str(def, "label");
		}

		@Override
		public String getSubtitleKey() {
			return str(def, "subtitle");
		}
	}

	/** A subview, rendered by the application by its id. */
	static final class Subview extends Node implements Document {

		private final String source;

		Subview(final Map<String, Object> def, final String source) {
			super(def);
			this.source = source;
		}

		/** The page that the subview leads to (the data file's "id"), else the subview's id. */
		@Override
		public String getId() {
			return def.containsKey("id") ? str(def, "id") : getSubviewId();
		}

		@Override
		public String getKey() {
			return str(def, "key");
		}

		@Override
		public String getSubviewId() {
			return str(def, "subviewId");
		}

		@Override
		public String getScopeExpression() {
			return getScopeId();
		}

		@Override
		@SuppressWarnings("unchecked")
		public Map<String, Object> getParameters() {
			Object parameters = def.get("parameters");
			return parameters instanceof Map ? (Map<String, Object>) parameters : Collections.emptyMap();
		}

		@Override
		public Map<String, Object> getAttributes() {
			return getParameters();
		}

		@Override
		public Map<String, Object> getProperties() {
			return getParameters();
		}

		@Override
		public String getSource() {
			return source;
		}

		@Override
		public String getScope() {
			return getScopeId();
		}

		@Override
		public String getXpath() {
			return getDomainPath();
		}
	}

	/** A value of a page that its subviews work on: the subview finds it by its {@code name}. */
	static final class EntryNode extends Node implements Entry {

		EntryNode(final Map<String, Object> def) {
			super(def);
		}

		@Override
		public String getXpath() {
			return getDomainPath();
		}

		@Override
		public String getScope() {
			return getScopeId();
		}

		@Override
		public String getReference() {
			return getDomainPath();
		}

		@Override
		public String getEnumeration() {
			return null;
		}

		@Override
		public String getRole() {
			return str(def, "role");
		}

		@Override
		public String getScopeExpression() {
			return getScopeId();
		}
	}

	/** A section of a page. */
	static final class SectionNode extends Node implements Section {

		final List<DeclarationNode> children = new ArrayList<>();
		private final Layout layout;

		SectionNode(final Map<String, Object> def, final Layout layout) {
			super(def);
			this.layout = layout;
		}

		@Override
		public String getDomainPath() {
			return null;
		}

		@Override
		public List<DeclarationNode> getChildren() {
			return children;
		}

		@Override
		public CloudItem getHeaderItem() {
			return new Item(str(def, "name"), null, null);
		}

		@Override
		public CloudItem getFooterItem() {
			return new Item(str(def, "footnote"), null, null);
		}

		@Override
		public Layout getLayout() {
			return layout;
		}

		@Override
		public ListStyle getListStyle() {
			return ListStyle.Lined;
		}

		@Override
		public boolean isReadOnly() {
			return Boolean.TRUE.equals(def.get("readOnly"));
		}
	}

	/** A row of a section. */
	static final class Row implements RowGroup {

		final List<DeclarationNode> children = new ArrayList<>();
		private final Kind kind;

		Row(final Kind kind) {
			this.kind = kind;
		}

		@Override
		public Kind getKind() {
			return kind;
		}

		@Override
		public List<DeclarationNode> getChildren() {
			return children;
		}

		@Override
		public String getExpression() {
			return null;
		}

		@Override
		public String getQualifier() {
			return null;
		}
	}

	/** The table of a list: one row per element, the columns being the element's fields. */
	static final class Table extends Node implements TableField {

		private final String itemKey;
		private final List<com.beltavia.taxcloud.declaration.CloudItem> rowItems = new ArrayList<>();

		Table(final Map<String, Object> section, final String itemKey) {
			super(section);
			this.itemKey = itemKey;
			// a row shows the values of its fields: the first as its title, the next ones beside it
			for (Map<String, Object> field : list(section, "fields")) {
				rowItems.add(new Item("{0}", str(field, "path"), null));
			}
		}

		@Override
		public String getDomainPath() {
			return str(def, "list");
		}

		@Override
		public String getName() {
			return getDomainPath();
		}

		/** The section names the table: no heading of its own. */
		@Override
		public CloudItem getHeaderItem() {
			return new Item(null, null, null);
		}

		@Override
		public CloudItem getFooterItem() {
			return new Item(null, null, null);
		}

		@Override
		public CloudItem getParentItem() {
			return rowItems.isEmpty() ? getHeaderItem() : (CloudItem) rowItems.get(0);
		}

		@Override
		public List<com.beltavia.taxcloud.declaration.CloudItem> getRowItems() {
			return rowItems.size() > 1 ? rowItems.subList(1, rowItems.size()) : List.of();
		}

		@Override
		public String getItemKey() {
			return itemKey;
		}

		@Override
		public String getGroupKey() {
			return null;
		}

		@Override
		public String getAddItemKey() {
			return str(def, "addLabel");
		}

		@Override
		public Alignment getAlignment() {
			return Alignment.LEFT;
		}

		@Override
		public boolean isReadOnly() {
			return false;
		}

		@Override
		public boolean isExpandable() {
			return false;
		}
	}

	/** A page of the declaration. */
	static final class Page implements PageTemplate, TemplateInfo {

		final Map<String, Object> def;
		final List<DeclarationNode> children = new ArrayList<>();
		private final String id;
		private final String domainPath;

		Page(final Map<String, Object> def, final String id, final String domainPath) {
			this.def = def;
			this.id = id;
			this.domainPath = domainPath;
		}

		@Override
		public String getId() {
			return id;
		}

		@Override
		public CloudItem getTitle() {
			return new Item(str(def, "title"), null, null);
		}

		@Override
		public List<DeclarationNode> getChildren() {
			return children;
		}

		@Override
		public String getDomainPath() {
			return domainPath;
		}

		@Override
		public String getContextPath() {
			return domainPath;
		}

		@Override
		public String getExpression() {
			return domainPath;
		}

		@Override
		public String getQualifier() {
			return null;
		}

		@Override
		public String getScopeId() {
			return null;
		}

		@Override
		public String getRowScopeId() {
			return domainPath;
		}

		@Override
		public String getScopeRewriteRules() {
			return null;
		}

		@Override
		public String getRootElement() {
			return domainPath;
		}

		@Override
		public CloudItem getDeclaration() {
			return new Item(str(def, "declaration") != null ? str(def, "declaration") : str(def, "title"), null, null);
		}

		@Override
		public CloudItem getTranslation() {
			return getDeclaration();
		}
	}

	/** A node of the navigation tree: a page, or a named field of a page. */
	abstract static class NavigationNode implements TemplateNode, com.beltavia.taxcloud.template.TemplateNode {

		private final String name;
		private final String path;

		NavigationNode(final String name, final String path) {
			this.name = name;
			this.path = path;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getValuePath() {
			return path;
		}

		@Override
		public String getScopeIndex() {
			return getQualifier();
		}

		@Override
		public String getDomainKey() {
			return path;
		}

		@Override
		public Object getValue() {
			return null;
		}

		@Override
		public String getLabel() {
			return null;
		}

		@Override
		public String getLabelParameter() {
			return null;
		}

		@Override
		public List<?> getAncestors() {
			return null;
		}

		@Override
		public List<? extends com.beltavia.taxcloud.templating.TemplateNode> getPath() {
			return null;
		}
	}

	/** A named field of a page (the data file's {@code name} of the field). */
	static final class NamedField extends NavigationNode {

		NamedField(final String name, final String domainPath) {
			super(name, domainPath);
		}

		@Override
		public String getTemplateId() {
			return null;
		}

		@Override
		public String getType() {
			return "field";
		}

		@Override
		public String getExpression() {
			return getValuePath();
		}

		@Override
		public String getQualifier() {
			return null;
		}
	}

	/** A page in the navigation tree. */
	static final class Navigation extends NavigationNode implements PageNode, com.beltavia.taxcloud.template.ContainerNode {

		final List<NavigationNode> children = new ArrayList<>();
		private final String templateId;
		private final String expression;
		private final boolean hidden;

		Navigation(final String templateId, final String expression, final boolean hidden) {
			super(templateId, expression);
			this.templateId = templateId;
			this.expression = expression;
			this.hidden = hidden;
		}

		@Override
		public String getType() {
			return "page";
		}

		@Override
		public String getBasePath() {
			return expression == null || expression.isEmpty() ? "/" : expression;
		}

		@Override
		public String getTemplateId() {
			return templateId;
		}

		@Override
		public String getExpression() {
			return expression;
		}

		@Override
		public String getQualifier() {
			return null;
		}

		@Override
		public boolean isHidden() {
			return hidden;
		}

		@Override
		public List<NavigationNode> getChildren() {
			return children;
		}
	}

	/**
	 * Builds the page templates of a data file; a list section adds a (hidden) page that edits one element of the list. A
	 * field is required where its entity is.
	 */
	public static List<PageTemplate> buildPages(final List<Map<String, Object>> pages, final List<Map<String, Object>> anchors,
			final List<Map<String, Object>> entities) {
		Set<Object> required = entities.stream().filter(e -> Boolean.TRUE.equals(e.get("required"))).map(e -> e.get("id")).collect(Collectors.toSet());
		List<PageTemplate> result = new ArrayList<>();
		for (Map<String, Object> def : pages) {
			Page page = new Page(def, str(def, "id"), str(def, "domainPath"));
			result.add(page);
			for (Map<String, Object> section : list(def, "sections")) {
				String list = str(section, "list");
				if (list == null) {
					SectionNode node = new SectionNode(section, Section.Layout.Regular);
					addFields(node.children, section, page.getId(), anchors, required);
					page.children.add(node);
					continue;
				}
				Page item = new Page(def, page.getId() + "/" + list, list);
				SectionNode itemSection = new SectionNode(section, Section.Layout.Regular);
				addFields(itemSection.children, Map.of("fields", list(section, "itemFields")), item.getId(), anchors, required);
				addFields(itemSection.children, section, item.getId(), anchors, required);
				item.children.add(itemSection);
				result.add(item);

				SectionNode node = new SectionNode(section, Section.Layout.Regular);
				node.children.add(new Table(section, item.getId()));
				if (!list(section, "footer").isEmpty()) {
					Row footer = new Row(RowGroup.Kind.Footer);
					addFields(footer.children, Map.of("fields", list(section, "footer")), page.getId(), anchors, required);
					node.children.add(footer);
				}
				page.children.add(node);
			}
		}
		return result;
	}

	/** A card of the overview that opens a page. */
	static final class Card implements SlotGroup {

		private final PageTemplate page;

		Card(final PageTemplate page) {
			this.page = page;
		}

		@Override
		public String getName() {
			return page.getId();
		}

		@Override
		public String getKey() {
			return page.getId();
		}

		@Override
		public String getDomainPath() {
			return "";
		}

		@Override
		public String getScopeId() {
			return null;
		}

		@Override
		public CloudItem getHeaderItem() {
			return page instanceof TemplateInfo ? ((TemplateInfo) page).getTitle() : new Item(page.getId(), null, null);
		}

		@Override
		public String getIconName() {
			return page instanceof Page ? str(((Page) page).def, "icon") : null;
		}

		@Override
		public Integer getWidth() {
			return null;
		}

		@Override
		public List<Pair> getPairs() {
			return Collections.emptyList();
		}

		@Override
		public String getExpression() {
			return "";
		}

		@Override
		public String getQualifier() {
			return null;
		}
	}

	/** The content of the overview: a card for each page of the navigation (not hidden pages, nor the pages of a list's element). */
	public static List<DeclarationNode> buildOverview(final List<? extends PageTemplate> pages) {
		List<DeclarationNode> cards = new ArrayList<>();
		for (PageTemplate page : pages) {
			if (!page.getId().contains("/") && !(page instanceof Page && Boolean.TRUE.equals(((Page) page).def.get("hidden")))) {
				cards.add(new Card(page));
			}
		}
		return cards;
	}

	/** Builds the navigation tree: the root holds the pages in their order; a list's element page is a hidden child. */
	public static PageNode buildNavigation(final String rootId, final List<PageTemplate> pages) {
		Navigation root = new Navigation(rootId, null, false);
		Navigation last = null;
		for (PageTemplate page : pages) {
			if (last != null && page.getId().startsWith(last.getTemplateId() + "/")) {
				last.children.add(new Navigation(page.getId(), page.getDomainPath(), true));
			} else {
				last = new Navigation(page.getId(), page.getDomainPath(), page instanceof Page && Boolean.TRUE.equals(((Page) page).def.get("hidden")));
				if (page instanceof Page) {
					for (Map<String, Object> section : list(((Page) page).def, "sections")) {
						for (Map<String, Object> field : list(section, "fields")) {
							if (field.get("name") != null) {
								last.children.add(new NamedField(str(field, "name"), str(field, "path")));
							}
						}
					}
				}
				root.children.add(last);
			}
		}
		return root;
	}

	private static void addFields(final List<DeclarationNode> target, final Map<String, Object> section, final String pageId,
			final List<Map<String, Object>> anchors, final Set<Object> required) {
		for (Map<String, Object> def : list(section, "fields")) {
			Map<String, Object> field = new LinkedHashMap<>(def);
			field.put("required", required.contains(def.get("path")));
			String kind = String.valueOf(field.get("kind"));
			switch (kind) {
				case "text":
					target.add(new Input(field));
					break;
				case "textarea":
					target.add(new Text(field));
					break;
				case "amount":
					target.add(new Amount(field));
					break;
				case "date":
					target.add(new Date(field));
					break;
				case "boolean":
					target.add(new Check(field));
					break;
				case "choice":
					target.add(new Enumeration(field));
					break;
				case "select":
					target.add(new Select(field));
					break;
				case "multichoice":
					target.add(new MultiChoice(field));
					break;
				case "label":
					target.add(new Label(field));
					break;
				case "entry":
					target.add(new EntryNode(field));
					break;
				case "subview":
					target.add(new Subview(field, pageId));
					break;
				case "attachment":
					String anchorId = null;
					for (Map<String, Object> anchor : anchors) {
						if (String.valueOf(field.get("path")).equals(anchor.get("domainPath"))) {
							anchorId = str(anchor, "id");
						}
					}
					target.add(new Anchor(field, str(field, "pageName"), anchorId));
					break;
				default:
					throw new IllegalArgumentException("Unknown field kind '" + kind + "' on page " + pageId);
			}
		}
	}
}
