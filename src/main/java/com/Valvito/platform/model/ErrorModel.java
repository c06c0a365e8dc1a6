/*
 * Holds an error flag and a message, and Gson turns both into a JSON reply for the page, using the
 * field names as keys.
 */
package com.Valvito.platform.model;

import com.google.gson.Gson;

/**
 * 失败时回给前端的json: {"error":true,"message":"..."}
 */
public class ErrorModel {
    public boolean error;
    public String message;

    public ErrorModel(boolean error, String message) {
        this.error = error;
        this.message = message;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
