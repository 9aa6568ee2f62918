// Stands in for the rest of the cloud's account and device calls: the profile and avatar, the message settings,
// sign-in of a web screen by the app's QR scan, the camera platform token, the user's gateways and their devices,
// and the sensor history charts (made from the readings the cloud logged).
package smarthome.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

import smarthome.cloud.CloudServer.Call;
import smarthome.cloud.CloudServer.Device;
import smarthome.cloud.CloudServer.Refused;

class UserRoutes {

    private final CloudServer cloud;

    UserRoutes(CloudServer cloud) {
        this.cloud = cloud;
        cloud.route("/api/user/update", false, this::updateProfile);
        cloud.route("/api/user/avatar", false, this::upload);
        cloud.route("/api/user/message/setting", false, c -> c.method.equals("GET") ? messageSetting(c) : setMessageSetting(c));
        cloud.route("/api/device/gateways", false, this::gateways);
        cloud.route("/api/device/gateway/children", false, this::gatewayChildren);
        cloud.route("/api/device/history", false, this::history);
        cloud.route("/api/platform/token", false, this::platformToken);
        cloud.route("/api/user/qr/signin", false, this::qrSignin);
        cloud.route("/api/device/firmware", false, this::firmware);
        cloud.route("/api/device/randomcode", false, c -> {
            JsonObject code = new JsonObject();
            code.addProperty("randomcode", String.format("%06d", new Random().nextInt(1000000)));
            randomCodes.put(c.account.accountId, code.get("randomcode").getAsString());
            return code;
        });
        cloud.route("/api/device/firmware/upgrade", false, this::upgrade);
        cloud.route("/api/user/qr/confirm", false, this::qrConfirm);
    }

    /** The pairing code last given to each account, for a device that pairs by scanning the app's QR code. */
    final Map<String, String> randomCodes = new HashMap<>();

    /**
     * A device scanned the app's pairing QR code ({"data":{"accountId","randomCode"},"ssid","psw"}): with the
     * account's code it joins the account's first room and reports itself (ACK / SCAN with its container).
     */
    void scannedPairingCode(String qrText, String vendorCode, String productCode, String deviceSn) {
        JsonObject data = new JsonParser().parse(qrText).getAsJsonObject().getAsJsonObject("data");
        String accountId = data.get("accountId").getAsString();
        if (!data.get("randomCode").getAsString().equals(randomCodes.get(accountId))) {
            return;
        }
        for (JsonObject room : cloud.rooms.values()) {
            if (room.get("accountId").getAsString().equals(accountId)) {
                Device device = cloud.newDevice(cloud.accounts.get(accountId), room, deviceSn, deviceSn, vendorCode, productCode, "设备", null);
                JsonObject scanned = device.container.deepCopy();
                scanned.addProperty("containerId", device.container.get("containerId").getAsString());
                scanned.addProperty("vendorId", vendorCode);
                scanned.addProperty("productId", productCode);
                scanned.addProperty("deviceSn", deviceSn);
                cloud.joined(accountId, scanned);
                return;
            }
        }
    }

    /** Firmware releases by "vendorCode/productCode/versionName": their description. */
    final Map<String, String> firmware = new HashMap<>();

    /** A firmware release for a product: its devices' latest-version sensor reports it. */
    void publishFirmware(String vendorCode, String productCode, String versionName, String description) {
        firmware.put(vendorCode + "/" + productCode + "/" + versionName, description);
        for (Device device : cloud.devices.values()) {
            if (device.info.get("vendorCode").getAsString().equals(vendorCode) && device.info.get("productCode").getAsString().equals(productCode)) {
                cloud.sense(sensor(device, CloudServer.FIRMWARE_LATEST), versionName);
            }
        }
    }

    private static String sensor(Device device, String sensorSn) {
        for (JsonObject state : device.states.values()) {
            if (state.get("sensorSn").getAsString().equals(sensorSn)) {
                return state.get("sensorId").getAsString();
            }
        }
        return null;
    }

    private Object firmware(Call c) throws Refused {
        String description = firmware.get(c.get("vendorCode") + "/" + c.get("productCode") + "/" + c.get("versionName"));
        if (description == null) {
            throw new Refused("300", "No such firmware");
        }
        return description;
    }

