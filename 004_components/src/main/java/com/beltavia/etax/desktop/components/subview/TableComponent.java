/*
 * Shows a list from the data model as a titled table: a header block with title, description,
 * category, header line and optional help button, then the row components, then an add button and
 * a help text. Each setter changes one label or flag and shows or hides the matching widget, and
 * blank texts hide their labels. The add button depends on three fields at once, so every setter
 * that touches one of them calls updateAddButton. setRows replaces all rows in one step. addRow
 * appends a single row, and refresh must follow once a batch of addRow calls is done.
 */
package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.commons.lang3.StringUtils;

/**
 * A table of the form renderer: a title, one row per item of a list in the data model and a button that adds
 * an item.
 */
public class TableComponent extends JPanel implements ListPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel titleLabel = new JLabel();
	private final JLabel headerLabel = new JLabel();
	private final JLabel descriptionLabel = new JLabel();
	private final JLabel categoryLabel = new JLabel();
	private final JLabel helpLabel = new JLabel();
	private final JButton helpButton = new JButton("?");
	/**
	 * Default caption of the add button; setAddLabel and setAddButtonText replace it.
	 */
	private final JButton addButton = new JButton("Hinzuf\u00fcgen");
	private final JPanel headerPanel = new JPanel(new BorderLayout());
	private final JPanel rowsPanel = new JPanel();
	/**
	 * Mirrors the components placed in rowsPanel, in the same order, so getRows can answer without
	 * walking the Swing hierarchy.
	 */
	private final List<Component> rows = new ArrayList<>();
	private SelectableOption helpAction;
	private SelectableOption newItemAction;
	/**
	 * The item key is returned both as the row template key and as the table id.
	 */
	private String itemKey;
	private String groupKey;
	private Enum<?> alignment;
	private Object help;
	/**
	 * Also reported by getRowOptions, and it is one of the three conditions for showing the add
	 * button.
	 */
	private boolean editable = true;
	private boolean expandable;
	private boolean addVisible = true;

	public TableComponent() {
		setLayout(new BorderLayout());
		setOpaque(false);
		// Title, header, description and help labels start hidden and are shown only when their
		// setter gets a non-blank text; the category label has no such toggle here.
		titleLabel.setFont(FontFactory.getFont(TextStyle.HEADING));
		titleLabel.setVisible(false);
		headerLabel.setFont(FontFactory.getFont(TextStyle.INPUT_WIDGET_LABEL_MEDIUM));
		headerLabel.setVisible(false);
		descriptionLabel.setFont(FontFactory.getFont(TextStyle.SMALL));
		descriptionLabel.setVisible(false);
		categoryLabel.setFont(FontFactory.getFont(TextStyle.INPUT_WIDGET_LABEL_BOLD));
		helpLabel.setFont(FontFactory.getFont(TextStyle.SMALL));
		helpLabel.setVisible(false);
		helpButton.setVisible(false);
		helpButton.setFocusable(false);
		helpButton.setToolTipText("Hilfe");
		helpButton.addActionListener(e -> {
			if (helpAction != null) {
				helpAction.execute();
			}
		});
		addButton.setHorizontalAlignment(SwingConstants.LEFT);
		addButton.setBorderPainted(false);
		addButton.setContentAreaFilled(false);
		addButton.setFont(FontFactory.getFont(TextStyle.LINK_BOLD));
		addButton.addActionListener(e -> {
			if (newItemAction != null) {
				newItemAction.execute();
			}
		});

		// Stacks the header lines top to bottom in this order: title, description, category,
		// header text. The help button sits to the right of the whole block.
		JPanel titles = new JPanel();
		titles.setOpaque(false);
		titles.setLayout(new BoxLayout(titles, BoxLayout.Y_AXIS));
		titles.add(titleLabel);
		titles.add(descriptionLabel);
		titles.add(categoryLabel);
		titles.add(headerLabel);
		headerPanel.setOpaque(false);
		headerPanel.add(titles, BorderLayout.CENTER);
		headerPanel.add(helpButton, BorderLayout.EAST);
		headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));

		rowsPanel.setOpaque(false);
		rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.Y_AXIS));
		// A single 1-pixel grey line above the first row separates the rows from the header block.
		rowsPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(0xDADADA)));

		JPanel footer = new JPanel();
		footer.setOpaque(false);
		footer.setLayout(new BoxLayout(footer, BoxLayout.Y_AXIS));
		JPanel addLine = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		addLine.setOpaque(false);
		addLine.add(addButton);
		footer.add(addLine);
		footer.add(helpLabel);

		add(headerPanel, BorderLayout.NORTH);
		add(rowsPanel, BorderLayout.CENTER);
		add(footer, BorderLayout.SOUTH);
		// newItemAction is still null at this point, so the add button starts hidden until
		// setNewItemAction supplies an action.
		updateAddButton();
	}

	public void setTitle(final String title) {
		titleLabel.setText(title);
		// A null, empty or whitespace-only title hides the label, so no blank line takes up space.
		titleLabel.setVisible(StringUtils.isNotBlank(title));
	}

	/**
	 * Sets the label of the table (its title line).
	 */
	public void setLabel(final String label) {
		setTitle(label);
	}

	/**
	 * Sets the text of the header line above the rows.
	 */
	public void setHeaderText(final String headerText) {
		headerLabel.setText(headerText);
		headerLabel.setVisible(StringUtils.isNotBlank(headerText));
	}

	public void setHeaderVisible(final boolean headerVisible) {
		// Hides the whole header block, including the help button. A title or header text set
		// later does not bring the block back.
		headerPanel.setVisible(headerVisible);
	}

	/**
	 * Hides title and header (the table continues the table above it).
	 */
	public void hideHeader() {
		setHeaderVisible(false);
	}

	public void setDescription(final String description) {
		descriptionLabel.setText(SubviewPanel.toHtml(description));
		descriptionLabel.setVisible(StringUtils.isNotBlank(description));
	}

	/**
	 * Sets the help of the table: a text is shown below the rows.
	 */
	public void setHelp(final Object help) {
		this.help = help;
		// Only a String help is shown as text. Any other object is kept for getHelp, but the label
		// gets null and stays hidden; for example, setHelp(Integer.valueOf(42)) stores 42 and
		// shows nothing.
		String text = help instanceof String ? (String) help : null;
		helpLabel.setText(SubviewPanel.toHtml(text));
		helpLabel.setVisible(StringUtils.isNotBlank(text));
	}

	public Object getHelp() {
		return help;
	}

	public void setStyle(final String style) {
		// Only the title font follows the style key, with HEADING passed as the fallback style.
		titleLabel.setFont(FontFactory.getFont(StyleKeys.toTextStyle(style, TextStyle.HEADING)));
	}

	public void setHelpAction(final SelectableOption helpAction) {
		this.helpAction = helpAction;
		// The button appears only while an action is set; passing null hides it again.
		helpButton.setVisible(helpAction != null);
	}

	/**
	 * Gets the label showing the category of the items (e.g. paid or received).
	 */
	public JComponent getCategoryField() {
		return categoryLabel;
	}

	public void setItemKey(final String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * Gets the key of the template of the rows.
	 */
	public String getRowContainer() {
		return itemKey;
	}

	/**
	 * Whether the rows offer their editing actions.
	 */
	public boolean getRowOptions() {
		return editable;
	}

	/**
	 * Gets the id under which tables showing the same list are recognised.
	 */
	public String getTableId() {
		return itemKey;
	}

	public void setGroupKey(final String groupKey) {
		this.groupKey = groupKey;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setAlignment(final Enum<?> alignment) {
		this.alignment = alignment;
		// The enum type does not matter, only its constant name, compared without regard to case.
		// For example, any constant named "Right" right-aligns the title, and null or other names
		// leave the alignment unchanged.
		if (alignment != null && "RIGHT".equalsIgnoreCase(alignment.name())) {
			titleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}

	public Enum<?> getAlignment() {
		return alignment;
	}

	public void setEditable(final boolean editable) {
		this.editable = editable;
		updateAddButton();
	}

	public void setExpandable(final boolean expandable) {
		this.expandable = expandable;
	}

	public boolean isExpandable() {
		return expandable;
	}

	public void setAddVisible(final boolean addVisible) {
		this.addVisible = addVisible;
		updateAddButton();
	}

	public void setAddable(final boolean addable) {
		setAddVisible(addable);
	}

	public void setAddLabel(final String addLabel) {
		addButton.setText(addLabel);
	}

	public void setAddButtonText(final String addButtonText) {
		setAddLabel(addButtonText);
	}

	/**
	 * Sets the action of the add button.
	 */
	public void setNewItemAction(final SelectableOption newItemAction) {
		this.newItemAction = newItemAction;
		updateAddButton();
	}

	public void setAddAction(final SelectableOption addAction) {
		setNewItemAction(addAction);
	}

	private void updateAddButton() {
		// All three must hold. For example, an action is set and the add button is visible, but
		// setEditable(false) hides it until editable is true again.
		addButton.setVisible(addVisible && editable && newItemAction != null);
	}

	/**
	 * Gets the shown rows.
	 */
	public List<Component> getRows() {
		// Returns a copy, so callers can change the list without changing the shown rows.
		return new ArrayList<>(rows);
	}

	/**
	 * Replaces the shown rows; nested lists of rows are shown one after the other.
	 */
	public void setRows(final List<?> newRows) {
		// The old rows are dropped from both the list and rowsPanel before the new ones are added,
		// so the two stay in step.
		rows.clear();
		// Flattens nested collections. For example, [rowA, [rowB, rowC], "x"] shows rowA, rowB and
		// rowC in that order, and the string is skipped.
		collect(newRows, rows);
		rowsPanel.removeAll();
		for (Component row : rows) {
			// Left alignment keeps rows of different widths flush with the left edge in the
			// vertical BoxLayout.
			if (row instanceof JComponent) {
				((JComponent) row).setAlignmentX(LEFT_ALIGNMENT);
			}
			rowsPanel.add(row);
		}
		rowsPanel.revalidate();
		rowsPanel.repaint();
	}

	/**
	 * Adds a row below the shown rows.
	 */
	public void addRow(final JComponent row) {
		// Unlike setRows, this does not revalidate, so several rows can be added before a single
		// refresh call lays them out.
		row.setAlignmentX(LEFT_ALIGNMENT);
		rows.add(row);
		rowsPanel.add(row);
	}

	/**
	 * Lays the rows out anew after rows were added.
	 */
	public void refresh() {
		rowsPanel.revalidate();
		rowsPanel.repaint();
	}

	private static void collect(final Collection<?> source, final List<Component> target) {
		// A null list or null nested collection simply adds nothing.
		if (source == null) {
			return;
		}
		for (Object row : source) {
			// Walks depth-first, keeping the source order. Elements that are neither components
			// nor collections are dropped.
			if (row instanceof Component) {
				target.add((Component) row);
			} else if (row instanceof Collection) {
				collect((Collection<?>) row, target);
			}
		}
	}

	@Override
	public List<Component> getElements() {
		// Gives the ListPanel view of the same copied row list that getRows returns.
		return getRows();
	}
}
