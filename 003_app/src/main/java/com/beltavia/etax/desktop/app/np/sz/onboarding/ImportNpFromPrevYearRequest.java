/*
 * Immutable page request holding one file path, given at construction and included in toString for
 * logging.
 */
package com.beltavia.etax.desktop.app.np.sz.onboarding;

import com.beltavia.etax.desktop.api.request.PageRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportNpFromPrevYearRequest implements PageRequest {

    private static final Logger logger = LoggerFactory.getLogger(ImportNpFromPrevYearRequest.class);

    private String filePath;

    public ImportNpFromPrevYearRequest(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public String toString() {
        return "ImportNpFromPrevYearRequest [filePath=" + filePath + "]";
    }

}
