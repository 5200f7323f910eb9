/*
 * Builds a Swing window that shows sample widgets (buttons, a list-item button with a popup menu,
 * text, numeric and date inputs, a check box, radio buttons, a select box, a filter combo and a
 * thumbnail panel) next to controls that change their state. Control runs from main through
 * AppBootstrap.initialize and the constructor, which first creates, lays out and wires every
 * component in initComponents and then sets starting values in initDefaults; showWindow then
 * installs the content, sizes and centres the frame and makes it visible. The components live in
 * fields shared by the builder, the defaults and the event handlers. Each handler reads one check
 * box, radio, combo or text area and pushes the result onto one or more demo widgets.
 */
package com.beltavia.etax.desktop.components.widgets;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.api.model.select.ApiItem;
import com.beltavia.etax.desktop.api.model.filter.FilterItem;
import com.beltavia.etax.desktop.components.ContextHandler;
import com.beltavia.etax.desktop.components.FocusTraversalHelper;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.button.ListItemButton;
import com.beltavia.etax.desktop.components.button.PopupMenu;
import com.beltavia.etax.desktop.components.button.RadioButton;
import com.beltavia.etax.desktop.components.button.ToggleIconButton;
import com.beltavia.etax.desktop.components.button.VariantButton;
import com.beltavia.etax.desktop.components.button.VariantButton.ButtonVariant;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.icon.shapes.ArchiveIcon;
import com.beltavia.etax.desktop.components.icon.shapes.PaperclipIcon;
import com.beltavia.etax.desktop.components.icon.shapes.PencilIcon;
import com.beltavia.etax.desktop.components.icon.shapes.PlusIcon;
import com.beltavia.etax.desktop.components.icon.shapes.UploadIcon;
import com.beltavia.etax.desktop.components.widgets.ThumbnailPanel.ThumbnailState;
import com.beltavia.etax.desktop.tools.AppBootstrap;
import com.beltavia.etax.desktop.tools.gui.panels.FooterBuilder;
import com.beltavia.taxcloud.math.RoundingMode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps every demo component in a field so that initComponents, initDefaults and the handlers
 * below all work on the same instances; many handlers copy one control's state onto several
 * widgets.
 */
public class WidgetsDemo extends JFrame {
  /**
   * Shared by the anonymous thumbnail actions, the delete handler and the image loader; those
   * callbacks only log, so this logger is where their effect shows.
   */
  private static final Logger logger = LoggerFactory.getLogger(WidgetsDemo.class.getName());

  /**
   * Null while no menu is open. showContextMenu uses it as a toggle: it creates and shows a menu
   * when the field is null, and hides and clears the menu otherwise.
   */
  private PopupMenu contextMenu;

  public static void main(String[] args) throws Exception {
    // Runs before the frame is constructed, so whatever it prepares is in place when
    // initComponents builds the widgets.
    AppBootstrap.initialize();

    // Run the application
    WidgetsDemo demo = new WidgetsDemo();
    // Closing the frame ends the JVM, which has the same result as the Close button's
    // exitApplication.
    demo.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    demo.showWindow();
  }

  /**
   * Show and activate the application window.
   */
  public void showWindow() {
    // The content must be installed and packed before setVisible, so the window appears at its
    // final size and position.
    layoutWindow();
    setVisible(true); // Show and activate interface
  }

  private void layoutWindow() {
    setContentPane(contentPanel); // Build window content
    // Replaces the 800x600 set in the constructor because layoutWindow runs later; pack then sizes
    // the frame to 700 wide and 800 high.
    setPreferredSize(new Dimension(700, 800));
    pack(); // Apply size and content
    // Centring needs the packed size, so this call has to follow pack.
    setLocationRelativeTo(null); // Center window on current display
  }

  /**
   * Builds the components and their listeners, then applies the starting values; the window stays
   * hidden until showWindow is called.
   */
  public WidgetsDemo() {
    super();
    setTitle("Widgets demo");

    // initComponents must run first, because initDefaults dereferences the fields it assigns and
    // would throw NullPointerException otherwise.
    initComponents();
    initDefaults();

    // Only a provisional size; layoutWindow sets 700x800 before packing.
    setPreferredSize(new Dimension(800, 600));
  }

