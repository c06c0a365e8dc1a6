/*
 * Three string lists for registration pickers, each convertible through
 * TextPickerModel.genericPickerList.
 */
package com.alvono.kxy.bean;

import java.util.ArrayList;

/**
 * 注册表单的选项:规模、职位、行业
 */
public class RegisterConfigBean {
    public ArrayList<String> scale_list;
    public ArrayList<String> position_list;
    public ArrayList<String> first_industry_list;
}
