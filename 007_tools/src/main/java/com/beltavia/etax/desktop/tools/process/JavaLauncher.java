/*
 * Starts a class's main method in a separate JVM process built from the running Java installation
 * and returns what ProcessRunner collected from it. launch finds where the class was loaded from,
 * turns that file URL into a local path used as the only classpath entry, and builds the command
 * in a fixed order: java executable, caller JVM options, -classpath, path, class name, then
 * program arguments. ProcessRunner.execute then runs it and blocks until the child exits.
 */
package com.beltavia.etax.desktop.tools.process;

import com.jgoodies.util.Utilities;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JavaLauncher {
   private static final Logger log = LoggerFactory.getLogger(JavaLauncher.class);

   /**
    * Runs the main method of the given class in a new JVM.
    */
   public static ProcessResult launch(Class clazz,
                     File directory,  // working directory of the command
                     String[] jvmArgs,  // java arguments just before the '-classpath' parameter
                     String[] args) throws Exception
   {
      // getDeclaredMethod throws NoSuchMethodException when the class itself declares no
      // main(String[]), so the failure surfaces before any process starts; an inherited main is
      // not accepted.
      clazz.getDeclaredMethod("main", String[].class); // ensure the class declares a main method
      String jvm = javaExecutable();
      String clazzName = clazz.getName();
      ProtectionDomain domain = clazz.getProtectionDomain();
      if (domain == null) {
         throw new Exception("null protection domain. class: " + clazz);
      }
      CodeSource source = domain.getCodeSource();
      if (source == null) {
         throw new Exception("null code source. class: " + clazz);
      }
      // The location is the directory or jar the class was loaded from; only local file URLs can
      // become a classpath path.
      URL jarUrl = source.getLocation();
      if (!"file".equals(jarUrl.getProtocol())) {
         throw new Exception("file protocol expected: " + jarUrl);
      }
	   // URLDecoder would turn a literal plus into a space, so pluses are escaped to %2B first;
	   // e.g. "/opt/a+b/x%20y.jar" decodes to "/opt/a+b/x y.jar".
	   String jarUrlFile = URLDecoder.decode(jarUrl.getFile().replaceAll("\\+", "%2B"), "UTF-8");
      String jarDir = (new File(jarUrlFile)).getAbsolutePath();

      // JVM options must come before -classpath and the class name, and everything after the class
      // name is passed to main.
      List cmd = new ArrayList();
      cmd.add(jvm);
      if (jvmArgs != null) {
         cmd.addAll(Arrays.asList(jvmArgs));
      }
      cmd.add("-classpath");
      cmd.add(jarDir);
      cmd.add(clazzName);
      if (args != null) {
         cmd.addAll(Arrays.asList(args));
      }
      ProcessResult result = ProcessRunner.execute((String[]) cmd.toArray(new String[cmd.size()]), directory);
      return result;
   }

   private static String javaExecutable() {
      // Using java.home of the running JVM makes the child run the same Java installation; only on
      // Windows does the executable carry the .exe suffix.
      String jvmhome = System.getProperty("java.home");
      String jvm = Utilities.IS_OS_WINDOWS ? "java.exe" : "java";
      File jvmFile = new File(jvmhome, "bin/" + jvm);
      return jvmFile.getAbsolutePath();
   }

   public static void main(String[] args) throws Exception {
      {
         ProcessResult result = launch(TestMainClass.class, null, null, new String[] {"A", "B", "C"});
         log.info(result.toString());
      }
   }
}
