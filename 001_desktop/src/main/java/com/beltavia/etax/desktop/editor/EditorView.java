/*
 * Builds, once in the constructor, a fixed Swing panel tree for an editor page. The tree has a
 * thin colored strip on top, a scroll pane holding a centered page, and a command bar at the
 * bottom; the page has a header (breadcrumbs, header commands, page header) and three stacked
 * editor slots. Callers never touch the inner panels. They fill the slots through the set methods,
 * each of which swaps the content of a BorderLayout holder panel, and place the panel from
 * getContentPanel. An unfilled slot shows a gray placeholder label.
 */
package com.beltavia.etax.desktop.editor;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.widget.ActionButton;
import com.beltavia.etax.desktop.components.widget.StyledLabel;
import com.beltavia.etax.desktop.tools.scroll.PageScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class EditorView {

	private static final Logger logger = LoggerFactory.getLogger(EditorView.class.getName());

	/**
	 * Color copied onto the strip by setCantonHighlight(true); it stays null until
	 * setBackgroundColor is called, so set it first.
	 */
	private Color backgroundColor;

	public EditorView() {
		initComponents();
	}

	public void resetView() {
		resetScroll();
	}

	public void setBackgroundColor(Color color) {
		backgroundColor = color;
	}

	/**
	 * Only this method copies the stored color onto the strip panel, so a later setBackgroundColor
	 * has no visible effect until this is called again.
	 */
	public void setCantonHighlight(boolean isActive) {
		cantonColorPanel.setBackground(isActive ? backgroundColor : Color.WHITE);
	}

	/**
	 * Each set method clears its holder before adding, so a second call replaces the earlier
	 * component instead of stacking. BorderLayout CENTER stretches the new component to the
	 * holder's size.
	 */
	public void setPageHeader(JComponent component) {
		pageHeaderPanel.removeAll();
		pageHeaderPanel.add(component, BorderLayout.CENTER);
	}

	public void setConsistencyEditor(JComponent consistencyEditorPanel) {
		consistencyEditorHolderPanel.removeAll();
		consistencyEditorHolderPanel.add(consistencyEditorPanel, BorderLayout.CENTER);
	}

	/**
	 * This also removes the placeholder label, so the holder is left empty and its default-sized
	 * row in the editor wrapper has nothing to show.
	 */
	public void clearConsistencyEditor() {
		consistencyEditorHolderPanel.removeAll();
	}

	public void setNotImportedWarning(JComponent notImportedWarningPanel) {
		notImportedWarningHolderPanel.removeAll();
		notImportedWarningHolderPanel.add(notImportedWarningPanel, BorderLayout.CENTER);
	}

	public void clearNotImportedWarning() {
		notImportedWarningHolderPanel.removeAll();
	}

	public void setDeclarationEditor(JComponent declarationPanel) {
		editorHolderPanel.removeAll();
		editorHolderPanel.add(declarationPanel, BorderLayout.CENTER);
	}

	/**
	 * Null hides the whole bar, including its top border line, and makes the growing scroll row
	 * take the freed height. A non-null component makes the bar visible again. The holder is
	 * cleared in both cases, so a hidden bar keeps no stale commands.
	 */
	public void setCommandBarContent(JComponent commands) {
		commandBarHolderPanel.removeAll();
		if (commands != null) {
			commandBarHolderPanel.add(commands, BorderLayout.CENTER);
			commandBarOuterPanel.setVisible(true);
		} else {
			commandBarOuterPanel.setVisible(false);
		}
	}

	/**
	 * Unlike the set methods, this does not clear the breadcrumbs holder first. The component goes
	 * into the holder's CENTER, in the left column of the header row.
	 */
	public void addBreadcrumb(JComponent breadcrumbsPanel) {
		breadcrumbsHolderPanel.add(breadcrumbsPanel, BorderLayout.CENTER);
	}

	/**
	 * Each action becomes an ActionButton with trailing alignment, and the buttons are laid out in
	 * a right-aligned button bar. The bar is made non-opaque so the header background shows
	 * through. It lands in the right header column, which is at least 50dlu wide. The holder is
	 * not cleared first.
	 */
	public void setHeaderCommands(List<Action> commands) {
		List<ActionButton> buttons = new ArrayList<ActionButton>();
		for (Action command : commands) {
			ActionButton b = new ActionButton();
			b.setAction(command);
			b.setHorizontalAlignment(SwingConstants.TRAILING);
			buttons.add(b);
		}
		JPanel panel = ButtonBarFactory.buildRightAlignedBar(buttons.toArray(new ActionButton[0]), true);
		panel.setOpaque(false);
		headerTopCommandsHolderPanel.add(panel, BorderLayout.CENTER);
	}

	public void dispose() {
	}

	/**
	 * Sets the increments, then queues the scroll to the top-left 4x4 pixel area on the event
	 * queue. It therefore runs after events already pending, such as layout of content just
	 * swapped into the page.
	 */
	private void resetScroll() {
		setScrollIncrements();
		EventQueue.invokeLater(() -> {
			pageHolderPanel.scrollRectToVisible(new Rectangle(0, 0, 4, 4));
		});
	}

	/**
	 * Unit and block increment are both 50, so arrow clicks and track clicks on this bar move the
	 * page by the same amount.
	 */
	private void setScrollIncrements() {
		pageScrollPane.getScrollBar().setBlockIncrement(50);
		pageScrollPane.getScrollBar().setUnitIncrement(50);
	}

	/**
	 * Outermost panel that callers place in their window; every other panel hangs below it.
	 */
	public JPanel getContentPanel() {
		return contentPanel;
	}

	/**
	 * Returns the page-width inner command bar panel, not the outer panel whose visibility
	 * setCommandBarContent toggles.
	 */
	public JPanel getCommandBar() {
		return commandBarPanel;
	}

	/**
	 * Creates every component first, then configures and nests them top-down. Each braced block
	 * sets up one panel and its children before adding it to its parent at CellConstraints
	 * coordinates (column, row, and for xywh the span).
	 */
	private void initComponents() {
		contentPanel = new JPanel();
		thinRedLinePanel = new JPanel();
		cantonColorPanel = new JPanel();
		pageScrollPane = new PageScrollPane();
		pageHolderPanel = new JPanel();
		pagePanel = new JPanel();
		headerHolderPanel = new JPanel();
		headerTopPanel = new JPanel();
		breadcrumbsHolderPanel = new JPanel();
		headerTopCommandsHolderPanel = new JPanel();
		headerPanel = new JPanel();
		pageHeaderPanel = new JPanel();
		editorWrapperPanel = new JPanel();
		consistencyEditorHolderPanel = new JPanel();
		consistencyLabel = new StyledLabel();
		notImportedWarningHolderPanel = new JPanel();
		notImportedLabel = new StyledLabel();
		editorHolderPanel = new JPanel();
		declarationLabel = new StyledLabel();
		commandBarOuterPanel = new JPanel();
		commandBarInnerPanel = new JPanel();
		commandBarPanel = new JPanel();
		commandBarWrapperPanel = new JPanel();
		commandBarHolderPanel = new JPanel();
		CellConstraints cc = new CellConstraints();

		// ======== contentPanel ========
		{
			contentPanel.setBackground(Color.white);
			contentPanel.setName("contentPanel");
			// Columns are fixed 14dlu margins plus two spacers that split any extra width equally
			// (grow 0.5 each), with content in column 3 between them, so the content stays
			// centered. Rows are the strip, the scroll area taking all remaining height, and the
			// command bar at its own height.
			contentPanel.setLayout(new FormLayout("14dlu, 1dlu:grow(0.5), default, 1dlu:grow(0.5), 14dlu",
					"fill:default, fill:1dlu:grow, default"));

			// ======== thinRedLinePanel ========
			{
				thinRedLinePanel.setOpaque(false);
				thinRedLinePanel.setName("panelThinRedLine");
				// One full-width row exactly 6 pixels high, filled by the canton panel.
				thinRedLinePanel.setLayout(new FormLayout("default:grow", "fill:6px"));

				// ======== cantonColorPanel ========
				{
					cantonColorPanel.setBackground(new Color(0xcc0000));
					// 2-pixel top line over the fill color, which setCantonHighlight replaces
					// later.
					cantonColorPanel.setBorder(new MatteBorder(2, 0, 0, 0, new Color(0xdadce0)));
					cantonColorPanel.setName("panelCantonColor");
					cantonColorPanel.setLayout(new FormLayout("1dlu:grow", "fill:1dlu:grow"));
				}
				thinRedLinePanel.add(cantonColorPanel, cc.xy(1, 1));
			}
			contentPanel.add(thinRedLinePanel, cc.xywh(1, 1, 5, 1));

			// ======== pageScrollPane ========
			{
				pageScrollPane.setBorder(null);
				pageScrollPane.setOpaque(true);
				pageScrollPane.setName("pageScrollPane");

				// ---- viewport ----
				{
					var viewport = pageScrollPane.getViewportHolder();

					// ======== pageHolderPanel ========
					{
						pageHolderPanel.setBackground(Color.white);
						// The empty border has 14dlu only at the bottom (top, left, bottom,
						// right), leaving space below the last editor row when scrolled to the
						// end.
						pageHolderPanel.setBorder(Borders.createEmptyBorder("0dlu, 0dlu, 14dlu, 0dlu"));
						pageHolderPanel.setName("panelPageHolder");
						// Same five-column scheme as the content panel, so the page column lines
						// up with the command bar below, which repeats it.
						pageHolderPanel.setLayout(new FormLayout("14dlu, 1dlu:grow(0.5), default, 1dlu:grow(0.5), 14dlu",
								"fill:pref"));

						// ======== pagePanel ========
						{
							pagePanel.setOpaque(false);
							pagePanel.setName("pagePanel");
							// The page is at least 536dlu wide and widens only if its content
							// prefers more. Rows 1 and 2 hold the header and the editor wrapper.
							pagePanel.setLayout(new FormLayout("[536dlu,default]", "default, pref, default"));

							// ======== headerHolderPanel ========
							{
								headerHolderPanel.setBackground(Color.white);
								headerHolderPanel.setName("panelHeaderHolder");
								// A 6dlu top gap, then the breadcrumb and command row at least
								// 12dlu high, then the page header.
								headerHolderPanel.setLayout(new FormLayout("default:grow", "fill:6dlu, fill:[12dlu,default], default"));

								// ======== headerTopPanel ========
								{
									headerTopPanel.setOpaque(false);
									headerTopPanel.setName("panelHeaderTop");
									// Breadcrumbs take their preferred width at the left. A
									// growing gap of at least 3dlu pushes the commands to the
									// right, and the command column is at least 50dlu wide.
									headerTopPanel.setLayout(new FormLayout("pref, 3dlu:grow, [50dlu,pref]", "default"));

									// ======== breadcrumbsHolderPanel ========
									{
										breadcrumbsHolderPanel.setOpaque(false);
										breadcrumbsHolderPanel.setName("panelBreadcrumbsHolder");
										breadcrumbsHolderPanel.setLayout(new BorderLayout());
									}
									headerTopPanel.add(breadcrumbsHolderPanel, cc.xy(1, 1));

									// ======== headerTopCommandsHolderPanel ========
									{
										headerTopCommandsHolderPanel.setOpaque(false);
										headerTopCommandsHolderPanel.setName("panelHeaderTopCommandsHolder");
										headerTopCommandsHolderPanel.setLayout(new BorderLayout());
									}
									headerTopPanel.add(headerTopCommandsHolderPanel, cc.xy(3, 1));
								}
								headerHolderPanel.add(headerTopPanel, cc.xy(1, 2));

								// ======== headerPanel ========
								{
									headerPanel.setBackground(new Color(0xffcccc));
									headerPanel.setOpaque(false);
									headerPanel.setName("panelHeader");
									// The page header sits above a fixed 10dlu gap before the
									// editor area.
									headerPanel.setLayout(new FormLayout("default:grow", "default, 10dlu"));

									// ======== pageHeaderPanel ========
									{
										pageHeaderPanel.setOpaque(false);
										pageHeaderPanel.setName("panelPageHeader");
										pageHeaderPanel.setLayout(new BorderLayout());
									}
									headerPanel.add(pageHeaderPanel, cc.xy(1, 1));
								}
								headerHolderPanel.add(headerPanel, cc.xy(1, 3));
							}
							pagePanel.add(headerHolderPanel, cc.xy(1, 1));

							// ======== editorWrapperPanel ========
							{
								editorWrapperPanel.setBackground(new Color(0xccccff));
								editorWrapperPanel.setName("panelEditorWrapper");
								// The consistency editor and the not-imported warning take their
								// default heights; the declaration editor row takes the rest.
								editorWrapperPanel.setLayout(new FormLayout("pref:grow", "2*(fill:default), fill:pref:grow"));

								// ======== consistencyEditorHolderPanel ========
								{
									consistencyEditorHolderPanel.setOpaque(false);
									consistencyEditorHolderPanel.setName("panelConsistencyEditorHolder");
									consistencyEditorHolderPanel.setLayout(new BorderLayout());

									// ---- consistencyLabel ----
									consistencyLabel.setText("Here comes consitency cases editor.");
									consistencyLabel.setLabelStyle(TextStyle.TITLE);
									consistencyLabel.setForeground(Color.gray);
									consistencyLabel.setName("label2");
									// The placeholder stays until setConsistencyEditor or
									// clearConsistencyEditor removes it. WEST keeps it at
									// preferred width on the left.
									consistencyEditorHolderPanel.add(consistencyLabel, BorderLayout.WEST);
								}
								editorWrapperPanel.add(consistencyEditorHolderPanel, cc.xy(1, 1));

								// ======== notImportedWarningHolderPanel ========
								{
									notImportedWarningHolderPanel.setOpaque(false);
									notImportedWarningHolderPanel.setName("panelNotImportedWarnigHolder");
									notImportedWarningHolderPanel.setLayout(new BorderLayout());

									// ---- notImportedLabel ----
									notImportedLabel.setText("Here comes not imported warning.");
									notImportedLabel.setLabelStyle(TextStyle.TITLE);
									notImportedLabel.setForeground(Color.gray);
									notImportedLabel.setName("eTaxLabel1");
									// The placeholder stays until setNotImportedWarning or
									// clearNotImportedWarning removes it.
									notImportedWarningHolderPanel.add(notImportedLabel, BorderLayout.WEST);
								}
								editorWrapperPanel.add(notImportedWarningHolderPanel, cc.xy(1, 2));

								// ======== editorHolderPanel ========
								{
									editorHolderPanel.setOpaque(false);
									editorHolderPanel.setName("panelEditorHolder");
									editorHolderPanel.setLayout(new BorderLayout());

									// ---- declarationLabel ----
									declarationLabel.setText("Here comes declaration editor.");
									declarationLabel.setLabelStyle(TextStyle.TITLE);
									declarationLabel.setForeground(Color.gray);
									declarationLabel.setName("label1");
									// The placeholder sits in CENTER, the same spot
									// setDeclarationEditor later fills.
									editorHolderPanel.add(declarationLabel, BorderLayout.CENTER);
								}
								editorWrapperPanel.add(editorHolderPanel, cc.xy(1, 3));
							}
							pagePanel.add(editorWrapperPanel, cc.xy(1, 2));
						}
						pageHolderPanel.add(pagePanel, cc.xy(3, 1));
					}
					viewport.add(pageHolderPanel);
				}
			}
			// The scroll pane fills the growing middle row across all five columns; the page
			// inside does its own centering.
			contentPanel.add(pageScrollPane, cc.xywh(1, 2, 5, 1));

			// ======== commandBarOuterPanel ========
			{
				commandBarOuterPanel.setBackground(Color.white);
				// 1-pixel light gray line along the top separates the bar from the scrolling page.
				commandBarOuterPanel.setBorder(new MatteBorder(1, 0, 0, 0, Color.lightGray));
				commandBarOuterPanel.setOpaque(false);
				commandBarOuterPanel.setName("panelCommandBarOuter");
				// Rows are a 3dlu gap, the bar at least 30dlu high, and a 2dlu gap.
				commandBarOuterPanel.setLayout(
						new FormLayout("14dlu, 1dlu:grow(0.5), default, 1dlu:grow(0.5), 14dlu", "fill:3dlu, fill:[30dlu,pref], fill:2dlu"));

				// ======== commandBarInnerPanel ========
				{
					commandBarInnerPanel.setBackground(new Color(0xccffcc));
					commandBarInnerPanel.setOpaque(false);
					commandBarInnerPanel.setName("panelCommandBarInner");
					// The inner panel spans the outer's full width and repeats the page holder's
					// five-column scheme, so the 536dlu command column lines up under the page.
					commandBarInnerPanel.setLayout(new FormLayout("14dlu, 1dlu:grow(0.5), default, 1dlu:grow(0.5), 14dlu", "fill:pref:grow"));

					// ======== commandBarPanel ========
					{
						commandBarPanel.setBackground(new Color(0xccccff));
						commandBarPanel.setOpaque(false);
						commandBarPanel.setName("panelCommandBar");
						commandBarPanel.setLayout(new FormLayout("[536dlu,default]", "fill:pref:grow"));

						// ======== commandBarWrapperPanel ========
						{
							commandBarWrapperPanel.setBackground(new Color(0xffcccc));
							commandBarWrapperPanel.setOpaque(false);
							commandBarWrapperPanel.setName("panelWrapper");
							commandBarWrapperPanel.setLayout(new FormLayout("pref:grow", "fill:pref:grow"));

							// ======== commandBarHolderPanel ========
							{
								commandBarHolderPanel.setBackground(new Color(0xffcccc));
								commandBarHolderPanel.setOpaque(false);
								commandBarHolderPanel.setName("panelCommandBarHolder");
								commandBarHolderPanel.setLayout(new BorderLayout());
							}
							commandBarWrapperPanel.add(commandBarHolderPanel, cc.xy(1, 1));
						}
						commandBarPanel.add(commandBarWrapperPanel, cc.xy(1, 1));
					}
					commandBarInnerPanel.add(commandBarPanel, cc.xy(3, 1));
				}
				commandBarOuterPanel.add(commandBarInnerPanel, cc.xywh(1, 2, 5, 1));
			}
			contentPanel.add(commandBarOuterPanel, cc.xywh(1, 3, 5, 1));
		}
	}

	private JPanel contentPanel;
	private JPanel thinRedLinePanel;
	private JPanel cantonColorPanel;
	private PageScrollPane pageScrollPane;
	private JPanel pageHolderPanel;
	private JPanel pagePanel;
	private JPanel headerHolderPanel;
	private JPanel headerTopPanel;
	private JPanel breadcrumbsHolderPanel;
	private JPanel headerTopCommandsHolderPanel;
	private JPanel headerPanel;
	private JPanel pageHeaderPanel;
	private JPanel editorWrapperPanel;
	private JPanel consistencyEditorHolderPanel;
	private StyledLabel consistencyLabel;
	private JPanel notImportedWarningHolderPanel;
	private StyledLabel notImportedLabel;
	private JPanel editorHolderPanel;
	private StyledLabel declarationLabel;
	private JPanel commandBarOuterPanel;
	private JPanel commandBarInnerPanel;
	private JPanel commandBarPanel;
	private JPanel commandBarWrapperPanel;
	private JPanel commandBarHolderPanel;
}
