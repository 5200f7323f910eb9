/*
 * Builds a form section as a vertical stack: a top margin, a title with a help icon, a subtitle, a
 * header row, a column of content components and a bottom button bar. Callers fill the section
 * through setContent and setButtons, and the setters for title, subtitle, data source and
 * expansion show or hide the matching sub-panels so empty parts take no space. Checking the
 * section hides its top margin. The span it reports tells the form layout how many row columns it
 * occupies. Button actions are passed on to the SelectableOption and ComponentOption listeners
 * that callers register.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.ComponentOption;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.button.IconButton;
import com.beltavia.etax.desktop.components.button.VariantButton;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.Checkable;
import com.beltavia.etax.desktop.components.widgets.ComponentFactory;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.taxcloud.model.data.Attachment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FormSectionPanel extends JPanel implements SpanProvider, Checkable {
	@SuppressWarnings("unused")
	private static final Logger log = LoggerFactory.getLogger(FormSectionPanel.class.getName());

	private String title;
	private String subtitle;
	private String value;
	
	/**
	 * Controls whether the help button is shown, and onAddNew does nothing while it is null.
	 */
	private Attachment dataSource;

	private String tag;
	private boolean expanded;
	private boolean marginVisible;
	private boolean editable;
	private boolean checked;
	/**
	 * Column span reported to the form layout; the constructor sets it to 12.
	 */
	private int span;
	private SelectableOption helpListener;
	/**
	 * Receives the data source and the help button before each execute call in onAddNew.
	 */
	private ComponentOption listener;
	/**
	 * Stored and returned only; nothing in this class reads it.
	 */
	private FieldConfig[] items;
	
	public FormSectionPanel() {
		// The sub-components are created here, so applyStyles must run after this or it would hit
		// null fields.
		initComponents();
		// 12 is the full row width in the 12-column grid that SpanProvider describes, so a new
		// section fills its row.
		span = 12;
		applyStyles();
	}
	
	/**
	 * Replaces the fixed colors and the placeholder "icon" text set in initComponents with palette
	 * colors and icons.
	 */
	private void applyStyles() {
		titleLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_TITLE));
		subtitleLabel.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_SUBTITLE));
		helpButton.setText(null);
		helpButton.setIcon(ComponentFactory.createInfoIcon());
		addButton.setIcon(ComponentFactory.createDownloadIcon());
	}
	
	public void setItems(FieldConfig[] items) {
		this.items = items;
	}
	
	public FieldConfig[] getItems() {
		return items;
	}
	
	public ComponentRowPanel2 getHeader() {
		return header;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public boolean isExpanded() {
		return expanded;
	}
	
	public void setExpanded(boolean expanded) {
		// Hides or shows the whole button panel, including addButton if it is still attached.
		buttonPanel.setVisible(expanded);
		this.expanded = expanded;
	}
	
	@Override
	public void check() {
		// The margin is hidden here, but the marginVisible field keeps its previous value.
		marginPanel.setVisible(false);
		checked = true;
	}
	
	@Override
	public void uncheck() {
		marginPanel.setVisible(true);
		checked = false;
	}
	
	@Override
	public boolean isChecked() {
		return checked;
	}
	
	public void setMarginVisible(boolean visible) {
		marginPanel.setVisible(visible);
		marginVisible = visible;
	}
	
	
	public String getTitle() {
		return title;
	}
	
	/**
	 * A null, empty or whitespace-only title, such as "  ", hides the whole title row, help icon
	 * included, because isNotBlank returns false for it.
	 */
	public void setTitle(String title) {
		this.title = title;
		titleLabel.setText(title);
		titlePanel.setVisible(StringUtils.isNotBlank(title));
	}
	
	public StyledTextPane getTitleLabel() {
		return titleLabel;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	/**
	 * As with setTitle, a blank or null subtitle hides the description row.
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		subtitleLabel.setText(subtitle);
		descriptionPanel.setVisible(StringUtils.isNotBlank(subtitle));
	}
	
	public String getValue() {
		return value;
	}
	
	/**
	 * Becomes the label of addButton and replaces its default text.
	 */
	public void setValue(String value) {
		this.value = value;
		addButton.setText(value);
	}
	
	@Override
	public int getSpan() {
		return span;
	}
	
	public void setSpan(int span) {
		this.span = span;
	}
	
	/**
	 * Detaches addButton so the caller can place it in another container, then collapses the
	 * now-empty button panel. The button keeps its action listener after it is moved.
	 */
	public JComponent takeActionButton() {
		buttonHolder.remove(addButton);
		setExpanded(false);
		return addButton;
	}
	
	/**
	 * Appends to what buttonHolder already holds, so addButton stays in front unless
	 * takeActionButton removed it first. A 2x2 rigid gap goes only between the given components:
	 * three components give c0, gap, c1, gap, c2. An empty list adds nothing but still expands the
	 * panel.
	 */
	public void setButtons(List<JComponent> comps) {
		
		for (int i = 0; i < comps.size(); i++) {
			if (i > 0) {
				buttonHolder.add(Box.createRigidArea(new Dimension(2, 2)));
			}
			JComponent button = comps.get(i);
			buttonHolder.add(button);
		}
		
		setExpanded(true);
	}
	
	
	public Attachment getDataSource() {
		return dataSource;
	}
	
	public void setDataSource(Attachment dataSource) {
		this.dataSource = dataSource;
		// The help button is visible only while a data source is set.
		helpButton.setVisible(dataSource != null);
	}
	
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * When editable, only the last component loses its border, and only if it is a
	 * RowContainerPanel. An empty list skips that step and just clears the content.
	 */
	public void setContent(List<JComponent> comps) {
		if (isEditable()) {
			if (comps.size() > 0) {
				JComponent comp = comps.get(comps.size() - 1);
				if (comp instanceof RowContainerPanel) {
					RowContainerPanel temp = (RowContainerPanel)comp;
					temp.hideBorder();
				}
			}
		}
		// Replaces the content rather than adding to it, so repeated calls do not stack
		// components.
		contentPanel.removeAll();
		for (JComponent comp: comps) {
			contentPanel.add(comp);
		}
		contentPanel.revalidate();
	}
	
	public void removeContent(JComponent comp) {
		// Removal and revalidation run later on the event dispatch thread, so the component is
		// still present when this method returns.
		EventQueue.invokeLater(() -> {
			contentPanel.remove(comp);
			contentPanel.revalidate();
		});
	}
	
	public SelectableOption getHelpListener() {
		return helpListener;
	}
	
	public void setHelpListener(SelectableOption helpListener) {
		this.helpListener = helpListener;
	}
	
	@SuppressWarnings("unused")
	private void onHelp(ActionEvent evt) {
		// Does nothing when no help listener is registered.
		if (getHelpListener() != null) {
			getHelpListener().execute();
		}
	}
	
	public void setListener(ComponentOption listener) {
		this.listener = listener;
	}
	
	@SuppressWarnings("unused")
	private void onAddNew(ActionEvent evt) {
		// Both the data source and the listener are needed; if either is null the click is
		// ignored.
		if (dataSource != null && listener != null) {
			// The model and the component must be set before execute, which reads them.
			listener.setModel(dataSource);
			listener.setComponent(helpButton);
			listener.execute();
		}	
	}

	
	private void initComponents() {
		rootPanel = new JPanel();
		marginPanel = new JPanel();
		titlePanel = new JPanel();
		titleLabel = new StyledTextPane();
		iconPanel = new JPanel();
		helpButton = new IconButton();
		descriptionPanel = new JPanel();
		subtitleLabel = new StyledTextPane();
		header = new ComponentRowPanel2();
		contentPanel = new JPanel();
		buttonBar = new JPanel();
		buttonPanel = new JPanel();
		buttonHolder = new JPanel();
		addButton = new VariantButton();
		CellConstraints cc = new CellConstraints();

		//======== this ========
		setBackground(Color.white);
		setName("this");
		// One growing column and one filling row let rootPanel take all of this panel's space.
		setLayout(new FormLayout(
			"1dlu:grow",
			"fill:default:grow"));

		//======== rootPanel ========
		{
			rootPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
			rootPanel.setBackground(new Color(204, 255, 204));
			// With opaque off, the background colors set on this and the other sub-panels are not
			// painted.
			rootPanel.setOpaque(false);
			rootPanel.setName("panelComponent");
			// The row spec expands to six rows: margin, title, description, header, content and
			// button bar, which the cc.xy calls below fill in order.
			rootPanel.setLayout(new FormLayout(
				"1dlu:grow",
				"2*(default, fill:pref), fill:pref, fill:default"));

			//======== marginPanel ========
			{
				marginPanel.setBackground(new Color(255, 204, 153));
				marginPanel.setOpaque(false);
				marginPanel.setName("panelMarginTop");
				// A fixed 20dlu row, so check and uncheck add or remove exactly this much space
				// above the title.
				marginPanel.setLayout(new FormLayout(
					"default:grow",
					"20dlu"));
			}
			rootPanel.add(marginPanel, cc.xy(1, 1));

			//======== titlePanel ========
			{
				titlePanel.setBackground(new Color(255, 204, 255));
				titlePanel.setOpaque(false);
				titlePanel.setName("panelTtle");
				// Column 1 holds the title text and column 2 the help icon, aligned to the bottom
				// of the row.
				titlePanel.setLayout(new FormLayout(
					"2*(default)",
					"bottom:pref:grow"));

				//---- titleLabel ----
				titleLabel.setForeground(new Color(38, 1, 1));
				titleLabel.setBackground(Color.white);
				titleLabel.setText("Table sample");
				titleLabel.setFontSize(TextStyle.HEADING);
				titleLabel.setFocusable(false);
				titleLabel.setEditable(false);
				titleLabel.setOpaque(false);
				titleLabel.setName("textHeader");
				titlePanel.add(titleLabel, cc.xy(1, 1));

				//======== iconPanel ========
				{
					iconPanel.setOpaque(false);
					iconPanel.setName("panelIcon");
					iconPanel.setLayout(new FormLayout(
						"center:pref",
						"fill:pref:grow, 1dlu"));

					//---- helpButton ----
					helpButton.setText("icon");
					helpButton.setName("buttonContextHelp");
					helpButton.addActionListener(e -> onAddNew(e));
					iconPanel.add(helpButton, cc.xy(1, 1));
				}
				titlePanel.add(iconPanel, cc.xy(2, 1));
			}
			rootPanel.add(titlePanel, cc.xy(1, 2));

			//======== descriptionPanel ========
			{
				descriptionPanel.setOpaque(false);
				descriptionPanel.setName("panelDescription");
				descriptionPanel.setLayout(new FormLayout(
					"default:grow",
					"default"));

				//---- subtitleLabel ----
				subtitleLabel.setText("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur a nisl tincidunt quam varius pulvinar vitae in ex. Donec nunc sapien, posuere sit amet ligula luctus, eleifend maximus nisi.");
				subtitleLabel.setForeground(new Color(117, 114, 114));
				subtitleLabel.setFontSize(TextStyle.SUBHEADING);
				subtitleLabel.setEditable(false);
				subtitleLabel.setFocusable(false);
				subtitleLabel.setOpaque(false);
				subtitleLabel.setName("textDescription");
				descriptionPanel.add(subtitleLabel, cc.xy(1, 1));
			}
			rootPanel.add(descriptionPanel, cc.xy(1, 3));

			//---- header ----
			header.setName("headerRow");
			rootPanel.add(header, cc.xy(1, 4));

			//======== contentPanel ========
			{
				contentPanel.setBackground(new Color(204, 255, 102));
				contentPanel.setBorder(null);
				contentPanel.setOpaque(false);
				contentPanel.setName("panelContent");
				// Stacks the components given to setContent vertically in list order.
				contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
			}
			rootPanel.add(contentPanel, cc.xy(1, 5));

			//======== buttonBar ========
			{
				buttonBar.setBackground(new Color(255, 204, 255));
				buttonBar.setBorder(null);
				buttonBar.setOpaque(false);
				buttonBar.setName("panelButton");
				buttonBar.setLayout(new FormLayout(
					"pref, $lcgap, default:grow",
					"fill:default"));

				//======== buttonPanel ========
				{
					buttonPanel.setOpaque(false);
					buttonPanel.setName("panelButtons");
					buttonPanel.setLayout(new FormLayout(
						"pref",
						"fill:[34dlu,default]"));

					//======== buttonHolder ========
					{
						buttonHolder.setBorder(Borders.createEmptyBorder("2dlu, 0dlu, 0dlu, 0dlu"));
						buttonHolder.setBackground(new Color(204, 204, 255));
						buttonHolder.setOpaque(false);
						buttonHolder.setName("panelButtonHolder");
						// Lays out addButton and the components from setButtons side by side.
						buttonHolder.setLayout(new BoxLayout(buttonHolder, BoxLayout.X_AXIS));

						//---- addButton ----
						addButton.setText("+ Hinzuf\u00fcgen");
						addButton.setName("buttonAddNew");
						addButton.addActionListener(e -> onHelp(e));
						buttonHolder.add(addButton);
					}
					buttonPanel.add(buttonHolder, cc.xy(1, 1));
				}
				buttonBar.add(buttonPanel, cc.xy(1, 1));
			}
			rootPanel.add(buttonBar, cc.xy(1, 6));
		}
		add(rootPanel, cc.xy(1, 1));
	}

	private JPanel rootPanel;
	private JPanel marginPanel;
	private JPanel titlePanel;
	private StyledTextPane titleLabel;
	private JPanel iconPanel;
	private IconButton helpButton;
	private JPanel descriptionPanel;
	private StyledTextPane subtitleLabel;
	private ComponentRowPanel2 header;
	private JPanel contentPanel;
	private JPanel buttonBar;
	private JPanel buttonPanel;
	private JPanel buttonHolder;
	private VariantButton addButton;
}
