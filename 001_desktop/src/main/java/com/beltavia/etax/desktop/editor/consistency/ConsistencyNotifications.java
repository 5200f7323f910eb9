/*
 * Builds and shows the list of consistency notifications. refresh asks the editor for current
 * error and warning problems and turns each into a NotificationItem linked to the registered field
 * items whose keys that problem affects. It merges these into the kept list and pushes entries,
 * status text and visibility to the sub-view. Solved items survive across refreshes while unsolved
 * ones are replaced, so the items list is state shared between calls. The keyboard focus owner is
 * captured first and restored last, so that a refresh does not pull focus away from a field being
 * edited.
 */
package com.beltavia.etax.desktop.editor.consistency;

import com.beltavia.core.consistency.ConsistencyCase;
import com.beltavia.core.consistency.ConsistencyChecker;
import com.beltavia.core.consistency.Severity;
import com.beltavia.core.consistency.report.ConsistencyProblem;
import com.beltavia.core.consistency.message.ConsistencyMessage;
import com.beltavia.core.domain.context.DomainContext;
import com.beltavia.core.message.MessageSource2;
import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.ContainerModel;
import com.beltavia.etax.desktop.api.view.model.EditableFieldModel;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.field.FocusableField;
import com.beltavia.etax.desktop.components.subview.FocusableView;
import com.beltavia.etax.desktop.components.subview.NotificationEntry;
import com.beltavia.etax.desktop.components.subview.NotificationsSubView;
import com.beltavia.etax.desktop.components.subview.TableComponent;
import com.beltavia.etax.desktop.editor.DomainModelEditor;
import com.beltavia.etax.desktop.tools.ui.ComponentUtils;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.apache.commons.collections4.iterators.ReverseListIterator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Handles all notifications. Entry point for all view updates is the
 * refresh() method.
 *
 */
public class ConsistencyNotifications implements ComponentItem {
	private static final Logger logger = LoggerFactory.getLogger(ConsistencyNotifications.class.getName());

	private NotificationsSubView view;
	private MessageResourceService messages;
	private Map<Object, List<ComponentItem>> itemsByKey;
	private DomainModelEditor editor;
	private List<ComponentItem> items = new ArrayList<ComponentItem>();

	public ConsistencyNotifications(NotificationsSubView view, DomainModelEditor editor,
			Map<Object, List<ComponentItem>> itemsByKey, MessageResourceService messages) {
		this.view = view;
		this.editor = editor;
		this.itemsByKey = itemsByKey;
		this.messages = messages;
	}

	@Override
	public Object getModelKey() {
		// The model key is a constant class object rather than a data reference, so this item is
		// keyed apart from every field item.
		return ConsistencyMessage.class;
	}

	public String getKey() {
		return null;
	}

	@Override
	public void refresh() {
		// Captured before the view is rebuilt. It is restored at the end only when it is a
		// FocusableField.
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		List<NotificationItem> currentItems = collectItems();
		// Example: kept list [A solved, B unsolved], new [C, D]. B is unmarked and removed, then C
		// and D are each inserted at index 0, giving [D, C, A]. New items land ahead of solved
		// ones in reverse collection order.
		if (items.size() > 0) {
			// remove all unsolved items
			List<ComponentItem> unsolvedItems = new ArrayList<>();
			for (ComponentItem item : items) {
				// Every element is expected to be a NotificationItem, and the casts here and below
				// rely on that.
				if (!((NotificationItem) item).isSolved()) {
					unsolvedItems.add(item);
				}
			}
			for (ComponentItem item : unsolvedItems) {
				if (item instanceof NotificationItem) {
					((NotificationItem) item).setMarked(false);
				}
				items.remove(item);
			}
			// prepend new items
			for (NotificationItem item : currentItems) {
				items.add(0, item);
			}
		} else {
			for (NotificationItem item : currentItems) {
				items.add(item);
			}
		}

		int numberOfErrors = 0;
		// Walks from the end, counting unsolved ERROR items over the whole merged list. Each
		// item's solved state is read before that item's own refresh call.
		ReverseListIterator<ComponentItem> iterator = new ReverseListIterator<ComponentItem>(items);
		while (iterator.hasNext()) {
			ComponentItem item = iterator.next();
			NotificationItem notImpl = (NotificationItem) item;
			if (!notImpl.isSolved() && notImpl.getCase().getSeverity() == Severity.ERROR) {
				numberOfErrors++;
			}
			item.refresh();
		}
		// The status depends on whether this collection found anything, not on numberOfErrors.
		// With two warnings and no errors, the error-exists text is shown with a count of 0.
		if (currentItems.size() > 0) {
			view.setStatusText(formatClientMessage("notifications-sub-view.status_error_exists", numberOfErrors));
			view.setAllSolved(false);
		} else {
			view.setStatusText(formatClientMessage("notifications-sub-view.status_all_solved"));
			view.setAllSolved(true);
		}
		List<NotificationEntry> listModel = new ArrayList<NotificationEntry>();
		for (ComponentItem item : items) {
			// Each item's component is expected to be its NotificationEntry, which becomes the
			// list entry shown in the view.
			listModel.add((NotificationEntry) item.getComponent());
		}
		view.setEntries(listModel);

		// The view stays visible while any item, solved or not, has ERROR severity. A list of only
		// warnings, or an empty one, hides it.
		boolean close = true;
		for (ComponentItem item : items) {
			if ((((NotificationItem) item).getCase()).getSeverity() == Severity.ERROR) {
				close = false;
				break;
			}
		}
		view.setVisible(!close);

		// Deferred to the event queue so that focus is restored after the view changes above have
		// been processed.
		if (focusOwner instanceof FocusableField) {
			EventQueue.invokeLater(() -> {
				ComponentUtils.focusComponent((JComponent) focusOwner);
			});
		}
	}

