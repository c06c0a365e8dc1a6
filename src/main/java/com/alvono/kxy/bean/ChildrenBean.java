/*
 * Name and code pair for one city, also reused for provinces by TextPickerModel.
 */
package com.alvono.kxy.bean;

/**
 * 城市
 */
public class ChildrenBean {
    public String city_name;
    public String city_code;
}
