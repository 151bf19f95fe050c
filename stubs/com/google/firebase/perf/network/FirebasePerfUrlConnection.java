// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (com.google.firebase.perf.network), a
// host service: it times nothing and hands each call straight to java.net.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }

    public static Object getContent(URL url) throws IOException {
        return url.getContent();
    }

    /**
     * Returns the connection itself; Firebase wraps it to time the request.
     */
    public static Object instrument(Object connection) {
        return connection;
    }
}