  /**
   * Applies starting values that the builder leaves unset. It runs after initComponents, so any
   * text set here, such as the radio labels, replaces the text set there.
   */
  private void initDefaults() {
    // Buttons
    primaryButton.setIcon(new PlusIcon());
    secondaryButton.setIcon(new UploadIcon());

    // Inputs
    dateInput.setYear(Integer.valueOf(2020));

    // Test basic input settings and initialize BaseInputField state
    textInput.update();
    numericInput.update();
    dateInput.update();

    // Radio buttons
    ButtonGroup radioGroup = new ButtonGroup();
    // The group makes the two options mutually exclusive. Each button's model keeps a reference to
    // the group, so the grouping stays in effect after the local variable goes out of scope.
    radioGroup.add(yesRadioButton);
    radioGroup.add(noRadioButton);
    // These labels overwrite the Yes and No texts given in initComponents.
    yesRadioButton.setText("Auswärtige Verpflegung mit Verbilligung durch den Arbeitgeber");
    noRadioButton.setText("Auswärtiger Wochenaufenthalt");

    // Select box
    selectInput.setBlankItem(true);
    // The second call is the one that stays in effect, so the blank-item flag is false when
    // setItems loads the ten sample values; refreshUI then runs after all three changes.
    selectInput.setBlankItem(false);
    selectInput.setItems(createSampleValues());
    selectInput.refreshUI();
    selectedValueLabel.setText("Selected value:");

    // Filter input
    filterValueLabel.setText("Filter value:");
    // Passes the four filter options to setSelectedValue before refreshUI redraws the combo.
    filterInput.setSelectedValue(createFilterOptions());
    filterInput.refreshUI();

    // Thumbnail types
    mandatoryRadio.setSelected(true);

    // Configure thumbnail and its options
    thumbnailWidget.setStatusText("Weiteres Dokument hinzufügen");
    // MANDATORY matches the radio preselected above. The action list is built from the state the
    // widget reports, and for MANDATORY it holds the ADD and SNAPSHARE entries.
    thumbnailWidget.setState(ThumbnailState.MANDATORY);
    thumbnailWidget.setActionList(createThumbnailActions(thumbnailWidget.getState()));
    thumbnailWidget.setContextHandler(createDeleteAction());
    // setSelected does not fire action listeners, so these two calls only tick the boxes and do
    // not invoke toggleShowIcon or toggleContextMenuButton.
    showIconCheckBox.setSelected(true);
    showContextMenuCheckBox.setSelected(true);

    // Scroll bar block increment
    scrollPane.getVerticalScrollBar().setBlockIncrement(50);
    // Arrow clicks and wheel steps use the unit increment and track clicks use the block
    // increment; both are 50 pixels here.
    scrollPane.getVerticalScrollBar().setUnitIncrement(50);

    // Cycled keyboard Tab navigation
    FocusTraversalHelper tabNavigator = new FocusTraversalHelper();
    // Runs last, after every component has been added under contentPanel.
    tabNavigator.installFocusCycle(contentPanel);
  }

  // Create sample values for select box
  private List<ApiItem> createSampleValues() {
    // Produces ten items labelled Value 1 to Value 10. An even i, which gives an odd value number,
    // gets the long text and an odd i gets the short one: i=0 yields Value 1 with the long text
    // and i=1 yields Value 2 with the short text.
    List<ApiItem> values = new ArrayList<>();
    for (int i = 0; i < 10; i++) {
      int valueNum = i + 1;
      ApiItem item;
      // Force one- and two-line items
      if (i % 2 > 0) {
        item =
            new ApiItem("Value " + valueNum, "Sample text for value " + valueNum); // Short text
      } else {
        item = new ApiItem("Value " + valueNum,
            "Long string text sample text sample text sample " + "text sample text sample for value " + valueNum);
      }
      values.add(item);
    }
    return values;
  }

  // Create sample selected values for filter
  private List<FilterItem> createFilterOptions() {
    // Returns a new list on each call, holding four code and label pairs in a fixed order.
    List<FilterItem> options = new ArrayList<>();
    options.add(new FilterItem("SHARE", "Aktien"));
    options.add(new FilterItem("FUND", "Anlagefonds"));
    options.add(new FilterItem("BOND", "Anleihen"));
    options.add(new FilterItem("DEVT", "Derivate"));
    return options;
  }

  /**
   * Hides the frame and then exits with status 0; the event argument is unused and only matches
   * the listener signature.
   */
  private void exitApplication(ActionEvent actionEvent) {
    setVisible(false);
    System.exit(0);
  }

  /**
   * Successive clicks alternate. The first opens a new three-item menu at the click point, the
   * next hides it and clears the field, and the third builds a fresh menu again.
   */
  private void showContextMenu(MouseEvent e) {
    if (contextMenu == null) {
      // Create custom context menu and add menu items
      contextMenu = new PopupMenu();
      contextMenu.addItem(ComponentFactory.createIconLabel(new PencilIcon(), "Bearbeiten"));
      contextMenu.addItem(ComponentFactory.createIconLabel(new ArchiveIcon(), "Löschen"));
      contextMenu.addItem(ComponentFactory.createIconLabel(new PaperclipIcon(), "Noch etwas"));
      // Show context menu at the cursor location
      contextMenu.show(e.getComponent(), e.getX(), e.getY());
    } else {
      // Hide and recreate
      contextMenu.hide();
      // Clearing the field makes the next call rebuild the menu instead of reusing the hidden one.
      contextMenu = null;
    }
  }

  /**
   * Mirrors one flag onto every demo input. The check box and the radio buttons take setDisabled
   * instead of a read-only flag, and inputLabel is left unchanged.
   */
  private void applyReadOnly(ActionEvent actionEvent) {
    // Text-like fields
    boolean readOnly = readOnlyCheckBox.isSelected();
    textInput.setReadOnly(readOnly);
    numericInput.setReadOnly(readOnly);
    ((BaseInputField) dateInput).setReadOnly(readOnly);
    checkBoxInput.setDisabled(readOnly);
    yesRadioButton.setDisabled(readOnly);
    noRadioButton.setDisabled(readOnly);
    selectInput.setReadOnly(readOnly);
  }

