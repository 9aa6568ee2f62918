// Stands in for the cloud's scenes ("expressions"): keeps the scenes the app saves (SceneBean: name, avatar, type,
// condition, result, effective time, status, notify, sort) and runs a scene's device actions when it is executed,
// or, for an automation, when a sensor it watches meets its condition or its timer is due; holds the scene templates.
package smarthome.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import smarthome.cloud.CloudServer.Call;
import smarthome.cloud.CloudServer.Refused;

class SceneRoutes {

    private static final String[] JSON_FIELDS = {"condition", "result", "effectiveCondition"};
    private static final String[] TEXT_FIELDS = {"expressionName", "expressionAvatar", "expressionType", "executeTimes", "statusCode"};

    /**
     * The scene templates (SceneTemplateBean) the cloud holds; "value" is what their actions set every switch to,
     * "products" the products they also use: one the account has none of is an action to buy it (its shopLink).
     */
    private static final String TEMPLATES = "[{templateId:'1',sceneName:'Leave home',sceneType:'1',sceneDescription:'Turn every switch off',value:'00'},"
            + "{templateId:'2',sceneName:'Back home',sceneType:'1',sceneDescription:'Turn every switch on',value:'01'},"
            + "{templateId:'3',sceneName:'Good night',sceneType:'1',sceneDescription:'Curtains closed, lights off',value:'00',products:'CB100,CT100'}]";

    private final CloudServer cloud;
    private final Map<Long, JsonObject> scenes = new LinkedHashMap<>();
    private final JsonArray templates = new JsonParser().parse(TEMPLATES).getAsJsonArray();
    /** The automations running now (so one whose action meets its own condition runs once). */
    private final Set<Long> running = new HashSet<>();

    SceneRoutes(CloudServer cloud) {
        this.cloud = cloud;
        cloud.route("/api/scene/sort", false, c -> c.method.equals("GET") ? sorted(c) : sort(c));
        cloud.route("/api/scene/list", false, this::list);
        cloud.route("/api/scene/container", false, this::list);
        cloud.route("/api/scene/detail", false, c -> scene(c));
        cloud.route("/api/scene/add", false, this::add);
        cloud.route("/api/scene/update", false, c -> update(c, scene(c)));
        cloud.route("/api/scene/status", false, c -> update(c, scene(c)));
        cloud.route("/api/scene/notify", false, c -> update(c, scene(c)));
        cloud.route("/api/scene/delete", false, c -> {
            scenes.remove(scene(c).get("expressionId").getAsLong());
            return null;
        });
        cloud.route("/api/scene/delete/batch", false, this::deleteAll);
        cloud.route("/api/scene/execute", false, c -> {
            execute(c, scene(c), 0);
            return null;
        });
        cloud.route("/api/scene/templates", false, c -> templates);
        cloud.route("/api/scene/template", false, this::template);
        cloud.route("/api/scene/template/devices", false, this::template);
        cloud.route("/api/scene/check", false, c -> {
            scene(c);
            return null;
        });
        cloud.route("/api/scene/tasks", false, c -> {
            JsonArray list = new JsonArray();
            for (JsonObject scene : mine(c)) {
                if (CloudServer.text(scene, "expressionType", "").equals(c.get("expressionType"))) {
                    list.add(scene);
                }
            }
            return list;
        });
        cloud.route("/api/scene/devices", false, this::devices);
        cloud.route("/api/scene/containers", false, this::containers);
        cloud.route("/api/scene/sensors", false, this::sensors);
    }

    /** The account's devices (RoomContainerBean, with their sensors) a scene can watch or command. */
    private Object containers(Call c) {
        JsonArray list = new JsonArray();
        for (CloudServer.Device device : cloud.devices.values()) {
            if (cloud.canUse(c.account, device)) {
                list.add(cloud.containerInfo(device));
            }
        }
        return list;
    }

