/*
 * Stand-in for the shop server's HTTP endpoint (not served by any registry): a Hessian service on
 * 127.0.0.1 at /shop_server/SoftWareServer answering UserLogAPI.invokeService through
 * ShopService, plus /files/<name> serving the pictures the app uploaded. Uses the JDK's
 * HttpServer and Hessian's HessianSkeleton, so no servlet container is needed.
 */
package com.renranor.starofseaapp.stubserver;

import com.caucho.hessian.server.HessianSkeleton;
import com.renranor.starofseaapp.server.UserLogAPI;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {

    /** Path of the Hessian service, as in the address ServerDao gives. */
    public static final String PATH = "/shop_server/SoftWareServer";

    private final HttpServer http;
    private final ExecutorService executor;
    private final ShopService service;

    private ShopServer(HttpServer http, ExecutorService executor, ShopService service) {
        this.http = http;
        this.executor = executor;
        this.service = service;
    }

    /**
     * Starts the shop server on 127.0.0.1.
     *
     * @param port the port, or 0 for any free one
     * @param seed the seed data file (stubs/data/shop.txt)
     */
    public static ShopServer start(int port, File seed) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        ShopService service = new ShopService(seed, base + "/files");
        HessianSkeleton skeleton = new HessianSkeleton(service, UserLogAPI.class);
        http.createContext(PATH, ex -> {
            try {
                if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    send(ex, 405, "text/plain", "Hessian requires POST".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                skeleton.invoke(ex.getRequestBody(), out);
                send(ex, 200, "x-application/hessian", out.toByteArray());
            } catch (Exception e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        http.createContext("/files/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/files/".length());
            byte[] body = service.file(name);
            if (body == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", body);
            }
        });
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        return new ShopServer(http, executor, service);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The port the server listens on. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give ServerDao, e.g. http://127.0.0.1:18080/shop_server/SoftWareServer. */
    public String url() {
        return "http://127.0.0.1:" + port() + PATH;
    }

    /** The data behind the server, for test-only calls (creditWallet, reviewCard, shipOrder, reset). */
    public ShopService service() {
        return service;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }
}
