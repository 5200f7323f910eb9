/*
 * Holds the JVM heap settings for the desktop application and stores them as one option per line
 * in a custom settings file. load reads that file, keeps the -Xmx value in maxHeapMb and drops any
 * -Xms lines, while save writes a fixed -Xms line, the current -Xmx line and the other options
 * back. getSelectableXmxValues lists the heap sizes the user may pick by starting a child JVM
 * through ProcessRunner with this class's own main for each candidate size. The child JVM proves a
 * size works by writing that size to a temp file that the parent then reads back.
 */
package com.beltavia.etax.desktop.settings;

import com.beltavia.etax.desktop.tools.FileUtil;
import com.beltavia.etax.desktop.tools.process.ProcessResult;
import com.beltavia.etax.desktop.tools.process.ProcessRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MemorySettings {
	
	private static final int MIN_HEAP_MB = 64;

	private static final int DEFAULT_MAX_HEAP_MB = 256;

	/**
	 * Tried from largest to smallest by determineMaximumXmx and also offered as the default
	 * choices, so the list must stay in ascending order.
	 */
	private static final Integer[] XMX_CANDIDATES_MB = new Integer[] {
		DEFAULT_MAX_HEAP_MB, 384, 512, 768, 1024
	};
	
	private final File customSettingsFile = new File("notExistingPath", SettingsFileNames.CUSTOM_SETTINGS_FILE_NAME);
	
	private final File xmxTestFile = new File(System.getProperty("java.io.tmpdir"), "xmx_test.txt");

	private List<String> vmOptions;
	
	private int maxHeapMb;
	
	public MemorySettings() {
		// The probe file is removed at JVM shutdown, so it is not left behind in the temp
		// directory after the probes have run.
		xmxTestFile.deleteOnExit();
	}
	
	public void load() {
		readSettings();
	}
	
	private void readSettings() {
		try {
			// Defaults are reset before reading, so a missing or unreadable file leaves 256 MB and
			// an empty option list.
			this.maxHeapMb = DEFAULT_MAX_HEAP_MB;
			this.vmOptions = new ArrayList<String>();
			if(customSettingsFile.exists()) {
				String text = FileUtil.readFile(customSettingsFile, "UTF-8");
				vmOptions.addAll(Arrays.asList(text.split("\r\n|\r|\n")));
				
				for(Iterator<String> iterator = vmOptions.iterator(); iterator.hasNext();) {
					String option = iterator.next();
					option = option.trim();
					if(option.startsWith("-Xmx")) {
						iterator.remove();
						try {
							// Removes the "-Xmx" prefix and one trailing unit character, so
							// "-Xmx512M" parses to 512; if this fails, the default stays in place.
							this.maxHeapMb = Integer.parseInt(option.substring("-Xmx".length(), option.length() - "M".length()));
						} catch(Exception e) {
							System.err.println("MemorySettings.loadWindowsUnix: failed to parse -Xmx vm option '"+text+"'");
						}
					}
					// -Xms lines are dropped because writeSettings always writes its own -Xms
					// line.
					if(option.startsWith("-Xms")) {
						iterator.remove();
					}
				}
				
			}
		} catch(Throwable t) {
			System.err.println("MemorySettings.loadWindowsUnix: failed to load memory settings (windows/unix)");
		}
	}
	
	public void save() {
		writeSettings();
	}
	
	private void writeSettings() {
		try {
			List<String> options = new ArrayList<String>(vmOptions);
			// Both lines are inserted at index 0, so the file begins with the -Xms line, then the
			// -Xmx line, then the kept options.
			options.add(0, xmxOption(maxHeapMb));
			options.add(0, minXmsOption(MIN_HEAP_MB));

			StringBuffer text = new StringBuffer(1000);
			for(String vmOption : options) {
				text.append(vmOption);
				text.append('\n');
			}
			
			FileUtil.writeFile(text.toString(), customSettingsFile, "UTF-8");
		} catch(Exception e) {
			System.err.println("MemorySettings.saveWindowsUnix: failed to save memory settings (windows/unix)");
		}
	}

	public int getMaxHeapMb() {
		return maxHeapMb;
	}

	public void setMaxHeapMb(int maxHeapMb) {
		this.maxHeapMb = maxHeapMb;
	}
	
	public Integer[] getSelectableXmxValues() {
		// Up to five child JVMs may be started here, so this call can be slow.
		int maxXmxValue = determineMaximumXmx();
		
		List<Integer> possibleValues = new ArrayList<Integer>();
		
		//default values
		for(int i=0;i<XMX_CANDIDATES_MB.length;i++) {
			Integer candidate = XMX_CANDIDATES_MB[i];
			// For example, with a maximum of 512 this keeps 256, 384 and 512.
			if(candidate <= maxXmxValue) {
				possibleValues.add(candidate);
			}
		}
		
		//add the loaded value
		Integer loadedXmxMb = this.maxHeapMb;
		// A loaded value that is not in the defaults, for example 300, is offered too if it fits,
		// giving 256, 300, 384, 512 after the sort; a loaded value above the maximum is not
		// offered.
		if(loadedXmxMb <= maxXmxValue && !possibleValues.contains(loadedXmxMb)) {
			possibleValues.add(loadedXmxMb);
		}
		
		Collections.sort(possibleValues);
		
		return possibleValues.toArray(new Integer[possibleValues.size()]);
	}
	
	private int determineMaximumXmx() {
		try {
			// The search runs from the largest candidate down, so the first size that works is the
			// maximum; if none works it falls back to 256.
			for(int i=XMX_CANDIDATES_MB.length-1;i>=0;i--) {
				int candidate = XMX_CANDIDATES_MB[i];
				boolean possible = isXmxValuePossible(candidate);
				if(possible) {
					return candidate;
				}
			}
			return DEFAULT_MAX_HEAP_MB;
		} catch (Exception e) {
			System.err.println("MemorySettings.determineMaximumXmxValue: failed to determine maximum Xmx value");
			return DEFAULT_MAX_HEAP_MB;
		}
	}
	
	private boolean isXmxValuePossible(int xmxValue) {
		try {
			// Deleting the file first keeps a result from an earlier probe from counting as
			// success.
			this.xmxTestFile.delete();
			String xmxOption = xmxOption(xmxValue);
			ProcessResult result = ProcessRunner.run(
					MemorySettings.class, 
					null, 
					new String[] {xmxOption}, 
					new String[] {xmxTestFile.getAbsolutePath(), String.valueOf(xmxValue)});
			System.out.println(result);
			if(result.exitCode() != 0) {
				return false;
			} else {
				String text = FileUtil.readFile(xmxTestFile, "UTF-8");
				// The size counts as possible only if the child exited with 0 and wrote exactly
				// the decimal value it was given.
				return String.valueOf(xmxValue).equals(text);
			}
		} catch(Exception e) {
			System.err.println("MemorySettings.isXmxValuePossible: failed to test xmx value: "+xmxValue);
			return false;
		}
	}
	
	private static String minXmsOption(int minHeapMB) {
		return "-Xms"+minHeapMB+"M";
	}
	
	private static String xmxOption(int maxHeapMB) {
		return "-Xmx"+maxHeapMB+"M";
	}
	
	/**
	 * Entry point of the probe child JVM: args[0] is the target file path and args[1] is the text
	 * to write, which is the tested heap size.
	 */
	public static void main(String[] args) throws Exception {
		File file = new File(args[0]);
		String content = args[1];
		
		writeString(content, file, "UTF-8");
		System.out.println("wrote '"+content+"' to file '"+file);
	}

	private static void writeString(String content, File dstFile, String encoding) throws IOException {
		byte[] bytes = toBytes(content, encoding);
		writeBytes(bytes, dstFile);
	}
	
	private static byte[] toBytes(String string, String encoding) throws UnsupportedEncodingException {
		byte[] bytes = null;
		// With a null encoding, the platform default charset is used.
		if(encoding == null) {
			bytes = string.getBytes();
		} else {
			bytes = string.getBytes(encoding);
		}
		return bytes;
	}
	
	private static void writeBytes(byte[] bytes, File dstFile) throws IOException {
		OutputStream dst = new FileOutputStream(dstFile);
		writeBytesToStream(bytes, dst);
	}
	
	private static void writeBytesToStream(byte[] bytes, OutputStream dst) throws IOException {
		try {
			dst.write(bytes);
			dst.flush();
		} finally {
			if(dst != null) {
				try {
					// A failed close is only logged, so a write that has already succeeded is not
					// reported as an error.
					dst.close();
				} catch(Exception e) {
					System.err.println("MemorySettings.byteArrayToStream: failed to close dst output stream");
				}
			}
		}
	}
	
}
