/*
 * Serves an attachment of the current declaration as a stream. The DAO copies the named attachment
 * into a fresh temporary file, and a stream over that file is returned. setDeclaration must be
 * called before getAttachmentContent, because the declaration's id selects where the content comes
 * from.
 */
package com.beltavia.etax.desktop.editor;

import com.beltavia.etax.desktop.api.storage.TaxDeclarationDAO;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("singleton")
public class AttachmentContentProvider {

    private static final Logger log = LoggerFactory.getLogger(AttachmentContentProvider.class.getName());

    @Autowired
    private TaxDeclarationDAO taxDeclarationDAO;

    private TaxDeclarationDto declaration;

    public void setDeclaration(TaxDeclarationDto declaration) {
        this.declaration = declaration;
    }

    public InputStream getAttachmentContent(String fileName) throws IOException {
        File file = File.createTempFile("att-", ".pdf");
        // The temporary file is removed only when the JVM exits, not when the returned stream is
        // closed. The caller owns the stream and must close it.
        file.deleteOnExit();

        // try-with-resources flushes and closes the output before the file is reopened for
        // reading.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            taxDeclarationDAO.copyAttachmentContent(declaration.getId(), fileName, fos);
        }

        return new FileInputStream(file);
    }
}
