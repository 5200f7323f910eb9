/*
 * Imports eCH-0196 tax statements through TaxStatementHelper into an editor opened on a new
 * declaration. writeStatement builds each PDF: a printed page plus the statement XML,
 * gzip-compressed and embedded as a named file. The helper is given the editor, and
 * AttachmentHelper the editor and declaration, before importing. A successful import is awaited
 * through a latch and checked via the editor's element scopes and attachment tiles. A refused
 * import shows a message dialog, so it runs on its own thread while awaitDialog finds the dialog
 * and the test closes it.
 */
package com.beltavia.etax.desktop.app.np.sz.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.impl.PathContext;
import com.beltavia.etax.desktop.api.request.ImportRequest;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.app.np.sz.EditorTestSupport;
import com.beltavia.etax.desktop.editor.AttachmentHelper;
import com.beltavia.etax.desktop.editor.DomainModelEditor;
import com.beltavia.etax.desktop.editor.TaxStatementHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * An electronic tax statement fills its securities and accounts into the declaration and is attached; the same
 * statement can't be imported twice; one written in ISO-8859-1 keeps its accents; a document that is no tax statement
 * is refused.
 */
class TaxStatementImportTest {

	/**
	 * Holds one bank account and one security. Its id ends in "00001"; the ISO-8859-1 variant
	 * below changes that ending so it counts as a different statement.
	 */
	static final String STATEMENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<taxStatement xmlns=\"http://www.ech.ch/xmlns/eCH-0196/2\" id=\"CH4431999123000889012023123100001\" taxPeriod=\"2024\""
			+ " periodFrom=\"2024-01-01\" periodTo=\"2024-12-31\" canton=\"SZ\">\n"
			+ " <institution name=\"Schwyzer Musterbank AG\"/>\n"
			+ " <listOfBankAccounts><bankAccount iban=\"CH9300762011623852957\" bankAccountName=\"Privatkonto\" bankAccountCurrency=\"CHF\">\n"
			+ "  <taxValue referenceDate=\"2024-12-31\" balance=\"12500.00\" value=\"12500.00\"/>\n"
			+ "  <payment paymentDate=\"2024-12-31\" grossRevenueA=\"25.00\"/></bankAccount></listOfBankAccounts>\n"
			+ " <listOfSecurities><depot depotNumber=\"100-200\">\n"
			+ "  <security valorNumber=\"3886335\" isin=\"CH0038863350\" securityName=\"Nestlé SA Namenaktie\" currency=\"CHF\">\n"
			+ "   <taxValue referenceDate=\"2024-12-31\" quantity=\"50\" unitPrice=\"74.86\" value=\"3743.00\"/>\n"
			+ "   <payment paymentDate=\"2024-04-25\" quantity=\"50\" amountPerUnit=\"3.00\" grossRevenueA=\"150.00\"/></security>\n"
			+ " </depot></listOfSecurities>\n"
			+ "</taxStatement>\n";

	@TempDir
	Path home;

