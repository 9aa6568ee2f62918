/*
 * Collects the cloud endpoints as strings built from BASE_URL when the class loads. Most paths
 * hang off BASE_URL plus "/api", while the version and help pages sit directly under BASE_URL.
 * Many names are aliases holding the same string as another constant, and the history URL is the
 * only one built per call.
 */
package com.obvifen.smarthome_app;

/**
 * The cloud API endpoints. The server base comes from the system property "smarthome.cloud"
 * (default this machine), read once when the class loads.
 */
public class ApiUrls {

    /**
     * Read once during class initialisation; setting the property later changes none of the URLs
     * built from it, here or in other classes' constants.
     */
    public static final String BASE_URL = System.getProperty("smarthome.cloud", "http://127.0.0.1:8780");

    /**
     * Has no trailing slash, so each path below starts with one.
     */
    private static final String API = BASE_URL + "/api";

    /** Our app's id, sent on register and compared with the one in a QR sign-in key. */
    public static final String APP_ID = "smarthome_app";
    /**
     * Alias of APP_ID, the same string.
     */
    public static final String appKey = APP_ID;

    /** The parent id of a main device (gateway) in the device catalogue. */
    public static final String MAIN_PARENT_ID = "0";
    /**
     * These three aliases all hold "0", the parent id that CategorySync.loadDevicesByKey uses for
     * gateways.
     */
    public static final String GATEWAY_PARENT_ID = MAIN_PARENT_ID;
    public static final String ROOT_PARENT_ID = MAIN_PARENT_ID;
    public static final String GATEWAY_ID = MAIN_PARENT_ID;
    /** Catalogue key of the gateways (CategorySync.loadDevicesByKey). */
    public static final String GATEWAY_DEVICES = "gateway";

    // app
    public static final String versionUrl = BASE_URL + "/app/version.xml";
    /**
     * Sits directly under BASE_URL, not under /api, like HELP_URL below.
     */
    public static final String VERSION_CHECK_URL = versionUrl;
    public static final String HELP_URL = BASE_URL + "/app/help.html";
    public static final String SHORT_LINK_URL = API + "/app/shortlink";

    // account
    public static final String VERIFY_CODE_URL = API + "/user/code/send";
    /**
     * Both aliases hold the same send-code endpoint as VERIFY_CODE_URL.
     */
    public static final String sendCode = VERIFY_CODE_URL;
    public static final String SEND_CODE = VERIFY_CODE_URL;
    public static final String VERIFY_CODE = API + "/user/code/verify";
    public static final String REGISTER_URL = API + "/user/register";
    public static final String LOGIN_URL = API + "/user/login";
    public static final String VERIFY_CODE_LOGIN = API + "/user/bind";
    public static final String PASSWORD_RESET_URL = API + "/user/password/reset";
    public static final String CHANGE_PASSWORD = API + "/user/password";
    public static final String USER_UPDATE_URL = API + "/user/update";
    public static final String languageUrl = API + "/user/language";
    public static final String QR_SIGNIN_URL = API + "/user/qr/signin";
    public static final String QR_CONFIRM_URL = API + "/user/qr/confirm";
    public static final String MESSAGE_SETTING = API + "/user/message/setting";
    public static final String PLATFORM_INFO = API + "/platform/token";
    /**
     * The same /platform/token string as PLATFORM_INFO.
     */
    public static final String platformTokenUrl = PLATFORM_INFO;
    public static final String AIR_QUALITY = API + "/weather/air";

    // rooms and containers
    public static final String CONTAINER_INFO = API + "/container/info";
    /**
     * ROOM_CONTAINER_INFO and ROOM_CONTAINER both equal CONTAINER_INFO, so room and container
     * lookups reach one endpoint.
     */
    public static final String ROOM_CONTAINER_INFO = CONTAINER_INFO;
    public static final String ROOM_CONTAINER = CONTAINER_INFO;
    public static final String ROOM_ADD = API + "/container/room/add";
    /**
     * ADD_ROOM, UPDATE_CONTAINER and DELETE_CONTAINER alias the room add, update and delete paths
     * beside them.
     */
    public static final String ADD_ROOM = ROOM_ADD;
    public static final String ROOM_UPDATE = API + "/container/update";
    public static final String UPDATE_CONTAINER = ROOM_UPDATE;
    public static final String ROOM_DELETE = API + "/container/delete";
    public static final String DELETE_CONTAINER = ROOM_DELETE;
    public static final String roomSortUrl = API + "/container/room/sort";

