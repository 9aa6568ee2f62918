// Stands in for the cloud's home security: per account the arming state ("正常" armed / "禁用" off), the notify
// switches and timed arming windows, which security devices raise alarms, the newest unacknowledged alarm, the
// device logs (kept by CloudServer), and the alarm contacts (added after an SMS check code). Timed arming
// windows (cron "0 m h ? * days *" in the window's time zone) arm and disarm at their minute, with a TIMER notice.
package smarthome.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.gson.JsonPrimitive;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import smarthome.cloud.CloudServer.Call;
import smarthome.cloud.CloudServer.Device;
import smarthome.cloud.CloudServer.Refused;

class SecurityRoutes {

    /** The security of one account. */
    static class Security {
        final JsonObject config = new JsonObject();
        String statusCode = "禁用";
        JsonObject newestAlarm;
        final List<String> undefenced = new ArrayList<>();
        final List<JsonObject> contacts = new ArrayList<>();
    }

    private final CloudServer cloud;
    private final Map<String, Security> all = new HashMap<>();

    SecurityRoutes(CloudServer cloud) {
        this.cloud = cloud;
        cloud.route("/api/security/config", false, c -> c.method.equals("GET") ? config(c) : setConfig(c));
        cloud.route("/api/security/status", false, this::status);
        cloud.route("/api/security/ack", false, c -> {
            of(c.account.accountId).newestAlarm = null;
            return null;
        });
        cloud.route("/api/security/refresh", false, this::status);
        cloud.route("/api/security/containers", false, this::defence);
        cloud.route("/api/security/contacts", false, this::contacts);
        cloud.route("/api/security/contact/check", false, this::checkPhone);
        cloud.route("/api/security/contact/code", false, c -> {
            c.params.remove("signin");
            return cloud.sendCode(c);
        });
        cloud.route("/api/security/contact/verify", false, this::addVerified);
        cloud.route("/api/security/contact/add", false, this::addKnown);
        cloud.route("/api/security/contact/delete", false, this::deleteContact);
        cloud.route("/api/security/contact/order", false, this::order);
        cloud.route("/api/device/log", false, this::logs);
    }

    Security of(String accountId) {
        Security security = all.get(accountId);
        if (security == null) {
            security = new Security();
            security.config.addProperty("accountId", accountId);
            security.config.addProperty("securityId", accountId);
            security.config.addProperty("messageNotify", "true");
            security.config.addProperty("systemNotify", "true");
            security.config.addProperty("phoneNotify", "false");
            security.config.add("effectiveTimes", new JsonArray());
            JsonObject limit = new JsonObject();
            for (String way : new String[]{"phone", "message"}) {
                JsonObject count = new JsonObject();
                count.addProperty("free", 0);
                count.addProperty("charge", 0);
                limit.add(way, count);
            }
            security.config.add("noticeNumberLimit", limit);
            all.put(accountId, security);
        }
        return security;
    }

    private static boolean isSecurity(Device device) {
        return "安防".equals(device.container.get("containerCategory").getAsString());
    }

    private static boolean defenced(Security security, Device device) {
        return isSecurity(device) && !security.undefenced.contains(device.container.get("containerId").getAsString());
    }

    /** Arms or disarms the accounts whose timed window starts or ends this minute (CloudServer runs it each 10 s). */
    void runTimers() {
        for (Map.Entry<String, Security> entry : all.entrySet()) {
            Security security = entry.getValue();
            for (JsonElement item : security.config.getAsJsonArray("effectiveTimes")) {
                JsonObject window = item.getAsJsonObject();
                if (!"正常".equals(CloudServer.text(window, "statusCode", ""))) {
                    continue;
                }
                ZonedDateTime now = ZonedDateTime.now(zone(CloudServer.text(window, "timeZone", "GMT0:00")));
                String minute = now.truncatedTo(ChronoUnit.MINUTES).toString();
                for (String edge : new String[]{"startTime", "endTime"}) {
                    String key = edge + minute;
                    if (due(CloudServer.text(window, edge, ""), now) && !key.equals(CloudServer.text(window, "fired" + edge, ""))) {
                        window.addProperty("fired" + edge, key);
                        boolean arm = edge.equals("startTime");
                        security.statusCode = arm ? "正常" : "禁用";
                        cloud.push.send(entry.getKey(), "NOTICE", "TIMER", arm ? "armed" : "disarmed", new JsonPrimitive(arm ? "01" : "00"));
                        if (!arm && "2".equals(CloudServer.text(window, "executeTimes", ""))) {
                            window.addProperty("statusCode", "禁用");
                        }
                    }
                }
            }
        }
    }

