/*
 * Stand-in for the app's own backend (not available here): an HTTP server on loopback
 * (JDK com.sun.net.httpserver), started in-process on a free port. Tests and the start launcher
 * call BackendServer.start() before any app class loads; it sets the system property
 * "app.backend.url" (read by com.solrito.commons.api.ApiConstants) to the server's base URL.
 * Contexts: /app/api/v1.0/ the current JSON API (JsonApi), /img/ generated placeholder images,
 * /h5/ small pages (the CMB sign page confirms a signing), /download/ the update package. Legacy transports get their own
 * contexts over the same Store later.
 */
package com.evdavel.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** The setting the app reads its backend host from. */
    public static final String URL_PROPERTY = "app.backend.url";

    private static HttpServer server;
    private static volatile Store store;
    private static volatile String baseUrl;

    private BackendServer() {
    }

    /** Starts the server once (later calls return the same URL), sets app.backend.url, returns the base URL ("http://127.0.0.1:<port>/"). */
    public static synchronized String start() {
        if (server == null) {
            try {
                System.setProperty("java.awt.headless", "true");
                store = Store.load();
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext(JsonApi.PREFIX, new JsonApi());
                s.createContext("/img/", BackendServer::image);
                s.createContext("/h5/", BackendServer::page);
                s.createContext("/download/", BackendServer::download);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server = s;
                baseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty(URL_PROPERTY, baseUrl);
        return baseUrl;
    }

    public static String baseUrl() {
        return baseUrl;
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    /** The store behind every endpoint (tests read the SMS code sent, move the clock on). */
    public static Store store() {
        return store;
    }

    /** Back to the seed data. */
    public static synchronized void reset() {
        store = Store.load();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length()).replaceAll("\\.\\w+$", "");
        send(exchange, 200, "image/png", png(name, 240, 120));
    }

    /** The update package the version check points at: a fixed-length body, so the app can show progress. */
    private static void download(HttpExchange exchange) throws IOException {
        send(exchange, 200, "application/vnd.android.package-archive", updatePackage());
    }

    /** What /download/ serves (tests compare the app's saved file with it). */
    public static byte[] updatePackage() {
        byte[] body = new byte[256 * 1024];
        byte[] head = "PK stand-in update package".getBytes(StandardCharsets.UTF_8);
        System.arraycopy(head, 0, body, 0, head.length);
        for (int i = head.length; i < body.length; i++) body[i] = (byte) (i * 31);
        return body;
    }

    private static void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String title = path;
        if (path.equals("/h5/cmb/sign")) {
            title = store.completeCmbSign(JsonApi.query(exchange, "signId")) ? "签约成功" : "签约失败，请重新发起";
        } else if (path.equals("/h5/static/privacy")) {
            title = "认证服务条款（" + JsonApi.query(exchange, "operator") + "）";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain PNG with the text drawn on it (captcha images, placeholder art). */
    static byte[] png(String text, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x33415C));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, height / 2));
        g.drawString(text, 8, height * 2 / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String pngBase64(String text, int width, int height) {
        return Base64.getEncoder().encodeToString(png(text, width, height));
    }
}
