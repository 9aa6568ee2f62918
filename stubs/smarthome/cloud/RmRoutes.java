// Stands in for the cloud's storage of the IR hub's remotes (RM hub, viewId 1064): the remotes bound to a hub
// (brand, IR code set, paired info, AC state) and their learned custom keys; and for the IR code service the app
// reaches through the cloud's proxy (POST urlSuffix, license, jsonBody = a directive): brands and code sets by
// type (seeded from smarthome.ircodes, default stubs/smarthome/cloud/ircodes.json), code matching, learning a code
// and controls, which are kept as sent to the hub.
package smarthome.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import smarthome.cloud.CloudServer.Call;
import smarthome.cloud.CloudServer.Refused;

class RmRoutes {

    private final CloudServer cloud;
    private final List<JsonObject> remotes = new ArrayList<>();
    /** The IR code service's brands (Rm3BrandBean with devtypeid) and code sets (Rm3CodeGroupBean with brandid). */
    private final JsonArray brands = new JsonArray(), codeSets = new JsonArray();
    /** What the hubs were sent ({did, function, code, value}), oldest first. */
    final List<JsonObject> sent = new ArrayList<>();
    /** did -> the code a hub in learning mode learned ("" while it waits for one). */
    private final Map<String, String> learning = new HashMap<>();

    RmRoutes(CloudServer cloud) {
        this.cloud = cloud;
        seed();
        cloud.route("/api/rm/proxy", false, this::proxy);
        cloud.route("/", false, this::proxy);
        cloud.route("/api/rm/remotes", false, this::list);
        cloud.route("/api/rm/remote/bind", false, this::bind);
        cloud.route("/api/rm/remote/delete", false, c -> {
            remotes.remove(remote(c));
            return null;
        });
        cloud.route("/api/rm/key/add", false, this::addKey);
        cloud.route("/api/rm/key/delete", false, this::deleteKey);
    }

    /** The remotes (DaoRm3RemoteItemBean, with keys) of a hub the account may use. */
    private Object list(Call c) throws Refused {
        String hub = cloud.device(c, c.get("containerId")).container.get("containerId").getAsString();
        JsonArray list = new JsonArray();
        for (JsonObject remote : remotes) {
            if (remote.get("containId").getAsString().equals(hub)) {
                list.add(remote);
            }
        }
        return list;
    }

    private JsonObject remote(Call c) throws Refused {
        cloud.device(c, c.get("containerId"));
        for (JsonObject remote : remotes) {
            if (remote.get("controllerId").getAsString().equals(c.get("controllerId"))
                    && remote.get("containId").getAsString().equals(c.get("containerId"))) {
                return remote;
            }
        }
        throw new Refused("300", "No such remote");
    }

    private Object bind(Call c) throws Refused {
        cloud.device(c, c.get("containerId"));
        JsonObject remote = new JsonObject();
        remote.addProperty("controllerId", String.valueOf(cloud.newId()));
        remote.addProperty("containId", c.get("containerId"));
        remote.addProperty("ircode", c.opt("ircodeId", ""));
        remote.addProperty("name", c.get("name"));
        remote.addProperty("avatar", c.opt("avatar", ""));
        remote.addProperty("brand", c.opt("brand", ""));
        remote.addProperty("devtypeid", Long.parseLong(c.opt("devtypeid", "0")));
        for (String field : new String[]{"devicePairedInfo", "allfunction", "acstate"}) {
            remote.addProperty(field, c.opt(field, ""));
        }
        try {
            // The paired info's cookie names the code set, so a control through the proxy finds its codes.
            JsonObject paired = new JsonParser().parse(c.opt("devicePairedInfo", "null")).getAsJsonObject();
            JsonObject cookie = paired.has("cookie") ? cookie(paired) : new JsonObject();
            JsonObject ircode = new JsonObject();
            ircode.addProperty("ircodeid", c.opt("ircodeId", ""));
            cookie.add("ircode", ircode);
            paired.addProperty("cookie", Base64.getEncoder().encodeToString(cookie.toString().getBytes(StandardCharsets.UTF_8)));
            remote.addProperty("devicePairedInfo", paired.toString());
        } catch (RuntimeException notJson) {
            // kept as sent
        }
        remote.add("keys", new JsonArray());
        remotes.add(remote);
        return remote;
    }

    /** A learned key (DaoRm3CustomerKeyBean) of a remote. */
    private Object addKey(Call c) throws Refused {
        JsonObject remote = remote(c);
        JsonObject key = new JsonObject();
        key.addProperty("keyId", String.valueOf(cloud.newId()));
        key.add("controllerId", remote.get("controllerId"));
        key.addProperty("name", c.get("name"));
        key.addProperty("avatar", c.opt("avatar", ""));
        key.addProperty("code", c.get("code"));
        remote.getAsJsonArray("keys").add(key);
        return key;
    }

