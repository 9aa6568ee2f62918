/*
 * Builds JSON control messages of the form {"directive": {"header", "endpoint" or "endpoints",
 * "payload"}}. Each builder fills the header with a namespace, a name, a new random UUID as
 * messageId and interfaceVersion "2". buildDirective returns the JSONObject with an endpoint and
 * payload supplied by the caller. The three String builders each fix their own namespace and
 * return the serialized text.
 */
package com.obvifen.smarthome_app.utils;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DirectiveBuilder {

    /**
     * 构建基础指令数据
     *
     * @throws JSONException
     */
    public static JSONObject buildDirective(String namespace, String name, JSONObject endpoint, JSONObject payload) throws JSONException {
        JSONObject directive = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject directiveObject = new JSONObject();

        header.put("namespace", namespace);
        header.put("name", name);
        // A UUID's toString gives 36 characters in the 8-4-4-4-12 hex layout.
        header.put("messageId", UUID.randomUUID().toString().toLowerCase());
        header.put("interfaceVersion", "2");
        directive.put("header", header);
        // Writes an empty cookie into the caller's own endpoint object, replacing any cookie it
        // held. A null endpoint fails here with a NullPointerException.
        endpoint.put("cookie", new JSONObject());
        directive.put("endpoint", endpoint);
        directive.put("payload", payload);
        directiveObject.put("directive", directive);
        return directiveObject;
    }

    /**
     * 构建发送ir码的指令
     *
     * @param name      指令
     * @param payload   参数
     * @return 发送的指令字符串
     * @throws JSONException
     */
    public static String buildIrcodeDirective(String name, JSONObject payload) throws JSONException {
        // Unlike the other builders, this message carries no endpoint: only the header under
        // namespace DNA.IrcodeInfo and the caller's payload.
        JSONObject directiveObject = new JSONObject();
        JSONObject directive = new JSONObject();
        JSONObject header = new JSONObject();
        header.put("namespace", "DNA.IrcodeInfo");
        header.put("name", name);
        header.put("messageId", UUID.randomUUID().toString().toLowerCase());
        header.put("interfaceVersion", "2");
        directive.put("header", header);
        directive.put("payload", payload);
        directiveObject.put("directive", directive);
        return directiveObject.toString();
    }

    /**
     * 构建发送device control的指令
     *
     * @throws JSONException
     */
    public static String buildRmControlDirective(String name, JSONObject deviceInfo, String endpointId) throws JSONException {
        JSONObject directiveObject = new JSONObject();
        JSONObject directive = new JSONObject();
        JSONObject header = new JSONObject();
        header.put("namespace", "DNA.RMControl");
        header.put("name", name);
        header.put("messageId", UUID.randomUUID().toString().toLowerCase());
        header.put("interfaceVersion", "2");
        directive.put("header", header);
        // The endpoint pairs the device's paired-info object with its endpointId, plus an empty
        // cookie; the payload is always an empty object.
        JSONObject endpoint = new JSONObject();
        endpoint.put("devicePairedInfo", deviceInfo);
        endpoint.put("endpointId", endpointId);
        endpoint.put("cookie", new JSONObject());
        directive.put("endpoint", endpoint);
        directive.put("payload", new JSONObject());
        directiveObject.put("directive", directive);
        return directiveObject.toString();
    }

    /**
     * 构建发送QueryState的指令
     *
     * @throws JSONException
     */
    public static String buildQueryStateDirective(JSONObject devicePairedInfo, String endpointId) throws JSONException {
        JSONObject directiveObject = new JSONObject();
        JSONObject directive = new JSONObject();
        JSONObject header = new JSONObject();
        JSONObject endpoint = new JSONObject();
        // QueryState wraps its single endpoint in an "endpoints" array, so readers must look for
        // the plural key here rather than "endpoint".
        JSONArray endpoints = new JSONArray();
        header.put("namespace", "DNA.QueryState");
        header.put("name", "QueryState");
        header.put("messageId", UUID.randomUUID().toString().toLowerCase());
        header.put("interfaceVersion", "2");
        directive.put("header", header);
        endpoint.put("devicePairedInfo", devicePairedInfo);
        endpoint.put("endpointId", endpointId);
        endpoint.put("cookie", new JSONObject());
        endpoints.put(endpoint);
        directive.put("endpoints", endpoints);
        directive.put("payload", new JSONObject());
        directiveObject.put("directive", directive);
        return directiveObject.toString();
    }

}
