/*
 * Drives the declaration's output manager inside the program's Spring context, which starts once
 * for all tests; no main window is opened. A local HTTP endpoint stands in for the submission hub
 * and records each request body, and the update URL points to a folder below the temporary home.
 * Before each test a fresh declaration is stored with a name, a PID number and a salary. The
 * manager gets both the editor and that declaration. The tests then check printed files, the zip
 * that arrives at the hub, the submission records and blobs kept in storage, the download from the
 * submission state page and the update check.
 */
package com.beltavia.etax.desktop.app.np.sz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltavia.core.consistency.check.service.ConsistencyService;
import com.beltavia.core.datamodel.datamodel.PathContext;
import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.domain.DomainEntity;
import com.beltavia.etax.desktop.api.request.ElementScopeOperation;
import com.beltavia.etax.desktop.api.request.PageRequest;
import com.beltavia.etax.desktop.api.request.ScopeValueUpdate;
import com.beltavia.etax.desktop.api.registry.Resolver;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.app.ApplicationBootstrap;
import com.beltavia.etax.desktop.app.np.sz.editor.NpSzSubViewRenderer;
import com.beltavia.etax.desktop.components.widgets.ThumbnailPanel;
import com.beltavia.etax.desktop.editor.AttachmentHelper;
import com.beltavia.etax.desktop.editor.ComponentItems;
import com.beltavia.etax.desktop.editor.DeclarationEditorController;
import com.beltavia.etax.desktop.editor.DomainModelEditor;
import com.beltavia.etax.desktop.editor.TaxDeclarationSubmitter;
import com.beltavia.persistence.model.submission.SubmissionResult;
import com.sun.net.httpserver.HttpServer;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.Banner;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Print preview, online submission, official print, the download from the submission state and the update check of
 * the declaration's output manager, in the program's Spring context (the main window is not started).
 */
class NpSzOutputManagerTest {

	/**
	 * Static, so one temporary home serves the shared context and every test.
	 */
	@TempDir
	static Path home;

	private static ConfigurableApplicationContext context;

	private static HttpServer submissionHub;

	/**
	 * Filled by the server thread and cleared before each test; each entry is one request body.
	 */
	private static final List<byte[]> arrived = new ArrayList<>();

	private Path storage;

	private TaxDeclarationDto declaration;

	private DomainModelEditor editor;

	private NpSzOutputManager outputManager;

