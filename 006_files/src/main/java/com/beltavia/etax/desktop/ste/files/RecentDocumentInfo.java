/*
 * Holds a recent document's identifier and three display strings as a mutable bean with plain
 * getters and setters. The SerializedName annotations fix the JSON keys Gson uses, so docId is
 * read and written under the key "id".
 */
package com.beltavia.etax.desktop.ste.files;

import com.google.gson.annotations.SerializedName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * information object class of recent documents.
 */
public class RecentDocumentInfo {
    private static final Logger LOG = LoggerFactory.getLogger(RecentDocumentInfo.class.getName());

    /**
     * Changing an annotation value changes the JSON key, so JSON that still carries the old key no
     * longer fills the field, and Gson leaves it null.
     */
    @SerializedName("id")
    private String docId;

    @SerializedName("primaryText")
    private String primaryText;

    @SerializedName("secondaryText1")
    private String secondaryText1;

    @SerializedName("secondaryText2")
    private String secondaryText2;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public String getSecondaryText1() {
        return secondaryText1;
    }

    public void setSecondaryText1(String secondaryText1) {
        this.secondaryText1 = secondaryText1;
    }

    public String getSecondaryText2() {
        return secondaryText2;
    }

    public void setSecondaryText2(String secondaryText2) {
        this.secondaryText2 = secondaryText2;
    }
}