    /** The upgrade command (sensorId of the upgrade sensor): the device installs the latest release and reports it. */
    private Object upgrade(Call c) throws Refused {
        for (Device device : cloud.devices.values()) {
            if (c.get("sensorId").equals(sensor(device, CloudServer.FIRMWARE_UPGRADE)) && cloud.canUse(c.account, device)) {
                String latest = device.states.get(sensor(device, CloudServer.FIRMWARE_LATEST)).get("metaData").getAsString();
                device.info.addProperty("softwareVersion", latest);
                cloud.sense(sensor(device, CloudServer.FIRMWARE), latest);
                cloud.sense(c.get("sensorId"), new JsonParser().parse(c.opt("cmdArgs", "{\"value\":\"02\"}")).getAsJsonObject().get("value").getAsString());
                return null;
            }
        }
        throw new Refused("300", "No such sensor");
    }

    /** Web screens waiting for sign-in by serialNumber: signinKey, then the scanning account and confirmKey, then apiKey. */
    final Map<String, JsonObject> signins = new HashMap<>();

    /** A web screen asks to be signed in: the text of the QR code it shows. */
    String webSignin() {
        JsonObject signin = new JsonObject();
        String serial = String.valueOf(cloud.newId());
        signin.addProperty("signinKey", UUID.randomUUID().toString().replace("-", ""));
        signins.put(serial, signin);
        return cloud.base + "/qrSignin/code?s=" + serial + "&k=" + signin.get("signinKey").getAsString() + "&appId=smarthome_app";
    }

    /** The app scanned the code (QrCodeConfirmKey answered); scanned again by that account, the sign-in is cancelled. */
    private Object qrSignin(Call c) throws Refused {
        JsonObject signin = signins.get(c.get("serialNumber"));
        if (signin == null || !signin.get("signinKey").getAsString().equals(c.get("signinKey"))) {
            throw new Refused("300", "This code has expired");
        }
        if (signin.has("accountId")) {
            if (!signin.get("accountId").getAsString().equals(c.account.accountId)) {
                throw new Refused("300", "This code has expired");
            }
            signins.remove(c.get("serialNumber"));
            return null;
        }
        signin.addProperty("accountId", c.account.accountId);
        signin.addProperty("confirmKey", UUID.randomUUID().toString().replace("-", ""));
        JsonObject confirm = new JsonObject();
        confirm.add("confirmKey", signin.get("confirmKey"));
        return confirm;
    }

    /** The user confirmed: the web screen is signed in to the account. */
    private Object qrConfirm(Call c) throws Refused {
        JsonObject signin = signins.get(c.get("serialNumber"));
        if (signin == null || !signin.has("confirmKey") || !signin.get("confirmKey").getAsString().equals(c.get("confirmKey"))
                || !signin.get("accountId").getAsString().equals(c.account.accountId)) {
            throw new Refused("300", "This code has expired");
        }
        signin.add("apiKey", cloud.loginBean(c.account).get("apiKey"));
        return null;
    }

    /** An avatar image (multipart part "file"), kept and served; answers its address. */
    private Object upload(Call c) throws Refused {
        byte[] image = c.uploads.get("file");
        if (image == null) {
            throw new Refused("300", "missing file");
        }
        String path = "/files/avatar-" + cloud.newId() + ".png";
        cloud.files.put(path, image);
        return cloud.base + path;
    }

    /** alias and / or avatar; answers the profile (DaoLoginBean fields). */
    private Object updateProfile(Call c) {
        if (c.params.containsKey("alias")) {
            c.account.alias = c.params.get("alias");
        }
        if (c.params.containsKey("avatar")) {
            c.account.avatar = c.params.get("avatar");
        }
        return cloud.profile(c.account);
    }

    /** MessageSetBean: shareMode, sceneMode, quietTimes (timeRange, statusCode "正常"/"禁用", timeZone). */
    private Object messageSetting(Call c) {
        JsonObject settings = c.account.settings;
        if (!settings.has("shareMode")) {
            settings.addProperty("shareMode", true);
            settings.addProperty("sceneMode", true);
            settings.add("quietTimes", new JsonArray());
        }
        return settings;
    }

    private Object setMessageSetting(Call c) {
        JsonObject settings = (JsonObject) messageSetting(c);
        for (String field : new String[]{"shareMode", "sceneMode"}) {
            if (c.params.containsKey(field)) {
                settings.addProperty(field, Boolean.parseBoolean(c.params.get(field)));
            }
        }
        if (c.params.containsKey("quietTimes")) {
            settings.add("quietTimes", new JsonParser().parse(c.params.get("quietTimes")));
        }
        settings.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
        return null;
    }

