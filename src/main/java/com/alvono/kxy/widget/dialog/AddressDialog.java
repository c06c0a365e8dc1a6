/*
 * Two-wheel picker on top of PickerDialog: setListData fills the left wheel with province names
 * and the right wheel with the first province's cities, and each selection on the left wheel
 * refills the right one. Confirm hands the listener the chosen province and city records and
 * leaves the dialog open.
 */
package com.alvono.kxy.widget.dialog;

import android.content.Context;

import com.alvono.kxy.R;
import com.alvono.kxy.bean.ChildrenBean;
import com.alvono.kxy.bean.ProvinceBean;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;

/**
 * 省市选择框：左边省份，右边是所选省份的城市
 */
public class AddressDialog extends PickerDialog {

    private ArrayList<ProvinceBean> list;
    private OnConfirmClickListener onConfirmClickListener;
    private WheelView wvRight;

    public AddressDialog(Context context) {
        super(context, R.layout.dialog_address);
        wvRight = findViewById(R.id.wv_right);
        wvRight.setCyclic(false);
        wvLeft.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // setWheelData also moves the right wheel back to its first city.
                setCityData(index);
            }
        });
    }

    /**
     * @param list TextPickerModel.genericProvinceList 的结果
     */
    public void setListData(ArrayList<ProvinceBean> list) {
        this.list = list;
        ArrayList<String> names = new ArrayList<>();
        for (ProvinceBean bean : list) {
            names.add(bean.province.city_name);
        }
        setWheelData(wvLeft, names);
        // An empty list leaves the right wheel as it was.
        if (!list.isEmpty()) {
            setCityData(0);
        }
    }

    private void setCityData(int provinceIndex) {
        ArrayList<String> names = new ArrayList<>();
        // provinceIndex comes from the left wheel, whose items were built from this same list in
        // order, so it stays in range.
        for (ChildrenBean bean : list.get(provinceIndex).cities) {
            names.add(bean.city_name);
        }
        setWheelData(wvRight, names);
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * cityBean is null when the province has no cities.
     */
    @Override
    void onConfirm() {
        if (onConfirmClickListener != null) {
            ProvinceBean bean = list.get(wvLeft.getCurrentItem());
            int cityIndex = wvRight.getCurrentItem();
            // E.g. for a province with zero cities, index 0 is not below size 0, so null is
            // passed.
            ChildrenBean cityBean = cityIndex < bean.cities.size() ? bean.cities.get(cityIndex) : null;
            onConfirmClickListener.onConfirmClick(bean.province, cityBean);
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(ChildrenBean provinceBean, ChildrenBean cityBean);
    }
}
