/*
 * Shows a modal dialog that lists a fixed set of icon objects by their simple class names and,
 * when one is picked, displays it in a framed preview with its width and height. The constructor
 * builds the icon list and calls AppBootstrap.initialize. It then creates the widgets and only
 * after that fills the list model, so the JList exists before configureIconList uses it. Selecting
 * an entry queues showIcon on the event thread, which records the icon in currentIcon. Pressing
 * Enter in the width field resizes currentIcon to a square and queues a relayout and repaint.
 * display must be called to lay out and show the dialog.
 */
package com.beltavia.etax.desktop.components.icon;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.icon.base.ComponentIcon;
import com.beltavia.etax.desktop.components.icon.shapes.AlertIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ArchiveIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ArrowIcon;
import com.beltavia.etax.desktop.components.icon.shapes.BackCircleIcon;
import com.beltavia.etax.desktop.components.icon.shapes.BellIcon;
import com.beltavia.etax.desktop.components.icon.shapes.BoldPlusIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CheckCircleIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CheckDocumentIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CheckIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ChevronDownIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ChevronRightIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ChevronUpIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CircleDownArrowIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CircleDownChevronIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CompactPlusIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CompactUploadIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CornersIcon;
import com.beltavia.etax.desktop.components.icon.shapes.CursorIcon;
import com.beltavia.etax.desktop.components.icon.shapes.DocumentIcon;
import com.beltavia.etax.desktop.components.icon.shapes.DownloadIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ErrorIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ErrorIcon2;
import com.beltavia.etax.desktop.components.icon.shapes.FileIcon;
import com.beltavia.etax.desktop.components.icon.shapes.FilledChevronDownIcon;
import com.beltavia.etax.desktop.components.icon.shapes.FilledChevronIcon;
import com.beltavia.etax.desktop.components.icon.shapes.FlagIcon;
import com.beltavia.etax.desktop.components.icon.shapes.GarageIcon;
import com.beltavia.etax.desktop.components.icon.shapes.GearIcon;
import com.beltavia.etax.desktop.components.icon.shapes.GridIcon;
import com.beltavia.etax.desktop.components.icon.shapes.HelpIcon;
import com.beltavia.etax.desktop.components.icon.shapes.HelpIcon2;
import com.beltavia.etax.desktop.components.icon.shapes.HorizontalDotsIcon;
import com.beltavia.etax.desktop.components.icon.shapes.InboxIcon;
import com.beltavia.etax.desktop.components.icon.shapes.InfoIcon;
import com.beltavia.etax.desktop.components.icon.shapes.InfoIcon2;
import com.beltavia.etax.desktop.components.icon.shapes.LockIcon;
import com.beltavia.etax.desktop.components.icon.shapes.MagnifierIcon;
import com.beltavia.etax.desktop.components.icon.shapes.PaperclipIcon;
import com.beltavia.etax.desktop.components.icon.shapes.PencilIcon;
import com.beltavia.etax.desktop.components.icon.shapes.PlusIcon;
import com.beltavia.etax.desktop.components.icon.shapes.RefreshIcon;
import com.beltavia.etax.desktop.components.icon.shapes.SearchIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ShieldCheckIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ShieldIcon;
import com.beltavia.etax.desktop.components.icon.shapes.ThinPlusIcon;
import com.beltavia.etax.desktop.components.icon.shapes.UpCircleIcon;
import com.beltavia.etax.desktop.components.icon.shapes.UploadIcon;
import com.beltavia.etax.desktop.components.icon.shapes.UserIcon;
import com.beltavia.etax.desktop.components.icon.shapes.UserIcon2;
import com.beltavia.etax.desktop.components.icon.shapes.VerticalDotsIcon;
import com.beltavia.etax.desktop.components.icon.shapes.WarningIcon;
import com.beltavia.etax.desktop.components.icon.shapes.WarningIcon2;
import com.beltavia.etax.desktop.tools.AppBootstrap;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog to choose SVG icons and display them at various sizes.
 */
public class IconViewerDialog  extends JDialog {

	private static final Logger logger = LoggerFactory.getLogger(IconViewerDialog.class.getName());

