/*
 * Prototype, primary subview renderer that picks how to render a subview by comparing its id with
 * three known values, and delegates every other id to the base renderer. The previous-year subview
 * is a file-chooser button that starts an import request, shown only while an importPrevYear field
 * is true. The two submission-state variants always use the first submission. The class also
 * overrides thumbnail lookup, the download directory, the panel shown after a declaration is
 * generated for printing, the default attachment-hint panel and two static info templates. The
 * storage directory from configuration is the starting folder of the file chooser and the parent
 * of the download folder.
 */
package com.beltavia.etax.desktop.app.np.sz.editor;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.path.DataPath;
import com.beltavia.core.domain.Attribute;
import com.beltavia.etax.desktop.api.common.InfoTemplate;
import com.beltavia.etax.desktop.api.request.NamedPageRequest;
import com.beltavia.etax.desktop.api.request.StaticResource;
import com.beltavia.etax.desktop.api.view.model.ComponentItem;
import com.beltavia.etax.desktop.api.view.model.FieldModel;
import com.beltavia.etax.desktop.api.view.model.PageType;
import com.beltavia.etax.desktop.api.resources.MessageSource2;
import com.beltavia.etax.desktop.app.np.sz.onboarding.ImportNpFromPrevYearRequest;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.panels.TaxCopyNoticePanel;
import com.beltavia.etax.desktop.components.widget.ActionButton;
import com.beltavia.etax.desktop.editor.ContentBundle;
import com.beltavia.etax.desktop.editor.ComponentItems;
import com.beltavia.etax.desktop.editor.SubViewRenderer;
import com.beltavia.etax.desktop.tools.AppDirectories;
import com.beltavia.etax.desktop.tools.ResourcePages;
import com.beltavia.persistence.model.submission.SubmissionResult;
import com.beltavia.taxcloud.declaration.Document;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Scope;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
@Primary
public class NpSzSubViewRenderer extends SubViewRenderer {
  private static final Logger logger = LoggerFactory.getLogger(NpSzSubViewRenderer.class);

  /**
   * Relative folder name, joined with the application base directory in getStorageDirectory.
   */
  @Value("${application.storage.defaultFolder}")
  private String storageFolder;

  @Autowired
  protected MessageSource2 resourceProvider;
  /**
   * Kept as text and parsed only when the file chooser opens, so a non-numeric value throws
   * NumberFormatException on that click rather than at startup.
   */
  @Value("${taxdeclaration.taxYear}")
  private String taxYear;

  /**
   * Each call rebuilds the path, so the chooser's start folder and the Downloads parent always
   * follow the same two settings.
   */
  private Path getStorageDirectory() {
    return Paths.get(AppDirectories.getBaseDirectory(), storageFolder);
  }

  /**
   * messageText1 becomes the warning markdown and messageText2 the info markdown of the
   * printed-state panel; when one is missing, the panel keeps its placeholder text.
   */
  @Value("classpath:com/beltavia/etax/desktop/np/sz/files/SubmissionStatePrintedText_1.md")
  private Resource messageText1;
  @Value("classpath:com/beltavia/etax/desktop/np/sz/files/SubmissionStatePrintedText_2.md")
  private Resource messageText2;

