package com.beltavia.etax.desktop.app.np.sz.editor;

import com.beltavia.etax.desktop.api.model.views.ViewId;
import com.beltavia.etax.desktop.components.icon.actions.HelpIcon;
import com.beltavia.etax.desktop.editor.DeclarationEditorController;
import com.beltavia.etax.desktop.editor.EditorContext;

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
  public Action createHelpAction(EditorContext editorContext) {
    String sourceId = ViewId.HELPSUMMARY.toString();
    if (editorContext.containsView(sourceId)) {
      AbstractAction action = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
          taskExecutor.execute(() -> openView(editorContext.getView(sourceId)));
        }
      };
      action.putValue(Action.SMALL_ICON, new HelpIcon());
      return action;
    }
    return super.createHelpAction(editorContext);
  }
}
