package com.beltavia.etax.desktop.app.np.sz.editor;

import com.beltavia.etax.desktop.components.panels.completeness.CompletenessCheckPanel;
import com.beltavia.etax.desktop.components.panels.completeness.ConfirmationPanel;
import com.beltavia.etax.desktop.editor.CompletenessCheckSubviewRenderer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
@Primary
public class NpSzCompletenessCheckSubviewRenderer extends CompletenessCheckSubviewRenderer {
  private static final Logger logger = LoggerFactory.getLogger(NpSzCompletenessCheckSubviewRenderer.class.getName());

  @Override
  protected boolean isConfirmationRequired() {
    return true;
  }

  @Override
  protected void configureConfirmation(CompletenessCheckPanel view) {
    ConfirmationPanel componentView = view.getConfirmationPanel();
    componentView.setTitle(getMessage("completeness-check-view.confirmation_title"));
    componentView.setText(getMessage("completeness-check-view.confirmation_text"));
  }
}
