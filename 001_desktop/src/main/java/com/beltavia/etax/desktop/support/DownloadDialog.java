/*
 * Dialog that shows a header, a description line, a progress bar with painted text and one centred
 * cancel button, driven from outside while a download runs. build() must run first, because it
 * creates every component that the setters and updateProgress dereference; prepare() then hands
 * over to the inherited buildDialog(). Callers push texts and progress numbers in through the
 * setters. A click on the cancel button travels through onCancel to whatever ActionHandler
 * setAction installed. The dialog holds no download state of its own; it only displays the numbers
 * it receives.
 */
package com.beltavia.etax.desktop.support;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.etax.desktop.app.action.ActionHandler;
import com.beltavia.etax.desktop.tools.dialog.BaseDialog;
import com.beltavia.etax.desktop.tools.swing.DialogLabel;
import com.beltavia.etax.desktop.tools.swing.DialogPanel;
import com.beltavia.etax.desktop.tools.swing.dialog.ButtonPanel;
import com.beltavia.etax.desktop.tools.swing.dialog.DialogHeader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DownloadDialog extends BaseDialog {

    private static final Logger log = LoggerFactory.getLogger(DownloadDialog.class);

    /**
     * Shared formatter for megabyte figures with grouping and two decimals, e.g. 1536.5 becomes
     * "1,536.50".
     */
    private static final DecimalFormat sizeFormat = new DecimalFormat("#,##0.00");

    /**
     * Read at click time by onCancel; while it is null, pressing cancel does nothing.
     */
    private ActionHandler action;

    private DialogPanel contentPanel;
    private DialogHeader header;
    private DialogPanel progressPanel;
    private DialogLabel descriptionLabel;
    private JProgressBar progressBar;
    private ButtonPanel footer;
    private JButton cancelButton;

    public DownloadDialog(Window parent) {
        super(parent);
    }

    public void build() {

        registerListeners();
        createComponents();

        // Replace the bracketed design-time texts from createComponents; the controller later
        // overwrites them with resource texts through setDescription and setCancelText.
        getDescriptionLabel().setText("description");
        getCancelButton().setText("cancel");

        addButton(getCancelButton());
        addButton(getCancelButton());

        setPreferredSize(new Dimension(400, 250));
    }

    /**
     * Requires build() first, since header is null until createComponents runs.
     */
    public void setHeaderTitle(String title) {

        this.header.setTitle(title);
    }

    public void setIcon(ImageIcon icon) {

        this.header.setIcon(icon);
    }

    /**
     * The percentage is computed in double to avoid integer division and then truncated: done
     * 5,242,880 and total 10,485,760 give 50 and the text "50 %  (5.00 / 10.00 MB)". Byte counts
     * become megabytes by dividing by 1024 twice.
     */
    public void updateProgress(int done, int total) {

        if (total > 0) {
            int progress = (int) (((double) done / (double) total) * 100d);
            this.progressBar.setValue(progress);
            this.progressBar.setString(progress + " %  (" + sizeFormat.format(done / 1024d / 1024d) + " / " + sizeFormat.format(total / 1024d / 1024d) + " MB)");
        }
        else {

            // A total of zero or less means the length is unknown, as with the -1 the controller
            // forwards from getContentLength. The bar value stays unchanged and only the received
            // amount shows, e.g. "2.50 MB".
            this.progressBar.setString(sizeFormat.format(done / 1024d / 1024d) + " MB");
        }
    }

    public void setAction(ActionHandler action) {
        this.action = action;
    }

    public void setDescription(String description) {
        getDescriptionLabel().setText(description);
    }

    public void setCancelText(String text) {
        getCancelButton().setText(text);
    }

    /**
     * Does not close the dialog; it only forwards the event, and the handler decides what
     * cancelling means.
     */
    private void onCancel(ActionEvent event) {

        if (this.action != null) {
            this.action.executeAction(event);
        }
    }

    protected JPanel getContentPanel() {
        return this.contentPanel;
    }

    protected JLabel getDescriptionLabel() {
        return this.descriptionLabel;
    }

    protected JButton getCancelButton() {
        return this.cancelButton;
    }

    /**
     * Returns no border; the visible padding comes from the DLU7 border on progressPanel.
     */
    protected Border createBorder() {
        return null;
    }

    /**
     * contentPanel is assigned only in createComponents, so this returns null before build().
     */
    protected JComponent createMainComponent() {
        return getContentPanel();
    }

    /**
     * Left empty because the controller hides and disposes the dialog itself.
     */
    public void onClosed() {

    }

    /**
     * Call after build(), so that getContentPanel() no longer returns null.
     */
    public void prepare() {
        buildDialog();
    }

    private void addButton(JComponent button) {
        setContentComponent(button);
    }

    protected void createComponents() {
        contentPanel = new DialogPanel();
        header = new DialogHeader();
        progressPanel = new DialogPanel();
        descriptionLabel = new DialogLabel();
        progressBar = new JProgressBar();
        footer = new ButtonPanel();
        cancelButton = new JButton();
        CellConstraints cc = new CellConstraints();

        //======== contentPanel ========
        {
            contentPanel.setBorder(null);
            contentPanel.setName("contentPanel");
            // Three rows: the header on top, the progress area in the growing middle row, and the
            // footer at the bottom.
            contentPanel.setLayout(new FormLayout(
                    "default:grow",
                    "default, fill:default:grow, default"));

            //---- header ----
            header.setTitle("[Remote Support]");
            header.setName("dialogHeader");
            contentPanel.add(header, cc.xy(1, 1));

            //======== progressPanel ========
            {
                progressPanel.setBorder(Borders.DLU7_BORDER);
                progressPanel.setBackground(Color.white);
                progressPanel.setName("panel1");
                // The row spec expands to seven rows: grow, gap, label (row 3), gap, bar (row 5),
                // gap, grow. The two growing rows share the spare height, so the label and bar
                // stay vertically centred.
                progressPanel.setLayout(new FormLayout(
                        "default:grow",
                        "default:grow, 2*($lgap, default), $lgap, default:grow"));

                //---- descriptionLabel ----
                descriptionLabel.setText("[descriptionLabel]");
                descriptionLabel.setName("descriptionLabel");
                progressPanel.add(descriptionLabel, cc.xy(1, 3));

                //---- progressBar ----
                progressBar.setStringPainted(true);
                progressBar.setName("progressBar");
                progressPanel.add(progressBar, cc.xy(1, 5));
            }
            contentPanel.add(progressPanel, cc.xy(1, 2));

            //---- footer ----
            footer.setName("dialogFooter");

            //---- panel ----
            JPanel panel = footer.getPanel();
            // The button sits in the middle column between two growing ones, which centres it
            // horizontally.
            panel.setLayout(new FormLayout(
                    "default:grow, default, default:grow",
                    "default"));

            //---- cancelButton ----
            cancelButton.setText("[cancelButton]");
            cancelButton.setName("cancelButton");
            // Routing through onCancel makes the click use the handler current at click time, so
            // setAction may be called after build().
            cancelButton.addActionListener(e -> {
                onCancel(e);
            });
            panel.add(cancelButton, cc.xy(2, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));
            contentPanel.add(footer, cc.xy(1, 3));
        }
    }
}
