/*
 * Wraps a success payload with error set to false, and Gson serializes both fields into a JSON
 * reply for the page.
 */
package com.Valvito.platform.model;

import com.google.gson.Gson;

/**
 * 成功时回给前端的json: {"error":false,"data":...}
 */
public class ResultModel<T> {
    public boolean error = false;
    public T data;

    public ResultModel(T data) {
        this.data = data;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
