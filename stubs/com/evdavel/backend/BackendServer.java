/*
 * Stand-in for the app's own backend (not available here): an HTTP server on loopback
 * (JDK com.sun.net.httpserver), started in-process on a free port. Tests and the start launcher
 * call BackendServer.start() before any app class loads; it sets the system property
 * "app.backend.url" (read by com.solrito.commons.api.ApiConstants) to the server's base URL.
 * Contexts: /app/api/v1.0/ the current JSON API (JsonApi), /img/ generated placeholder images,
 * /h5/ small pages (the CMB sign page confirms a signing), /download/ the release package the
 * version check names. Legacy transports get their own
 * contexts over the same Store later. The port the app is given is a front door: WebSocket
 * upgrades to /socket/ are served there (PaySocket), every other connection is piped on to the
 * HTTP server, which listens on a port of its own.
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
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** The setting the app reads its backend host from. */
    public static final String URL_PROPERTY = "app.backend.url";
    public static final String PUBLIC_KEY_PROPERTY = "app.backend.rsaPublicKey";
    public static final String SIGN_CODE_PROPERTY = "app.backend.signCode";
    public static final String SOCKET_KEY_PROPERTY = "app.backend.socketKey";

    private static HttpServer server;
    private static ServerSocket front;
    private static volatile Store store;
    private static volatile String baseUrl;
    private static String publicKey, signCode;

    private BackendServer() {
    }

    /** Starts the server once (later calls return the same URL), sets app.backend.url, returns the base URL ("http://127.0.0.1:<port>/"). */
    public static synchronized String start() {
        if (server == null) {
            try {
                System.setProperty("java.awt.headless", "true");
                store = Store.load();
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                // The legacy transports (LegacyApi): /APPWebService/services/ the arg0/3DES web service, / the
                // Volley and HttpDataUtil forms. The RSA key pair and sign code of the signed "data" form are
                // made here; start() hands the public key and sign code to the app the way it hands the host:
                // system properties app.backend.rsaPublicKey (Base64 X.509) and app.backend.signCode.
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                KeyPair keys = generator.generateKeyPair();
                publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
                byte[] code = new byte[16];
                new SecureRandom().nextBytes(code);
                signCode = Base64.getUrlEncoder().withoutPadding().encodeToString(code);
                LegacyApi legacy = new LegacyApi(keys, signCode);
                s.createContext(LegacyApi.SERVICES, legacy.webService());
                s.createContext("/", legacy.forms());
                s.createContext(JsonApi.PREFIX, new JsonApi());
                s.createContext("/uploadIamge", LegacyStoreDetails.upload());
                s.createContext("/img/", BackendServer::image);
                s.createContext("/h5/", BackendServer::page);
                s.createContext("/download/", BackendServer::download);
                ExecutorService executor = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                });
                s.setExecutor(executor);
                s.start();
                server = s;
                ServerSocket door = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                executor.execute(() -> {
                    while (!door.isClosed()) {
                        try {
                            Socket client = door.accept();
                            executor.execute(() -> PaySocket.serve(client, s.getAddress().getPort(), executor));
                        } catch (IOException e) {
                            // closed by stop()
                        }
                    }
                });
                front = door;
                baseUrl = "http://127.0.0.1:" + door.getLocalPort() + "/";
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        System.setProperty(URL_PROPERTY, baseUrl);
        System.setProperty(PUBLIC_KEY_PROPERTY, publicKey);
        System.setProperty(SIGN_CODE_PROPERTY, signCode);
        System.setProperty(SOCKET_KEY_PROPERTY, PaySocket.KEY);
        return baseUrl;
    }

    public static String baseUrl() {
        return baseUrl;
    }

    public static int port() {
        return front.getLocalPort();
    }

    /** The store behind every endpoint (tests read the SMS code sent, move the clock on). */
    public static Store store() {
        return store;
    }

    /** Back to the seed data. */
    public static synchronized void reset() {
        store = Store.load();
        PaySocket.reset();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            try {
                front.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void image(HttpExchange exchange) throws IOException {
        byte[] uploaded = store.upload(exchange.getRequestURI().getPath().substring("/img/".length()));
        if (uploaded != null) {
            send(exchange, 200, "image/jpeg", uploaded);
            return;
        }
        String name = exchange.getRequestURI().getPath().substring("/img/".length()).replaceAll("\\.\\w+$", "");
        send(exchange, 200, "image/png", png(name, 240, 120));
    }

    private static void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String title = path;
        if (path.equals("/h5/cmb/sign")) {
            title = store.completeCmbSign(JsonApi.query(exchange, "signId")) ? "签约成功" : "签约失败，请重新发起";
        } else if (path.equals("/h5/kefu")) {
            title = "在线客服";
        } else if (path.equals("/h5/static/privacy")) {
            title = "认证服务条款（" + JsonApi.query(exchange, "operator") + "）";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The release package: a small zip holding the version it stands for. */
    private static void download(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(store.latestVersion().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        send(exchange, 200, "application/vnd.android.package-archive", bytes.toByteArray());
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
