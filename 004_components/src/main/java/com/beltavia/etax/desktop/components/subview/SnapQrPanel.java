package com.beltavia.etax.desktop.components.subview;

import com.beltavia.etax.desktop.components.panels.QrBarcodePanel;
import com.beltavia.etax.desktop.components.widgets.LinkButton;
import com.beltavia.etax.desktop.tools.BrowserLauncher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.apache.commons.lang3.StringUtils;

/**
 * The Snap.Share upload of an attachment: the attachment as title, the instruction and the QR code to scan with
 * the phone, and a link to the usage instructions.
 */
public class SnapQrPanel extends QrBarcodePanel {

	private static final long serialVersionUID = 1L;

	private final LinkButton usageLink;
	private final JLabel qrCodeLabel;
	private String usageUrl;

	public SnapQrPanel() {
		super();
		usageLink = find(this, LinkButton.class, null);
		qrCodeLabel = find(this, JLabel.class, "labelBarcode");
		if (usageLink != null) {
			for (ActionListener listener : usageLink.getActionListeners()) {
				usageLink.removeActionListener(listener);
			}
			usageLink.addActionListener(e -> {
				if (StringUtils.isNotBlank(usageUrl)) {
					BrowserLauncher.openUrl(usageUrl);
				}
			});
		}
	}

	private static <T extends Component> T find(final Container container, final Class<T> type, final String name) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && (name == null || name.equals(child.getName()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void setTitle(final String title) {
		setHeaderText(title);
	}

	public void setInstruction(final String instruction) {
		setDescriptionText(instruction);
	}

	public void setUsageLinkText(final String usageLinkText) {
		setLinkText(usageLinkText);
	}

	/**
	 * Sets the address of the usage instructions that the link opens.
	 */
	public void setUsageLink(final String usageLink) {
		this.usageUrl = usageLink;
	}

	/**
	 * Shows the QR code of the upload session.
	 */
	public void setQrCode(final Image qrCode) {
		if (qrCodeLabel != null) {
			qrCodeLabel.setText(null);
			qrCodeLabel.setIcon(qrCode != null ? new ImageIcon(qrCode) : null);
		}
	}
}
