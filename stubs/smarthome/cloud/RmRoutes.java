// Stands in for the cloud's storage of the IR hub's remotes (RM hub, viewId 1064): the remotes bound to a hub
// (brand, IR code set, paired info, AC state) and their learned custom keys. The IR code service the app reaches
// through the cloud's proxy is not stood in for.
package smarthome.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import smarthome.cloud.CloudServer.Call;
import smarthome.cloud.CloudServer.Refused;

class RmRoutes {

    private final CloudServer cloud;
    private final List<JsonObject> remotes = new ArrayList<>();

    RmRoutes(CloudServer cloud) {
        this.cloud = cloud;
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
}
