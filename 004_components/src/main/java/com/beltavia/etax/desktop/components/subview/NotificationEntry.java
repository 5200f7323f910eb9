package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.FontFactory;
import com.beltavia.etax.desktop.components.fonts.TextStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * One consistency message: its severity and its text as a link that leads to the field concerned.
 */
public class NotificationEntry extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final Color ERROR = new Color(0xD0021B);
	private static final Color WARNING = new Color(0xE89B00);

	private final JLabel severityLabel = new JLabel("\u25CF");
	private final JButton messageButton = new JButton();
	private SelectableOption action;
	private Enum<?> severity;
	private Object dataModel;

	public NotificationEntry() {
		super(new BorderLayout(6, 0));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		messageButton.setHorizontalAlignment(SwingConstants.LEFT);
		messageButton.setBorderPainted(false);
		messageButton.setContentAreaFilled(false);
		messageButton.setFont(FontFactory.getFont(TextStyle.LINK));
		messageButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		messageButton.addActionListener(e -> {
			if (action != null) {
				action.execute();
			}
		});
		add(severityLabel, BorderLayout.WEST);
		add(messageButton, BorderLayout.CENTER);
	}

	public void setMessage(final String message) {
		messageButton.setText(SubviewPanel.toHtml(message));
	}

	/**
	 * Sets the severity of the message (an error is red, a warning orange).
	 */
	public void setSeverity(final Enum<?> severity) {
		this.severity = severity;
		boolean error = severity != null && severity.name().toUpperCase().startsWith("ERR");
		severityLabel.setForeground(error ? ERROR : WARNING);
	}

	public Enum<?> getSeverity() {
		return severity;
	}

	/**
	 * Sets the data the message belongs to.
	 */
	public void setDataModel(final Object dataModel) {
		this.dataModel = dataModel;
	}

	public Object getDataModel() {
		return dataModel;
	}

	/**
	 * Sets the action run when the user clicks the message.
	 */
	public void setAction(final SelectableOption action) {
		this.action = action;
	}
}
