/*
 * Shows cases in a table whose header clicks cycle a sort on one column and whose rows can be
 * narrowed by one filter criterion. configureColumns sets widths, renderers and the header
 * listener from the model's ColumnSpec list. Each header click updates the sortKey field and calls
 * applySort, which puts a TableRowSorter on the table and passes the key to the shared header
 * renderer. Sorting and filtering share that one sorter: setFilter puts its RowFilter on it, while
 * setSortable(false), or a null filter on an unsorted table, removes it. restoreLayout reapplies
 * stored column widths and the stored sort key.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import com.beltavia.etax.desktop.tools.gui.CenteredCellRenderer;
import com.beltavia.etax.desktop.tools.gui.FirstColumnCellRenderer;
import com.beltavia.etax.desktop.tools.gui.GuiMetrics;
import com.beltavia.etax.desktop.tools.gui.LeftAlignedCellRenderer;
import com.beltavia.etax.desktop.tools.gui.RightAlignedCellRenderer;
import com.beltavia.etax.desktop.tools.gui.SortableHeaderRenderer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tabelle mit sortier- und filterbaren Spalten.
 */
class CaseTable extends JTable {
  private static final Logger log = LoggerFactory.getLogger(CaseTable.class.getName());

  /**
   * Sortierschlüssel, {@code null} wenn keine Sortierung vorgegeben ist.
   */
  private RowSorter.SortKey sortKey;

  public CaseTable(CaseTableModel model) {
    super(model);
  }

  @Override
  public int getRowHeight() {
    // Adds 4 pixels to the inherited height but never goes below 1.7 times GuiMetrics.baseSize,
    // truncated to int; with an inherited 16 and baseSize 14 the result is max(20, 23) = 23.
    return Math.max(
        super.getRowHeight() + 4,

        // Mindestens das 1.7-fache der Basisgrösse
        (int) (GuiMetrics.baseSize * 1.7));
  }

  /**
   * Spalten konfigurieren: Breite, Renderer und Sortierung per Klick auf den Tabellenkopf.
   */
  public void configureColumns() {
    // Expects a CaseTableModel and expects column i of the column model to match ColumnSpec i, so
    // call this before columns are reordered; call it once, as each call adds another header
    // listener.
    CaseTableModel model = (CaseTableModel) getModel();
    List<ColumnSpec> columns = model.getColumns();

    // One renderer instance serves every header, which lets applySort update the sort display of
    // all columns through column 0.
    SortableHeaderRenderer headerRenderer = new SortableHeaderRenderer();
    headerRenderer.setTextAlignment(SwingConstants.LEFT);
    headerRenderer.setBorder(BorderFactory.createCompoundBorder(
                                       headerRenderer.getBorder(),
                                       BorderFactory.createEmptyBorder(4, 2, 2, 2))
    );

    for (int i = 0; i < columns.size(); i++) {
      ColumnSpec cs = columns.get(i);
      TableColumn column = getColumnModel().getColumn(i);
      column.setPreferredWidth(cs.getWidth());
      column.setHeaderRenderer(headerRenderer);

      switch (cs.getAlignment()) {
        case LEFT:
          column.setCellRenderer(new LeftAlignedCellRenderer());
          break;

        case CENTER:
          column.setCellRenderer(new CenteredCellRenderer());
          break;

        case RIGHT:
          column.setCellRenderer(new RightAlignedCellRenderer());
          break;
      }
    }

    // Set after the loop, so the first column uses this renderer whatever alignment its ColumnSpec
    // gives.
    getColumnModel().getColumn(0).setCellRenderer(new FirstColumnCellRenderer());

    // Resizing a column takes width from, or gives it to, only its right neighbour; the other
    // columns keep their widths.
    setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);

