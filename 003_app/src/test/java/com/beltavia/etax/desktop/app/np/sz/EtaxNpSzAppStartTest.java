/*
 * Checks a full program start against a storage folder that holds one declaration. The declaration
 * file is written first through the H2 storage classes, before the program exists, into a
 * Documents folder below a temporary home. The test then starts the program through its main
 * method, waits for the main window to appear, and looks in it for the declaration's name, the
 * button that creates a declaration and the list title. Finally it closes the window on the Swing
 * event thread.
 */
package com.beltavia.etax.desktop.app.np.sz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static com.beltavia.etax.desktop.app.np.sz.SwingTestSupport.find;
import static com.beltavia.etax.desktop.app.np.sz.SwingTestSupport.waitFor;

import com.beltavia.core.datamodel.impl.DataModelImpl;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.h2store.H2TaxDeclarationDao;
import com.beltavia.etax.desktop.h2store.MappedFilePath;

import java.awt.EventQueue;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.h2.store.fs.FilePath;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * The program starts: the main window shows the declaration manager with the declarations of the storage folder.
 */
class EtaxNpSzAppStartTest {

	@TempDir
	Path home;

	@Test
	void mainWindowListsTheDeclarationsOfTheStorageFolder() throws Exception {
		// the user's documents folder lies in a temporary home
		System.setProperty("user.home", home.toString());
		// Preferences go to target/prefs as an absolute path, so they stay outside the temporary
		// home and do not depend on the working directory at later reads.
		System.setProperty("java.util.prefs.userRoot", Path.of("target", "prefs").toAbsolutePath().toString());
		// The program's own settings from the classpath, so the folder name, file extension, model
		// id and title match what the started program uses.
		final Properties settings = PropertiesLoaderUtils.loadAllProperties("application.properties");
		final Path storage = Files.createDirectories(home.resolve("Documents").resolve(settings.getProperty("application.storage.defaultFolder")));

		// a declaration file as the program stores it
		final MappedFilePath fileSystem = new MappedFilePath();
		fileSystem.setDbMapping(settings.getProperty("application.storage.fileExtension"));
		FilePath.register(fileSystem);
		final H2TaxDeclarationDao dao = new H2TaxDeclarationDao();
		dao.setDbMode("etax");
		final DataModelImpl model = new DataModelImpl();
		model.setValue("taxpayer.name", "Muster Hans");
		final Map<String, Object> metaData = new HashMap<>();
		// The window is later searched for this metadata full name, which differs from the
		// taxpayer name in the model.
		metaData.put("fullName", "Hans Muster");
		metaData.put("taxYear", settings.getProperty("taxdeclaration.taxYear"));
		final TaxDeclarationDto declaration = new TaxDeclarationDto();
		// The declaration id is its full path inside the storage folder, which is how the program
		// finds it when it lists the folder.
		declaration.setId(storage.resolve("Hans Muster StE 2024").toString());
		declaration.setDomainModelId(settings.getProperty("taxdeclaration.supportedModelIds").split(",")[0]);
		declaration.setDataModel(model);
		declaration.setMetaData(metaData);
		dao.saveDeclaration(declaration);

		// The program starts with the same user.home, so it lists the storage folder prepared
		// above.
		EtaxNpSzApp.main(new String[0]);

		// Polls until a showing JFrame exists; the lambda returns null until then.
		final JFrame frame = waitFor(() -> {
			for (final Frame f : Frame.getFrames()) {
				if (f instanceof JFrame && f.isShowing()) {
					return (JFrame) f;
				}
			}
			return null;
		});
		assertEquals(settings.getProperty("application.name"), frame.getTitle());
		assertNotNull(waitFor(() -> find(frame, JLabel.class, "Hans Muster")), "declaration listed");
		assertNotNull(waitFor(() -> find(frame, AbstractButton.class, "Neue Steuererklärung")), "button to create a declaration");
		assertNotNull(waitFor(() -> find(frame, JLabel.class, "Ihre Steuererklärungen 2024")), "list title");
		// The window is disposed on the event thread, and the test waits for that before it ends.
		EventQueue.invokeAndWait(frame::dispose);
	}
}
