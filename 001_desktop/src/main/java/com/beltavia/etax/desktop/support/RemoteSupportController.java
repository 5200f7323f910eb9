/*
 * Downloads a platform-specific remote support client into a fresh temporary directory and starts
 * it. onStart gets the URL and destination file from createDownloadTarget, streams the response
 * body with download while a progress dialog is updated through the event queue, then passes the
 * file to launchInstaller, which branches on the operating system. A shared AtomicBoolean links
 * the dialog's cancel button to the download loop. Any failure that reaches onStart's outer
 * handler is shown in an error dialog on the event dispatch thread.
 */
package com.beltavia.etax.desktop.support;

import com.beltavia.etax.desktop.api.controller.AbstractController;
import com.beltavia.etax.desktop.api.resource.ResourceProvider;
import com.beltavia.etax.desktop.tools.FileOpener;
import com.beltavia.etax.desktop.tools.dialog.DialogUtils;
import com.beltavia.etax.desktop.tools.net.HttpConnections;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each lookup its own instance, so parentWindow is not shared between
 * instances.
 */
@Component
@Scope("prototype")
public class RemoteSupportController extends AbstractController {

    private static final Logger log = LoggerFactory.getLogger(RemoteSupportController.class);

    @Autowired
    private ResourceProvider resourceProvider;

    @Autowired
    private DialogUtils dialogUtils;

    private Window parentWindow;

    @Override
    protected void onInitialize(Map<String, Object> context) {
        // The context value under this key must be a Window or null; any other type makes the cast
        // throw ClassCastException.
        this.parentWindow = (Window) context.get("parent-window");
    }

    @Override
    protected void onStart(Map<String, Object> context) {

        try {

            DownloadTarget target = createDownloadTarget();
            // A null file means createDownloadTarget matched no platform. That covers an OS other
            // than Windows, Mac or Unix, or a Unix arch other than i386 and amd64, such as
            // aarch64.
            if (target.getFile() == null) {
                throw new Exception("ISL Light Client is not supported on this platform");
            }

            // The file sits in an "ISL" subfolder of the new temp directory, and that subfolder
            // does not exist yet; without this call, FileOutputStream would fail to create the
            // file.
            target.getFile().getParentFile().mkdirs();

            // The dialog action sets this flag on the event dispatch thread and the download loop
            // reads it on this thread, hence the atomic type.
            AtomicBoolean cancel = new AtomicBoolean(false);

            DownloadDialog dialog = new DownloadDialog(this.parentWindow);
            dialog.build();
            dialog.prepare();

            dialog.setHeaderTitle(this.resourceProvider.getMessage("dlgDownloadNetviewer.title.text", null, "header-title"));

            dialog.setIcon(this.resourceProvider.createImageIcon("dlgDownloadNetviewer.icon"));
            dialog.setDescription(
                    this.resourceProvider.getMessage("dlgDownloadNetviewer.description.text", null, "description"));
            dialog.setCancelText(
                    this.resourceProvider.getMessage("dlgDownloadNetviewer.btnCancel.text", null, "cancel"));
            dialog.setAction(event -> cancel.set(true));

            try {

                // Showing the dialog and every progress update go through invokeLater, so Swing
                // components are touched only on the event dispatch thread while this thread
                // blocks on the network.
                EventQueue.invokeLater(() -> dialog.setVisible(true));
                try (FileOutputStream out = new FileOutputStream(target.getFile())) {
                    download(target.getUrl(), out, p -> EventQueue.invokeLater(() -> dialog.updateProgress(p.getDone(), p.getTotal())), cancel);
                    out.flush();
                }
            }
            catch (Exception e) {
                // On a failed download, the partial file is removed and the fallback web page is
                // opened in its place.
                FileUtils.deleteQuietly(target.getFile());
                FileOpener.open("https://isl.remote-support.example/join");
            }
            finally {
                EventQueue.invokeLater(() -> {
                    dialog.setVisible(false);
                    dialog.dispose();
                }
                );
            }

            // Cancelling breaks out of the read loop and leaves a truncated file, so it is deleted
            // instead of launched.
            if (cancel.get()) {
                FileUtils.deleteQuietly(target.getFile());
            }
            else {
                launchInstaller(target.getFile());
            }

        }
        catch (Throwable e) {
            EventQueue.invokeLater(() -> this.dialogUtils.showError(this.parentWindow, "failed to launch ISL Light client", e));
        }
    }

    private void launchInstaller(File file) throws Exception {

        if (SystemUtils.IS_OS_WINDOWS) {

            runWindowsInstaller(file);
        }
        else if (SystemUtils.IS_OS_MAC) {

            openOnMac(file);
        }
        else if (SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_UNIX) {

            runLinuxInstaller(file);
        }
        else {

            throw new Exception("ISL Light Client is not supported on this platform");
        }
    }

    /**
     * Reads in 50 KiB chunks and reports progress once before the first read, with done at 0, then
     * after each write. total is the Content-Length, or -1 when the server sends none, so the
     * callback must not assume total is positive. Cancel is checked after a read returns, so the
     * chunk just read is dropped. For example, cancelling during the second read of a 120 KiB body
     * writes only 50 KiB.
     */
    private void download(String url, OutputStream out, Consumer<DownloadProgress> callback, AtomicBoolean cancel) throws Exception {

        HttpURLConnection connection = HttpConnections.open(url, false, Proxy.NO_PROXY);

        try (InputStream in = connection.getInputStream()) {

            int total = connection.getContentLength();
            int done = 0;

            if (callback != null) {

                // This first callback lets the dialog show the total before any bytes arrive.
                callback.accept(new DownloadProgress(done, total));
            }

            byte[] buffer = new byte[50 * 1024];
            int len;
            while ((len = in.read(buffer)) > 0) {

                if (cancel.get()) {
                    break;
                }

                out.write(buffer, 0, len);

                done += len;

                if (callback != null) {

                    callback.accept(new DownloadProgress(done, total));
                }
            }
        }
    }

