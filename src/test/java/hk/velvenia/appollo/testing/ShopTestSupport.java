package hk.velvenia.appollo.testing;

import java.io.IOException;
import java.io.UncheckedIOException;

import shopserver.ShopServer;

/** The shop server the app under test talks to: one for the test run, on a free local port. */
public final class ShopTestSupport {

    private static ShopServer server;

    private ShopTestSupport() {
    }

    /** Starts the server once and points the app's base URL at it (read when BuildConfig loads). */
    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(ShopServer.BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }
}
