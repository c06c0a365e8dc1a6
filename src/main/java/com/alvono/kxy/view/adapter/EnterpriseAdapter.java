/*
 * Gives the base recycler adapter the row layout and fills each row with the name of the matching
 * EnterpriseBean.
 */
package com.alvono.kxy.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvono.kxy.R;
import com.alvono.kxy.base.RecycleBaseAdapter;
import com.alvono.kxy.bean.EnterpriseBean;

import java.util.ArrayList;

/**
 * 企业列表
 */
public class EnterpriseAdapter extends RecycleBaseAdapter<EnterpriseBean> {

    public EnterpriseAdapter(Context context, ArrayList<EnterpriseBean> list) {
        super(context, list);
    }

    @Override
    protected int itemLayout() {
        return R.layout.item_enterprise;
    }

    @Override
    protected void bindItem(View itemView, EnterpriseBean item, int position) {
        // The name view is looked up again on every bind. A null enterprise_name leaves the row's
        // text empty.
        TextView tvName = itemView.findViewById(R.id.tv_enterprise_name);
        tvName.setText(item.enterprise_name);
    }
}
