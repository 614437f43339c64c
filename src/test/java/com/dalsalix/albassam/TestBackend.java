package com.dalsalix.albassam;

import com.dalsalix.albassam.util.ApiConfig;

import java.io.File;
import java.io.IOException;

import backend.BackendServer;

/**
 * The backend replacement (stubs/backend) for tests: one server per JVM on 127.0.0.1 at a free
 * port, with ApiConfig.Main_URL pointed at it. Call get() in @Before, before any app class reads
 * ApiConfig; every call starts the test from the seed data again. stop() takes the server away
 * (the next get() brings it back on the same port).
 */
public final class TestBackend {

    private static BackendServer server;
    private static boolean stopped;

    private TestBackend() {
    }

    public static synchronized BackendServer get() {
        try {
            if (server == null) {
                server = BackendServer.start("127.0.0.1", 0, new File("stubs/backend"));
                System.setProperty("albassam.main_url", server.baseUrl());
            } else if (stopped) {
                server = BackendServer.start("127.0.0.1", Integer.parseInt(server.baseUrl().replaceAll(".*:", "")), new File("stubs/backend"));
                stopped = false;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (!ApiConfig.Main_URL.equals(server.baseUrl())) {
            throw new IllegalStateException("ApiConfig was read before the backend started: " + ApiConfig.Main_URL);
        }
        server.reset();
        return server;
    }

    public static synchronized void stop() {
        if (server != null && !stopped) {
            server.stop();
            stopped = true;
        }
    }
}
