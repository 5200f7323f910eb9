/*
 * Drives the case manager end to end inside a started program context: eleven declarations are
 * saved through the editor and the DAO, then the controller is started and its window is operated
 * from the test thread. Swing state is read and changed through onEdt, which waits on the event
 * dispatch thread. Steps that open a modal file chooser or confirmation are queued with
 * invokeLater and then answered by searching the showing windows. waitFor polls such lookups until
 * they give a non-null result, so each assertNotNull around it acts as a timeout check.
 */
package com.beltavia.etax.desktop.app.casemanagement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.datamodel.impl.PathContext;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.app.np.sz.EditorTestSupport;
import com.beltavia.etax.desktop.app.np.sz.NpSzDeclarationManagerController;
import com.beltavia.etax.desktop.editor.DomainModelEditor;
import com.beltavia.etax.desktop.tools.FileOpener;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.prefs.Preferences;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;
import org.springframework.context.ConfigurableApplicationContext;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

/**
 * The case manager lists the declaration files of the storage folder with their entered values, filters them, marks the
 * shown or the selected ones, exports and backs up the marked cases, asks for the deadline extension of the marked cases (per case
 * online, from ten cases on by one file) and closes.
 */
class CaseManagerControllerTest {

	/**
	 * Indexed with i % 3 for cases 1 to 11: cases 3, 6 and 9 get Schwyz, which is why the
	 * municipality filter later leaves exactly three rows.
	 */
	private static final String[] TOWNS = { "Schwyz", "Einsiedeln", "Lachen" };

	@TempDir
	Path home;

