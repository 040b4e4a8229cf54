/*
 * Stand-in launcher for the shop server and the web APIs (neither is served by any registry):
 * main starts both on 127.0.0.1 and prints the settings that point the app at them; tests call
 * startAll()/stopAll() in-process and reach the test-only calls through shop().
 */
package com.renranor.starofseaapp.stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;

public final class StandIns {

    /** Setting read by ServerDao: the shop server address. */
    public static final String SERVER_URL_PROPERTY = "starofsea.server.url";
    /** Setting read by HttpUtils: scheme, host and port that replace every web API host. */
    public static final String WEBAPI_URL_PROPERTY = "starofsea.webapi.url";

    private static ShopServer shop;
    private static WebApiServer webApi;

    private StandIns() {
    }

    /**
     * Starts both stand-ins. Ports: first argument (shop) and second (web APIs), else the
     * properties starofsea.stub.shop.port / starofsea.stub.webapi.port, else 18080 and 18081.
     */
    public static void main(String[] args) throws IOException {
        int shopPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("starofsea.stub.shop.port", 18080);
        int webPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("starofsea.stub.webapi.port", 18081);
        ShopServer s = ShopServer.start(shopPort, Seed.find("shop.txt"));
        WebApiServer w = WebApiServer.start(webPort, Seed.find("webapi.txt"));
        System.out.println("Shop server stand-in:  " + s.url());
        System.out.println("Web API stand-in:      " + w.url());
        System.out.println("Run the app with: -D" + SERVER_URL_PROPERTY + "=" + s.url() + " -D" + WEBAPI_URL_PROPERTY + "=" + w.url());
        System.out.println("Press Ctrl+C to stop.");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            w.stop();
            s.stop();
        }));
    }

    /**
     * Starts both stand-ins if they are not running and sets the two properties to their
     * addresses. A property already naming a 127.0.0.1 address keeps its port, so classes that
     * read it once (ServerDao) stay pointed at the stand-in across stop and start. Returns the
     * shop server.
     */
    public static synchronized ShopServer startAll() {
        try {
            if (shop == null) {
                shop = ShopServer.start(localPort(SERVER_URL_PROPERTY), Seed.find("shop.txt"));
                System.setProperty(SERVER_URL_PROPERTY, shop.url());
            }
            if (webApi == null) {
                webApi = WebApiServer.start(localPort(WEBAPI_URL_PROPERTY), Seed.find("webapi.txt"));
                System.setProperty(WEBAPI_URL_PROPERTY, webApi.url());
            }
            return shop;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stopAll() {
        if (shop != null) {
            shop.stop();
            shop = null;
        }
        if (webApi != null) {
            webApi.stop();
            webApi = null;
        }
    }

    /** The running shop server (started if needed); its service() holds the test-only calls. */
    public static synchronized ShopServer shop() {
        return startAll();
    }

    /** The running web API stand-in (started if needed). */
    public static synchronized WebApiServer webApi() {
        startAll();
        return webApi;
    }

    private static int localPort(String property) {
        String v = System.getProperty(property);
        if (v == null) {
            return 0;
        }
        URI uri = URI.create(v);
        return "127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost()) ? Math.max(uri.getPort(), 0) : 0;
    }
}