	@BeforeAll
	static void startContext() throws Exception {
		System.setProperty("user.home", home.toString());
		System.setProperty("java.util.prefs.userRoot", Path.of("target", "prefs").toAbsolutePath().toString());
		// the submission hub: a small endpoint on this machine that records what arrives
		submissionHub = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		submissionHub.createContext("/EFilingHub/", exchange -> {
			arrived.add(exchange.getRequestBody().readAllBytes());
			// The answer is "SUB-" followed by the number of bodies received so far; since the
			// list is cleared before each test, the first submission in a test gets "SUB-1".
			final byte[] answer = ("SUB-" + arrived.size()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		submissionHub.start();
		// Set as system properties before the context runs, so the Spring environment picks them
		// up instead of the packaged values.
		System.setProperty("submission.base.url", "http://127.0.0.1:" + submissionHub.getAddress().getPort() + "/EFilingHub/");
		// A file URI to a local folder, so the update test can place the update descriptor there
		// itself.
		System.setProperty("application.update.url", Files.createDirectories(home.resolve("updates").resolve("2024")).toUri().toString());
		// The listener sets the supported locales once the environment is prepared, before the
		// beans are created.
		context = new SpringApplicationBuilder(EtaxNpSzApp.NpSzAppConfiguration.class).headless(false)
				.bannerMode(Banner.Mode.OFF).listeners((ApplicationListener<ApplicationEnvironmentPreparedEvent>) event ->
						ApplicationBootstrap.setSupportedLocales(event.getEnvironment().getProperty("application.supportedLocales", Locale[].class)))
				.run();
	}

	@AfterAll
	static void stopContext() {
		context.close();
		submissionHub.stop(0);
	}

	@BeforeEach
	void createDeclaration(final TestInfo test) throws Exception {
		arrived.clear();
		// The folder name is fixed here rather than read from the settings; the file name
		// assertions below depend on it.
		storage = Files.createDirectories(home.resolve("Documents").resolve("eTax NP SZ 2024"));
		final String modelId = context.getEnvironment().getProperty("taxdeclaration.supportedModelIds").split(",")[0];
		declaration = new TaxDeclarationDto();
		// The id is the path of a file named after the test method, so each test works on its own
		// declaration.
		declaration.setId(storage.resolve(test.getTestMethod().get().getName()).toString());
		declaration.setDomainModelId(modelId);
		declaration.setDataModel(new DataModelImpl());
		declaration.setMetaData(new HashMap<>());
		editor = new DomainModelEditor(modelId, context.getBean(Resolver.class).resolve(modelId),
				declaration.getDataModel(), new ConsistencyService());
		// These values show up in the tests: the PID number in the file names, the salary in the
		// preview text, and the first and last name in the official print name.
		editor.setValue("/personalData/p1/firstName", new PathContext("/"), "Hans");
		editor.setValue("/personalData/p1/lastName", new PathContext("/"), "Muster");
		editor.setValue("/personalData/pidNumber", new PathContext("/"), "1234567");
		editor.setValue("/income/salary", new PathContext("/"), "85432");
		context.getBean(TaxDeclarationDAO.class).saveDeclaration(declaration);
		outputManager = context.getBean(NpSzOutputManager.class);
		// The manager is taken from the context and given this test's editor and declaration
		// before each test.
		outputManager.setDataModel(editor);
		outputManager.setDeclaration(declaration);
	}

	@Test
	void printPreviewHoldsAnEnteredValue() throws Exception {
		outputManager.printPreview();

		final File[] previews = storage.resolve("Vorschau").toFile().listFiles();
		// Exactly one file is expected in the Vorschau subfolder, named with the PID number set
		// before the test.
		assertEquals(1, previews.length);
		assertTrue(previews[0].getName().startsWith("Vorschau PID 1234567 "), previews[0].getName());
		try (PDDocument pdf = PDDocument.load(previews[0])) {
			assertTrue(new PDFTextStripper().getText(pdf).contains("85432"), "entered salary in the preview");
		}
	}

	@Test
	void submissionArrivesAtTheSubmissionHubAndIsSaved() throws Exception {
		// The hub records the body that arrives, which is read below as a zip archive.
		assertTrue(outputManager.submit());

		assertEquals(1, arrived.size());
		final List<String> entries = new ArrayList<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(arrived.get(0)))) {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				entries.add(e.getName());
			}
		}
		assertTrue(entries.contains("declaration.pdf"), entries.toString());
		final TaxDeclarationDAO dao = context.getBean(TaxDeclarationDAO.class);
		final List<SubmissionResult> submissions = dao.findSubmissions(declaration.getId());
		assertEquals(1, submissions.size());
		// The stored submission keeps the hub's answer as its submission id.
		assertEquals("SUB-1", submissions.get(0).getProperties().get(TaxDeclarationSubmitter.SUBMISSIONS_ID));
		// getSubmissionInfo is private and is called through reflection to get the status text the
		// manager list would show.
		final String state = ReflectionTestUtils.invokeMethod(context.getBean(NpSzDeclarationManagerController.class), "getSubmissionInfo", declaration.getId());
		assertTrue(state.startsWith("Eingereicht am "), state);
		for (final String blob : List.of(TaxDeclarationSubmitter.SUBMITTED_DECLARATION_BLOB_ID, TaxDeclarationSubmitter.SUBMISSION_RECEIPT_BLOB_ID)) {
			final ByteArrayOutputStream content = new ByteArrayOutputStream();
			dao.readBlob(declaration.getId(), (String) submissions.get(0).getProperties().get(blob), content);
			// ISO-8859-1 maps each byte to one character, so a blob that starts with the PDF
			// header bytes shows "%PDF".
			assertTrue(content.toString(StandardCharsets.ISO_8859_1).startsWith("%PDF"), blob);
		}
	}

