/*
 * Spring prototype bean, marked primary so it is injected instead of other completeness-check
 * renderers, that reports submission as required and fills the confirmation view's title and text
 * from two completeness-check-view message keys.
 */
package com.beltavia.etax.desktop.app.np.sz.editor;

import com.beltavia.etax.desktop.components.view.completeness.CompletenessCheckView;
import com.beltavia.etax.desktop.components.view.completeness.ConfirmationView;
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

  /**
   * Returns true for every declaration this renderer handles; the base class decides what a
   * required submission changes.
   */
  @Override
  protected boolean isSubmissionRequired() {
    return true;
  }

  /**
   * The title and text both come from getText lookups, so changing the wording means editing those
   * message keys rather than this method.
   */
  @Override
  protected void configureConfirmation(CompletenessCheckView view) {
    ConfirmationView componentView = view.getConfirmationView();
    componentView.setConfirmationTitle(getText("completeness-check-view.confirmation_title"));
    componentView.setConfirmationText(getText("completeness-check-view.confirmation_text"));
  }
}
