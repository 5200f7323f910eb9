/*
 * Opens HTTP and HTTPS connections and runs a one-shot connection test through an optional HTTP
 * proxy. openConnection chooses between a plain connection and an HTTPS connection that accepts
 * any certificate. testConnection builds on it. It first saves the JVM-wide default authenticator
 * and the system properties named in PROPERTY_KEYS, then clears the JDK's cached proxy credentials
 * and installs its own settings. A finally block restores the saved state. The SSL socket factory,
 * authenticator and system properties it changes are process-wide while the test runs.
 */
package com.beltavia.etax.desktop.tools.net;

import com.beltavia.etax.desktop.tools.StreamUtils;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HttpUtils {

  /**
   * Throwing here makes even reflective instantiation fail, so only the static methods are usable.
   */
  private HttpUtils() throws InstantiationException {
    throw new InstantiationException("Attempt to instantiate factory class");
  }

  private static final Logger LOGGER = LoggerFactory.getLogger(HttpUtils.class);

  private static final String CONNECT_TIMEOUT_PROP = "sun.net.client.defaultConnectTimeout";
  private static final String READ_TIMEOUT_PROP = "sun.net.client.defaultReadTimeout";
  private static final String HTTP_PROXY_HOST = "http.proxyHost";
  private static final String HTTP_PROXY_PORT = "http.proxyPort";
  private static final String HTTPS_PROXY_HOST = "https.proxyHost";
  private static final String HTTPS_PROXY_PORT = "https.proxyPort";
  private static final String SOCKS_PROXY_HOST = "socksProxyHost";
  private static final String SOCKS_PROXY_PORT = "socksProxyPort";

  /**
   * Raw list of the property names that testConnection saves before changing them and restores
   * afterwards; it is filled once by the static block below.
   */
  private static final List PROPERTY_KEYS = new ArrayList();

  static {
    PROPERTY_KEYS.add(CONNECT_TIMEOUT_PROP);
    PROPERTY_KEYS.add(READ_TIMEOUT_PROP);
    PROPERTY_KEYS.add(HTTP_PROXY_HOST);
    PROPERTY_KEYS.add(HTTP_PROXY_PORT);
    PROPERTY_KEYS.add(HTTPS_PROXY_HOST);
    PROPERTY_KEYS.add(HTTPS_PROXY_PORT);
    PROPERTY_KEYS.add(SOCKS_PROXY_HOST);
    PROPERTY_KEYS.add(SOCKS_PROXY_PORT);
  }

  /**
   * The proxy goes straight to URL.openConnection, so a direct connection needs Proxy.NO_PROXY
   * rather than null. The connection comes back unconnected. A scheme whose handler does not
   * return an HttpURLConnection fails at the cast.
   */
  public static HttpURLConnection openConnection(String uri, boolean trustAllSSLCertificates, Proxy proxy) throws Exception {
    HttpsURLConnection httpsConnection = null;

    HttpURLConnection connection = null;
    URL url = new URL(uri);
    if (url.getProtocol().equals("https")) {
      if (trustAllSSLCertificates) {
        connection = openTrustingConnection(url, proxy);
      } else {
        httpsConnection = (HttpsURLConnection) url.openConnection(proxy);
        connection = httpsConnection;
      }
    } else {
      connection = (HttpURLConnection) url.openConnection(proxy);
    }
    return connection;
  }

  /**
   * Swaps the JVM default SSL socket factory for one whose trust manager accepts any chain. The
   * connection takes the current default when it is created, so restoring the old factory in
   * finally leaves later connections on the previous factory.
   */
  private static HttpsURLConnection openTrustingConnection(URL url, Proxy proxy) throws Exception {
    HttpsURLConnection httpsConnection = null;
    TrustManager[] trustManager = new TrustManager[] {new TrustAllManager()};
    SSLSocketFactory defaultSSFactory = null;
    try {
      defaultSSFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
      SSLContext sc = SSLContext.getInstance("SSL");
      sc.init(null, trustManager, new SecureRandom());
      HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
      httpsConnection = (HttpsURLConnection) url.openConnection(proxy);
      httpsConnection.setHostnameVerifier(new AcceptAllHostnameVerifier());
    } finally {
      HttpsURLConnection.setDefaultSSLSocketFactory(defaultSSFactory);
    }
    return httpsConnection;
  }

  /**
   * Returns normally only when the response code is 200 and the body reads to the end; any other
   * code, such as 204, throws. A blank proxyHost means a direct connection, and proxyPort is then
   * ignored.
   */
  public static void testConnection(String url, boolean trustAllSSLCertificates, String proxyHost, int proxyPort,
      boolean proxyAuthEnabled, String username, char[] password) throws Exception {
    Authenticator defaultAuthenticator = null;
    Properties systemProperties = new Properties();
    try {
      // Saved before anything is changed, so finally can put it back even if a later step throws.
      defaultAuthenticator = ProxyAuthenticator.getSystemAuthenticator();
      backupSystemProperties(PROPERTY_KEYS, systemProperties);

      Proxy proxy = Proxy.NO_PROXY;
      if (StringUtils.isNotBlank(proxyHost)) {
        proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
      }

      // Clearing cached proxy credentials makes this test use the given username and password
      // rather than ones remembered from an earlier request.
      resetProxyAuthCache();
      // With auth disabled, the default authenticator is cleared to null for the duration of the
      // test.
      Authenticator.setDefault(proxyAuthEnabled ? new ProxyAuthenticator(username, password) : null);

      // These 2000 ms property defaults apply only where nothing else is set; the 3000 ms
      // per-connection timeouts below take precedence for this connection.
      System.setProperty(CONNECT_TIMEOUT_PROP, "2000");
      System.setProperty(READ_TIMEOUT_PROP, "2000");

      HttpURLConnection connection = HttpUtils.openConnection(url, trustAllSSLCertificates, proxy);
      connection.setConnectTimeout(3000);
      connection.setReadTimeout(3000);
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new Exception("Return code is not 200");
      }
      InputStream in = connection.getInputStream();
      // The body is read fully before closing, so a stream that fails mid-read also fails the
      // test.
      StreamUtils.drain(in);
      in.close();
    } finally {
      Authenticator.setDefault(defaultAuthenticator);
      restoreSystemProperties(PROPERTY_KEYS, systemProperties);
    }
  }

  private static void resetProxyAuthCache() {
    // The reflection targets are chosen by java.version prefix, and any value not starting with
    // "1.4", such as "17", takes the second branch. Failures are only logged, so the test
    // continues with whatever cache is in place.
    if (System.getProperty("java.version").startsWith("1.4")) {
      try {
        Constructor constructor = Class.forName("sun.net.www.protocol.http.PathMap").getDeclaredConstructor((Class[]) null);
        constructor.setAccessible(true);
        Object pathMap = constructor.newInstance((Object[]) null);

        Field cacheField = Class.forName("sun.net.www.protocol.http.AuthenticationInfo").getDeclaredField("cache");
        cacheField.setAccessible(true);
        cacheField.set(null, pathMap);
      } catch (Throwable t) {
        LOGGER.warn("failed to reset 1.4 proxy auth cache", t);
      }
    } else {
      try {
        Constructor constructor = Class.forName("sun.net.www.protocol.http.AuthCacheImpl").getDeclaredConstructor((Class[]) null);
        constructor.setAccessible(true);
        Object authCache = constructor.newInstance((Object[]) null);

        Method method = Class.forName("sun.net.www.protocol.http.AuthCacheValue").getDeclaredMethod("setAuthCache",
            new Class[] {Class.forName("sun.net.www.protocol.http.AuthCache")});
        method.setAccessible(true);
        method.invoke(null, new Object[] {authCache});
      } catch (Throwable t) {
        LOGGER.warn("failed to reset 1.5+ proxy auth cache", t);
      }
    }
  }

  /**
   * Copies only keys that currently have a value; unset keys stay absent so that restore can tell
   * them apart.
   */
  private static void backupSystemProperties(List keys, Properties properties) {
    for (Iterator i = keys.iterator(); i.hasNext();) {
      String key = (String) i.next();
      String value = System.getProperty(key);
      if (value != null) {
        properties.put(key, value);
      }
    }
  }

  /**
   * Keys missing from the backup are removed, so properties first set during the test do not
   * outlive it.
   */
  private static void restoreSystemProperties(List keys, Properties properties) {
    for (Iterator i = keys.iterator(); i.hasNext();) {
      String key = (String) i.next();
      String value = properties.getProperty(key);
      if (value != null) {
        System.setProperty(key, value);
      } else {
        System.getProperties().remove(key);
      }
    }
  }

  /**
   * Returns true for every host; openTrustingConnection installs it on the connection it opens.
   */
  private static final class AcceptAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String host, SSLSession session) {
      return true;
    }

  }

  /**
   * Both check methods are empty and throw nothing, so every chain passes; getAcceptedIssuers
   * returns an empty array.
   */
  public static final class TrustAllManager implements X509TrustManager {
    @Override
    public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {}

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {}
  }

}
