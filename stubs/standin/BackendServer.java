/*
 * Stand-in for the ride-hailing backend, which can't be had here: a plain in-memory server on this machine's
 * loopback for tests and local runs. It serves the HTTP API the app's api/*Api interfaces declare and the push
 * socket the app's SocketClient talks to (protocol in that class's comment).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * The stand-in backend. Its state is the data set in stubs/standin/backend-data.json (read relative to the
 * working directory); every call reads and changes that state. Answers use the envelope
 * {"code":200,"msg":"ok","data":...}; refusals carry another code and a message. The token comes in header
 * {@code token}; login issues one per driver. Phone, password, code and ID card values that the app encodes
 * with RandomUtil arrive as Base64 of UTF-8 and are decoded here.
 * <p>
 * Order progress (subStatus): 100 waiting in the pool, 200 accepted, 210 on the way to the passenger, 220 at the
 * pick-up point, 300 passenger on board, 400 fare updated, 500 fare confirmed (waiting for payment), 600 paid,
 * 900 cancelled. Payment pushes for {@link #push} use codes from 6000 on (6001 is PayEvent 1).
 */
public class BackendServer {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String DATA_FILE = "stubs/standin/backend-data.json";
    private static final int PAGE_SIZE = 10;

    /** Refusal codes. */
    private static final int NOT_LOGGED_IN = 401;
    private static final int NOT_FOUND = 404;
    private static final int NO_ACCOUNT = 10001;
    private static final int WRONG_PASSWORD = 10002;
    private static final int WRONG_CODE = 10003;
    private static final int WRONG_ID_CARD = 10004;
    private static final int BAD_AMOUNT = 10005;
    private static final int BLOCKED = 10012;
    private static final int NO_FACE_AUDIT = 1002;
    private static final int UNKNOWN_ORDER = 20001;
    private static final int WRONG_ORDER_STATE = 20002;
    private static final int UNKNOWN_MESSAGE = 30001;
    private static final int UNKNOWN_WITHDRAWAL = 40001;

    private final JSONObject data;
    private final Map<String, Function<Call, Object>> routes = new HashMap<>();
    /** token to driver uuid */
    private final Map<String, String> tokens = new HashMap<>();
    /** phone to the last code sent to it */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Writer> pushWriters = new ConcurrentHashMap<>();
    private final List<Socket> pushClients = new CopyOnWriteArrayList<>();
    private final List<JSONObject> socketMessages = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private HttpServer http;
    private ServerSocket pushServer;
    private int serial;

    private BackendServer(JSONObject data) {
        this.data = data;
        userRoutes();
        configRoutes();
        orderRoutes();
        dutyRoutes();
    }