    /** "GMT+8:00" and the like. */
    static ZoneId zone(String timeZone) {
        try {
            String offset = timeZone.replace("GMT", "");
            return offset.equals("0:00") ? ZoneOffset.UTC : ZoneOffset.of((offset.length() == 5 ? offset.charAt(0) + "0" + offset.substring(1) : offset));
        } catch (Exception e) {
            return ZoneOffset.UTC;
        }
    }

    /** Whether a cron "s m h day-of-month month day-of-week [year]" names this minute (days 1 = Sunday ... 7). */
    static boolean due(String cron, ZonedDateTime now) {
        String[] fields = cron.trim().split("\\s+");
        if (fields.length < 6 || Integer.parseInt(fields[1]) != now.getMinute() || Integer.parseInt(fields[2]) != now.getHour()
                || fields[3].matches("\\d+") && Integer.parseInt(fields[3]) != now.getDayOfMonth()
                || fields[4].matches("\\d+") && Integer.parseInt(fields[4]) != now.getMonthValue()) {
            return false;
        }
        int day = now.getDayOfWeek().getValue() % 7 + 1;
        return fields[5].equals("*") || fields[5].equals("?") || Arrays.asList(fields[5].split(",")).contains(String.valueOf(day));
    }

    /** Whether a reading of this device is an alarm: a defenced security sensor (no lock) while its owner is armed. */
    boolean raisesAlarm(Device device) {
        Security security = of(device.container.get("accountId").getAsString());
        return security.statusCode.equals("正常") && defenced(security, device)
                && "1028,1029,1030,1031,1032,1033,1035".contains(device.container.get("viewId").getAsString());
    }

    /** Keeps the alarm (a log entry) as the newest one. */
    void alarm(Device device, JsonObject log) {
        of(device.container.get("accountId").getAsString()).newestAlarm = log;
    }

    /** The security devices that raise alarms (the app takes each one listed as armed). */
    private JsonArray devices(Call c, Security security) {
        JsonArray list = new JsonArray();
        for (Device device : cloud.devices.values()) {
            if (defenced(security, device) && cloud.canUse(c.account, device)) {
                JsonObject bean = device.container.deepCopy();
                bean.addProperty("defenced", defenced(security, device));
                list.add(bean);
            }
        }
        return list;
    }

    private Object config(Call c) {
        Security security = of(c.account.accountId);
        JsonObject config = security.config.deepCopy();
        config.add("containerList", devices(c, security));
        return config;
    }

    private Object setConfig(Call c) {
        Security security = of(c.account.accountId);
        for (String field : new String[]{"messageNotify", "systemNotify", "phoneNotify"}) {
            if (c.params.containsKey(field)) {
                security.config.addProperty(field, c.params.get(field));
            }
        }
        if (c.params.containsKey("effectiveTimes")) {
            security.config.add("effectiveTimes", new JsonParser().parse(c.params.get("effectiveTimes")));
        }
        if (c.params.containsKey("statusCode")) {
            security.statusCode = c.params.get("statusCode");
            if (!security.statusCode.equals("正常")) {
                security.newestAlarm = null;
            }
        }
        security.config.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        return null;
    }

    /** SecurityStatusBean: arming state, each security device's state, the newest unacknowledged alarm. */
    private Object status(Call c) {
        Security security = of(c.account.accountId);
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", security.statusCode);
        JsonArray containers = new JsonArray();
        for (Device device : cloud.devices.values()) {
            if (isSecurity(device) && cloud.canUse(c.account, device)) {
                JsonObject container = new JsonObject();
                container.add("containerId", device.container.get("containerId"));
                container.addProperty("objectSn", device.info.get("deviceSn").getAsString());
                boolean alarming = security.newestAlarm != null
                        && security.newestAlarm.get("containerId").getAsString().equals(device.container.get("containerId").getAsString());
                container.addProperty("statusCode", alarming ? "报警" : "正常");
                container.addProperty("updateTime", device.container.get("updateTime").getAsString());
                containers.add(container);
            }
        }
        status.add("containerList", containers);
        if (security.newestAlarm != null) {
            status.add("newestAlarm", security.newestAlarm);
        }
        return status;
    }

    /** containerList: the ids of the security devices that raise alarms; the others stop doing so. */
    private Object defence(Call c) throws Refused {
        Security security = of(c.account.accountId);
        List<String> defenced = new ArrayList<>();
        for (JsonElement id : new JsonParser().parse(c.get("containerList")).getAsJsonArray()) {
            defenced.add(id.getAsString());
        }
        security.undefenced.clear();
        for (Device device : cloud.devices.values()) {
            String id = device.container.get("containerId").getAsString();
            if (isSecurity(device) && cloud.canUse(c.account, device) && !defenced.contains(id)) {
                security.undefenced.add(id);
            }
        }
        return null;
    }

