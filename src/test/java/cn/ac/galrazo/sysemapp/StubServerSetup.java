package cn.ac.galrazo.sysemapp;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.maps2d.MapsInitializer;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;

import stubserver.StubServer;

/**
 * Test helper: starts the stand-in monitoring service (stubs/server) on a free port of this machine and
 * points the app at it through its settings: sysem.service.url (the SOAP service address) and
 * http.proxyHost/http.proxyPort (the weather URL the code names); the map library stays off the network.
 * A test class that extends it has the server running for its tests; StartApp starts and stops its own.
 */
public abstract class StubServerSetup {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static StubServer start() throws IOException {
        MapsInitializer.setNetworkEnable(false); // the map library's key service is off this machine
        StubServer server = StubServer.start(0);
        System.setProperty("sysem.service.url", "http://127.0.0.1:" + server.port() + "/MonitorService");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    interface Step {
        void run() throws Exception;
    }

    /** Runs the step with sysem.service.url at a port of this machine where nothing listens, then restores it. */
    static void withServiceDown(Step step) throws Exception {
        String url = System.getProperty("sysem.service.url");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("sysem.service.url", "http://127.0.0.1:" + closed.getLocalPort() + "/MonitorService");
        }
        try {
            step.run();
        } finally {
            System.setProperty("sysem.service.url", url);
        }
    }

    /** Runs the step with the device's network down, then brings it back. */
    static void withoutNetwork(Step step) throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo up = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = Shadows.shadowOf(cm);
        net.setActiveNetworkInfo(null);
        try {
            step.run();
        } finally {
            net.setActiveNetworkInfo(up);
        }
    }
}
