// Stands in for the cloud's device sharing: an owner shares a device with accounts (by search or by a QR code
// with a share key), each invited account gets a SHARE_ADD notice and may accept it into one of its rooms (the
// owner gets SHARE_ACCEPT); the owner may stop a share and the receiver may leave it (SHARE_DELETE notice).
package smarthome.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.List;
import java.util.UUID;

import smarthome.cloud.CloudServer.Account;
import smarthome.cloud.CloudServer.Call;
import smarthome.cloud.CloudServer.Device;
import smarthome.cloud.CloudServer.Refused;

class ShareRoutes {

    /** One device shared with one account: accepted into roomId under containerName. */
    static class Share {
        long containerId;
        String owner, receiver, roomId, containerName, acceptTime;
        boolean accepted;
    }

    private final CloudServer cloud;
    private final List<Share> shares = new ArrayList<>();
    private final List<String> keys = new ArrayList<>();

    ShareRoutes(CloudServer cloud) {
        this.cloud = cloud;
        cloud.route("/api/share/search", false, this::search);
        cloud.route("/api/share/history", false, this::history);
        cloud.route("/api/share/qrcode", false, this::qrCode);
        cloud.route("/api/share/verify", false, this::invite);
        cloud.route("/api/share/tome", false, this::toMe);
        cloud.route("/api/share/accept", false, this::accept);
        cloud.route("/api/share/toothers", false, this::toOthers);
        cloud.route("/api/share/delete", false, c -> remove(c, owned(c).container.get("containerId").getAsLong(), c.get("accountId")));
        cloud.route("/api/share/cancel", false, c -> remove(c, Long.parseLong(c.get("containerId")), c.account.accountId));
    }

    private Device owned(Call c) throws Refused {
        return cloud.owned(c, c.get("containerId"));
    }

    /** VerifyBean of accounts whose phone or e-mail is the keyWord. */
    private Object search(Call c) throws Refused {
        JsonArray found = new JsonArray();
        Account account = cloud.findAccount(c.get("keyWord"));
        if (account != null && account != c.account) {
            found.add(cloud.profile(account));
        }
        return found;
    }

    /** The accounts this account has shared with before. */
    private Object history(Call c) {
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (Share share : shares) {
            if (share.owner.equals(c.account.accountId) && !seen.contains(share.receiver)) {
                seen.add(share.receiver);
                list.add(cloud.profile(cloud.accounts.get(share.receiver)));
            }
        }
        return list;
    }

    /** The text of the device's share QR code, with a new share key. */
    private Object qrCode(Call c) throws Refused {
        Device device = owned(c);
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.add(device.container.get("containerId").getAsString() + "/" + key);
        return "containerId=" + device.container.get("containerId").getAsString() + "&vendorCode=" + device.info.get("vendorCode").getAsString()
                + "&productCode=" + device.info.get("productCode").getAsString() + "&sharedKey=" + key;
    }

    private Share share(long containerId, String receiver) {
        for (Share share : shares) {
            if (share.containerId == containerId && share.receiver.equals(receiver)) {
                return share;
            }
        }
        return null;
    }

    /** jsonArray: the accounts (VerifyBean, found by phone or e-mail) to invite. */
    private Object invite(Call c) throws Refused {
        Device device = owned(c);
        long id = device.container.get("containerId").getAsLong();
        for (JsonElement item : new JsonParser().parse(c.get("jsonArray")).getAsJsonArray()) {
            JsonObject bean = item.getAsJsonObject();
            Account receiver = cloud.findAccount(CloudServer.text(bean, "phone", CloudServer.text(bean, "email", null)));
            if (receiver == null || receiver == c.account || share(id, receiver.accountId) != null) {
                continue;
            }
            Share share = new Share();
            share.containerId = id;
            share.owner = c.account.accountId;
            share.receiver = receiver.accountId;
            shares.add(share);
            cloud.push.send(receiver.accountId, "NOTICE", "SHARE_ADD",
                    c.account.alias + " shared \"" + device.container.get("containerName").getAsString() + "\" with you", containerBody(id));
        }
        return null;
    }

    private static JsonObject containerBody(long containerId) {
        JsonObject body = new JsonObject();
        body.addProperty("containerId", String.valueOf(containerId));
        return body;
    }

    /** ShareToMeModel data: the devices shared with this account, accepted or not. */
    private Object toMe(Call c) {
        JsonArray list = new JsonArray();
        for (Share share : shares) {
            Device device = cloud.devices.get(share.containerId);
            if (share.receiver.equals(c.account.accountId) && device != null) {
                JsonObject bean = new JsonObject();
                bean.addProperty("containerId", String.valueOf(share.containerId));
                bean.addProperty("containerName", share.accepted ? share.containerName : device.container.get("containerName").getAsString());
                bean.add("containerAvatar", device.container.get("containerAvatar"));
                bean.add("viewId", device.container.get("viewId"));
                bean.addProperty("roomId", share.roomId);
                bean.add("vendorCode", device.info.get("vendorCode"));
                bean.add("productCode", device.info.get("productCode"));
                Account owner = cloud.accounts.get(share.owner);
                bean.addProperty("phone", owner.phone);
                bean.addProperty("alias", owner.alias);
                bean.addProperty("acceptStatus", share.accepted);
                bean.add("childrenList", new JsonArray());
                list.add(bean);
            }
        }
        return list;
    }

