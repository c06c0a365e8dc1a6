/*
 * The constructor loads the subclass's layout, which must contain wv_left, tv_cancel and
 * tv_confirm, wires cancel to close and confirm to onConfirm, and docks the window full width at
 * the bottom. setWheelData gives any wheel an adapter over a list of strings.
 */
package com.alvono.kxy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvono.kxy.R;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;

/**
 * 底部弹出的滚轮选择框：取消/确定 + 滚轮，TextPickerDialog 和 AddressDialog 共用。
 */
abstract class PickerDialog extends Dialog {

    protected WheelView wvLeft;

    PickerDialog(Context context, int layoutId) {
        super(context, R.style.DialogTheme);
        setContentView(layoutId);
        wvLeft = findViewById(R.id.wv_left);
        wvLeft.setCyclic(false);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm does not close the dialog; that is left to onConfirm or its listener.
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 点击确定
     */
    abstract void onConfirm();

    /**
     * Shows the texts in the wheel and selects the first one.
     */
    static void setWheelData(WheelView wheelView, final ArrayList<String> items) {
        // The adapter reads the list passed in rather than a copy, so later changes to that list
        // show in the wheel.
        wheelView.setAdapter(new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public String getItem(int index) {
                return items.get(index);
            }

            @Override
            public int indexOf(String o) {
                return items.indexOf(o);
            }
        });
        // Going back to 0 keeps the current index inside a shorter new list.
        wheelView.setCurrentItem(0);
    }
}
