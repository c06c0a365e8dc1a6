/*
 * Province entry with its nested city list; TextPickerModel treats a null children list as empty.
 */
package com.alvono.kxy.bean;

import java.util.ArrayList;

/**
 * 省份及其下属城市
 */
public class CityBean {
    public String city_name;
    public String city_code;
    public ArrayList<ChildrenBean> children;
}