    /**
     * Device logs (DeviceLogBean), newest first: of one container, or without one the security devices' logs;
     * pageSize entries older than timeLine (direction "false"), or newer (direction "true").
     */
    private Object logs(Call c) {
        String containerId = c.params.get("containerId");
        long timeLine = Long.parseLong(c.opt("timeLine", String.valueOf(Long.MAX_VALUE)));
        boolean newer = "true".equals(c.params.get("direction"));
        int size = Integer.parseInt(c.opt("pageSize", "20"));
        JsonArray list = new JsonArray();
        for (JsonObject log : cloud.logs) {
            long time = log.get("createTime").getAsLong();
            if (log.get("accountId").getAsString().equals(c.account.accountId) && list.size() < size
                    && (newer ? time > timeLine : time < timeLine)
                    && (containerId == null ? "安防".equals(log.get("sensorEvent").getAsString())
                    : log.get("containerId").getAsString().equals(containerId))) {
                list.add(log);
            }
        }
        return list;
    }

    /** The contacts of a type (and device), by their contactOrder. */
    private Object contacts(Call c) {
        JsonArray list = new JsonArray();
        String type = c.params.get("contactType");
        List<JsonObject> ordered = new ArrayList<>(of(c.account.accountId).contacts);
        ordered.sort(java.util.Comparator.comparingInt(contact -> Integer.parseInt(CloudServer.text(contact, "contactOrder", "0"))));
        for (JsonObject contact : ordered) {
            if ((type == null || type.equals(contact.get("contactType").getAsString()))
                    && (c.params.get("containerId") == null || c.params.get("containerId").equals(CloudServer.text(contact, "containerId", null)))) {
                list.add(contact);
            }
        }
        return list;
    }

    private Object checkPhone(Call c) throws Refused {
        String phone = c.get("phone");
        for (JsonObject contact : of(c.account.accountId).contacts) {
            if (contact.get("contactPhone").getAsString().equals(phone)) {
                return contact;
            }
        }
        // A new phone: the check (process, validate as SEND_CHECK_CODE) sends it the check code VerifyContactActivity asks for.
        c.params.remove("signin");
        cloud.sendCode(c);
        return new JsonObject();
    }

    private JsonObject newContact(Call c, String phone, String alias) throws Refused {
        Security security = of(c.account.accountId);
        JsonObject contact = new JsonObject();
        contact.addProperty("contactId", String.valueOf(cloud.newId()));
        contact.addProperty("contactType", c.get("contactType"));
        contact.addProperty("contactPhone", phone);
        contact.addProperty("contactAlias", alias);
        contact.addProperty("contactOrder", c.opt("contactOrder", String.valueOf(security.contacts.size())));
        contact.addProperty("isRegister", String.valueOf(cloud.findAccount(phone) != null));
        contact.addProperty("statusCode", "正常");
        contact.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        if (c.params.containsKey("containerId")) {
            contact.addProperty("containerId", c.params.get("containerId"));
        }
        security.contacts.add(contact);
        return contact;
    }

    /** A new contact, after the check code sent to its phone. */
    private Object addVerified(Call c) throws Refused {
        String phone = c.get("contactPhone");
        cloud.useCheckCode(phone, c.get("checkCode"));
        return newContact(c, phone, c.opt("contactAlias", phone));
    }

    /** A contact already verified (found by CHECK_CONTACT_PHONE), added for another type or device. */
    private Object addKnown(Call c) throws Refused {
        String id = c.get("contactId");
        for (JsonObject contact : new ArrayList<>(of(c.account.accountId).contacts)) {
            if (contact.get("contactId").getAsString().equals(id)) {
                newContact(c, contact.get("contactPhone").getAsString(), c.opt("contactAlias", contact.get("contactAlias").getAsString()));
                return null;
            }
        }
        throw new Refused("300", "No such contact");
    }

    private Object deleteContact(Call c) throws Refused {
        String id = c.get("contactId");
        if (!of(c.account.accountId).contacts.removeIf(contact -> contact.get("contactId").getAsString().equals(id))) {
            throw new Refused("300", "No such contact");
        }
        return null;
    }

    /** orderArray: the contacts (SecurityContact) with their new contactOrder. */
    private Object order(Call c) throws Refused {
        for (JsonElement item : new JsonParser().parse(c.get("orderArray")).getAsJsonArray()) {
            JsonObject order = item.getAsJsonObject();
            for (JsonObject contact : of(c.account.accountId).contacts) {
                if (contact.get("contactId").getAsString().equals(CloudServer.text(order, "contactId", ""))) {
                    contact.add("contactOrder", order.get("contactOrder"));
                }
            }
        }
        return null;
    }
}
