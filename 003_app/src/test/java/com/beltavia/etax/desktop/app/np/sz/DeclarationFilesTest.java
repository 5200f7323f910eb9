/*
 * Starts the whole program once on a temporary home and storage folder, then runs six ordered
 * steps against it through its windows and beans. Before the context starts, startProgram writes
 * three declaration files directly through H2 DAOs: one of last year under the previous-year
 * extension and two of this year, one with a PDF attachment. The steps delete, export and import,
 * reject a broken import file, carry last year's values into a new declaration, open a saved file
 * and quit with an unsaved edit. They share the static context and window, so each step depends on
 * what earlier steps left.
 */
package com.beltavia.etax.desktop.app.np.sz;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.beltavia.etax.desktop.app.np.sz.SwingTestSupport.find;
import static com.beltavia.etax.desktop.app.np.sz.SwingTestSupport.waitFor;

import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.etax.desktop.api.impex.ImpexService;
import com.beltavia.etax.desktop.api.storage.AttachmentDto;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.api.callback.CallbackResult;
import com.beltavia.etax.desktop.api.controller.ApplicationController;
import com.beltavia.etax.desktop.api.save.SaveDeclarationCallback;
import com.beltavia.etax.desktop.app.ApplicationBootstrap;
import com.beltavia.etax.desktop.app.np.sz.onboarding.OnboardingController;
import com.beltavia.etax.desktop.view.ContentPanel;
import com.beltavia.etax.desktop.controller.MainController;
import com.beltavia.etax.desktop.h2store.H2TaxDeclarationDao;
import com.beltavia.etax.desktop.ste.files.DeclarationManagerBase;
import com.beltavia.etax.desktop.ste.files.DeclarationManagerController;
import com.beltavia.etax.desktop.h2store.MappedFilePath;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.h2.store.fs.FilePath;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.BeanFactoryAnnotationUtils;
import org.springframework.boot.Banner;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.core.task.TaskExecutor;

