/*
 * Process-wide singleton holding one OkHttp WebSocket for payment results. connect closes any
 * previous socket and opens a new one. The OkHttp callbacks turn open, close and failure into
 * type-3 status events and forward each JSON message's type and msg. post delivers every event to
 * the single listener on the main thread. A message sent before the socket opens can be queued
 * (only the latest is kept) and goes out in onOpen. Callbacks from a replaced socket are ignored
 * by comparing them with the current webSocket field.
 */
package com.evdavel.android.shopping.activity.socketpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 付款结果长连接（WebSocket，基于 okhttp）
 * 事件类型：0 已连接，3 连接状态（1 正常，2 网络异常，7 已关闭）；
 * 后台推送的报文为 {"type": 事件类型, "msg": 内容}，按其类型交给页面（如 1 付款结果，7 身份验证通过，8 提示信息）
 */
public class SocketClient {

    public interface SocketClientListener {
        void onSocketEvent(int type, String msg);
    }

    private static SocketClient instance;
    /**
     * OkHttp calls the WebSocket callbacks on its own threads, so events pass through this
     * main-thread handler before they reach the page.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS).build();
    private SocketClientListener listener;
    private WebSocket webSocket;
    private boolean open = false;
    /**
     * Holds at most one queued message. A later send with keepUntilOpen overwrites it, and close
     * clears it.
     */
    private String pending = null;

    private SocketClient(Context context) {
    }

    public static synchronized SocketClient getInstance(Context context) {
        if (instance == null) {
            // Stores the application context's instance once; the constructor does not keep the
            // context.
            instance = new SocketClient(context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(SocketClientListener listener) {
        this.listener = listener;
    }

    public synchronized void connect(String url) {
        // Closing first leaves at most one current socket, and callbacks from the old socket then
        // fail the identity checks below.
        close();
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // A malformed URL makes Request.Builder.url throw IllegalArgumentException. It is
            // reported as status 3 with "2", the same as a network failure.
            post(3, "2");
            return;
        }
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (SocketClient.this) {
                    // Checked under the lock because connect or close may have replaced webSocket
                    // in the meantime.
                    if (ws != webSocket) return;
                    open = true;
                    if (pending != null) {
                        // The queued message is flushed right after opening and inside the lock,
                        // so a concurrent send cannot slip in ahead of it.
                        ws.send(pending);
                        pending = null;
                    }
                }
                // Status "1" is posted before event 0, so the listener receives them in that order
                // on the main thread.
                post(3, "1");
                post(0, "");
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (ws != webSocket) return;
                try {
                    JSONObject event = new JSONObject(text);
                    // For example, the text {"type":1,"msg":"ok"} posts type 1 with "ok". A
                    // missing msg gives an empty string, and a missing type throws, so that
                    // message is dropped.
                    post(event.getInt("type"), event.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                if (ws != webSocket) return;
                // Marks the socket closed, so send stops writing to it.
                open = false;
                post(3, "7");
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (ws != webSocket) return;
                open = false;
                post(3, "2");
            }
        });
    }

    /**
     * @param keepUntilOpen 未连上时是否保留，连上后再发送
     */
    public synchronized void send(String msg, boolean keepUntilOpen) {
        // Writes directly only while open. Otherwise the message is kept for onOpen when
        // keepUntilOpen is set, or dropped.
        if (webSocket != null && open) {
            webSocket.send(msg);
        } else if (keepUntilOpen) {
            pending = msg;
        }
    }

    public synchronized void close() {
        if (webSocket != null) {
            WebSocket ws = webSocket;
            // The field is cleared before close is called, so this socket's onClosed fails the
            // identity check and a deliberate close posts no "7" status.
            webSocket = null;
            open = false;
            pending = null;
            // 1000 is the WebSocket normal-closure code.
            ws.close(1000, "close");
        }
    }

    private void post(final int type, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so a listener set after an event
                // was posted still receives it, and a null listener drops it.
                if (listener != null) {
                    listener.onSocketEvent(type, msg);
                }
            }
        });
    }
}
