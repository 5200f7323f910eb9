/*
 * Lays out a search form beside a filter panel, above a results table that has a header row, up to
 * MAX_ROWS clickable SecurityRowPanel rows, and two notices for a too-large and an empty result.
 * Callers set the header and notice texts and register two handlers. A SelectableOption is
 * triggered both by the search input's action and by filter changes. A ValueOption is handed to
 * each row to receive its clicks. The constructor builds every component and then hides the table
 * and both notices, so only the search tools show until show is first called. show then decides
 * which of the three areas is visible and rebuilds the rows.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.api.model.filter.FilterItem;
import com.beltavia.etax.desktop.api.ui.items.SearchResultItem;
import com.beltavia.etax.desktop.api.view.model.SecurityTitleProvider;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.ValueOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.ScalableLabel;

import java.awt.Color;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A panel for Name filter inputs with list of filter-able items and
 * a list of search results.
 */
public class SearchResultsPanel extends JPanel implements SecurityTitleProvider {

	private static final Logger LOG = LoggerFactory.getLogger(SearchResultsPanel.class.getName());

	/**
	 * Cap on the rows show builds; a longer list shows its first MAX_ROWS items together with the
	 * too-large notice.
	 */
	public static final Integer MAX_ROWS = 20;

	/**
	 * Passed to each row when show creates it; a row keeps the handler it was built with, so
	 * setSelectionHandler must be called before show for the new rows to use it.
	 */
	private ValueOption selectionHandler;

	//========================================================================
	private JPanel contentPanel;
	
	private JPanel searchToolsPanel;
	
	private SearchInputPanel searchCriteriaPanel;
	
	private FilterPanel filterPanel;
	
	private JPanel tableHolderPanel;
	
	private JPanel tablePanel;
	
	private JPanel tableHeaderPanel;
	
	private ScalableLabel nameLabel;
	
	private ScalableLabel valorNumberLabel;
	
	private ScalableLabel typeLabel;
	
	private ScalableLabel domicileLabel;
	
	private ScalableLabel currencyLabel;
	
	private JPanel rowsPanel;
	
	private JPanel resultTooLargePanel;
	
	private ScalableLabel resultTooLargeLabel;
	
	private JPanel resultEmptyPanel;
	
	private ScalableLabel resultEmptyLabel;
	
	
	public SearchResultsPanel() {
		super();
		// buildComponents must run first, because applyInitialState works on the fields it
		// creates.
		buildComponents();
		applyInitialState();
	}

	/**
	 * Resets the search input and applies the filter panel's state. It then hides the table, the
	 * too-large notice and the empty notice, leaving only the search tools visible until show is
	 * called.
	 */
	private void applyInitialState() {
		searchCriteriaPanel.reset();
		filterPanel.apply();
		applyColors();
		tablePanel.setVisible(false);
		resultTooLargePanel.setVisible(false);
		resultEmptyPanel.setVisible(false);
	}

