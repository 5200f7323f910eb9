/*
 * Edits a RepresentativeData in a dialog with a title, nine labelled text fields and OK and Cancel
 * buttons. Callers set the message source and then run initialize, which builds the components and
 * takes the label texts from the message source. Only after that can setRepresentative copy the
 * data into the fields. getRepresentative writes the field texts back into that same instance and
 * returns it, and the buttons end the dialog through accept and cancel.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.api.resources.MessageSource2;
import com.beltavia.etax.desktop.app.casemanagement.RepresentativeData.RepresentativeKey;
import com.beltavia.etax.desktop.tools.dialog.AbstractDialog;
import com.beltavia.etax.desktop.tools.gui.TextLabel;
import com.beltavia.etax.desktop.tools.gui.panel.ButtonBar;
import com.beltavia.etax.desktop.tools.gui.panel.TitlePanel;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog zum Bearbeiten der Daten eines Vertreters.
 */
class RepresentativeDialog extends AbstractDialog {
  private static final Logger log = LoggerFactory.getLogger(RepresentativeDialog.class);

  /**
   * Must be set before initialize, because applyMessages reads every text from it.
   */
  private MessageSource2 messageSource;

  /**
   * Rohdaten zum Repräsentanten.
   */
  private RepresentativeData representative;

  //region Komponenten
  private JPanel contentPanel;

  private TitlePanel titlePanel;
  private JPanel formPanel;

  //region Feldbeschriftungen
  private TextLabel companyLabel;
  private JTextField companyField;
  private TextLabel companyExtraLabel;
  private JTextField companyExtraField;
  private TextLabel fullNameLabel;
  private JTextField fullNameField;
  private TextLabel postBoxLabel;
  private JTextField postBoxField;
  private TextLabel streetLabel;
  private JTextField streetField;
  private TextLabel zipCityLabel;
  private JTextField zipCityField;
  private TextLabel phoneLabel;
  private JTextField phoneField;
  private TextLabel emailLabel;
  private JTextField emailField;
  private TextLabel uidLabel;
  private JTextField uidField;
  //endregion

  private ButtonBar buttonBar;
  private JButton okButton;
  private JButton cancelButton;
  //endregion

  /**
   * Creates a new dialog with the given parent window.
   */
  public RepresentativeDialog(Window parent) {
    super(parent);
  }

  public void setMessageSource(MessageSource2 value) {
    messageSource = value;
  }

  /**
   * Writes each field's current text into the instance given to setRepresentative and returns that
   * object, so the caller's instance changes; it needs setRepresentative to have been called
   * first.
   */
  public RepresentativeData getRepresentative() {
    representative.setValue(RepresentativeKey.KEY_COMPANY, companyField.getText());
    representative.setValue(RepresentativeKey.KEY_COMPANY_EXTRA, companyExtraField.getText());
    representative.setValue(RepresentativeKey.KEY_FULLNAME, fullNameField.getText());
    representative.setValue(RepresentativeKey.KEY_POSTBOX, postBoxField.getText());
    representative.setValue(RepresentativeKey.KEY_STREETANDNUMBER, streetField.getText());
    representative.setValue(RepresentativeKey.KEY_ZIPANDCITY, zipCityField.getText());
    representative.setValue(RepresentativeKey.KEY_PHONE, phoneField.getText());
    representative.setValue(RepresentativeKey.KEY_EMAIL, emailField.getText());
    representative.setValue(RepresentativeKey.KEY_UID, uidField.getText());

    return representative;
  }

