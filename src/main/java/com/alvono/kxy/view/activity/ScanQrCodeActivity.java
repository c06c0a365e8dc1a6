package com.alvono.kxy.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alvono.kxy.R;
import com.alvono.kxy.base.SimpleActivity;

/**
 * Stand-in screen: scanning a config QR code needs the camera, a device, and is not rebuilt here.
 * The screen only says so.
 */
public class ScanQrCodeActivity extends SimpleActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_stand_in;
    }

    @Override
    protected void initView() {
        TextView tvContent = findViewById(R.id.tv_stand_in);
        tvContent.setText(getString(R.string.login_scan_stand_in_text));
    }

    @Override
    protected void updateTitle() {
        setTitleBar(getString(R.string.login_scan_title));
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
