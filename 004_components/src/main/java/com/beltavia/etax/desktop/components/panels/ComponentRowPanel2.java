/*
 * Lays out one row of span-carrying components side by side in a twelve-column grid, inside nested
 * transparent panels with a thin grey line along the bottom. Callers pass the row's cells to
 * setRows, which clears the previous cells and places each one by its span. getComponentList then
 * returns those cells in the order they were added. The collapsible state is only stored and
 * handed back, and asComponent returns the panel itself.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.taxcloud.model.AttachmentMode;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentRowPanel2 extends JPanel implements ComponentListHolder, RowContainer {

  private static final Logger logger = LoggerFactory.getLogger(ComponentRowPanel2.class.getName());
  /**
   * Holds whatever state was last set; nothing in this class reads it for layout.
   */
  private AttachmentMode.CollapsibleState kind;

  public ComponentRowPanel2() {
    initComponents();
    initHook();
  }

  @Override
  public AttachmentMode.CollapsibleState getState() {
    return kind;
  }

  @Override
  public void setState(AttachmentMode.CollapsibleState state) {
    this.kind = state;
  }

  private void initHook() {

  }

  @Override
  public JComponent asComponent() {
    return this;
  }

  @Override
  public void setRows(List<SpanProvider> rows) {
    // Clearing first makes each call replace the row instead of appending to it, and an empty list
    // leaves the row empty.
    contentPanel.removeAll();
    int column = 1;

    CellConstraints cc = new CellConstraints();
    // a span of n grid columns also covers the n - 1 gap columns between them;
    // the gap column after each row is skipped
    for (SpanProvider row : rows) {
      int span = row.getSpan();
      // For spans 4 and 8, the first cell gets len 7 and covers columns 1 to 7, and column moves
      // to 9. The second gets len 15 and covers columns 9 to 23, the last column, so spans adding
      // up to 12 fill the grid exactly.
      int len = span + (span-1);
      // Each row must also be a JComponent, or this cast throws ClassCastException.
      contentPanel.add((JComponent)row, cc.xyw(column, 1, len));
      column +=len;
      column++;
    }

    // Asks Swing to lay the panel out again, since its children changed after it may already have
    // been shown.
    contentPanel.revalidate();
  }

  @Override
  public List<Component> getComponentList() {
    List<Component> list = new ArrayList<>();
    Component[] components = contentPanel.getComponents();
    for (Component component : components) {
      list.add(component);
    }
    return list;
  }

  private void initComponents() {
    viewPanel = new JPanel();
    rowPanel = new JPanel();
    componentPanel = new JPanel();
    contentPanel = new JPanel();
    CellConstraints cc = new CellConstraints();

    //======== this ========
    setBackground(Color.white);
    setName("this");
    setLayout(new FormLayout(
        "1dlu:grow",
        "default"));

    //======== viewPanel ========
    {
      viewPanel.setOpaque(false);
      viewPanel.setName("panelView");
      viewPanel.setLayout(new FormLayout(
          "1dlu:grow",
          "default"));

      //======== rowPanel ========
      {
        rowPanel.setBorder(null);
        rowPanel.setBackground(new Color(255, 204, 204));
        rowPanel.setOpaque(false);
        rowPanel.setName("panelRow");
        rowPanel.setLayout(new FormLayout(
            "1dlu:grow",
            "fill:pref"));

        //======== componentPanel ========
        {
          componentPanel.setOpaque(false);
          componentPanel.setBorder(new MatteBorder(0, 0, 1, 0, new Color(218, 218, 218)));
          componentPanel.setName("panelComponent");
          componentPanel.setLayout(new FormLayout(
              "4dlu, 1dlu:grow, 4dlu",
              "default"));

          //======== contentPanel ========
          {
            contentPanel.setOpaque(false);
            contentPanel.setName("panelContent");
            // Twelve growing columns with a related gap after each of the first eleven give 23
            // columns in all, the count that the arithmetic in setRows relies on.
            contentPanel.setLayout(new FormLayout(
                "11*(1dlu:grow, $rgap), 1dlu:grow",
                "fill:default"));
          }
          componentPanel.add(contentPanel, cc.xy(2, 1));
        }
        rowPanel.add(componentPanel, cc.xy(1, 1));
      }
      viewPanel.add(rowPanel, cc.xy(1, 1));
    }
    add(viewPanel, cc.xy(1, 1));
  }

  private JPanel viewPanel;
  private JPanel rowPanel;
  private JPanel componentPanel;
  private JPanel contentPanel;
}