  /**
   * The ids are compared with literal.equals, so a null subview id does not throw and falls
   * through to the base renderer.
   */
  @Override
  public ComponentItems renderSubview(
      List<ComponentItems> oldSubViews,
      Document config,
      ContentBundle editorModel,
      DataModel dataModel,
      String formKey) {
    if ("prev-year-file-selection".equals(config.getSubviewId())) {
      JPanel panel = new JPanel(new BorderLayout());
      AbstractAction fileSelector = new AbstractAction("Datei auswählen") {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The filter extension is "sznp" followed by the tax year minus one; for example, a
          // taxYear of 10 gives "sznp9", so only files saved for the previous year are offered.
          String expectedExtension = "sznp" + (Integer.valueOf(taxYear) - 1);
          final Path storageDir = getStorageDirectory();
          JFileChooser fileChooser = new JFileChooser(storageDir.toString());
          fileChooser.setFileFilter(new FileNameExtensionFilter("Importierbare Dateien", expectedExtension));
          int result = fileChooser.showOpenDialog(SwingUtilities.getWindowAncestor(panel));

          // Cancel or an error in the dialog leaves everything as it was; only an approved
          // selection starts an import.
          if (result == JFileChooser.APPROVE_OPTION) {
            final String filePath = fileChooser.getSelectedFile().getPath();
            // The import runs on the task executor, off the event thread, as a one-element request
            // list holding the chosen path.
            getTaskExecutor().execute(() ->
                getRequestHandler().executeRequests(
                    Collections.singletonList(new ImportNpFromPrevYearRequest(filePath))));
          }
        }
      };
      panel.setBackground(Color.WHITE);
      panel.add(new ActionButton(fileSelector), BorderLayout.WEST);

      ComponentItems result = new ComponentItems(panel);
      // Finds, among the flattened previous subviews, the first FieldModel whose expression id
      // ends with importPrevYear. Fields without an expression are skipped, and any id with that
      // suffix matches.
      Optional<ComponentItem> importPrevYear = flattenComponents(oldSubViews).stream().filter((sv) -> sv instanceof FieldModel
          && ((FieldModel) sv).getExpression() != null && ((FieldModel) sv).getExpression().getId().endsWith("importPrevYear")).findFirst();

      // If no such field exists, only the panel is returned, so nothing ever hides it.
      if (importPrevYear.isPresent()) {
        FieldModel sv = (FieldModel) importPrevYear.get();
        ComponentItem importPrevYearSubView = new ComponentItem() {
          @Override
          public Object getValue() {
            return sv.getValue();
          }

          @Override
          public void refresh() {
            // The panel is visible only when the attribute value, resolved in the field's
            // data-model scope, is exactly Boolean.TRUE; null or false hides it.
            panel.setVisible(Boolean.TRUE.equals(((Attribute) sv.getExpression()).getValue(resolveDomainInstance(sv.getDataModel().getScopeId()))));
          }

          @Override
          public List<ComponentItem> getChildren() {
            return Collections.emptyList();
          }

          @Override
          public JComponent getComponent() {
            return panel;
          }
        };
        // The wrapper reports the field's value and the panel as its component, and it is added to
        // the returned items next to the panel.
        result.getItems().add(importPrevYearSubView);
      }

      return result;
    }

    // Both submission-state variants pass USE_FIRST_SUBMISSION, so the first submission is shown
    // whichever one is newer.
    if ("submission-state".equals(config.getSubviewId())) {
      return renderSubmissionState(
          config, dataModel, formKey,
          SubViewRenderer.SubmissionSelection.USE_FIRST_SUBMISSION);
    }

    if ("submission-state-short-sz".equals(config.getSubviewId())) {
      return renderSubmissionStateShort(
          config, dataModel, formKey,
          SubViewRenderer.SubmissionSelection.USE_FIRST_SUBMISSION);
    }