/**
 * The start screen's file jobs on declaration files of a temporary storage folder: delete, export and import.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DeclarationFilesTest {

	/**
	 * Static so the single program run and all ordered tests share one temporary home.
	 */
	@TempDir
	static Path home;

	/**
	 * The packaged application.properties, read directly so folders and extensions match what the
	 * program uses.
	 */
	static Properties settings;

	static Path storage;

	static ConfigurableApplicationContext context;

	static JFrame mainWindow;

	@BeforeAll
	static void startProgram() throws Exception {
		// Home and preferences root are redirected before the context starts, so storage and
		// preferences land in the temporary folder.
		System.setProperty("user.home", home.toString());
		System.setProperty("java.util.prefs.userRoot", home.resolve("prefs").toString());
		settings = PropertiesLoaderUtils.loadAllProperties("application.properties");
		// The default storage folder under Documents, which the program lists on its start screen.
		storage = Files.createDirectories(home.resolve("Documents").resolve(settings.getProperty("application.storage.defaultFolder")));

		// last year's file, then this year's files, each with the file extension of its year
		final MappedFilePath prevYearFiles = new MappedFilePath();
		// The previous-year mapping is registered before this DAO saves, and the file is later
		// expected under fileExtensionPrevYear.
		prevYearFiles.setDbMapping(settings.getProperty("application.storage.fileExtensionPrevYear"));
		FilePath.register(prevYearFiles);
		final H2TaxDeclarationDao prevYearDao = new H2TaxDeclarationDao();
		prevYearDao.setDbMode("etax");
		save(prevYearDao, Files.createDirectories(home.resolve("Vorjahr")).resolve("Meier Eva StE 2023"), "sz.np.2023.ste", "Eva", "Meier", false);
		// Each DAO is destroyed once its files are written, before the program opens them.
		prevYearDao.destroy();

		final MappedFilePath fileSystem = new MappedFilePath();
		fileSystem.setDbMapping(settings.getProperty("application.storage.fileExtension"));
		FilePath.register(fileSystem);
		final H2TaxDeclarationDao dao = new H2TaxDeclarationDao();
		dao.setDbMode("etax");
		// The first supported model id is the one this year's files use.
		final String modelId = settings.getProperty("taxdeclaration.supportedModelIds").split(",")[0];
		// Only this file gets the attachment, which the export and import test later compares byte
		// for byte.
		save(dao, storage.resolve("Muster Hans StE 2024"), modelId, "Hans", "Muster", true);
		save(dao, storage.resolve("Beispiel Anna StE 2024"), modelId, "Anna", "Beispiel", false);
		dao.destroy();

		// as EtaxNpSzApp.main starts the program
		context = new SpringApplicationBuilder(EtaxNpSzApp.NpSzAppConfiguration.class).headless(false).bannerMode(Banner.Mode.OFF)
				.listeners((ApplicationListener<ApplicationEnvironmentPreparedEvent>) event -> ApplicationBootstrap
						.setSupportedLocales(event.getEnvironment().getProperty("application.supportedLocales", Locale[].class)))
				.run();
		// Initialize and start run on the "controller" task executor, not on the test thread, and
		// the test waits for their effects in the windows.
		final MainController controller = context.getBean(MainController.class);
		BeanFactoryAnnotationUtils.qualifiedBeanOfType(context.getBeanFactory(), TaskExecutor.class, "controller").execute(() -> {
			controller.initialize(Collections.emptyMap());
			controller.start(Collections.emptyMap());
		});
		// The label of the first saved declaration proves the list is shown; its frame becomes the
		// main window.
		assertNotNull(waitFor(() -> findInWindows(JLabel.class, "Muster Hans")), "declaration listed");
		mainWindow = waitFor(() -> (JFrame) SwingUtilities.getWindowAncestor(findInWindows(JLabel.class, "Muster Hans")));
	}

	@AfterAll
	static void stopProgram() throws Exception {
		// quittingSavesTheOpenWork already calls stopProgram, so the AfterAll call returns once
		// the context is closed.
		if (!context.isActive()) {
			return;
		}
		// closing the main window ends the program (the open editor stops, the context closes)
		EventQueue.invokeAndWait(() -> mainWindow.dispatchEvent(new WindowEvent(mainWindow, WindowEvent.WINDOW_CLOSING)));
		// Closing the window ends the program asynchronously, so the context's shutdown is polled.
		assertNotNull(waitFor(() -> context.isActive() ? null : Boolean.TRUE), "program ended");
	}

	@Test
	@Order(1)
	void deleteAfterConfirmationRemovesTheFile() throws Exception {
		// Declaration ids are paths without extension; the file on disk adds the configured
		// extension.
		final File file = storage.resolve("Beispiel Anna StE 2024" + settings.getProperty("application.storage.fileExtension")).toFile();
		assertTrue(file.isFile());

		// Enter in the confirmation answers "Nein", its default button: the file stays
		final File kept = storage.resolve("Muster Hans StE 2024" + settings.getProperty("application.storage.fileExtension")).toFile();
		final AbstractButton declined = confirmDelete("Muster Hans");
		// Clicking the root pane's default button stands for pressing Enter in the dialog.
		EventQueue.invokeLater(() -> SwingUtilities.getRootPane(declined).getDefaultButton().doClick());
		assertNotNull(waitFor(() -> declined.isShowing() ? null : Boolean.TRUE), "confirmation closed");

		// the entry's menu, "Löschen", then "Ja" in the confirmation
		final AbstractButton yes = confirmDelete("Beispiel Anna");
		EventQueue.invokeLater(yes::doClick);

		// Both the file and the list entry are polled, since the delete finishes after the queued
		// click.
		assertNotNull(waitFor(() -> file.exists() ? null : Boolean.TRUE), "file deleted");
		assertNotNull(waitFor(() -> findInWindows(JLabel.class, "Beispiel Anna") == null ? Boolean.TRUE : null), "entry gone from the list");
		assertTrue(kept.isFile(), "the declined file stays");
	}

	/** Opens the entry's menu, "Löschen", and gives the confirmation's "Ja" button. */
	private static AbstractButton confirmDelete(final String name) throws Exception {
		// Each click is queued with invokeLater because the confirmation is modal; the next
		// control is then polled in the showing windows.
		final JLabel entry = waitFor(() -> findInWindows(JLabel.class, name));
		final AbstractButton menu = waitFor(() -> menuButton(row(entry)));
		EventQueue.invokeLater(menu::doClick);
		final AbstractButton delete = waitFor(() -> findInWindows(AbstractButton.class, "Löschen"));
		EventQueue.invokeLater(delete::doClick);
		return waitFor(() -> findInWindows(AbstractButton.class, "Ja"));
	}

	@Test
	@Order(2)
	void exportThenImportGivesAnEqualDeclaration() throws Exception {
		final TaxDeclarationDAO dao = context.getBean(TaxDeclarationDAO.class);
		final ImpexService impex = context.getBean(ImpexService.class);
		final TaxDeclarationDto original = dao.load(storage.resolve("Muster Hans StE 2024").toString());

		final File archive = home.resolve("export.etax.zip").toFile();
		try (OutputStream out = new FileOutputStream(archive)) {
			// Export writes to a stream, while import takes the file and creates a new declaration
			// from it.
			impex.exportDeclaration(original, out);
		}
		final TaxDeclarationDto imported = impex.importDeclaration(archive);

		// a new file, named after the persons and PID, with the same values and attachment
		assertNotEquals(original.getId(), imported.getId());
		// The imported id differs from the original; its file name starts with the persons and the
		// PID set in save.
		assertTrue(Path.of(imported.getId()).getFileName().toString().startsWith("Muster Hans PID 7561234567 [import "), imported.getId());
		assertTrue(new File(imported.getId() + settings.getProperty("application.storage.fileExtension")).isFile());
		final TaxDeclarationDto read = dao.load(imported.getId());
		assertEquals(original.getDomainModelId(), read.getDomainModelId());
		final DataModelImpl values = (DataModelImpl) read.getDataModel();
		final DataModelImpl originalValues = (DataModelImpl) original.getDataModel();
		// Every key of the original model must hold the same value in the reloaded one; extra keys
		// in the copy are not checked.
		for (final String key : originalValues.getKeys()) {
			assertEquals(originalValues.getValue(key), values.getValue(key), key);
		}
		assertEquals("Bank Schwyz", values.getElements("debts").get(0).getValue("creditor"));
		assertEquals(new BigDecimal("250000"), values.getElements("debts").get(0).getValue("amount"));
		final List<AttachmentDto> attachments = dao.listAttachments(imported.getId());
		assertEquals(1, attachments.size());
		// The attachment value in the model must point at the imported attachment's id.
		assertEquals(values.getValue("attachments/salaryStatement"), attachments.get(0).getId());
		assertEquals("Lohnausweis.pdf", attachments.get(0).getFileName());
		final ByteArrayOutputStream content = new ByteArrayOutputStream();
		dao.loadBinaryData(imported.getId(), attachments.get(0).getUuid(), content);
		// The content is read back by the attachment's uuid and must equal the PDF bytes saved at
		// startup.
		assertArrayEquals(PDF, content.toByteArray());
	}

	@Test
	@Order(3)
	void anUnreadableImportFileGivesTheProgramsError() throws Exception {
		// The file has an export-like name but plain text content, so only reading it can fail.
		final File broken = home.resolve("sz.np.2024.ste.0badf00d.etax.zip").toFile();
		Files.writeString(broken.toPath(), "keine Exportdatei");

		final AbstractButton importButton = waitFor(() -> findInWindows(AbstractButton.class, "Importieren..."));
		EventQueue.invokeLater(importButton::doClick);
		// A null text makes findInWindows return the first showing chooser.
		final JFileChooser chooser = waitFor(() -> findInWindows(JFileChooser.class, null));
		EventQueue.invokeLater(() -> {
			chooser.setSelectedFile(broken);
			chooser.approveSelection();
		});

		// The error dialog must appear; its close button is pressed so later steps see no open
		// dialog.
		assertNotNull(waitFor(() -> findInWindows(JLabel.class, "Import fehlgeschlagen")), "error message");
		final AbstractButton close = waitFor(() -> findInWindows(AbstractButton.class, "Schliessen"));
		EventQueue.invokeLater(close::doClick);
	}

	@Test
	@Order(4)
	void lastYearsFileCarriesTheMappedValuesIntoANewDeclaration() throws Exception {
		// Last year's file lies outside the storage folder, under the previous-year extension.
		final Path prevYearFile = home.resolve("Vorjahr").resolve("Meier Eva StE 2023" + settings.getProperty("application.storage.fileExtensionPrevYear"));
		final TaxDeclarationDAO dao = context.getBean(TaxDeclarationDAO.class);

		// as the case manager opens a file of last year: the onboarding, saving through the manager's callback
		final OnboardingController onboarding = (OnboardingController) BeanFactoryAnnotationUtils.qualifiedBeanOfType(context.getBeanFactory(),
				ApplicationController.class, "onboarding");
		// The save callback stores the dto, flushes the DAO and reports SUCCESS, so the new
		// declaration is on disk when the test polls for its file.
		onboarding.initialize(Map.of("region", new ContentPanel(), "parent-window", mainWindow, "save-declaration-callback",
				(SaveDeclarationCallback) request -> {
					dao.save((TaxDeclarationDto) request);
					dao.flush();
					return CallbackResult.SUCCESS;
				}));
		BeanFactoryAnnotationUtils.qualifiedBeanOfType(context.getBeanFactory(), TaskExecutor.class, "controller")
				.execute(() -> onboarding.importPrevYear(prevYearFile.toString()));

		// this year's file, with the persons and the marital state of the mapping; the salary is not mapped
		final File created = storage.resolve("Meier Eva StE 2024" + settings.getProperty("application.storage.fileExtension")).toFile();
		assertNotNull(waitFor(() -> created.isFile() ? Boolean.TRUE : null), "new declaration " + created);
		final TaxDeclarationDto declaration = dao.load(storage.resolve("Meier Eva StE 2024").toString());
		final DataModelImpl values = (DataModelImpl) declaration.getDataModel();
		// The new declaration uses this year's model id though the source used last year's.
		assertEquals("sz.np.2024.ste", declaration.getDomainModelId());
		assertEquals("Eva", values.getValue("personalData/p1/firstName"));
		assertEquals("Meier", values.getValue("personalData/p1/lastName"));
		assertEquals("married", values.getValue("personalData/civilStatus"));
		// The salary of 85000 saved in last year's file must not be carried over.
		assertEquals(null, values.getValue("income/salary"));
		assertNotNull(waitFor(() -> findInWindows(AbstractButton.class, "Ausfüllen")), "editor opened");
	}

	@Test
	@Order(5)
	void anOpenedDeclarationShowsItsSavedValues() throws Exception {
		// as "Öffnen…" or a file named on the command line opens it
		final AbstractButton before = findInWindows(AbstractButton.class, "Ausfüllen");
		// The manager bean is cast to its base class to reach openDeclaration.
		final DeclarationManagerBase manager = (DeclarationManagerBase) context.getBean(DeclarationManagerController.class);
		manager.openDeclaration(storage.resolve("Muster Hans StE 2024" + settings.getProperty("application.storage.fileExtension")).toFile());

		// its overview, then the page of the persons with the values of the file
		final AbstractButton fill = waitFor(() -> {
			// Only a button other than the one shown before the open counts as the new editor's.
			final AbstractButton shown = findInWindows(AbstractButton.class, "Ausfüllen");
			return shown != before ? shown : null;
		});
		EventQueue.invokeLater(fill::doClick);
		// Both names appear in showing text fields, proving the file's values reached the page.
		assertNotNull(waitFor(() -> findField("Hans")), "first name shown");
		assertNotNull(waitFor(() -> findField("Muster")), "last name shown");
	}

	@Test
	@Order(6)
	void quittingSavesTheOpenWork() throws Exception {
		// a first name typed into the open page, then the main window closed while the field still has the focus
		final JTextComponent firstName = waitFor(() -> findField("Hans"));
		// A real mouse click through Robot gives the field the keyboard focus, which setText alone
		// would not.
		final AtomicReference<Point> where = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> {
			final Point p = firstName.getLocationOnScreen();
			where.set(new Point(p.x + 20, p.y + firstName.getHeight() / 2));
		});
		final Robot robot = new Robot();
		robot.mouseMove(where.get().x, where.get().y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		assertNotNull(waitFor(() -> firstName.isFocusOwner() ? Boolean.TRUE : null), "field focused");
		// The text is changed while the field keeps the focus, then stopProgram closes the window,
		// so the value must be stored on quitting.
		EventQueue.invokeAndWait(() -> firstName.setText("Johann"));
		stopProgram();

		// The file is reread with a separate DAO because the program's context is already closed.
		final TaxDeclarationDto saved = readDeclaration(storage.resolve("Muster Hans StE 2024"));
		assertEquals("Johann", ((DataModelImpl) saved.getDataModel()).getValue("personalData/p1/firstName"));
	}

	private static TaxDeclarationDto readDeclaration(final Path id) throws Exception {
		// Destroyed in finally, so the DAO is released even when loading fails.
		final H2TaxDeclarationDao dao = new H2TaxDeclarationDao();
		dao.setDbMode("etax");
		try {
			return dao.loadDeclaration(id.toString());
		} finally {
			dao.destroy();
		}
	}

	/**
	 * Known bytes for the attachment, compared after the export and import.
	 */
	private static final byte[] PDF = "%PDF-1.4 Lohnausweis".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Every file gets the same PID, civil status, salary and one debt, so the tests can check
	 * mapped and unmapped values.
	 */
	private static void save(final H2TaxDeclarationDao dao, final Path id, final String modelId, final String firstName, final String lastName,
			final boolean withAttachment) {
		final DataModelImpl model = new DataModelImpl();
		model.setValue("personalData/p1/firstName", firstName);
		model.setValue("personalData/p1/lastName", lastName);
		model.setValue("personalData/pidNumber", "7561234567");
		model.setValue("personalData/civilStatus", "married");
		model.setValue("income/salary", new BigDecimal("85000"));
		// insertElement at index 0 adds the first debt row, whose values the import test reads
		// back.
		final DataModelImpl debt = model.insertElement("debts", 0);
		debt.setValue("creditor", "Bank Schwyz");
		debt.setValue("amount", new BigDecimal("250000"));
		final Map<String, Object> metaData = new HashMap<>();
		final TaxDeclarationDto declaration = new TaxDeclarationDto();
		declaration.setId(id.toString());
		declaration.setDomainModelId(modelId);
		declaration.setDataModel(model);
		declaration.setMetaData(metaData);
		dao.saveDeclaration(declaration);
		if (withAttachment) {
			// The content and its thumbnail are stored as blobs under fixed uuids before the
			// attachment record refers to them.
			dao.saveBinaryData(declaration.getId(), "blob-1", new ByteArrayInputStream(PDF));
			dao.saveBinaryData(declaration.getId(), "thumb-1", new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
			final AttachmentDto attachment = new AttachmentDto();
			attachment.setDataModelId(declaration.getId());
			attachment.setUuid("blob-1");
			attachment.setUuidThumbnail("thumb-1");
			attachment.setFileName("Lohnausweis.pdf");
			attachment.setContentType("PDF");
			attachment.setFileSize(PDF.length);
			attachment.setPageCount(1);
			dao.saveAttachment(attachment);
			// The model then refers to the attachment id, and the declaration is saved a second
			// time to store that reference.
			model.setValue("attachments/salaryStatement", attachment.getId());
			dao.saveDeclaration(declaration);
		}
	}

	/** The list entry (row) that holds the label. */
	private static Container row(final JLabel label) {
		// Walks up the parents to the enclosing ListItemPanel; null when the label lies outside
		// any list entry.
		Container c = label.getParent();
		while (c != null && !(c instanceof com.beltavia.etax.desktop.components.panels.ListItemPanel)) {
			c = c.getParent();
		}
		return c;
	}

	private static AbstractButton menuButton(final Container row) {
		// Depth-first search by component name, returning the first match or null.
		for (final java.awt.Component c : row.getComponents()) {
			if ("buttonContextMenu".equals(c.getName())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				final AbstractButton inner = menuButton((Container) c);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	private static <T extends java.awt.Component> T findInWindows(final Class<T> type, final String text) {
		// Only showing windows count, since dialogs closed in earlier steps can remain in
		// Window.getWindows().
		for (final Window w : Window.getWindows()) {
			if (w.isShowing()) {
				final T found = text == null ? findType(w, type) : find(w, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The showing input field that holds the text. */
	private static JTextComponent findField(final String text) {
		for (final Window w : Window.getWindows()) {
			final JTextComponent found = w.isShowing() ? findField(w, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static JTextComponent findField(final Container container, final String text) {
		for (final java.awt.Component c : container.getComponents()) {
			// A field matches only when showing and holding exactly the text; hidden pages with
			// the same value are skipped.
			if (c instanceof JTextComponent && c.isShowing() && text.equals(((JTextComponent) c).getText())) {
				return (JTextComponent) c;
			}
			if (c instanceof Container) {
				final JTextComponent inner = findField((Container) c, text);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	private static <T extends java.awt.Component> T findType(final Container container, final Class<T> type) {
		for (final java.awt.Component c : container.getComponents()) {
			// Hidden components are skipped, and the first showing one in depth-first order wins.
			if (type.isInstance(c) && c.isShowing()) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				final T inner = findType((Container) c, type);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}
}
