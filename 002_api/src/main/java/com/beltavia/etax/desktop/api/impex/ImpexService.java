/*
 * Imports a declaration from a file and exports one to a stream, and keeps a settable import
 * folder.
 */
package com.beltavia.etax.desktop.api.impex;

import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;

import java.io.File;
import java.io.OutputStream;

/**
 * Import and export of declarations as exchange files.
 */
public interface ImpexService {

	String getImportFolder();

	void setImportFolder(String folder);

	/**
	 * Both transfer methods may throw any exception, so callers must handle failure.
	 */
	TaxDeclarationDto importDeclaration(File file) throws Exception;

	void exportDeclaration(TaxDeclarationDto declaration, OutputStream outputStream) throws Exception;
}
