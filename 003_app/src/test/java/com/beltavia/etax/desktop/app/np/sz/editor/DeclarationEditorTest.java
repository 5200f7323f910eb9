/*
 * Drives the real declaration editor inside a Swing frame through a Spring context rooted in a
 * temporary home, then checks both the widgets and the stored declaration. open() creates the
 * frame and the region that every lookup searches, so each test calls it before any other helper.
 * find() walks the component tree depth-first. poll() repeats a lookup on the event thread until
 * it returns non-null or about 20 seconds pass, and waitFor() asserts that the lookup succeeded.
 * type() enters a value, fires the field's action, then waits for the formatted value the editor
 * keeps.
 */
package com.beltavia.etax.desktop.app.np.sz.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.core.datamodel.impl.PathContext;
import com.beltavia.etax.desktop.api.controller.ApplicationController;
import com.beltavia.etax.desktop.api.manager.ManagerRequestCallback;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.app.np.sz.EditorTestSupport;
import com.beltavia.etax.desktop.components.HelpPopup;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.icon.shapes.PaperclipIcon;
import com.beltavia.etax.desktop.components.panels.AmountLabelPanel;
import com.beltavia.etax.desktop.components.panels.SearchInputPanel;
import com.beltavia.etax.desktop.components.subview.FillUpComponent;
import com.beltavia.etax.desktop.components.subview.NumericInputComponent;
import com.beltavia.etax.desktop.components.subview.ItemRowComponent;
import com.beltavia.etax.desktop.components.subview.OptionsButton;
import com.beltavia.etax.desktop.components.subview.TextInputComponent;
import com.beltavia.etax.desktop.editor.AttachmentHelper;
import com.beltavia.etax.desktop.editor.DeclarationEditorController;
import com.beltavia.etax.desktop.editor.DomainModelEditor;
import com.beltavia.etax.desktop.view.ContentPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The declaration editor: values typed into the fields of two pages and of a list's row are kept and saved in the
 * declaration's file on each page change, the list's total follows its rows, and closing saves; the header's total
 * follows the amounts and is recalculated on request; a field's "?" shows its help; the paperclip opens the attachments;
 * Enter in a field beside the security search is the field's, not the search's.
 */
class DeclarationEditorTest {

	/**
	 * A fresh directory per test keeps each started context's files apart from the other tests.
	 */
	@TempDir
	Path home;

	/**
	 * Set by open(); waitFor and debtsTotal search only below it, so popups and menus need
	 * inWindows instead.
	 */
	private ContentPanel region;

	private JFrame frame;