  /**
   * Covers the label and every input and gives each the same selected state, so unticking the box
   * clears the error look on all of them again.
   */
  private void applyErrorMode(ActionEvent actionEvent) {
    inputLabel.setError(errorModeCheckBox.isSelected());
    textInput.setError(errorModeCheckBox.isSelected());
    ((BaseInputField) numericInput).setError(errorModeCheckBox.isSelected());
    ((BaseInputField) dateInput).setError(errorModeCheckBox.isSelected());
    checkBoxInput.setError(errorModeCheckBox.isSelected());
    yesRadioButton.setError(errorModeCheckBox.isSelected());
    noRadioButton.setError(errorModeCheckBox.isSelected());
    selectInput.setError(errorModeCheckBox.isSelected());
  }

  /**
   * Acts on the same components as applyErrorMode but sets the warning flag; error and warning are
   * separate flags, each driven by its own check box.
   */
  private void applyWarningMode(ActionEvent actionEvent) {
    inputLabel.setWarning(warningModeCheckBox.isSelected());
    textInput.setWarning(warningModeCheckBox.isSelected());
    numericInput.setWarning(warningModeCheckBox.isSelected());
    ((BaseInputField) dateInput).setWarning(warningModeCheckBox.isSelected());
    checkBoxInput.setWarning(warningModeCheckBox.isSelected());
    yesRadioButton.setWarning(warningModeCheckBox.isSelected());
    noRadioButton.setWarning(warningModeCheckBox.isSelected());
    selectInput.setWarning(warningModeCheckBox.isSelected());
  }

  /**
   * When ticked, shows a fixed previous-year hint tooltip on the text, numeric and date fields;
   * when unticked, hides all three. The select box, check box and radios get no hint.
   */
  private void applyImportMode(ActionEvent actionEvent) {
    if (importModeCheckBox.isSelected()) {
      ((BaseInputField) textInput).showTooltip("Vorjahreswer: Abcd");
      ((BaseInputField) numericInput).showTooltip("Vorjahreswer: 123'456");
      ((BaseInputField) dateInput).showTooltip("Vorjahreswer: 02.11.2019");
    } else {
      textInput.hideTooltip();
      numericInput.hideTooltip();
      dateInput.hideTooltip();
    }
  }

  /**
   * Uses string concatenation, so a null selection reads "Selected value: null" and an ApiItem
   * appears as its toString.
   */
  private void updateSelectedValue(ActionEvent actionEvent) {
    // Display selected value object
    selectedValueLabel.setText("Selected value: " + selectInput.getSelectedValue());
  }

  /**
   * Builds the label from the elements returned by computeMaxTextWidth, joined with ", "; a null
   * result leaves the text empty. With the elements A and B the label reads "Filter value: A, B".
   */
  private void updateFilterValue(ActionEvent actionEvent) {
    String optionsText = "";
    if (filterInput.computeMaxTextWidth() != null) {
      // Create comma-separated string of all checked options
      StringBuilder buf = new StringBuilder();
      for (Object option : filterInput.computeMaxTextWidth()) {
        // The separator is added only when the buffer already holds text, so none appears in front
        // and a single element produces no comma.
        if (buf.length() > 0) {
          buf.append(", ");
        }
        buf.append(option);
      }
      optionsText = buf.toString();
    }
    filterValueLabel.setText("Filter value: " + optionsText);
  }

  /**
   * Sets the state and the action list together so the thumbnail menu matches the chosen radio;
   * all four state radios call this method.
   */
  private void updateThumbnailTypes(ActionEvent actionEvent) {
    // Update thumbnail context menu depending on the selected thumbnail type
    ThumbnailState state = selectedThumbnailType();
    thumbnailWidget.setState(state);
    thumbnailWidget.setActionList(createThumbnailActions(state));
  }

  /**
   * MANDATORY and OPTIONAL get ADD and SNAPSHARE, and any other state (FULL or FAILED here) gets
   * only DELETE. Each execute only logs, and every call builds a new list.
   */
  private List<SelectableOption> createThumbnailActions(ThumbnailState state) {
    List<SelectableOption> actions = new ArrayList<>();

    // Calling equals on state needs a non-null argument; selectedThumbnailType and the MANDATORY
    // set in initDefaults both provide one.
    if (state.equals(ThumbnailState.MANDATORY) || state.equals(ThumbnailState.OPTIONAL)) {
      actions.add(new SelectableOption("ADD", "Beleg hinzufügen") {
        @Override
        public void execute() {
          logger.info("Add attachment");
        }
      });

      actions.add(new SelectableOption("SNAPSHARE", "Beleg mit SNAP.SHARE hinzufügen") {
        @Override
        public void execute() {
          logger.info("Use SnapShare");
        }
      });

    } else {
      actions.add(new SelectableOption("DELETE", "Löschen") {
        @Override
        public void execute() {
          logger.info("Delete attachment");
        }
      });
    }

    return actions;
  }


