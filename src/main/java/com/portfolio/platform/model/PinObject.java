package com.portfolio.platform.model;

import com.google.gson.Gson;

/**
 * An object kept on the phone, as JSON under its class name, until it reaches the server.
 */
public class PinObject {
    private long id;
    private final String className;
    private final String jsonData;

    public PinObject(String className, Object object) {
        this(0, className, new Gson().toJson(object));
    }

    public PinObject(long id, String className, String jsonData) {
        this.id = id;
        this.className = className;
        this.jsonData = jsonData;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public String getJsonData() {
        return jsonData;
    }
}