	@Test
	void valuesAndRowsAreSavedOnPageChangeAndTheTotalFollows() throws Exception {
		// The try-with-resources closes the context after the frame is disposed at the end of the
		// block.
		try (ConfigurableApplicationContext context = EditorTestSupport.startContext(home)) {
			final TaxDeclarationDAO dao = context.getBean(TaxDeclarationDAO.class);
			final TaxDeclarationDto declaration = EditorTestSupport.createDeclaration(context, "Editor Test");
			final ApplicationController editor = open(context, declaration);

			// page "Einkommen" from its card; the salary typed in is saved when the next page opens
			openIncome();
			type("Lohn aus unselbständiger Tätigkeit", "85000", "85000.00");
			// The save on page change is checked by waiting for the next page's button before
			// reloading from the DAO.
			click(waitFor(AbstractButton.class, b -> "Weiter zu Schulden".equals(b.getText())));
			waitFor(AbstractButton.class, b -> "Hinzufügen".equals(b.getText()));
			assertEquals(new BigDecimal("85000"), saved(dao, declaration).getValue("income/salary"));

			// a row of the list "Schulden": its values are saved, the total below the list follows them
			click(waitFor(AbstractButton.class, b -> "Hinzufügen".equals(b.getText())));
			type("Gläubiger", "Hypothekarbank", "Hypothekarbank");
			type("Schuldbetrag", "250000", "250000.00");
			// Matching only an enabled button skips a disabled one with the same text.
			click(waitFor(AbstractButton.class, b -> "Schulden".equals(b.getText()) && b.isEnabled()));
			// poll yields null until the total reads 250000.00, so a timeout fails as expected
			// "250000.00" but got null.
			assertEquals("250000.00", poll(() -> "250000.00".equals(debtsTotal()) ? debtsTotal() : null));
			final DataModelImpl withRow = saved(dao, declaration);
			assertEquals("Hypothekarbank", withRow.getElements("debts").get(0).getValue("creditor"));
			assertEquals(new BigDecimal("250000"), withRow.getValue("debtsTotal/amount"));

			// the row removed: the total is back to zero; closing the editor saves it so
			final OptionsButton menu = find(waitFor(ItemRowComponent.class, r -> true), OptionsButton.class, b -> true);
			for (final SelectableOption option : menu.getOptions().getOptions()) {
				// The delete option is run directly by its label rather than through the opened
				// menu.
				if ("DELETE_ITEM".equals(option.getLabel())) {
					option.execute();
				}
			}
			assertEquals("0.00", poll(() -> "0.00".equals(debtsTotal()) ? debtsTotal() : null));
			editor.stop(Map.of());
			final DataModelImpl closed = saved(dao, declaration);
			assertEquals(0, closed.getElements("debts").size());
			// compareTo ignores scale, so a stored 0 and 0.00 both pass, where BigDecimal.equals
			// would not.
			assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) closed.getValue("debtsTotal/amount")));
			assertEquals(new BigDecimal("85000"), closed.getValue("income/salary"));
			EventQueue.invokeAndWait(frame::dispose);
		}
	}

	@Test
	void theHeaderTotalFollowsAnAmountAndIsRecalculated() throws Exception {
		try (ConfigurableApplicationContext context = EditorTestSupport.startContext(home)) {
			final TaxDeclarationDto declaration = EditorTestSupport.createDeclaration(context, "Total Test");
			open(context, declaration);

			// the header's total (the taxable income) follows the salary typed in
			openIncome();
			type("Lohn aus unselbständiger Tätigkeit", "85000", "85000.00");
			// Stripping every non-digit ignores separators and currency text, so "85'000.00"
			// reduces to 8500000 and fails, while a whole-number display such as "85'000" matches.
			final AmountLabelPanel total = waitFor(AmountLabelPanel.class, t -> "85000".equals(t.getAmountLabel().getText().replaceAll("\\D", "")));

			// a salary stored without its rules applied: "Neu berechnen" of the total's menu (right click) computes the total anew
			final DataModelImpl data = (DataModelImpl) declaration.getDataModel();
			// Written straight into the model, bypassing the editor, so the total stays stale
			// until it is recalculated.
			data.setValue("income/salary", new BigDecimal("90000"));
			// A right-button press at (5,5) with the popup-trigger flag set opens the total's
			// context menu.
			EventQueue.invokeAndWait(() -> total.dispatchEvent(new MouseEvent(total, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
			// The menu item is searched across all windows because the popup is not below the
			// region.
			click(poll(() -> inWindows(JMenuItem.class, i -> "Neu berechnen".equals(i.getText()))));
			// BigDecimal.equals compares scale too, so the recalculated total must have the same
			// scale as 90000.
			assertEquals(new BigDecimal("90000"), poll(() -> data.getValue("taxTotal").equals(new BigDecimal("90000")) ? data.getValue("taxTotal") : null));
			EventQueue.invokeAndWait(frame::dispose);
		}
	}

	@Test
	void theHelpOfAFieldShowsItsTextFromTheDataFile() throws Exception {
		try (ConfigurableApplicationContext context = EditorTestSupport.startContext(home)) {
			open(context, EditorTestSupport.createDeclaration(context, "Help Test"));
			openIncome();
			final NumericInputComponent salary = waitFor(NumericInputComponent.class, c -> hasLabel(c, "Lohn aus unselbständiger Tätigkeit"));
			// The "?" button is looked up inside the salary component, so a help button of another
			// field cannot match.
			click(find(salary, AbstractButton.class, b -> "?".equals(b.getText())));
			final HelpPopup popup = poll(() -> inWindows(HelpPopup.class, p -> true));
			assertNotNull(popup, "help popup");
			assertNotNull(find(popup, JTextComponent.class, t -> text(t).contains("Nettolohn gemäss Lohnausweis (Ziffer 11).")));
			// The popup is hidden before the frame is disposed, since it is not a child of the
			// frame.
			EventQueue.invokeAndWait(popup::hidePopup);
			EventQueue.invokeAndWait(frame::dispose);
		}
	}

	@Test
	void thePaperclipOpensTheAttachmentsPageWithTheAttachments() throws Exception {
		try (ConfigurableApplicationContext context = EditorTestSupport.startContext(home)) {
			final TaxDeclarationDto declaration = EditorTestSupport.createDeclaration(context, "Belege Test");
			final AttachmentHelper helper = context.getBean(AttachmentHelper.class);
			final DomainModelEditor model = EditorTestSupport.openEditor(context, declaration);
			helper.setContext(model, declaration);
			final File receipt = home.resolve("quittung.pdf").toFile();
			// A one-page PDF is enough to stand as a receipt file.
			try (PDDocument pdf = new PDDocument()) {
				pdf.addPage(new PDPage());
				pdf.save(receipt);
			}
			final CountDownLatch applied = new CountDownLatch(1);
			// The apply callback counts down the latch, so the await below blocks until the
			// attachment has been applied to the model.
			helper.saveAttachment("attachments/other", new PathContext("/"), receipt, AttachmentSaveReopenTest.apply(model, applied), false);
			assertTrue(applied.await(20, TimeUnit.SECONDS));
			// The declaration is stored before the editor opens, so the reopened editor reads the
			// attachment from storage.
			context.getBean(TaxDeclarationDAO.class).save(declaration);

			open(context, declaration);
			// The paperclip button is recognised by the small icon of its action, not by any text.
			click(waitFor(AbstractButton.class, b -> b.getAction() != null && b.getAction().getValue(Action.SMALL_ICON) instanceof PaperclipIcon));
			waitFor(JLabel.class, l -> "Alle Belege".equals(l.getText()));
			waitFor(JLabel.class, l -> "quittung.pdf".equals(l.getText()));
			EventQueue.invokeAndWait(frame::dispose);
		}
	}

	@Test
	void enterInAFieldBesideTheSecuritySearchKeepsTheValueAndDoesNotSearch() throws Exception {
		try (ConfigurableApplicationContext context = EditorTestSupport.startContext(home)) {
			final TaxDeclarationDto declaration = EditorTestSupport.createDeclaration(context, "Wertschriften Test");
			open(context, declaration);
			final FillUpComponent card = waitFor(FillUpComponent.class, c -> find(c, JLabel.class, l -> "Wertschriften".equals(l.getText())) != null);
			click(find(card, AbstractButton.class, b -> "Ausfüllen".equals(b.getText())));
			click(waitFor(AbstractButton.class, b -> "Hinzufügen".equals(b.getText())));
			waitFor(SearchInputPanel.class, p -> true);

			// Enter in the field "Anzahl" moves the focus on and takes the amount, as in any field; no search runs
			final JTextField quantity = find(waitFor(JComponent.class, c -> isInput(c) && hasLabel(c, "Anzahl")), JTextField.class, f -> true);
			EventQueue.invokeAndWait(() -> {
				quantity.setText("120");
				quantity.requestFocusInWindow();
			});
			assertNotNull(poll(() -> quantity.isFocusOwner() ? quantity : null), "focus in Anzahl");
			// Posting to the system event queue sends Enter through normal key dispatch to the
			// focused field, unlike a direct action call.
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
					new KeyEvent(quantity, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
			assertNotNull(poll(() -> quantity.isFocusOwner() ? null : quantity), "focus moved on");
			waitFor(JComponent.class, c -> isInput(c) && hasLabel(c, "Anzahl") && "120.00".equals(text(c)));
			// The absence of a no-match message cannot be polled for, so a fixed wait gives a
			// search time to appear before the check.
			Thread.sleep(1000);
			EventQueue.invokeAndWait(() -> assertNull(find(region, JLabel.class, l -> "Die Kursliste enthält keine passende Wertschrift.".equals(l.getText()))));
			EventQueue.invokeAndWait(frame::dispose);
		}
	}

	/** Opens the declaration in the editor, on the overview, as the program routes to it. */
	private ApplicationController open(final ConfigurableApplicationContext context, final TaxDeclarationDto declaration) throws Exception {
		frame = new JFrame();
		region = new ContentPanel();
		// Frame setup runs on the event thread; the size gives the pages room to lay out their
		// components as showing.
		EventQueue.invokeAndWait(() -> {
			frame.setContentPane(region);
			frame.setSize(1280, 900);
			frame.setVisible(true);
		});
		final ApplicationController editor = context.getBean(DeclarationEditorController.class);
		final Map<String, Object> params = new HashMap<>();
		params.put("region", region);
		params.put("parent-window", frame);
		params.put("taxDeclaration-dto", declaration);
		// The callback ignores every request.
		params.put("manager-request-callback", (ManagerRequestCallback) requests -> { });
		// initialize must come before start, and both receive the same parameter map.
		editor.initialize(params);
		editor.start(params);
		return editor;
	}

	/** Opens the page "Einkommen" from its card of the overview. */
	private void openIncome() throws Exception {
		final FillUpComponent card = waitFor(FillUpComponent.class, c -> find(c, JLabel.class, l -> "Einkommen".equals(l.getText())) != null);
		click(find(card, AbstractButton.class, b -> "Ausfüllen".equals(b.getText())));
	}

	/** The total of the debts' amounts below the list (the first of its totals). */
	private String debtsTotal() {
		// The first showing numeric input labelled "Total" in depth-first order; null while no
		// such input is shown.
		final NumericInputComponent total = find(region, NumericInputComponent.class, c -> hasLabel(c, "Total"));
		return total == null ? null : text(total);
	}

	private static DataModelImpl saved(final TaxDeclarationDAO dao, final TaxDeclarationDto declaration) {
		// Loading through the DAO reads the stored file, not the declaration object held in
		// memory.
		return (DataModelImpl) dao.loadDeclaration(declaration.getId()).getDataModel();
	}

	/** Types a value into the field with the label and waits until the editor shows the value it keeps. */
	private void type(final String label, final String value, final String kept) throws Exception {
		final JComponent input = waitFor(JComponent.class, c -> isInput(c) && hasLabel(c, label));
		EventQueue.invokeAndWait(() -> {
			final JTextField field = find(input, JTextField.class, f -> true);
			field.setText(value);
			// postActionEvent fires the field's action as Enter would, which is what makes the
			// editor take the value.
			field.postActionEvent();
		});
		// The field is found again because the editor may rebuild it when it reformats the value.
		waitFor(JComponent.class, c -> isInput(c) && hasLabel(c, label) && kept.equals(text(c)));
	}

	private static boolean isInput(final Component c) {
		return c instanceof TextInputComponent || c instanceof NumericInputComponent;
	}

	private static boolean hasLabel(final Container c, final String label) {
		return find(c, JLabel.class, l -> label.equals(l.getText())) != null;
	}

	private static String text(final Container c) {
		final JTextField field = find(c, JTextField.class, f -> true);
		// Uses the first text field under the container; null if none is showing.
		return field == null ? null : field.getText();
	}

	/** The text shown by a text component (of an HTML text: without its tags). */
	private static String text(final JTextComponent t) {
		try {
			// Reads the document's content rather than getText, so HTML markup is left out.
			return t.getDocument().getText(0, t.getDocument().getLength());
		} catch (final BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T extends Component> T inWindows(final Class<T> type, final Predicate<T> test) {
		// Window.getWindows also returns popup windows, which is what lets popups and menus be
		// found.
		for (final Window window : Window.getWindows()) {
			final T found = find(window, type, test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void click(final AbstractButton button) throws Exception {
		assertNotNull(button, "button");
		// doClick runs on the event thread, and the call waits until the click's listeners have
		// finished.
		EventQueue.invokeAndWait(button::doClick);
	}

	private <T extends Component> T waitFor(final Class<T> type, final Predicate<T> test) throws Exception {
		final T found = poll(() -> find(region, type, test));
		assertNotNull(found, "shown: " + type.getSimpleName());
		return found;
	}

	private static <T> T poll(final Supplier<T> lookup) throws Exception {
		// 100 tries with 200 ms pauses give a limit of about 20 seconds; each lookup runs on the
		// event thread so the Swing tree is read safely.
		for (int i = 0; i < 100; i++) {
			final AtomicReference<T> found = new AtomicReference<>();
			EventQueue.invokeAndWait(() -> found.set(lookup.get()));
			if (found.get() != null) {
				return found.get();
			}
			Thread.sleep(200);
		}
		// Returning null lets the callers assert and report what was missing.
		return null;
	}

	private static <T extends Component> T find(final Container container, final Class<T> type, final Predicate<T> test) {
		for (final Component c : container.getComponents()) {
			// Only showing components match, so widgets on hidden pages or cards are never
			// returned, even when they pass the test.
			if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				final T inner = find((Container) c, type, test);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}
}
