/*
 * Exercises receiving Snap.Share uploads through AttachmentHelper. A session is created and its QR
 * image is decoded back to check the token. The request is registered with the declaration, and a
 * file is dropped into the session's request folder. scheduleReceive then picks the file up and
 * reports through a latch. The first test then stops receiving, deletes the declaration and wakes
 * the receiver thread several times to check the file stays gone. The second test drops a text
 * file and checks that it stays and the request keeps waiting.
 */
package com.beltavia.etax.desktop.app.np.sz.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltavia.core.datamodel.impl.PathContext;
import com.beltavia.etax.desktop.api.snapshare.SnapshareService;
import com.beltavia.etax.desktop.api.snapshare.SnapshareSession;
import com.beltavia.etax.desktop.api.storage.SnapshareRequestDto;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.app.np.sz.EditorTestSupport;
import com.beltavia.etax.desktop.editor.AttachmentHelper;
import com.beltavia.etax.desktop.editor.DomainModelEditor;
import com.beltavia.etax.desktop.editor.consistency.AttachmentTile;
import com.beltavia.etax.desktop.editor.consistency.SnapshareTile;
import com.beltavia.etax.desktop.editor.consistency.ThumbnailTile;
import com.beltavia.etax.desktop.tools.QrCodes;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * A Snap.Share session shows its token as QR code; a photo uploaded for it becomes an attachment of its place, a file
 * of a type it does not ask for does not arrive; once the editor is closed, receiving no longer opens the declaration's
 * file.
 */
class SnapshareReceiveTest {

	/**
	 * The domain path the request is tied to and where the received attachment is listed.
	 */
	private static final String ANCHOR = "attachments/salaryStatement";

	@TempDir
	Path home;

	@Test
	void uploadedFileReachesTheDeclaration() throws Exception {
		try (ConfigurableApplicationContext context = EditorTestSupport.startContext(home)) {
			final TaxDeclarationDAO dao = context.getBean(TaxDeclarationDAO.class);
			final AttachmentHelper helper = context.getBean(AttachmentHelper.class);
			final TaxDeclarationDto declaration = EditorTestSupport.createDeclaration(context, "Snap Test");
			final DomainModelEditor editor = EditorTestSupport.openEditor(context, declaration);
			helper.setContext(editor, declaration);

			// the session's QR code carries its token
			final SnapshareSession session = context.getBean(SnapshareService.class).createSession(editor.getModelName(), "Lohnausweis", "Steuererklärung 2024");
			final BufferedImage qr = QrCodes.createImage(session);
			// The image's ARGB pixels are read row by row into a luminance source. The
			// PURE_BARCODE hint tells the reader the image holds only the code.
			final String token = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth())))),
					Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
			assertTrue(token.contains("\"id\":\"" + session.getRequestId() + "\""), token);
			assertTrue(token.contains("\"appId\":\"eTax.Desktop\""), token);

			// Registers the request with the declaration; the assertions below expect the answered
			// request to be gone from this list.
			dao.addSnapshareRequest(declaration.getId(), request(session));

			// the phone uploads a photo to the relay
			final Path upload = Path.of(session.getServerId()).resolve("requests").resolve(session.getRequestId()).resolve("lohnausweis.jpg");
			// An all-black 300 x 400 JPEG stands in for the phone's photo.
			ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", upload.toFile());

			final CountDownLatch applied = new CountDownLatch(1);
			helper.scheduleReceive(AttachmentSaveReopenTest.apply(editor, applied));
			assertTrue(applied.await(30, TimeUnit.SECONDS), "file received");

			final List<ThumbnailTile> tiles = helper.listAttachmentTiles(ANCHOR, new PathContext("/"));
			assertEquals(1, tiles.size());
			// The received photo is listed as an attachment named "SnapShare.pdf".
			assertEquals("SnapShare.pdf", ((AttachmentTile) tiles.get(0)).getAttachment().getFileName());
			assertTrue(dao.listSnapshareRequests(declaration.getId()).isEmpty(), "request answered");
			// The uploaded file is removed once it has been received.
			assertFalse(Files.exists(upload), "upload confirmed");

			// the editor closes and the declaration is deleted: the receiving thread's next polls leave it deleted
			helper.stopReceiving();
			// The receiver thread is read from the helper's private field "receiver" by
			// reflection.
			final Thread receiver = (Thread) ReflectionTestUtils.getField(helper, "receiver");
			// Waits until the receiver is in a timed wait, between polls, before the declaration
			// is deleted; this loop has no upper limit.
			while (receiver.getState() != Thread.State.TIMED_WAITING) {
				Thread.sleep(100);
			}
			dao.delete(declaration.getId());
			// The declaration's file path is its id plus the configured storage extension,
			// relative to the working directory.
			final Path file = Path.of(declaration.getId() + context.getEnvironment().getProperty("application.storage.fileExtension"));
			assertFalse(Files.exists(file), "deleted");
			for (int poll = 0; poll < 5; poll++) {
				receiver.interrupt(); // as wakeUp does, instead of waiting for the retry delay
				Thread.sleep(500);
			}
			assertFalse(Files.exists(file), "deleted declaration reopened");
		}
	}

	@Test
	void uploadOfAnotherTypeDoesNotArrive() throws Exception {
		try (ConfigurableApplicationContext context = EditorTestSupport.startContext(home)) {
			final TaxDeclarationDAO dao = context.getBean(TaxDeclarationDAO.class);
			final AttachmentHelper helper = context.getBean(AttachmentHelper.class);
			final TaxDeclarationDto declaration = EditorTestSupport.createDeclaration(context, "Snap Test");
			final DomainModelEditor editor = EditorTestSupport.openEditor(context, declaration);
			helper.setContext(editor, declaration);
			final SnapshareSession session = context.getBean(SnapshareService.class).createSession(editor.getModelName(), "Lohnausweis", "Steuererklärung 2024");
			dao.addSnapshareRequest(declaration.getId(), request(session));

			final Path upload = Files.writeString(Path.of(session.getServerId()).resolve("requests").resolve(session.getRequestId()).resolve("notiz.txt"), "Lohn 2024");
			helper.scheduleReceive(AttachmentSaveReopenTest.apply(editor, new CountDownLatch(1)));
			// Nothing signals a refused file, so the test waits a fixed 5 seconds before checking.
			Thread.sleep(5_000);
			assertTrue(Files.exists(upload), "upload left");
			final List<ThumbnailTile> tiles = helper.listAttachmentTiles(ANCHOR, new PathContext("/"));
			assertEquals(1, tiles.size());
			// The single tile for the anchor is still the session's waiting tile, not an
			// attachment.
			assertTrue(tiles.get(0) instanceof SnapshareTile, "request still waiting");
			helper.stopReceiving();
		}
	}

	/** The request waits for the place of the salary statement, as the snap-qr view records it. */
	private static SnapshareRequestDto request(final SnapshareSession session) {
		final SnapshareRequestDto request = new SnapshareRequestDto();
		request.setRequestId(session.getRequestId());
		request.setScopeId("/");
		request.setDomainPath(ANCHOR);
		// keyOf reads the filled-in request, so the destination id is set only after the scope and
		// domain path.
		request.setDestinationId(AttachmentHelper.keyOf(request));
		// Valid for 5 * 60_000 = 300,000 ms, five minutes from now.
		request.setValidUntil(new Date(System.currentTimeMillis() + 5 * 60_000L));
		return request;
	}
}
