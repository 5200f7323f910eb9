package com.beltavia.etax.desktop.api.download;

import com.beltavia.pocket.jreceiver.model.DownloadFileBean;

import java.io.File;
import java.io.IOException;
import java.util.function.BiConsumer;

public interface DownloadManager {
	DownloadFileInfo download(String url, String storeDir, String dirName) throws IOException;
	
	void store(String token, String fileName);

	boolean fetchFiles(String storeDir, BiConsumer<DownloadFileBean, File> accept) throws IOException;
}
