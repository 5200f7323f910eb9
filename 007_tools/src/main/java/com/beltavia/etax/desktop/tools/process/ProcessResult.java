/*
 * Holds what one external command produced: its argument array, raw stdout and stderr bytes, and
 * exit value. These are filled through setters after construction, and toString renders them for
 * logs.
 */
package com.beltavia.etax.desktop.tools.process;

import com.beltavia.etax.desktop.tools.TextUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessResult {
   private static final Logger log = LoggerFactory.getLogger(ProcessResult.class);

   private String[] command = null;
   private byte[] stdout = null;
   private byte[] stderr = null;
   /**
    * Integer.MIN_VALUE marks an exit value that has not been set.
    */
   private int exitValue = Integer.MIN_VALUE;

   public ProcessResult(String[] command) {
      this.command = command;
   }

   public String[] getCommand() {
      return command;
   }

   public byte[] getStdout() {
      return stdout;
   }

   public void setStdout(byte[] stdout) {
      this.stdout = stdout;
   }

   public byte[] getStderr() {
      return stderr;
   }

   public void setStderr(byte[] stderr) {
      this.stderr = stderr;
   }

   public int getExitValue() {
      return exitValue;
   }

   public void setExitValue(int exitValue) {
      this.exitValue = exitValue;
   }

   /**
    * Returns the same value as getExitValue.
    */
   public int exitCode() {
      return exitValue;
   }

   @Override
   public String toString() {
      StringBuffer sb = new StringBuffer(1000);
      sb.append(getClass().getSimpleName());
      sb.append("[command: ");
      // Each argument is wrapped in single quotes and separated by a space, e.g. {ls, -l} gives
      // 'ls' '-l'.
      for (int i = 0; i < this.command.length; i++) {
         sb.append('\'');
         sb.append(this.command[i]);
         sb.append('\'');
         if (i < this.command.length - 1) {
            sb.append(' ');
         }
      }
      sb.append(", exitValue: ");
      sb.append(this.exitValue);
      sb.append(", stdout: '");
      // The bytes are decoded with the platform default charset, then passed through
      // TextUtils.replaceMatches with "|".
      sb.append(TextUtils.replaceMatches(new String(this.stdout), "|"));
      sb.append("', errout: '");
      sb.append(TextUtils.replaceMatches(new String(this.stderr), "|"));
      sb.append("']");
      return sb.toString();
   }

}
