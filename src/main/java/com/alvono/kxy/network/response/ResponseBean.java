package com.alvono.kxy.network.response;

import java.util.ArrayList;

/**
 * 接口统一返回:code 为 SUCCESS 时成功,单个对象在 data,列表在 list
 */
public class ResponseBean<T> {
    public static final int SUCCESS = 200;
    public int code;
    public String msg;
    public T data;
    public ArrayList<T> list;
}
