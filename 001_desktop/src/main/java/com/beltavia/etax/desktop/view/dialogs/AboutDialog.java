package com.beltavia.etax.desktop.view.dialogs;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.TableUtilities;
import com.jgoodies.util.Utilities;
import com.beltavia.etax.desktop.api.VersionInfo;
import com.beltavia.etax.desktop.api.resources.ResourceProvider;
import com.beltavia.etax.desktop.app.VendorInfo;
import com.beltavia.etax.desktop.tools.FileOpener;
import com.beltavia.etax.desktop.tools.dialog.BaseDialog;
import com.beltavia.etax.desktop.tools.swing.LinkLabel;
import com.beltavia.etax.desktop.tools.swing.panels.ButtonPanel;
import com.beltavia.etax.desktop.tools.swing.panels.DialogHeader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;

public final class AboutDialog extends BaseDialog {

  private static final Logger logger = LoggerFactory.getLogger(AboutDialog.class);

  /**
   * Optional; while it is null, property() returns the key itself as the value.
   */
  private Environment env;
  private VersionInfo versionInfo;
  private ResourceProvider resourceProvider;
  private Action showLogAction;
  private Action gotoRemoteSupportAction;

  public AboutDialog(Window owner) {
    super(owner);
  }

  public void setEnvironment(Environment env) {
    this.env = env;
  }

  public void setVersionInfo(VersionInfo versionInfo) {
    this.versionInfo = versionInfo;
  }

  public void setResourceProvider(ResourceProvider rp) {
    this.resourceProvider = rp;
  }

  public void setLogAction(Action logAction) {
    this.showLogAction = logAction;
  }

  public void setRemoteSupportAction(Action rsAction) {
    this.gotoRemoteSupportAction = rsAction;
  }

  /**
   * Needs build() to have run first, because header stays null until initComponents creates it.
   */
  public void setHeaderIcon(ImageIcon icon) {
    this.header.setIcon(icon);
  }

  /**
   * Returns the Environment value, or the key itself when the property is missing or no
   * Environment was set, so property("application.name") gives "application.name" in either case.
   */
  private String property(String key) {
    return env != null ? env.getProperty(key, key) : key;
  }

  /**
   * Looks up "dlgAbout.<key>.text", so message("btnClose") asks for "dlgAbout.btnClose.text" and
   * returns that full key string when the provider is missing or has no entry; params fill the
   * message's placeholders.
   */
  private String message(String key, Object... params) {
    var k = "dlgAbout." + key + ".text";
    return resourceProvider != null ? resourceProvider.getMessage(k, params, k) : k;
  }

  /**
   * Call this after the setters: updateProductLabel dereferences versionInfo without a null check.
   * Also, initComponents must run before every text update below, since all widget fields are null
   * until then.
   */
  public void build() {

    registerListeners();

    initComponents();

    updateHeader();
    closeButton.setText(message("btnClose"));
    updateProductLabel();
    updateCopyrightLabel();
    setupVendorLink();
    setupPoweredByLink();
    setDefaultButton(closeButton);
    setInitialFocus((JComponent) closeButton);

    setPreferredSize(new Dimension(500, 500));
    // Index 0 is the about tab, added first in initComponents; this replaces its "[product name]"
    // placeholder title.
    tabbedPane.setTitleAt(0, property("application.name"));

    {
      versionPanel.setVisible(true);
      // A null showLogAction leaves the link without an action.
      logLink.setAction(showLogAction);
      // When "logging.file" is not set, property() returns the key, so the shown path is a file
      // called "logging.file" resolved against the working directory.
      var f = new File(property("logging.file"));
      try {
        // getCanonicalPath can throw IOException while resolving the path on disk; the absolute
        // path needs no file-system lookup and is shown instead.
        logPathField.setText(f.getCanonicalPath());
      }
      catch (Exception e) {
        logPathField.setText(f.getAbsolutePath());
      }

      remoteSupportLink.setAction(gotoRemoteSupportAction);
    }

    // SystemTab einbinden
    propertiesScroll.getViewport().setBackground(Color.WHITE);
    // The model reads the properties once, at build time, so later changes to them are not shown.
    propertiesTable.setModel(new SystemPropertiesModel());
    // Together with AUTO_RESIZE_OFF set in initComponents, columns keep their content width and
    // the scroll pane scrolls sideways for long values.
    TableUtilities.resizeColumnsToPreferredWidth(propertiesTable);
  }

  protected final Border border() {
    // In this dialog we want no border.
    return null;
  }

  protected JComponent getContent() {
    return getContentPanel();
  }

  @Override
  protected Border createBorder() {
    return border();
  }

  @Override
  protected JComponent createMainComponent() {
    return getContent();
  }

  /**
   * Delegates to the base dialog's setContentComponent; build passes the close button.
   */
  private void setInitialFocus(JComponent component) {
    setContentComponent(component);
  }

  public void fitToContent() {
    buildDialog();
  }