    // Liste für die Sortierung an/ abwählen
    JTableHeader header = getTableHeader();
    header.addMouseListener(new HeaderClickListener());
  }

  /**
   * Tabelle sortierbar machen oder nicht. Ist sie nicht sortierbar, wird
   * der Sorter entfernt. Ist sie sortierbar, wird die aktuelle Sortierung angewendet.
   *
   * @param sortable {@code true}, wenn sortierbar.
   */
  public void setSortable(boolean sortable) {
    // Enabling reapplies the current sortKey, so a sort chosen earlier comes back; disabling drops
    // the sorter and with it any row filter set by setFilter.
    if (sortable) {
      applySort();
    } else
      setRowSorter(null);
  }

  /**
   * Klick auf Tabellenkopf behandeln.
   */
  private class HeaderClickListener extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent e) {
      // Only a single left click counts, so the second click of a double click does not advance
      // the sort again.
      if (e.getButton() == MouseEvent.BUTTON1 &&
          e.getClickCount() == 1) {
        // Linke Taste gedrückt
        //
        int col = columnAtPoint(e.getPoint());
        // Clicks on columns the model does not report as data columns leave the sort unchanged.
        if (((CaseTableModel) getModel()).isDataColumn(col)) {
          // Repeated clicks on the same column cycle through ascending, descending and unsorted; a
          // click on another column starts at ascending there.
          if (sortKey == null) {
            // Bisher nicht sortiert
            sortKey = new RowSorter.SortKey(col, SortOrder.ASCENDING);

          } else if (sortKey.getColumn() == col) {

            // Bisher nach dieser Spalte sortiert
            switch (sortKey.getSortOrder()) {
              case ASCENDING:
                // Von Auf- auf Absteigend wechseln
                sortKey = new RowSorter.SortKey(col, SortOrder.DESCENDING);
                break;

              default:
                // von Ab- auf Unsortiert wechseln
                sortKey = null;
                break;
            }

          } else
            // Sortierspalte wird geändert
            sortKey = new RowSorter.SortKey(col, SortOrder.ASCENDING);

          applySort();
        }
      }
    }
  }

  /**
   * Liefert den aktuellen Sortierschlüssel zurück. {@code null} bedeutet dass
   * unsortiert ist.
   *
   * @return {@code null}, wenn Tabelle unsortiert ist.
   */
  public RowSorter.SortKey getSortKey() {
    return sortKey;
  }

  /**
   * Reuses the table's sorter when there is one, so a row filter already set on it survives;
   * otherwise it creates a sorter over the model.
   */
  private void applySort() {
    // Sorter an die Tabelle hängen
    //
    TableRowSorter<TableModel> s = (TableRowSorter<TableModel>) getRowSorter();
    if (s == null) {
      s = new TableRowSorter<>(getModel());
    }

    setRowSorter(s);

    // A null key restores model order but keeps the sorter, and thus any filter, in place.
    if (sortKey == null)
      s.setSortKeys(null);
    else {
      s.setSortKeys(List.of(sortKey));

      // The ColumnSpec is looked up by the key's column index, so the date comparator goes only on
      // the column holding LAST_MODIFIED.
      ColumnSpec cs = ((CaseTableModel) getModel()).getColumns().get(sortKey.getColumn());

      boolean dateColumn = cs != null && cs.getColumn().equals(CaseColumn.LAST_MODIFIED);
      if (dateColumn) {
        // Values are parsed as dd.MM.yyyy HH:mm:ss, so 02.01.2021 sorts after 31.12.2020 even
        // though its text compares smaller.
        s.setComparator(
            sortKey.getColumn(),

            new Comparator<String>() {
              public int compareDates(String o1, String o2) {
                Date date1;
                Date date2;
                date1 = null;
                date2 = null;
                try {
                  date1 = DateUtils.parseDate(o1, "dd.MM.yyyy HH:mm:ss");
                } catch (ParseException ex) {
                  // nicht parsierbar
                  date1 = null;
                }
                try {
                  date2 = DateUtils.parseDate(o2, "dd.MM.yyyy HH:mm:ss");
                } catch (ParseException ex) {
                  // nicht parsierbar
                  date2 = null;
                }

                // Unparseable values compare equal to each other and sort after every parseable
                // date in ascending order.
                if (date1 == null && date2 == null)
                  // Beide Werte nicht parsierbar, deshalb gleich (gleich schlecht)
                  return 0;

                if (date1 == null && date2 != null)
                  // Datum 1 nicht parsierbar, Datum 2 schon. 1 kommt nach 2
                  return 1;

                if (date1 != null && date2 == null)
                  // Datum 1 parsierbar, Datum 2 nicht, 1 kommt vor 2.
                  return -1;

                if (date1 != null && date2 != null)
                  return date1.compareTo(date2);

                return StringUtils.compare(o1, o2);
              }

              @Override
              public int compare(String o1, String o2) {
                return compareDates(o1, o2);
              }
            }
        );
      }
    }

    s.sort();

    // Column 0's header renderer is the instance configureColumns shares across all columns, so
    // this one call shows the new sort state on every header.
    TableCellRenderer r = getColumnModel().getColumn(0).getHeaderRenderer();
    if (r instanceof SortableHeaderRenderer) {
      ((SortableHeaderRenderer) r).setSortKey(sortKey);
    }
  }

  /**
   * Letzten Table-Zustand wiederherstellen.
   *
   * @param state Tabellenzustand.
   */
  public void restoreLayout(TableState state) {
    // Widths and the sort key are restored only when the state carries a sort key; otherwise the
    // table keeps its current layout.
    if (state.getSortKey() != null) {
      // Spaltenbreiten setzen
      List<ColumnSpec> columns = ((CaseTableModel) getModel()).getColumns();
      TableColumnModel columnModel = getColumnModel();

      for (int col = 0; col < columns.size(); col++) {
        CaseColumn caseColumn = columns.get(col).getColumn();
        if (caseColumn != null) {

          // Widths are stored per CaseColumn rather than per index, so each lands on its own
          // column; columns with no stored width keep their current width.
          Integer colWidth = state.getColumnWidths().get(caseColumn);
          if (colWidth != null) {
            columnModel.getColumn(col).setPreferredWidth(colWidth);
          }
        }
      }

      // Sortierung setzen
      sortKey = state.getSortKey();
      applySort();
    }
  }

  /**
   * A null filter, or one whose column the model cannot find, clears filtering; when there is no
   * sorter, the table then also stays unsorted.
   */
  public void setFilter(FilterCriterion filter) {
    RowFilter<TableModel, Integer> f = createFilter(filter);

    TableRowSorter<TableModel> sorter = (TableRowSorter<TableModel>) getRowSorter();
    // An existing sorter keeps its sort keys and only swaps its row filter.
    if (sorter != null) {
      sorter.setRowFilter(f);
    } else {
      // Wird momentan nicht (mehr) sortiert
      if (f != null) {
        // With no sorter yet, one is created just for filtering, so rows are filtered but stay
        // unsorted until a header is clicked.
        sorter = new TableRowSorter<>(getModel());
        sorter.setRowFilter(f);

        setRowSorter(sorter);
        sorter.sort();
      } else
        setRowSorter(null);
    }
  }

  private RowFilter<TableModel, Integer> createFilter(FilterCriterion filter) {
    // Filter erzeugen
    if (filter != null &&
        getModel() != null) {

      // PERSON_ID and TAX_YEAR compare as integers, LAST_MODIFIED as dates, and every other column
      // as text.
      switch (filter.getColumn()) {
        case PERSON_ID:
        case TAX_YEAR:
          // Wert ist eine Zahl
          return createNumberFilter(filter);

        case LAST_MODIFIED:
          // Wert ist ein Datum
          return createDateFilter(filter);

        default:
          return createTextFilter(filter);
      }
    }
    return null;
  }

  /**
   * Range operators compare only the cell's prefix of the filter text's length: for cell Meier and
   * filter Me the prefix is Me, so LESS_OR_EQUAL and GREATER_OR_EQUAL match while LESS_THAN does
   * not.
   */
  private RowFilter<TableModel, Integer> createTextFilter(FilterCriterion filter) {
    if (filter != null &&
        getModel() != null) {

      // Spaltenindex ermitteln, nach dem gefiltert werden soll.
      int columnIndex = ((CaseTableModel) getModel()).findColumnIndex(filter.getColumn());
      final String filterText = filter.getText();

      if (columnIndex != -1) {
        return new RowFilter<TableModel, Integer>() {
          @Override
          public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
            int row = entry.getIdentifier();
            // A null cell becomes the text null through String.valueOf and is compared as such.
            String cellText = String.valueOf(entry.getModel().getValueAt(row, columnIndex));
            String partialCellText = filterText != null ? StringUtils.substring(cellText, 0, filterText.length()) : cellText;

            switch (filter.getOperator()) {
              case EQUAL:         return StringUtils.compare(cellText, filterText) == 0;
              case NOT_EQUAL:     return StringUtils.compare(cellText, filterText) != 0;
              case LESS_THAN:     return StringUtils.compare(partialCellText, filterText) < 0;
              case LESS_OR_EQUAL: return StringUtils.compare(partialCellText, filterText) <= 0;
              case GREATER_THAN:  return StringUtils.compare(partialCellText, filterText) > 0;
              case GREATER_OR_EQUAL: return StringUtils.compare(partialCellText, filterText) >= 0;
              case CONTAINS:
                // With a blank filter text, CONTAINS excludes every row.
                if (StringUtils.isNotBlank(filterText))
                  return StringUtils.contains(cellText, filterText) == true;

                return false;
            }

            // Operators not handled in the switch let every row through; the number and date
            // filters do the same.
            return true;
          }
        };
      }
    }
    return null;

  }

  private RowFilter<TableModel, Integer> createNumberFilter(FilterCriterion filter) {
    if (filter != null &&
        getModel() != null) {

      // Spaltenindex ermitteln, nach dem gefiltert werden soll.
      int columnIndex = ((CaseTableModel) getModel()).findColumnIndex(filter.getColumn());
      // NumberUtils.toInt gives 0 for text that is not an integer, so non-numeric filter text
      // filters against 0 and non-numeric or empty cells count as 0; for example, GREATER_THAN
      // 2000 drops them.
      final int filterNumber = NumberUtils.toInt(filter.getText());

      if (columnIndex != -1) {
        return new RowFilter<TableModel, Integer>() {
          @Override
          public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
            int row = entry.getIdentifier();
            String cellText = String.valueOf(entry.getModel().getValueAt(row, columnIndex));
            int cellValue = NumberUtils.toInt(cellText);

            switch (filter.getOperator()) {
              case EQUAL:          return cellValue == filterNumber;
              case NOT_EQUAL:      return cellValue != filterNumber;
              case LESS_THAN:      return cellValue < filterNumber;
              case LESS_OR_EQUAL:  return cellValue <= filterNumber;
              case GREATER_THAN:   return cellValue > filterNumber;
              case GREATER_OR_EQUAL: return cellValue >= filterNumber;
              // Matches digits inside the number's decimal text: cell 2021 contains filter 02.
              case CONTAINS:       return StringUtils.contains(String.valueOf(cellValue), String.valueOf(filterNumber));
            }

            return true;
          }
        };
      }
    }
    return null;

  }

  private RowFilter<TableModel, Integer> createDateFilter(FilterCriterion filter) {
    if (filter != null &&
        getModel() != null) {

      final CaseTableModel model = (CaseTableModel) getModel();
      // Spaltenindex ermitteln, nach dem gefiltert werden soll.
      int columnIndex = model.findColumnIndex(filter.getColumn());
      Date filterDate = null;

      // Versuche die wichtigsten Formatierungen
      // A date text is expected.
      try {
        // Patterns are tried from most to least precise, so a bare date such as 05.03.2021 parses
        // to midnight; text that matches none leaves filterDate null.
        filterDate = DateUtils.parseDate(
            filter.getText(),
            "dd.MM.yyyy HH:mm:ss",
            "dd.MM.yyyy HH:mm",
            "dd.MM.yyyy HH",
            "dd.MM.yyyy"
        );
      } catch (ParseException e) {
        filterDate = null;
      }

      final Date fd = filterDate;

      if (columnIndex != -1) {
        return new RowFilter<TableModel, Integer>() {
          @Override
          public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
            int row = entry.getIdentifier();
            // Unlike the other filters, this one reads the raw Date from the model row instead of
            // the cell value.
            Date cellValue = (Date) model.getRow(row).getValue(filter.getColumn());

            switch (filter.getOperator()) {
              // With no usable filter date, EQUAL matches rows without a date and NOT_EQUAL
              // matches rows with one, while the range operators and CONTAINS match nothing.
              case EQUAL:          return fd == null && cellValue == null ||
                                          fd != null && cellValue != null && cellValue.compareTo(fd) == 0;
              case NOT_EQUAL:      return fd == null && cellValue != null ||
                                          fd != null && cellValue == null ||
                                          fd != null && cellValue != null && cellValue.compareTo(fd) != 0;
              case LESS_THAN:      return fd != null && cellValue != null && cellValue.compareTo(fd) < 0;
              case LESS_OR_EQUAL:  return fd != null && cellValue != null && cellValue.compareTo(fd) <= 0;
              case GREATER_THAN:   return fd != null && cellValue != null && cellValue.compareTo(fd) > 0;
              case GREATER_OR_EQUAL: return fd != null && cellValue != null && cellValue.compareTo(fd) >= 0;
              // Compares only the calendar day, so filter 05.03.2021 matches 05.03.2021 14:30,
              // which EQUAL, needing the exact instant, would not.
              case CONTAINS:       return fd != null && cellValue != null && DateUtils.isSameDay(cellValue, fd);
            }

            return true;
          }
        };
      }
    }
    return null;
  }
}
