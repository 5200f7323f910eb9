/*
 * Extends the notification summary with three option groups, one each for the errors, warnings and
 * unimported rows. initComponents must run once after construction to wire each row's link, so
 * that a click executes whatever option its group has selected at that moment. Callers fill the
 * groups through the getters and set row texts through the renamed setters, which forward to the
 * superclass. setTitleVisible searches the component tree by name for the summary heading.
 */
package com.beltavia.etax.desktop.components.subview.notification;

import com.beltavia.etax.desktop.components.OptionGroup;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.consistency.MessagePanel;
import com.beltavia.etax.desktop.components.view.completeness.NotificationSummaryView;

import java.awt.Component;
import java.awt.Container;

/**
 * The summary of the notifications on the notifications page: the counts of errors, warnings and values not
 * imported, each with a link that runs the selected action of its group.
 */
public class NotificationPanel extends NotificationSummaryView {

	private static final long serialVersionUID = 1L;

	private final OptionGroup errorActions = new OptionGroup();
	private final OptionGroup warningActions = new OptionGroup();
	private final OptionGroup unimportedActions = new OptionGroup();

	/**
	 * Binds the links to the selected actions of their groups.
	 */
	public void initComponents() {
		// Hiding the attachments row here also records false as its remembered visibility, so a
		// later setOfficialSubmission(false) keeps it hidden.
		setMissingAttachmentsVisible(false);
		bind(getErrorsLink(), errorActions);
		bind(getWarningsLink(), warningActions);
		bind(getUnimportedLink(), unimportedActions);
	}

	private static void bind(final MessagePanel link, final OptionGroup actions) {
		// The option is created with the link's component name. The selection is looked up on each
		// execution rather than at binding time, and an empty selection makes the click do
		// nothing.
		link.bindAction(new SelectableOption(link.getName(), null) {
			@Override
			public void execute() {
				if (actions.getSelected() != null) {
					actions.getSelected().execute();
				}
			}
		});
	}

	public void setTitleVisible(final boolean visible) {
		Component title = findByName(this, "textTitle");
		if (title != null) {
			title.setVisible(visible);
		}
	}

	/**
	 * Depth-first search that returns the first component in pre-order whose name equals the
	 * argument, or null. The heading named "textTitle" sits two panels deep inside the summary
	 * view, so a flat search of direct children would miss it.
	 */
	private static Component findByName(final Container container, final String name) {
		for (Component child : container.getComponents()) {
			if (name.equals(child.getName())) {
				return child;
			}
			if (child instanceof Container) {
				Component found = findByName((Container) child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void setErrorText(final String text) {
		setErrorsText(text);
	}

	public void setWarningText(final String text) {
		setWarningsText(text);
	}

	public void setErrorNavigationText(final String text) {
		setErrorsLinkText(text);
	}

	public void setWarningNavigationText(final String text) {
		setWarningsLinkText(text);
	}

	public void setUnimportedNavigationText(final String text) {
		setUnimportedLinkText(text);
	}

	public OptionGroup getErrorActions() {
		return errorActions;
	}

	public OptionGroup getWarningActions() {
		return warningActions;
	}

	public OptionGroup getUnimportedActions() {
		return unimportedActions;
	}
}
