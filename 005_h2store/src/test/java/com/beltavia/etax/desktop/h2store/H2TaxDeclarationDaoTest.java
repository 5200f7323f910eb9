/*
 * Runs one declaration through the H2 store end to end: save it, read its metadata, load it back
 * and delete it, checking the file on disk along the way. Both DAOs are given the scheme of the
 * mapped file system registered first, so they work on the same file.
 */
package com.beltavia.etax.desktop.h2store;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationMetaData;

import java.io.File;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.h2.store.fs.FilePath;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class H2TaxDeclarationDaoTest {

	@TempDir
	Path folder;

	@Test
	void savesListsReadsAndDeletesADeclarationFile() {
		// the declaration file carries the program's extension, as the application configures the store
		final MappedFilePath fileSystem = new MappedFilePath();
		fileSystem.setDbMapping("etax");
		// The DAOs below are given only this file system's scheme, so it is registered before they
		// are used.
		FilePath.register(fileSystem);

		final H2TaxDeclarationDao dao = new H2TaxDeclarationDao();
		dao.setDbMode(MappedFilePath.defaultScheme);
		final TaxDeclarationMetadataH2Dao metadataDao = new TaxDeclarationMetadataH2Dao();
		metadataDao.setMode(MappedFilePath.defaultScheme);

		final DataModelImpl model = new DataModelImpl();
		model.setValue("taxpayer.name", "Muster Hans");
		// A repeated element at index 0 checks that nested elements survive the round trip, not
		// just top-level values.
		final DataModelImpl account = model.insertElement("bankAccounts", 0);
		account.setValue("balance", "12500.40");
		final Map<String, Object> metaData = new HashMap<>();
		metaData.put("fullName", "Hans Muster");
		metaData.put("taxYear", "2023");

		// The id is a path without extension inside the temporary folder; the file checked below
		// is this id plus .etax.
		final String id = folder.resolve("steuererklaerung").toString();
		final TaxDeclarationDto declaration = new TaxDeclarationDto();
		declaration.setId(id);
		declaration.setDomainModelId("np-sz-2023");
		declaration.setDataModel(model);
		declaration.setMetaData(metaData);
		dao.saveDeclaration(declaration);

		final File file = new File(id + ".etax");
		assertTrue(file.isFile(), "declaration file " + file);

		final TaxDeclarationMetaData listed = metadataDao.loadMetaData(id);
		assertEquals("np-sz-2023", listed.getDomainModelId());
		assertEquals("Hans Muster", listed.getMetaData().get("fullName"));
		assertNotNull(listed.getCreatedAt());
		// A freshly saved declaration has a creation time but no submissions.
		assertTrue(metadataDao.listSubmissions(id).isEmpty());

		final TaxDeclarationDto read = dao.loadDeclaration(id);
		assertEquals(id, read.getId());
		assertEquals("np-sz-2023", read.getDomainModelId());
		assertEquals("2023", read.getMetaData().get("taxYear"));
		assertEquals("Muster Hans", ((DataModelImpl) read.getDataModel()).getValue("taxpayer.name"));
		// The balance comes back as the same text, trailing zero included.
		assertEquals("12500.40", ((DataModelImpl) read.getDataModel()).getElements("bankAccounts").get(0).getValue("balance"));

		// Deleting by id removes the declaration file itself.
		dao.deleteDeclaration(id);
		assertFalse(file.exists(), "declaration file deleted");
	}
}
