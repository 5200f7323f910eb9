package com.beltavia.etax.desktop.ste.files;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FileStorageUserAppPreferences {
    private static final Logger LOG = LoggerFactory.getLogger(FileStorageUserAppPreferences.class.getName());
    private static final String STORAGE_NODE_NAME = "storage file";
    private static final String RECENT_NODE_NAME = "recent documents";
    private static final String ID_KEY_FORMAT = "id.%d";
    private static final int MAX_RECENT_DOCUMENTS = 5;

    @Autowired
    private Preferences appPrefsRoot;

    private Preferences storageNode() {
        return appPrefsRoot.node(STORAGE_NODE_NAME);
    }

    /**
     * get recent documents info.
     *
     * @return collection of recent documents
     */
    public Collection<RecentDocumentInfo> getRecentDocumentInfos() {
        // at most MAX_RECENT_DOCUMENTS entries are read; empty slots are skipped.
        final Gson gson = new GsonBuilder().create();
        final Preferences recentNode = storageNode().node(RECENT_NODE_NAME);
        final Collection<RecentDocumentInfo> recent = new ArrayList<>();
        String keyString;
        for (int i = 0; i < MAX_RECENT_DOCUMENTS; i++) {
            keyString = String.format(ID_KEY_FORMAT, i);
            RecentDocumentInfo recentDocumentInfo;
            try {
                recentDocumentInfo = gson.fromJson(recentNode.get(keyString, null), RecentDocumentInfo.class);
            } catch (JsonSyntaxException jse) {
                // value is not JSON: treat the raw value as the document id
                recentDocumentInfo = new RecentDocumentInfo();
                recentDocumentInfo.setDocId(recentNode.get(keyString, null));
            }
            if (recentDocumentInfo != null) {
                recent.add(recentDocumentInfo);
            }
        }
        return recent;
    }

    /**
     * add specified docId as a recent document.<br>
     * - if the docId existed in recent documents, it raises up to highest priority. <br>
     * - if the docId does not existed in recent documents, it inserts as a highest priority.<br>
     * - priority of the lower recent documents should be descent. <br>
     *
     * @param docId id of the document to be saved.
     */
    public void addRecentDocument(final String docId) {
        if (StringUtils.isBlank(docId)) {
            return;
        }
        RecentDocumentInfo recentInfo = null;
        final Collection<RecentDocumentInfo> recentDocuments = getRecentDocumentInfos();
        for (final RecentDocumentInfo rdi : recentDocuments) {
            if (StringUtils.equals(docId, rdi.getDocId())) {
                recentInfo = rdi;
                recentDocuments.remove(rdi);
                break;
            }
        }
        if (recentInfo == null) {
            recentInfo = new RecentDocumentInfo();
            recentInfo.setDocId(docId);
        }
        final List<RecentDocumentInfo> recentInfos = new ArrayList<>();
        recentInfos.add(0, recentInfo);
        recentInfos.addAll(recentDocuments);
        saveRecentDocumentInfos(recentInfos);
    }

    /**
     * remove specified docId from recent documents.<br>
     *
     * @param docId id of the document
     */
    public void removeRecentDocument(final String docId) {
        if (StringUtils.isBlank(docId)) {
            return;
        }
        boolean removed = false;
        final Collection<RecentDocumentInfo> recentDocuments = getRecentDocumentInfos();
        for (final RecentDocumentInfo rdi : recentDocuments) {
            if (rdi.getDocId().equals(docId)) {
                recentDocuments.remove(rdi);
                removed = true;
                break;
            }
        }
        if (removed) {
            saveRecentDocumentInfos(recentDocuments);
        }
    }

    /**
     * save specified info objects to the preferences.<br>
     *
     * @param infoCollection collection of info objects.
     */
    public void saveRecentDocumentInfos(final Collection<RecentDocumentInfo> infoCollection) {
        // only the first MAX_RECENT_DOCUMENTS entries are stored; remaining slots are cleared.
        final Preferences recentNode = storageNode().node(RECENT_NODE_NAME);
        final Iterator<RecentDocumentInfo> it = infoCollection.iterator();
        String keyString;
        for (int i = 0; i < MAX_RECENT_DOCUMENTS; i++) {
            RecentDocumentInfo recentDocumentInfo = null;
            if (it.hasNext()) {
                recentDocumentInfo = it.next();
            }
            keyString = String.format(ID_KEY_FORMAT, i);
            if (recentDocumentInfo != null) {
                recentNode.put(keyString, new Gson().toJson(recentDocumentInfo));
            } else {
                recentNode.remove(keyString);
            }
        }
    }

    /**
     * clear all recent documents info.<br>
     */
    public void clearRecentDocumentInfos() {
        final Preferences recentNode = storageNode().node(RECENT_NODE_NAME);
        try {
            recentNode.clear();
        } catch (BackingStoreException bse) {
            LOG.warn("unexpected. clearRecentDocumentInfos.", bse);
        }
    }

}
