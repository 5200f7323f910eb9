/*
 * Builds an editor over the NP SZ domain model with a real ConsistencyService and fills in every
 * required value except the name. It checks that exactly this one error is reported, on the
 * personal data page. The submission controller, wired by reflection to mocks, must then refuse
 * with an error box and never submit. Once the name is filled in, the error count drops to zero
 * and the same controller submits.
 */
package com.beltavia.etax.desktop.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.beltavia.core.consistency.Severity;
import com.beltavia.core.consistency.check.service.ConsistencyService;
import com.beltavia.core.consistency.model.Problem;
import com.beltavia.core.datamodel.DataModel;
import com.beltavia.core.datamodel.DataStore.Store;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;
import com.beltavia.etax.desktop.api.ui.MessageBox.MessageType;
import com.beltavia.etax.desktop.registry.DomainModelRegistryImpl;
import com.beltavia.etax.desktop.view.MessageBoxController;
import com.beltavia.kursliste.api.KurslisteProvider;
import com.beltavia.module.domain.api.ResourceDomainFragmentProvider;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * A missing required value is an error on its page and blocks the submission; filling it in clears it.
 */
class CompletenessSubmissionTest {

	/**
	 * Also used by SecuritiesKurslisteTest to build its editor over the same model.
	 */
	static final String MODEL_ID = "sz.np.2024.ste";

	/** The domain model registry of the program over the NP SZ data file. */
	static DomainModelRegistryImpl registry(final KurslisteProvider kursliste) throws Exception {
		final DomainModelRegistryImpl registry = new DomainModelRegistryImpl();
		// No Spring context is started, so the private fields are set by reflection. The list is
		// mutable and holds a single provider backed by the data file resource.
		ReflectionTestUtils.setField(registry, "domainFragmentProviders",
				new ArrayList<>(List.of(new ResourceDomainFragmentProvider("META-INF/domain/np-sz.json"))));
		ReflectionTestUtils.setField(registry, "kurslisteProvider", kursliste);
		// Must run after both fields are set; the registry builds its models here.
		registry.afterPropertiesSet();
		return registry;
	}

	@Test
	void missingRequiredValueBlocksSubmissionUntilFilledIn() throws Exception {
		// A null Store keeps the editor from persisting anything.
		final DomainModelEditor editor = new DomainModelEditor(MODEL_ID, registry(null).getDomainModel(MODEL_ID), (Store) null,
				new ConsistencyService());
		final DataModel root = editor.getDataModel().getRootScopeId();
		editor.setValue("personalData/fileName", root, "Muster Hans 2024");
		editor.setValue("personalData/birthDate", root, "1970-02-01");
		// Filled so that the name is the only required value still missing.
		editor.setValue("attachments/salaryStatement", root, "lohnausweis-1");

		// the name is missing: one error, on the page of the personal data
		final List<Problem> errors = new ArrayList<>(editor.getProblems2(EnumSet.of(Severity.ERROR)));
		// The full error list is the failure message, so an unexpected extra error shows up in the
		// output.
		assertEquals(1, errors.size(), errors.toString());
		assertEquals("personalData/name", errors.get(0).getEntityId());
		assertEquals("personalien", errors.get(0).getPageId());

		final DeclarationEditorController controller = new DeclarationEditorController();
		final MessageBoxController messageBox = mock(MessageBoxController.class);
		final TaxDeclarationSubmitter submitter = mock(TaxDeclarationSubmitter.class);
		when(submitter.submit()).thenReturn(true);
		final AttachmentHelper attachments = mock(AttachmentHelper.class);
		// The editor itself serves as the controller's data model utilities, so the controller
		// sees the values set above.
		ReflectionTestUtils.setField(controller, "dataModelUtils", editor);
		ReflectionTestUtils.setField(controller, "messageBoxController", messageBox);
		ReflectionTestUtils.setField(controller, "outputManager", submitter);
		ReflectionTestUtils.setField(controller, "attachmentHelper", attachments);
		ReflectionTestUtils.setField(controller, "resourceProvider", mock(ResourceProvider.class));

		// The submitter mock would return true, so the false result and the never() check prove
		// that the open error blocked the submission.
		assertFalse(controller.startSubmission(false));
		verify(messageBox).showMessage(eq(MessageType.TYPE_ERROR), any(), any());
		verify(submitter, never()).submit();

		editor.setValue("personalData/name", root, "Muster Hans");
		assertEquals(0, editor.countErrors());
		assertTrue(controller.startSubmission(false));
		// verify expects exactly one call over the whole test, which confirms the first attempt
		// made none.
		verify(submitter).submit();
	}
}