  /**
   * Pairs the DELETE id and label with a handler that logs the actionId it receives and ignores
   * userData.
   */
  private ContextHandler createDeleteAction() {
    return new ContextHandler("DELETE", "Löschen") {

      @Override
      public void handle(String actionId, String userData) {
        logger.info("Delete attachment: " + actionId);
      }
    };
  }

  /**
   * Checks the radios in a fixed order and returns the first one selected. The button group allows
   * at most one selection, and if none is selected the result falls back to MANDATORY.
   */
  private ThumbnailState selectedThumbnailType() {
    if (mandatoryRadio.isSelected()) {
      return ThumbnailState.MANDATORY;
    }
    if (optionalRadio.isSelected()) {
      return ThumbnailState.OPTIONAL;
    }
    if (fullRadio.isSelected()) {
      return ThumbnailState.FULL;
    }
    if (failedRadio.isSelected()) {
      return ThumbnailState.FAILED;
    }
    return ThumbnailState.MANDATORY; // Default
  }

  private void toggleShowIcon(ActionEvent actionEvent) {
    // Passes the check box state straight to the thumbnail.
    thumbnailWidget.setIconVisible(showIconCheckBox.isSelected());
  }


  /**
   * Copies the text area content as it stands, including line breaks or an empty string, and only
   * when Update text is clicked, not while the user types.
   */
  private void updateThumbnailText(ActionEvent actionEvent) {
    thumbnailWidget.setStatusText(thumbnailTextArea.getText());
  }

  private void toggleContextMenuButton(ActionEvent actionEvent) {
    // Shows or hides the thumbnail's menu button to match the check box.
    thumbnailWidget.setMenuVisible(showContextMenuCheckBox.isSelected());
  }

