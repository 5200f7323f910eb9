/*
 * Supplies credentials for HTTP proxy logins: this authenticator answers only proxy challenges
 * with the stored username and password, and a static helper returns the JVM-wide default
 * authenticator, or null.
 */
package com.beltavia.etax.desktop.tools.net;

import java.lang.reflect.Field;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ProxyAuthenticator extends Authenticator {
  private static final Logger LOGGER = LoggerFactory.getLogger(ProxyAuthenticator.class);

  private String username;
  /**
   * The caller's array reference is kept as given, not copied.
   */
  private char[] password;

  public ProxyAuthenticator(String username, char[] password) {
    this.username = username;
    this.password = password;
  }

  @Override
  protected PasswordAuthentication getPasswordAuthentication() {
    // Challenges from origin servers get null, so these proxy credentials are sent only to
    // proxies.
    if (getRequestorType() != RequestorType.PROXY) {
      return null;
    }
    return new PasswordAuthentication(username, password);
  }

  public static Authenticator getSystemAuthenticator() {
    Object authenticator = Authenticator.getDefault();
    // A Throwable result is logged and treated as having no authenticator; null or any other
    // non-Authenticator value also yields null.
    if (authenticator instanceof Throwable) {
      LOGGER.warn("Failed to get Authenticator", (Throwable) authenticator);
      return null;
    } else if (authenticator instanceof Authenticator) {
      return (Authenticator) authenticator;
    } else {
      return null;
    }
  }

  private static class SystemAuthenticatorAction implements PrivilegedAction {
    @Override
    public Object run() {
      Class clazz = Authenticator.class;
      // Failure to read the private static field returns the Throwable instead of throwing,
      // letting a caller tell failure from a null authenticator by its type.
      try {
        Field authenticatorField = clazz.getDeclaredField("theAuthenticator");
        authenticatorField.setAccessible(true);
        return authenticatorField.get(null);
      } catch (Throwable t) {
        return t;
      }
    }
  }
}
