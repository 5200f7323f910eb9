/*
 * Supplies the quick-search subview. createView returns a SearchViewConfig with localized labels
 * and a search action, and buildComponents turns SearchResults into link buttons. Both the search
 * and a click on a result run on the "controller" TaskExecutor. Each hands a request to the
 * RequestCallback set through setRequestExecutor. The QuickSearchRequest is given this renderer,
 * config::arrange and the limit. setRequestExecutor and setViewModel must be called before a
 * search runs or a hit with a domain value is formatted.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.path.PathContext;
import com.beltavia.etax.desktop.api.request.PageRequest;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.api.request.SearchItemRequest;
import com.beltavia.etax.desktop.api.request.QuickSearchRequest;
import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;
import com.beltavia.etax.desktop.api.view.model.SearchHit;
import com.beltavia.etax.desktop.api.view.model.SearchResult;
import com.beltavia.etax.desktop.api.view.model.SubviewRenderer;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.views.search.SearchViewConfig;
import com.beltavia.etax.desktop.components.widget.ButtonFactory;
import com.beltavia.etax.desktop.components.widget.button.LinkButton;
import com.beltavia.taxcloud.model.Document;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Scope;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class QuickSearchSubviewRenderer implements SubviewRenderer {

	private static final Logger logger = LoggerFactory.getLogger(QuickSearchSubviewRenderer.class.getName());

	@Value("#{environment.acceptsProfiles(\"dev\")}")
	private boolean devProfileActive;

	/**
	 * Maximum result count, 20 when the property is absent. It is passed to each search request
	 * and shown in the too-large message.
	 */
	@Value("${application.help.quickSearch.limit:20}")
	private int quickSearchLimit;

	@Autowired
	private MessageResourceService messageResourceService;

	private PlaceholderFormatter viewModel;

	@Autowired
	@Qualifier("controller")
	private TaskExecutor taskExecutor;

	private RequestCallback requestExecutor;

	public void setRequestExecutor(RequestCallback executor) {
		requestExecutor = executor;
	}

	public void setViewModel(PlaceholderFormatter viewModel) {
		this.viewModel = viewModel;
	}

	private final String getMessage(String key, Object... args) {
		return messageResourceService.getMessage(MessageScope.Client, key,
				args);
	}

	public ComponentItems createView(Document document, DataModel dataModel, String subviewData) {
		SearchViewConfig config = new SearchViewConfig();
		config.setSearchLabel(getMessage("common-views.editor.search-tag"));
		config.setEmptyResultMessage(getMessage("common-views.editor.empty_search_result"));
		config.setTooLargeResultMessage(getMessage("common-views.editor.too_large_search_result", quickSearchLimit));
		config.setSearchAction(new SelectableOption("SEARCH", "") {

			public void execute() {
				// The request is built inside the task, so the search text is read when the task
				// runs, not when the action fires.
				taskExecutor.execute(() -> requestExecutor
						.executeRequests(Arrays.asList(new PageRequest[] { new QuickSearchRequest(config.getSearchText(),
								QuickSearchSubviewRenderer.this, config::arrange, quickSearchLimit) })));
			}
		});
		return new ComponentItems(config);
	}

	@Override
	public List<JComponent> buildComponents(SearchResult[] searchResults) {
		List<JComponent> components = new ArrayList<>();
		for (SearchResult searchResult : searchResults) {
			// One request per result is built here with replace set, and each click on the button
			// sends that same request object again.
			var request = toRequest(searchResult);
			request.setReplace(true);
			
			LinkButton button = ButtonFactory.createLinkButton(buildPath(searchResult));
			button.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					taskExecutor.execute(() -> requestExecutor.executeRequests(List.of(request)));
				}
			});
			components.add(button);
		}
		return components;
	}

	private SearchItemRequest toRequest(SearchResult searchResult) {
		// The last hit is the target: its template id and root scope id (the domain key string
		// from QuickSearchProcessor) locate the item to open. QuickSearchProcessor always ends a
		// path with the node's own hit, so its paths are never empty here.
		var lastElement = (SearchHit) searchResult.getPath().get(searchResult.getPath().size() - 1);
		var request = new SearchItemRequest(lastElement.getTemplateId(), new PathContext(lastElement.getRootScopeId()));
		return request;
	}
	
	private String buildPath(SearchResult searchResult) {
		// Joins the formatted labels with " > "; for example, hits labelled Income and Salary give
		// "Income > Salary".
		StringBuffer path = new StringBuffer();
		for (SearchHit entry : (List<SearchHit>) (List) searchResult.getPath()) {
			if (path.length() > 0)
				path.append(" > ");
			path.append(formatPathItem(entry));
		}
		return path.toString();
	}

	private Object formatPathItem(SearchHit entry) {
		// A hit with a domain model value has its label formatted through viewModel.format2 with
		// that value; otherwise the raw label is used.
		if (entry.getDomainModelValue() != null) {
			return viewModel.format2(entry.getLabel(), (Object) entry.getDomainModelValue());
		}
		return entry.getLabel();
	}
}