    // devices
    public static final String DEVICE_LIST_URL = API + "/device/gateways";
    public static final String ADD_GATEWAY_URL = API + "/device/gateway/add";
    public static final String ADD_DEVICE_URL = API + "/device/add";
    public static final String GATEWAY_DEVICES_URL = API + "/device/gateway/children";
    public static final String YUNBAR_SCAN_URL = API + "/device/scan";
    public static final String RANDOM_CODE_URL = API + "/device/randomcode";
    public static final String SEND_COMMAND = API + "/device/command";
    public static final String CONTROL_DEVICE = API + "/device/control";
    public static final String SENSOR_COMMAND = API + "/device/sensor/command";
    /**
     * SEND_SENSOR_CMD and SENSOR_CONTROL both hold the sensor command path; CONTROL_DEVICE above
     * is a separate endpoint.
     */
    public static final String SEND_SENSOR_CMD = SENSOR_COMMAND;
    public static final String SENSOR_CONTROL = SENSOR_COMMAND;
    public static final String DEVICE_STATES = API + "/device/states";
    /**
     * The same string as DEVICE_STATES.
     */
    public static final String deviceStatesUrl = DEVICE_STATES;
    public static final String QUERY_BY_CONTAINER = API + "/device/sensors";
    public static final String UPDATE_INFO_URL = API + "/device/firmware";
    public static final String UPGRADE_URL = API + "/device/firmware/upgrade";
    public static final String DEVICE_LOG = API + "/device/log";
    /**
     * DEVICE_LOGS and DEVICE_LOG_LIST equal DEVICE_LOG, so single log and list requests go to one
     * path.
     */
    public static final String DEVICE_LOGS = DEVICE_LOG;
    public static final String DEVICE_LOG_LIST = DEVICE_LOG;

    /** Sensor history of a period: "hour", "day" or "month". */
    public static String getHistoryUrl(String period) {
        // The period is appended as given, e.g. "day" gives BASE_URL followed by
        // /api/device/history/day, and a null period ends the URL with the text "null".
        return API + "/device/history/" + period;
    }

    public static String getApiUrl(String period) {
        // Delegates to getHistoryUrl, so it returns the identical string.
        return getHistoryUrl(period);
    }

    public static String getUrl(String period) {
        // Also delegates; all three names give one URL per period.
        return getHistoryUrl(period);
    }

    // IR hub
    public static final String OPEN_PROXY_URL = API + "/rm/proxy";
    /**
     * RM3_PROXY and IR_CODE_INFO both resolve to the /rm/proxy endpoint.
     */
    public static final String RM3_PROXY = OPEN_PROXY_URL;
    public static final String IR_CODE_INFO = OPEN_PROXY_URL;
    public static final String RM3_REMOTE_LIST = API + "/rm/remotes";
    public static final String RM3_BIND_REMOTE = API + "/rm/remote/bind";
    public static final String RM3_ADD_CUSTOM_KEY = API + "/rm/key/add";
    /**
     * Holds the /rm/key/delete path, which pairs with RM3_ADD_CUSTOM_KEY for custom keys.
     */
    public static final String RM3_CUSTOMER_KEY_URL = API + "/rm/key/delete";
    public static final String DELETE_CONTROLLER = API + "/rm/remote/delete";

