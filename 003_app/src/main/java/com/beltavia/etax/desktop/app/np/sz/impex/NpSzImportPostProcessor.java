/*
 * Runs after an import: after the inherited processing it reads the personal data of the imported
 * declaration through a DomainModelEditor and composes a readable name from last names, first
 * names, PID and an import timestamp. That name becomes a file path under the application's
 * storage folder. A running number is added until no declaration file with that path plus the
 * configured extension exists. The resulting path, without extension, becomes the dto's id, so the
 * id depends on which files exist at the moment of the call.
 */
package com.beltavia.etax.desktop.app.np.sz.impex;

import com.beltavia.core.consistency.checker.impl.DefaultConsistencyChecker;
import com.beltavia.core.datamodel.path.DataPath;
import com.beltavia.etax.desktop.api.registry.Resolver;
import com.beltavia.etax.desktop.api.storage.TaxDeclarationDto;
import com.beltavia.etax.desktop.app.np.sz.onboarding.OnboardingController;
import com.beltavia.etax.desktop.editor.DomainModelEditor;
import com.beltavia.etax.desktop.impex.DefaultImportPostProcessor;
import com.beltavia.etax.desktop.tools.AppDirectories;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

/**
 * Marked primary so that where several import post-processors qualify for injection, Spring picks
 * this one.
 */
@Component
@Primary
public class NpSzImportPostProcessor extends DefaultImportPostProcessor {

    private static final Logger logger = LoggerFactory.getLogger(NpSzImportPostProcessor.class.getName());

    @Value("${application.storage.defaultFolder}")
    protected String storageFolder;

    @Value("${application.storage.fileExtension}")
    private String taxDeclarationFileExt;

    @Value("${taxdeclaration.taxYear}")
    private String taxYear;

    @Autowired
    private Resolver domainModelRegistry;

    @Override
    public void process(TaxDeclarationDto dto) {
        super.process(dto);
        String modelId = dto.getDomainModelId();
        DomainModelEditor editor = new DomainModelEditor(modelId, domainModelRegistry.getDomainModel(modelId), dto.getDataModel(),
                new DefaultConsistencyChecker());
        // Id für die Datei-Zuordnung

        boolean isCouple = Boolean.TRUE.equals(editor.getValue("/personalData/isCouple", new DataPath("/")));
        // Each value is cast to String, so a non-String value stored at one of these paths throws
        // a ClassCastException here.
        String p1lastName = (String) editor.getValue("/personalData/p1/lastName", new DataPath("/"));
        String p1firstName = (String) editor.getValue("/personalData/p1/firstName", new DataPath("/"));
        String p2lastName = (String) editor.getValue("/personalData/p2/lastName", new DataPath("/"));
        String p2firstName = (String) editor.getValue("/personalData/p2/firstName", new DataPath("/"));
        String pid = (String) editor.getValue("/personalData/pidNumber", new DataPath("/"));

        StringBuilder sb = new StringBuilder();
        // Every part present is followed by one space. Example: p1 last name X, p2 last name x,
        // couple, first names A and B, PID 7 gives "X A B PID 7 [import <timestamp>]". The
        // partner's last name is dropped because the comparison ignores case.
        if (StringUtils.isNoneBlank(p1lastName)) {
            sb.append(p1lastName);
            sb.append(" ");
        }
        // add lastName of partner if it is different AND in case of a couple
        if (StringUtils.isNoneBlank(p2lastName)
                && isCouple
                && !StringUtils.equalsIgnoreCase(p1lastName, p2lastName)) {
            sb.append(p2lastName);
            sb.append(" ");
        }
        if (StringUtils.isNoneBlank(p1firstName)) {
            sb.append(p1firstName);
            sb.append(" ");
        }
        // The partner's first name is added whenever it is not blank, whether or not isCouple is
        // set; only the partner's last name depends on it.
        if (StringUtils.isNoneBlank(p2firstName)) {
            sb.append(p2firstName);
            sb.append(" ");
        }
        if (StringUtils.isNoneBlank(pid)) {
            sb.append("PID");
            sb.append(" ");
            sb.append(pid);
            sb.append(" ");
        }
        // hint to creation source
        sb.append("[");
        sb.append("import");
        sb.append(" ");

        // The time part uses hyphens instead of colons, which keeps the text usable inside a file
        // name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        sb.append(dateFormat.format(new Date()));
        sb.append("]");

        String docFileName = OnboardingController.buildFileName(sb.toString(), taxYear);

        Path fileName = Paths.get(AppDirectories.getBaseDir(), storageFolder, docFileName);

        // append a running number until no declaration file with this name exists
        int index = 0;
        // The extension is appended only for the existence check; the candidate itself stays
        // without it. Each retry rebuilds from docFileName, so suffixes never stack: "N" is
        // followed by "N (1)", then "N (2)".
        while (Files.exists(fileName.resolveSibling(fileName.getFileName() + taxDeclarationFileExt))) {
            fileName = Paths.get(AppDirectories.getBaseDir(), storageFolder, docFileName + String.format(" (%d)", (++index)));
        }

        // The stored id is the full path without the declaration file extension.
        dto.setId(fileName.toString());

    }
}