	@Test
	void statementFillsASecurityAndASecondImportIsRefused() throws Exception {
		try (ConfigurableApplicationContext context = EditorTestSupport.startContext(home)) {
			final TaxStatementHelper helper = context.getBean(TaxStatementHelper.class);
			final AttachmentHelper attachments = context.getBean(AttachmentHelper.class);
			final TaxDeclarationDto declaration = EditorTestSupport.createDeclaration(context, "Steuerauszug Test");
			final DomainModelEditor editor = EditorTestSupport.openEditor(context, declaration);
			attachments.setContext(editor, declaration);
			helper.setDomainEditor(editor);
			final File pdf = writeStatement(home.resolve("steuerauszug-2024.pdf").toFile(), STATEMENT);
			// The same request is reused for all three imports in this test.
			final ImportRequest request = new ImportRequest("taxStatement-import", new PathContext("/"), Map.of("importerId", "taxstatement-ech0196"));

			final CountDownLatch attached = new CountDownLatch(1);
			helper.importStatement(request, pdf, AttachmentSaveReopenTest.apply(editor, attached));
			assertTrue(attached.await(20, TimeUnit.SECONDS), "statement attached");

			final List<DataModel> securities = editor.listElementScopes("securities", new PathContext("/"));
			assertEquals(1, securities.size());
			assertEquals("3886335", editor.getValue("securities/valorNumber", securities.get(0)));
			// compareTo ignores scale, so any stored scale of 3743.00 passes.
			assertEquals(0, new BigDecimal("3743.00").compareTo((BigDecimal) editor.getValue("securities/taxValue", securities.get(0))));
			final List<DataModel> accounts = editor.listElementScopes("bankAccounts", new PathContext("/"));
			assertEquals("CH9300762011623852957", editor.getValue("bankAccounts/iban", accounts.get(0)));
			final DataModel statement = editor.listElementScopes("taxStatements/taxStatement", new PathContext("/")).get(0);
			// Exactly one attachment tile sits under the imported statement element.
			assertEquals(1, attachments.listAttachmentTiles("taxStatements/taxStatement/attachment", statement).size());

			// the same statement again: the program says it exists, nothing more is imported
			final Thread second = new Thread(() -> helper.importStatement(request, pdf, requests -> { }));
			second.start();
			final JDialog dialog = awaitDialog();
			assertTrue(texts(dialog).contains("Dieser E-Steuerauszug wurde bereits importiert."), texts(dialog));
			EventQueue.invokeAndWait(dialog::dispose);
			// Waits at most 10 seconds for the import thread to finish.
			second.join(10_000);
			assertEquals(1, editor.listElementScopes("securities", new PathContext("/")).size());

			// a statement written in ISO-8859-1 keeps its accents
			final File latin = writeStatement(home.resolve("steuerauszug-latin.pdf").toFile(),
					STATEMENT.replace("UTF-8", "ISO-8859-1").replace("00001\"", "00002\""));
			final CountDownLatch latinAttached = new CountDownLatch(1);
			helper.importStatement(request, latin, AttachmentSaveReopenTest.apply(editor, latinAttached));
			assertTrue(latinAttached.await(20, TimeUnit.SECONDS), "second statement attached");
			final List<DataModel> both = editor.listElementScopes("securities", new PathContext("/"));
			// The last security in the list is taken as the one this import added.
			assertEquals("Nestlé SA Namenaktie", editor.getValue("securities/name", both.get(both.size() - 1)));
		}
	}

	@Test
	void documentWithAnotherXmlIsRefused() throws Exception {
		try (ConfigurableApplicationContext context = EditorTestSupport.startContext(home)) {
			final TaxStatementHelper helper = context.getBean(TaxStatementHelper.class);
			final TaxDeclarationDto declaration = EditorTestSupport.createDeclaration(context, "Rechnung Test");
			final DomainModelEditor editor = EditorTestSupport.openEditor(context, declaration);
			context.getBean(AttachmentHelper.class).setContext(editor, declaration);
			helper.setDomainEditor(editor);
			// an invoice PDF with its Factur-X data
			final File pdf = writeStatement(home.resolve("rechnung.pdf").toFile(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<rsm:CrossIndustryInvoice xmlns:rsm=\"urn:un:unece:uncefact:data:standard:CrossIndustryInvoice:100\"/>\n");
			final ImportRequest request = new ImportRequest("taxStatement-import", new PathContext("/"), Map.of("importerId", "taxstatement-ech0196"));

			final Thread importing = new Thread(() -> helper.importStatement(request, pdf, requests -> { }));
			importing.start();
			// The same refusal path as a duplicate: a message dialog from the import thread.
			final JDialog dialog = awaitDialog();
			assertTrue(texts(dialog).contains("Der E-Steuerauszug konnte nicht importiert werden."), texts(dialog));
			EventQueue.invokeAndWait(dialog::dispose);
			importing.join(10_000);
			assertTrue(editor.listElementScopes("taxStatements/taxStatement", new PathContext("/")).isEmpty());
			// Nothing was attached to the declaration in storage.
			assertTrue(context.getBean(TaxDeclarationDAO.class).listAttachments(declaration.getId()).isEmpty());
		}
	}

	/** The message dialog the program shows. */
	private static JDialog awaitDialog() throws Exception {
		final AtomicReference<JDialog> dialog = new AtomicReference<>();
		// Up to 100 tries, sleeping 200 ms before each. The window list is scanned on the event
		// thread, and the last showing JDialog in it is kept.
		for (int i = 0; i < 100 && dialog.get() == null; i++) {
			Thread.sleep(200);
			EventQueue.invokeAndWait(() -> {
				for (final Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						dialog.set((JDialog) w);
					}
				}
			});
		}
		assertNotNull(dialog.get(), "message shown");
		return dialog.get();
	}

