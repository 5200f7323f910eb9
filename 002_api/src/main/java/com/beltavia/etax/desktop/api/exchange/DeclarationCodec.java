/*
 * Reads a tax declaration DTO from a file and writes one to an output stream in a named format;
 * both operations may throw any exception.
 */
package com.beltavia.etax.desktop.api.exchange;

import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;

import java.io.File;
import java.io.OutputStream;

public interface DeclarationCodec {
	String getFormatName();
	void setFormatName(String name);
	TaxDeclarationDto readDeclaration(File file) throws Exception;
	void writeDeclaration(TaxDeclarationDto dto, OutputStream outputStream) throws Exception;
}
