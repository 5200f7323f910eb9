/*
 * Sends a MailMessage through the default mail client found on the machine. sendMail first runs a
 * helper executable copied from class-path resources, reads its standard output on a
 * StreamCollector thread, and takes that output as the client's open command. The command is
 * classed as MAPI-style or Mozilla-style. MAPI clients are driven by a second helper executable,
 * copied into a configured directory or a temporary file, with the message turned into
 * command-line flags. Mozilla clients are started by putting a mailto link into their open
 * command. Detection sets clientOpenCommand and clientType for the send paths to read, so it must
 * run first, as sendMail does.
 */
package com.beltavia.etax.desktop.tools.mail;

import com.beltavia.etax.desktop.tools.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public final class MailLauncher extends MailToolBase {
   private static final Logger LOG = Logger.getLogger(MailLauncher.class.getName());
   /**
    * System property names; extractSendMailExe and queryDefaultMailCommand read the same names as
    * string literals.
    */
   public static final String SEND_MAIL_DIRECTORY_KEY = "send.mail.exe.directory";
   public static final String SEND_MAIL_FILENAME_KEY = "send.mail.exe.filename";
   public static final String SIGNED_SEND_MAIL_EXE = "sendmail_signed.exe";
   public static final String QUERY_REG_FILENAME_KEY = "query.reg.exe.filename";
   public static final String SIGNED_QUERY_REG_EXE = "query_reg_signed.exe";
   public static final int RETRY_LIMIT = 10;
   public static final String MAIL_TMP_RESOURCE = "mail.tmp";
   public static final String SENDMAIL_RESOURCE = "mail.tmp";
   private static final String MAPI_CLIENT = "MAPI";
   private static final String MOZILLA_CLIENT = "MOZILLA";
   /**
    * Set only when detectMailClient recognises the command, so otherwise it keeps its earlier
    * value, which is null on a new instance and makes sendMail return false.
    */
   private String clientType;
   /**
    * Raw standard output of the query executable; null when it could not be prepared or run.
    */
   private String clientOpenCommand;

   public MailLauncher(MailMessage mailObject) {
      super(mailObject);
   }

   /**
    * Rewrites the send-mail executable from resources even when a copy already exists; the null
    * message is never read because only extraction runs. Without the directory property, a new
    * temporary copy is made instead and its path is discarded. Failures are logged and rethrown.
    */
   public static void updateToolset() throws Exception {
      try {
         (new MailLauncher((MailMessage)null)).extractSendMailExe(true);
      } catch (Exception e) {
         LOG.log(Level.SEVERE, "Can't update windows email toolset.", e);
         throw e;
      }
   }

   /**
    * Returns true once a helper process or client has been started, not when mail is delivered; an
    * unrecognised client yields false.
    */
   public boolean sendMail() {
      this.detectMailClient();
      if("MAPI".equalsIgnoreCase(this.clientType)) {
         return this.sendViaMapi();
      } else {
         return "MOZILLA".equalsIgnoreCase(this.clientType)?this.sendViaMozilla():false;
      }
   }

   private void detectMailClient() {
      this.clientOpenCommand = this.queryDefaultMailCommand();
      // isMapiClient is tried first, so a command matching both lists counts as MAPI; a null
      // command matches neither.
      if(this.isMapiClient(this.clientOpenCommand)) {
         this.clientType = "MAPI";
      } else if(this.isMozillaClient(this.clientOpenCommand)) {
         this.clientType = "MOZILLA";
      }

   }

   private boolean sendViaMapi() {
      String sendMailExe = null;

      // Extraction failures are swallowed here; a null path leads to false below.
      try {
         sendMailExe = this.extractSendMailExe(false);
      } catch (Exception e) {
         ;
      }

      List<String> args = this.buildSendMailArguments();
      // buildSendMailArguments returns null when an attachment file is missing or building fails,
      // and then nothing is started.
      if(StringUtils.isNotBlank(sendMailExe) && args != null && !args.isEmpty()) {
         try {
            // The executable path goes first so that exec(String[]) runs it with each flag and
            // value as a separate argument, keeping spaces inside a subject or body intact.
            args.add(0, sendMailExe);
            Runtime.getRuntime().exec(args.toArray(new String[0]));
            return true;
         } catch (Throwable e) {
            LOG.log(Level.WARNING, "WinTools: Unable to run SendMail.exe", e);
            return false;
         }
      } else {
         return false;
      }
   }

   private boolean sendViaMozilla() {
      String mailtoLink = this.buildMailtoLink();
      // The client's open command takes the message as its "%1" placeholder.
      String command = this.clientOpenCommand.replaceFirst("%1", mailtoLink);

      try {
         // exec(String) splits the command on whitespace into program and arguments.
         Runtime.getRuntime().exec(command);
         return true;
      } catch (Throwable e) {
         LOG.log(Level.WARNING, "WinTools: Unable to run Mozilla mail client. Command: " + command, e);
         return false;
      }
   }

   /**
    * Returns the canonical path of a send-mail executable. With send.mail.exe.directory set, it
    * uses that directory, created if needed, and a file named by send.mail.exe.filename,
    * defaulting to sendmail_signed.exe and gaining .exe when it lacks it, e.g. "sm" becomes
    * "sm.exe". When the resource cannot be opened, temporary records the failure and null is
    * returned. If no path resulted otherwise, the finally block falls back to a temporary copy.
    */
   private String extractSendMailExe(boolean update) throws Exception {
      boolean temporary = false;
      String canonicalExePath = null;

      try {
         String directory = System.getProperty("send.mail.exe.directory");
         String exeDirectory;
         if(StringUtils.isAllBlank(new CharSequence[]{directory})) {
            // no fixed name in the shared temp folder: a new temporary copy is made below
            exeDirectory = null;
         } else {
            exeDirectory = directory;
         }

         if(StringUtils.isNotBlank(exeDirectory)) {
            File exeFile = null;
            String fileName = System.getProperty("send.mail.exe.filename");
            if(StringUtils.isAllBlank(new CharSequence[]{fileName})) {
               fileName = "sendmail_signed.exe";
            } else if(!fileName.toLowerCase().endsWith(".exe")) {
               fileName = fileName + ".exe";
            }

            File directoryFile = new File(exeDirectory);
            if(!directoryFile.exists()) {
               directoryFile.mkdirs();
            }

            exeFile = new File(directoryFile, fileName);
            // An existing copy is reused unless update forces a rewrite.
            if(update || !exeFile.exists()) {
               InputStream resourceStream = MailLauncher.class.getResourceAsStream("/com/beltavia/etax/desktop/tools/files/win/mail.tmp");
               if(null != resourceStream) {
                  StreamUtils.copyStreamToFile(resourceStream, exeFile);
               } else {
                  temporary = true;
               }
            }

            if(temporary) {
               LOG.log(Level.SEVERE, "Unexpected", new Exception("Unable to read signed SendMail executor from resources."));
            } else {
               canonicalExePath = exeFile.getCanonicalPath();
            }
         }
      } catch (Exception e) {
         LOG.log(Level.WARNING, "Failed to create SendMail.exe.", e);
         throw e;
      } finally {
         // Runs on both normal and exceptional exit; while an exception is being rethrown, the
         // fallback path is computed but not returned.
         if(!temporary && StringUtils.isAllBlank(new CharSequence[]{canonicalExePath})) {
            canonicalExePath = this.createTempSendMailExe();
         }

      }

      return canonicalExePath;
   }

   /**
    * Copies the resource to a new smt*.exe file in java.io.tmpdir, marked for deletion when the
    * JVM exits, and returns its path, or null on any failure.
    */
   private String createTempSendMailExe() {
      InputStream resourceStream = MailLauncher.class.getResourceAsStream("/com/beltavia/etax/desktop/tools/files/win/mail.tmp");
      if(null == resourceStream) {
         LOG.log(Level.WARNING, "Unexpected", new Exception("Unable to read SendMail.exe from resource."));
         return null;
      } else {
         try {
            File tempDir = new File(System.getProperty("java.io.tmpdir"));
            tempDir.mkdirs();
            File tempFile = File.createTempFile("smt", ".exe", tempDir);
            StreamUtils.copyStreamToFile(resourceStream, tempFile);
            tempFile.deleteOnExit();
            return tempFile.getCanonicalPath();
         } catch (Throwable e) {
            LOG.log(Level.WARNING, "Failed to create SendMail.exe.", e);
            return null;
         }
      }
   }

   /**
    * Turns the message into send-mail flags. Any named attachment file that does not exist makes
    * the whole result null, so no mail is started with only some of its attachments.
    */
   private List<String> buildSendMailArguments() {
      List<String> arguments = new ArrayList<>();
      String attachments = null;
      if(this.getMailMessage().hasSingleAttachment()) {
         attachments = this.getMailMessage().getAttachmentPath();
         if(StringUtils.isNotBlank(attachments) && !(new File(attachments)).exists()) {
            return null;
         }
      } else if(this.getMailMessage().hasMultipleAttachments()) {
         List attachmentList = this.getMailMessage().getAttachmentPaths();
         if(attachmentList != null && attachmentList.size() > 0) {
            StringBuilder existingAttachments = new StringBuilder();

            // Blank entries are skipped, and each existing path is followed by a semicolon, so
            // a.pdf and b.pdf become "a.pdf;b.pdf;".
            for (String path : (List<String>) attachmentList) {
               if(StringUtils.isNotBlank(path)) {
                  if(!(new File(path)).exists()) {
                     return null;
                  }

                  existingAttachments.append(path).append(";");
               }
            }

            // If every entry was blank, attachments stays null and no -attachment flag is written.
            if(existingAttachments.length() > 0) {
               attachments = existingAttachments.toString();
            }
         }
      }

      try {
         if(null != attachments) {
            arguments.add("-attachment");
            arguments.add(attachments);
         }

         // Each recipient list is joined with semicolons, e.g. x and y become "x;y"; a null list
         // leaves its flag out.
         if(null != this.getMailMessage().getTo()) {
            arguments.add("-to");
            arguments.add(ListJoiner.join(this.getMailMessage().getTo(), ";"));
         }

         if(null != this.getMailMessage().getCc()) {
            arguments.add("-cc");
            arguments.add(ListJoiner.join(this.getMailMessage().getCc(), ";"));
         }

         if(null != this.getMailMessage().getBcc()) {
            arguments.add("-bcc");
            arguments.add(ListJoiner.join(this.getMailMessage().getBcc(), ";"));
         }

         if(null != this.getMailMessage().getSubject()) {
            arguments.add("-subject");
            arguments.add(this.getMailMessage().getSubject());
         }

         // -skipexmapi is passed unless Office32Detector reports 32-bit Office.
         if(!Office32Detector.isOffice32Bit()) {
            arguments.add("-skipexmapi");
         }

         String body = this.getMailMessage().getBody();
         if(null != body) {
            File bodyFile;
            // Long bodies are handed over in a temporary file instead of on the command line.
            if(body.length() > 1024) {
               // A body of exactly 1024 characters stays inline, while 1025 or more goes to an
               // mbd*.txt file in the default temp directory, written as UTF-8, whose path follows
               // the -bodyfiledelete flag.
               bodyFile = File.createTempFile("mbd", ".txt");
               StreamUtils.writeStringToFile(body, bodyFile, "UTF-8");
               arguments.add("-bodyfiledelete");
               arguments.add(bodyFile.getCanonicalPath());
            } else {
               // Each newline character becomes the two characters backslash and n, so "a\nb" is
               // passed as a, \, n, b in one argument.
               body = body.replaceAll("\\n", "\\\\n");
               arguments.add("-body");
               arguments.add(body);
            }
         }
      } catch (Exception e) {
         LOG.log(Level.WARNING, "Failed to create arguments for SendMail.exe.", e);
         return null;
      }

      return arguments;
   }

   /**
    * Gets the default client's open command by running the query executable and returning its
    * standard output, or null when no executable could be prepared or run. The executable is
    * placed as in extractSendMailExe, named by query.reg.exe.filename with query_reg_signed.exe as
    * default, but an existing copy is never rewritten.
    */
   private String queryDefaultMailCommand() {
      boolean temporary = false;
      boolean preserve = false;
      String canonicalExePath = null;

      try {
         String directory = System.getProperty("send.mail.exe.directory");
         if(StringUtils.isAllBlank(new CharSequence[]{directory})) {
            // no fixed name in the shared temp folder: a new temporary copy is made below
            directory = null;
         } else {
            // preserve keeps the copy in the configured directory after it runs; only the
            // temporary fallback copy is deleted.
            preserve = true;
         }

         if(StringUtils.isNotBlank(directory)) {
            File exeFile = null;
            String fileName = System.getProperty("query.reg.exe.filename");
            if(StringUtils.isAllBlank(new CharSequence[]{fileName})) {
               fileName = "query_reg_signed.exe";
            } else {
               preserve = true;
               if(!fileName.toLowerCase().endsWith(".exe")) {
                  fileName = fileName + ".exe";
               }
            }

            File directoryFile = new File(directory);
            if(!directoryFile.exists()) {
               directoryFile.mkdirs();
            }

            exeFile = new File(directoryFile, fileName);
            if(!exeFile.exists()) {
               InputStream resourceStream = MailLauncher.class.getResourceAsStream("/com/beltavia/etax/desktop/tools/files/win/reg.tmp");
               if(null != resourceStream) {
                  StreamUtils.copyStreamToFile(resourceStream, exeFile);
               } else {
                  temporary = true;
               }
            }

            if(temporary) {
               LOG.log(Level.SEVERE, "Unexpected", new Exception("Unable to read signed QueryReg executor from resources."));
            } else {
               canonicalExePath = exeFile.getCanonicalPath();
            }
         }
      } catch (Exception e) {
         LOG.log(Level.WARNING, "Failed to create QueryReg.exe.", e);
      } finally {
         // The fallback copy has no deleteOnExit, so preserve is cleared to delete it once its
         // output is read.
         if(!temporary && StringUtils.isAllBlank(new CharSequence[]{canonicalExePath})) {
            preserve = false;
            canonicalExePath = this.createTempQueryRegExe();
         }

      }

      if(StringUtils.isNotBlank(canonicalExePath)) {
         try {
            // Standard output is read on a separate thread while waitFor blocks, so the process is
            // not held up by an unread output pipe; join after waitFor makes sure all output is
            // collected before it is returned.
            Process process = Runtime.getRuntime().exec(canonicalExePath);
            MailLauncher.StreamCollector collector = new MailLauncher.StreamCollector(process.getInputStream());
            collector.start();
            process.waitFor();
            collector.join();
            String output = collector.getOutput();
            if(preserve) {
               LOG.log(Level.FINE, "QueryReg executable has been preserved");
            } else {
               // The result of delete is ignored; the output is returned whether or not the file
               // was removed.
               try {
                  (new File(canonicalExePath)).delete();
                  return output;
               } catch (Exception e) {
                  ;
               }
            }

            return output;
         } catch (Throwable e) {
            LOG.log(Level.WARNING, "WinTools: Unable to run QueryReg.exe", e);
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Works like createTempSendMailExe but uses a qrt*.exe name and no deleteOnExit;
    * queryDefaultMailCommand deletes the copy after use.
    */
   private String createTempQueryRegExe() {
      InputStream resourceStream = MailLauncher.class.getResourceAsStream("/com/beltavia/etax/desktop/tools/files/win/reg.tmp");
      if(null == resourceStream) {
         LOG.log(Level.WARNING, "Unexpected", new Exception("Unable to read QueryReg from resource."));
         return null;
      } else {
         try {
            File tempDir = new File(System.getProperty("java.io.tmpdir"));
            tempDir.mkdirs();
            File tempFile = File.createTempFile("qrt", ".exe", tempDir);
            StreamUtils.copyStreamToFile(resourceStream, tempFile);
            return tempFile.getCanonicalPath();
         } catch (Throwable e) {
            LOG.log(Level.WARNING, "Failed to create QueryReg.", e);
            return null;
         }
      }
   }

   /**
    * All tests ignore case: a command starting with micros~ or containing outlook or one of the
    * listed executable names counts as MAPI. StringUtils returns false for null input.
    */
   private boolean isMapiClient(String clientOpenCommand) {
      if(StringUtils.startsWithIgnoreCase(clientOpenCommand, "micros~")) {
         return true;
      } else if(StringUtils.containsIgnoreCase(clientOpenCommand, "outlook")) {
         return true;
      } else if(StringUtils.containsIgnoreCase(clientOpenCommand, "msimn.exe")) {
         return true;
      } else if(StringUtils.containsIgnoreCase(clientOpenCommand, "wlmail.exe")) {
         return true;
      } else if(StringUtils.containsIgnoreCase(clientOpenCommand, "notes.exe")) {
         return true;
      } else {
         return StringUtils.containsIgnoreCase(clientOpenCommand, "eudora.exe");
      }
   }

   /**
    * A command starting with Mozilla or naming the Thunderbird or SeaMonkey executable counts as
    * Mozilla-style; null gives false.
    */
   private boolean isMozillaClient(String clientOpenCommand) {
      if(StringUtils.startsWithIgnoreCase(clientOpenCommand, "Mozilla")) {
         return true;
      } else if(StringUtils.containsIgnoreCase(clientOpenCommand, "thunderbird.exe")) {
         return true;
      } else {
         return StringUtils.containsIgnoreCase(clientOpenCommand, "SeaMonkey.exe");
      }
   }

   /**
    * Gathers a process output stream into a string on its own thread; callers start it, join it,
    * and only then call getOutput.
    */
   private static class StreamCollector extends Thread {
      private InputStream stream;
      private StringWriter writer;

      StreamCollector(InputStream stream) {
         this.stream = stream;
         this.writer = new StringWriter();
      }

      @Override
      public void run() {
         try {
            int read;
            // Each byte is written as the char with the same value, so bytes above 127 become
            // chars 128 to 255 rather than being decoded by a charset. An IOException only ends
            // collection and keeps what was already read.
            while((read = this.stream.read()) != -1) {
               this.writer.write(read);
            }
         } catch (IOException e) {
            ;
         }

      }

      String getOutput() {
         return this.writer.toString();
      }
   }
}
