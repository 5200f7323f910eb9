/*
 * Decides once per JVM whether the installed spreadsheet program is 32-bit, and caches the answer.
 * On Windows it asks cmd for the .xls association and that type's open command to find the
 * program's directory. An "x86" in the path means 32-bit. Otherwise the last two characters are
 * parsed as a version: 14 or lower counts as 32-bit, and higher versions are checked with a reg
 * query of a Platform value. A non-Windows OS, a missing association or any failure gives false.
 */
package com.beltavia.etax.desktop.tools.mail;

import com.jgoodies.util.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Office32Detector {
   private static final Logger LOG = LoggerFactory.getLogger(Office32Detector.class);
   /**
    * Reads and writes are unsynchronized, so concurrent first calls may each run the detection
    * before a result is stored.
    */
   private static Boolean is32BitCache = null;

   private Office32Detector() {
   }

   public static boolean isOffice32Bit() {
      if(null != is32BitCache) {
         return is32BitCache.booleanValue();
      } else {
         boolean is32Bit = false;
         if(Utilities.IS_OS_WINDOWS) {
            String executable = queryOfficeExePath();
            if(null != executable) {
               if(StringUtils.contains(executable, "x86")) {
                  is32Bit = true;
               } else {
                  try {
                     int length = executable.length();
                     // The install directory ends with the two-digit Office version.
                     int version = Integer.valueOf(executable.substring(length - 2)).intValue();
                     // For example, a directory ending in "Office16" parses to 16 and leads to the
                     // registry check, while one ending in "14" counts as 32-bit. A path shorter
                     // than two characters or not ending in digits throws and falls to the catch.
                     if(version <= 14) {
                        is32Bit = true;
                     } else {
                        String versionStr = executable.substring(length - 2) + ".0";
                        String platform = queryRegistryValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Office\\" + versionStr + "\\Common\\OEM\\de-de", "Platform");
                        // A null registry result throws here and is caught, which leaves false.
                        // Runs of spaces are collapsed before looking for "x86".
                        platform = platform.replaceAll("( )+", " ");
                        is32Bit = StringUtils.contains(platform, "x86");
                     }
                  } catch (Throwable e) {
                     LOG.warn("Can't determine if Office 32-bit is installed");
                  }
               }
            }
         }

         is32BitCache = Boolean.valueOf(is32Bit);
         return is32BitCache.booleanValue();
      }
   }

   /**
    * "assoc .xls" prints something like ".xls=Prog.Id", and the part after "=" is passed to ftype.
    * ftype prints "Prog.Id=\"C:\dir\prog.exe\" args", which is cut at the last backslash (char 92)
    * and stripped of quotes, giving C:\dir. Returns null when there is no association or no
    * backslash after the first character.
    */
   private static String queryOfficeExePath() {
      BufferedReader reader = null;

      String result;
      try {
         Process assocProcess = Runtime.getRuntime().exec(new String[]{"cmd.exe", "/c", "assoc", ".xls"});
         reader = new BufferedReader(new InputStreamReader(assocProcess.getInputStream()));
         String association = reader.readLine();
         reader.close();
         if(null == association) {
            return null;
         }

         String[] parts = association.split("=");
         Process ftypeProcess = Runtime.getRuntime().exec(new String[]{"cmd.exe", "/c", "ftype", parts[1]});
         reader = new BufferedReader(new InputStreamReader(ftypeProcess.getInputStream()));
         String command = reader.readLine().split("=")[1];
         int lastSeparator = command.lastIndexOf(92);
         if(lastSeparator <= 0) {
            return null;
         }

         result = StringUtils.strip(command.substring(0, lastSeparator), "\"");
      } catch (Exception e) {
         LOG.warn("Can't determine if Office is installed");
         return null;
      } finally {
         if(reader != null) {
            try {
               reader.close();
            } catch (Throwable e) {
               LOG.warn("failed to close input stream", e);
            }
         }

      }

      return result;
   }

   private static final String queryRegistryValue(String key, String value) {
      try {
         // Returns the last CRLF-separated line of the reg output. split drops trailing empty
         // strings, so output ending in CRLF still gives the last text line. Returns null when
         // there is no CRLF or anything fails.
         Process process = Runtime.getRuntime().exec("reg query \"" + key + "\" /v " + value);
         Office32Detector.RegistryStreamReader reader = new Office32Detector.RegistryStreamReader(process.getInputStream());
         reader.start();
         process.waitFor();
         reader.join();
         String result = reader.getOutput();
         if(!result.contains("\r\n")) {
            return null;
         } else {
            String[] lines = result.split("\r\n");
            return lines[lines.length - 1];
         }
      } catch (Throwable e) {
         return null;
      }
   }

   /**
    * Collects bytes as chars like the reader in MailLauncher. A null stream yields empty output.
    */
   private static final class RegistryStreamReader extends Thread {
      private final InputStream stream;
      private final StringWriter writer;

      private RegistryStreamReader(InputStream stream) {
         super("Registry-StreamReader");
         this.writer = new StringWriter();
         this.stream = stream;
      }

      @Override
      public void run() {
         if(null != this.stream) {
            try {
               int read;
               while((read = this.stream.read()) != -1) {
                  this.writer.write(read);
               }
            } catch (IOException e) {
               ;
            }

         }
      }

      public String getOutput() {
         return this.writer.toString();
      }
   }
}