	/**
	 * Null until the first selection reaches showIcon; onWidthChanged resizes whichever icon this
	 * holds, and the preview label shows that same object.
	 */
	private ComponentIcon currentIcon;

	/**
	 * Icons in display order, built once in the constructor and copied into the list model by
	 * configureIconList.
	 */
	private List<ComponentIcon> icons;

	private JPanel contentPanel;
	private JLabel listTitleLabel;
	private JScrollPane listScrollPane;
	/**
	 * Raw JList, so selected values and renderer values are cast back to ComponentIcon.
	 */
	private JList iconList;
	private JLabel classNameTitleLabel;
	private JLabel classNameLabel;
	private JLabel sizeTitleLabel;
	private JPanel sizePanel;
	private JLabel widthLabel;
	private JTextField widthField;
	private JLabel heightLabel;
	private JTextField heightField;
	private JPanel iconPanel;
	private JLabel iconViewLabel;

	/**
	 * Because the dialog is modal, display blocks until it is closed, and System.exit then ends
	 * the JVM.
	 */
	public static void main(String[] args) {
		new IconViewerDialog().display();
		System.exit(0);
	}

	public IconViewerDialog() {
		setModal(true);
		setTitle("SVG icons viewer");
		icons = createIcons();
		// Any exception from AppBootstrap.initialize is logged at warn level and swallowed, so the
		// viewer still opens.
		try {
			AppBootstrap.initialize();
		} catch (Exception ex) {
			logger.warn("unexpected", ex);
		}
		// Order matters: configureIconList sets the model and renderer on the iconList that
		// initComponents creates.
		initComponents();
		configureIconList();
		// pack in layoutDialog sizes the window to this 300 by 400 preferred size.
		setPreferredSize(new Dimension(300, 400));
	}

	/**
	 * Creates one new instance of each shape class; list order is the order shown, and each
	 * instance is the very object later previewed and resized.
	 */
	private List<ComponentIcon> createIcons() {
		List<ComponentIcon> list = new ArrayList<>();
		
		list.add(new ErrorIcon());
		list.add(new InfoIcon2());
		list.add(new HelpIcon2());
		list.add(new WarningIcon2());
		list.add(new ShieldIcon());
		list.add(new UploadIcon());
		list.add(new HelpIcon());
		list.add(new ErrorIcon2());

		list.add(new CheckCircleIcon());
		list.add(new HorizontalDotsIcon());
		list.add(new VerticalDotsIcon());
		list.add(new UserIcon2());
		list.add(new CircleDownArrowIcon());
		list.add(new ArrowIcon());
		list.add(new AlertIcon());
		list.add(new WarningIcon());
		list.add(new FileIcon());

		list.add(new CompactUploadIcon());
		list.add(new DownloadIcon());
		
		list.add(new PlusIcon());
		list.add(new ThinPlusIcon());
		list.add(new BoldPlusIcon());
		list.add(new CompactPlusIcon());
		list.add(new CornersIcon());
		list.add(new InfoIcon());
		list.add(new GridIcon());

		list.add(new PencilIcon());
		list.add(new ArchiveIcon());
		list.add(new PaperclipIcon());
		list.add(new BellIcon());
		list.add(new DocumentIcon());
		list.add(new LockIcon());
		list.add(new CursorIcon());

		list.add(new CircleDownChevronIcon());
		list.add(new UpCircleIcon());
		list.add(new UserIcon());
		list.add(new InboxIcon());
		list.add(new ShieldCheckIcon());
		list.add(new CheckDocumentIcon());
		list.add(new GarageIcon());
		list.add(new FlagIcon());

		list.add(new BackCircleIcon());
		list.add(new CheckIcon());
		list.add(new ChevronDownIcon());
		list.add(new FilledChevronDownIcon());
		list.add(new ChevronUpIcon());
		list.add(new FilledChevronIcon());
		list.add(new ChevronRightIcon());
		list.add(new GearIcon());
		list.add(new RefreshIcon());
		list.add(new SearchIcon());
		list.add(new MagnifierIcon());
		
		return list;
	}

