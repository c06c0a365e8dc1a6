/*
 * Province with its cities, built from CityBean by TextPickerModel for the address picker.
 */
package com.alvono.kxy.bean;

import java.util.ArrayList;

/**
 * 地址选择器的一个省份及其城市（AddressDialog 的数据）
 */
public class ProvinceBean {
    public ChildrenBean province;
    public ArrayList<ChildrenBean> cities;
}
