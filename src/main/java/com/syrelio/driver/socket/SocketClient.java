/*
 * Keeps one TCP connection per process for the driver's pushes, reached through getInstance.
 * connect opens it, sends the login line and starts a reader thread bound to that socket. It also
 * registers the client on EventBus, so SocketEvents posted anywhere become command lines. socket,
 * writer and driverUuid are shared between these threads and touched under the instance's lock,
 * and the reader checks under that lock whether its socket is still current before reporting a
 * drop. A logout closes the connection and unregisters, so connect must run again before anything
 * more is sent.
 */
package com.syrelio.driver.socket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.event.NetworkEvent;
import com.syrelio.driver.event.OrderEvent;
import com.syrelio.driver.event.PayEvent;
import com.syrelio.driver.socket.message.UploadLocationMessage;
import com.syrelio.driver.socket.message.base.MessageType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.Charset;

/**
 * The logged-in driver's push connection to the backend at AppConfig.SOCKET_HOST:SOCKET_PORT.
 * It sends what the presenters post as {@link SocketEvent} and posts the server's pushes on
 * EventBus.
 * <p>
 * Protocol: plain TCP, one JSON object per line (UTF-8) in both directions.
 * <pre>
 * client to server:
 *   {"cmd":"login","driverUuid":..,"token":..}      first line; a bad token makes the server close
 *   {"cmd":105,"driverUuid":..,"onDuty":true}       duty flag
 *   {"cmd":108,"driverUuid":..,"message":{..}}      location report (an UploadLocationMessage)
 *   {"cmd":106,"driverUuid":..,"orderUuid":..,"status":1}   order in service
 *   {"cmd":2,"driverUuid":..}                       logout; the client then closes
 * server to client:
 *   {"code":2000,"content":..,"extra":..}   a push: codes from 6000 on become PayEvent(code - 6000, content),
 *                                the others OrderEvent(code, content); an object content becomes a
 *                                SocketPushContent, a string or boolean is handed on as it is; an
 *                                extra (a fare push's new fare) goes to OrderEvent.extra
 *   {"ack":108,"positionType":"SJSB"}   acknowledges a location report; SJSB (going on duty)
 *                                       posts NetworkEvent(7)
 * </pre>
 * NetworkEvent(5) is posted once connected, NetworkEvent(6) when the connection fails or drops.
 */
public class SocketClient {

    /**
     * One charset serves both the writer and the reader, so both directions exchange UTF-8 lines.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Push codes at or above this are payment pushes, rebased to start at 0: code 6003 becomes
     * PayEvent(3, ...), while 5999 stays OrderEvent(5999, ...).
     */
    private static final int PAY_CODE_BASE = 6000;
    /**
     * Created with the class, so every caller shares the same connection state.
     */
    private static final SocketClient INSTANCE = new SocketClient();

    /**
     * null while not connected; onSocketEvent then drops events, and the reader compares its own
     * socket with this one to tell a replaced connection from a dropped one.
     */
    private Socket socket;
    private Writer writer;
    /**
     * Written into every command line; it survives close and is replaced by the next connect.
     */
    private String driverUuid;

    public static SocketClient getInstance() {
        return INSTANCE;
    }

    /**
     * Connects on the calling thread (closing any earlier connection), logs in and starts the
     * reader thread.
     */
    public synchronized void connect(String driverUuid, String token) {
        // Closing first leaves at most one connection; the old reader then ends without posting 6,
        // because its socket is no longer the current one.
        close();
        // connect may run again after a drop, and EventBus rejects registering the same subscriber
        // twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Set before the login line is built, since command() copies it into every line.
        this.driverUuid = driverUuid;
        try {
            // Opening the socket blocks the calling thread while the lock is held, so SocketEvents
            // wait until connect finishes.
            Socket s = new Socket(AppConfig.SOCKET_HOST, AppConfig.SOCKET_PORT);
            socket = s;
            writer = new OutputStreamWriter(s.getOutputStream(), UTF_8);
            JSONObject login = command("login");
            login.put("token", token);
            send(login);
            // The reader gets the local socket rather than the field, so it keeps reading its own
            // connection after the field changes.
            Thread reader = new Thread(() -> read(s), "socket-reader");
            reader.setDaemon(true);
            reader.start();
            // Posted once the login line is sent and the reader is running; the server's
            // acceptance of the token is not awaited.
            EventBus.getDefault().post(new NetworkEvent(5));
        } catch (IOException e) {
            // Clears any half-built state, such as a socket whose stream could not be opened,
            // before reporting the failure.
            close();
            EventBus.getDefault().post(new NetworkEvent(6));
        }
    }

