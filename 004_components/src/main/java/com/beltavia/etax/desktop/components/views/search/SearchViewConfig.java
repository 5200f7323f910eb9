package com.beltavia.etax.desktop.components.views.search;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang3.StringUtils;

/**
 * The quick search of the editor: a search field whose text is searched when the user presses Enter or the button.
 */
public class SearchViewConfig extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JLabel searchLabel = new JLabel();
	private final JTextField searchField = new JTextField(30);
	private final JButton searchButton = new JButton("Suchen");
	private final JPanel resultPanel = new JPanel();
	private SelectableOption searchAction;
	private String emptyResultMessage;
	private String tooLargeResultMessage;

	public SearchViewConfig() {
		super(new BorderLayout(6, 4));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		searchLabel.setFont(FontFactory.getFont(TextStyle.INPUT_WIDGET_LABEL));
		searchField.addActionListener(e -> search());
		searchButton.addActionListener(e -> search());
		add(searchLabel, BorderLayout.NORTH);
		add(searchField, BorderLayout.CENTER);
		add(searchButton, BorderLayout.EAST);
		resultPanel.setOpaque(false);
		resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.Y_AXIS));
		add(resultPanel, BorderLayout.SOUTH);
	}

	/**
	 * Shows the found entries below the search field, or the message for no result or for more than {@code limit}.
	 */
	public void arrange(final List<JComponent> results, final int limit) {
		resultPanel.removeAll();
		if (results.isEmpty()) {
			resultPanel.add(new JLabel(emptyResultMessage));
		} else if (limit > 0 && results.size() > limit) {
			resultPanel.add(new JLabel(tooLargeResultMessage));
		} else {
			for (JComponent result : results) {
				resultPanel.add(result);
			}
		}
		resultPanel.revalidate();
		resultPanel.repaint();
	}

	private void search() {
		if (searchAction != null && StringUtils.isNotBlank(getSearchText())) {
			searchAction.execute();
		}
	}

	public void setSearchLabel(final String label) {
		searchLabel.setText(label);
	}

	/**
	 * Gets the text to search.
	 */
	public String getSearchText() {
		return StringUtils.trimToEmpty(searchField.getText());
	}

	public void setSearchAction(final SelectableOption searchAction) {
		this.searchAction = searchAction;
	}

	/**
	 * Sets the message shown when nothing is found.
	 */
	public void setEmptyResultMessage(final String emptyResultMessage) {
		this.emptyResultMessage = emptyResultMessage;
	}

	public String getEmptyResultMessage() {
		return emptyResultMessage;
	}

	/**
	 * Sets the message shown when more is found than can be shown.
	 */
	public void setTooLargeResultMessage(final String tooLargeResultMessage) {
		this.tooLargeResultMessage = tooLargeResultMessage;
	}

	public String getTooLargeResultMessage() {
		return tooLargeResultMessage;
	}
}
