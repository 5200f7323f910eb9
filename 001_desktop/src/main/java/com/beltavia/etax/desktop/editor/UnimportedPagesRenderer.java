package com.beltavia.etax.desktop.editor;

import com.beltavia.core.datamodel.datamodel.PathContext;
import com.beltavia.etax.desktop.api.request.NavigationRequest;
import com.beltavia.etax.desktop.api.request.PageRequest;
import com.beltavia.etax.desktop.api.request.RequestCallback;
import com.beltavia.etax.desktop.api.view.model.SearchHit;
import com.beltavia.etax.desktop.api.view.model.UnimportedPage;
import com.beltavia.etax.desktop.api.view.model.UnimportedPagesView;
import com.beltavia.etax.desktop.components.statement.ButtonFactory;
import com.beltavia.etax.desktop.components.statement.view.LinkButton;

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
import org.springframework.context.annotation.Scope;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Component;

/**
 * Renders all pages that contain default values.
 */
@Component
@Scope("prototype")
public class UnimportedPagesRenderer implements UnimportedPagesView {

	private static final Logger logger = LoggerFactory.getLogger(UnimportedPagesRenderer.class.getName());

	@Autowired
	@Qualifier("controller")
	private TaskExecutor taskExecutor = null;

	private RequestCallback requestExecutor = null;

	private PlaceholderFormatter context = null;

	public UnimportedPagesRenderer() {

		super();
	}

	public void setRequestExecutor(RequestCallback requestExecutor) {

		this.requestExecutor = requestExecutor;
	}

	public void setContext(PlaceholderFormatter context) {

		this.context = context;
	}

	/**
	 * Formats a single document item.
	 * 
	 * @param page The unimported page info.
	 * @return The formatted document item.
	 */
	private String formatBreadcrumb(UnimportedPage page) {
		StringBuffer text = new StringBuffer();

		for (SearchHit crumb : page.getItems()) {

			if (text.length() > 0) {
				text.append(" > ");
			}
			text.append(resolveValue(crumb));
		}
		return text.toString();
	}

	/**
	 * Resolves the (formatted) value of a {@code value}.
	 * 
	 * @param item The value to resolve.
	 * @return The resolved value.
	 */
	private Object resolveValue(SearchHit item) {
		if (item.getDomainModelValue() != null) {

			return context.format2(item.getLabel(), (Object) item.getDomainModelValue());
		} else {

			return item.getLabel();
		}
	}

	/**
	 * Given a {@code page}, a jump action is created to navigate directly to the page.
	 * 
	 * @param page The page.
	 * @return The jump action.
	 */
	private NavigationRequest toNavigationRequest(UnimportedPage page) {
		SearchHit crumb = (SearchHit) page.getItems().get(page.getItems().size() - 1);

		return new NavigationRequest(crumb.getTemplateId(), new PathContext(crumb.getRootScopeId()));
	}

	/**
	 * Creates a list of components {@code UnimportedPage}s.
	 * 
	 * @param unimportedPages A list with unimported fields.
	 * @return The list of components.
	 */
	public List<JComponent> createComponents(UnimportedPage[] unimportedPages) {
		List<JComponent> componentItems = new ArrayList<JComponent>();

		for (UnimportedPage page : unimportedPages) {
			final NavigationRequest request = toNavigationRequest(page);
			request.setReplace(true);

			LinkButton component = ButtonFactory.createLink(formatBreadcrumb(page));

			component.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {

					taskExecutor.execute(() -> {
						requestExecutor.executeRequests(Arrays.asList(new PageRequest[] { request }));
					});
				}
			});
			componentItems.add(component);
		}
		return componentItems;
	}
}
