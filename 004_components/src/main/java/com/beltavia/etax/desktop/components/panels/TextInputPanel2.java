/*
 * Combines a label, a constrained text field and an icon column with back and help links into one
 * form cell. Focus loss on the field and the click-to-apply action both call the listener stored
 * by setChangeListener. The back link calls the listener stored by setFocusLostListener, and the
 * help link passes the attachment and itself to the ComponentOption listener. setValue stores a
 * reference value that the field shows in a tooltip and copies in on click, and the help icon is
 * visible only while an attachment is set.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.AlignedTextPane;
import com.beltavia.etax.desktop.components.widgets.BaseInputField;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.ConstrainedTextField;
import com.beltavia.etax.desktop.tools.ui.HelpLink;
import com.beltavia.taxcloud.model.data.Attachment;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A text input panel with a label and optional back and context help links
 *
 */
public class TextInputPanel2 extends JPanel implements WidgetHolder, SpanProvider, OptionHolder {
	@SuppressWarnings("unused")
	private static final Logger log = LoggerFactory.getLogger(TextInputPanel2.class.getName());

	// the model
	private SelectableOption focusLostListener;
	/**
	 * Run by the back link; set through setFocusLostListener.
	 */
	private SelectableOption helpListener;
	/**
	 * Number of content columns this panel claims when RowContainerPanel.setRows places it.
	 */
	private int span;
	private Attachment dataSource;
	private ComponentOption listener;
	private String hint;
	/**
	 * Reference value from setValue; a click on the field copies it in.
	 */
	private Object currentValue;
	
	public TextInputPanel2() {
		initComponents();
		applyColors();
	}
	
