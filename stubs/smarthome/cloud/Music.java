// Stands in for the music player (viewId 1057): asked for a page of its playlist (1047 on 01C1000011, value: the
// page) it reports the page (MusicAllBean, two songs a page) on that sensor; told to play a song (1108 on
// 01C1000010, value: the songId) it reports the song (MusicBean) on that sensor and plays.
package smarthome.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import smarthome.cloud.CloudServer.Device;

class Music {

    private static final String[] SONGS = {"Morning Light", "River Song", "Quiet Night"};
    private static final int PAGE = 2;

    private final CloudServer cloud;

    Music(CloudServer cloud) {
        this.cloud = cloud;
    }

    /** Runs a playlist or play-song command; false for any other command. */
    boolean handle(Device device, JsonObject state, String cmdId, JsonObject cmdArgs) {
        String sensorSn = state.get("sensorSn").getAsString();
        String sensorId = state.get("sensorId").getAsString();
        if (!device.container.get("viewId").getAsString().equals("1057") || cmdArgs == null || !cmdArgs.has("value")) {
            return false;
        }
        if (sensorSn.equals("01C1000011")) {
            int value = Integer.parseInt(cmdArgs.get("value").getAsString());
            JsonObject page = new JsonObject();
            page.addProperty("total", SONGS.length);
            page.addProperty("num", PAGE);
            page.addProperty("beginIndex", value * PAGE);
            JsonArray list = new JsonArray();
            for (int i = value * PAGE; i < Math.min(SONGS.length, value * PAGE + PAGE); i++) {
                list.add(song(i + 1));
            }
            page.add("mediaList", list);
            cloud.sense(sensorId, page.toString());
            return true;
        }
        if (sensorSn.equals("01C1000010") && cmdId.equals("1108")) {
            int value = Integer.parseInt(cmdArgs.get("value").getAsString());
            cloud.sense(sensorId, song(value).toString());
            for (JsonObject play : device.states.values()) {
                if (play.get("sensorSn").getAsString().equals("01000600C5")) {
                    cloud.sense(play.get("sensorId").getAsString(), "01");
                }
            }
            return true;
        }
        return false;
    }

    private static JsonObject song(int songId) {
        JsonObject song = new JsonObject();
        song.addProperty("songId", songId);
        song.addProperty("songName", SONGS[songId - 1]);
        song.addProperty("singer", "Stand-in band");
        song.addProperty("duration", 180);
        return song;
    }
}
