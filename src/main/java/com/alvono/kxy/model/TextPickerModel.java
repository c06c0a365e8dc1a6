/*
 * Static converters that turn server lists into picker beans, collecting them into new result
 * lists.
 */
package com.alvono.kxy.model;

import com.alvono.kxy.bean.ChildrenBean;
import com.alvono.kxy.bean.CityBean;
import com.alvono.kxy.bean.ItemPickerBean;
import com.alvono.kxy.bean.ProvinceBean;

import java.util.ArrayList;

/**
 * 把服务器返回的列表转换成选择器的数据
 */
public class TextPickerModel {

    /**
     * Wraps each string in its own ItemPickerBean and keeps the order. A null list throws
     * NullPointerException, and an empty one yields an empty list.
     */
    public static ArrayList<ItemPickerBean> genericPickerList(ArrayList<String> list) {
        ArrayList<ItemPickerBean> result = new ArrayList<>();
        for (String text : list) {
            ItemPickerBean bean = new ItemPickerBean();
            bean.text = text;
            result.add(bean);
        }
        return result;
    }

    /**
     * A province without children gets an empty city list.
     */
    public static ArrayList<ProvinceBean> genericProvinceList(ArrayList<CityBean> cityList) {
        ArrayList<ProvinceBean> result = new ArrayList<>();
        for (CityBean city : cityList) {
            ProvinceBean bean = new ProvinceBean();
            // The province's own name and code are copied into a new ChildrenBean, so provinces
            // and cities share one item type.
            bean.province = new ChildrenBean();
            bean.province.city_name = city.city_name;
            bean.province.city_code = city.city_code;
            // The children list is reused, not copied, so later edits to it show up in both beans.
            bean.cities = city.children != null ? city.children : new ArrayList<ChildrenBean>();
            result.add(bean);
        }
        return result;
    }
}
