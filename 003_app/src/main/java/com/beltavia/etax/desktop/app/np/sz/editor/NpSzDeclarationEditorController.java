/*
 * Prototype, primary replacement for the declaration editor controller that changes only the help
 * action. When the page navigator has a help-summary page, the returned action opens the first
 * such page on the task executor and shows it, with a help icon. Otherwise the base class builds
 * the action.
 */
package com.beltavia.etax.desktop.app.np.sz.editor;

import com.beltavia.etax.desktop.api.view.model.PageType;
import com.beltavia.etax.desktop.components.icon.shapes.HelpIcon;
import com.beltavia.etax.desktop.editor.DeclarationEditorController;
import com.beltavia.etax.desktop.editor.PageNavigator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
@Primary
public class NpSzDeclarationEditorController extends DeclarationEditorController {
  private static final Logger logger = LoggerFactory.getLogger(NpSzDeclarationEditorController.class.getName());

  @Override
  public Action createHelpAction(PageNavigator editorContext) {
    // The enum constant's string form is the page id that the navigator is asked about and later
    // opens.
    String sourceId = PageType.HELPSUMMARY.toString();
    if (editorContext.hasPage(sourceId)) {
      AbstractAction action = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // actionPerformed runs on the Swing event thread, so opening and showing the page is
          // handed to taskExecutor; openFirst must finish before showPage receives its result.
          taskExecutor.execute(() -> showPage(editorContext.openFirst(sourceId)));
        }
      };
      action.putValue(Action.SMALL_ICON, new HelpIcon());
      return action;
    }
    // Without a help-summary page, the base controller's help action is used unchanged.
    return super.createHelpAction(editorContext);
  }
}
