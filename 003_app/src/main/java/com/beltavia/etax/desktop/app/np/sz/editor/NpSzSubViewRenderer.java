package com.beltavia.etax.desktop.app.np.sz.editor;

import com.beltavia.cloud.model.submission.Submission;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.path.DataPath;
import com.beltavia.core.domain.DataElement;
import com.beltavia.core.domain.model.DataModelInstance;
import com.beltavia.etax.desktop.api.common.InfoTemplate;
import com.beltavia.etax.desktop.api.request.NamedPageRequest;
import com.beltavia.etax.desktop.api.model.views.FieldSubViewConfig;
import com.beltavia.etax.desktop.api.model.views.ViewId;
import com.beltavia.etax.desktop.api.resources.MessageSource2;
import com.beltavia.etax.desktop.app.np.sz.onboarding.ImportNpFromPrevYearRequest;
import com.beltavia.etax.desktop.components.LinkAction;
import com.beltavia.etax.desktop.components.panels.HintPanel;
import com.beltavia.etax.desktop.components.widgets.buttons.ActionButton;
import com.beltavia.etax.desktop.editor.EditorModel;
import com.beltavia.etax.desktop.editor.ComponentItems;
import com.beltavia.etax.desktop.editor.SubViewRenderer;
import com.beltavia.etax.desktop.editor.binding.SubViewBinding;
import com.beltavia.etax.desktop.tools.AppDirectories;
import com.beltavia.etax.desktop.tools.ResourcePages;
import com.beltavia.taxcloud.config.SubViewConfig;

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

  @Value("${application.storage.defaultFolder}")
  private String storageFolder;

  @Autowired
  protected MessageSource2 resourceProvider;
  @Value("${taxdeclaration.taxYear}")
  private String taxYear;

  private Path getStorageDirectory() {
    return Paths.get(AppDirectories.getBaseDirectory(), storageFolder);
  }

  @Value("classpath:com/beltavia/etax/desktop/np/sz/files/SubmissionStatePrintedText_1.md")
  private Resource messageText1;
  @Value("classpath:com/beltavia/etax/desktop/np/sz/files/SubmissionStatePrintedText_2.md")
  private Resource messageText2;

  @Override
  public ComponentItems createSubView(
      List<ComponentItems> oldSubViews,
      SubViewConfig config,
      EditorModel editorModel,
      DataModel dataModel,
      String formKey) {
    if ("prev-year-file-selection".equals(config.getType())) {
      JPanel panel = new JPanel(new BorderLayout());
      AbstractAction fileSelector = new AbstractAction("Datei auswählen") {
        @Override
        public void actionPerformed(ActionEvent e) {
          String expectedExtension = "sznp" + (Integer.valueOf(taxYear) - 1);
          final Path storageDir = getStorageDirectory();
          JFileChooser fileChooser = new JFileChooser(storageDir.toString());
          fileChooser.setFileFilter(new FileNameExtensionFilter("Importierbare Dateien", expectedExtension));
          int result = fileChooser.showOpenDialog(SwingUtilities.getWindowAncestor(panel));

          if (result == JFileChooser.APPROVE_OPTION) {
            final String filePath = fileChooser.getSelectedFile().getPath();
            getTaskExecutor().execute(() ->
                getRequestExecutor().executeRequests(
                    Collections.singletonList(new ImportNpFromPrevYearRequest(filePath))));
          }
        }
      };
      panel.setBackground(Color.WHITE);
      panel.add(new ActionButton(fileSelector), BorderLayout.WEST);

      ComponentItems result = new ComponentItems(panel);
      Optional<?> importPrevYear =
          collectSubViewConfigs(oldSubViews).stream().filter((sv) -> "importPrevYear".equals(sv.getId())).findFirst();

      if (importPrevYear.isPresent()) {
        FieldSubViewConfig sv = (FieldSubViewConfig) importPrevYear.get();
        DataModelInstance dMI = getDeclaration().getDataModelRegistry().getInstance(sv.getDataModelReference().getId());
        SubViewBinding importPrevYearSubView = new SubViewBinding(dMI, (DataElement) sv.getElement(), config.getOptions()) {
          @Override
          public void update() {
            panel.setVisible(Boolean.TRUE.equals(dataModelInstance.getValue(element)));
          }

          @Override
          public JComponent getComponent() {
            return panel;
          }
        };
        result.getItems().add(importPrevYearSubView);
      }

      return result;
    }

    if ("submission-state".equals(config.getType())) {
      return renderSubmissionState(
          config, dataModel, formKey,
          SubViewRenderer.SubmissionMode.USE_FIRST_SUBMISSION);
    }

    if ("submission-state-short-sz".equals(config.getType())) {
      return renderShortSubmissionState(
          config, dataModel, formKey,
          SubViewRenderer.SubmissionMode.USE_FIRST_SUBMISSION);
    }

    return super.createSubView(oldSubViews, config, editorModel, dataModel, formKey);
  }

  @Override
  protected ImageIcon getDeclarationThumbnail(String lastResource) {
    return loadThumbnail("thumbnailDeclaration", lastResource);
  }

  @Override
  protected ImageIcon getReceiptThumbnail(String lastResource) {
    return loadThumbnail("thumbnailReceipt", lastResource);
  }

  @Override
  protected ImageIcon getTaxCalculationThumbnail(String lastResource) {
    return resourceProvider.createImageIcon("thumbnailTaxCalculation");
  }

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

  @Override
  protected File getDownloadsFolder() {
    final Path downloadPath = getStorageDirectory();
    File outputFile = new File(downloadPath.toFile(), "Downloads");
    outputFile.mkdirs();
    return outputFile;
  }

  @Override
  protected ComponentItems createSubmissionStateView(Submission submission) {
    SubmissionStatePanel submissionState = new SubmissionStatePanel();

    Date submissionDate = submission.getSubmissionDate();
    String dateStr = new SimpleDateFormat("dd.MM.yyyy").format(submissionDate);
    String timeStr = new SimpleDateFormat("HH:mm").format(submissionDate);

    submissionState.setTitleText(getLocalizedText("SubmissionStatePrinted.Title.text"));
    submissionState.setMessageText(getLocalizedText("SubmissionStatePrinted.Message.text", dateStr, timeStr));
    submissionState.setArtifactsHeader(getLocalizedText("SubmissionStatePrinted.ArtifactsHeader.text", getTaxYearLabel()));
    submissionState.setTaxCalculationHeader(getLocalizedText("SubmissionStatePrinted.TaxCalculationHeader.text"));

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

    submissionState.setDeclarationCaption(getMessage("submission-view.declaration-official.title"));
    submissionState.setAttachmentsCaption(getMessage("submission-view.attachments.filename"));
    submissionState.setTaxCalculationCaption(getMessage("submission-view.taxCalculation.title"));

    submissionState.setDeclarationImage(
        getDeclarationThumbnail(declarationModel.getLastResource()));
    submissionState.setTaxCalculationImage(
        getTaxCalculationThumbnail(declarationModel.getLastResource()));

    submissionState.setAttachmentsVisible(submission.getProperties().containsKey("SubmittedAttachmentsBlobId"));
    submissionState.setTaxCalculationVisible(submission.getProperties().containsKey("SubmissionTaxCalculationBlobId"));

    submissionState.setDeclarationAction(createDeclarationAction(submission));
    submissionState.setAttachmentsAction(createAttachmentsAction(submission));
    submissionState.setTaxCalculationAction(createTaxCalculationAction(submission));

    return new ComponentItems(submissionState);
  }

  @Override
  protected ComponentItems createAttachmentHintView(
      SubViewConfig config,
      DataModel dataModel,
      String formKey) {

    HintPanel panel = new HintPanel();
    panel.setBackgroundColor(new Color(0xFFF3E7));
    panel.setHeader(getLocalizedText("SubviewAttachmentHint.Header.text"));
    panel.setTitle(getLocalizedText("SubviewAttachmentHint.Title.text"));
    panel.setLinkText(getLocalizedText("SubviewAttachmentHint.Link.text"));
    panel.setAddressHint(getLocalizedText("SubviewAttachmentHint.AddressHint.text"));
    panel.setAddress(getLocalizedText("SubviewAttachmentHint.Address.text"));
    panel.setLinkAction(new LinkAction("NAVIGATE", "") {
      @Override
      public void perform() {
        taskExecutor.execute(() -> {
          NamedPageRequest navigateRequest = new NamedPageRequest(ViewId.ATTACHMENTS.name());
          requestExecutor.executeRequests(Arrays.asList(navigateRequest));
        });
      }
    });
    panel.updateLayout();

    return new ComponentItems(panel);
  }

  @Value("${taxdeclaration.supportedModelIds}")
  private List<String> supportedModelIds;

  @Value("classpath:com/beltavia/etax/desktop/np/sz/files/summary-info.md")
  private Resource textSummaryInfo;
  @Value("classpath:com/beltavia/etax/desktop/np/sz/files/completeness-info.md")
  private Resource textCompletenessInfo;

  @Override
  protected InfoTemplate getInfoTemplate(String templateid) {
    if ("templates/summary-info.html".equals(templateid)) {
      return new InfoTemplate() {
        @Override
        public Resource getResource() {
          return textSummaryInfo;
        }

        @Override
        public String getHelpUrl() {
          return "https://help.example/hc/de/articles/360016942400";
        }

        @Override
        public Color getBackgroundColor() {
          return new Color(0xccEAF7);
        }

        @Override
        public boolean isExpanded() {
          return false;
        }
      };
    }
    if ("templates/completeness-info.html".equals(templateid)) {
      return new InfoTemplate() {
        @Override
        public Resource getResource() {
          return textCompletenessInfo;
        }

        @Override
        public String getHelpUrl() {
          return "https://help.example/hc/de/articles/360016942400";
        }

        @Override
        public Color getBackgroundColor() {
          return new Color(0xccEAF7);
        }

        @Override
        public boolean isExpanded() {
          return true;
        }
      };
    }
    return super.getInfoTemplate(templateid);
  }

  protected Object getTaxpayerName() {
    try {
      return declarationModel.evaluate(
          "/personalData/taxablePerson/fullName",
          new DataPath("/personalData:0/taxablePerson:0"));
    } catch (Exception e) {
      logger.warn("unexpected", e);
      return "";
    }
  }

  protected Object getCanton() {
    return "Musterkanton";
  }

  protected Object getTaxpayerType() {
    return "Natürliche Personen";
  }

}
