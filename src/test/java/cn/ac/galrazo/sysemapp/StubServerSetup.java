package cn.ac.galrazo.sysemapp;

import com.amap.api.maps2d.MapsInitializer;

import java.io.IOException;

import stubserver.StubServer;

/**
 * Test helper: starts the stand-in monitoring service (stubs/server) on a free port of this machine and
 * points the app at it through its settings: sysem.service.url (the SOAP service address) and
 * http.proxyHost/http.proxyPort (the weather URL the code names); the map library stays off the network.
 * Stop the returned server after the tests.
 */
public final class StubServerSetup {

    private StubServerSetup() {
    }

    public static StubServer start() throws IOException {
        MapsInitializer.setNetworkEnable(false); // the map library's key service is off this machine
        StubServer server = StubServer.start(0);
        System.setProperty("sysem.service.url", "http://127.0.0.1:" + server.port() + "/MonitorService");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }
}
