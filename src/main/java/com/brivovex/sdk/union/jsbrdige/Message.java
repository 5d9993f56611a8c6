/*
 * Plain data object for one bridge message, with JSON conversion in both directions: toJson
 * serialises a Java message for the page, and toArrayList parses the page's queued array. The
 * fields that are set tell the kind: a responseId marks a reply, anything else is a call, and a
 * call with a callbackId expects a reply.
 */
package com.brivovex.sdk.union.jsbrdige;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JS桥上的一条消息：对某个处理方法的调用（handlerName、data，需要应答时带callbackId），或对一次调用的应答（responseId、responseData）
 */
public class Message {

    /**
     * Key names shared with the page's bridge script; they must match the keys that script reads
     * and writes.
     */
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips null values, so unset fields are left out instead of written as null;
            // e.g. a call without a callback carries only handlerName and data.
            json.putOpt(CALLBACK_ID, callbackId);
            json.putOpt(RESPONSE_ID, responseId);
            json.putOpt(RESPONSE_DATA, responseData);
            json.putOpt(DATA, data);
            json.putOpt(HANDLER_NAME, handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 网页发来的消息列表（JSON数组）；数据为对象时按其JSON文本交给处理方法
     */
    public static List<Message> toArrayList(String jsonStr) {
        List<Message> list = new ArrayList<>();
        try {
            // A parse error, including one element that is not an object, stops the loop and
            // returns the messages parsed so far; input that is not an array gives an empty list.
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Message m = new Message();
                m.callbackId = text(json, CALLBACK_ID);
                m.responseId = text(json, RESPONSE_ID);
                m.responseData = text(json, RESPONSE_DATA);
                m.data = text(json, DATA);
                m.handlerName = text(json, HANDLER_NAME);
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static String text(JSONObject json, String key) {
        // A JSON null and a missing key both give Java null; other values become their text, e.g.
        // an object {"a":1} becomes the string {"a":1} and the number 5 becomes "5".
        return json.isNull(key) ? null : String.valueOf(json.opt(key));
    }
}
