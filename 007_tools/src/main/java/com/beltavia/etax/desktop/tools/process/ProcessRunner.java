/*
 * Runs an external command and gathers its exit value, standard output and standard error into a
 * ProcessResult. Each output stream is drained by its own StreamReader thread while the caller
 * waits for the process, so a child that writes a lot cannot stall on a full pipe. run forwards to
 * JavaLauncher, and runDirectoryListing runs a Windows shell dir command and logs the result.
 */
package com.beltavia.etax.desktop.tools.process;

import com.beltavia.etax.desktop.tools.FileWriterUtils;

import java.io.File;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessRunner {
   private static final Logger log = LoggerFactory.getLogger(ProcessRunner.class);

   /**
    * Runs the command and collects its exit value and output.
    */
   public static ProcessResult execute(String[] command, File directory)
         throws Exception {
      final ProcessResult result = new ProcessResult(command);
      Runtime runtime = Runtime.getRuntime();
      // A null environment inherits this JVM's environment, and a null directory uses this JVM's
      // working directory.
      Process process = runtime.exec(command, null, directory);
      StreamReader soutReader = new StreamReader(process.getInputStream());
      StreamReader serrReader = new StreamReader(process.getErrorStream());
      soutReader.start();
      serrReader.start();
      int exitValue = process.waitFor();
      // After exit each reader gets up to one second to reach end of stream; a reader still alive
      // then causes an exception instead of returning partial output.
      soutReader.join(1000);
      serrReader.join(1000);
      if (soutReader.isAlive() || serrReader.isAlive()) {
         throw new Exception(
               "process output reader threads did not finish in time");
      }
      result.setStdout(soutReader.getData());
      result.setStderr(serrReader.getData());
      result.setExitValue(exitValue);
      return result;
   }

   private static class StreamReader extends Thread {
      private InputStream stream;
      private byte[] data;

      public StreamReader(InputStream stream) {
         super();
         this.stream = stream;
      }

      @Override
      public void run() {
         try {
            // If reading fails the warning is logged and data stays null, so the result receives a
            // null stdout or stderr.
            data = FileWriterUtils.readAll(stream);
         } catch (Throwable e) {
            log.warn("failed to read process output", e);
         }
      }

      public byte[] getData() {
         return data;
      }
   }

   /**
    * Runs the main method of the given class in a new JVM (see {@link JavaLauncher}).
    */
   public static ProcessResult run(Class clazz, File directory, String[] jvmArgs, String[] args) throws Exception {
      return JavaLauncher.launch(clazz, directory, jvmArgs, args);
   }

   public static void runDirectoryListing(String args[]) throws Exception {
      ProcessResult result = ProcessRunner.execute(new String[] {"cmd", "/C",
            "dir"}, null);
      log.info(result.toString());
   }

}
