/*
 * Builds a labelled combo box with an info link to its right, and shows the link only while an
 * Attachment is selected. Choosing in the combo box runs the SelectableOption action listener,
 * while clicking the link passes the selected Attachment and the link itself to a ComponentOption
 * handler and runs it. Items, values, read-only state and font style go straight to the
 * StyledComboBox; the panel itself holds only the span, the selected attachment and the two
 * callbacks. The widget fields are declared at the end and created in initComponents, which the
 * constructor runs before applyStyles.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.api.model.select.ApiItem;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.StyledComboBox;
import com.beltavia.etax.desktop.tools.ui.HelpLink;
import com.beltavia.taxcloud.model.attachment.Attachment;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectInputPanel extends JPanel implements WidgetHolder, SpanProvider, OptionHolder {

  private static final Logger logger = LoggerFactory.getLogger(SelectInputPanel.class.getName());

  // Instance Member -------------------------------------------
  private SelectableOption actionListener;
  private int span;
  /**
   * Attachment behind the info link; it is separate from the combo box selection and is changed
   * only through setSelected.
   */
  private Attachment selected;
  private ComponentOption handler;

  public SelectInputPanel() {
    initComponents();
    applyStyles();
  }

  private void applyStyles() {
    label.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_LABEL));
    helpLink.setText(null);
    helpLink.setIcon(ComponentFactory.createInfoIcon());
  }

  public void refresh() {
    selectWidget.refreshUI();
    // Repeats the visibility rule from setSelected so the info link matches the current attachment
    // after the combo box repaints.
    iconInfoPanel.setVisible(getSelected() != null);
  }

  @Override
  public JComponent getWidget() {
    return selectWidget;
  }

  @Override
  public int getSpan() {
    return span;
  }

  public void setSpan(int span) {
    this.span = span;
  }

  public AlignedTextPane getLabel() {
    return label;
  }

  public void setEditable(boolean editable) {
    // The combo box's read-only flag is the inverse of editable.
    selectWidget.setReadOnly(!editable);
  }

  public void setRequired(boolean required) {
    // Passes required unchanged as the combo box's blank-item flag.
    selectWidget.setBlankItem(required);
  }

  public void setEmphasized(boolean emphasized) {
    label.setError(emphasized);
    selectWidget.setError(emphasized);
    revalidate();
  }

  public void setFocusHighlight(boolean highlight) {
    // Highlight uses the warning style on both label and combo box, apart from the error style
    // that setEmphasized sets.
    label.setWarning(highlight);
    selectWidget.setWarning(highlight);
    revalidate();
  }

  public Attachment getSelected() {
    return selected;
  }

  // true hides the label and icon panels, false shows them
  public void setIconsVisible(boolean visible) {
    if (visible) {
      labelPanel.setVisible(false);
      iconsPanel.setVisible(false);
    } else {
      labelPanel.setVisible(true);
      iconsPanel.setVisible(true);
    }
  }

  public Object getSelectedValue() {
    return selectWidget.getSelectedValue();
  }

  public List<Object> getValues() {
    return selectWidget.getValues();
  }

  public void setItems(List<ApiItem> items) {
    selectWidget.setItems(items);
  }

  public void setSelectedValue(Object selectedValue) {
    selectWidget.setSelectedValue(selectedValue);
  }

  public void setSelected(Attachment selected) {
    this.selected = selected;
    // Null hides the panel holding the info link; any non-null attachment shows it.
    iconInfoPanel.setVisible(selected != null);
  }

  public void setActionListener(SelectableOption actionListener) {
    this.actionListener = actionListener;
  }

  public void setHandler(ComponentOption handler) {
    this.handler = handler;
  }

  private void onSelectClick(ActionEvent e) {
    // Does nothing unless both an attachment and a handler are set; the model and the link
    // component are handed over before execute so the handler has them when it runs.
    if (selected != null) {
      if (handler != null) {
        handler.setModel(selected);
        handler.setComponent(helpLink);
        handler.execute();
      }
    }
  }

  private void onSelectWidgetAction(ActionEvent e) {
    // Runs the action listener for each action event the combo box fires; with no listener set,
    // the event is ignored.
    if(actionListener != null) {
      actionListener.execute();
    }
  }

  @Override
  public TextStyle getOption() {
    return selectWidget.getFontSize();
  }

  @Override
  public void setOption(TextStyle option) {
    selectWidget.setFontSize(option);
  }

  private void initComponents() {
    labelPanel = new JPanel();
    label = new AlignedTextPane();
    selectWidget = new StyledComboBox<>();
    iconsPanel = new JPanel();
    iconInfoPanel = new JPanel();
    helpLink = new HelpLink();
    CellConstraints cc = new CellConstraints();

    //======== this ========
    setBackground(Color.white);
    setName("this");
    // Column 1 grows and holds the label panel above the combo box; column 2 is at least 26px and
    // holds the icons panel beside the combo box only, and the combo row is at least 30dlu tall.
    setLayout(new FormLayout(
        "1dlu:grow, [26px,pref]", "bottom:default:grow, fill:[30dlu,default]"));

    //======== labelPanel ========
    {
      labelPanel.setOpaque(false);
      labelPanel.setName("panelLabel");
      labelPanel.setLayout(new FormLayout("1dlu:grow", "$rgap, default"));

      //---- label ----
      label.setText("Select input");
      label.setName("label");
      labelPanel.add(label, cc.xy(1, 2));
    }
    add(labelPanel, cc.xy(1, 1));

    //---- selectWidget ----
    selectWidget.setName("selectInputWidget");
    selectWidget.addActionListener(e -> onSelectWidgetAction(e));
    add(selectWidget, cc.xy(1, 2));

    //======== iconsPanel ========
    {
      iconsPanel.setOpaque(false);
      iconsPanel.setName("panelIcons");
      // The 1dlu column and row leave a small gap between the info link and the combo box and the
      // bottom edge.
      iconsPanel.setLayout(new FormLayout("1dlu, default", "fill:pref:grow, 1dlu"));

      //======== iconInfoPanel ========
      {
        iconInfoPanel.setOpaque(false);
        iconInfoPanel.setName("panelIconInfo");
        // The 26px minimum width matches column 2 of the outer layout, so the link fills that
        // column.
        iconInfoPanel.setLayout(new FormLayout("[26px,default]", "fill:pref:grow"));

        //---- helpLink ----
        helpLink.setText("help");
        helpLink.setCompact(true);
        helpLink.setName("linkContextHelp");
        helpLink.addActionListener(e -> onSelectClick(e));
        iconInfoPanel.add(helpLink, cc.xy(1, 1));
      }
      iconsPanel.add(iconInfoPanel, cc.xy(2, 1));
    }
    add(iconsPanel, cc.xy(2, 2));
  }

  /**
   * The widget fields are assigned only in initComponents, so they are null until the constructor
   * has run it.
   */
  private JPanel labelPanel;
  private AlignedTextPane label;
  private StyledComboBox selectWidget;
  private JPanel iconsPanel;
  private JPanel iconInfoPanel;
  private HelpLink helpLink;
}