  /**
   * Set/ load a representative into the dialog.
   * <p>Note: The instance is not cloned!</p>
   *
   * @param value New value.
   */
  public void setRepresentative(RepresentativeData value) {
    // Needs initialize to have run, since the text fields are created in buildComponents; a key
    // without a value gives null, which empties its field.
    representative = value;

    companyField.setText(representative.getValue(RepresentativeKey.KEY_COMPANY));
    companyExtraField.setText(representative.getValue(RepresentativeKey.KEY_COMPANY_EXTRA));
    fullNameField.setText(representative.getValue(RepresentativeKey.KEY_FULLNAME));
    postBoxField.setText(representative.getValue(RepresentativeKey.KEY_POSTBOX));
    streetField.setText(representative.getValue(RepresentativeKey.KEY_STREETANDNUMBER));
    zipCityField.setText(representative.getValue(RepresentativeKey.KEY_ZIPANDCITY));
    phoneField.setText(representative.getValue(RepresentativeKey.KEY_PHONE));
    emailField.setText(representative.getValue(RepresentativeKey.KEY_EMAIL));
    uidField.setText(representative.getValue(RepresentativeKey.KEY_UID));
  }

  @Override
  public void initialize() {
    // Builds the components before applying messages, because applyMessages sets text on the
    // labels and buttons created there.
    super.initialize();
    buildComponents();

    applyMessages();
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  protected final Border createBorder() {
    // The base class adds no border; the form panel sets its own DLU14 border instead.
    return null;
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  protected JComponent createContent() {
    // contentPanel is assigned only in buildComponents, so it is null until initialize has built
    // it.
    return contentPanel;
  }

  private void applyMessages() {
    MessageSource2 ms = messageSource;
    // Every visible text, including both button captions, comes from the message source and
    // replaces the bracketed text set in buildComponents.
    okButton.setText(ms.getMessage("BaseDialog.button.ok.text", null));
    cancelButton.setText(ms.getMessage("BaseDialog.button.cancel.text", null));

    titlePanel.setTitle(ms.getMessage("CaseManager.dlgRepresentative.title", null));
    companyLabel.setText(ms.getMessage("CaseManager.dlgRepresentative.company", null));
    companyExtraLabel.setText(ms.getMessage("CaseManager.dlgRepresentative.companyExtra", null));
    fullNameLabel.setText(ms.getMessage("CaseManager.dlgRepresentative.fullName", null));
    postBoxLabel.setText(ms.getMessage("CaseManager.dlgRepresentative.postBox", null));
    streetLabel.setText(ms.getMessage("CaseManager.dlgRepresentative.streetNumber", null));
    zipCityLabel.setText(ms.getMessage("CaseManager.dlgRepresentative.zipCity", null));
    phoneLabel.setText(ms.getMessage("CaseManager.dlgRepresentative.phone", null));
    emailLabel.setText(ms.getMessage("CaseManager.dlgRepresentative.eMail", null));
    uidLabel.setText(ms.getMessage("CaseManager.dlgRepresentative.uid", null));
  }

  private void onOkClicked(ActionEvent e) {
    accept();
  }

  private void onCancelClicked(ActionEvent e) {
    cancel();
  }

  private void buildComponents() {
    contentPanel = new JPanel();
    titlePanel = new TitlePanel();
    formPanel = new JPanel();
    companyLabel = new TextLabel();
    companyField = new JTextField();
    companyExtraLabel = new TextLabel();
    companyExtraField = new JTextField();
    fullNameLabel = new TextLabel();
    fullNameField = new JTextField();
    postBoxLabel = new TextLabel();
    postBoxField = new JTextField();
    streetLabel = new TextLabel();
    streetField = new JTextField();
    zipCityLabel = new TextLabel();
    zipCityField = new JTextField();
    phoneLabel = new TextLabel();
    phoneField = new JTextField();
    emailLabel = new TextLabel();
    emailField = new JTextField();
    uidLabel = new TextLabel();
    uidField = new JTextField();
    buttonBar = new ButtonBar();
    okButton = new JButton();
    cancelButton = new JButton();

    CellConstraints cc = new CellConstraints();

    // ======== contentPanel ========
    contentPanel.setLayout(new FormLayout("default:grow", "default, fill:default:grow, default"));
    contentPanel.add(titlePanel, cc.xy(1, 1));

    //======== formPanel ========
    formPanel.setBackground(Color.white);
    formPanel.setBorder(Borders.DLU14_BORDER);
    // Five columns: the label, a gap, a field column of at least 120dlu, a gap, and a second field
    // column that grows. The row spec expands to seventeen rows, with fields on odd rows 1 to 17
    // and gaps between them.
    formPanel.setLayout(
            new FormLayout(
                    "pref, $lcgap, [120dlu,pref], $lcgap, [120dlu,pref]:grow",
                    "8*(default, $nlgap), default"
            )
    );

    // company
    {
      companyLabel.setText("[Firma]");
      formPanel.add(companyLabel, cc.xy(1, 1));
      // Wide fields span columns 3 to 5 and stretch with the dialog, while the post box, phone,
      // e-mail and UID fields take only column 3.
      formPanel.add(companyField, cc.xywh(3, 1, 3, 1));
    }

    // companyExtra
    {
      companyExtraLabel.setText("[Zusatz]");
      formPanel.add(companyExtraLabel, cc.xy(1, 3));
      formPanel.add(companyExtraField, cc.xywh(3, 3, 3, 1));
    }

    // fullName
    {
      fullNameLabel.setText("[Name, Vorname]");
      formPanel.add(fullNameLabel, cc.xy(1, 5));
      formPanel.add(fullNameField, cc.xywh(3, 5, 3, 1));
    }

    // postBox
    {
      postBoxLabel.setText("[Postfach]");
      formPanel.add(postBoxLabel, cc.xy(1, 7));
      formPanel.add(postBoxField, cc.xy(3, 7));
    }

    // street
    {
      streetLabel.setText("[Strasse/ Nr.]");
      formPanel.add(streetLabel, cc.xy(1, 9));
      formPanel.add(streetField, cc.xywh(3, 9, 3, 1));
    }

    // zipCity
    {
      zipCityLabel.setText("[PLZ / Ort]");
      formPanel.add(zipCityLabel, cc.xy(1, 11));
      formPanel.add(zipCityField, cc.xywh(3, 11, 3, 1));
    }

    // phone
    {
      phoneLabel.setText("[Telefon]");
      formPanel.add(phoneLabel, cc.xy(1, 13));
      formPanel.add(phoneField, cc.xy(3, 13));
    }

    // email
    {
      emailLabel.setText("[E-Mail]");
      formPanel.add(emailLabel, cc.xy(1, 15));
      formPanel.add(emailField, cc.xy(3, 15));
    }

    // uid
    {
      uidLabel.setText("[UID]");
      formPanel.add(uidLabel, cc.xy(1, 17));
      formPanel.add(uidField, cc.xy(3, 17));
    }
    contentPanel.add(formPanel, cc.xy(1, 2));

    //======== buttonBar ========
    {
      JPanel buttonBarPanel = buttonBar.getButtonPanel();
      // The first column grows and pushes both buttons to the right edge; the column group set
      // below keeps both buttons the same width, at least 60dlu.
      buttonBarPanel.setLayout(
          new FormLayout(
              "default:grow, 2*($lcgap, [60dlu,default])",
              "default"
          )
      );
      ((FormLayout) buttonBarPanel.getLayout()).setColumnGroups(new int[][] {{3, 5}});

      //---- okButton ----
      okButton.setText("[OK]");
      // Both handlers only forward to the base class's accept and cancel, which end the dialog.
      okButton.addActionListener(e -> onOkClicked(e));
      buttonBarPanel.add(okButton, cc.xy(3, 1));

      //---- cancelButton ----
      cancelButton.setText("[Cancel]");
      cancelButton.addActionListener(e -> onCancelClicked(e));
      buttonBarPanel.add(cancelButton, cc.xy(5, 1));
    }
    contentPanel.add(buttonBar, cc.xy(1, 3));
  }
}
