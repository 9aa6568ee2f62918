// Stands in for the app's cloud API (the server behind com.obvifen.smarthome_app.ApiUrls): a small HTTP server
// on this machine that keeps what the app sends (accounts, rooms, devices and their state, ...) and answers each
// call in the shape the app parses: {"code":"200","message":..,"data":..}. A device command changes the stored
// state, which is pushed to the account's MQTT topic as a DATA message (see Push).
package smarthome.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {

    interface Handler {
        Object handle(Call call) throws Refused;
    }

    /** An answer other than 200: code, message and, where the caller reads it, data. */
    static class Refused extends Exception {
        final String code;
        final Object data;

        Refused(String code, String message) {
            this(code, message, null);
        }

        Refused(String code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    static class Call {
        final String method;
        final String path;
        final Map<String, String> params;
        /** The files of a multipart request, by part name. */
        final Map<String, byte[]> uploads = new HashMap<>();
        Account account;

        Call(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }

        String get(String name) throws Refused {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new Refused("300", "missing " + name);
            }
            return value;
        }

        String opt(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }
    }

    static class Account {
        String accountId, phone, email, area, password, alias, avatar, language;
        final JsonObject settings = new JsonObject();
        final JsonObject tokens = new JsonObject();
    }

    /** A device container with its info (DaoContainerInfoBean), sensors (DaoSensorBean) and their states. */
    static class Device {
        JsonObject container;
        JsonObject info;
        final List<JsonObject> sensors = new ArrayList<>();
        final Map<String, JsonObject> states = new LinkedHashMap<>();
    }

    /** The sensors (sensorSn) of each device screen, by viewId; other devices have one on/off sensor. */
    private static final String SENSORS =
            "1000:0100060000,0000360001;1001,1004,1011,1045:0100060000,1400060000,1400080000,01000000FF,01C2000000;"
            + "1043,1005,1007:0100060000,0100080000,0103000007,01000500C1,0100C10000;"
            + "1008:0100060000,0100080000,0103000007,0103000003,0103000004,0103000008;"
            + "1003,1026,1027,1010:0100060000,0102020000,0104020000,0104050000,0104C00000,0104C0000A,0100C00000;"
            + "1012:01010000C2,01010000D0,01020000C2,01020000D0;1046,1080:01010000C1,01010000C2,01010000D0,01010000D2;"
            + "1023:0104020000,0104050000,0104C00000,0104C0000A;1024:0101010000,0101010040,0101015000,0101015001;"
            + "1025:0100060000,0200060000,0300060000,0400060000;1034:0804020000,0804050000;"
            + "1036,1037,1044,1052:01000000F1;1038,1039:0100060000,0102020000,0104020000,0104050000,0104C00000;"
            + "1041:0104020000,0104050000,0104C00000,0104C00100,0104C00110;1047:01000600D0,01000600D1,010013004A;"
            + "1048:0100060000,0200060000,0300060000,0104020000,0104C00000;1049,1053:01000500F5;"
            + "1051:0101010000,0101010040,0101010050,0100010020,0101015000,0101015001;1054,1055:0100060000,0102020000,0104020000,0104C00000;"
            + "1057:01000600C5,01000600C7,0100080012,01000500C4,01C1000010,01C1000011,0100080013,0200080013,02000600C7;1058:0101020000;1060:0100060000,0102010012,0204020000;"
            + "1061:0100060000,0100080000,0103000007;1062:0100060000,0102020000,0104020000;"
            + "1063:0100060000,0102010000,0102010012,010201001C,0102020000;"
            + "1059:0100060000,0200060000,0300060000,0400060000;1064:0106000000;1028,1029,1030,1031,1032,1033,1035:0105000002,0100010020,0100010035";
    /**
     * First readings where "00" is none a screen can show: colour temperature, speed, mode, temperatures (low byte
     * first), a Wi-Fi device's network (ssid, gateway, mask, ip, mode) and signal (dBm), the music player's song.
     */
    private static final Map<String, String> FIRST_VALUES = Map.ofEntries(Map.entry("0103000007", "B80B"),
            Map.entry("0102020000", "01"), Map.entry("010201001C", "03"), Map.entry("0102010000", "C409"),
            Map.entry("0102010012", "C409"), Map.entry("0204020000", "C409"), Map.entry("0804020000", "C409"),
            Map.entry("0804050000", "7017"), Map.entry(CloudServer.ONLINE, "01"), Map.entry("01000000FF", "HomeNet,192.168.1.1,255.255.255.0,192.168.1.23,10"),
            Map.entry("01C2000000", "-45"),
            Map.entry("01C1000010", "{\"songId\":1,\"songName\":\"Morning Light\",\"singer\":\"Stand-in band\",\"duration\":180}"));
    /** Every device's firmware sensors: the installed version, the latest release, the upgrade. */
    static final String FIRMWARE = "0100190010", FIRMWARE_LATEST = "0100190012", FIRMWARE_UPGRADE = "0100190011";
    /** Every device's online sensor: "01" while the device is on the network, "00" once it is not. */
    static final String ONLINE = "01000000F1";
    /** The set temperature: a command writes it high byte first, the device reports it low byte first. */
    private static final String SET_TEMPERATURE = "0102010012";
    /**
     * What a security sensor's reading reads as (typeUnit), by viewId: "alarm|calm" of its 0105000002 sensor. Its
     * battery (0100010020) reads in "%"; a lock's alarm (0101010050) and low power (0100010035) only while "01".
     */
    private static final Map<String, String> SENSOR_WORDS = Map.of("1028", "Someone detected|Nobody detected",
            "1029", "CO alarm|CO normal", "1030", "Door open|Door closed", "1031", "Gas leak|No gas leak",
            "1032", "Smoke alarm|No smoke", "1033", "Button pressed|Not pressed", "1035", "Water leak|No water leak");
    /** Security devices: their containerCategory is "安防". */
    private static final String SECURITY_VIEWS = "1024,1028,1029,1030,1031,1032,1033,1035,1051";

    private static final Gson gson = new Gson();
    private static final String HELP_PAGE = "/app/help.html";
    /** A product's page in the shop: SHOP + productCode. */
    static final String SHOP = "/shop/";

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> checkCodes = new HashMap<>();
    final Map<Long, JsonObject> rooms = new LinkedHashMap<>();
    final Map<Long, Device> devices = new LinkedHashMap<>();
    /** containerId -> the accounts a device is shared with (kept by ShareRoutes). */
    final Map<Long, List<String>> sharedWith = new HashMap<>();
    /** Sub-devices in pairing mode (ScannedDevice) by the deviceSn of the gateway they wait for. */
    final Map<String, List<JsonObject>> pairing = new HashMap<>();
    /** The SCAN reports of devices that joined (YunBarScanDeviceModel), oldest first. */
    final List<JsonObject> scans = new ArrayList<>();
    /** Every sensor reading as a DeviceLogBean, newest first. */
    final List<JsonObject> logs = new ArrayList<>();
    final List<JsonObject> releases = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;
    private JsonObject catalogue;
    private HttpServer http;
    private Timer timers;
    String base;
    final Push push;
    private final SecurityRoutes security;
    private final Locks locks = new Locks(this);
    private final Music music = new Music(this);
    private final PayRoutes pay;
    private final UserRoutes user;
    private final RmRoutes rm;
    private final WeatherRoutes weather;
    private final SceneRoutes scenes;
    private final ShareRoutes shares;
    /** The short links (code -> text) the link-shortening service made. */
    private final Map<String, String> shortLinks = new HashMap<>();

    public CloudServer(String brokerUrl) {
        push = new Push(brokerUrl);
        // account
        route("/api/user/code/send", true, this::sendCode);
        route("/api/user/register", true, this::register);
        route("/api/user/login", true, this::login);
        route("/api/user/password/reset", true, this::resetPassword);
        route("/api/user/password", false, this::changePassword);
        route("/api/user/code/verify", false, c -> {
            useCheckCode(accountKey(c), c.get("checkCode"));
            return null;
        });
        route("/api/user/bind", false, this::bind);
        route("/api/user/language", false, c -> {
            c.account.language = c.get("language");
            return null;
        });
        // rooms and containers
        route("/api/container/info", false, c -> containerInfo(device(c, c.get("containerId"))));
        route("/api/container/room/add", false, this::addRoom);
        route("/api/container/update", false, this::updateContainer);
        route("/api/container/delete", false, this::deleteContainer);
        route("/api/container/room/sort", false, this::sort);
        // devices
        route("/api/device/category", true, this::category);
        route("/api/device/add", false, this::addDevice);
        route("/api/device/gateway/add", false, this::addGateway);
        route("/api/device/command", false, this::command);
        route("/api/device/control", false, this::command);
        route("/api/device/sensor/command", false, this::command);
        route("/api/device/states", false, this::states);
        route("/api/device/sensors", false, this::states);
        route("/api/device/scan", false, this::scanned);
        scenes = new SceneRoutes(this);
        security = new SecurityRoutes(this);
        shares = new ShareRoutes(this);
        user = new UserRoutes(this);
        pay = new PayRoutes(this);
        rm = new RmRoutes(this);
        weather = new WeatherRoutes(this);
        route("/api/app/shortlink", false, c -> shortLinks.get(c.get("shortLinkInfo")));
    }

    void route(String path, boolean withoutLogin, Handler handler) {
        routes.put(path, handler);
        open.put(path, withoutLogin);
    }

    public synchronized CloudServer start(int port) throws IOException {
        base = "http://127.0.0.1:" + port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        timers = new Timer("cloud-timers", true);
        timers.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (CloudServer.this) {
                    security.runTimers();
                    scenes.runTimers();
                }
            }
        }, 0, 10000);
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            timers.cancel();
        }
        push.close();
    }

    /** The check code last sent to a phone or e-mail (the stand-in's SMS / mail outbox). */
    public synchronized String checkCode(String phoneOrEmail) {
        return checkCodes.get(phoneOrEmail);
    }

    /** A web screen asks to be signed in by the app: the text of the QR code it shows (".../qrSignin/code?s=..&k=.."). */
    public synchronized String webSignin() {
        return user.webSignin();
    }

    /** The apiKey a web screen got once the app confirmed its sign-in, else null. */
    public synchronized String webSession(String qrText) {
        JsonObject signin = user.signins.get(qrText.replaceAll(".*[?&]s=([^&]*).*", "$1"));
        return signin == null || !signin.has("apiKey") ? null : signin.get("apiKey").getAsString();
    }

    /** Publishes a firmware release for a product; its devices then offer the upgrade. */
    public synchronized void publishFirmware(String vendorCode, String productCode, String versionName, String description) {
        user.publishFirmware(vendorCode, productCode, versionName, description);
    }

    /** A device (e.g. the white robot) scans the pairing QR code the app shows; see UserRoutes.scannedPairingCode. */
    public synchronized void scanPairingCode(String qrText, String vendorCode, String productCode, String deviceSn) {
        user.scannedPairingCode(qrText, vendorCode, productCode, deviceSn);
    }

    /** An IR hub (by did) in learning mode learns a code: a key of a remote is pressed at it. */
    public synchronized void irLearned(String did, String code) {
        rm.learned(did, code);
    }

    /** What the cloud sent to the IR hubs through the proxy ({did, function, code, value}), oldest first. */
    public synchronized List<JsonObject> irSent() {
        return new ArrayList<>(rm.sent);
    }

    /** The weather operator reports a city's weather (by its id in res/raw/china_provinces_citys). */
    public synchronized void weather(String cityId, String pm25, String qlty, String tmp, String hum) {
        JsonObject bean = new JsonObject();
        bean.addProperty("pm25", pm25);
        bean.addProperty("qlty", qlty);
        bean.addProperty("tmp", tmp);
        bean.addProperty("hum", hum);
        weather.cities.put(cityId, bean);
        weather.sense(scenes, cityId);
    }

    /** The link-shortening service shortens a text (a share QR code's, say): answers the short link. */
    public synchronized String shortLink(String text) {
        String code = Long.toString(newId(), 36);
        shortLinks.put(code, text);
        return "http://t.shortlink.example/" + code;
    }

    /** Puts a service card on sale in the shop; answers its productId. */
    public synchronized long offerCard(String description, String productNum, String productType, String productGive, double price) {
        return pay.offer(description, productNum, productType, productGive, price).get("productId").getAsLong();
    }

    /** Publishes an app release: the version XML lists it and the APK is served under /app/. */
    public synchronized void publish(int versionCode, String versionName, String description, byte[] apk) {
        String name = "/app/smarthome-" + versionName + ".apk";
        files.put(name, apk);
        JsonObject release = new JsonObject();
        release.addProperty("versionCode", versionCode);
        release.addProperty("versionName", versionName);
        release.addProperty("description", description);
        release.addProperty("forceThreshhold", 0);
        release.addProperty("download", base + name);
        release.addProperty("md5", md5(apk));
        releases.add(release);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            if (path.equals("/app/version.xml")) {
                out = versionXml().getBytes(StandardCharsets.UTF_8);
                type = "text/xml; charset=utf-8";
            } else if (path.equals(HELP_PAGE)) {
                out = helpPage().getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith(SHOP) && product(null, path.substring(SHOP.length())).has("productName")) {
                JsonObject product = product(null, path.substring(SHOP.length()));
                out = ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Shop</title></head>\n<body><h1>"
                        + text(product, "productName", "") + "</h1>\n<p>" + text(product, "description", "") + "</p></body></html>\n")
                        .getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (files.containsKey(path)) {
                out = files.get(path);
                type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
            } else {
                Call call = new Call(exchange.getRequestMethod(), path, parse(exchange.getRequestURI().getRawQuery()));
                byte[] body = exchange.getRequestBody().readAllBytes();
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    parseMultipart(body, contentType, call);
                } else {
                    call.params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
                }
                out = answer(call).toString().getBytes(StandardCharsets.UTF_8);
                status = routes.containsKey(path) || routes.containsKey(parent(path)) ? 200 : 404;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private JsonObject answer(Call call) {
        JsonObject answer = new JsonObject();
        try {
            String key = routes.containsKey(call.path) ? call.path : parent(call.path);
            Handler handler = routes.get(key);
            if (handler == null) {
                throw new Refused("404", "no such call: " + call.path);
            }
            if (!open.get(key)) {
                String accountId = tokens.get(call.params.get("apiKey"));
                if (accountId == null) {
                    throw new Refused("401", "Please log in again");
                }
                call.account = accounts.get(accountId);
            }
            Object data = handler.handle(call);
            answer.addProperty("code", "200");
            answer.addProperty("message", "ok");
            if (data != null) {
                answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            }
        } catch (Refused e) {
            answer.addProperty("code", e.code);
            answer.addProperty("message", e.getMessage());
            if (e.data != null) {
                answer.add("data", gson.toJsonTree(e.data));
            }
        } catch (RuntimeException e) {
            answer.addProperty("code", "500");
            answer.addProperty("message", "Bad request: " + e);
        }
        return answer;
    }

    private static String parent(String path) {
        return path.substring(0, Math.max(0, path.lastIndexOf('/')));
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The text parts go to params, the file parts to uploads. */
    private static void parseMultipart(byte[] body, String contentType, Call call) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            byte[] content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headerEnd).contains("filename=")) {
                call.uploads.put(name.group(1), content);
            } else {
                call.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    /** The page Me › Help and the sign-up's user agreement open: how to use the app and the terms of the service. */
    private String helpPage() {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>Help</title></head>\n<body>\n<h1>Help</h1>\n"
                + "<p>Add a room on the room tab, then add a device to it: a gateway first, then the devices that join it.</p>\n"
                + "<p>Tap a device's tile to control it. Scenes run several actions at once; security raises alarms while armed.</p>\n"
                + "<h2>User agreement</h2>\n"
                + "<p>The service keeps your account, rooms, devices and their states to run them for you, and shares a device "
                + "only with the accounts you choose.</p>\n</body></html>\n";
    }

    private String versionXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<versions>\n");
        for (JsonObject release : releases) {
            xml.append("  <version>\n");
            for (Map.Entry<String, JsonElement> field : release.entrySet()) {
                xml.append("    <").append(field.getKey()).append('>')
                        .append(field.getValue().getAsString().replace("&", "&amp;").replace("<", "&lt;"))
                        .append("</").append(field.getKey()).append(">\n");
            }
            xml.append("  </version>\n");
        }
        return xml.append("</versions>\n").toString();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    long newId() {
        return ++nextId;
    }

    // ---- account

    private static String accountKey(Call c) {
        return c.opt("phone", c.opt("email", c.opt("account", null)));
    }

    Account findAccount(String phoneOrEmail) {
        for (Account account : accounts.values()) {
            if (phoneOrEmail != null && (phoneOrEmail.equals(account.phone) || phoneOrEmail.equals(account.email))) {
                return account;
            }
        }
        return null;
    }

    Object sendCode(Call c) throws Refused {
        String key = accountKey(c);
        if (key == null) {
            throw new Refused("300", "missing phone or email");
        }
        boolean registered = findAccount(key) != null;
        if ("true".equals(c.params.get("signin")) && registered) {
            throw new Refused("300", "This account is already registered");
        }
        if ("false".equals(c.params.get("signin")) && !registered) {
            throw new Refused("300", "This account is not registered");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(key, code);
        System.out.println("cloud: check code for " + key + ": " + code);
        return null;
    }

    void useCheckCode(String key, String code) throws Refused {
        if (code == null || !code.equals(checkCodes.get(key))) {
            throw new Refused("300", "Wrong check code");
        }
        checkCodes.remove(key);
    }

    private Object register(Call c) throws Refused {
        String key = accountKey(c);
        if (key == null) {
            throw new Refused("300", "missing phone or email");
        }
        if (findAccount(key) != null) {
            throw new Refused("300", "This account is already registered");
        }
        String password = c.get("password");
        useCheckCode(key, c.get("checkCode"));
        Account account = new Account();
        account.accountId = String.valueOf(newId());
        account.phone = c.params.get("phone");
        account.email = c.params.get("email");
        account.area = c.opt("area", "86");
        account.password = password;
        account.alias = key;
        account.language = c.params.get("language");
        accounts.put(account.accountId, account);
        return loginBean(account);
    }

    private Object login(Call c) throws Refused {
        Account account = findAccount(accountKey(c));
        if (account == null || !account.password.equals(c.get("password"))) {
            throw new Refused("300", "Wrong account or password");
        }
        return loginBean(account);
    }

    private Object resetPassword(Call c) throws Refused {
        String key = accountKey(c);
        Account account = findAccount(key);
        if (account == null) {
            throw new Refused("300", "This account is not registered");
        }
        useCheckCode(key, c.get("checkCode"));
        account.password = c.get("newPassword");
        return null;
    }

    /** Binds a new phone or e-mail (after its check code) to the account; answers the login again. */
    private Object bind(Call c) throws Refused {
        String key = accountKey(c);
        if (key == null || findAccount(key) != null) {
            throw new Refused("300", "This account is already registered");
        }
        useCheckCode(key, c.get("checkCode"));
        if (c.params.containsKey("email")) {
            c.account.email = key;
        } else {
            c.account.phone = key;
            c.account.area = c.opt("area", c.account.area);
        }
        return loginBean(c.account);
    }

    private Object changePassword(Call c) throws Refused {
        if (!c.account.password.equals(c.get("oldPassword"))) {
            throw new Refused("300", "Wrong password");
        }
        c.account.password = c.get("newPassword");
        return null;
    }

    /**
     * DaoLoginBean with a new apiKey and containerList: the rooms with all their devices (gateway children too) and
     * the devices shared with the account that it accepted into them.
     */
    JsonObject loginBean(Account account) {
        String apiKey = UUID.randomUUID().toString().replace("-", "");
        tokens.put(apiKey, account.accountId);
        JsonObject bean = profile(account);
        bean.addProperty("apiKey", apiKey);
        JsonArray containerList = new JsonArray();
        for (JsonObject room : rooms.values()) {
            if (room.get("accountId").getAsString().equals(account.accountId)) {
                JsonObject copy = room.deepCopy();
                JsonArray children = new JsonArray();
                for (Device device : devices.values()) {
                    if (device.container.get("roomId").getAsString().equals(room.get("containerId").getAsString())) {
                        children.add(device.container);
                    }
                }
                shares.acceptedInto(account, room).forEach(children::add);
                copy.add("childrenList", children);
                containerList.add(copy);
            }
        }
        bean.add("containerList", containerList);
        return bean;
    }

    JsonObject profile(Account account) {
        JsonObject bean = new JsonObject();
        bean.addProperty("accountId", account.accountId);
        bean.addProperty("alias", account.alias);
        bean.addProperty("avatar", account.avatar);
        bean.addProperty("phone", account.phone);
        bean.addProperty("email", account.email);
        bean.addProperty("area", account.area);
        return bean;
    }

    // ---- rooms and containers

    JsonObject room(Call c, String containerId) throws Refused {
        JsonObject room = rooms.get(Long.parseLong(containerId));
        if (room == null || !room.get("accountId").getAsString().equals(c.account.accountId)) {
            throw new Refused("300", "No such room");
        }
        return room;
    }

    /** A device of the account, or one shared with it. */
    Device device(Call c, String containerId) throws Refused {
        Device device = devices.get(Long.parseLong(containerId));
        if (device == null || !canUse(c.account, device)) {
            throw new Refused("300", "No such device");
        }
        return device;
    }

    /** A device of the account itself (not one shared with it). */
    Device owned(Call c, String containerId) throws Refused {
        Device device = device(c, containerId);
        if (!device.container.get("accountId").getAsString().equals(c.account.accountId)) {
            throw new Refused("307", "Only the owner can do this");
        }
        return device;
    }

    boolean canUse(Account account, Device device) {
        return device.container.get("accountId").getAsString().equals(account.accountId)
                || sharedWith.getOrDefault(device.container.get("containerId").getAsLong(), List.of()).contains(account.accountId);
    }

    private Object addRoom(Call c) throws Refused {
        JsonObject room = new JsonObject();
        room.addProperty("containerId", newId());
        room.addProperty("accountId", c.account.accountId);
        room.addProperty("containerName", c.get("containerName"));
        room.addProperty("containerType", c.opt("containerType", "房间"));
        room.addProperty("containerAvatar", c.opt("containerAvatar", ""));
        room.addProperty("viewId", c.opt("viewId", "1013"));
        room.addProperty("permissionType", "所有");
        room.addProperty("statusCode", "正常");
        room.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        room.addProperty("roomSort", rooms.size());
        rooms.put(room.get("containerId").getAsLong(), room);
        return room;
    }

    /** Renames a room or device, or moves a device to another room (roomId). */
    private Object updateContainer(Call c) throws Refused {
        String id = c.get("containerId");
        JsonObject container = rooms.containsKey(Long.parseLong(id)) ? room(c, id) : owned(c, id).container;
        for (String field : new String[]{"containerName", "containerAvatar"}) {
            if (c.params.containsKey(field)) {
                container.addProperty(field, c.params.get(field));
            }
        }
        if (c.params.containsKey("roomId")) {
            container.addProperty("roomId", room(c, c.get("roomId")).get("containerId").getAsString());
            container.addProperty("roomName", room(c, c.get("roomId")).get("containerName").getAsString());
        }
        return null;
    }

    /** Deletes a room with the devices in it, or a device with its children. */
    private Object deleteContainer(Call c) throws Refused {
        String id = c.get("containerId");
        if (rooms.containsKey(Long.parseLong(id))) {
            room(c, id);
            rooms.remove(Long.parseLong(id));
            devices.values().removeIf(d -> d.container.get("roomId").getAsString().equals(id));
        } else {
            owned(c, id);
            devices.values().removeIf(d -> d.container.get("containerId").getAsString().equals(id)
                    || parentOf(d).equals(id));
        }
        return null;
    }

    /** jsonArray of SortBean: roomSort of rooms, deviceSort / containerSort of devices. */
    private Object sort(Call c) throws Refused {
        for (JsonElement item : new JsonParser().parse(c.get("jsonArray")).getAsJsonArray()) {
            JsonObject sort = item.getAsJsonObject();
            String id = sort.get("containerId").getAsString();
            JsonObject container = rooms.containsKey(Long.parseLong(id)) ? room(c, id) : device(c, id).container;
            for (String field : new String[]{"roomSort", "deviceSort", "containerSort"}) {
                if (sort.has(field) && sort.get(field).getAsInt() >= 0) {
                    container.add(field, sort.get(field));
                }
            }
        }
        return null;
    }

    private static String parentOf(Device device) {
        return device.container.get("parentId").getAsString();
    }

    /** DaoRoomDeviceBean: the container with its children. */
    JsonObject roomDevice(Device device) {
        JsonObject bean = device.container.deepCopy();
        JsonArray children = new JsonArray();
        for (Device child : devices.values()) {
            if (parentOf(child).equals(device.container.get("containerId").getAsString())) {
                children.add(roomDevice(child));
            }
        }
        bean.add("childrenList", children);
        return bean;
    }

    /** RoomContainerBean: the container, its device info (deviceList) and its sensors (sensorList). */
    JsonObject containerInfo(Device device) {
        JsonObject bean = device.container.deepCopy();
        JsonArray deviceList = new JsonArray();
        deviceList.add(device.info);
        bean.add("deviceList", deviceList);
        JsonArray sensorList = new JsonArray();
        device.sensors.forEach(sensorList::add);
        bean.add("sensorList", sensorList);
        return bean;
    }

    // ---- devices

    /** The catalogue the app ships (res/raw/category), served to CategorySync when it is newer. */
    public synchronized JsonObject catalogue() {
        if (catalogue == null) {
            catalogue = new JsonObject();
            try {
                String file = System.getProperty("smarthome.catalogue", "src/main/res/raw/category");
                catalogue = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                System.err.println("cloud: no device catalogue: " + e);
            }
        }
        return catalogue;
    }

    private Object category(Call c) {
        JsonObject category = catalogue();
        String updateTime = category.has("updateTime") ? category.get("updateTime").getAsString() : "";
        return updateTime.equals(c.opt("updateTime", "")) ? null : category;
    }

    JsonObject product(String vendorCode, String productCode) {
        JsonArray products = catalogue().has("deviceList") ? catalogue().getAsJsonArray("deviceList") : new JsonArray();
        for (JsonElement product : products) {
            JsonObject p = product.getAsJsonObject();
            if (productCode != null && p.has("productCode") && productCode.equals(p.get("productCode").getAsString())
                    && (vendorCode == null || !p.has("vendorCode") || vendorCode.equals(p.get("vendorCode").getAsString()))) {
                return p;
            }
        }
        return new JsonObject();
    }

    static String text(JsonObject object, String field, String fallback) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : fallback;
    }

    /** Creates a device of the account from the catalogue's product, with the sensors of its kind. */
    Device newDevice(Account account, JsonObject room, String name, String deviceSn, String vendorCode,
                     String productCode, String containerType, Device parent) {
        JsonObject product = product(vendorCode, productCode);
        String viewId = text(product, "viewId", "1001");
        String protocol = text(product, "protocol", "ZIGBEE");
        Device device = new Device();
        long id = newId();
        JsonObject container = new JsonObject();
        container.addProperty("containerId", id);
        container.addProperty("accountId", account.accountId);
        container.addProperty("containerName", name);
        container.addProperty("containerType", containerType);
        container.addProperty("containerCategory", SECURITY_VIEWS.contains(viewId) ? "安防" : "设备");
        container.addProperty("containerAvatar", text(product, "productAvatar", ""));
        container.addProperty("roomId", room.get("containerId").getAsString());
        container.addProperty("roomName", room.get("containerName").getAsString());
        container.addProperty("viewId", viewId);
        container.addProperty("permissionType", "所有");
        container.addProperty("statusCode", "正常");
        container.addProperty("parentId", parent == null ? "" : parent.container.get("containerId").getAsString());
        container.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        device.container = container;
        JsonObject info = new JsonObject();
        info.addProperty("containerId", String.valueOf(id));
        info.addProperty("accountId", account.accountId);
        info.addProperty("roomId", room.get("containerId").getAsString());
        info.addProperty("protocol", protocol);
        info.addProperty("deviceSn", deviceSn);
        info.addProperty("productCode", productCode);
        info.addProperty("vendorCode", vendorCode);
        info.addProperty("softwareVersion", "1.0.0");
        device.info = info;
        List<String> sensorSns = new ArrayList<>(sensorsOf(viewId));
        if (!viewId.equals("1059")) { // the orange switch's screen takes each of its sensors for a key
            sensorSns.addAll(List.of(FIRMWARE, FIRMWARE_LATEST, FIRMWARE_UPGRADE));
            if (!sensorSns.contains(ONLINE)) {
                sensorSns.add(ONLINE);
            }
        }
        for (String sensorSn : sensorSns) {
            JsonObject sensor = new JsonObject();
            String sensorId = String.valueOf(newId());
            sensor.addProperty("sensorId", sensorId);
            sensor.addProperty("accountId", account.accountId);
            sensor.addProperty("deviceId", String.valueOf(id));
            sensor.addProperty("sensorSn", sensorSn);
            sensor.addProperty("deviceSn", deviceSn);
            sensor.addProperty("sensorKind", containerType); // a gateway's sensors are of kind "网关"
            sensor.addProperty("sensorName", name);
            sensor.addProperty("protocol", protocol);
            sensor.addProperty("cmdIdControl", "1047");
            if (sensorSn.equals("01000500F5")) { // the keys of a scene switch
                JsonObject keys = SceneRoutes.args("Enum", "{'01':'Key 1','02':'Key 2','03':'Key 3','04':'Key 4',"
                        + "'05':'Key 5','06':'Key 6','07':'Key 7','08':'Key 8'}");
                keys.addProperty("cmdProperty", "CONTROL");
                JsonArray cmds = new JsonArray();
                cmds.add(keys);
                sensor.add("sensorCmdList", cmds);
            }
            device.sensors.add(sensor);
            JsonObject state = new JsonObject();
            state.addProperty("sensorId", sensorId);
            state.addProperty("sensorSn", sensorSn);
            state.addProperty("containerId", String.valueOf(id));
            state.addProperty("deviceSn", deviceSn);
            state.addProperty("protocol", protocol);
            // a security device's readings are "安防"; its online and firmware sensors, and other devices', "普通"
            boolean security = "安防".equals(container.get("containerCategory").getAsString()) && !isFirmware(sensorSn) && !sensorSn.equals(ONLINE);
            state.addProperty("sensorCategory", security ? "安防" : "普通");
            state.addProperty("sensorDescription", name);
            state.addProperty("showOnRoom", "true");
            String value = sensorSn.equals(FIRMWARE) || sensorSn.equals(FIRMWARE_LATEST) ? "1.0.0" : FIRST_VALUES.getOrDefault(sensorSn, "00");
            state.addProperty("metaData", value);
            state.addProperty("typeUnit", typeUnit(viewId, sensorSn, value));
            JsonObject jsonData = new JsonObject();
            jsonData.addProperty("value", value);
            state.add("jsonData", jsonData);
            state.addProperty("generateTime", System.currentTimeMillis());
            device.states.put(sensorId, state);
        }
        devices.put(id, device);
        return device;
    }

    /** The words a reading of the sensor shows (typeUnit), "" where it has none. */
    private static String typeUnit(String viewId, String sensorSn, String value) {
        switch (sensorSn) {
            case "0105000002":
                return SENSOR_WORDS.containsKey(viewId) ? SENSOR_WORDS.get(viewId).split("\\|")[value.equals("01") ? 0 : 1] : "";
            case "0100010020":
                return "%";
            case "0101010050":
                return value.equals("01") ? "Lock alarm" : "";
            case "0100010035":
                return value.equals("01") ? "Low power" : "";
            default:
                return "";
        }
    }

    static boolean isFirmware(String sensorSn) {
        return sensorSn.equals(FIRMWARE) || sensorSn.equals(FIRMWARE_LATEST) || sensorSn.equals(FIRMWARE_UPGRADE);
    }

    private static List<String> sensorsOf(String viewId) {
        for (String kind : SENSORS.split(";")) {
            String[] views = kind.split(":")[0].split(",");
            for (String view : views) {
                if (view.equals(viewId)) {
                    return List.of(kind.split(":")[1].split(","));
                }
            }
        }
        return List.of("0100060000");
    }

    private Device findBySn(Account account, String deviceSn) {
        for (Device device : devices.values()) {
            if (canUse(account, device) && deviceSn.equals(device.info.get("deviceSn").getAsString())) {
                return device;
            }
        }
        return null;
    }

    private Object addDevice(Call c) throws Refused {
        String deviceSn = c.opt("deviceSn", c.opt("macAddress", null));
        if (deviceSn == null) {
            throw new Refused("300", "missing deviceSn");
        }
        Device existing = findBySn(c.account, deviceSn);
        if (existing != null) {
            throw new Refused("300", "This device is already added", roomDevice(existing));
        }
        Device gateway = c.params.containsKey("gatewaySn") ? findBySn(c.account, c.get("gatewaySn")) : null;
        Device device = newDevice(c.account, room(c, c.get("roomId")), c.opt("deviceName", deviceSn), deviceSn,
                c.params.get("vendorCode"), c.params.get("productCode"), "设备", gateway);
        if (c.params.containsKey("extendInfo")) {
            device.info.add("extendInfo", new JsonParser().parse(c.get("extendInfo")));
        }
        return roomDevice(device);
    }

    /** A gateway (macAddress, gatewayAlias) with the devices of deviceList (GateWayDeviceBean) under it. */
    private Object addGateway(Call c) throws Refused {
        String mac = c.get("macAddress");
        Device existing = findBySn(c.account, mac);
        if (existing != null) {
            throw new Refused("300", "This device is already added", roomDevice(existing));
        }
        Device gateway = newDevice(c.account, room(c, c.get("roomId")), c.opt("gatewayAlias", mac), mac,
                c.params.get("vendorCode"), c.params.get("productCode"), "网关", null);
        String deviceListJson = c.opt("deviceList", "[]");
        int n = 0;
        for (JsonElement item : new JsonParser().parse(deviceListJson).getAsJsonArray()) {
            JsonObject child = item.getAsJsonObject();
            String roomId = text(child, "roomId", c.get("roomId"));
            newDevice(c.account, room(c, roomId), text(child, "deviceName", mac + "-" + n), mac + "-" + n++,
                    text(child, "vendorCode", null), text(child, "productCode", null), "设备", gateway);
        }
        return roomDevice(gateway);
    }

    /**
     * A sensor command (sensorId, cmdId, cmdArgs): a "value" in cmdArgs becomes the sensor's state; a command
     * without one asks for the state. Either way the device reports its state as a DATA push.
     */
    private Object command(Call c) throws Refused {
        String args = c.params.get("cmdArgs");
        command(c.account, c.get("sensorId"), c.get("cmdId"), args == null || args.isEmpty() ? null : new JsonParser().parse(args).getAsJsonObject());
        return null;
    }

    void command(Account account, String sensorId, String cmdId, JsonObject cmdArgs) throws Refused {
        for (Device device : devices.values()) {
            JsonObject state = device.states.get(sensorId);
            if (state != null && canUse(account, device)) {
                if (locks.handle(device, state, cmdId, cmdArgs) || music.handle(device, state, cmdId, cmdArgs)
                        || rm.sceneControl(state, cmdArgs)) {
                    return;
                }
                if ("网关".equals(device.container.get("containerType").getAsString()) && cmdId.matches("1001|1005")) {
                    for (JsonObject scanned : pairing.getOrDefault(device.info.get("deviceSn").getAsString(), List.of())) {
                        joined(account.accountId, scanned);
                    }
                    pairing.remove(device.info.get("deviceSn").getAsString());
                }
                if (cmdArgs != null && cmdArgs.has("value")) {
                    String value = cmdArgs.get("value").getAsString();
                    if (state.get("sensorSn").getAsString().equals(SET_TEMPERATURE) && value.length() == 4) {
                        value = value.substring(2) + value.substring(0, 2);
                    }
                    sense(sensorId, value);
                } else {
                    report(device, state, "DATA");
                }
                return;
            }
        }
        throw new Refused("300", "No such sensor");
    }

    /**
     * A sensor reads a new value (a command, or the device itself): it is stored and pushed to the owner, as an
     * ALARM when the device is a defenced security device, security is armed and the value is not "00".
     */
    public synchronized void sense(String sensorId, String value) {
        sense(sensorId, value, System.currentTimeMillis());
    }

    /** As sense(sensorId, value), read at the given time: a reading the history charts show. */
    public synchronized void sense(String sensorId, String value, long time) {
        for (Device device : devices.values()) {
            JsonObject state = device.states.get(sensorId);
            if (state != null) {
                state.addProperty("metaData", value);
                state.getAsJsonObject("jsonData").addProperty("value", value);
                state.addProperty("generateTime", time);
                state.addProperty("typeUnit", typeUnit(device.container.get("viewId").getAsString(), state.get("sensorSn").getAsString(), value));
                boolean alarm = !value.equals("00") && !isFirmware(state.get("sensorSn").getAsString()) && security.raisesAlarm(device);
                JsonObject log = new JsonObject();
                log.addProperty("id", String.valueOf(newId()));
                for (String field : new String[]{"accountId", "containerId", "containerAvatar", "viewId"}) {
                    log.addProperty(field, device.container.get(field).getAsString());
                }
                log.add("sensorId", state.get("sensorId"));
                log.add("sensorName", state.get("sensorDescription"));
                log.add("sensorEvent", state.get("sensorCategory"));
                log.addProperty("description", device.container.get("roomName").getAsString() + "，"
                        + device.container.get("containerName").getAsString());
                log.addProperty("dataValue", value);
                log.add("typeUnit", state.get("typeUnit"));
                log.addProperty("statusCode", alarm ? "报警" : "正常");
                log.add("createTime", state.get("generateTime"));
                log.add("updateTime", state.get("generateTime"));
                logs.add(0, log);
                if (alarm) {
                    security.alarm(device, log);
                }
                report(device, state, alarm ? "ALARM" : "DATA");
                scenes.sensed(device.container.get("accountId").getAsString(), sensorId, null, value);
            }
        }
    }

    /** Pushes a sensor state to the owner of the device. */
    void report(Device device, JsonObject state, String type) {
        push.send(device.container.get("accountId").getAsString(), type, "", state.get("sensorDescription").getAsString(), state.deepCopy());
    }

    /** A sub-device in pairing mode near a gateway: it joins when the gateway is told to let devices join. */
    public synchronized void pairing(String gatewaySn, String vendorCode, String productCode, String deviceSn) {
        JsonObject scanned = new JsonObject();
        scanned.addProperty("vendorId", vendorCode);
        scanned.addProperty("productId", productCode);
        scanned.addProperty("deviceSn", deviceSn);
        scanned.addProperty("macAddress", deviceSn);
        scanned.addProperty("gatewaySn", gatewaySn);
        pairing.computeIfAbsent(gatewaySn, k -> new ArrayList<>()).add(scanned);
    }

    /** A device (ScannedDevice) joined the network for an account: kept for the scan list and pushed as ACK / SCAN. */
    public synchronized void joined(String accountId, JsonObject scanned) {
        JsonObject report = new JsonObject();
        report.addProperty("type", "ACK");
        report.addProperty("alias", "SCAN");
        report.addProperty("to", accountId);
        report.addProperty("generateTime", System.currentTimeMillis());
        report.add("body", scanned);
        scans.add(report);
        push.send(accountId, "ACK", "SCAN", null, scanned);
    }

    /** The SCAN reports for the account of the last duration seconds (YunBarScanDeviceModel). */
    private Object scanned(Call c) {
        long since = System.currentTimeMillis() - 1000L * Long.parseLong(c.opt("duration", "40"));
        JsonArray list = new JsonArray();
        for (JsonObject report : scans) {
            if (report.get("to").getAsString().equals(c.account.accountId) && report.get("generateTime").getAsLong() >= since) {
                list.add(report);
            }
        }
        return list;
    }

    /** StateBody of every sensor of the account's devices, or of one container. */
    private Object states(Call c) throws Refused {
        JsonArray states = new JsonArray();
        if (c.params.containsKey("containerId")) {
            device(c, c.get("containerId")).states.values().forEach(states::add);
        } else {
            for (Device device : devices.values()) {
                if (canUse(c.account, device)) {
                    device.states.values().forEach(states::add);
                }
            }
        }
        return states;
    }

    /** Runs the stand-in alone: CloudServer [port [brokerUrl]]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8780;
        String broker = args.length > 1 ? args[1] : System.getProperty("smarthome.mqtt", "tcp://127.0.0.1:1883");
        new CloudServer(broker).start(port);
        System.out.println("cloud stand-in on http://127.0.0.1:" + port + ", pushing to " + broker);
    }
}
