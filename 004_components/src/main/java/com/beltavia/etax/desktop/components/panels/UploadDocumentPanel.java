/*
 * Lays out, top to bottom, a fixed 24dlu margin, a title, a description and a ThumbnailPanel that
 * serves as the upload target. The constructor builds the tree and then runs applyDefaults, which
 * takes the text colors from the ColorPalette and configures the thumbnail. setTitle and
 * setDescription update the text and hide their section when the value is blank. Until they are
 * called, the bracketed placeholder texts from buildComponents stay visible. What happens on a
 * thumbnail click is set by passing a SelectableOption to setThumbnailTarget.
 */
package com.beltavia.etax.desktop.components.panels;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.fonts.TextStyle;
import com.beltavia.etax.desktop.components.theme.ColorPalette;
import com.beltavia.etax.desktop.components.widgets.StyledTextPane;
import com.beltavia.etax.desktop.components.widgets.ThumbnailPanel;

import java.awt.Color;

import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel with a header, a description and a thumbnail for uploading a document.
 */
public class UploadDocumentPanel extends JPanel {
    private static final Logger LOGGER = LoggerFactory.getLogger(UploadDocumentPanel.class.getName());

    // Data model
    private String title;
    private String description;

    // Control fields
    private JPanel componentPanel;
    private JPanel marginTopPanel;
    private JPanel headerPanel;
    private StyledTextPane headerText;
    private JPanel descriptionPanel;
    private StyledTextPane descriptionText;
    private JPanel contentHolderPanel;
    private JPanel contentPanel;
    private ThumbnailPanel thumbnailWidget;

    /**
     * applyDefaults must run second: it changes components created in buildComponents and replaces
     * colors set there.
     */
    public UploadDocumentPanel() {
        buildComponents();
        applyDefaults();
    }