    /**
     * Always creates a new temp directory, even when no platform matches. An IOException there is
     * rethrown unchecked and reaches onStart's Throwable handler.
     */
    private DownloadTarget createDownloadTarget() {

        DownloadTarget target = new DownloadTarget();

        File dir;
        try {
            dir = Files.createTempDirectory("ISL").toFile();
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        if (SystemUtils.IS_OS_WINDOWS) {

            target.setUrl("https://isl.remote-support.example/start/ISLLightClient?platform=win32");
            target.setFile(new File(dir, "ISL/ISL_Light_Client.exe"));
        }
        else if (SystemUtils.IS_OS_MAC) {

            target.setUrl("https://isl.remote-support.example/start/ISLLightClient?platform=mac");
            target.setFile(new File(dir, "ISL/ISL_Light_Client.dmg"));
        }
        else if (SystemUtils.IS_OS_UNIX) {

            if ("i386".equals(SystemUtils.OS_ARCH)) {
                target.setUrl("https://isl.remote-support.example/start/ISLLightClient?platform=linux");
                target.setFile(new File(dir, "ISL/ISL_Light_Client.zip"));
            }
            else if ("amd64".equals(SystemUtils.OS_ARCH)) {
                target.setUrl("https://isl.remote-support.example/start/ISLLightClient?platform=linux64");
                target.setFile(new File(dir, "ISL/ISL_Light_Client.zip"));
            }
        }

        return target;
    }

    private static class DownloadTarget {

        private String url;
        private File file;

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public File getFile() {
            return this.file;
        }

        public void setFile(File file) {
            this.file = file;
        }
    }

    /**
     * A new instance is made for each callback, so each queued UI update keeps its own counts and
     * not a later value.
     */
    private static class DownloadProgress {

        private int done;
        private int total;

        public DownloadProgress(int done, int total) {
            this.done = done;
            this.total = total;
        }

        public int getDone() {
            return this.done;
        }

        public int getTotal() {
            return this.total;
        }
    }

    private void openOnMac(File file) throws IOException {
        String targetPath = file.getAbsolutePath();
        // The canonical path is preferred; the absolute path stays as the fallback if resolving it
        // fails.
        try {
            targetPath = file.getCanonicalPath();
        }
        catch (Exception e) {/*IGNORE*/}

        Runtime.getRuntime().exec(new String[]{"open", targetPath});
    }

    private void runWindowsInstaller(File file) throws IOException {

        // The executable is started as its own process, and the call does not wait for it.
        String targetPath = file.getCanonicalPath();

        Runtime.getRuntime().exec(new String[]{targetPath});
    }

    private void runLinuxInstaller(File file) throws IOException, InterruptedException {

        String targetPath = unpackModule(file);

        if (SystemUtils.IS_OS_MAC) {
            Runtime.getRuntime().exec(new String[]{"open", targetPath});
        }
        else {
            // waitFor makes sure the executable bit is set before the file is started; the start
            // itself is not awaited.
            Runtime.getRuntime().exec(new String[]{"chmod", "a+x", targetPath}).waitFor();
            Runtime.getRuntime().exec(new String[]{targetPath});
        }
    }

    /**
     * Extracts the archive next to the zip and returns the canonical path of the first entry's
     * top-level name. For example, a first entry "client/bin/start" gives "client" inside the temp
     * ISL folder. An empty archive leaves the name null, and new File then throws
     * NullPointerException.
     */
    private String unpackModule(File zipFile) throws ZipException, IOException, InterruptedException {

        String installFileName = null;
        ZipFile zip = new ZipFile(zipFile);

        File targetDirectory = zipFile.getParentFile();

        Enumeration<? extends ZipEntry> it = zip.entries();
        if (it.hasMoreElements()) {
            installFileName = it.nextElement().getName();
            // Splitting on "/" keeps only the first path segment of the entry name.
            installFileName = installFileName.split("/")[0];
        }

        // The ZipFile is opened only to read the first entry name; an external tool does the
        // extraction.
        zip.close();

        log.info("Unpacking module zip " + zipFile.getCanonicalPath());
        if (SystemUtils.IS_OS_MAC) {
            // ditto -xk extracts a zip archive, and waitFor blocks until extraction ends.
            Runtime.getRuntime().exec(new String[]{"ditto", "-xk", zipFile.getCanonicalPath(), targetDirectory.getCanonicalPath()}).waitFor();
        }
        else {
            unzip(zipFile, targetDirectory);
        }
        return new File(targetDirectory, installFileName).getCanonicalPath();
    }

    private void unzip(File zipFile, File targetDirectory) throws IOException, InterruptedException {

        // Needs an unzip command on the PATH. waitFor ensures the extracted files exist before
        // unpackModule returns a path into them.
        Runtime.getRuntime().exec(new String[]{"unzip", zipFile.getCanonicalPath(), "-d", targetDirectory.getCanonicalPath()}).waitFor();
    }
}
