/*
 * One text entry for a picker, built from plain strings by TextPickerModel.
 */
package com.alvono.kxy.bean;

/**
 * 文本选择器的一项
 */
public class ItemPickerBean {
    public String text;
}