  private JPanel getContentPanel() {
    return contentPanel;
  }

  private void updateHeader() {
    header.setTitle(message("about") + " " + property("application.name"));
    // replaceAll treats "#" as a regex, and every occurrence in the header message is replaced by
    // the application name.
    header.setDescription(message("header").replaceAll("#", property("application.name")));
  }

  private void closeDialog() {
    close();
  }

  private void updateProductLabel() {
    // Produces "<application name> <version>" with a single space between.
    productLabel.setText(property("application.name") + " " + versionInfo.getVersion());
  }

  private void updateCopyrightLabel() {
    // The two parts are joined without a separator, so any spacing has to come from the postfix
    // message.
    copyrightLabel.setText(VendorInfo.getCopyright() + message("copyrightPostfix"));
  }

  /**
   * The icon is cleared so the link shows only the URL text; the click handler reads the property
   * again each time instead of reusing the label text.
   */
  private void setupVendorLink() {
    vendorLink.setIcon(null);
    vendorLink.setText(property("application.vendor.url"));
    vendorLink.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        FileOpener.openUrl(property("application.vendor.url"));
      }
    });
  }

  private void setupPoweredByLink() {
    poweredByLink.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        // Opens a fixed address, not a configured property.
        FileOpener.openUrl("www.vendor.example");
      }
    });
  }

  // Event Handling ********************************************************

  private void onCloseClicked(ActionEvent e) {
    closeDialog();
  }

  /**
   * These must exist before initComponents adds them to panels, which is why it calls this first.
   */
  private void createLinkLabels() {
    this.vendorLink = new LinkLabel();
    this.poweredByLink = new LinkLabel();
    this.logLink = new LinkLabel();
    remoteSupportLink = new LinkLabel();
  }

  /**
   * Table of the extended system properties, captured once in the constructor and sorted by key,
   * ignoring case. If reading or sorting fails, a warning is logged and the table shows whatever
   * was added before the failure, possibly nothing.
   */
  private class SystemPropertiesModel extends AbstractTableModel {

    private List<Map.Entry> entries;

    public SystemPropertiesModel() {
      this.entries = new ArrayList<>();
      try {
        var props = Utilities.getExtendedSystemProperties();
        entries.addAll(props.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry>() {
          @Override
          public int compare(Map.Entry e1, Map.Entry e2) {
            // Keys are compared through toString, so keys that are not Strings still sort. For
            // example, "User.Dir" comes before "user.home" because 'd' < 'h' once case is ignored.
            return e1.getKey().toString().compareToIgnoreCase(e2.getKey().toString());
          }
        });
      }
      catch (Exception e) {
        logger.warn("unexpected", e);
      }
    }

    // AbstractTableModel ******************************************

    @Override
    public int getColumnCount() {
      return 2;
    }

    @Override
    public int getRowCount() {
      return entries.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
      // getColumnCount is 2, so column 0 is the key and any other index is taken as column 1, the
      // value.
      return columnIndex == 0 ? entries.get(rowIndex).getKey() : entries.get(rowIndex).getValue();
    }

    @Override
    public String getColumnName(int columnIndex) {
      return columnIndex == 0 ? "Property" : "Value";
    }
  }

  // GUI Aufteilung
  private void initComponents() {

    createLinkLabels();

    contentPanel = new JPanel();
    header = new DialogHeader();
    tabbedPane = new JTabbedPane();
    aboutTab = new JPanel();
    productLabel = new JLabel();
    copyrightLabel = new JLabel();
    legalContainer = new JPanel();
    versionPanel = new JPanel();
    logPathField = new JTextField();
    systemTab = new JPanel();
    propertiesScroll = new JScrollPane();
    propertiesTable = new JTable();
    buttonPanel = new ButtonPanel();
    closeButton = new JButton();

    CellConstraints cc = new CellConstraints();

    //======== contentPanel ========
    {
      contentPanel.setBorder(null);
      contentPanel.setPreferredSize(new Dimension(410, 370));
      contentPanel.setName("contentPanel");
      // Three rows: header, tab pane and button bar; only the middle row grows, so extra height
      // goes to the tabs.
      contentPanel.setLayout(new FormLayout("default:grow", "default, fill:default:grow, default"));

      header.setName("dialogHeader");
      contentPanel.add(header, cc.xy(1, 1));

      //======== tabbedPane ========
      {
        tabbedPane.setBorder(Borders.TABBED_DIALOG_BORDER);
        tabbedPane.setBackground(Color.white);
        tabbedPane.setOpaque(true);
        tabbedPane.setName("tabbedPane");

        //======== aboutTab ========
        {
          aboutTab.setBorder(Borders.DLU7_BORDER);
          aboutTab.setOpaque(false);
          aboutTab.setName("aboutTabPanel");
          // Components sit in odd rows 1–11 with gap specs between them; row 10 grows, which
          // pushes versionPanel in row 11 to the bottom of the tab.
          aboutTab.setLayout(new FormLayout("left:default:grow",
              "default, $pgap, default, $lgap, default, $pgap, fill:default, $pgap, default, default:grow, default"));

          //---- productLabel ----
          productLabel.setText("productLabel");
          productLabel.setFont(productLabel.getFont().deriveFont(productLabel.getFont().getStyle() | Font.BOLD));
          productLabel.setName("productLabel");
          aboutTab.add(productLabel, cc.xy(1, 1));

          //---- copyrightLabel ----
          copyrightLabel.setText("copyrightLabel");
          copyrightLabel.setName("copyrightLabel");
          aboutTab.add(copyrightLabel, cc.xy(1, 3));

          //---- vendorLink ----
          vendorLink.setName("vendorLink");
          aboutTab.add(vendorLink, cc.xy(1, 5));

          //======== legalContainer ========
          {
            legalContainer.setName("legalDisclaimerContainer");
            legalContainer.setLayout(new BorderLayout());
          }
          aboutTab.add(legalContainer, cc.xy(1, 7));

          //---- poweredByLink ----
          poweredByLink.setFont(poweredByLink.getFont().deriveFont(poweredByLink.getFont().getStyle() | Font.ITALIC));
          poweredByLink.setName("poweredByLabel");
          aboutTab.add(poweredByLink, cc.xy(1, 9));

          //======== versionPanel ========
          {
            versionPanel.setOpaque(false);
            versionPanel.setName("kantonVersionSpecificPanel");
            // Column 1 holds the two links, and column 3 grows so the read-only log path takes the
            // remaining width.
            versionPanel.setLayout(new FormLayout("left:pref, $lcgap, default:grow", "default, $lgap, default"));

            //---- logLink ----
            logLink.setText("show log file");
            logLink.setName("showLogLink");
            versionPanel.add(logLink, cc.xy(1, 1));

            //---- logPathField ----
            logPathField.setEditable(false);
            logPathField.setOpaque(false);
            logPathField.setName("logPathField");
            versionPanel.add(logPathField, cc.xy(3, 1));

            //---- remoteSupportLink ----
            remoteSupportLink.setText("remote support");
            remoteSupportLink.setName("remoteSupportLink");
            versionPanel.add(remoteSupportLink, cc.xy(1, 3));
          }
          // FILL stretches versionPanel across the tab width so its growing column has room to
          // use.
          aboutTab.add(versionPanel, cc.xy(1, 11, CellConstraints.FILL, CellConstraints.DEFAULT));
        }
        tabbedPane.addTab("[product name]", aboutTab);

        //======== systemTab ========
        {
          systemTab.setBorder(null);
          systemTab.setOpaque(false);
          systemTab.setName("systemTabPanel");
          systemTab.setLayout(new BorderLayout());

          //======== propertiesScroll ========
          {
            propertiesScroll.setBorder(BorderFactory.createEmptyBorder());
            propertiesScroll.setName("propertiesScrollPane");

            //---- propertiesTable ----
            propertiesTable.setOpaque(false);
            propertiesTable.setBorder(BorderFactory.createEmptyBorder());
            // Keeps the widths set by resizeColumnsToPreferredWidth instead of squeezing columns
            // into the viewport.
            propertiesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            propertiesTable.setName("propertiesTable");
            propertiesScroll.setViewportView(propertiesTable);
          }
          systemTab.add(propertiesScroll, BorderLayout.CENTER);
        }
        tabbedPane.addTab("System", systemTab);
      }
      contentPanel.add(tabbedPane, cc.xy(1, 2));

      //======== panel1 ========
      {
        buttonPanel.setName("panel1");
        var panel = buttonPanel.getButtonBar();
        // The growing first column pushes the close button, in column 3, to the right edge.
        panel.setLayout(new FormLayout("default:grow, $lcgap, $button", "default"));

        //---- closeButton ----
        closeButton.setText("[closeButton]");
        closeButton.setOpaque(false);
        closeButton.setName("closeButton");
        // Closing goes through onCloseClicked and closeDialog to the base dialog's close().
        closeButton.addActionListener(e -> onCloseClicked(e));
        panel.add(closeButton, cc.xy(3, 1));
      }
      contentPanel.add(buttonPanel, cc.xy(1, 3));
    }
  }

  /**
   * All component fields stay null until initComponents runs.
   */
  private DialogHeader header;
  private JButton closeButton;
  private JLabel productLabel;
  private JPanel versionPanel;
  private JLabel copyrightLabel;
  private JScrollPane propertiesScroll;
  private JPanel contentPanel;
  private JPanel systemTab;
  private LinkLabel vendorLink;
  private LinkLabel poweredByLink;
  private JTabbedPane tabbedPane;
  private LinkLabel logLink;
  private LinkLabel remoteSupportLink;
  private ButtonPanel buttonPanel;
  private JPanel legalContainer;
  private JTextField logPathField;
  private JTable propertiesTable;
  private JPanel aboutTab;
}
