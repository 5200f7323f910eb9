/*
 * Turns a session into a QR code image. The session's token JSON from TokenSerializer is encoded
 * by ZXing into a bit matrix, which is then copied pixel by pixel into an RGB image.
 */
package com.beltavia.etax.desktop.tools;

import com.beltavia.etax.desktop.api.session.SessionInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.image.BufferedImage;
import java.util.Map;

/**
 * QR codes that the Snap.Share app scans to join a session.
 */
public final class QrCodes {

	private static final int SIZE = 300;

	private QrCodes() {
	}

	/**
	 * A QR code image of the session's token (see {@link TokenSerializer}).
	 */
	public static BufferedImage createImage(final SessionInfo session) {
		try {
			// Uses level M error correction and a one-module quiet zone; the image takes the
			// matrix's own width and height rather than SIZE.
			final BitMatrix matrix = new QRCodeWriter().encode(TokenSerializer.toJson(session), BarcodeFormat.QR_CODE,
					SIZE, SIZE, Map.of(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M, EncodeHintType.MARGIN, 1));
			final BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					// Set modules become black and all others white.
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			return image;
		} catch (WriterException e) {
			// Encoding failures surface as an unchecked exception.
			throw new IllegalArgumentException("Cannot encode the session as QR code", e);
		}
	}
}