    /** [DaoPlatformBean]: the account's access token for a camera platform, renewed a week after it was issued. */
    private Object platformToken(Call c) {
        String platform = c.opt("platform", "");
        JsonObject token = c.account.tokens.has(platform) ? c.account.tokens.getAsJsonObject(platform) : null;
        if (token == null || token.get("expireTime").getAsLong() < System.currentTimeMillis()) {
            token = new JsonObject();
            token.addProperty("platform", platform);
            token.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
            token.addProperty("expireTime", System.currentTimeMillis() + 7 * 86400000L);
            c.account.tokens.add(platform, token);
        }
        JsonArray list = new JsonArray();
        list.add(token);
        return list;
    }

    /** DeviceInfoBean of the account's gateways: container, room and sensors. */
    private Object gateways(Call c) {
        JsonArray list = new JsonArray();
        for (Device device : cloud.devices.values()) {
            if (cloud.canUse(c.account, device) && "网关".equals(device.container.get("containerType").getAsString())) {
                JsonObject bean = new JsonObject();
                for (String field : new String[]{"containerId", "containerName", "containerAvatar", "roomName"}) {
                    bean.addProperty(field, device.container.get(field).getAsString());
                }
                JsonArray sensors = new JsonArray();
                device.sensors.forEach(sensors::add);
                bean.add("sensorList", sensors);
                list.add(bean);
            }
        }
        return list;
    }

    /** GateWayDeviceBean of the devices under the gateway with this macAddress. */
    private Object gatewayChildren(Call c) throws Refused {
        String mac = c.get("macAddress");
        JsonArray list = new JsonArray();
        for (Device gateway : cloud.devices.values()) {
            if (cloud.canUse(c.account, gateway) && mac.equals(gateway.info.get("deviceSn").getAsString())) {
                for (Device child : cloud.devices.values()) {
                    if (child.container.get("parentId").getAsString().equals(gateway.container.get("containerId").getAsString())) {
                        JsonObject bean = new JsonObject();
                        bean.add("deviceName", child.container.get("containerName"));
                        bean.add("vendorCode", child.info.get("vendorCode"));
                        bean.add("productCode", child.info.get("productCode"));
                        bean.add("roomId", child.container.get("roomId"));
                        list.add(bean);
                    }
                }
            }
        }
        return list;
    }

    /**
     * SensorHistoryBean per time slot (5 minutes for "hour", an hour for "day", a day for "month") between
     * startTime and endTime: min, average and max of the sensor's logged readings (hex values).
     */
    private Object history(Call c) throws Refused {
        String period = c.path.substring(c.path.lastIndexOf('/') + 1);
        long slot = period.equals("hour") ? 300000L : period.equals("day") ? 3600000L : 86400000L;
        String sensorId = c.get("sensorId");
        long start = Long.parseLong(c.opt("startTime", "0"));
        long end = Long.parseLong(c.opt("endTime", String.valueOf(Long.MAX_VALUE)));
        Map<Long, long[]> slots = new TreeMap<>();
        for (JsonObject log : cloud.logs) {
            long time = log.get("createTime").getAsLong();
            if (log.get("sensorId").getAsString().equals(sensorId) && time >= start && time <= end
                    && log.get("accountId").getAsString().equals(c.account.accountId)) {
                long value;
                try {
                    value = Long.parseLong(log.get("dataValue").getAsString(), 16);
                } catch (NumberFormatException e) {
                    continue;
                }
                long[] stats = slots.computeIfAbsent(time / slot * slot, k -> new long[]{Long.MAX_VALUE, Long.MIN_VALUE, 0, 0});
                stats[0] = Math.min(stats[0], value);
                stats[1] = Math.max(stats[1], value);
                stats[2] += value;
                stats[3]++;
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, long[]> entry : slots.entrySet()) {
            long[] stats = entry.getValue();
            JsonObject bean = new JsonObject();
            bean.addProperty("sensorId", Long.parseLong(sensorId));
            bean.addProperty("minValue", String.valueOf(stats[0]));
            bean.addProperty("maxValue", String.valueOf(stats[1]));
            bean.addProperty("avgValue", String.valueOf(stats[2] / stats[3]));
            bean.addProperty("pointNumber", stats[3]);
            bean.addProperty("startTime", entry.getKey());
            bean.addProperty("endTime", entry.getKey() + slot);
            bean.addProperty("updateTime", entry.getKey() + slot);
            list.add(bean);
        }
        return list;
    }
}