	@Override
	public JComponent getComponent() {
		return null;
	}

	@Override
	public List<ComponentItem> getChildren() {
		return items;
	}

	/**
	 * For each problem, the case's affected keys are intersected with the registered item keys. A
	 * problem that touches no registered item yields no notification.
	 */
	private List<NotificationItem> collectItems() {
		List<NotificationItem> result = new ArrayList<>();
		Set<Severity> severities = new HashSet<>(Arrays.asList(Severity.ERROR, Severity.WARNING));
		ConsistencyChecker checker = editor.getConsistencyChecker();
		DomainContext ctx = editor.createDataContext();
		for (Iterator<?> iterator = editor.getProblems2(severities).iterator(); iterator.hasNext();) {
			ConsistencyProblem problem = (ConsistencyProblem) iterator.next();
			ConsistencyCase checkCase = checker.findCase(problem.getCaseId());
			// Message arguments and affected keys are resolved in the child context at the
			// problem's path, not in the root context.
			DomainContext childCtx = ctx.getChild(problem.getPath());
			String messageKey = checkCase.getMessageDescriptor().getKey();
			List<Object> messageArgs = checkCase.getMessageDescriptor().getArguments(childCtx);
			Set<Object> possibleModels = new HashSet<>(itemsByKey.keySet());
			possibleModels.retainAll(checkCase.getAffectedKeys(childCtx));
			if (possibleModels.size() > 0) {
				NotificationEntry listModel = new NotificationEntry();
				listModel.setMessage(formatConsistencyMessage(messageKey, messageArgs));
				listModel.setSeverity(checkCase.getSeverity());
				// notification contains action for "jump to" problem location
				// it tries to find editable component and put focus on next requestFocusInWindow()
				final NotificationItem item = new NotificationItem(childCtx, checkCase, listModel);
				listModel.setDataModel(item.getDataModel());
				// Only editable fields and containers become children, because they are the jump
				// targets. Set iteration order decides which one comes first, and that order is
				// not fixed.
				for (Object modelKey : possibleModels) {
					for (ComponentItem itemReal : itemsByKey.get(modelKey)) {
						if (itemReal instanceof EditableFieldModel || itemReal instanceof ContainerModel) {
							item.getChildren().add(itemReal);
						}
					}
				}
				listModel.setAction(new SelectableOption("JUMP_TO", null) {
					public void execute() {
						// Jumps to the first linked child, or falls back to the notification item
						// itself when none was linked.
						Object component = (item.getChildren().size() > 0) ? item.getChildren().get(0) : item;
						if (component != null) {
							// There are three focus paths. A FocusableView delegates to its inner
							// focus component, a FocusableField is focused directly, and a
							// TableComponent goes through ComponentUtils. Any other component is
							// ignored.
							if (((ComponentItem) component).getComponent() instanceof FocusableView) {
								// editable
								JComponent field = ((FocusableView) ((ComponentItem) component).getComponent())
										.getFocusComponent();
								if (field != null) {
									EventQueue.invokeLater(() -> {
										field.requestFocusInWindow();
									});
								}
							} else if (((ComponentItem) component).getComponent() instanceof FocusableField) {
								JComponent field = ((ComponentItem) component).getComponent();
								if (field != null) {
									EventQueue.invokeLater(() -> {
										field.requestFocusInWindow();
									});
								}
							} else if (((ComponentItem) component).getComponent() instanceof TableComponent) {
								ComponentUtils.focusComponent(((ComponentItem) component).getComponent());
							}
						}
					}
				});
				result.add(item);
			}
		}

		return result;
	}

	/**
	 * Consistency texts come from the editor's message source in the current Spring locale, while
	 * status texts use the client message scope.
	 */
	private String formatConsistencyMessage(String key, List<Object> args) {
		return editor.getMessageSource().getMessage(MessageSource2.MessageCategory.Consistency,
				LocaleContextHolder.getLocale(), key, args.toArray(new Object[0]));
	}

	private String formatClientMessage(String key, Object... args) {
		return this.messages.getMessage(MessageScope.Client, key, args);
	}
}
