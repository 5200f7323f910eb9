/*
 * Shows the case manager window: a menu bar, a table of declaration rows with a leading mark
 * column, selection buttons with two counters, a working-folder label and an optional toolbar with
 * a filter panel. The frame owns the declarations list and shares it with CaseTableModel; changes
 * to the list are followed by the matching model event, many of them deferred to the event queue.
 * Actions come from outside through the setters and are attached to menu items, and the toolbar
 * later copies them from those items, so the setters must run before showToolBar. Selection
 * changes enable edit, delete and copy for exactly one selected row, and model changes recount
 * visible and marked rows to enable backup, export and extend deadline.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.api.manager.ManagerRequestCallback;
import com.beltavia.etax.desktop.api.resources.MessageSource2;
import com.beltavia.etax.desktop.tools.swing.ActionButton;
import com.beltavia.etax.desktop.tools.swing.ActionToolBar;
import com.beltavia.etax.desktop.tools.swing.TableSupport;
import com.beltavia.etax.desktop.tools.swing.TextLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main frame of the Case Manager. Shows the declarations as a table of
 * {@link CaseRow} rows with the columns configured in {@link CaseColumn} /
 * {@link CaseTableModel}.
 */
class CaseManagerFrame extends JFrame {
	private static final Logger logger = LoggerFactory
			.getLogger(CaseManagerFrame.class.getName());

	private MessageSource2 messages;

	/**
	 * Stored by setWorkingFolder and not read elsewhere in this class.
	 */
	private Path workingFolder;
	/**
	 * Starts false, so the selection listener ignores every event until
	 * setSelectionListening(true) is called, typically once the edit, delete and copy actions have
	 * been set.
	 */
	private boolean selectionListening;

	private Action editAction;
	private Action deleteAction;
	private Action copyAction;
	private Action backupAction;
	private Action exportAction;
	private Action extendDeadlineAction;

	/**
	 * Handed to the CaseTableModel constructor, so the model reads this same list; model indices
	 * used throughout this class are indices into it.
	 */
	private final List<CaseRow> declarations = new ArrayList<>();
	private CaseTableModel tableModel;
	private CaseTable table;
	/** Context handed to the filter panel of the tool bar. */
	private ManagerRequestCallback context;

	/** The tax year compared against the selected declaration. */
	private String taxYear;
	private String statusFilter;

	/**
	 * initComponents must run first because initTable sets texts on the labels, buttons and menus
	 * it creates.
	 */
	public CaseManagerFrame(MessageSource2 messages, ManagerRequestCallback context) {
		this.messages = messages;
		this.context = context;
		initComponents();
		initTable();
	}

	/**
	 * The last index is taken before clearing, since afterwards the size is 0; with 5 rows the
	 * event covers 0..4, and with an empty list or no model yet no event is fired.
	 */
	public void clear() {
		int last = declarations.size() - 1;
		this.declarations.clear();
		if (this.tableModel != null && last >= 0) {
			this.tableModel.fireTableRowsDeleted(0, last);
		}
	}

	/**
	 * The new row's index is the old size, e.g. with 3 rows the insert event covers index 3 only.
	 */
	public void addDeclaration(CaseRow declaration) {
		int n = this.declarations.size();
		this.declarations.add(declaration);
		this.tableModel.fireTableRowsInserted(n, n);
	}

	public void setWorkingFolder(Path workingFolder) {
		this.workingFolder = workingFolder;
		// The path is normalized before display, so a path like a/./b is shown as a/b.
		this.workingFolderLabel.setText(this.messages.getMessage(
				"CaseManager.WorkingFolder.text",
				new Object[] { workingFolder.normalize().toString() }));
	}

