package com.alvono.kxy.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alvono.kxy.R;
import com.alvono.kxy.base.SimpleActivity;

/**
 * Stand-in screen: eID sign-in is an outside sign-in service and is not rebuilt here. The screen
 * only says so; the login screen's password and SMS code sign-in are the ways in.
 */
public class EidLoginActivity extends SimpleActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_stand_in;
    }

    @Override
    protected void initView() {
        TextView tvContent = findViewById(R.id.tv_stand_in);
        tvContent.setText(getString(R.string.login_eid_stand_in_text));
    }

    @Override
    protected void updateTitle() {
        setTitleBar(getString(R.string.login_eid_title));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void releaseData() {
    }
}