    /**
     * The palette colors replace the fixed RGB foregrounds from buildComponents. The thumbnail
     * starts in the MANDATORY state with its menu hidden and a default status text that
     * setThumbnailText can change.
     */
    private void applyDefaults() {
        this.headerText.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_TITLE));
        this.descriptionText.setForeground(ColorPalette.getInstance().getColor(ColorPalette.ColorRole.TEXT_SUBTITLE));
        this.thumbnailWidget.setStatusText("Weiteres Dokument hinzuf\u00fcgen");
        this.thumbnailWidget.setState(ThumbnailPanel.ThumbnailState.MANDATORY);
        this.thumbnailWidget.setMenuVisible(false);
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * With StringUtils.isNotBlank, a null, empty or whitespace-only title (such as "  ") hides the
     * whole header panel, but the text is still set and getTitle returns the raw value.
     */
    public void setTitle(String title) {
        this.title = title;
        this.headerText.setText(title);
        this.headerPanel.setVisible(StringUtils.isNotBlank(title));
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Same rule as setTitle: a blank description hides the description panel while keeping the
     * stored value.
     */
    public void setDescription(String description) {
        this.description = description;
        this.descriptionText.setText(description);
        this.descriptionPanel.setVisible(StringUtils.isNotBlank(description));
    }

    /**
     * Replaces the default status text set in applyDefaults.
     */
    public void setThumbnailText(String text) {
        this.thumbnailWidget.setStatusText(text);
    }

    /**
     * Passes the option to the thumbnail as its click handler; this panel does not keep its own
     * reference to it.
     */
    public void setThumbnailTarget(SelectableOption target) {
        this.thumbnailWidget.setClickHandler(target);
    }

    private void buildComponents() {

        // instantiate components
        this.componentPanel = new JPanel();
        this.marginTopPanel = new JPanel();
        this.headerPanel = new JPanel();
        this.headerText = new StyledTextPane();
        this.descriptionPanel = new JPanel();
        this.descriptionText = new StyledTextPane();
        this.contentHolderPanel = new JPanel();
        this.contentPanel = new JPanel();
        this.thumbnailWidget = new ThumbnailPanel();

        CellConstraints cc = new CellConstraints();

        // configure and build components
        this.setBackground(Color.white);
        this.setName("this");
        this.setLayout(new FormLayout(
                "1dlu:grow", // columns
                "default")); // rows

        this.componentPanel.setOpaque(false);
        this.componentPanel.setName("panelComponent");
        // Four rows: 1 the top margin, 2 the header, 3 the description, and 4 the thumbnail area,
        // which fill stretches vertically.
        this.componentPanel.setLayout(new FormLayout(
                "1dlu:grow", // columns
                "3*(default), fill:default")); // rows

        this.marginTopPanel.setBackground(new Color(204, 204, 255));
        this.marginTopPanel.setOpaque(false);
        this.marginTopPanel.setName("panelMarginTop");
        // The fixed 24dlu row exists only to add vertical space; the panel is transparent, so its
        // background color never shows.
        this.marginTopPanel.setLayout(new FormLayout(
                "1dlu:grow", // columns
                "24dlu")); // rows
        this.componentPanel.add(this.marginTopPanel, cc.xy(1, 1));

        this.headerPanel.setOpaque(false);
        this.headerPanel.setName("panelHeader");
        this.headerPanel.setLayout(new FormLayout(
                "default", // columns
                "default")); // rows

        this.headerText.setText("[eSteuerauszug Beleg hochladen]");
        this.headerText.setOpaque(false);
        this.headerText.setAlignment(TextStyle.HEADING);
        this.headerText.setForeground(new Color(38, 1, 1));
        this.headerText.setEditable(false);
        // Not editable and not focusable, so the title is display text only and is skipped in
        // keyboard focus traversal.
        this.headerText.setFocusable(false);
        this.headerText.setName("textHeader");
        this.headerPanel.add(this.headerText, cc.xy(1, 1));
        this.componentPanel.add(this.headerPanel, cc.xy(1, 2));

        this.descriptionPanel.setOpaque(false);
        this.descriptionPanel.setName("panelDescription");
        this.descriptionPanel.setLayout(new FormLayout(
                "default", // columns
                "fill:default")); // rows

        // Bracketed placeholder text, replaced as soon as setDescription is called.
        this.descriptionText.setText("[Sie k\u00f6nnen hier nur den digitalen mit Barcode versehenen eSteuerauszug der Bank hochladen, welcher automatisch ausgelesen und importiert wird. Dieser muss vollst\u00e4ndig mit allen Seiten \u00fcbermittelt werden.\n\nSelbstgescannte Ausz\u00fcge mit unzureichend lesbaren Barcodes k\u00f6nnen an dieser Stelle nicht verarbeitet werden. Diese sind sowie die Erfassung der Werte unter \u201eMit Depot/Steuerauszug hinzuf\u00fcgen\u201c zu erfassen.]");
        this.descriptionText.setAlignment(TextStyle.SUBHEADING);
        this.descriptionText.setForeground(new Color(117, 114, 114));
        this.descriptionText.setFocusable(false);
        this.descriptionText.setEditable(false);
        this.descriptionText.setOpaque(false);
        this.descriptionText.setName("textDescription");
        this.descriptionPanel.add(this.descriptionText, cc.xy(1, 1));
        this.componentPanel.add(this.descriptionPanel, cc.xy(1, 3));

        this.contentHolderPanel.setOpaque(false);
        this.contentHolderPanel.setName("panelContentHolder");
        // The 10dlu rows above and below give fixed spacing around the thumbnail row in the
        // middle.
        this.contentHolderPanel.setLayout(new FormLayout(
                "1dlu:grow", // columns
                "fill:10dlu, fill:pref, fill:10dlu")); // rows

        this.contentPanel.setBackground(new Color(255, 204, 204));
        this.contentPanel.setOpaque(false);
        this.contentPanel.setName("panelContent");
        // The pref column keeps the thumbnail at its preferred width instead of stretching it
        // across the panel.
        this.contentPanel.setLayout(new FormLayout(
                "pref", // columns
                "fill:pref")); // rows

        this.thumbnailWidget.setName("thumbnailWidget");
        this.contentPanel.add(this.thumbnailWidget, cc.xy(1, 1));
        this.contentHolderPanel.add(this.contentPanel, cc.xy(1, 2));
        this.componentPanel.add(this.contentHolderPanel, cc.xy(1, 4));
        this.add(this.componentPanel, cc.xy(1, 1));
    }
}