	/**
	 * Sets the content pane, packs and centres the dialog, then shows it; since it is modal,
	 * setVisible returns only after the dialog closes.
	 */
	public void display() {
		layoutDialog();
		setVisible(true);
	}

	private void layoutDialog() {
		setContentPane(contentPanel);
		pack();
		// Passing null centres the window on the screen.
		setLocationRelativeTo(null);
	}

	private void configureIconList() {
		DefaultListModel<ComponentIcon> model = new DefaultListModel<>();
		
		// Appends in list order, so rows keep the order from createIcons.
		model.addAll(icons);
		iconList.setModel(model);
		iconList.setCellRenderer(new IconClassRenderer());
	}

	/**
	 * Renders each row as text only, for example an entry holding a GearIcon shows "GearIcon".
	 */
	private class IconClassRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// Reusing the default label keeps the selection and focus colours supplied by the
			// superclass.
			JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			ComponentIcon icon = (ComponentIcon) value;
			
			// Each value is an Icon, so the superclass puts it on the label with empty text; this
			// line and the next replace that with the class name alone.
			label.setIcon(null);
			label.setText(icon.getClass().getSimpleName());
			return label;
		}

	}

	/**
	 * Shows the class name, puts the icon object itself on the preview label and copies its
	 * current width and height into the fields; storing it in currentIcon makes later width edits
	 * act on this icon.
	 */
	public void showIcon(ComponentIcon icon) {
		classNameLabel.setText(icon.getClass().getSimpleName());
		classNameLabel.setIcon(null);
		// Clears the placeholder "text" set in initComponents so only the icon shows.
		iconViewLabel.setText(null);
		iconViewLabel.setIcon(icon);
		widthField.setText(String.valueOf(icon.getIconWidth()));
		heightField.setText(String.valueOf(icon.getIconHeight()));
		currentIcon = icon;
	}

	/**
	 * Fires on Enter in the width field. The typed text is copied into height, parsed as an int
	 * and applied as a square size, so "48" gives setIconSize(48 by 48). Non-integer text makes
	 * Integer.valueOf throw NumberFormatException after height has already been overwritten.
	 */
	private void onWidthChanged(ActionEvent evt) {
		String sizeText = widthField.getText();
		heightField.setText(sizeText);
		int size=Integer.valueOf(sizeText);
		currentIcon.setIconSize(new Dimension(size,size));
		
		// Queued so the label and the dialog recompute their layout from the icon's new dimensions
		// before repainting.
		EventQueue.invokeLater(() -> {
			iconViewLabel.invalidate();
			iconViewLabel.revalidate();
			iconViewLabel.repaint();
			invalidate();
			revalidate();
			repaint();
		});
	}

	/**
	 * Skips intermediate events while a selection is still changing; the selected value is read
	 * now and shown later on the event queue.
	 */
	private void onIconSelected(ListSelectionEvent evt) {
		if (!evt.getValueIsAdjusting()){
			ComponentIcon selectedIcon = (ComponentIcon) iconList.getSelectedValue();
			EventQueue.invokeLater(() -> showIcon(selectedIcon));
		}
	}

	/**
	 * Places widgets with JGoodies FormLayout: column 1 holds the bold titles, column 3 holds the
	 * list, class name, size fields and preview, in rows 1, 3, 5 and 7, with the even rows as
	 * gaps.
	 */
	private void initComponents() {
		contentPanel = new JPanel();
		listTitleLabel = new JLabel();
		listScrollPane = new JScrollPane();
		iconList = new JList<>();
		classNameTitleLabel = new JLabel();
		classNameLabel = new JLabel();
		sizeTitleLabel = new JLabel();

		sizePanel = new JPanel();
		widthLabel = new JLabel();
		widthField = new JTextField();
		heightLabel = new JLabel();
		heightField = new JTextField();
		iconPanel = new JPanel();

		iconViewLabel = new JLabel();

		CellConstraints cc = new CellConstraints();
		contentPanel.setBackground(Color.white);
		contentPanel.setBorder(Borders.DIALOG_BORDER);
		contentPanel.setName("panelContent");
		// Row 1 is top-aligned and bounded between 16dlu and 32dlu, so the list stays short; only
		// the last row grows, giving extra height to the preview.
		contentPanel.setLayout(new FormLayout(
				"default, $lcgap, default:grow",
				"top:[16dlu,default,32dlu], $lgap, [16dlu,default], $lgap, default, $lgap, fill:default:grow"));

		listTitleLabel.setText("Select icon");
		listTitleLabel.setFont(listTitleLabel.getFont().deriveFont(listTitleLabel.getFont().getStyle() | Font.BOLD));
		listTitleLabel.setName("labelListText");
		contentPanel.add(listTitleLabel, cc.xy(1, 1));

		listScrollPane.setName("scrollPane1");

		iconList.setName("listIconClasses");
		// Selection changes drive showIcon through onIconSelected.
		iconList.addListSelectionListener(this::onIconSelected);
		listScrollPane.setViewportView(iconList);

		contentPanel.add(listScrollPane, cc.xy(3, 1));

		classNameTitleLabel.setText("Class name");
		classNameTitleLabel
				.setFont(classNameTitleLabel.getFont().deriveFont(classNameTitleLabel.getFont().getStyle() | Font.BOLD));
		classNameTitleLabel.setName("labelClassNameText");
		contentPanel.add(classNameTitleLabel, cc.xy(1, 3));

		classNameLabel.setText("text");
		classNameLabel.setName("labelClassName");
		contentPanel.add(classNameLabel, cc.xy(3, 3));

		sizeTitleLabel.setText("Size");
		sizeTitleLabel.setFont(sizeTitleLabel.getFont().deriveFont(sizeTitleLabel.getFont().getStyle() | Font.BOLD));
		sizeTitleLabel.setName("labelSizeText");
		contentPanel.add(sizeTitleLabel, cc.xy(1, 5));

		sizePanel.setOpaque(false);
		sizePanel.setName("panelSizeHolder");
		// Columns 1, 3, 5 and 7 hold the width label, width field, height label and height field;
		// column 3 has a 20dlu minimum, and the following column group makes both fields equally
		// wide.
		sizePanel.setLayout(new FormLayout(
				"default, $lcgap, [20dlu,default], 2*($lcgap, default)",
				"default"));
		((FormLayout) sizePanel.getLayout()).setColumnGroups(new int[][] { { 3, 7 } });

		widthLabel.setText("width:");
		widthLabel.setName("labelWidthText");
		sizePanel.add(widthLabel, cc.xy(1, 1));

		widthField.setName("fieldWidth");
		// Only the width field has a listener; height just mirrors it.
		widthField.addActionListener(this::onWidthChanged);
		sizePanel.add(widthField, cc.xy(3, 1));

		heightLabel.setText("height:");
		heightLabel.setName("labelHeightText");
		sizePanel.add(heightLabel, cc.xy(5, 1));

		// Height cannot be focused or edited, since onWidthChanged keeps it equal to width.
		heightField.setFocusable(false);
		heightField.setEditable(false);
		heightField.setName("fieldHeight");
		sizePanel.add(heightField, cc.xy(7, 1));

		contentPanel.add(sizePanel, cc.xy(3, 5));

		// A black line plus a 14dlu empty inset frames the preview area.
		iconPanel.setBorder(new CompoundBorder(LineBorder.createBlackLineBorder(), Borders.DLU14_BORDER));
		iconPanel.setOpaque(false);
		iconPanel.setName("panelIconHolder");
		// A single centred column keeps the preview label at its preferred size instead of
		// stretching it.
		iconPanel.setLayout(new FormLayout(
				"center:default",
				"default"));

		iconViewLabel.setText("text");
		// The light grey line marks the label's bounds around the icon; the zero empty border adds
		// no padding.
		iconViewLabel.setBorder(new CompoundBorder(
				new LineBorder(Color.lightGray),
				Borders.createEmptyBorder("0dlu, 0dlu, 0dlu, 0dlu")));
		iconViewLabel.setName("labelIconView");
		iconPanel.add(iconViewLabel, cc.xy(1, 1));

		contentPanel.add(iconPanel, cc.xy(3, 7));

	}

}
