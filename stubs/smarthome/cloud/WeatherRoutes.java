// Stands in for the cloud's weather service: the weather of each city (by the city ids of the app's
// res/raw/china_provinces_citys) as the weather operator reports it (CloudServer.weather), served as the air
// quality (PM25Bean) and as the outdoor sensors (SceneSensorBean) a scene can watch in a city.
package smarthome.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import smarthome.cloud.CloudServer.Call;
import smarthome.cloud.CloudServer.Refused;

class WeatherRoutes {

    /** The outdoor sensors: the weather field each reads, its name and its range. */
    private static final String[][] OUTDOOR = {{"tmp", "Outdoor temperature", "-20~45"}, {"hum", "Outdoor humidity", "0~100"},
            {"pm25", "Outdoor PM2.5", "0~500"}};

    final Map<String, JsonObject> cities = new HashMap<>();

    WeatherRoutes(CloudServer cloud) {
        cloud.route("/api/weather/air", false, this::air);
        cloud.route("/api/scene/outdoor", false, this::outdoor);
    }

    /** The outdoor sensors of a city read its new weather (automations watching them may run). */
    void sense(SceneRoutes scenes, String city) {
        for (int i = 0; i < OUTDOOR.length; i++) {
            scenes.sensed(null, String.valueOf(9001 + i), city, cities.get(city).get(OUTDOOR[i][0]).getAsString());
        }
    }

    /** PM25Bean {pm25, qlty, tmp, hum} of the city locationId. */
    private Object air(Call c) throws Refused {
        JsonObject weather = cities.get(c.get("locationId"));
        if (weather == null) {
            throw new Refused("300", "No weather for this city");
        }
        return weather;
    }

    private Object outdoor(Call c) throws Refused {
        String city = c.get("locationId");
        JsonArray list = new JsonArray();
        for (int i = 0; i < OUTDOOR.length; i++) {
            JsonObject sensor = new JsonObject();
            sensor.addProperty("sensorId", 9001 + i);
            sensor.addProperty("sensorSn", OUTDOOR[i][0]);
            sensor.addProperty("sensorName", OUTDOOR[i][1]);
            sensor.addProperty("locationId", city);
            sensor.addProperty("conditionType", "自然环境");
            sensor.addProperty("title", "Outdoor");
            sensor.addProperty("triggerCondition", true);
            sensor.add("sensorArgs", SceneRoutes.args("Range", OUTDOOR[i][2]));
            list.add(sensor);
        }
        return list;
    }
}
