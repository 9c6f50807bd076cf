// Stand-in for the Google Play store page of the app (https://play.google.com/store/apps/details?id=...),
// which the app's VersionChecker reads its latest version from. install() routes that host, for this JVM,
// to a page showing the version in the system property "mibelia.store.version" (default "8.5");
// the value "down" makes the store unreachable, "empty" serves an empty page. Other https hosts keep the JDK's own handler.
package com.mibelia.stub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class PlayStore {
    public static final String VERSION = "mibelia.store.version";

    public static void install() {
        try {
            final URL jdkHttps = new URL("https://play.google.com/"); // keeps the JDK's https handler
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return "https".equals(protocol) ? new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL u) throws IOException {
                            return "play.google.com".equals(u.getHost()) ? new Page(u)
                                    : new URL(jdkHttps, u.toExternalForm()).openConnection();
                        }
                    } : null;
                }
            });
        } catch (Error | MalformedURLException alreadyInstalled) {
            // one factory per JVM: an earlier install serves
        }
    }

    private static class Page extends HttpURLConnection {
        Page(URL u) {
            super(u);
        }

        @Override
        public InputStream getInputStream() throws IOException {
            String version = System.getProperty(VERSION, "8.5");
            if ("down".equals(version)) throw new IOException("store unreachable");
            if ("empty".equals(version)) return new ByteArrayInputStream(new byte[0]);
            return new ByteArrayInputStream(("<div>Current Version</div><span><span>" + version + "</span></span>").getBytes("UTF-8"));
        }

        /**
         * Opens nothing and sends no status line or headers, unlike a real HttpURLConnection.
         */
        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }
    }
}