    /**
     * EventBus delivers this on a background thread, and the lock keeps each line whole and
     * ordered against connect and close.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onSocketEvent(SocketEvent event) {
        // Events that arrive while not connected are dropped, not queued.
        if (socket == null) {
            return;
        }
        // The numeric type becomes cmd as it is; login is the only command with a string cmd.
        JSONObject json = command(event.type);
        switch (event.type) {
            case 105:
                json.put("onDuty", event.onDuty);
                break;
            case 108:
                json.put("message", buildLocation(event));
                break;
            // For 106 the event's text carries the order uuid, while for 108 the text is the
            // position type and the uuid comes from event.orderUuid.
            case 106:
                json.put("orderUuid", event.text);
                json.put("status", event.status);
                break;
            // Logout sends the line, closes the connection and unregisters, so no SocketEvent
            // arrives until the next connect registers again; the reader then ends without posting
            // 6.
            case 2:
                send(json);
                close();
                EventBus.getDefault().unregister(this);
                return;
            // Any other type sends nothing.
            default:
                return;
        }
        send(json);
    }

    /**
     * Builds the payload of a 108 report from the event and app-wide state. When getLastLocation
     * returns null, fixed coordinates and an empty area code are sent instead.
     */
    private UploadLocationMessage buildLocation(SocketEvent event) {
        UploadLocationMessage message = new UploadLocationMessage();
        message.setType(MessageType.UPLOAD_LOCATION);
        message.setAppid(AppConfig.getAppKey());
        message.setBizStatus(event.status);
        message.setPositionType(event.text);
        message.setOrderUuid(event.orderUuid);
        message.setDriverType(AppConfig.getDriverType());
        AMapLocation last = Application.getAppComponent().aMapManager().getLastLocation();
        message.setAreaCode(last == null ? "" : last.getAdCode());
        message.setLat(last == null ? 24.487662 : last.getLatitude());
        message.setLng(last == null ? 118.104384 : last.getLongitude());
        message.setCarLevelType(Application.getAppComponent().userRepository().getCarLevelType());
        message.setClientUuid(driverUuid);
        message.setDriverUuid(driverUuid);
        // The current time in milliseconds, as a decimal string, identifies the report.
        message.setLocationUuid(System.currentTimeMillis() + "");
        return message;
    }

    /**
     * cmd is an Object so the string login command and the numeric ones share one builder;
     * driverUuid is read at call time.
     */
    private JSONObject command(Object cmd) {
        JSONObject json = new JSONObject();
        json.put("cmd", cmd);
        json.put("driverUuid", driverUuid);
        return json;
    }

    /**
     * Writes one JSON object per line and flushes at once; callers hold the lock, so lines never
     * interleave. A write failure closes the connection, and the reader then finds its socket no
     * longer current and returns, so this path posts no NetworkEvent(6).
     */
    private void send(JSONObject json) {
        try {
            writer.write(json.toJSONString() + "\n");
            writer.flush();
        } catch (IOException e) {
            close();
        }
    }

    /**
     * Calling it again changes nothing more; closing the socket also unblocks the reader's
     * readLine, which then ends with an IOException.
     */
    private synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        socket = null;
        writer = null;
    }

    /** Reads pushes until the connection ends; a drop of the current connection posts 6. */
    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
            String line;
            // readLine returns null when the server closes its end, for instance after refusing
            // the token, and the loop ends just as on a drop.
            while ((line = in.readLine()) != null) {
                Object event = toEvent(JSON.parseObject(line));
                // toEvent returns null for acknowledgements other than SJSB, and those are not
                // posted.
                if (event != null) {
                    EventBus.getDefault().post(event);
                }
            }
        } catch (IOException e) {
            // dropped
        }
        // Checked under the lock, so only the reader of the current connection closes it and posts
        // 6; readers of connections replaced by connect, or closed by logout or a failed write,
        // return quietly.
        synchronized (this) {
            if (s != socket) {
                return;
            }
            close();
        }
        EventBus.getDefault().post(new NetworkEvent(6));
    }

    private static Object toEvent(JSONObject json) {
        // Acknowledgements are recognised before codes: {"ack":108,"positionType":"SJSB"} gives
        // NetworkEvent(7), and any other position type gives nothing.
        if (json.containsKey("ack")) {
            return "SJSB".equals(json.getString("positionType")) ? new NetworkEvent(7) : null;
        }
        // fastjson's getIntValue reads a missing code as 0, which becomes OrderEvent(0, ...).
        int code = json.getIntValue("code");
        Object content = json.get("content");
        if (content instanceof JSONObject) {
            // Only object content is mapped to SocketPushContent; strings, booleans and other
            // values pass on unchanged.
            content = ((JSONObject) content).toJavaObject(SocketPushContent.class);
        }
        if (code >= PAY_CODE_BASE) {
            // Payment events carry no extra.
            return new PayEvent(code - PAY_CODE_BASE, content);
        }
        OrderEvent event = new OrderEvent(code, content);
        // Read for every order push, not only fare pushes.
        event.extra = json.getDouble("extra");
        return event;
    }
}