  /**
   * Opens a modal file chooser, and nothing changes on cancel. An IOException is logged as a
   * warning and the previous background stays in place.
   */
  private void loadThumbnailImage(ActionEvent actionEvent) {
    JFileChooser chooser = new JFileChooser();
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
      try {
        BufferedImage image = ImageIO.read(chooser.getSelectedFile());
        thumbnailWidget.setBackgroundImage(new ImageIcon(image));

        // The invalidate and repaint calls are queued on the event thread, so they run after the
        // current handler returns, with the new background already set.
        EventQueue.invokeLater(() -> {
          thumbnailWidget.invalidate();
          thumbnailWidget.repaint();
        });

      } catch (IOException e) {
        logger.warn("unexpected", e);
      }
    }
  }

  private void toggleWaitingStatus(ActionEvent actionEvent) {
    // When ticked, sets the waiting text and a validity note 15 minutes ahead of now: at 14:50 the
    // document name becomes "Gültig bis 15:05". When unticked, clears the document and restores
    // the default status text used in initDefaults.
    if (waitingCheckBox.isSelected()) {
      // Case with custom waiting text
      Date validUntil = DateUtils.addMinutes(new Date(), 15);
      thumbnailWidget.setStatusText("Warten auf SNAP.SHARE Übermittlung");
      // HH:mm is a 24-hour format in the default time zone and shows no date, so after 23:45 the
      // time shown wraps past midnight.
      thumbnailWidget.setDocumentName("Gültig bis "
          + new SimpleDateFormat("HH:mm").format(validUntil));
    } else {
      thumbnailWidget.clearDocument();
      thumbnailWidget.setStatusText("Weiteres Dokument hinzufügen");

    }
  }

  /**
   * Initialize GUI components.
   */
  private void initComponents() {

    // GUI controls
    contentPanel = new JPanel();
    // Every component is created before any layout work, so the nested blocks below can add
    // children and listeners that refer to fields that already exist.
    scrollPane = new JScrollPane();
    widgetsPanel = new JPanel();
    buttonsPanel = new JPanel();
    primaryLabel = new JLabel();
    secondaryLabel = new JLabel();
    primaryButton = new VariantButton();
    secondaryButton = new VariantButton();
    listItemLabel = new JLabel();
    listItemPanel = new JPanel();
    listItemButton = new ListItemButton();
    inputsPanel = new JPanel();
    inputLabel = new AlignedTextPane();
    textInput = new ConstrainedTextField();
    readOnlyPanel = new JPanel();
    readOnlyCheckBox = new JCheckBox();
    errorModeCheckBox = new JCheckBox();
    warningModeCheckBox = new JCheckBox();
    importModeCheckBox = new JCheckBox();
    numericInput = new RoundedDecimalField();
    dateInput = new DateField();
    checkBoxPanel = new JPanel();
    checkBoxInput = new ToggleIconButton();
    radioPanel = new JPanel();
    yesRadioButton = new RadioButton();
    noRadioButton = new RadioButton();
    selectInput = new StyledComboBox<>();
    selectedValueLabel = new JLabel();
    filterInput = new CheckableComboBox();
    filterValueLabel = new JLabel();
    thumbnailsPanel = new JPanel();
    thumbnailsLabel = new JLabel();
    thumbnailTypesPanel = new JPanel();
    mandatoryRadio = new JRadioButton();
    optionalRadio = new JRadioButton();
    fullRadio = new JRadioButton();
    failedRadio = new JRadioButton();
    thumbnailWidget = new ThumbnailPanel();
    thumbnailOptionsPanel = new JPanel();
    showIconCheckBox = new JCheckBox();
    showContextMenuCheckBox = new JCheckBox();
    waitingCheckBox = new JCheckBox();
    thumbnailTextLabel = new JLabel();
    thumbnailTextArea = new JTextArea();
    updateTextButton = new JButton();
    loadThumbnailButton = new JButton();
    footerPanel = new FooterBuilder();
    closeButton = new JButton();

    // One CellConstraints object is reused for every add; each cc.xy or cc.xywh call overwrites
    // its cell values, and FormLayout stores its own copy when the component is added.
    CellConstraints cc = new CellConstraints();

    // ======== contentPanel ========
    {
      contentPanel.setBackground(Color.white);
      contentPanel.setName("panelContent");
      // One growing column. Row 1 grows to fill the height and row 2 takes its default size.
      contentPanel.setLayout(new FormLayout("default:grow", "fill:pref:grow, default"));

      // ======== scrollPane ========
      {
        scrollPane.setName("panelMainScroll");

        // ======== widgetsPanel ========
        {
          widgetsPanel.setOpaque(false);
          widgetsPanel.setBorder(Borders.DIALOG_BORDER);
          widgetsPanel.setName("panelWidgets");
          // The rows expand to 1 default, 2 gap, 3 default, 4 gap and 5 fill:default, holding the
          // buttons, inputs and thumbnails sections at rows 1, 3 and 5.
          widgetsPanel.setLayout(new FormLayout("default:grow", "2*(default, $lgap), fill:default"));

          // ======== buttonsPanel ========
          {
            buttonsPanel.setOpaque(false);
            buttonsPanel.setName("panelButtons");
            // The columns are 1 default, 2 unrelated gap and 3 pref. The rows alternate content
            // and gaps, so content sits in the odd rows: labels at 1 and 5, buttons at 3 and 7,
            // and row 9 stays empty.
            buttonsPanel.setLayout(new FormLayout("default, $ugap, pref", "default, $lgap, fill:pref, $lgap, "
                + "default, $lgap, fill:pref, $lgap, default"));

            // ---- primaryLabel ----
            primaryLabel.setText("Primary button");
            primaryLabel.setName("label1");
            buttonsPanel.add(primaryLabel, cc.xy(1, 1));

            // ---- secondaryLabel ----
            secondaryLabel.setText("Secondary button");
            secondaryLabel.setName("label2");
            buttonsPanel.add(secondaryLabel, cc.xy(3, 1));

            // ---- primaryButton ----
            primaryButton.setText("Neue Steuererklärung eröffnen");
            primaryButton.setVariant(ButtonVariant.PRIMARY);
            primaryButton.setTextStyle(TextStyle.PRIMARY_BUTTON);
            primaryButton.setName("buttonPrimary");
            buttonsPanel.add(primaryButton, cc.xy(1, 3));

            // ---- secondaryButton ----
            secondaryButton.setText("Steuererklärung importieren");
            secondaryButton.setTextStyle(TextStyle.REGULAR_BUTTON);
            secondaryButton.setName("buttonSeconrary");
            buttonsPanel.add(secondaryButton, cc.xy(3, 3));

            // ---- listItemLabel ----
            listItemLabel.setText("List item button");
            listItemLabel.setName("label3");
            buttonsPanel.add(listItemLabel, cc.xy(1, 5));

            // ======== listItemPanel ========
            {
              listItemPanel.setName("panelListItem");
              // Column 3 is fixed at 36dlu and the row is at least 36dlu high, so the list-item
              // button gets a cell at least 36dlu square at the right while column 1 absorbs extra
              // width.
              listItemPanel.setLayout(new FormLayout("default:grow, $lcgap, 36dlu", "fill:[36dlu,default]:grow"));

              // ---- listItemButton ----
              listItemButton.setText("text");
              listItemButton.setOpaque(true);
              listItemButton.setName("eTaxListItemButton1");
              // A mouse listener is used instead of an action listener because its MouseEvent
              // carries the component and coordinates that position the popup.
              listItemButton.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                  showContextMenu(e);
                }
              });
              listItemPanel.add(listItemButton, cc.xy(3, 1));
            }
            // Spans columns 1 to 3 of row 7, across both button columns and the gap between them.
            buttonsPanel.add(listItemPanel, cc.xywh(1, 7, 3, 1));
          }
          widgetsPanel.add(buttonsPanel, cc.xy(1, 1));

          // ======== inputsPanel ========
          {
            inputsPanel.setBackground(Color.white);
            inputsPanel.setName("panelInputs");
            // Column 1 is 200dlu for the inputs and column 3 takes the leftover width for side
            // controls and labels. The rows expand to: 1 label; 2, 4, 6 and 8 content at least
            // 30dlu high with gaps at 3, 5, 7 and 9; 10 default for the radios; 12 and 14 at least
            // 30dlu with gaps at 11, 13 and 15; and a 5dlu bottom row at 16.
            inputsPanel.setLayout(new FormLayout(
                "200dlu, $lcgap, 1dlu:grow",
                "default, 4*(fill:[30dlu,default], $lgap), default, " + "2*($lgap, fill:[30dlu,default]), $lgap, 5dlu"));

            // ---- inputLabel ----
            inputLabel.setText("Sample field description");
            inputLabel.setName("eTaxInputComponentLabel1");
            inputsPanel.add(inputLabel, cc.xy(1, 1));

            // ---- textInput ----
            textInput.setName("textInput");
            inputsPanel.add(textInput, cc.xy(1, 2));

            // ======== readOnlyPanel ========
            {
              readOnlyPanel.setName("panel1");
              // Seven columns, with content at 1, 3, 5 and 7 and gaps between, matching the four
              // check box positions.
              readOnlyPanel.setLayout(new FormLayout("3*(default, $lcgap), default", "default:grow"));

              // ---- readOnlyCheckBox ----
              readOnlyCheckBox.setText("read only");
              readOnlyCheckBox.setName("checkBoxReadOnly");
              readOnlyCheckBox.addActionListener(e -> applyReadOnly(e));
              readOnlyPanel.add(readOnlyCheckBox, cc.xy(1, 1));

              // ---- errorModeCheckBox ----
              errorModeCheckBox.setText("error mode");
              errorModeCheckBox.setName("checkBoxErrorMode");
              errorModeCheckBox.addActionListener(e -> applyErrorMode(e));
              readOnlyPanel.add(errorModeCheckBox, cc.xy(3, 1));

              // ---- warningModeCheckBox ----
              warningModeCheckBox.setText("warning mode");
              warningModeCheckBox.setName("checkBoxWarningMode");
              warningModeCheckBox.addActionListener(e -> applyWarningMode(e));
              readOnlyPanel.add(warningModeCheckBox, cc.xy(5, 1));

              // ---- importModeCheckBox ----
              importModeCheckBox.setText("import mode");
              importModeCheckBox.setName("checkBoxImportMode");
              importModeCheckBox.addActionListener(e -> applyImportMode(e));
              readOnlyPanel.add(importModeCheckBox, cc.xy(7, 1));
            }
            // Sits beside the text input in row 2, column 3.
            inputsPanel.add(readOnlyPanel, cc.xy(3, 2));

            // ---- numericInput ----
            numericInput.setRounding(RoundingMode.ROUND_01);
            numericInput.setName("numericInput");
            inputsPanel.add(numericInput, cc.xy(1, 4));

            // ---- dateInput ----
            dateInput.setName("dateInput");
            inputsPanel.add(dateInput, cc.xy(1, 6));

            // ======== checkBoxPanel ========
            {
              checkBoxPanel.setOpaque(false);
              checkBoxPanel.setName("panel2");
              checkBoxPanel.setLayout(new FormLayout("180dlu", "fill:[30dlu,default]"));

              // ---- checkBoxInput ----
              checkBoxInput.setText("Es besteht eine erhebliche Mitarbeit im Geschäft des Partners.");
              checkBoxInput.setName("checkBoxInput");
              checkBoxPanel.add(checkBoxInput, cc.xy(1, 1));
            }
            inputsPanel.add(checkBoxPanel, cc.xy(1, 8));

            // ======== radioPanel ========
            {
              radioPanel.setOpaque(false);
              radioPanel.setName("panelRadio");
              // One growing column, with an unrelated gap between the options in rows 1 and 3.
              radioPanel.setLayout(new FormLayout("1dlu:grow", "default, $ugap, default"));

              // ---- yesRadioButton ----
              yesRadioButton.setText("Yes");
              yesRadioButton.setName("radioButtonInputYes");
              radioPanel.add(yesRadioButton, cc.xy(1, 1));

              // ---- noRadioButton ----
              noRadioButton.setText("No");
              noRadioButton.setName("radioButtonInputNo");
              radioPanel.add(noRadioButton, cc.xy(1, 3));
            }
            inputsPanel.add(radioPanel, cc.xy(1, 10));

            // ---- selectInput ----
            selectInput.setName("selectInput");
            // Each action event from the select box rewrites the label in column 3 of row 12.
            selectInput.addActionListener(e -> updateSelectedValue(e));
            inputsPanel.add(selectInput, cc.xy(1, 12));

            // ---- selectedValueLabel ----
            selectedValueLabel.setText("text");
            selectedValueLabel.setName("labelSelectedValue");
            inputsPanel.add(selectedValueLabel, cc.xy(3, 12));

            // ---- filterInput ----
            filterInput.setName("filterInput");
            // Each action event from the filter combo rewrites the label in column 3 of row 14.
            filterInput.addActionListener(e -> updateFilterValue(e));
            inputsPanel.add(filterInput, cc.xy(1, 14));

            // ---- filterValueLabel ----
            filterValueLabel.setText("text");
            filterValueLabel.setName("labelFilterSelectedValue");
            inputsPanel.add(filterValueLabel, cc.xy(3, 14));
          }
          widgetsPanel.add(inputsPanel, cc.xy(1, 3));

          // ======== thumbnailsPanel ========
          {
            thumbnailsPanel.setOpaque(false);
            thumbnailsPanel.setName("panelThumbnails");
            // The rows are 1 label, 2 type radios, 3 gap, 4 a fill row shared by the thumbnail and
            // its options, and 5 a 12dlu bottom margin. The thumbnail sits in the 200dlu column 1
            // and the options in the growing column 3.
            thumbnailsPanel.setLayout(new FormLayout("200dlu, $lcgap, default:grow", "2*(default), $lgap, fill"
                + ":default, 12dlu"));

            // ---- thumbnailsLabel ----
            thumbnailsLabel.setText("Thumbnails");
            thumbnailsLabel.setName("label4");
            thumbnailsPanel.add(thumbnailsLabel, cc.xy(1, 1));

            // ======== thumbnailTypesPanel ========
            {
              thumbnailTypesPanel.setOpaque(false);
              thumbnailTypesPanel.setBorder(Borders.DLU4_BORDER);
              thumbnailTypesPanel.setName("panelThumbnailTypes");
              // Seven columns, with content at 1, 3, 5 and 7 for the four state radios.
              thumbnailTypesPanel.setLayout(new FormLayout("3*(default, $lcgap), default", "default"));

              // ---- mandatoryRadio ----
              mandatoryRadio.setText("MANDATORY");
              mandatoryRadio.setOpaque(false);
              mandatoryRadio.setName("radioButtonMandatory");
              // Every state radio calls updateThumbnailTypes, which reads whichever radio is
              // selected instead of looking at the event source.
              mandatoryRadio.addActionListener(e -> updateThumbnailTypes(e));
              thumbnailTypesPanel.add(mandatoryRadio, cc.xy(1, 1));

              // ---- optionalRadio ----
              optionalRadio.setText("OPTIONAL");
              optionalRadio.setOpaque(false);
              optionalRadio.setName("radioButtonOptional");
              optionalRadio.addActionListener(e -> updateThumbnailTypes(e));
              thumbnailTypesPanel.add(optionalRadio, cc.xy(3, 1));

              // ---- fullRadio ----
              fullRadio.setText("FULL");
              fullRadio.setOpaque(false);
              fullRadio.setName("radioButtonFull");
              fullRadio.addActionListener(e -> updateThumbnailTypes(e));
              thumbnailTypesPanel.add(fullRadio, cc.xy(5, 1));

              // ---- failedRadio ----
              failedRadio.setText("FAILED");
              failedRadio.setOpaque(false);
              failedRadio.setName("radioButtonFailed");
              failedRadio.addActionListener(e -> updateThumbnailTypes(e));
              thumbnailTypesPanel.add(failedRadio, cc.xy(7, 1));
            }
            // Spans all three columns of row 2, so the radio row can be wider than the 200dlu
            // thumbnail column.
            thumbnailsPanel.add(thumbnailTypesPanel, cc.xywh(1, 2, 3, 1));

            // ---- thumbnailWidget ----
            thumbnailWidget.setBorder(Borders.DLU7_BORDER);
            thumbnailWidget.setName("thumbnailWidget");
            thumbnailsPanel.add(thumbnailWidget, cc.xy(1, 4));

            // ======== thumbnailOptionsPanel ========
            {
              thumbnailOptionsPanel.setName("panelThumbnailOptions");
              // The rows expand to content at 1, 3, 5 and 7, a narrow gap at 8, the text area at 9
              // (at least 30dlu), then buttons at 11 and 13 separated by an unrelated gap.
              thumbnailOptionsPanel.setLayout(new FormLayout("1dlu:grow",
                  "3*(default, $lgap), default, $nlgap, fill:[30dlu,default],"
                  + " $lgap, default, $ugap, default"));

              // ---- showIconCheckBox ----
              showIconCheckBox.setText("Show input icon");
              showIconCheckBox.setName("checkBoxShowThumbnailIcon");
              showIconCheckBox.addActionListener(e -> toggleShowIcon(e));
              thumbnailOptionsPanel.add(showIconCheckBox, cc.xy(1, 1));

              // ---- showContextMenuCheckBox ----
              showContextMenuCheckBox.setText("Show context menu button");
              showContextMenuCheckBox.setName("checkBoxShowThumbnailContextMenuButton");
              showContextMenuCheckBox.addActionListener(e -> toggleContextMenuButton(e));
              thumbnailOptionsPanel.add(showContextMenuCheckBox, cc.xy(1, 3));

              // ---- waitingCheckBox ----
              waitingCheckBox.setText("Status 'waiting'");
              waitingCheckBox.setName("checkBoxThumbnailWaiting");
              waitingCheckBox.addActionListener(e -> toggleWaitingStatus(e));
              thumbnailOptionsPanel.add(waitingCheckBox, cc.xy(1, 5));

              // ---- thumbnailTextLabel ----
              thumbnailTextLabel.setText("Thumbnail text:");
              thumbnailTextLabel.setName("label5");
              thumbnailOptionsPanel.add(thumbnailTextLabel, cc.xy(1, 7));

              // ---- thumbnailTextArea ----
              thumbnailTextArea.setLineWrap(true);
              // Wrapping at word boundaries keeps long status text inside the single growing
              // column.
              thumbnailTextArea.setWrapStyleWord(true);
              thumbnailTextArea.setName("textAreaThumbnailText");
              thumbnailOptionsPanel.add(thumbnailTextArea, cc.xy(1, 9));

              // ---- updateTextButton ----
              updateTextButton.setText("Update text");
              updateTextButton.setName("buttonUpdateThumbnailText");
              updateTextButton.addActionListener(e -> updateThumbnailText(e));
              thumbnailOptionsPanel.add(updateTextButton, cc.xy(1, 11));

              // ---- loadThumbnailButton ----
              loadThumbnailButton.setText("Load thumbnail image");
              loadThumbnailButton.setName("buttonLoadThumbnail");
              loadThumbnailButton.addActionListener(e -> loadThumbnailImage(e));
              thumbnailOptionsPanel.add(loadThumbnailButton, cc.xy(1, 13));
            }
            thumbnailsPanel.add(thumbnailOptionsPanel, cc.xy(3, 4));
          }
          widgetsPanel.add(thumbnailsPanel, cc.xy(1, 5));
        }
        scrollPane.setViewportView(widgetsPanel);
      }
      contentPanel.add(scrollPane, cc.xywh(1, 1, 1, 2));

      // ======== footerPanel ========
      {
        footerPanel.setName("panelFooter");
        // build() returns the inner panel, whose layout is replaced here: a growing spacer column
        // and a close-button column at least 60dlu wide, so the button ends up at the right edge.
        JPanel footerPanelContent = footerPanel.build();
        footerPanelContent.setLayout(new FormLayout("default:grow, $lcgap, [60dlu,default]", "default"));

        // ---- closeButton ----
        closeButton.setText("Close");
        closeButton.setName("buttonClose");
        closeButton.addActionListener(e -> exitApplication(e));
        footerPanelContent.add(closeButton, cc.xy(3, 1));
      }
      contentPanel.add(footerPanel, cc.xy(1, 2));
    }

    // ======== radioButtonGroup ========
    {
      // Groups the four state radios so selecting one deselects the others, which
      // selectedThumbnailType relies on; the group stays in effect through the button models after
      // this block ends.
      ButtonGroup radioButtonGroup = new ButtonGroup();
      radioButtonGroup.add(mandatoryRadio);
      radioButtonGroup.add(optionalRadio);
      radioButtonGroup.add(fullRadio);
      radioButtonGroup.add(failedRadio);
    }
  }

  // GUI controls
  private JPanel contentPanel;
  /**
   * Each of these fields is assigned once in initComponents and stays null until the constructor
   * calls it; initDefaults and the listeners read the fields afterwards.
   */
  private JScrollPane scrollPane;
  private JPanel widgetsPanel;
  private JPanel buttonsPanel;
  private JLabel primaryLabel;
  private JLabel secondaryLabel;
  private VariantButton primaryButton;
  private VariantButton secondaryButton;
  private JLabel listItemLabel;
  private JPanel listItemPanel;
  private ListItemButton listItemButton;
  private JPanel inputsPanel;
  private AlignedTextPane inputLabel;
  private ConstrainedTextField textInput;
  private JPanel readOnlyPanel;
  private JCheckBox readOnlyCheckBox;
  private JCheckBox errorModeCheckBox;
  private JCheckBox warningModeCheckBox;
  private JCheckBox importModeCheckBox;
  private RoundedDecimalField numericInput;
  private DateField dateInput;
  private JPanel checkBoxPanel;
  private ToggleIconButton checkBoxInput;
  private JPanel radioPanel;
  private RadioButton yesRadioButton;
  private RadioButton noRadioButton;
  /**
   * Typed to ApiItem, the element type that createSampleValues produces.
   */
  private StyledComboBox<ApiItem> selectInput;
  private JLabel selectedValueLabel;
  private CheckableComboBox filterInput;
  private JLabel filterValueLabel;
  private JPanel thumbnailsPanel;
  private JLabel thumbnailsLabel;
  private JPanel thumbnailTypesPanel;
  private JRadioButton mandatoryRadio;
  private JRadioButton optionalRadio;
  private JRadioButton fullRadio;
  private JRadioButton failedRadio;
  /**
   * The shared target of the thumbnail handlers: its state, actions, status text, document name,
   * icon, menu button and background are each changed from different listeners.
   */
  private ThumbnailPanel thumbnailWidget;
  private JPanel thumbnailOptionsPanel;
  private JCheckBox showIconCheckBox;
  private JCheckBox showContextMenuCheckBox;
  private JCheckBox waitingCheckBox;
  private JLabel thumbnailTextLabel;
  private JTextArea thumbnailTextArea;
  private JButton updateTextButton;
  private JButton loadThumbnailButton;
  private FooterBuilder footerPanel;
  private JButton closeButton;
}