    /** ItemResultBean of every sensor of the account's devices (each may be a condition and an action). */
    private Object devices(Call c) {
        JsonArray list = new JsonArray();
        for (CloudServer.Device device : cloud.devices.values()) {
            for (JsonObject sensor : device.sensors) {
                if (cloud.canUse(c.account, device) && !CloudServer.isFirmware(sensor.get("sensorSn").getAsString())) {
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"containerId", "containerName", "containerAvatar", "viewId", "roomName"}) {
                        item.add(field, device.container.get(field));
                    }
                    JsonObject result = new JsonObject();
                    for (String field : new String[]{"sensorId", "sensorSn", "sensorName", "protocol", "cmdIdControl"}) {
                        result.add(field.equals("cmdIdControl") ? "cmdId" : field, sensor.get(field));
                    }
                    result.add("containerId", device.container.get("containerId"));
                    item.add("resultSensor", result);
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** SceneSensorBean of a device's sensors: each may trigger a scene and be commanded by one. */
    private Object sensors(Call c) throws Refused {
        JsonArray list = new JsonArray();
        for (JsonObject sensor : cloud.device(c, c.get("containerId")).sensors) {
            if (CloudServer.isFirmware(sensor.get("sensorSn").getAsString())) {
                continue;
            }
            JsonObject bean = new JsonObject();
            for (String field : new String[]{"protocol", "sensorSn", "sensorId", "sensorName"}) {
                bean.add(field, sensor.get(field));
            }
            bean.addProperty("containerId", Long.parseLong(c.get("containerId")));
            bean.addProperty("triggerCondition", "true");
            bean.addProperty("triggerResult", "true");
            String sensorSn = sensor.get("sensorSn").getAsString();
            bean.add("sensorArgs", sensorSn.contains("00060000") ? args("Enum", "{'01':'On','00':'Off'}") : args("Range", "0~100"));
            list.add(bean);
        }
        return list;
    }

    /** SceneSensorArgsBean: the command and the values (cmdScope.value {type, scope}) a sensor takes. */
    static JsonObject args(String type, String scope) {
        JsonObject value = new JsonObject();
        value.addProperty("type", type);
        value.add("scope", scope.startsWith("{") ? new JsonParser().parse(scope) : new JsonPrimitive(scope));
        JsonObject cmdScope = new JsonObject();
        cmdScope.add("value", value);
        JsonObject args = new JsonObject();
        args.addProperty("cmdId", 1047);
        args.add("cmdScope", cmdScope);
        return args;
    }

    /** SceneTemplateResultBean: a template's actions (templateData) on every on/off switch the account can use. */
    private Object template(Call c) throws Refused {
        for (JsonElement item : templates) {
            JsonObject template = item.getAsJsonObject();
            if (!template.get("templateId").getAsString().equals(c.get("templateId"))) {
                continue;
            }
            JsonArray data = new JsonArray();
            for (CloudServer.Device device : cloud.devices.values()) {
                for (JsonObject sensor : device.sensors) {
                    if (cloud.canUse(c.account, device) && sensor.get("sensorSn").getAsString().equals("0100060000")) {
                        JsonObject action = new JsonObject();
                        for (String field : new String[]{"containerId", "containerName", "containerAvatar", "viewId", "roomName"}) {
                            action.add(field, device.container.get(field));
                        }
                        JsonObject result = new JsonObject();
                        for (String field : new String[]{"sensorId", "sensorSn", "sensorName", "protocol"}) {
                            result.add(field, sensor.get(field));
                        }
                        result.addProperty("cmdId", 1047);
                        result.addProperty("selected", template.get("value").getAsString().equals("01") ? "On" : "Off");
                        JsonObject cmdArgs = new JsonObject();
                        cmdArgs.add("value", template.get("value"));
                        result.add("cmdArgs", cmdArgs);
                        action.add("resultSensor", result);
                        data.add(action);
                    }
                }
            }
            for (String productCode : CloudServer.text(template, "products", "").split(",")) {
                if (!productCode.isEmpty() && !has(c, productCode)) {
                    JsonObject product = cloud.product(null, productCode);
                    JsonObject buy = new JsonObject();
                    buy.add("containerName", product.get("productName"));
                    buy.add("containerAvatar", product.get("productAvatar"));
                    buy.add("viewId", product.get("viewId"));
                    buy.addProperty("shopLink", cloud.base + CloudServer.SHOP + productCode);
                    data.add(buy);
                }
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("templateId", template.get("templateId").getAsLong());
            bean.add("templateDescription", template.get("sceneDescription"));
            bean.add("templateData", data);
            return bean;
        }
        throw new Refused("300", "No such template");
    }

    /** Whether the account can use a device of the product. */
    private boolean has(Call c, String productCode) {
        for (CloudServer.Device device : cloud.devices.values()) {
            if (cloud.canUse(c.account, device) && productCode.equals(device.info.get("productCode").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private JsonObject scene(Call c) throws Refused {
        JsonObject scene = scenes.get(Long.parseLong(c.get("expressionId")));
        if (scene == null || !scene.get("accountId").getAsString().equals(c.account.accountId)) {
            throw new Refused("300", "No such scene");
        }
        return scene;
    }

    private Object add(Call c) throws Refused {
        JsonObject scene = new JsonObject();
        scene.addProperty("expressionId", cloud.newId());
        scene.addProperty("accountId", c.account.accountId);
        scene.addProperty("templateId", Long.parseLong(c.opt("templateId", "0")));
        scene.addProperty("statusCode", "正常");
        scene.addProperty("resultNotify", true);
        scene.addProperty("sceneSort", scenes.size());
        scene.addProperty("autoSort", scenes.size());
        c.get("expressionName");
        scenes.put(scene.get("expressionId").getAsLong(), scene);
        return update(c, scene);
    }

    /** Takes the fields the app sends; the JSON ones (condition, result, effectiveCondition) are kept as JSON. */
    private Object update(Call c, JsonObject scene) {
        for (String field : TEXT_FIELDS) {
            if (c.params.containsKey(field)) {
                scene.addProperty(field, c.params.get(field));
            }
        }
        for (String field : JSON_FIELDS) {
            if (c.params.containsKey(field) && !c.params.get(field).isEmpty()) {
                scene.add(field, nested(new JsonParser().parse(c.params.get(field))));
            }
        }
        if (c.params.containsKey("resultNotify")) {
            scene.addProperty("resultNotify", Boolean.parseBoolean(c.params.get("resultNotify")));
        }
        scene.addProperty("effectTime", System.currentTimeMillis());
        return scene;
    }

    /**
     * The app sends a device action (sync, asyn) and a condition (any, and) flat; it reads their sensor back from
     * resultSensor / conditionSensor (SceneBean): each is kept both ways.
     */
    private static JsonElement nested(JsonElement json) {
        String[][] parts = {{"sync", "resultSensor"}, {"asyn", "resultSensor"}, {"any", "conditionSensor"}, {"and", "conditionSensor"}};
        for (String[] part : parts) {
            if (json.isJsonObject() && json.getAsJsonObject().has(part[0])) {
                for (JsonElement item : json.getAsJsonObject().getAsJsonArray(part[0])) {
                    if (part[1].equals("conditionSensor") || item.getAsJsonObject().has("sensorId")) {
                        item.getAsJsonObject().add(part[1], item.deepCopy());
                    }
                }
            }
        }
        return json;
    }

    private List<JsonObject> mine(Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject scene : scenes.values()) {
            if (scene.get("accountId").getAsString().equals(c.account.accountId)) {
                list.add(scene);
            }
        }
        return list;
    }

    /** The account's scenes; with containerId, those whose condition names that device (its keys). */
    private Object list(Call c) {
        JsonArray list = new JsonArray();
        String containerId = c.params.get("containerId");
        for (JsonObject scene : mine(c)) {
            if (containerId == null || scene.has("condition") && names(scene.get("condition"), containerId)) {
                list.add(scene);
            }
        }
        return list;
    }

    private static boolean names(JsonElement json, String containerId) {
        if (json.isJsonArray()) {
            for (JsonElement item : json.getAsJsonArray()) {
                if (names(item, containerId)) {
                    return true;
                }
            }
        } else if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : json.getAsJsonObject().entrySet()) {
                if (field.getKey().equals("containerId") && field.getValue().isJsonPrimitive()
                        && field.getValue().getAsString().equals(containerId) || names(field.getValue(), containerId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** SceneSortBean: the scenes (list) and their places (sort: expressionId, sceneSort, autoSort). */
    private Object sorted(Call c) {
        JsonObject bean = new JsonObject();
        JsonArray sort = new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonObject scene : mine(c)) {
            JsonObject place = new JsonObject();
            place.add("expressionId", scene.get("expressionId"));
            place.add("sceneSort", scene.get("sceneSort"));
            place.add("autoSort", scene.get("autoSort"));
            sort.add(place);
            list.add(scene);
        }
        bean.add("sort", sort);
        bean.add("list", list);
        return bean;
    }

    private Object sort(Call c) throws Refused {
        for (JsonElement item : new JsonParser().parse(c.get("jsonArray")).getAsJsonArray()) {
            JsonObject place = item.getAsJsonObject();
            c.params.put("expressionId", place.get("expressionId").getAsString());
            JsonObject scene = scene(c);
            for (String field : new String[]{"sceneSort", "autoSort"}) {
                if (place.has(field) && place.get(field).getAsInt() >= 0) {
                    scene.add(field, place.get(field));
                }
            }
        }
        return null;
    }

    private Object deleteAll(Call c) throws Refused {
        for (JsonElement id : new JsonParser().parse(c.get("expressionIdArray")).getAsJsonArray()) {
            c.params.put("expressionId", id.getAsString());
            scenes.remove(scene(c).get("expressionId").getAsLong());
        }
        return null;
    }

    /**
     * A sensor (of accountId's devices, or an outdoor sensor of locationId for every account) read a value: each
     * enabled automation whose condition watches it runs when its condition now holds ("any": that item; "and":
     * every item, the others by their sensors' current values).
     */
    void sensed(String accountId, String sensorId, String locationId, String value) {
        for (JsonObject scene : new ArrayList<>(scenes.values())) {
            JsonElement condition = scene.get("condition");
            if (accountId != null && !scene.get("accountId").getAsString().equals(accountId) || condition == null || !condition.isJsonObject()
                    || !condition.getAsJsonObject().has("any") && !condition.getAsJsonObject().has("and") || "禁用".equals(CloudServer.text(scene, "statusCode", "")) || running.contains(scene.get("expressionId").getAsLong())) {
                continue;
            }
            boolean any = condition.getAsJsonObject().has("any"), watched = false, holds = !any;
            for (JsonElement element : condition.getAsJsonObject().getAsJsonArray(any ? "any" : "and")) {
                JsonObject item = element.getAsJsonObject();
                String watchedId = CloudServer.text(item, "sensorId", "");
                boolean mine = watchedId.equals(sensorId) && (locationId == null || locationId.equals(CloudServer.text(item, "locationId", "")));
                String current = mine ? value : current(watchedId);
                boolean ok = current != null && holds(CloudServer.text(item, "javascript", "true"), current);
                watched |= mine;
                holds = any ? holds || mine && ok : holds && ok;
            }
            if (watched && holds) {
                run(scene);
            }
        }
    }

    /** Runs the enabled timer automations whose cron names this minute (CloudServer runs it each 10 s); a one-time one is then disabled. */
    void runTimers() {
        for (JsonObject scene : new ArrayList<>(scenes.values())) {
            JsonElement condition = scene.get("condition");
            if (condition == null || !condition.isJsonObject() || !condition.getAsJsonObject().has("any")
                    || "禁用".equals(CloudServer.text(scene, "statusCode", ""))) {
                continue;
            }
            for (JsonElement item : condition.getAsJsonObject().getAsJsonArray("any")) {
                String cron = CloudServer.text(item.getAsJsonObject(), "cronscript", "");
                ZonedDateTime now = ZonedDateTime.now(SecurityRoutes.zone(CloudServer.text(item.getAsJsonObject(), "timeZone", "GMT0:00")));
                String minute = now.truncatedTo(ChronoUnit.MINUTES).toString();
                if (!cron.isEmpty() && SecurityRoutes.due(cron, now) && !minute.equals(CloudServer.text(scene, "fired", ""))) {
                    scene.addProperty("fired", minute);
                    run(scene);
                    if ("1".equals(CloudServer.text(scene, "executeTimes", ""))) {
                        scene.addProperty("statusCode", "禁用");
                    }
                }
            }
        }
    }

    /** Runs an automation for its owner (once at a time: one whose action meets its own condition runs once). */
    private void run(JsonObject scene) {
        long id = scene.get("expressionId").getAsLong();
        Call call = new Call("POST", "", new HashMap<>());
        call.account = cloud.accounts.get(scene.get("accountId").getAsString());
        running.add(id);
        try {
            execute(call, scene, 0);
        } catch (Refused ignored) {
            // an action on a device that is gone
        } finally {
            running.remove(id);
        }
    }

    private String current(String sensorId) {
        for (CloudServer.Device device : cloud.devices.values()) {
            if (device.states.containsKey(sensorId)) {
                return device.states.get(sensorId).get("metaData").getAsString();
            }
        }
        return null;
    }

    /** The condition scripts the app writes: "true", "data.value == v", "data.value >=a&& data.value <=b". */
    static boolean holds(String script, String value) {
        // The script is never run as JavaScript. Only "true" and clauses of the form data.value
        // ==, >= or <= a value, joined by &&, are understood, and any other clause makes the
        // condition false. For example, "data.value >=20&& data.value <=30" holds for "25" and for
        // "28.5" but fails for "abc", since no number can be read from it.
        for (String clause : script.split("&&")) {
            Matcher m = Pattern.compile("data\\.value\\s*(==|>=|<=)\\s*'?([^']*?)'?").matcher(clause.trim());
            if (clause.trim().equals("true")) {
                continue;
            }
            if (!m.matches()) {
                return false;
            }
            Double have = number(value), want = number(m.group(2));
            boolean ok = m.group(1).equals("==") ? m.group(2).equals(value) || have != null && have.equals(want)
                    : have != null && want != null && (m.group(1).equals(">=") ? have >= want : have <= want);
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static Double number(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Runs the actions of result (sync and asyn): device commands and other scenes; a disabled scene does nothing. */
    private void execute(Call c, JsonObject scene, int depth) throws Refused {
        if (depth > 5 || !scene.has("result") || "禁用".equals(CloudServer.text(scene, "statusCode", ""))) {
            return;
        }
        for (String part : new String[]{"sync", "asyn"}) {
            JsonObject result = scene.getAsJsonObject("result");
            if (!result.has(part)) {
                continue;
            }
            for (JsonElement item : result.getAsJsonArray(part)) {
                JsonObject action = item.getAsJsonObject();
                if (action.has("sensorId")) {
                    cloud.command(c.account, action.get("sensorId").getAsString(), CloudServer.text(action, "cmdId", ""),
                            action.has("cmdArgs") ? action.getAsJsonObject("cmdArgs") : null);
                } else if (action.has("expressionId")) {
                    c.params.put("expressionId", action.get("expressionId").getAsString());
                    execute(c, scene(c), depth + 1);
                }
            }
        }
        if (scene.get("resultNotify").getAsBoolean()) {
            cloud.push.send(c.account.accountId, "NOTICE", "expression", CloudServer.text(scene, "expressionName", ""),
                    new JsonPrimitive(scene.get("expressionId").getAsString()));
        }
    }
}