    return super.renderSubview(oldSubViews, config, editorModel, dataModel, formKey);
  }

  @Override
  protected ImageIcon loadDeclarationIcon(String lastResource) {
    return loadThumbnail("thumbnailDeclaration", lastResource);
  }

  @Override
  protected ImageIcon loadReceiptIcon(String lastResource) {
    return loadThumbnail("thumbnailReceipt", lastResource);
  }

  /**
   * The tax-calculation icon ignores lastResource and always uses the key without a page suffix.
   */
  @Override
  protected ImageIcon loadTaxCalculationIcon(String lastResource) {
    return resourceProvider.createImageIcon("thumbnailTaxCalculation");
  }

  /**
   * Example: if getPageNumber returns 3 and the prefix is thumbnailReceipt, the key
   * thumbnailReceipt.3 is tried before thumbnailReceipt.1. The fallback can still be null when
   * that key has no icon.
   */
  private ImageIcon loadThumbnail(String prefix, String lastResource) {
    // prefer the thumbnail of the resource's page, fall back to the first page
    int pageNo = ResourcePages.getPageNumber(lastResource);
    if (pageNo != -1) {
      ImageIcon result = resourceProvider.createImageIcon(prefix + "." + pageNo);
      if (null != result) {
        return result;
      }
    }
    return resourceProvider.createImageIcon(prefix + ".1");
  }

  /**
   * mkdirs is called on every call and its result is ignored, so an existing folder and a failed
   * creation both return the same File.
   */
  @Override
  protected File getDeclarationDirectory() {
    final Path downloadPath = getStorageDirectory();
    File outputFile = new File(downloadPath.toFile(), "Downloads");
    outputFile.mkdirs();
    return outputFile;
  }

  @Override
  protected ComponentItems renderSubmissionStatePrinted(SubmissionResult submission) {
    SubmissionStatePanel submissionState = new SubmissionStatePanel();

    Date submissionDate = submission.getSubmittedAt();
    // Date and time are formatted separately in the default time zone and become the two format
    // arguments of the message text.
    String dateStr = new SimpleDateFormat("dd.MM.yyyy").format(submissionDate);
    String timeStr = new SimpleDateFormat("HH:mm").format(submissionDate);

    submissionState.setTitleText(translateOrDefault("SubmissionStatePrinted.Title.text"));
    submissionState.setMessageText(translateOrDefault("SubmissionStatePrinted.Message.text", dateStr, timeStr));
    submissionState.setArtifactsHeader(translateOrDefault("SubmissionStatePrinted.ArtifactsHeader.text", getTaxYear()));
    submissionState.setTaxCalculationHeader(translateOrDefault("SubmissionStatePrinted.TaxCalculationHeader.text"));

    // A resource is read only if it is injected and exists; a read error is logged and the panel
    // keeps its placeholder text.
    if (null != messageText1 && messageText1.exists()) {
      try (InputStream is = messageText1.getInputStream()) {
        submissionState.setWarningMarkdown(IOUtils.toString(is, StandardCharsets.UTF_8));
      } catch (IOException e) {
        logger.warn("failed to convert messageText1 resource to string");
      }
    }

    if (null != messageText2 && messageText2.exists()) {
      try (InputStream is = messageText2.getInputStream()) {
        submissionState.setInfoMarkdown(IOUtils.toString(is, StandardCharsets.UTF_8));
      } catch (IOException e) {
        logger.warn("failed to convert messageText2 resource to string");
      }
    }

    submissionState.setDeclarationCaption(translate("submission-view.declaration-official.title"));
    submissionState.setAttachmentsCaption(translate("submission-view.attachments.filename"));
    submissionState.setTaxCalculationCaption(translate("submission-view.taxCalculation.title"));

    // The model name acts as the lastResource for page lookup, so the declaration thumbnail can
    // vary by page while the tax-calculation one cannot.
    submissionState.setDeclarationImage(
        loadDeclarationIcon(declarationContext.getModelName()));
    submissionState.setTaxCalculationImage(
        loadTaxCalculationIcon(declarationContext.getModelName()));

    // The attachments thumbnail and the whole tax-calculation section appear only when the
    // submission has the matching blob id property.
    submissionState.setAttachmentsVisible(submission.getProperties().containsKey("SubmittedAttachmentsBlobId"));
    submissionState.setTaxCalculationVisible(submission.getProperties().containsKey("SubmissionTaxCalculationBlobId"));

    // Each action creates its download button only when it is clicked and calls handle with null
    // arguments directly.
    submissionState.setDeclarationAction(() -> createDownloadDeclarationButton(submission).handle(null, null));
    submissionState.setAttachmentsAction(() -> createDownloadAttachmentsButton(submission).handle(null, null));
    submissionState.setTaxCalculationAction(() -> createDownloadTaxCalculationButton(submission).handle(null, null));

    return new ComponentItems(submissionState);
  }

  /**
   * Builds the attachment-hint panel from message keys, and its link navigates to the attachments
   * page. refresh runs after every setter and the listener are set.
   */
  @Override
  protected ComponentItems renderDefault(
      Document config,
      DataModel dataModel,
      String formKey) {

    TaxCopyNoticePanel panel = new TaxCopyNoticePanel();
    panel.setBackgroundColor(new Color(0xFFF3E7));
    panel.setHeaderText(translateOrDefault("SubviewAttachmentHint.Header.text"));
    panel.setDescriptionText(translateOrDefault("SubviewAttachmentHint.Title.text"));
    panel.setAttachLinkText(translateOrDefault("SubviewAttachmentHint.Link.text"));
    panel.setAddressHintText(translateOrDefault("SubviewAttachmentHint.AddressHint.text"));
    panel.setAddressText(translateOrDefault("SubviewAttachmentHint.Address.text"));
    panel.setListener(new SelectableOption("NAVIGATE", "") {
      @Override
      public void execute() {
        // Navigation is a named-page request sent on the task executor, off the thread that calls
        // execute.
        taskExecutor.execute(() -> {
          NamedPageRequest navigateRequest = new NamedPageRequest(PageType.ATTACHMENTS.name());
          requestExecutor.executeRequests(Arrays.asList(navigateRequest));
        });
      }
    });
    panel.refresh();

    return new ComponentItems(panel);
  }

  @Value("${taxdeclaration.supportedModelIds}")
  private List<String> supportedModelIds;

  /**
   * These two markdown resources are served only through getInfoTemplate.
   */
  @Value("classpath:com/beltavia/etax/desktop/np/sz/files/summary-info.md")
  private Resource textSummaryInfo;
  @Value("classpath:com/beltavia/etax/desktop/np/sz/files/completeness-info.md")
  private Resource textCompletenessInfo;

  @Override
  protected StaticResource loadStaticResource(String location) {
    InfoTemplate info = getInfoTemplate(location);
    return info == null ? null : new StaticResource(info.getIcon(), null, info.getLabel(), null);
  }

  /**
   * Only the two exact template ids are recognised, and each call returns a new template. Both
   * share the label and colour; the summary template reports itself hidden and the completeness
   * template visible.
   */
  protected InfoTemplate getInfoTemplate(String templateid) {
    if ("templates/summary-info.html".equals(templateid)) {
      return new InfoTemplate() {
        @Override
        public Resource getIcon() {
          return textSummaryInfo;
        }

        @Override
        public String getLabel() {
          return "https://help.example/hc/de/articles/360016942400";
        }

        @Override
        public Color getColor() {
          return new Color(0xccEAF7);
        }

        @Override
        public boolean isVisible() {
          return false;
        }
      };
    }
    if ("templates/completeness-info.html".equals(templateid)) {
      return new InfoTemplate() {
        @Override
        public Resource getIcon() {
          return textCompletenessInfo;
        }

        @Override
        public String getLabel() {
          return "https://help.example/hc/de/articles/360016942400";
        }

        @Override
        public Color getColor() {
          return new Color(0xccEAF7);
        }

        @Override
        public boolean isVisible() {
          return true;
        }
      };
    }
    return null;
  }

  /**
   * Reads the full name of the first taxable person in the first personal-data entry; any
   * exception is logged and an empty string returned instead.
   */
  protected Object getLeadingNoteArgument() {
    try {
      return declarationContext.getValue(
          "/personalData/taxablePerson/fullName",
          new DataPath("/personalData:0/taxablePerson:0"));
    } catch (Exception e) {
      logger.warn("unexpected", e);
      return "";
    }
  }

  protected Object getMiddleNoteArgument() {
    return "Musterkanton";
  }

  protected Object getTrailingNoteArgument() {
    return "Natürliche Personen";
  }

}