	/**
	 * Create the case table and wire it with the frame content, resizing
	 * behavior, action listeners and the double click.
	 */
	private void initTable() {
		// Replaces the bracketed placeholder texts set in initComponents; the marked button stays
		// disabled until the selection listener sees at least one selected row.
		refreshTexts();
		this.selectedCountLabel.setText(null);
		this.countLabel.setText(null);
		this.selectTitleLabel.setText(this.messages.getMessage(
				"CaseManager.SelectTitle.text", null));
		this.selectAllButton.setText(this.messages.getMessage(
				"CaseManager.SelectAllDeclarations.text", null));
		this.deselectAllButton.setText(this.messages.getMessage(
				"CaseManager.DeselectAllDeclarations.text", null));
		this.markedButton.setText(this.messages.getMessage(
				"CaseManager.SelectMarkedDeclarations.text", null));
		this.markedButton.setEnabled(false);
		this.selectAllButton.setFocusable(false);
		this.deselectAllButton.setFocusable(false);
		this.markedButton.setFocusable(false);
		// The model must exist before the table, and the table before the listeners and the resize
		// hook below.
		this.tableModel = new CaseTableModel(createColumns(), this.declarations);
		this.table = new CaseTable(this.tableModel);
		installResizeListener(this.table);

		this.table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent ev) {
						// Skips intermediate drag events, events while listening is off, and
						// events without a first index.
						if (ev.getValueIsAdjusting()
								|| !selectionListening
								|| ev.getFirstIndex() == -1) {
							return;
						}
						// Exactly one selected row enables edit, delete and copy; any selection of
						// one or more enables the marked button. The update runs later on the
						// event queue and any failure, such as an action not yet set, is only
						// logged.
						final boolean x = table.getSelectedRowCount() == 1;
						EventQueue.invokeLater(() -> {
							try {
								editAction.setEnabled(x);
								deleteAction.setEnabled(x);
								copyAction.setEnabled(x);
								markedButton.setEnabled(table
										.getSelectedRowCount() > 0);
							} catch (Throwable t) {
								CaseManagerFrame.logger.warn("unexpected", t);
							}
						});
					}
				});

		this.tableModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent ev) {
				onTableChanged(ev);
			}
		});
		this.table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent ev) {
				// A left double click runs the edit item rather than the action directly, so it
				// goes through the menu item and its current enabled state.
				if (ev.getButton() == MouseEvent.BUTTON1) {
					if (ev.getClickCount() == 2) {
						CaseManagerFrame.this.editItem.doClick();
					}
				}
			}
		});

		this.tableArea.add(createTablePanel(this.table), BorderLayout.CENTER);

		// The mark action is created here rather than injected, because it works on this frame's
		// rows and model.
		this.markItem.setAction(createMarkAction());
	}

	/**
	 * Compares the first selected row's TAX_YEAR with taxYear ignoring case; with no selection it
	 * returns false, and StringUtils treats two nulls as equal.
	 */
	protected boolean isTaxYearSelected() {
		CaseRow d = getSelectedDeclaration();
		if (d != null) {
			Object v = d.getValue(CaseColumn.TAX_YEAR);
			return StringUtils.equalsIgnoreCase(this.taxYear, (String) v);
		}
		return false;
	}

	/**
	 * Walks view rows, so rows hidden by the filter are not counted, and reads model column 0,
	 * which holds the mark flag as a Boolean.
	 */
	private int countMarked() {
		int count = 0;
		for (int i = 0; i < this.table.getRowCount(); i++) {
			int modelIndex = this.table.convertRowIndexToModel(i);
			if (Boolean.TRUE.equals(this.tableModel.getValueAt(modelIndex, 0))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Counts are taken now, on the calling thread, and shown later; the label named
	 * selectedCountLabel receives the total visible count and countLabel the marked count. Backup,
	 * export and extend deadline need at least one marked visible row.
	 */
	protected void onTableChanged(TableModelEvent ev) {
		final int totalCount = this.table.getRowCount();
		final int markedCount = countMarked();
		EventQueue.invokeLater(() -> {
			selectedCountLabel.setText(messages.getMessage(
					"CaseManager.CountDeclarations.text",
					new Object[] { totalCount }));
			countLabel.setText(messages.getMessage(
					"CaseManager.CountSelectedDeclarations.text",
					new Object[] { markedCount }));
			backupAction.setEnabled(markedCount > 0 ? true : false);
			exportAction.setEnabled(markedCount > 0 ? true : false);
			extendDeadlineAction.setEnabled(markedCount > 0 ? true : false);

		});
	}

	/**
	 * Only sorting is switched here; row selection itself is left unchanged.
	 */
	public void setSelectionEnabled(boolean enabled) {
		this.table.setSortable(enabled);
	}

	/**
	 * Eight specs in display order; the first has no CaseColumn and no title and is the 25-wide
	 * mark column. Only LAST_MODIFIED gets the shared date-time formatter.
	 */
	private List<ColumnSpec> createColumns() {
		List<ColumnSpec> result = new ArrayList<>();
		SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
				"dd.MM.yyyy HH:mm:ss");
		result.add(new ColumnSpec(null, 25, null, null));
		result.add(new ColumnSpec(CaseColumn.TAX_YEAR, 50, this.messages
				.getMessage("CaseManager.Table.Year.text", null), null));
		result.add(new ColumnSpec(CaseColumn.PERSON_NAME, 200, this.messages
				.getMessage("CaseManager.Table.Person.text", null)));
		result.add(new ColumnSpec(CaseColumn.LAST_MODIFIED, 110, this.messages
				.getMessage("CaseManager.Table.LastCahnged.text", null),
				dateTimeFormat));
		result.add(new ColumnSpec(
				CaseColumn.FILE_NAME,
				300,
				this.messages.getMessage("CaseManager.Table.FileName.text",
						null)));
		result.add(new ColumnSpec(CaseColumn.PERSON_ID, 60, this.messages
				.getMessage("CaseManager.Table.PersonId.text", null)));
		result.add(new ColumnSpec(CaseColumn.TAX_MUNICIPALITY, 90,
				this.messages.getMessage("CaseManager.Table.Municipality.text",
						null)));
		result.add(new ColumnSpec(CaseColumn.STATUS, 110, this.messages
				.getMessage("CaseManager.Table.Status.text", null)));
		return result;
	}

	private JComponent createTablePanel(CaseTable table) {
		// Columns are configured before the table is wrapped in its decorated scroll pane.
		table.configureColumns();
		JComponent scrollPane = (JComponent) TableSupport.decorate(table,
				TableSupport.createScrollPane(table, 20));
		scrollPane = wrapInPanel(scrollPane);
		return scrollPane;
	}

	private JComponent wrapInPanel(JComponent component) {
		JPanel result = new JPanel(new BorderLayout());
		result.setOpaque(false);
		// Adds a 2-pixel empty gap above the transparent wrapper.
		result.setBorder(new EmptyBorder(2, 0, 0, 0));
		result.add(component, BorderLayout.CENTER);
		return result;
	}

	private void installResizeListener(final JTable table) {
		table.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent ev) {
				fitColumns(table);
			}
		});
	}

	/**
	 * Distribute the visible width over all columns. All columns but the last
	 * keep their preferred width, the last one takes the rest.
	 */
	private static void fitColumns(JTable table) {
		// A table that is not yet laid out has width 0 and is left alone.
		int tableWidth = table.getWidth();
		if (tableWidth <= 0) {
			return;
		}
		int totalPreferredWidth = 0;
		for (int i = 0; i < (table.getColumnCount() - 1); i++) {
			TableColumn tableColumn = table.getColumnModel().getColumn(i);
			int prefWidth = tableColumn.getPreferredWidth();
			totalPreferredWidth += prefWidth;
			tableColumn.setWidth(prefWidth);
		}
		// Example: at 1000 pixels wide with first-column preferred widths summing to 835, the last
		// column gets a preferred width of 165; if the others already fill or exceed the width,
		// the last column keeps its previous width.
		int extraWidth = tableWidth - totalPreferredWidth;
		if (extraWidth > 0) {
			TableColumn tableColumn = table.getColumnModel().getColumn(
					table.getColumnCount() - 1);
			tableColumn.setPreferredWidth(extraWidth);
		}
	}

	private void refreshTexts() {
		this.setTitle(this.messages.getMessage("CaseManager.Title.text", null));
		this.fileMenu.setText(this.messages.getMessage(
				"CaseManager.MenuFile.text", null));
		this.editMenu.setText(this.messages.getMessage(
				"CaseManager.MenuEdit.text", null));
		this.helpMenu.setText(this.messages.getMessage(
				"CaseManager.MenuHelp.text", null));
	}

	/**
	 * The menu icon comes from the action's ICON_MENU value; no disabling is done here, unlike
	 * edit, delete and copy.
	 */
	public void setNewAction(Action action) {
		this.newItem.setAction(action);
		this.newItem.setIcon((Icon) action.getValue("ICON_MENU"));
	}

	public void setEditAction(Action action) {
		this.editAction = action;
		this.editItem.setAction(this.editAction);
		this.editItem.setIcon((Icon) this.editAction.getValue("ICON_MENU"));
		// Starts disabled; the selection listener enables it when exactly one row is selected.
		// Delete and copy below follow the same rule.
		this.editAction.setEnabled(false);
	}

	public void setDeleteAction(Action action) {
		this.deleteAction = action;
		this.deleteItem.setAction(this.deleteAction);
		this.deleteItem.setIcon((Icon) this.deleteAction.getValue("ICON_MENU"));
		this.deleteAction.setEnabled(false);
	}

	public void setCopyAction(Action action) {
		this.copyAction = action;
		this.copyItem.setAction(this.copyAction);
		this.copyItem.setIcon((Icon) this.copyAction.getValue("ICON_MENU"));
		this.copyAction.setEnabled(false);
	}

	public void setRefreshAction(Action action) {
		this.refreshItem.setAction(action);
		this.refreshItem.setIcon((Icon) action.getValue("ICON_MENU"));
	}

	/**
	 * Not disabled here; onTableChanged sets its state from the marked count.
	 */
	public void setExtendDeadlineAction(Action action) {
		this.extendDeadlineAction = action;
		this.extendDeadlineItem.setAction(this.extendDeadlineAction);
		this.extendDeadlineItem.setIcon((Icon) this.extendDeadlineAction.getValue("ICON_MENU"));
	}

	/**
	 * Export and backup get no menu icon; their enabled state comes from onTableChanged.
	 */
	public void setExportAction(Action action) {
		this.exportAction = action;
		this.exportItem.setAction(this.exportAction);
	}

	public void setBackupAction(Action action) {
		this.backupAction = action;
		this.backupItem.setAction(this.backupAction);
	}

	public void setRepresentativeAction(Action action) {
		this.representativeItem.setAction(action);
	}

	public void setInstructionsAction(Action action) {
		this.instructionsItem.setAction(action);
	}

	public void setAboutAction(Action action) {
		this.aboutItem.setAction(action);
	}

	private Action createMarkAction() {
		final AbstractAction result = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				try {
					// If any selected row is already marked, all selected rows are unmarked;
					// otherwise all are marked. For example selected rows A marked and B unmarked
					// both end up unmarked.
					boolean t = true;
					for (int index : CaseManagerFrame.this.table
							.getSelectedRows()) {
						index = CaseManagerFrame.this.table
								.convertRowIndexToModel(index);
						CaseRow declaration = CaseManagerFrame.this.declarations
								.get(index);
						if (declaration.isSelected()) {
							t = false;
							break;
						}
					}
					// View indices are converted to model indices before reading the list, since
					// sorting or filtering can reorder rows.
					for (int index : CaseManagerFrame.this.table
							.getSelectedRows()) {
						index = CaseManagerFrame.this.table
								.convertRowIndexToModel(index);
						CaseRow declaration = CaseManagerFrame.this.declarations
								.get(index);
						declaration.setSelected(t);
						final int ind = index;
						// Each mark-column repaint is queued separately after the flag has been
						// changed.
						EventQueue
								.invokeLater(() -> {
									CaseManagerFrame.this.tableModel
											.fireTableCellUpdated(ind, 0);
								});
					}
				} catch (Exception e) {
					logger.warn("unexpected", e);
				}
			}
		};
		// Text and other action properties come from the message source under this key.
		this.messages.configureAction(result, "caseManager.edit.mark");
		return result;
	}

	public String getSelectedFileName() {
		// Uses the first selected row's model index and returns its FILE_NAME, or null when the
		// index is -1.
		int index = this.table.convertRowIndexToModel(this.table
				.getSelectedRow());
		if (index != -1) {
			CaseRow declaration = this.declarations.get(index);
			return (String) declaration.getValue(CaseColumn.FILE_NAME);
		}
		return null;
	}

	/**
	 * Returns the first selected row, or null when nothing is selected or the row has no model
	 * index.
	 */
	public CaseRow getSelectedDeclaration() {
		int index = this.table.getSelectedRow();
		if (index != -1) {
			index = this.table.convertRowIndexToModel(index);
			if (index != -1) {
				return this.declarations.get(index);
			}
		}
		return null;
	}

	/**
	 * Unlike countMarked, this includes marked rows hidden by the filter, in model order.
	 */
	public List<CaseRow> getMarkedDeclarations() {
		return this.declarations.stream().filter(d -> d.isSelected())
				.collect(Collectors.toList());
	}

	/**
	 * Skips the mark column, so with the specs from createColumns it returns seven titles.
	 */
	public String[] getColumnNames() {
		List<String> result = new ArrayList<>();
		for (ColumnSpec s : this.tableModel.getColumns()) {
			if (s.getColumn() != null) {
				result.add(s.getTitle());
			}
		}
		return result.toArray(new String[0]);
	}

	/**
	 * Deferred so focus is requested after pending layout and events.
	 */
	public void focusTable() {
		EventQueue.invokeLater(() -> {
			this.table.requestFocusInWindow();
		});
	}

	public void setSelectionListening(boolean selectionListening) {
		this.selectionListening = selectionListening;
	}

	/**
	 * Marks only rows visible through the current filter; hidden rows keep their mark.
	 */
	private void selectAll(ActionEvent e) {
		EventQueue.invokeLater(() -> {
			for (int i = 0; i < this.table.getRowCount(); i++) {
				int modelIndex = this.table.convertRowIndexToModel(i);
				CaseRow declaration = this.declarations.get(modelIndex);
				declaration.setSelected(true);
				this.tableModel.fireTableCellUpdated(modelIndex, 0);
			}
		});
	}

	/**
	 * Clears the mark on every model row, hidden ones included, then marks exactly the rows
	 * highlighted in the table.
	 */
	private void selectMarkedOnly(ActionEvent e) {
		EventQueue.invokeLater(() -> {
			for (int i = 0; i < this.declarations.size(); i++) {
				CaseRow declaration = this.declarations.get(i);
				declaration.setSelected(false);
				this.tableModel.fireTableCellUpdated(i, 0);
			}
			for (int i : this.table.getSelectedRows()) {
				i = this.table.convertRowIndexToModel(i);
				CaseRow declaration = this.declarations.get(i);
				declaration.setSelected(true);
				this.tableModel.fireTableCellUpdated(i, 0);
			}
		});
	}

	/**
	 * Unmarks only visible rows, mirroring selectAll.
	 */
	private void deselectAll(ActionEvent e) {
		EventQueue.invokeLater(() -> {
			for (int i = 0; i < this.table.getRowCount(); i++) {
				int modelIndex = this.table.convertRowIndexToModel(i);
				CaseRow declaration = this.declarations.get(modelIndex);
				declaration.setSelected(false);
				this.tableModel.fireTableCellUpdated(modelIndex, 0);
			}
		});
	}

	public void setCloseAction(Action action) {
		this.closeItem.setAction(action);
		// The passed action is reconfigured by the message source, so texts set by the caller may
		// be replaced.
		this.messages.configureAction(action, "caseManager.file.exit");
	}

	/**
	 * Only the first row whose DECLARATION_ID matches ignoring case is removed; the list changes
	 * immediately while the delete event is queued.
	 */
	public void removeDeclaration(String id) {
		for (int i = 0; i < this.declarations.size(); i++) {
			CaseRow declaration = this.declarations.get(i);
			if (((String) declaration.getValue(CaseColumn.DECLARATION_ID))
					.equalsIgnoreCase(id)) {
				this.declarations.remove(i);
				final int index = i;
				EventQueue.invokeLater(() -> {
					CaseManagerFrame.this.tableModel.fireTableRowsDeleted(
							index, index);
				});
				break;
			}
		}
	}

	/**
	 * Finds the first case-insensitive id match and selects and scrolls to its view row; if the
	 * filter hides it, the view index is -1 and nothing is selected.
	 */
	public void select(String id) {
		for (int i = 0; i < this.declarations.size(); i++) {
			CaseRow declaration = this.declarations.get(i);
			if (((String) declaration.getValue(CaseColumn.DECLARATION_ID))
					.equalsIgnoreCase(id)) {
				int row = this.table.convertRowIndexToView(i);
				if (row != -1) {
					this.table.setRowSelectionInterval(row, row);
					this.table.scrollRectToVisible(this.table.getCellRect(row, 0, true));
				}
				break;
			}
		}
	}

	/**
	 * Records, for each spec with a CaseColumn, the width of the table column at the same
	 * position, keyed by that column; the mark column is skipped. The current sort key is stored
	 * too.
	 */
	public TableState captureTableLayout() {
		TableState result = new TableState();
		List<ColumnSpec> columns = this.tableModel.getColumns();
		TableColumnModel model = this.table.getColumnModel();
		for (int i = 0; i < columns.size(); i++) {
			CaseColumn column = columns.get(i).getColumn();
			if (column != null) {
				TableColumn tc = model.getColumn(i);
				result.getColumnWidths().put(column, tc.getWidth());
			}
		}
		result.setSortKey(this.table.getSortKey());
		return result;
	}

	public void restoreTableLayout(TableState state) {
		// Applied later on the event queue so it runs after pending table updates.
		EventQueue.invokeLater(() -> {
			this.table.restoreLayout(state);
		});
	}

	public void showToolBar() {
		try {
			// The toolbar goes above the content; any failure while building it is logged and no
			// toolbar is added.
			this.mainPanel.add(createToolBar(), BorderLayout.NORTH);
		} catch (Exception e) {
			logger.warn("unexpected", e);
		}
	}

	private JToolBar createToolBar() throws Exception {
		// Buttons take the actions currently on the menu items, in the order new, edit, copy,
		// delete, extend deadline, refresh, followed by the filter panel.
		ActionToolBar toolBar = new ActionToolBar("ToolBar");
		toolBar.add(ActionToolBar.createButton(this.newItem.getAction()));
		toolBar.add(ActionToolBar.createButton(this.editItem.getAction()));
		toolBar.addSeparator();
		toolBar.add(ActionToolBar.createButton(this.copyItem.getAction()));
		toolBar.add(ActionToolBar.createButton(this.deleteItem.getAction()));
		toolBar.addSeparator();
		toolBar.add(ActionToolBar.createButton(this.extendDeadlineItem.getAction()));
		toolBar.addSeparator();
		toolBar.add(ActionToolBar.createButton(this.refreshItem.getAction()));
		toolBar.addSeparator();
		toolBar.add(createSummary());
		return toolBar;
	}

	private Component createSummary() {
		// The filter panel gets the callback context and the same column specs as the table.
		FilterPanel summary = new FilterPanel(this.context);
		summary.populate(this.messages, this.tableModel.getColumns());
		return summary;
	}

	public void setFilter(FilterCriterion criterion) {
		// Ignored until initTable has created the table.
		if (this.table != null) {
			this.table.setFilter(criterion);
		}
	}

	/** Getter for the tax year. */
	public String getTaxYear() {
		return this.taxYear;
	}

	/** Setter for the tax year. */
	public void setTaxYear(String taxYear) {
		this.taxYear = taxYear;
	}

	/**
	 * Only stored and returned here; this class does not apply it to the table.
	 */
	public String getStatusFilter() {
		return this.statusFilter;
	}

	public void setStatusFilter(String statusFilter) {
		this.statusFilter = statusFilter;
	}

	/**
	 * Builds menus, panels and labels with bracketed placeholder texts that refreshTexts,
	 * initTable and the action setters later replace.
	 */
	private void initComponents() {
		menuBar = new JMenuBar();
		fileMenu = new JMenu();
		newItem = new JMenuItem();
		editItem = new JMenuItem();
		extendDeadlineItem = new JMenuItem();
		exportItem = new JMenuItem();
		backupItem = new JMenuItem();
		representativeItem = new JMenuItem();
		closeItem = new JMenuItem();
		editMenu = new JMenu();
		copyItem = new JMenuItem();
		deleteItem = new JMenuItem();
		markItem = new JMenuItem();
		refreshItem = new JMenuItem();
		helpMenu = new JMenu();
		instructionsItem = new JMenuItem();
		aboutItem = new JMenuItem();
		mainPanel = new JPanel();
		contentPanel = new JPanel();
		tablePanel = new JPanel();
		selectionButtonPanel = new JPanel();
		selectTitleLabel = new TextLabel();
		selectAllButton = new ActionButton();
		deselectAllButton = new ActionButton();
		markedButton = new ActionButton();
		countLabel = new TextLabel();
		selectedCountLabel = new TextLabel();
		tableArea = new JPanel();
		workingFolderPanel = new JPanel();
		workingFolderLabel = new TextLabel();
		CellConstraints cc = new CellConstraints();

		// ======== this ========
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		// ======== menuBar ========
		{

			// ======== fileMenu ========
			{
				fileMenu.setText("[File]");

				// ---- newItem ----
				newItem.setText("[New]");
				fileMenu.add(newItem);

				// ---- editItem ----
				editItem.setText("[Edit]");
				fileMenu.add(editItem);
				fileMenu.addSeparator();

				// ---- extendDeadlineItem ----
				extendDeadlineItem.setText("[Extend deadline]");
				fileMenu.add(extendDeadlineItem);
				fileMenu.addSeparator();

				// ---- exportItem ----
				exportItem.setText("[Export]");
				fileMenu.add(exportItem);

				// ---- backupItem ----
				backupItem.setText("[Backup]");
				fileMenu.add(backupItem);
				fileMenu.addSeparator();

				// ---- representativeItem ----
				representativeItem.setText("[Representative]");
				fileMenu.add(representativeItem);
				fileMenu.addSeparator();

				// ---- closeItem ----
				closeItem.setText("[Close manager]");
				fileMenu.add(closeItem);
			}
			menuBar.add(fileMenu);

			// ======== editMenu ========
			{
				editMenu.setText("[Edit]");

				// ---- copyItem ----
				copyItem.setText("[Copy declaration]");
				editMenu.add(copyItem);

				// ---- deleteItem ----
				deleteItem.setText("[Delete declaration]");
				editMenu.add(deleteItem);
				editMenu.addSeparator();

				// ---- markItem ----
				markItem.setText("[Markieren]");
				editMenu.add(markItem);
				editMenu.addSeparator();

				// ---- refreshItem ----
				refreshItem.setText("[Refresh list]");
				editMenu.add(refreshItem);
			}
			menuBar.add(editMenu);

			// ======== helpMenu ========
			{
				helpMenu.setText("[Help]");

				// ---- instructionsItem ----
				instructionsItem.setText("[Instructions]");
				helpMenu.add(instructionsItem);
				helpMenu.addSeparator();

				// ---- aboutItem ----
				aboutItem.setText("[About]");
				helpMenu.add(aboutItem);
			}
			menuBar.add(helpMenu);
		}
		setJMenuBar(menuBar);

		// ======== mainPanel ========
		{
			mainPanel.setLayout(new BorderLayout());

			// ======== contentPanel ========
			{
				contentPanel.setBorder(Borders
						.createEmptyBorder("7dlu, 7dlu, 7dlu, 7dlu"));
				contentPanel.setBackground(Color.white);
				contentPanel.setLayout(new BorderLayout());

				// ======== tablePanel ========
				{
					tablePanel.setOpaque(false);
					// One stretching column; rows are the button bar, a gap, the growing table
					// area, a gap and the working-folder line.
					tablePanel
							.setLayout(new FormLayout("1dlu:grow",
									"default, $nlgap, fill:1dlu:grow, $lgap, default"));

					// ======== selectionButtonPanel ========
					{
						selectionButtonPanel.setOpaque(false);
						// Columns 1 to 10 are five default columns each followed by a gap, then a
						// growing column 11, a gap and column 13; the buttons sit at 1, 3, 5, 7,
						// the count at 9, column 11 stays empty as a spacer and pushes the last
						// label to the right edge at 13.
						selectionButtonPanel
								.setLayout(new FormLayout(
										"5*(default, $lcgap), default:grow, $lcgap, default",
										"default"));

						// ---- selectTitleLabel ----
						selectTitleLabel.setText("[Ausw\u00e4hlen]");
						selectionButtonPanel.add(selectTitleLabel,
								cc.xy(1, 1));

						// ---- selectAllButton ----
						selectAllButton.setText("[Alle]");
						selectAllButton.setEmphasized(false);
						selectAllButton
								.addActionListener(e -> selectAll(e));
						selectionButtonPanel
								.add(selectAllButton, cc.xy(3, 1));

						// ---- deselectAllButton ----
						deselectAllButton.setText("[Keine]");
						deselectAllButton.setEmphasized(false);
						deselectAllButton
								.addActionListener(e -> deselectAll(e));
						selectionButtonPanel.add(deselectAllButton,
								cc.xy(5, 1));

						// ---- markedButton ----
						markedButton.setText("[Markierte]");
						markedButton
								.addActionListener(e -> selectMarkedOnly(e));
						selectionButtonPanel
								.add(markedButton, cc.xy(7, 1));

						// ---- countLabel ----
						countLabel.setText("text");
						countLabel.setEmphasized(false);
						selectionButtonPanel.add(countLabel, cc.xy(9, 1));

						// ---- selectedCountLabel ----
						selectedCountLabel.setText("text");
						selectionButtonPanel.add(selectedCountLabel,
								cc.xy(13, 1));
					}
					tablePanel.add(selectionButtonPanel, cc.xy(1, 1));

					// ======== tableArea ========
					{
						tableArea.setBackground(Color.white);
						tableArea.setLayout(new BorderLayout());
					}
					tablePanel.add(tableArea, cc.xy(1, 3));

					// ======== workingFolderPanel ========
					{
						workingFolderPanel.setOpaque(false);
						workingFolderPanel.setLayout(new FormLayout(
								"default, $lcgap, default", "default"));

						// ---- workingFolderLabel ----
						workingFolderLabel.setText("text");
						workingFolderLabel.setEmphasized(false);
						workingFolderPanel.add(workingFolderLabel, cc.xy(1, 1));
					}
					tablePanel.add(workingFolderPanel, cc.xy(1, 5));
				}
				contentPanel.add(tablePanel, BorderLayout.CENTER);
			}
			mainPanel.add(contentPanel, BorderLayout.CENTER);
		}
		contentPane.add(mainPanel, BorderLayout.CENTER);
		// Sizes the frame to its content before positioning it relative to its owner.
		pack();
		setLocationRelativeTo(getOwner());
	}

	private JMenuBar menuBar;
	private JMenu fileMenu;
	private JMenuItem newItem;
	private JMenuItem editItem;
	private JMenuItem extendDeadlineItem;
	private JMenuItem exportItem;
	private JMenuItem backupItem;
	private JMenuItem representativeItem;
	private JMenuItem closeItem;
	private JMenu editMenu;
	private JMenuItem copyItem;
	private JMenuItem deleteItem;
	private JMenuItem markItem;
	private JMenuItem refreshItem;
	private JMenu helpMenu;
	private JMenuItem instructionsItem;
	private JMenuItem aboutItem;
	private JPanel mainPanel;
	private JPanel contentPanel;
	private JPanel tablePanel;
	private JPanel selectionButtonPanel;
	private TextLabel selectTitleLabel;
	private ActionButton selectAllButton;
	private ActionButton deselectAllButton;
	private ActionButton markedButton;
	private TextLabel countLabel;
	private TextLabel selectedCountLabel;
	private JPanel tableArea;
	private JPanel workingFolderPanel;
	private TextLabel workingFolderLabel;
}