	@Test
	void submissionCarriesTheAttachments() throws Exception {
		// A one-page PDF, so the page count can be checked again after the round trip.
		final File receipt = home.resolve("lohnausweis.pdf").toFile();
		try (PDDocument pdf = new PDDocument()) {
			pdf.addPage(new PDPage());
			pdf.save(receipt);
		}
		final AttachmentHelper helper = context.getBean(AttachmentHelper.class);
		helper.setContext(editor, declaration);
		final CountDownLatch applied = new CountDownLatch(1);
		// This PathContext is the impl type, which is not the PathContext imported for the other
		// tests.
		helper.saveAttachment("attachments/salaryStatement", new com.beltavia.core.datamodel.impl.PathContext("/"),
				helper.filterValidFiles(null, new File[] { receipt }).get(0), requests -> {
					// The row comes from the last element insert; each value update after it is
					// set on that row, so the requests must arrive with the insert first.
					com.beltavia.core.datamodel.DataModel row = null;
					for (final PageRequest request : requests) {
						if (request instanceof ElementScopeOperation) {
							row = editor.insertElement(((DomainEntity) ((ElementScopeOperation) request).getEntity()).getId(),
									((ElementScopeOperation) request).getParentScope());
						} else if (request instanceof ScopeValueUpdate) {
							editor.setValue(((ScopeValueUpdate) request).getAttribute().getId(), row, ((ScopeValueUpdate) request).getValue());
						}
					}
					applied.countDown();
				}, false);
		// The callback may run on another thread, so the test waits up to 20 seconds for the
		// requests to be applied before it submits.
		assertTrue(applied.await(20, TimeUnit.SECONDS));

		assertTrue(outputManager.submit());

		final List<String> entries = new ArrayList<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(arrived.get(0)))) {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				entries.add(e.getName());
			}
		}
		// The attachment is renamed by its position in the archive, so the first one is
		// attachment-1.pdf.
		assertTrue(entries.contains("attachment-1.pdf"), entries.toString());
		final TaxDeclarationDAO dao = context.getBean(TaxDeclarationDAO.class);
		final SubmissionResult submission = dao.<SubmissionResult>findSubmissions(declaration.getId()).get(0);
		final ByteArrayOutputStream attachments = new ByteArrayOutputStream();
		// The attachments are also kept as a zip blob with the submission, and the page count of
		// the PDF inside is checked against the one page written above.
		dao.readBlob(declaration.getId(), (String) submission.getProperties().get(TaxDeclarationSubmitter.SUBMITTED_ATTACHMENTS_BLOB_ID), attachments);
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(attachments.toByteArray()))) {
			assertEquals("attachment-1.pdf", zip.getNextEntry().getName());
			assertEquals(1, PDDocument.load(zip.readAllBytes()).getNumberOfPages());
		}
	}

	@Test
	void officialPrintIsWrittenToTheStorageFolder() throws Exception {
		assertTrue(outputManager.printOfficial());

		// The file name is built from the first and last name and the PID number set before the
		// test.
		assertTrue(storage.resolve("Hans Muster PID 1234567 StE 2024.pdf").toFile().isFile());
		final List<SubmissionResult> submissions = context.getBean(TaxDeclarationDAO.class).findSubmissions(declaration.getId());
		// An official print is stored as a submission record of its own type, so it can be found
		// like a submission.
		assertEquals(TaxDeclarationSubmitter.OFFICIAL_PRINT_MODE, submissions.get(0).getType());
	}

	@Test
	void downloadCopiesThePrintedDeclarationToTheDownloadsFolder() throws Exception {
		assertTrue(outputManager.printOfficial());
		final SubmissionResult printed = context.getBean(TaxDeclarationDAO.class).<SubmissionResult>findSubmissions(declaration.getId()).get(0);

		// the submission state page as the editor shows it; its requests go to the editor controller
		final DeclarationEditorController editorController = context.getBean(DeclarationEditorController.class);
		// No editor window opened this declaration, so the controller's private field is set
		// directly for the requests it receives.
		ReflectionTestUtils.setField(editorController, "taxDeclaration", declaration);
		final NpSzSubViewRenderer renderer = context.getBean(NpSzSubViewRenderer.class);
		renderer.setDeclarationContext(editor);
		renderer.setTaxDeclaration(declaration);
		// Each request from the rendered page goes through the controller's private dispatch
		// method, as it would from the editor.
		renderer.setRequestExecutor(batch -> batch.forEach(r -> ReflectionTestUtils.invokeMethod(editorController, "dispatchEditorEvent", r)));
		final ComponentItems state = ReflectionTestUtils.invokeMethod(renderer, "renderSubmissionStatePrinted", printed);
		final ThumbnailPanel thumbnail = (ThumbnailPanel) ReflectionTestUtils.getField(state.getComponent(), "declarationThumbnail");
		// A single click at (5, 5) on the thumbnail, sent on the event thread, starts the
		// download.
		EventQueue.invokeAndWait(() -> thumbnail.dispatchEvent(new MouseEvent(thumbnail, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));

		final File download = storage.resolve("Downloads")
				.resolve("declaration_" + printed.getProperties().get(TaxDeclarationSubmitter.SUBMITTED_DECLARATION_BLOB_ID) + ".pdf").toFile();
		// The copy may finish after the click returns, so the test polls until the file exists and
		// is not empty.
		assertNotNull(SwingTestSupport.waitFor(() -> download.length() > 0 ? download : null), download.toString());
	}

	@Test
	void updateIsReportedOnlyWhenTheDescriptorOffersOne() throws Exception {
		final Path descriptor = home.resolve("updates").resolve("2024").resolve("updates.xml");
		// A descriptor with no entry offers no update.
		Files.writeString(descriptor, "<updateDescriptor baseUrl=\"\"></updateDescriptor>");
		assertFalse(outputManager.hasUpdateAvailable());

		// A single entry in the descriptor is enough for an update to be reported.
		Files.writeString(descriptor, "<updateDescriptor baseUrl=\"\"><entry newVersion=\"2024.1.1\" fileName=\"etax-np-sz-2024.exe\"/></updateDescriptor>");
		assertTrue(outputManager.hasUpdateAvailable());
	}
}