	private void applyColors() {
		// Header labels share the subtitle colour and the LINK text size; the rows in
		// SecurityRowPanel use the input-text colour instead.
		final Color textColor = ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_SUBTITLE);
		nameLabel.setForeground(textColor);
		valorNumberLabel.setForeground(textColor);
		typeLabel.setForeground(textColor);
		domicileLabel.setForeground(textColor);
		currencyLabel.setForeground(textColor);
		nameLabel.setFontSize(TextStyle.LINK);
		valorNumberLabel.setFontSize(TextStyle.LINK);
		typeLabel.setFontSize(TextStyle.LINK);
		domicileLabel.setFontSize(TextStyle.LINK);
		currencyLabel.setFontSize(TextStyle.LINK);
	}
	
	//========================================================================
	public void setNameLabelText(final String text) {
		nameLabel.setText(text);
	}
	
	public void setValorNumberText(final String text) {
		valorNumberLabel.setText(text);
	}
	
	public void setTypeText(final String text) {
		typeLabel.setText(text);
	}
	
	public void setDomicileText(final String text) {
		domicileLabel.setText(text);
	}
	
	public void setCurrencyText(final String text) {
		currencyLabel.setText(text);
	}
	
	public void setSearchText(final String text) {
		searchCriteriaPanel.getLabel().setText(text);
	}
	
	public void setFilterText(final String text) {
		filterPanel.getLabel().setText(text);
	}
	
	/**
	 * One handler serves both triggers: the search input's action and any change in the filter
	 * panel call the same SelectableOption.
	 */
	public void setSearchHandler(final SelectableOption handler) {
		searchCriteriaPanel.setActionListener(handler);
		filterPanel.setChangeListener(handler);
	}	
	
	public void setSelectionHandler(final ValueOption handler) {
		selectionHandler = handler;
	}
	
	public void setFilterItems(final List<FilterItem> items) {
		filterPanel.setItems(items);
	}
	
	/**
	 * Casts the input panel's value to String, so any non-String value throws ClassCastException.
	 */
	public String getSearchText() {
		return (String) searchCriteriaPanel.getInputValue();
	}
	
	public void setResultEmptyText(final String text) {
		resultEmptyLabel.setText(text);
	}
	
	public void setResultTooLargeText(final String text) {
		resultTooLargeLabel.setText(text);
	}
	
	/**
	 * Shows at most MAX_ROWS result rows, or the empty-result notice
	 * when the list is empty.
	 */
	@Override
	public void show(final List<SearchResultItem> items) {
		// items must not be null. Example: 25 items give 20 rows and a visible too-large notice;
		// exactly 20 give 20 rows with the notice hidden; 0 items show only the empty notice.
		if (items.size() > 0) {
			final int itemCount = MAX_ROWS;
			resultEmptyPanel.setVisible(false);
			tablePanel.setVisible(true);
			resultTooLargePanel.setVisible(items.size() > itemCount);
			// Rows from the previous call are dropped before new ones are added; removing them
			// also runs each row's removeNotify, which unregisters that row's application-wide
			// hover listener.
			rowsPanel.removeAll();
			for (int i=0; i < Math.min(items.size(), itemCount); i++) {
				rowsPanel.add(new SecurityRowPanel(items.get(i), selectionHandler));
			}
			// revalidate makes the BoxLayout recompute the column after rows were removed and
			// added.
			rowsPanel.revalidate();
		} else {
			// Rows are cleared on an empty result too, so their hover listeners are unregistered
			// while the table is hidden.
			rowsPanel.removeAll();
			rowsPanel.revalidate();
			resultEmptyPanel.setVisible(true);
			tablePanel.setVisible(false);
			resultTooLargePanel.setVisible(false);
		}
	}
	
	public String getValue() {
		return null;
	}
	
	/**
	 * Build the panel contents.
	 */
	private void buildComponents() {
		
		contentPanel = new JPanel();
		searchToolsPanel = new JPanel();
		searchCriteriaPanel = new SearchInputPanel();
		filterPanel = new FilterPanel();
		tableHolderPanel = new JPanel();
		tablePanel = new JPanel();
		tableHeaderPanel = new JPanel();
		nameLabel = new ScalableLabel();
		valorNumberLabel = new ScalableLabel();
		typeLabel = new ScalableLabel();
		domicileLabel = new ScalableLabel();
		currencyLabel = new ScalableLabel();
		rowsPanel = new JPanel();
		resultTooLargePanel = new JPanel();
		resultTooLargeLabel = new ScalableLabel();
		resultEmptyPanel = new JPanel();
		resultEmptyLabel = new ScalableLabel();
		CellConstraints cc = new CellConstraints();
	
		//======== this ========
		setBackground(Color.white);
		setName("this");
		setLayout(new FormLayout(
			"1dlu:grow",
			"default"));
	
		//======== contentPanel ========
		contentPanel.setOpaque(false);
		contentPanel.setName("panelContent");
		// Row 1 holds the search tools, row 2 is a fixed 20dlu gap and row 3 holds the table
		// holder.
		contentPanel.setLayout(new FormLayout(
			"1dlu:grow",
			"default, 20dlu, default"));
	
		//======== searchToolsPanel ========
		searchToolsPanel.setOpaque(false);
		searchToolsPanel.setName("panelSearchTools");
		// The search input in column 1 grows from a 300dlu minimum, column 2 is a 14dlu gap, and
		// the filter in column 3 keeps at least 200dlu.
		searchToolsPanel.setLayout(new FormLayout(
			"[300dlu,default]:grow, 14dlu, [200dlu,default]",
			"default"));
	
		//---- searchCriteriaPanel ----
		searchCriteriaPanel.setName("searchCriteria");
		searchToolsPanel.add(searchCriteriaPanel, cc.xy(1, 1));
	
		//---- filterPanel ----
		filterPanel.setName("filter");
		searchToolsPanel.add(filterPanel, cc.xy(3, 1));
		contentPanel.add(searchToolsPanel, cc.xy(1, 1));
	
		//======== tableHolderPanel ========
		tableHolderPanel.setOpaque(false);
		tableHolderPanel.setName("panelTableHolder");
		// Row 1 takes the table, row 2 is a gap, row 3 the too-large notice and row 4 the empty
		// notice.
		tableHolderPanel.setLayout(new FormLayout(
			"1dlu:grow",
			"default, $lgap, 2*(default)"));
	
		//======== tablePanel ========
		tablePanel.setOpaque(false);
		tablePanel.setName("panelTable");
		// Row 1 is the header, at least 20dlu high; row 2 holds the stacked result rows.
		tablePanel.setLayout(new FormLayout(
			"1dlu:grow",
			"fill:[20dlu,pref], fill:pref"));
	
		//======== tableHeaderPanel ========
		tableHeaderPanel.setOpaque(false);
		tableHeaderPanel.setBorder(new CompoundBorder(
			new MatteBorder(0, 0, 1, 0, Color.lightGray),
			Borders.createEmptyBorder("0dlu, 4dlu, 0dlu, 4dlu")));
		tableHeaderPanel.setName("panelTableHeader");
		// Eleven grow/gap pairs plus one grow column give 23 columns: odd ones share the width,
		// even ones are gaps. Name spans 1–7, valor number 9, type 11–15, domicile 17–21 and
		// currency 23. SecurityRowPanel uses the same spec and spans, so its cells line up under
		// these headings.
		tableHeaderPanel.setLayout(new FormLayout(
			"11*(1dlu:grow, $rgap), 1dlu:grow",
			"fill:pref:grow"));
	
		//---- nameLabel ----
		nameLabel.setText("[Titel]");
		// The bracketed header texts are defaults that the setters above replace.
		nameLabel.setName("labelName");
		tableHeaderPanel.add(nameLabel, cc.xywh(1, 1, 7, 1));
	
		//---- valorNumberLabel ----
		valorNumberLabel.setText("[Valoren-Nr.]");
		valorNumberLabel.setName("labelValorNumber");
		tableHeaderPanel.add(valorNumberLabel, cc.xy(9, 1));
	
		//---- typeLabel ----
		typeLabel.setText("[Titelart]");
		typeLabel.setName("labelType");
		tableHeaderPanel.add(typeLabel, cc.xywh(11, 1, 5, 1));
	
		//---- domicileLabel ----
		domicileLabel.setText("[Ort]");
		domicileLabel.setName("labelDomicile");
		tableHeaderPanel.add(domicileLabel, cc.xywh(17, 1, 5, 1));
	
		//---- currencyLabel ----
		currencyLabel.setText("[W\u00e4rung]");
		currencyLabel.setName("labelCurrency");
		tableHeaderPanel.add(currencyLabel, cc.xy(23, 1));
		tablePanel.add(tableHeaderPanel, cc.xy(1, 1));
	
		//======== rowsPanel ========
		rowsPanel.setOpaque(false);
		rowsPanel.setName("panelRowsHolder");
		// Rows stack vertically in the order show adds them, which is the order of the list.
		rowsPanel.setLayout(new BoxLayout(rowsPanel, BoxLayout.Y_AXIS));
		tablePanel.add(rowsPanel, cc.xy(1, 2));
		tableHolderPanel.add(tablePanel, cc.xy(1, 1));
	
		//======== resultTooLargePanel ========
		resultTooLargePanel.setBorder(Borders.DIALOG_BORDER);
		resultTooLargePanel.setOpaque(false);
		resultTooLargePanel.setName("panelResultTooLarge");
		resultTooLargePanel.setLayout(new FormLayout(
			"1dlu:grow",
			"default"));
	
		//---- resultTooLargeLabel ----
		resultTooLargeLabel.setText("[Es wurden mehr als $1 Wertschriften gefunden. Bitte Suche weiter einschr\u00e4nken (z.B. Filter).]");
		// Default notice text, replaced by setResultTooLargeText.
		resultTooLargeLabel.setFontSize(TextStyle.BOLD);
		resultTooLargeLabel.setName("labelResultTooLarge");
		resultTooLargePanel.add(resultTooLargeLabel, cc.xy(1, 1));
		tableHolderPanel.add(resultTooLargePanel, cc.xy(1, 3));
	
		//======== resultEmptyPanel ========
		resultEmptyPanel.setOpaque(false);
		resultEmptyPanel.setBorder(Borders.DIALOG_BORDER);
		resultEmptyPanel.setName("panelResultEmpty");
		resultEmptyPanel.setLayout(new FormLayout(
			"1dlu:grow",
			"default"));
	
		//---- resultEmptyLabel ----
		resultEmptyLabel.setText("[Zu Ihren Suchkriterien wurden keine Wertschriften gefunden.]");
		// Default notice text, replaced by setResultEmptyText.
		resultEmptyLabel.setFontSize(TextStyle.BOLD);
		resultEmptyLabel.setName("labelResultEmpty");
		resultEmptyPanel.add(resultEmptyLabel, cc.xy(1, 1));
		tableHolderPanel.add(resultEmptyPanel, cc.xy(1, 4));
		contentPanel.add(tableHolderPanel, cc.xy(1, 3));
		add(contentPanel, cc.xy(1, 1));
	}
}