    /** Accepts an invitation (or a scanned share key) into one of this account's rooms: the device as it sees it. */
    private Object accept(Call c) throws Refused {
        long id = Long.parseLong(c.get("containerId"));
        Device device = cloud.devices.get(id);
        Share share = share(id, c.account.accountId);
        if (share == null && device != null && keys.removeIf(key -> key.startsWith(id + "/"))) {
            share = new Share();
            share.containerId = id;
            share.owner = device.container.get("accountId").getAsString();
            share.receiver = c.account.accountId;
            shares.add(share);
        }
        if (share == null || device == null || share.owner.equals(c.account.accountId)) {
            throw new Refused("300", "This device is not shared with you");
        }
        JsonObject room = cloud.room(c, c.get("roomId"));
        share.accepted = true;
        share.roomId = c.get("roomId");
        share.containerName = c.opt("containerName", device.container.get("containerName").getAsString());
        share.acceptTime = String.valueOf(System.currentTimeMillis());
        cloud.sharedWith.computeIfAbsent(id, k -> new ArrayList<>()).add(c.account.accountId);
        cloud.push.send(share.owner, "NOTICE", "SHARE_ACCEPT", c.account.alias + " accepted \""
                + device.container.get("containerName").getAsString() + "\"", containerBody(id));
        return asSeen(device, share, room);
    }

    /** MyShareToOhtersBean data: this account's shared devices with their accounts. */
    private Object toOthers(Call c) {
        JsonArray list = new JsonArray();
        for (Device device : cloud.devices.values()) {
            if (!device.container.get("accountId").getAsString().equals(c.account.accountId)) {
                continue;
            }
            JsonArray accounts = new JsonArray();
            for (Share share : shares) {
                if (share.containerId == device.container.get("containerId").getAsLong()) {
                    JsonObject shared = cloud.profile(cloud.accounts.get(share.receiver));
                    shared.addProperty("containerId", String.valueOf(share.containerId));
                    shared.addProperty("acceptTime", share.acceptTime == null ? ""
                            : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(Long.parseLong(share.acceptTime))));
                    // the words the share list shows, as the app's language has them (it colours "Waiting" apart)
                    shared.addProperty("sharedStatus", share.accepted ? "Accepted" : "Waiting");
                    accounts.add(shared);
                }
            }
            if (accounts.size() > 0) {
                JsonObject bean = new JsonObject();
                for (String field : new String[]{"containerId", "containerName", "containerAvatar", "viewId"}) {
                    bean.addProperty(field, device.container.get(field).getAsString());
                }
                bean.add("sharedAccountList", accounts);
                list.add(bean);
            }
        }
        return list;
    }

    /** The devices shared with the account and accepted into the room, as the account sees them (DaoRoomDeviceBean). */
    List<JsonObject> acceptedInto(Account account, JsonObject room) {
        List<JsonObject> list = new ArrayList<>();
        for (Share share : shares) {
            Device device = cloud.devices.get(share.containerId);
            if (share.accepted && device != null && share.receiver.equals(account.accountId)
                    && room.get("containerId").getAsString().equals(share.roomId)) {
                list.add(asSeen(device, share, room));
            }
        }
        return list;
    }

    private JsonObject asSeen(Device device, Share share, JsonObject room) {
        JsonObject bean = cloud.roomDevice(device);
        bean.addProperty("accountId", share.receiver);
        bean.addProperty("roomId", share.roomId);
        bean.add("roomName", room.get("containerName"));
        bean.addProperty("containerName", share.containerName);
        bean.addProperty("permissionType", "读写");
        return bean;
    }

    /** Ends the share of a device with an account; the receiver gets SHARE_DELETE. */
    private Object remove(Call c, long containerId, String receiver) throws Refused {
        Share share = share(containerId, receiver);
        if (share == null || !(c.account.accountId.equals(share.owner) || c.account.accountId.equals(receiver))) {
            throw new Refused("300", "No such share");
        }
        shares.remove(share);
        cloud.sharedWith.getOrDefault(containerId, new ArrayList<>()).remove(receiver);
        Device device = cloud.devices.get(containerId);
        String name = share.accepted ? share.containerName : device == null ? "" : device.container.get("containerName").getAsString();
        cloud.push.send(receiver, "NOTICE", "SHARE_DELETE", "\"" + name + "\" is no longer shared", containerBody(containerId));
        return null;
    }
}
