/*
 * Stand-in for the app's own backend (not available here): the pay-result long connection, a
 * WebSocket (RFC 6455 handshake and unfragmented text, ping and close frames, written here) at
 * /socket/<memberId> on the stand-in's own port. The JDK HTTP server can't hand a connection over,
 * so BackendServer's front door gives each new connection to serve(): an upgrade request stays
 * here, any other is piped on to the HTTP server.
 * The app's frames are {"interCode","timestamp","data","sign"}, data 3DES-sealed under the socket
 * key (setting app.backend.socketKey): {"cardNo",…} records the card whose pay code a screen
 * shows, {"membPhone","smsCode","smsPhone",…} waits for the pay-password SMS check. Pushed frames
 * are {"type","msg"}: 1 a pay result (SocketBean, sealed), 7 the identity check passed, 8 a notice.
 * The till (JSON API till/charge) and the SMS gateway (sms/receive) end in charged / smsReceived.
 */
package com.evdavel.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PaySocket {

    static final String PATH = "/socket/";
    /** The 3DES key of the frames' data; BackendServer hands it to the app as app.backend.socketKey. */
    static final String KEY = newKey();

    private static final class Session {
        final String memberId;
        final OutputStream out;
        volatile String awaits = ""; // the card number of a shown pay code, or the phone of an SMS check

        Session(String memberId, OutputStream out) {
            this.memberId = memberId;
            this.out = out;
        }
    }

    private static final List<Session> sessions = new CopyOnWriteArrayList<>();

    private PaySocket() {
    }

    private static String newKey() {
        byte[] key = new byte[18];
        new SecureRandom().nextBytes(key);
        return Base64.getUrlEncoder().encodeToString(key);
    }

    /** Forgets the connections made so far (BackendServer.reset: a test's screens are not the next one's). */
    static void reset() {
        sessions.clear();
    }

    /** Whether an open connection shows the card's pay code or waits for the phone's SMS check. */
    public static boolean awaiting(String cardNoOrPhone) {
        for (Session s : sessions) if (s.awaits.equals(cardNoOrPhone)) return true;
        return false;
    }

    /** A new connection through the front door. */
    static void serve(Socket client, int httpPort, Executor executor) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (true) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
                if (b == '\n' && head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) break;
            }
            String text = head.toString(StandardCharsets.ISO_8859_1);
            if (!text.toLowerCase(Locale.ROOT).contains("\nupgrade: websocket")) {
                try (Socket http = new Socket(InetAddress.getLoopbackAddress(), httpPort)) {
                    http.getOutputStream().write(head.toByteArray());
                    executor.execute(() -> pipe(http, c));
                    in.transferTo(http.getOutputStream());
                }
                return;
            }
            String path = text.split(" ")[1];
            if (!path.startsWith(PATH)) {
                c.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String key = text.replaceAll("(?is).*\nsec-websocket-key:\\s*(\\S+).*", "$1");
            byte[] accept = MessageDigest.getInstance("SHA-1").digest(
                    (key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1));
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + Base64.getEncoder().encodeToString(accept) + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            Session session = new Session(path.substring(PATH.length()), out);
            sessions.add(session);
            try {
                frames(session, new DataInputStream(in));
            } finally {
                sessions.remove(session);
            }
        } catch (IOException | java.security.GeneralSecurityException e) {
            // the peer went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // either side closed
        } finally {
            try {
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads the client's (masked) frames until it closes. */
    private static void frames(Session session, DataInputStream in) throws IOException {
        while (true) {
            int b0 = in.read();
            if (b0 < 0) return;
            int b1 = in.readUnsignedByte();
            long len = b1 & 0x7f;
            if (len == 126) len = in.readUnsignedShort();
            else if (len == 127) len = in.readLong();
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) in.readFully(mask);
            byte[] payload = new byte[(int) len];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
            switch (b0 & 0x0f) {
                case 1:
                    received(session, new String(payload, StandardCharsets.UTF_8));
                    break;
                case 8:
                    send(session, 8, payload);
                    return;
                case 9:
                    send(session, 10, payload);
                    break;
                default:
                    break;
            }
        }
    }

    private static void send(Session session, int opcode, byte[] payload) throws IOException {
        synchronized (session.out) {
            session.out.write(0x80 | opcode);
            if (payload.length < 126) {
                session.out.write(payload.length);
            } else {
                session.out.write(126);
                session.out.write(payload.length >> 8);
                session.out.write(payload.length & 0xff);
            }
            session.out.write(payload);
            session.out.flush();
        }
    }

    private static void push(Session session, int type, String msg) {
        JsonObject event = new JsonObject();
        event.addProperty("type", type);
        event.addProperty("msg", msg);
        try {
            send(session, 1, event.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            sessions.remove(session);
        }
    }

    /** One frame of the app: a shown pay code is recorded, an SMS check waits (or passes at once when it already has). */
    private static void received(Session session, String text) {
        JsonObject data;
        try {
            data = JsonParser.parseString(seal(Cipher.DECRYPT_MODE,
                    JsonParser.parseString(text).getAsJsonObject().get("data").getAsString())).getAsJsonObject();
        } catch (RuntimeException e) {
            return; // not a frame of the app
        }
        if (data.has("smsCode")) {
            session.awaits = Store.str(data, "membPhone");
            if (BackendServer.store().payIdentityVerified(session.memberId)) push(session, 7, "");
        } else if (data.has("cardNo")) {
            session.awaits = Store.str(data, "cardNo");
        }
    }

    /**
     * A till charge (Store.charge): the pay result goes to the member's screens that show the card's code —
     * a coupon used (02, naming it) or stored value paid (01).
     */
    static JsonObject charged(JsonObject charge) {
        JsonObject content = new JsonObject();
        JsonObject result = new JsonObject();
        if (charge.has("bonusName")) {
            content.addProperty("bonusName", Store.str(charge, "bonusName"));
            result.addProperty("traceType", "02");
            result.addProperty("typeName", "核销成功");
        } else {
            content.addProperty("redeemType", "02");
            content.addProperty("txnAmt", Double.parseDouble(Store.str(charge, "amount")));
            content.addProperty("reward_point", Store.str(charge, "points"));
            content.addProperty("pointBalance", Store.str(charge, "pointBalance"));
            content.addProperty("pexUrl", "");
            result.addProperty("traceType", "01");
            result.addProperty("typeName", "支付成功");
        }
        result.add("traceContent", content);
        String sealed = seal(Cipher.ENCRYPT_MODE, result.toString());
        for (Session s : sessions) {
            if (s.memberId.equals(Store.str(charge, "memberId")) && s.awaits.equals(Store.str(charge, "cardNo"))) push(s, 1, sealed);
        }
        return charge;
    }

    /** An SMS reaching the service number: the check's result goes to the screens waiting on that phone. */
    static JsonObject smsReceived(Store store, String from, String to, String content) {
        boolean verified = store.receiveSms(from, to, content);
        for (Session s : sessions) {
            if (s.awaits.equals(from)) push(s, verified ? 7 : 8, verified ? "" : "短信内容与验证码不符，身份验证未通过，请重新发送");
        }
        JsonObject out = new JsonObject();
        out.addProperty("verified", verified);
        return out;
    }

    /** 3DES (ECB, PKCS5) under KEY (UTF-8 bytes filled to 24), Base64: the app's CryptoUtils form. */
    private static String seal(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(KEY.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