	private void applyColors() {
		label.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_LABEL));
		textField.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.INPUT_TEXT));
		// Clicking the field copies the reference value into it, which may be null, then notifies
		// the change listener just as a focus loss would.
		SelectableOption listener = new SelectableOption("USE_LAST_YEAR_VALUE", null) {
			@Override
			public void execute() {
				TextInputPanel2.this.setText((String) currentValue);
				if (focusLostListener != null) {
					focusLostListener.execute();
				}
			}	
		};
		((BaseInputField) textField).setClickListener(listener);
		// The links show icons only; the text labels set in initComponents are cleared.
		helpLink.setText(null);
		helpLink.setIcon(ComponentFactory.createInfoIcon());
		backButton.setText(null);
		backButton.setIcon(ComponentFactory.createPrintIcon());	
	}
	
	public void refresh() {
		textField.update();
		infoPanel.setVisible(getDataSource() != null);
		// refresh always hides the back icon, so setBackVisible(true) must come after it for the
		// icon to stay shown.
		backPanel.setVisible(false);
	}
	
	@Override
	public JComponent getWidget() {
		return textField;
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
	
	public void setTextColumns(int columns) {
		textField.setMaxLength(columns);
	}

	public void setTextEnabled(boolean value) {
		// Switches the field's upper-case mode.
		textField.setUppercase(value);
	}
	
	public void setTextVisible(boolean value) {
		// Switches the field's numeric mode.
		textField.setNumeric(value);
	}
		
	public void setTextFocusable(boolean value) {
		// Switches the field's read-only mode.
		textField.setReadOnly(value);
	}
	
	public void setStatusRowVisible(boolean value) {
		// Marks both the label and the field as in error; revalidate lets the layout pick up any
		// size change.
		label.setError(value);
		textField.setError(value);
		revalidate();
	}

	public void setHeaderRowVisible(boolean value) {
		// Marks both the label and the field with a warning; revalidate lets the layout pick up
		// any size change.
		label.setWarning(value);
		textField.setWarning(value);
		revalidate();
	}
		
	public Attachment getDataSource() {
		return dataSource;
	}

	public void setDataSource(Attachment dataSource) {
		this.dataSource = dataSource;
		infoPanel.setVisible(dataSource != null);
	}

	public void setBackVisible(boolean value) {
		backPanel.setVisible(value);
	}
	
	public Object getInputValue() {
		String text = textField.getText();
		// Empty or whitespace-only text yields null; any other text is returned untrimmed.
		if (StringUtils.isNotBlank(text)) {
			return text;
		} else {
			return null;
		}	
	}
	
	public void setText(String text) {
		textField.setText(text);
		// Moving the caret to 0 keeps the start of long text in view.
		textField.setCaretPosition(0);
	}

	public void setChangeListener(SelectableOption listener) {
		this.focusLostListener = listener;
	}
	
	public void setFocusLostListener(SelectableOption listener) {
		this.helpListener = listener;
	}
	
	
	public void setListener(ComponentOption listener) {
		this.listener = listener;
	}
	
	@SuppressWarnings("unused")
	private void onHelp(ActionEvent evt) {
		// Needs both an attachment and a listener; the help link is passed as the component the
		// listener works from.
		if (dataSource != null && listener != null) {
			listener.setModel(dataSource);
			listener.setComponent(helpLink);
			listener.execute();
		}
	}
	
	@SuppressWarnings("unused")
	private void onFocusLost(FocusEvent evt) {
		if (focusLostListener != null) {
			focusLostListener.execute();
		}
	}
	
	@SuppressWarnings("unused")
	private void onBack(ActionEvent evt) {
		if (helpListener != null) {
			helpListener.execute();
		}
	}
	
	@Override
	public TextStyle getOption() {
		return textField.getFontStyle();	
	}
	
	@Override
	public void setOption(TextStyle textStyle) {
		textField.setFontStyle(textStyle);
	}
	
	public String getHint() {
		return hint;
	}
	
	public void setHint(String hint) {
		this.hint = hint;
	}
	
	public void setValue(String value) {
		this.currentValue = value;
		if (value != null) {
			// The tooltip reads the hint, a space, then the value as the field formats it.
			textField.showTooltip(getHint() + " " + textField.formatValue(value));
		} else {
			textField.hideTooltip();
		}
	}
	
	public void addEnterKeyListener(SelectableOption listener) {
		// Each call adds another key listener, and earlier ones stay active.
		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				// Exact match: Ctrl must be the only modifier, so plain Enter or Ctrl+Shift+Enter
				// do nothing.
				if (evt.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK
						&& evt.getKeyCode() == KeyEvent.VK_ENTER) {
					listener.execute();
				}
			}
		});
	}
	
	private void initComponents() {
		label = new AlignedTextPane();
		textField = new ConstrainedTextField();
		iconPanel = new JPanel();
		backPanel = new JPanel();
		backButton = new HelpLink();
		infoPanel = new JPanel();
		helpLink = new HelpLink();
		CellConstraints cc = new CellConstraints();

		//======== this ========
		setBackground(Color.white);
		setName("this");
		// Column 1 grows with the label and field, and column 2 is at least 26px wide for the
		// icons. The rows are a gap, the label bottom-aligned in a growing row, then the field at
		// least 30dlu high.
		setLayout(new FormLayout(
			"1dlu:grow, [26px,pref]",
			"$rgap, bottom:default:grow, fill:[30dlu,default]"));

		//---- label ----
		label.setText("Text input");
		label.setName("label");
		add(label, cc.xy(1, 2));

		//---- textField ----
		textField.setName("textWidget");
		textField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				onFocusLost(e);
			}
		});
		add(textField, cc.xy(1, 3));

		//======== iconPanel ========
		{
			iconPanel.setOpaque(false);
			iconPanel.setName("panelIcons");
			// A 1dlu spacer, then the back icon in column 2 and the help icon in column 3.
			iconPanel.setLayout(new FormLayout(
				"1dlu, 2*(default)",
				"fill:pref:grow, 1dlu"));

			//======== backPanel ========
			{
				backPanel.setOpaque(false);
				backPanel.setName("panelIconBack");
				backPanel.setLayout(new FormLayout(
					"[26px,default]",
					"fill:pref:grow"));

				//---- backButton ----
				backButton.setText("back");
				backButton.setUnderlined(true);
				backButton.setName("labelIconBack");
				backButton.addActionListener(e -> onBack(e));
				backPanel.add(backButton, cc.xy(1, 1));
			}
			iconPanel.add(backPanel, cc.xy(2, 1));

			//======== infoPanel ========
			{
				infoPanel.setOpaque(false);
				infoPanel.setName("panelIconInfo");
				infoPanel.setLayout(new FormLayout(
					"[26px,default]",
					"fill:pref:grow"));

				//---- helpLink ----
				helpLink.setText("help");
				helpLink.setUnderlined(true);
				helpLink.setName("linkContextHelp");
				helpLink.addActionListener(e -> onHelp(e));
				infoPanel.add(helpLink, cc.xy(1, 1));
			}
			iconPanel.add(infoPanel, cc.xy(3, 1));
		}
		add(iconPanel, cc.xy(2, 3));
	}

	private AlignedTextPane label;
	private ConstrainedTextField textField;
	private JPanel iconPanel;
	private JPanel backPanel;
	private HelpLink backButton;
	private JPanel infoPanel;
	private HelpLink helpLink;
}