	@Test
	void listsFiltersExportsBacksUpAndExtendsTheMarkedCases() throws Exception {
		final ConfigurableApplicationContext context = EditorTestSupport.startContext(home);
		final String taxYear = context.getEnvironment().getProperty("taxdeclaration.taxYear");
		final Path storage = Files.createDirectories(home.resolve("Documents").resolve(context.getEnvironment().getProperty("application.storage.defaultFolder")));
		// eleven cases, the last without PID, saved with the metadata of their entered values as the editor saves them
		for (int i = 1; i <= 11; i++) {
			final TaxDeclarationDto declaration = new TaxDeclarationDto();
			declaration.setId(storage.resolve("Person" + i + " Muster StE " + taxYear).toString());
			declaration.setDomainModelId(context.getEnvironment().getProperty("taxdeclaration.supportedModelIds").split(",")[0]);
			declaration.setDataModel(new DataModelImpl());
			final DomainModelEditor editor = EditorTestSupport.openEditor(context, declaration);
			editor.setValue("/personalData/p1/firstName", new PathContext("/"), "Person" + i);
			editor.setValue("/personalData/p1/lastName", new PathContext("/"), "Muster");
			editor.setValue("/personalData/municipality", new PathContext("/"), TOWNS[i % 3]);
			// Case i is born on 1970-01-(10+i), e.g. case 7 on 1970-01-17; the extension check
			// later rebuilds this date from the digits of the person's name.
			editor.setValue("/personalData/birthDate", new PathContext("/"), "1970-01-" + (10 + i));
			// Case 11 gets no PID, so only ten cases can appear in the extension file.
			if (i < 11) {
				editor.setValue("/personalData/pidNumber", new PathContext("/"), "7561000" + (10 + i));
			}
			// The metadata is copied only after all values are set, so it reflects them.
			declaration.setMetaData(editor.getMetaData());
			context.getBean(TaxDeclarationDAO.class).saveDeclaration(declaration);
		}
		final RepresentativeData representative = new RepresentativeData();
		representative.setValue(RepresentativeData.RepresentativeKey.KEY_COMPANY, "Beispiel Treuhand AG");
		representative.setValue(RepresentativeData.RepresentativeKey.KEY_STREETANDNUMBER, "Bahnhofstrasse 5");
		representative.setValue(RepresentativeData.RepresentativeKey.KEY_ZIPANDCITY, "6430 Schwyz");
		representative.setValue(RepresentativeData.RepresentativeKey.KEY_EMAIL, "info@beispiel.example");
		// The representative is put into the program's Preferences bean as JSON before the
		// controller is started.
		context.getBean(Preferences.class).put("caseManager.representative", representative.toJson3());
		// Collects what FileOpener logs, so the test can assert the logged "opening url" message
		// for the per-case extension.
		final ListAppender<ILoggingEvent> opened = new ListAppender<>();
		opened.start();
		((Logger) LoggerFactory.getLogger(FileOpener.class)).addAppender(opened);

		final CaseManagerController controller = context.getBean(CaseManagerController.class);
		// The declaration manager controller serves as the request callback; the create, open and
		// delete actions are the no-op actions from action().
		controller.initialize(Map.of("manager-request-callback", context.getBean(NpSzDeclarationManagerController.class),
				CaseManagerController.ACTION_CREATE_NEW, action(), CaseManagerController.ACTION_OPEN_EXISTING, action(),
				CaseManagerController.ACTION_DELETE, action()));
		controller.start(Map.of());
		final CaseManagerFrame frame = controller.getWindow();
		// Polled because the table and its eleven rows may appear only after start returns.
		final CaseTable table = waitFor(() -> {
			final CaseTable t = find(frame, CaseTable.class);
			return t != null && t.getRowCount() == 11 ? t : null;
		});
		assertNotNull(table, "the eleven files listed");

		// filter on the municipality
		onEdt(() -> frame.setFilter(new FilterCriterion(CaseColumn.TAX_MUNICIPALITY, FilterCriterion.Operator.CONTAINS, "Schwyz")));
		// Three rows follow from the i % 3 town assignment.
		assertEquals(3, onEdt(table::getRowCount));
		// "Alle" marks the shown cases only
		onEdt(() -> button(frame, "Alle").doClick());
		assertNotNull(waitFor(() -> findAll(frame, JLabel.class).stream().anyMatch(l -> "3 markiert".equals(l.getText())) ? frame : null), "3 markiert");
		assertEquals(List.of("Schwyz", "Schwyz", "Schwyz"), onEdt(() -> frame.getMarkedDeclarations().stream()
				.map(row -> (String) row.getValue(CaseColumn.TAX_MUNICIPALITY)).collect(Collectors.toList())));
		// "Auswahl" marks the selected case only, the other marked cases lose their mark
		onEdt(() -> table.setRowSelectionInterval(1, 1));
		// Row 1 is a view index into the filtered table, so exactly one shown case is selected
		// when Auswahl is pressed.
		onEdt(() -> button(frame, "Auswahl").doClick());
		assertNotNull(waitFor(() -> frame.getMarkedDeclarations().size() == 1 ? frame : null), "only the selected case marked");
		onEdt(() -> button(frame, "Keine").doClick());
		assertNotNull(waitFor(() -> frame.getMarkedDeclarations().isEmpty() ? frame : null), "none marked");
		// A null filter shows all eleven rows again.
		onEdt(() -> frame.setFilter(null));
		assertEquals(11, onEdt(table::getRowCount));

		// CSV export and ZIP backup of two marked cases
		mark(table, 0, 1);
		// Rows 0 and 1 were marked through the table model, bypassing the buttons.
		final List<String> marked = onEdt(() -> frame.getMarkedDeclarations().stream()
				.map(row -> (String) row.getValue(CaseColumn.FILE_NAME)).collect(Collectors.toList()));
		assertEquals(2, marked.size());
		final File csv = saveThrough(controller::exportCases, home.resolve("faelle.csv").toFile());
		final List<String> csvLines = Files.readAllLines(csv.toPath(), StandardCharsets.ISO_8859_1);
		assertEquals(3, csvLines.size(), csvLines.toString());
		assertTrue(csvLines.get(1).contains(marked.get(0)) && csvLines.get(2).contains(marked.get(1)), csvLines.toString());
		final File zip = saveThrough(controller::backupCases, home.resolve("sicherung.zip").toFile());
		try (ZipFile archive = new ZipFile(zip)) {
			// The archive holds one entry per marked case, named by its file name and in the same
			// order.
			assertEquals(marked, archive.stream().map(ZipEntry::getName).collect(Collectors.toList()));
		}

		// under ten cases: the deadline extension page per case
		clickAfter(controller::updateExtensions, "Ja");
		// With two cases marked the controller asks for confirmation, and after "Ja" opens one
		// extension URL per marked case; the first marked case with a PID is checked.
		final CaseRow withPid = onEdt(() -> frame.getMarkedDeclarations().stream().filter(row -> row.getValue(CaseColumn.PERSON_ID) != null)
				.findFirst().get());
		final String pid = (String) withPid.getValue(CaseColumn.PERSON_ID);
		final String dob = (String) withPid.getValue(CaseColumn.DATE_OF_BIRTH);
		final String person = (String) withPid.getValue(CaseColumn.PERSON_NAME);
		// Rebuilds the expected date from the name: "Person7" keeps the digit 7, giving
		// 1970-01-17.
		assertEquals("1970-01-" + (10 + Integer.parseInt(person.replaceAll("\\D", ""))), dob, person);
		// The expected URL is the configured base followed by PERIOD, tax year, PID and BIRTHDATE
		// segments.
		final String url = context.getEnvironment().getProperty("taxdeclaration.extend.deadline.url")
				+ "PERIOD/" + taxYear + "/PID/" + pid + "/BIRTHDATE/" + dob;
		assertNotNull(waitFor(() -> opened.list.stream().anyMatch(e -> e.getFormattedMessage().equals("opening url " + url)) ? url : null),
				url + " in " + opened.list);

		// ten cases and more: one file with a record per case with a PID
		mark(table, 2, 3, 4, 5, 6, 7, 8, 9, 10);
		// Nine more marks make eleven marked cases, which switches to the file path; case 11 lacks
		// a PID, so ten per-case records are expected.
		clickAfter(controller::updateExtensions, "Ja");
		final Path folder = storage.resolve("Fristverlängerung " + taxYear);
		// Polled until the extension folder holds exactly one non-empty file, since it is written
		// only after the confirmation is clicked.
		final File extension = waitFor(() -> {
			final File[] files = folder.toFile().listFiles();
			return files != null && files.length == 1 && files[0].length() > 0 ? files[0] : null;
		});
		assertNotNull(extension, "extension file");
		final List<String> records = Files.readAllLines(extension.toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(records.get(0).startsWith("MAFRI_K±" + taxYear + "±"), records.get(0));
		assertEquals(10, records.stream().filter(r -> r.startsWith("MAFRI_FG±7561000")).count(), records.toString());
		// The last record carries 10, matching the ten per-case records counted above.
		assertEquals("MAFRI_F±10±", records.get(records.size() - 1));

		// the window's close button closes the case manager
		onEdt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		// Disposal shows as the frame no longer being displayable.
		assertNotNull(waitFor(() -> frame.isDisplayable() ? null : frame), "window disposed");
		context.close();
	}

	/**
	 * A do-nothing action that fills the three action parameters of initialize.
	 */
	private static Action action() {
		return new AbstractAction() {
			@Override
			public void actionPerformed(final ActionEvent event) {
			}
		};
	}

	/**
	 * convertRowIndexToModel maps the view row to the model row, which differ once the table is
	 * sorted or filtered; all marks are set in one EDT task.
	 */
	private static void mark(final CaseTable table, final int... rows) throws Exception {
		onEdt(() -> {
			for (final int row : rows) {
				table.getModel().setValueAt(Boolean.TRUE, table.convertRowIndexToModel(row), 0);
			}
		});
	}

	/**
	 * The first button with exactly that text in depth-first order; get() throws
	 * NoSuchElementException when there is none.
	 */
	private static AbstractButton button(final Container container, final String text) {
		return findAll(container, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** Runs the job, which asks for a file to save, and answers with the given file. */
	private static File saveThrough(final Runnable job, final File target) throws Exception {
		// invokeLater, not invokeAndWait: the job blocks in the modal file chooser, so waiting for
		// it would stall the test.
		EventQueue.invokeLater(job);
		final JFileChooser chooser = waitFor(() -> {
			for (final Window w : Window.getWindows()) {
				// Only showing windows are searched, since choosers closed in earlier steps can
				// still be in Window.getWindows().
				final JFileChooser c = w.isShowing() ? find(w, JFileChooser.class) : null;
				if (c != null) {
					return c;
				}
			}
			return null;
		});
		// Selecting and approving on the EDT closes the chooser and lets the job write the file.
		EventQueue.invokeLater(() -> {
			chooser.setSelectedFile(target);
			chooser.approveSelection();
		});
		// A non-empty target marks the write as done; an existing empty file keeps the wait going.
		return waitFor(() -> target.length() > 0 ? target : null);
	}

	/** Runs the job, which asks for a confirmation, and presses the given button. */
	private static void clickAfter(final Runnable job, final String button) throws Exception {
		// Queued like in saveThrough, because the confirmation dialog is modal.
		EventQueue.invokeLater(job);
		final AbstractButton yes = waitFor(() -> {
			for (final Window w : Window.getWindows()) {
				if (w.isShowing()) {
					for (final AbstractButton b : findAll(w, AbstractButton.class)) {
						if (button.equals(b.getText())) {
							return b;
						}
					}
				}
			}
			return null;
		});
		// The click is queued so the test thread does not block while the dialog's action runs.
		EventQueue.invokeLater(yes::doClick);
	}

	private static <T> T onEdt(final Supplier<T> supplier) throws Exception {
		// invokeAndWait returns nothing, so the result travels back through the AtomicReference.
		final AtomicReference<T> result = new AtomicReference<>();
		EventQueue.invokeAndWait(() -> result.set(supplier.get()));
		return result.get();
	}

	private static void onEdt(final Runnable runnable) throws Exception {
		EventQueue.invokeAndWait(runnable);
	}

	private static <T> T waitFor(final Supplier<T> lookup) throws Exception {
		// At most 150 tries 200 ms apart, about 30 seconds; on timeout it returns null, which the
		// callers' assertNotNull reports.
		for (int i = 0; i < 150; i++) {
			final T found = onEdt(lookup);
			if (found != null) {
				return found;
			}
			Thread.sleep(200);
		}
		return null;
	}

	private static <T extends Component> T find(final Container container, final Class<T> type) {
		final List<T> all = findAll(container, type);
		// The first match in findAll's depth-first order, or null.
		return all.isEmpty() ? null : all.get(0);
	}

	private static <T extends Component> List<T> findAll(final Container container, final Class<T> type) {
		final List<T> result = new ArrayList<>();
		// Each component is tested before its own children, so a parent comes before what it
		// contains.
		for (final Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				result.add(type.cast(c));
			}
			if (c instanceof Container) {
				result.addAll(findAll((Container) c, type));
			}
		}
		return result;
	}
}
