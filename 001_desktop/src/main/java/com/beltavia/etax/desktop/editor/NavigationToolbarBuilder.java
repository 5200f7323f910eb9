/*
 * Turns a list of Swing actions into a command bar with up to three CommandButtons: the first two
 * at the left and the third pushed to the right edge. Each button takes its style, icon and
 * localized text from values stored on its action. It refreshes them whenever the action reports a
 * property change. An empty list yields null instead of a panel, which
 * EditorView.setCommandBarContent treats as hiding the bar.
 */
package com.beltavia.etax.desktop.editor;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.api.resource.MessageResourceService;
import com.beltavia.etax.desktop.api.resource.MessageScope;
import com.beltavia.etax.desktop.editor.Translator;
import com.beltavia.etax.desktop.components.widgets.buttons.CommandButton;
import com.beltavia.taxcloud.model.CloudItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class NavigationToolbarBuilder {

	private static final Logger logger = LoggerFactory.getLogger(NavigationToolbarBuilder.class.getName());

	@Autowired
	private Translator translator;

	@Autowired
	private MessageResourceService messageResourceService;

	public JComponent buildToolbar(List<Action> actions) {
		if (actions.size() > 0) {
			var toolbarCommand = toButtons(actions);
			return createLargeCommandBar(toolbarCommand);
		} else {
			return null;
		}
	}

	private JPanel createLargeCommandBar(List<CommandButton> parts) {
		// Columns are slot 1, a 5dlu gap, slot 3, a growing gap, and slot 5 at the right; the row
		// is at least 34dlu high. Example: [back, next, finish] puts back and next together at the
		// left and finish at the right. [null, next, finish] leaves slot 1 empty but keeps the
		// others in place. A fourth action gets no cell.
		FormLayout layout = new FormLayout("P, 5dlu, P, 1dlu:G, P", "F:[34dlu,P]:G");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();

		if (parts.size() > 0 && parts.get(0) != null) {
			builder.add(parts.get(0), cc.xy(1, 1));
		}
		if (parts.size() > 1 && parts.get(1) != null) {
			builder.add(parts.get(1), cc.xy(3, 1));
		}
		if (parts.size() > 2 && parts.get(2) != null) {
			builder.add(parts.get(2), cc.xy(5, 1));
		}
		builder.setOpaque(false);
		return builder.getPanel();
	}

	private List<CommandButton> toButtons(List<Action> actions) {
		List<CommandButton> parts = new ArrayList<CommandButton>();
		for (Action action : actions) {
			// Null stays in the list so later actions keep their slot positions.
			if (action == null) {
				parts.add(null);
			} else {
				parts.add(toButton(action));
			}
		}
		return parts;
	}

	private CommandButton toButton(Action action) {
		CommandButton button = new CommandButton();
		configureButton(button, action);
		// Any property change, such as the enabled flag or icon, reruns the whole configuration so
		// the button follows the action.
		action.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				configureButton(button, action);
			}
		});
		return button;
	}

	private void configureButton(CommandButton button, Action action) {
		// setAction copies the action's own name and icon onto the button, so icon and text are
		// set afterwards to override them. The text is the client message under the action's
		// NAME_RESOURCE_KEY value, with the translated NAME_RESOURCE_PARAM item as the argument.
		button.setAction(action);
		button.setButtonStyle(getCommandButtonRole(action));
		button.setIcon((Icon) action.getValue(Action.SMALL_ICON));
		var text = getMessage((String) action.getValue("NAME_RESOURCE_KEY"),
				translator.translate((CloudItem) action.getValue("NAME_RESOURCE_PARAM")));
		button.setText(text);
	}

	private CommandButton.ButtonStyle getCommandButtonRole(Action action) {
		CommandButton.ButtonStyle role = (CommandButton.ButtonStyle) action.getValue("COMMAND_BUTTON_ROLE");
		return role == null ? CommandButton.ButtonStyle.GENERAL : role;
	}
	
	private String getMessage(String key, Object ... args) {
		return messageResourceService.getMessage(MessageScope.Client, key, args);
	}
}