    /** Loads the data set and starts HTTP and the push socket, each on a free loopback port. */
    public static BackendServer start() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), UTF_8);
            BackendServer server = new BackendServer(JSON.parseObject(text));
            InetAddress loopback = InetAddress.getLoopbackAddress();
            server.http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            server.http.createContext("/", server::handle);
            server.http.start();
            server.pushServer = new ServerSocket(0, 50, loopback);
            daemon(server::acceptPushClients);
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend failed to start", e);
        }
    }

    public String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int socketPort() {
        return pushServer.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        try {
            pushServer.close();
            for (Socket client : pushClients) {
                client.close();
            }
        } catch (IOException ignored) {
            // stopping anyway
        }
    }

    /** The live data set (drivers, messages, withdrawals, orders, config ...). */
    public JSONObject data() {
        return data;
    }

    /** The last verification code "sent" to a phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Every line the push clients sent, login lines included, oldest first. */
    public List<JSONObject> socketMessages() {
        return new ArrayList<>(socketMessages);
    }

    /**
     * Pushes {"code":code,"content":content} to a connected driver, waiting up to 2 s for its connection.
     * content is handed on as JSON: an object becomes a SocketPushContent, a string or boolean stays as it is.
     */
    public void push(String driverUuid, int code, Object content) {
        push(driverUuid, code, content, null);
    }

    /** A push with an extra value, such as the new fare of a fare push (code 1). */
    public void push(String driverUuid, int code, Object content, Object extra) {
        Writer writer = null;
        for (int i = 0; i < 100 && writer == null; i++) {
            writer = pushWriters.get(driverUuid);
            if (writer == null) {
                sleep(20);
            }
        }
        if (writer == null) {
            throw new IllegalStateException("driver " + driverUuid + " is not connected");
        }
        JSONObject message = new JSONObject();
        message.put("code", code);
        message.put("content", content);
        message.put("extra", extra);
        writeLine(writer, message);
    }

    // ---- HTTP ----

    /** One request: its parameters (query and form), its token, and the token a login issues. */
    private static final class Call {
        final Map<String, String> params = new HashMap<>();
        final String token;
        String issuedToken;

        Call(String token) {
            this.token = token;
        }

        String text(String name) {
            return params.get(name);
        }

        /** A value the app encoded with RandomUtil. */
        String decoded(String name) {
            String value = params.get(name);
            return value == null ? null : new String(Base64.getDecoder().decode(value), UTF_8);
        }

        int number(String name, int fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        }

        double decimal(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        }
    }

    /** A refusal: answered with its code and message. */
    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange.getRequestHeaders().getFirst("token"));
        parseForm(exchange.getRequestURI().getRawQuery(), call.params);
        parseForm(new String(readAll(exchange.getRequestBody()), UTF_8), call.params);
        String path = exchange.getRequestURI().getPath().substring(1)
                .replaceFirst("^(specialOrder|ExpressOrder)/", "order/");
        JSONObject answer = new JSONObject();
        synchronized (this) {
            try {
                Function<Call, Object> route = routes.get(path);
                if (route == null) {
                    throw new Refusal(NOT_FOUND, "no such call: " + path);
                }
                answer.put("data", route.apply(call));
                answer.put("code", 200);
                answer.put("msg", "ok");
            } catch (Refusal refusal) {
                answer.put("code", refusal.code);
                answer.put("msg", refusal.getMessage());
            } catch (RuntimeException e) {
                answer.put("code", 400);
                answer.put("msg", "bad request: " + e);
            }
        }
        byte[] body = answer.toJSONString().getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        if (call.issuedToken != null) {
            exchange.getResponseHeaders().set("token", call.issuedToken);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- state helpers ----

    private JSONArray list(String name) {
        return data.getJSONArray(name);
    }

    private JSONObject find(String listName, String key, Object value) {
        for (Object item : list(listName)) {
            JSONObject object = (JSONObject) item;
            if (value != null && value.equals(object.get(key))) {
                return object;
            }
        }
        return null;
    }

    /** Items of a list that belong to the driver, newest first by the given time field (null: as stored). */
    private List<JSONObject> owned(String listName, JSONObject driver, String timeField) {
        List<JSONObject> result = new ArrayList<>();
        for (Object item : list(listName)) {
            if (driver.getString("uuid").equals(((JSONObject) item).getString("driverUuid"))) {
                result.add((JSONObject) item);
            }
        }
        if (timeField != null) {
            result.sort((a, b) -> Long.compare(b.getLongValue(timeField), a.getLongValue(timeField)));
        }
        return result;
    }

    /** One page (param page from 1) of PAGE_SIZE items of a list. */
    private static List<JSONObject> page(List<JSONObject> all, Call call) {
        int from = (Math.max(1, call.number("page", 1)) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** The driver the call's token belongs to. */
    private JSONObject driver(Call call) {
        String uuid = call.token == null ? null : tokens.get(call.token);
        if (uuid == null) {
            throw new Refusal(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return find("drivers", "uuid", uuid);
    }

    private JSONObject driverByPhone(String phone) {
        JSONObject driver = find("drivers", "phone", phone);
        if (driver == null) {
            throw new Refusal(NO_ACCOUNT, "该手机号未注册");
        }
        return driver;
    }

    /** The order named by the call's orderUuid (or uuid) parameter. */
    private JSONObject order(Call call) {
        String uuid = call.text("orderUuid") != null ? call.text("orderUuid") : call.text("uuid");
        JSONObject order = find("orders", "uuid", uuid);
        if (order == null) {
            throw new Refusal(UNKNOWN_ORDER, "订单不存在");
        }
        return order;
    }

    /** The order, after checking it is at one of the given subStatus values; then moved to next. */
    private JSONObject advance(Call call, int next, int... from) {
        JSONObject order = order(call);
        for (int status : from) {
            if (order.getIntValue("subStatus") == status) {
                order.put("subStatus", next);
                return order;
            }
        }
        throw new Refusal(WRONG_ORDER_STATE, "订单状态已变更");
    }

    private String sendCode(String phone) {
        driverByPhone(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return "验证码已发送";
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) {
            throw new Refusal(WRONG_CODE, "验证码错误");
        }
    }

    private String nextId(String prefix) {
        return prefix + "-" + System.currentTimeMillis() + "-" + (++serial);
    }

    private static JSONObject object(Object... pairs) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    private static JSONObject profile(JSONObject driver) {
        JSONObject profile = JSON.parseObject(driver.toJSONString());
        profile.remove("password");
        profile.remove("idCard");
        return profile;
    }

    // ---- routes ----

    private void userRoutes() {
        routes.put("driver/login", c -> {
            JSONObject driver = driverByPhone(c.decoded("mobile"));
            if (!driver.getString("password").equals(c.decoded("password"))) {
                throw new Refusal(WRONG_PASSWORD, "密码错误");
            }
            if (driver.getBooleanValue("blocked")) {
                throw new Refusal(BLOCKED, "您的账号已被封停，请联系客服");
            }
            String token = "token-" + driver.getString("uuid") + "-" + (++serial);
            tokens.put(token, driver.getString("uuid"));
            c.issuedToken = token;
            JSONObject profile = profile(driver);
            profile.put("token", token);
            return profile;
        });
        routes.put("driver/logout", c -> {
            JSONObject driver = driver(c);
            driver.put("onDuty", false);
            driver.put("lastLocation", c.text("location"));
            tokens.remove(c.token);
            return "已退出登录";
        });
        routes.put("driver/info", c -> profile(driver(c)));
        routes.put("driver/work", c -> driver(c).getJSONObject("work"));
        routes.put("driver/code/request", c -> sendCode(c.text("mobile")));
        routes.put("driver/code/send", c -> sendCode(c.decoded("mobile")));
        routes.put("driver/code/verify", c -> {
            checkCode(c.decoded("mobile"), c.decoded("code"));
            return "验证成功";
        });
        routes.put("driver/code/validate", c -> {
            checkCode(c.text("mobile"), c.text("code"));
            return "验证成功";
        });
        routes.put("driver/password/reset", c -> {
            String phone = c.decoded("mobile");
            JSONObject driver = driverByPhone(phone);
            checkCode(phone, c.decoded("code"));
            if (!driver.getString("idCard").equalsIgnoreCase(c.decoded("idCard"))) {
                throw new Refusal(WRONG_ID_CARD, "身份证号与账号不符");
            }
            driver.put("password", c.decoded("password"));
            driver.put("isFirst", 0);
            codes.remove(phone);
            return "密码设置成功";
        });
        routes.put("driver/password/modify", c -> {
            JSONObject driver = driver(c);
            if (!driver.getString("password").equals(c.decoded("oldPassword"))) {
                throw new Refusal(WRONG_PASSWORD, "原密码错误");
            }
            driver.put("password", c.decoded("newPassword"));
            return "密码修改成功";
        });
        routes.put("driver/face/verify", c -> {
            JSONObject driver = driverByPhone(c.text("account"));
            if (!driver.getBooleanValue("faceAudit")) {
                throw new Refusal(NO_FACE_AUDIT, "无需人脸识别");
            }
            return object("token", nextId("face"), "scene", c.text("scene"));
        });
        routes.put("driver/face/result", c -> {
            driverByPhone(c.text("account")).put("faceResult", c.number("result", 0));
            return "ok";
        });
        routes.put("driver/evaluations", c -> driver(c).getJSONObject("evaluation"));
        routes.put("driver/evaluations/yesterday", c -> page(owned("comments", driver(c), "createTime"), c));
        routes.put("order/assess", c -> {
            driver(c);
            JSONObject order = order(c);
            order.put("assessment", c.text("remark"));
            return object("orderUuid", order.getString("uuid"), "remark", c.text("remark"));
        });
        routes.put("order/cancelReasons", c -> list("cancelReasons"));
        routes.put("order/complainReasons", c -> list("complainReasons"));
        routes.put("message/list", c -> page(owned("messages", driver(c), "sendTime"), c));
        routes.put("message/read", c -> {
            JSONObject message = message(c);
            message.put("status", 2);
            return object("uuid", message.getString("uuid"), "status", message.getIntValue("status"));
        });
        routes.put("message/delete", c -> {
            list("messages").remove(message(c));
            return "删除成功";
        });
        routes.put("message/deleteAll", c -> {
            list("messages").removeAll(owned("messages", driver(c), "sendTime"));
            return "删除成功";
        });
        routes.put("feedback/add", c -> {
            JSONObject driver = driver(c);
            list("feedbacks").add(object("uuid", nextId("fb"), "driverUuid", driver.getString("uuid"),
                    "account", c.text("account"), "content", c.text("content"), "createTime", System.currentTimeMillis()));
            return "感谢您的反馈";
        });
        routes.put("feedback/list", c -> page(owned("feedbacks", driver(c), "createTime"), c));
        routes.put("help/problems", c -> list("problems"));
        routes.put("app/error", c -> {
            list("errors").add(object("msg", c.text("msg"), "path", c.text("path")));
            return "ok";
        });
        routes.put("wallet/withdrawal", c -> {
            JSONObject driver = driver(c);
            if (c.number("verifyType", 1) == 2) {
                checkCode(driver.getString("phone"), c.text("verifyCode"));
            } else if (!driver.getString("password").equals(c.text("password"))) {
                throw new Refusal(WRONG_PASSWORD, "密码错误");
            }
            double amount = c.decimal("amount");
            double balance = driver.getDoubleValue("balance");
            if (amount <= 0 || amount > balance) {
                throw new Refusal(BAD_AMOUNT, "提现金额超出可提现余额");
            }
            driver.put("balance", balance - amount);
            long now = System.currentTimeMillis();
            list("withdrawals").add(object("cashUuid", nextId("cash"), "driverUuid", driver.getString("uuid"),
                    "money", amount, "date", now, "statue", 1, "thirdPayStatus", 0, "withdrawalFee", amount,
                    "withrawalWay", 1, "poundage", 0.0, "withdrawalAccountName", driver.getString("name"),
                    "withdrawalAccount", c.text("accountId"), "applyTime", now, "auditTime", 0L, "auditResult", 1,
                    "remark", ""));
            return "提现申请已提交";
        });
        routes.put("wallet/withdrawal/list", c -> page(owned("withdrawals", driver(c), "date"), c));
        routes.put("wallet/withdrawal/detail", c -> {
            JSONObject driver = driver(c);
            JSONObject withdrawal = find("withdrawals", "cashUuid", c.text("cashUuid"));
            if (withdrawal == null || !driver.getString("uuid").equals(withdrawal.getString("driverUuid"))) {
                throw new Refusal(UNKNOWN_WITHDRAWAL, "提现记录不存在");
            }
            return withdrawal;
        });
        routes.put("wallet/bills", c -> {
            List<JSONObject> bills = new ArrayList<>();
            String start = c.text("startDate");
            String end = c.text("endDate");
            for (JSONObject bill : owned("bills", driver(c), null)) {
                String date = bill.getString("date");
                if ((c.number("type", 0) == 0 || c.number("type", 0) == bill.getIntValue("type"))
                        && (start == null || start.isEmpty() || date.compareTo(start) >= 0)
                        && (end == null || end.isEmpty() || date.compareTo(end) <= 0)) {
                    bills.add(bill);
                }
            }
            return object("total", bills.size(), "list", page(bills, c));
        });
    }

    /** The driver's message named by the uuid parameter. */
    private JSONObject message(Call call) {
        JSONObject message = find("messages", "uuid", call.text("uuid"));
        if (message == null || !driver(call).getString("uuid").equals(message.getString("driverUuid"))) {
            throw new Refusal(UNKNOWN_MESSAGE, "消息不存在");
        }
        return message;
    }

    private void configRoutes() {
        JSONObject config = data.getJSONObject("config");
        routes.put("config/variables", c -> config.getJSONArray("variables"));
        routes.put("config/switches", c -> config.getJSONObject("switches"));
        routes.put("config/govern", c -> config.getJSONObject("govern"));
        routes.put("pay/callback", c -> {
            if (order(c).getIntValue("subStatus") < 600) {
                throw new Refusal(WRONG_ORDER_STATE, "订单尚未支付");
            }
            return "支付成功";
        });
        routes.put("pay/cache/remove", c -> {
            order(c).remove("payCache");
            return "ok";
        });
        routes.put("order/privateNumber", c -> {
            order(c);
            String mobile = c.text("mobile");
            return object("privacyMobile", "1700000" + mobile.substring(Math.max(0, mobile.length() - 4)));
        });
    }

    private void orderRoutes() {
        routes.put("order/appointment/list", c -> {
            List<JSONObject> result = new ArrayList<>();
            for (JSONObject order : owned("orders", driver(c), "createTime")) {
                if (order.getBooleanValue("appointment") && order.getIntValue("subStatus") < 600) {
                    result.add(order);
                }
            }
            return result;
        });
        routes.put("order/pool", c -> {
            driver(c);
            List<JSONObject> result = new ArrayList<>();
            for (Object item : list("orders")) {
                JSONObject order = (JSONObject) item;
                String city = c.text("city");
                if (order.getIntValue("subStatus") == 100
                        && (city == null || city.isEmpty() || city.equals(order.getString("city")))) {
                    result.add(order);
                }
            }
            return result;
        });
        routes.put("order/home/status", c -> {
            JSONObject driver = driver(c);
            String current = null;
            for (JSONObject order : owned("orders", driver, "createTime")) {
                int status = order.getIntValue("subStatus");
                if (current == null && status >= 210 && status <= 500) {
                    current = order.getString("uuid");
                }
            }
            return object("onDuty", driver.getBooleanValue("onDuty"), "currentOrderUuid", current);
        });
        routes.put("order/grab/check", c -> {
            driver(c);
            JSONObject order = order(c);
            return object("orderUuid", order.getString("uuid"), "canGrab", order.getIntValue("subStatus") == 100);
        });
        routes.put("order/grab", c -> {
            JSONObject driver = driver(c);
            JSONObject order = advance(c, 200, 100);
            order.put("driverUuid", driver.getString("uuid"));
            return order;
        });
        routes.put("order/detail", c -> {
            driver(c);
            return order(c);
        });
        routes.put("order/depart", c -> mine(c, 210, 200));
        routes.put("order/pickup", c -> {
            mine(c, 210, 200).put("pickupLocation", c.text("passengerNickName"));
            return "ok";
        });
        routes.put("order/arrive", c -> {
            mine(c, 220, 210).put("startAddress", c.text("startAddress"));
            return "ok";
        });
        routes.put("order/geton", c -> {
            JSONObject order = mine(c, 300, 220);
            order.put("mileage", c.decimal("mileage"));
            order.put("getOnTime", c.text("getOnTime"));
            return "ok";
        });
        routes.put("order/fare/update", c -> {
            JSONObject order = mine(c, 400, 300, 400);
            order.put("mileage", c.decimal("mileage"));
            order.put("waitTime", c.decimal("waitTime"));
            putFare(order);
            return "ok";
        });
        routes.put("order/fare/confirm", c -> {
            JSONObject order = mine(c, 500, 400);
            order.put("serviceTime", c.text("serviceTime"));
            order.put("serviceMileage", c.text("serviceMileage"));
            order.put("serviceWaitMileage", c.text("serviceWaitMileage"));
            order.put("remark", c.text("remark"));
            return "ok";
        });
        routes.put("order/fare/wait", c -> {
            JSONObject order = order(c);
            return object("orderUuid", order.getString("uuid"), "waitTime", order.getDoubleValue("waitTime"),
                    "waitFare", fareItem(order, "等候费"));
        });
        routes.put("order/fare/rush", c -> {
            JSONObject order = mine(c, 500, 500);
            order.put("rushCount", order.getIntValue("rushCount") + 1);
            return "已提醒乘客支付";
        });
        routes.put("order/fare/items", c -> cost(order(c)));
        routes.put("order/fare", c -> cost(order(c)));
        routes.put("order/fare/realtime", c -> {
            JSONObject order = order(c);
            if (order.getIntValue("subStatus") >= 300 && order.getIntValue("subStatus") < 500) {
                putFare(order);
            }
            return cost(order);
        });
        routes.put("order/cancel/description", c -> {
            JSONObject order = order(c);
            boolean free = order.getIntValue("subStatus") < 220;
            return object("orderUuid", order.getString("uuid"), "canCancel", order.getIntValue("subStatus") < 300,
                    "description", free ? "现在取消不收取费用" : "乘客已等候，取消将影响服务分");
        });
        routes.put("order/cancel", c -> {
            JSONObject order = mine(c, 900, 100, 200, 210, 220);
            order.put("cancelReason", c.text("reason"));
            order.put("cancelType", c.text("type"));
            return "订单已取消";
        });
        routes.put("order/pay/balance", c -> pay(c, "balance"));
        routes.put("order/pay/ali", c -> pay(c, "alipay"));
        routes.put("order/pay/cash", c -> {
            mine(c, 600, 500).put("payWay", "cash");
            return "收款成功";
        });
        routes.put("order/pay/wx", c -> {
            JSONObject order = mine(c, 500, 500);
            order.put("payCache", "wx");
            // The prepay ID is made up locally by nextId and nothing is charged, unlike a real
            // WeChat Pay order, whose prepay ID comes from WeChat's payment service.
            return object("orderUuid", order.getString("uuid"), "prepayId", nextId("prepay"),
                    "amount", order.getDoubleValue("totalFare"), "ip", c.text("ip"));
        });
        routes.put("order/complain", c -> {
            driver(c);
            JSONObject order = order(c);
            order.put("complaint", object("type", c.text("complaintType"), "content", c.text("complaintContent")));
            return "投诉已提交";
        });
        routes.put("order/complain/status", c -> {
            JSONObject order = order(c);
            return object("orderUuid", order.getString("uuid"), "complained", order.containsKey("complaint"),
                    "complaint", order.get("complaint"));
        });
        routes.put("order/invitation", c -> {
            JSONObject order = order(c);
            return object("orderUuid", order.getString("uuid"), "invited", order.getBooleanValue("invitation"));
        });
        routes.put("order/list", c -> page(owned("orders", driver(c), "createTime"), c));
    }

    /** The driver's own order, moved from one of the given subStatus values to next. */
    private JSONObject mine(Call call, int next, int... from) {
        if (!driver(call).getString("uuid").equals(order(call).getString("driverUuid"))) {
            throw new Refusal(UNKNOWN_ORDER, "订单不存在");
        }
        return advance(call, next, from);
    }

    private String pay(Call call, String way) {
        JSONObject order = mine(call, 600, 500);
        order.put("payWay", way);
        order.remove("payCache");
        return "支付成功";
    }

    /** Fare: 10 start, 2.0 a km of mileage, 0.5 a minute of waiting. */
    private static void putFare(JSONObject order) {
        double mileage = 2.0 * order.getDoubleValue("mileage");
        double wait = 0.5 * order.getDoubleValue("waitTime");
        JSONArray items = new JSONArray();
        items.add(object("name", "起步价", "fare", 10.0));
        items.add(object("name", "里程费", "fare", mileage));
        items.add(object("name", "等候费", "fare", wait));
        order.put("orderCostItemBean", items);
        order.put("totalFare", 10.0 + mileage + wait);
    }

    private static double fareItem(JSONObject order, String name) {
        for (Object item : order.getJSONArray("orderCostItemBean")) {
            if (name.equals(((JSONObject) item).getString("name"))) {
                return ((JSONObject) item).getDoubleValue("fare");
            }
        }
        return 0;
    }

    private static JSONObject cost(JSONObject order) {
        return object("orderCostItemBean", order.getJSONArray("orderCostItemBean"),
                "totalFare", order.getDoubleValue("totalFare"), "typeTripNew", order.getIntValue("typeTripNew"));
    }

    private void dutyRoutes() {
        routes.put("duty/status", c -> driver(c).getBooleanValue("onDuty") ? "2" : "1");
        routes.put("duty/on", c -> duty(c, true));
        routes.put("duty/off", c -> duty(c, false));
        routes.put("duty/listener/save", c -> {
            driver(c).put("listener", object("remindType", c.number("remindType", 0),
                    "appointTimeStart", c.text("appointTimeStart"), "appointTimeEnd", c.text("appointTimeEnd")));
            return "设置成功";
        });
        routes.put("carpool/queue/status", c -> object("onQueue", driver(c).getIntValue("onQueue")));
        routes.put("carpool/queue/join", c -> {
            JSONObject driver = driver(c);
            driver.put("onQueue", 1);
            driver.put("lastLocation", object("lng", c.decimal("lng"), "lat", c.decimal("lat")));
            return "排队成功";
        });
        routes.put("carpool/queue/quit", c -> {
            driver(c).put("onQueue", 0);
            return "已退出排队";
        });
        routes.put("carpool/order/detail", c -> {
            driver(c);
            return order(c);
        });
    }

    private String duty(Call call, boolean onDuty) {
        JSONObject driver = driver(call);
        driver.put("onDuty", onDuty);
        driver.put("lastLocation", object("lng", call.decimal("lng"), "lat", call.decimal("lat"),
                "report", call.text("location")));
        return onDuty ? "出车成功" : "收车成功";
    }

    // ---- push socket ----

    private void acceptPushClients() {
        try {
            while (true) {
                Socket client = pushServer.accept();
                pushClients.add(client);
                daemon(() -> servePushClient(client));
            }
        } catch (IOException closed) {
            // stopped
        }
    }

    /** Records each line; a login with a valid token registers the connection, a 108 report is acknowledged. */
    private void servePushClient(Socket client) {
        String driverUuid = null;
        Writer writer = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), UTF_8));
            writer = new OutputStreamWriter(client.getOutputStream(), UTF_8);
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject message = JSON.parseObject(line);
                socketMessages.add(message);
                if ("login".equals(message.getString("cmd"))) {
                    String uuid = message.getString("driverUuid");
                    synchronized (this) {
                        if (uuid == null || !uuid.equals(tokens.get(message.getString("token")))) {
                            break;
                        }
                    }
                    driverUuid = uuid;
                    pushWriters.put(driverUuid, writer);
                } else if ("108".equals(message.getString("cmd")) && message.getJSONObject("message") != null) {
                    writeLine(writer, object("ack", 108,
                            "positionType", message.getJSONObject("message").getString("positionType")));
                }
            }
        } catch (IOException dropped) {
            // the client went away
        } finally {
            if (driverUuid != null) {
                pushWriters.remove(driverUuid, writer);
            }
            pushClients.remove(client);
            try {
                client.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    private static void writeLine(Writer writer, JSONObject message) {
        synchronized (writer) {
            try {
                writer.write(message.toJSONString() + "\n");
                writer.flush();
            } catch (IOException e) {
                throw new IllegalStateException("push failed", e);
            }
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "standin-backend");
        thread.setDaemon(true);
        thread.start();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
