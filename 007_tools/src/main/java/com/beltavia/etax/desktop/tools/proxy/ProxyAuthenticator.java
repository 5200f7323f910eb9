/*
 * Supplies fixed proxy credentials to Java networking, copying the username and password from
 * ProxySettings once at construction and answering only proxy challenges. A static helper returns
 * the installed default authenticator, or null when the lookup yields a Throwable or no
 * Authenticator.
 */
package com.beltavia.etax.desktop.tools.proxy;

import com.beltavia.etax.desktop.api.proxy.ProxySettings;

import java.lang.reflect.Field;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ProxyAuthenticator extends Authenticator {
   private static final Logger log = LoggerFactory.getLogger(ProxyAuthenticator.class);

   private final String username;
   private final char[] password;

   public ProxyAuthenticator(ProxySettings auth) {
      this.username = auth.getUsername();
      if (auth.getPassword() != null) {
         // Cloning means later changes to the settings' array do not alter the credentials handed
         // out here.
         this.password = (char[]) auth.getPassword().clone();
      } else {
         // A null password becomes an empty array.
         this.password = new char[0];
      }
   }

   @Override
   protected PasswordAuthentication getPasswordAuthentication() {
      // Server challenges get null, so these credentials go only to proxies.
      if (getRequestorType() != RequestorType.PROXY) {
         return null;
      }
      return new PasswordAuthentication(this.username, this.password);
   }

   public static Authenticator getInstalledAuthenticator() {
      Object result = Authenticator.getDefault();
      if (result instanceof Throwable) {
         log.warn("Failed to get Authentificator", (Throwable) result);
         return null;
      } else if (result instanceof Authenticator) {
         return (Authenticator) result;
      } else {
         return null;
      }
   }

   private static class InstalledAuthenticatorAction implements
         PrivilegedAction {

      public Object run() {
         Class authenticatorClass = java.net.Authenticator.class;
         try {
            Field authenticatorField = authenticatorClass.getDeclaredField("theAuthenticator");
            authenticatorField.setAccessible(true);
            return authenticatorField.get(null);
         } catch (Throwable t) {
            // The failure is returned rather than thrown, so the caller can tell a lookup error
            // from an absent authenticator.
            return t;
         }
      }
   }
}
