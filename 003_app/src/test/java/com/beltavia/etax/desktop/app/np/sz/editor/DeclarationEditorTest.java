package com.beltavia.etax.desktop.app.np.sz.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.etax.desktop.api.controller.ApplicationController;
import com.beltavia.etax.desktop.api.manager.ManagerRequestCallback;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.app.np.sz.EditorTestSupport;
import com.beltavia.etax.desktop.components.SelectableOption;
import com.beltavia.etax.desktop.components.subview.FillUpComponent;
import com.beltavia.etax.desktop.components.subview.NumericInputComponent;
import com.beltavia.etax.desktop.components.subview.ItemRowComponent;
import com.beltavia.etax.desktop.components.subview.OptionsButton;
import com.beltavia.etax.desktop.components.subview.TextInputComponent;
import com.beltavia.etax.desktop.editor.DeclarationEditorController;
import com.beltavia.etax.desktop.view.ContentPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The declaration editor: values typed into the fields of two pages and of a list's row are kept and saved in the
 * declaration's file on each page change, the list's total follows its rows, and closing saves.
 */
class DeclarationEditorTest {

	@TempDir
	Path home;

	private ContentPanel region;

	@Test
	void valuesAndRowsAreSavedOnPageChangeAndTheTotalFollows() throws Exception {
		try (ConfigurableApplicationContext context = EditorTestSupport.startContext(home)) {
			final TaxDeclarationDAO dao = context.getBean(TaxDeclarationDAO.class);
			final TaxDeclarationDto declaration = EditorTestSupport.createDeclaration(context, "Editor Test");

			// the editor opens on the overview, as the program routes to it
			final JFrame frame = new JFrame();
			region = new ContentPanel();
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
			params.put("manager-request-callback", (ManagerRequestCallback) requests -> { });
			editor.initialize(params);
			editor.start(params);

			// page "Einkommen" from its card; the salary typed in is saved when the next page opens
			final FillUpComponent card = waitFor(FillUpComponent.class, c -> find(c, JLabel.class, l -> "Einkommen".equals(l.getText())) != null);
			click(find(card, AbstractButton.class, b -> "Ausfüllen".equals(b.getText())));
			type("Lohn aus unselbständiger Tätigkeit", "85000", "85000.00");
			click(waitFor(AbstractButton.class, b -> "Weiter zu Schulden".equals(b.getText())));
			waitFor(AbstractButton.class, b -> "Hinzufügen".equals(b.getText()));
			assertEquals(new BigDecimal("85000"), saved(dao, declaration).getValue("income/salary"));

			// a row of the list "Schulden": its values are saved, the total below the list follows them
			click(waitFor(AbstractButton.class, b -> "Hinzufügen".equals(b.getText())));
			type("Gläubiger", "Hypothekarbank", "Hypothekarbank");
			type("Schuldbetrag", "250000", "250000.00");
			click(waitFor(AbstractButton.class, b -> "Schulden".equals(b.getText()) && b.isEnabled()));
			assertEquals("250000.00", poll(() -> "250000.00".equals(debtsTotal()) ? debtsTotal() : null));
			final DataModelImpl withRow = saved(dao, declaration);
			assertEquals("Hypothekarbank", withRow.getElements("debts").get(0).getValue("creditor"));
			assertEquals(new BigDecimal("250000"), withRow.getValue("debtsTotal/amount"));

			// the row removed: the total is back to zero; closing the editor saves it so
			final OptionsButton menu = find(waitFor(ItemRowComponent.class, r -> true), OptionsButton.class, b -> true);
			for (final SelectableOption option : menu.getOptions().getOptions()) {
				if ("DELETE_ITEM".equals(option.getLabel())) {
					option.execute();
				}
			}
			assertEquals("0.00", poll(() -> "0.00".equals(debtsTotal()) ? debtsTotal() : null));
			editor.stop(Map.of());
			final DataModelImpl closed = saved(dao, declaration);
			assertEquals(0, closed.getElements("debts").size());
			assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) closed.getValue("debtsTotal/amount")));
			assertEquals(new BigDecimal("85000"), closed.getValue("income/salary"));
			EventQueue.invokeAndWait(frame::dispose);
		}
	}

	/** The total of the debts' amounts below the list (the first of its totals). */
	private String debtsTotal() {
		final NumericInputComponent total = find(region, NumericInputComponent.class, c -> hasLabel(c, "Total"));
		return total == null ? null : text(total);
	}

	private static DataModelImpl saved(final TaxDeclarationDAO dao, final TaxDeclarationDto declaration) {
		return (DataModelImpl) dao.loadDeclaration(declaration.getId()).getDataModel();
	}

	/** Types a value into the field with the label and waits until the editor shows the value it keeps. */
	private void type(final String label, final String value, final String kept) throws Exception {
		final JComponent input = waitFor(JComponent.class, c -> isInput(c) && hasLabel(c, label));
		EventQueue.invokeAndWait(() -> {
			final JTextField field = find(input, JTextField.class, f -> true);
			field.setText(value);
			field.postActionEvent();
		});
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
		return field == null ? null : field.getText();
	}

	private static void click(final AbstractButton button) throws Exception {
		EventQueue.invokeAndWait(button::doClick);
	}

	private <T extends Component> T waitFor(final Class<T> type, final Predicate<T> test) throws Exception {
		final T found = poll(() -> find(region, type, test));
		assertNotNull(found, "shown: " + type.getSimpleName());
		return found;
	}

	private static <T> T poll(final Supplier<T> lookup) throws Exception {
		for (int i = 0; i < 100; i++) {
			final AtomicReference<T> found = new AtomicReference<>();
			EventQueue.invokeAndWait(() -> found.set(lookup.get()));
			if (found.get() != null) {
				return found.get();
			}
			Thread.sleep(200);
		}
		return null;
	}

	private static <T extends Component> T find(final Container container, final Class<T> type, final Predicate<T> test) {
		for (final Component c : container.getComponents()) {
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