	/** A statement PDF as the banks deliver it: the printed statement with its data (gzip-compressed XML) embedded. */
	static File writeStatement(final File target, final String xml) throws Exception {
		// One page of printed text plus the XML embedded as a file in the document's name tree.
		try (PDDocument document = new PDDocument()) {
			final PDPage page = new PDPage();
			document.addPage(page);
			try (PDPageContentStream text = new PDPageContentStream(document, page)) {
				text.beginText();
				text.setFont(PDType1Font.HELVETICA_BOLD, 14);
				// Text starts 60 points from the left and 720 from the bottom; each
				// newLineAtOffset below moves relative to the previous line start.
				text.newLineAtOffset(60, 720);
				text.showText("Steuerauszug 2024 - Schwyzer Musterbank AG");
				text.setFont(PDType1Font.HELVETICA, 11);
				text.newLineAtOffset(0, -30);
				text.showText("Privatkonto CH93 0076 2011 6238 5295 7: CHF 12'500.00");
				text.newLineAtOffset(0, -18);
				text.showText("Nestle SA Namenaktie, Valor 3886335, 50 Stueck: CHF 3'743.00");
				text.endText();
			}
			final ByteArrayOutputStream gzip = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
				// The bytes are written in ISO-8859-1 when the XML declares it, otherwise in
				// UTF-8, so they always match the declared encoding.
				out.write(xml.getBytes(xml.contains("encoding=\"ISO-8859-1\"") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8));
			}
			// The embedded stream holds the compressed bytes, and its size is the compressed
			// length.
			final PDEmbeddedFile data = new PDEmbeddedFile(document, new java.io.ByteArrayInputStream(gzip.toByteArray()));
			data.setSubtype("application/gzip");
			data.setSize(gzip.size());
			data.setCreationDate(Calendar.getInstance());
			final PDComplexFileSpecification file = new PDComplexFileSpecification();
			file.setFile("eCH-0196.xml.gz");
			file.setEmbeddedFile(data);
			final PDEmbeddedFilesNameTreeNode files = new PDEmbeddedFilesNameTreeNode();
			// Listed under the name "eCH-0196.xml.gz", the same name given to the file
			// specification.
			files.setNames(Map.of("eCH-0196.xml.gz", file));
			final PDDocumentNameDictionary names = new PDDocumentNameDictionary(document.getDocumentCatalog());
			names.setEmbeddedFiles(files);
			// The names dictionary is attached to the catalog so the embedded file can be found
			// from the document.
			document.getDocumentCatalog().setNames(names);
			document.save(target);
		}
		return target;
	}

	private static String texts(final Container container) {
		// Collects the text of every JLabel and JTextComponent depth first, one per line,
		// including hidden ones. A component's own text comes before its children's.
		final StringBuilder shown = new StringBuilder();
		for (final Component c : container.getComponents()) {
			if (c instanceof JLabel) {
				shown.append(((JLabel) c).getText()).append('\n');
			} else if (c instanceof JTextComponent) {
				shown.append(((JTextComponent) c).getText()).append('\n');
			}
			if (c instanceof Container) {
				shown.append(texts((Container) c));
			}
		}
		return shown.toString();
	}
}