    private Object deleteKey(Call c) throws Refused {
        JsonArray keys = remote(c).getAsJsonArray("keys");
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).getAsJsonObject().get("keyId").getAsString().equals(c.get("keyId"))) {
                keys.remove(i);
                return null;
            }
        }
        throw new Refused("300", "No such key");
    }

    private void seed() {
        try {
            String file = System.getProperty("smarthome.ircodes", "stubs/smarthome/cloud/ircodes.json");
            JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
            brands.addAll(seed.getAsJsonArray("brand"));
            for (JsonElement item : seed.getAsJsonArray("ircode")) {
                JsonObject set = item.getAsJsonObject();
                JsonArray codes = new JsonArray(), all = new JsonArray();
                String[] functions = set.remove("functions").getAsString().split(",");
                for (int i = 0; i < functions.length; i++) {
                    JsonObject code = new JsonObject();
                    // Unlike a real IR code service, which returns IR signal data, this stub makes
                    // up each key's code as the set's ircodeid times 100 plus the function's
                    // index: ircodeid 12 with functions "power,mode,temp" gives 1200, 1201 and
                    // 1202.
                    code.addProperty("code", Long.parseLong(set.get("ircodeid").getAsString()) * 100 + i);
                    code.addProperty("function", functions[i]);
                    code.addProperty("name", functions[i]);
                    code.addProperty("desc", functions[i]);
                    codes.add(code);
                    all.add(functions[i]);
                }
                set.add("ircode", codes);
                set.add("allfunction", all);
                set.addProperty("pid", "000000000000000000000000d6050100");
                codeSets.add(set);
            }
        } catch (Exception e) {
            System.err.println("cloud: no IR code sets: " + e);
        }
    }

    /** Answers a directive as a Rm3HttpResultBean: {context{properties}, event{payload, endpoints}}. */
    private Object proxy(Call c) throws Refused {
        JsonObject directive = new JsonParser().parse(c.get("jsonBody")).getAsJsonObject().getAsJsonObject("directive");
        String name = directive.getAsJsonObject("header").get("name").getAsString();
        JsonObject in = directive.has("payload") ? directive.getAsJsonObject("payload") : new JsonObject();
        JsonObject payload = new JsonObject(), event = new JsonObject(), context = new JsonObject();
        JsonArray properties = new JsonArray(), endpoints = new JsonArray();
        switch (c.get("urlSuffix")) {
            case "/openproxy/v2/ircode/info":
                info(name, in, payload);
                break;
            case "/openproxy/v2/learncode":
                String did = directive.getAsJsonObject("endpoint").get("endpointId").getAsString();
                if (name.equals("StudyIrCode")) {
                    // This stub only marks the did as waiting and sends nothing to the hub. The
                    // code appears here only after learned(did, code) is called, and the next
                    // directive that is not StudyIrCode takes it out of the map.
                    learning.put(did, "");
                } else if (!learning.getOrDefault(did, "").isEmpty()) {
                    payload.addProperty("code", learning.remove(did));
                }
                break;
            case "/openproxy/v2/opencontrol":
                for (Map.Entry<String, JsonElement> field : control(directive).entrySet()) {
                    JsonObject property = new JsonObject();
                    property.addProperty("name", field.getKey());
                    property.add("value", field.getValue());
                    properties.add(property);
                }
                break;
            case "/openproxy/v2/querystate":
                for (JsonElement item : directive.getAsJsonArray("endpoints")) {
                    JsonObject endpoint = new JsonObject();
                    endpoint.add("endpointId", item.getAsJsonObject().get("endpointId"));
                    // Online here only means that a device the account can use has paired info
                    // naming this did. The hub's real connection is never checked, so a hub that
                    // is powered off still reports "online".
                    endpoint.addProperty("state", hub(c, endpoint.get("endpointId").getAsString()) ? "online" : "offline");
                    endpoints.add(endpoint);
                }
                break;
            default:
                throw new Refused("404", "no such call: " + c.get("urlSuffix"));
        }
        context.add("properties", properties);
        event.add("payload", payload);
        event.add("endpoints", endpoints);
        JsonObject answer = new JsonObject();
        answer.add("context", context);
        answer.add("event", event);
        return answer;
    }

    /** getbrand / getproviderbrand {devtypeid}, getircode {devtypeid, brandid}, matchircode {dnacode}. */
    private void info(String name, JsonObject in, JsonObject payload) {
        JsonArray list = new JsonArray();
        if (name.equals("matchircode")) {
            for (JsonElement set : codeSets) {
                for (JsonElement code : set.getAsJsonObject().getAsJsonArray("ircode")) {
                    if (code.getAsJsonObject().get("code").getAsString().equals(in.get("dnacode").getAsString())) {
                        JsonObject match = new JsonObject();
                        match.add("irid", set.getAsJsonObject().get("ircodeid"));
                        match.add("name", brand(set.getAsJsonObject().get("brandid").getAsLong()).get("brand"));
                        list.add(match);
                    }
                }
            }
            payload.add("retdata", list);
        } else if (name.equals("getircode")) {
            long brandid = in.get("brandid").getAsLong();
            for (JsonElement set : codeSets) {
                if (set.getAsJsonObject().get("brandid").getAsLong() == brandid
                        && brand(brandid).get("devtypeid").getAsInt() == in.get("devtypeid").getAsInt()) {
                    list.add(set);
                }
            }
            payload.add("ircode", list);
        } else {
            for (JsonElement brand : brands) {
                if (brand.getAsJsonObject().get("devtypeid").getAsInt() == in.get("devtypeid").getAsInt()) {
                    list.add(brand);
                }
            }
            payload.add(name.equals("getproviderbrand") ? "providerbrand" : "brand", list);
        }
    }

    private JsonObject brand(long brandid) {
        for (JsonElement brand : brands) {
            if (brand.getAsJsonObject().get("brandid").getAsLong() == brandid) {
                return brand.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static JsonObject cookie(JsonObject paired) {
        return new JsonParser().parse(new String(Base64.getDecoder().decode(paired.get("cookie").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Whether the account has the hub with this did (from its extendInfo.devicePairedInfo). */
    private boolean hub(Call c, String did) {
        for (CloudServer.Device device : cloud.devices.values()) {
            JsonObject extend = device.info.has("extendInfo") ? device.info.getAsJsonObject("extendInfo") : null;
            if (cloud.canUse(c.account, device) && extend != null && extend.has("devicePairedInfo")
                    && did.equals(CloudServer.text(extend.getAsJsonObject("devicePairedInfo"), "did", null))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A control directive: its key (payload function, the payload field, or the command) is looked up in the
     * remote's learned keys or code set (named by the paired info's cookie) and the code is sent to the hub.
     * Answers the payload (the state set).
     */
    private JsonObject control(JsonObject directive) throws Refused {
        JsonObject endpoint = directive.getAsJsonObject("endpoint");
        JsonObject in = directive.getAsJsonObject("payload");
        String function = directive.getAsJsonObject("header").get("name").getAsString().toLowerCase();
        JsonElement value = null;
        if (in.has("function")) {
            function = in.get("function").getAsString();
        } else if (in.size() > 0) {
            String key = in.keySet().iterator().next();
            value = in.get(key);
            function = key.replaceAll("State$|Steps$", "").toLowerCase()
                    + (key.endsWith("Steps") ? value.getAsInt() > 0 ? "+" : "-" : "");
        }
        JsonObject paired = endpoint.getAsJsonObject("devicePairedInfo");
        JsonObject ircode = paired.has("cookie") ? cookie(paired).getAsJsonObject("ircode") : null;
        if (ircode == null) {
            throw new Refused("300", "This remote has no code set");
        }
        String code = null;
        if (ircode.has("ircodedata")) {
            for (JsonElement key : ircode.getAsJsonObject("ircodedata").getAsJsonArray("functionList")) {
                if (key.getAsJsonObject().get("function").getAsString().equals(function)) {
                    code = key.getAsJsonObject().get("code").getAsString();
                }
            }
        }
        for (JsonElement set : codeSets) {
            if (code == null && set.getAsJsonObject().get("ircodeid").getAsString().equals(ircode.get("ircodeid").getAsString())) {
                for (JsonElement key : set.getAsJsonObject().getAsJsonArray("ircode")) {
                    if (key.getAsJsonObject().get("function").getAsString().equals(function)) {
                        code = key.getAsJsonObject().get("code").getAsString();
                    }
                }
            }
        }
        if (code == null) {
            throw new Refused("300", "This remote has no key " + function);
        }
        JsonObject command = new JsonObject();
        command.add("did", endpoint.get("endpointId"));
        command.addProperty("function", function);
        command.addProperty("code", code);
        command.add("value", value);
        // Here a control is only appended to sent, and no IR signal leaves the process. A real IR
        // code service transmits the code through the hub.
        sent.add(command);
        return in;
    }

    /** A scene action on the hub's IR sensor (0106000000): cmdArgs.value holds the control directives to send. */
    boolean sceneControl(JsonObject state, JsonObject cmdArgs) throws Refused {
        if (!state.get("sensorSn").getAsString().equals("0106000000") || cmdArgs == null || !cmdArgs.has("value")) {
            return false;
        }
        for (JsonElement directive : new JsonParser().parse(cmdArgs.get("value").getAsString()).getAsJsonArray()) {
            control(directive.getAsJsonObject().getAsJsonObject("directive"));
        }
        return true;
    }

    /** The hub learned a code (a key of a remote pressed at it) while it was learning. */
    void learned(String did, String code) {
        if (learning.containsKey(did)) {
            learning.put(did, code);
        }
    }
}
