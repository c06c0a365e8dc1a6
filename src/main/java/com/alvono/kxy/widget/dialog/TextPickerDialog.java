/*
 * Single-wheel picker: setListData shows each item's text, and confirm passes the item at the
 * wheel's current index to the listener, leaving the dialog open.
 */
package com.alvono.kxy.widget.dialog;

import android.content.Context;

import com.alvono.kxy.R;
import com.alvono.kxy.bean.ItemPickerBean;

import java.util.ArrayList;

/**
 * 单列文本选择框（职位、规模、行业）
 */
public class TextPickerDialog extends PickerDialog {

    private ArrayList<ItemPickerBean> list;
    private OnConfirmClickListener onConfirmClickListener;

    public TextPickerDialog(Context context) {
        super(context, R.layout.dialog_text_picker);
    }

    public void setListData(ArrayList<ItemPickerBean> list) {
        this.list = list;
        ArrayList<String> texts = new ArrayList<>();
        for (ItemPickerBean bean : list) {
            texts.add(bean.text);
        }
        setWheelData(wvLeft, texts);
    }

    /**
     * 数据是否还没到
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    @Override
    void onConfirm() {
        if (onConfirmClickListener != null) {
            // The wheel texts were built from list in the same order, so the wheel index picks the
            // matching item, e.g. index 2 yields list.get(2).
            onConfirmClickListener.onConfirmClick(list.get(wvLeft.getCurrentItem()));
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(ItemPickerBean bean);
    }
}
