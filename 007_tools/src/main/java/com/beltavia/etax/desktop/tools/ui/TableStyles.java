package com.beltavia.etax.desktop.tools.ui;

import com.jgoodies.swing.util.UIFactory;
import com.beltavia.etax.desktop.tools.ColorUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableStyles {
	private static final Logger log = LoggerFactory.getLogger(TableStyles.class);

	/**
	 * colors used in table component
	 */
	static public final Color black		 	   = Color.BLACK;
	static public final Color white		 	   = Color.WHITE;
	static public final Color paleBlue   	   = new Color(204, 226, 242);
	static public final Color blue       	   = new Color(153, 198, 230);
	static public final Color paleGrey   	   = new Color(229, 235, 238);
	static public final Color lightGrey  	   = new Color(215, 224, 229);
	static public final Color background 	   = new Color(243, 243, 244);
	static public final Color darkText   	   = new Color(25, 26, 27);
	static public final Color border 		   = new Color(178, 179, 180);
	static public final Color shadow      	   = ColorUtils.derive(Color.BLACK, 0.1);
	static public final Color grey             = new Color(139, 141, 142);

	/**
	 * wrap table and header to a full component
	 *
	 * @param table        table
	 * @param defaultRows  default rows
	 * @return new component
	 */
	public final static JComponent createTableComponent(JTable table, int defaultRows) {
		return createTableComponent(table, defaultRows, false);
	}

	/**
	 * wrap table and header to a full component
	 *
	 * @param table        table
	 * @param defaultRows  default rows
	 * @return new component
	 */
	public final static JComponent createTableComponent(JTable table, int defaultRows, boolean fixedUpperRightCorner) {
		if (table.getTableHeader() != null) {
			table.getTableHeader().setReorderingAllowed(false);
		}

		table.setPreferredScrollableViewportSize(new Dimension(1, defaultRows));

		Content tableComponent = new Content();
		tableComponent.setTable(table);

        tableComponent.setBorder(new LineBorder(border, 1));
		if (fixedUpperRightCorner) tableComponent.setCornerWidth(21); else {
            JPanel corner = new JPanel();
            corner.setBackground(background);
            corner.setBorder(new CellBorder(true));
            tableComponent.setCorner("UPPER_RIGHT_CORNER", corner);
            tableComponent.setCornerVisible(true);
			tableComponent.setCornerFixed(false);
		}
		return tableComponent;
	}

	/**
	 * wrap scroll pane
	 *
	 * @param scrollPane scroll pane
	 * @return wrapped component
	 */
	final public static JComponent wrapScrollPane(JScrollPane scrollPane) {
		Color color = UIManager.getColor("window");

		scrollPane.getViewport().setOpaque(false);
		scrollPane.getViewport().setBackground(color);

		scrollPane.setOpaque(false);
		scrollPane.setCorner("UPPER_RIGHT_CORNER", new JPanel());
		scrollPane.setCorner("LOWER_RIGHT_CORNER", new JPanel());

		JPanel panel2 = new JPanel(new GridLayout(0, 1)) {
			@Override
			public void updateUI() {
				super.updateUI();
				setBackground((Color)UIManager.getColor("window"));
			}
		};
		panel2.add(scrollPane);
		return UIFactory.createStrippedScrollPane(panel2);
	}

	/**
	 * wrap scroll pane
	 *
	 * @param scrollPane scroll pane
	 * @return wrapped component
	 */
	public static JPanel wrapScrollPaneInPanel(JScrollPane scrollPane) {
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setCorner("UPPER_RIGHT_CORNER", new JPanel());
		scrollPane.setCorner("LOWER_RIGHT_CORNER", new JPanel());

		JPanel panel = new JPanel() {
			@Override
			public void updateUI() {
				super.updateUI();
				setBackground((Color)UIManager.getColor("window"));
			}
		};
		panel.setLayout(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * helper to get the height
	 *
	 * @param table table
	 * @param rows number of rows
	 * @return rows * height
	 */
	public static int rowsHeight(JTable table, int rows) {
		return rows * table.getRowHeight();
	}
}