    // scenes
    public static final String SCENE_SORT = API + "/scene/sort";
    /**
     * The same string as SCENE_SORT.
     */
    public static final String sceneSortUrl = SCENE_SORT;
    public static final String SCENE_LIST = API + "/scene/list";
    public static final String CONTAINER_SCENES = API + "/scene/container";
    public static final String SCENES_BY_CONTAINER = CONTAINER_SCENES;
    public static final String SCENE_DETAIL = API + "/scene/detail";
    public static final String SCENE_ADD = API + "/scene/add";
    /**
     * ADD_SCENE, UPDATE_SCENE and DELETE_SCENE alias the scene add, update and delete paths;
     * SCENES_DELETE is the separate batch path.
     */
    public static final String ADD_SCENE = SCENE_ADD;
    public static final String SCENE_UPDATE = API + "/scene/update";
    public static final String UPDATE_SCENE = SCENE_UPDATE;
    public static final String SCENE_DELETE = API + "/scene/delete";
    public static final String DELETE_SCENE = SCENE_DELETE;
    public static final String SCENES_DELETE = API + "/scene/delete/batch";
    public static final String SCENE_EXECUTE = API + "/scene/execute";
    public static final String EXPRESSION_STATUS = API + "/scene/status";
    /**
     * SCENE_STATUS and UPDATE_SCENE_STATUS both equal EXPRESSION_STATUS, so status reads and
     * updates share /scene/status.
     */
    public static final String SCENE_STATUS = EXPRESSION_STATUS;
    public static final String UPDATE_SCENE_STATUS = EXPRESSION_STATUS;
    public static final String SCENE_NOTIFY = API + "/scene/notify";
    public static final String SCENE_CHECK = API + "/scene/check";
    public static final String SCENE_TEMPLATES = API + "/scene/templates";
    public static final String SCENE_TEMPLATE = API + "/scene/template";
    public static final String TEMPLATE_DEVICES = API + "/scene/template/devices";
    public static final String SCENE_CONTAINERS = API + "/scene/containers";
    public static final String SCENE_SENSORS = API + "/scene/sensors";
    /**
     * The same string as SCENE_SENSORS.
     */
    public static final String SCENE_SENSOR_LIST = SCENE_SENSORS;
    public static final String OUTDOOR_SENSORS = API + "/scene/outdoor";
    public static final String SCENE_DEVICE_LIST = API + "/scene/devices";
    public static final String SCENE_TASK_LIST = API + "/scene/tasks";

    // security
    public static final String SECURITY_CONFIG = API + "/security/config";
    public static final String SECURITY_STATUS = API + "/security/status";
    public static final String SECURITY_ACK = API + "/security/ack";
    public static final String SECURITY_REFRESH = API + "/security/refresh";
    public static final String UPDATE_DEFENCED_CONTAINERS = API + "/security/containers";
    public static final String SECURITY_CONTACTS = API + "/security/contacts";
    /**
     * The same string as SECURITY_CONTACTS.
     */
    public static final String CONTACT_LIST = SECURITY_CONTACTS;
    public static final String ADD_CONTACT = API + "/security/contact/add";
    /**
     * Holds the contact verify path, distinct from ADD_CONTACT's /security/contact/add.
     */
    public static final String ADD_SECURITY_CONTACT = API + "/security/contact/verify";
    public static final String DELETE_CONTACT = API + "/security/contact/delete";
    public static final String UPDATE_CONTACT_ORDER = API + "/security/contact/order";
    public static final String CHECK_CONTACT_PHONE = API + "/security/contact/check";
    public static final String SEND_CHECK_CODE = API + "/security/contact/code";

    // shares
    public static final String SHARE_HISTORY = API + "/share/history";
    public static final String SHARE_QR_CODE = API + "/share/qrcode";
    public static final String SEARCH_ACCOUNT = API + "/share/search";
    public static final String VERIFY_SHARE = API + "/share/verify";
    /**
     * Equals VERIFY_SHARE, so sharing a container uses the /share/verify path.
     */
    public static final String SHARE_CONTAINER = VERIFY_SHARE;
    public static final String SHARE_TO_ME_LIST = API + "/share/tome";
    public static final String ADD_SHARED_DEVICE = API + "/share/accept";
    public static final String SHARE_TO_OTHERS_URL = API + "/share/toothers";
    public static final String DELETE_SHARED_ACCOUNT = API + "/share/delete";
    public static final String CANCEL_SHARE_TO_ME = API + "/share/cancel";

    // service cards
    public static final String URL_PAY_BALANCE = API + "/pay/balance";
    /**
     * The pay endpoints have no aliases; each name maps to its own /api/pay path.
     */
    public static final String URL_PAY_CARDS = API + "/pay/cards";
    public static final String URL_PAY_ORDER = API + "/pay/order";
    public static final String URL_PAY_RESULT = API + "/pay/result";
    public static final String URL_PAY_DETAILS = API + "/pay/details";
}
