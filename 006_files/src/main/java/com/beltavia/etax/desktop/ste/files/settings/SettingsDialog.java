/*
 * A Swing dialog with a header, a white main panel, and a footer holding OK and Cancel. The main
 * panel shows the storage folder in a read-only field next to a change button. setResourceProvider
 * and setStorageFolder must be called before initialize. initialize builds every component with
 * bracketed placeholder texts and then overwrites them with localized messages and the folder
 * path. OK and Cancel forward to the base dialog's confirmDialog and cancelDialog.
 */
package com.beltavia.etax.desktop.ste.files.settings;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;
import com.beltavia.etax.desktop.tools.dialog.AbstractDialog;
import com.beltavia.etax.desktop.tools.dialog.DialogUtils;
import com.beltavia.etax.desktop.tools.gui.panels.DialogFooter;
import com.beltavia.etax.desktop.tools.gui.panels.DialogHeader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsDialog extends AbstractDialog {

	private static final Logger log = LoggerFactory.getLogger(SettingsDialog.class.getName());
	private ResourceProvider resourceProvider;
	private String storageFolder;

	public SettingsDialog(Window parent) {
		super(parent);
	}
	
	/**
	 * Returns null as the border. Because the method is final, subclasses cannot supply a
	 * different one.
	 */
	@Override
	protected final Border createBorder()
	{
		return null;
	}

	/**
	 * Returns contentPanel, which stays null until createComponents has run inside initialize.
	 */
	protected JComponent createContent() {
		return getContentPanel();
	}

	private JPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * Builds the message key by wrapping the given key. For example, "title" becomes
	 * "dlgSettings.title.text". The full key is also passed as the fallback message. With no
	 * provider set, that key string itself is returned.
	 */
	private String getLocalizedText(String key, Object... params) {
		String lkey = "dlgSettings." + key + ".text";
		String l = lkey;
		if (resourceProvider != null) {
			l = resourceProvider.getMessage(
					lkey,
					params, lkey);
		}
		return l;
	}

	public void setResourceProvider(ResourceProvider rp) {
		resourceProvider = rp;
	}

	public String getStorageFolder() {
		return storageFolder;
	}

	public void setStorageFolder(String storageFolder) {
		this.storageFolder = storageFolder;
	}

	@Override
	public void initialize() {
		// createComponents must come before the three text setters, because they dereference the
		// header, button and field references it assigns.
		super.initialize();
		createComponents();
		setPreferredSize(new Dimension(670, 370));
		setTitleText();
		setButtonTexts();
		setFolderTexts();
	}

	private void setFolderTexts() {
		DialogUtils.setLabelText(storageFolderSeparator, getLocalizedText("separatorStorageFolder"));
		selectFolderButton.setText(getLocalizedText("buttonSelectFolder"));
		// The path is shown exactly as given. A null folder leaves the field empty.
		storageFolderField.setText(storageFolder);
	}

	private void setTitleText() {
		header.setHeaderText(
				getLocalizedText("title"));
	}

	private void setButtonTexts() {
		okButton.setText(
				getLocalizedText("buttonOK"));
		cancelButton.setText(
				getLocalizedText("buttonCancel"));
	}

	private void onSelectFolder(ActionEvent e) {
		// folder selection has no action yet
	}

	private void onOk(ActionEvent e) {
		confirmDialog();
	}

	private void onCancel(ActionEvent e) {
		cancelDialog();
	}

	private void createComponents() {
		DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
		contentPanel = new JPanel();
		header = new DialogHeader();
		mainPanel = new JPanel();
		// This placeholder, like the other bracketed texts below, is replaced by a localized text
		// once initialize calls the text setters.
		storageFolderSeparator = compFactory.createSeparator("[Ordner für die Fallverwaltung]");
		storageFolderPanel = new JPanel();
		storageFolderField = new JTextField();
		selectFolderButton = new JButton();
		footer = new DialogFooter();
		okButton = new JButton();
		cancelButton = new JButton();

		CellConstraints cc = new CellConstraints();

		//======== contentPanel ========
		{
			contentPanel.setName("contentPanel");
			// One growing column. The three rows hold the header, the main panel (which takes the
			// extra height) and the footer.
			contentPanel.setLayout(new FormLayout(
					"default:grow",
					"default, fill:default:grow, default"));

			//---- header ----
			header.setHeaderText("[Voreinstellungen]");
			header.setName("dialogHeader");
			contentPanel.add(header, cc.xy(1, 1));

			//======== mainPanel ========
			{
				mainPanel.setBackground(Color.white);
				mainPanel.setBorder(Borders.DIALOG_BORDER);
				mainPanel.setName("panelMain");
				// "2*(default, $lgap), default" expands to five rows: content, gap, content, gap,
				// content. The separator goes in row 1 and the folder panel in row 3.
				mainPanel.setLayout(new FormLayout(
						"default:grow",
						"2*(default, $lgap), default"));

				//---- storageFolderSeparator ----
				storageFolderSeparator.setName("separatorStorageFolder");
				mainPanel.add(storageFolderSeparator, cc.xy(1, 1));

				//======== storageFolderPanel ========
				{
					storageFolderPanel.setOpaque(false);
					storageFolderPanel.setName("panelStorageFolder");
					// The text field takes column 1 and grows with the width. The button sits in
					// column 3 after a related-component gap.
					storageFolderPanel.setLayout(new FormLayout(
							"default:grow, $lcgap, default",
							"default"));

					//---- storageFolderField ----
					storageFolderField.setEditable(false);
					// The field is made non-editable just above, so the path can only be changed
					// through setStorageFolder.
					storageFolderField.setName("textFieldStorageFolder");
					storageFolderPanel.add(storageFolderField, cc.xy(1, 1));

					//---- selectFolderButton ----
					selectFolderButton.setText("[Ändern...]");
					selectFolderButton.setName("buttonSelectStorageFolder");
					selectFolderButton.addActionListener(e -> onSelectFolder(e));
					storageFolderPanel.add(selectFolderButton, cc.xy(3, 1));
				}
				mainPanel.add(storageFolderPanel, cc.xy(1, 3));
			}
			contentPanel.add(mainPanel, cc.xy(1, 2));

			//---- footer ----
			footer.setName("dialogFooter");

			//======== footerButtonsPanel ========
			{
				JPanel footerButtonsPanel = footer.getButtonPanel();
				// Column 1 grows and pushes the buttons to the right. OK goes in column 3, at
				// least 60 dialog units wide, and Cancel goes in column 5. The column group {3, 5}
				// gives both buttons the same width.
				footerButtonsPanel.setLayout(new FormLayout(
						"default:grow, $lcgap, [60dlu,default], $lcgap, default",
						"default"));
				((FormLayout) footerButtonsPanel.getLayout()).setColumnGroups(new int[][] { { 3, 5 } });

				//---- okButton ----
				okButton.setText("[OK]");
				okButton.setName("buttonOk");
				okButton.addActionListener(e -> onOk(e));
				footerButtonsPanel.add(okButton, cc.xy(3, 1));

				//---- cancelButton ----
				cancelButton.setText("[Abbrechen]");
				cancelButton.setName("buttonCancel");
				cancelButton.addActionListener(e -> onCancel(e));
				footerButtonsPanel.add(cancelButton, cc.xy(5, 1));
			}
			contentPanel.add(footer, cc.xy(1, 3));
		}
	}

	/**
	 * These references are assigned only in createComponents and are null before initialize runs.
	 */
	private JPanel contentPanel;
	private DialogHeader header;
	private JPanel mainPanel;
	private JComponent storageFolderSeparator;
	private JPanel storageFolderPanel;
	private JTextField storageFolderField;
	private JButton selectFolderButton;
	private DialogFooter footer;
	private JButton okButton;
	private JButton cancelButton;
}
