/*
 * Switches the JVM-wide HTTP and HTTPS proxy system properties and the default Authenticator
 * according to a ProxySettings, and puts back what was there before. applyProxy(true) snapshots
 * the current properties and authenticator, then writes the settings; applyProxy(false) restores
 * the snapshot. The applied flag makes both directions idempotent, and the public methods are
 * synchronized on the instance, although the properties they change are shared by the whole
 * process. Restoring overwrites any change other code made to these properties while the settings
 * were applied.
 */
package com.beltavia.etax.desktop.tools.proxy;

import com.beltavia.etax.desktop.api.proxy.ProxySettings;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ProxyManager {
   private static final Logger log = LoggerFactory.getLogger(ProxyManager.class);

   private ProxySettings settings;
   /**
    * True between an apply and the next restore; it keeps a second apply from taking a new
    * snapshot, which would overwrite the values saved before the first apply.
    */
   private boolean applied;

   /**
    * Snapshot fields; a null value means the property was absent, so restore removes it rather
    * than setting it.
    */
   private Authenticator savedAuthenticator;
   private String savedHttpHost;
   private String savedHttpPort;
   private String savedHttpNonProxyHosts;
   private String savedHttpsHost;
   private String savedHttpsPort;
   private String savedHttpsNonProxyHosts;

   /**
    * The Proxy handed to callers for opening connections; NO_PROXY whenever nothing is applied or
    * the settings disable the proxy.
    */
   private Proxy proxy;

   public ProxyManager(ProxySettings settings) {
      this.settings = settings;
      this.applied = false;
      this.proxy = Proxy.NO_PROXY;
   }

   public synchronized void setSettings(ProxySettings newSettings) {
      // While active, the old settings are undone first so the system properties return to their
      // pre-apply values, then the new settings are applied on top of a fresh snapshot of them.
      if (this.applied) {
         applyProxy(false);
         this.settings = newSettings;
         applyProxy(true);
      } else {
         this.settings = newSettings;
      }
   }

   public synchronized Proxy applyProxy(boolean apply) {
      if (apply) {
         if (applied) {
            // Already applied: returns the current proxy without re-reading settings; changes go
            // through setSettings.
            return proxy;
         } else {
            saveSystemProperties();
            applyProxyConfig();
            this.applied = true;
         }
      } else {
         // proxy is reset even when nothing was applied, so disabling always returns NO_PROXY.
         this.proxy = Proxy.NO_PROXY;
         if (applied) {
            restoreSystemProperties();
            this.applied = false;
         }
      }
      return proxy;
   }

   private void saveSystemProperties() {
      this.savedHttpHost = System.getProperty("http.proxyHost");
      this.savedHttpPort = System.getProperty("http.proxyPort");
      this.savedHttpNonProxyHosts = System.getProperty("http.nonProxyHosts");

      this.savedAuthenticator = ProxyAuthenticator.getInstalledAuthenticator();

      this.savedHttpsHost = System.getProperty("https.proxyHost");
      this.savedHttpsPort = System.getProperty("https.proxyPort");
      this.savedHttpsNonProxyHosts = System.getProperty("https.nonProxyHosts");
   }

   private void restoreSystemProperties() {
      Properties p = System.getProperties();
      if (this.savedHttpHost != null) {
         p.put("http.proxyHost", this.savedHttpHost);
      } else {
         p.remove("http.proxyHost");
      }
      if (this.savedHttpPort != null) {
         p.put("http.proxyPort", this.savedHttpPort);
      } else {
         p.remove("http.proxyPort");
      }
      if (this.savedHttpNonProxyHosts != null) {
         p.put("http.nonProxyHosts", this.savedHttpNonProxyHosts);
      } else {
         p.remove("http.nonProxyHosts");
      }

      if (this.savedHttpsHost != null) {
         p.put("https.proxyHost", this.savedHttpsHost);
      } else {
         p.remove("https.proxyHost");
      }
      if (this.savedHttpsPort != null) {
         p.put("https.proxyPort", this.savedHttpsPort);
      } else {
         p.remove("https.proxyPort");
      }
      if (this.savedHttpsNonProxyHosts != null) {
         p.put("https.nonProxyHosts", this.savedHttpsNonProxyHosts);
      } else {
         p.remove("https.nonProxyHosts");
      }

      // When no authenticator was saved this passes null, clearing the one applyProxyConfig
      // installed.
      Authenticator.setDefault(savedAuthenticator);
   }

   private void applyProxyConfig() {
      Properties p = System.getProperties();
      // Both protocols point at the same host and port, e.g. port 8080 is stored as "8080" in both
      // http.proxyPort and https.proxyPort; the non-proxy host lists are removed, so no host
      // bypasses the proxy.
      if (settings.isProxyEnabled()) {
         proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(settings.getHost(), settings.getPort()));
        
        p.put("http.proxyHost", settings.getHost());
         p.put("http.proxyPort", Integer.toString(settings.getPort()));
         p.remove("http.nonProxyHosts");

         p.put("https.proxyHost", settings.getHost());
         p.put("https.proxyPort", Integer.toString(settings.getPort()));
         p.remove("https.nonProxyHosts");

      } else {
         // All six properties are removed rather than left as they were, so a proxy set outside
         // this manager is also switched off while applied.
         proxy = Proxy.NO_PROXY;
    
         p.remove("http.proxyHost");
         p.remove("http.proxyPort");
         p.remove("http.nonProxyHosts");

         p.remove("https.proxyHost");
         p.remove("https.proxyPort");
         p.remove("https.nonProxyHosts");

      }

      // Authentication is decided apart from isProxyEnabled; when it is off, the default
      // authenticator is cleared instead of being left unchanged.
      if (settings.isAuthenticationEnabled()) {
         Authenticator.setDefault(new ProxyAuthenticator(settings));
      } else {
         Authenticator.setDefault(null);
      }
   }
}
