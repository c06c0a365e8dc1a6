/*
 * Shows the invitation layout with its title. The lifecycle methods other than initLayout and
 * updateTitle have empty bodies, so the screen sets no data and reacts to no taps. Its views
 * appear just as the layout declares them.
 */
package com.alvono.kxy.view.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alvono.kxy.R;
import com.alvono.kxy.base.SimpleActivity;

/**
 * 邀请页:企业名、下载二维码与分享入口(当前没有页面启动它)
 */
public class InvitationActivity extends SimpleActivity {
    /**
     * These fields are bound by id through ButterKnife annotations. This class assigns them no
     * text, image or click handler.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_down_load)
    TextView tvDownLoad;
    @BindView(R.id.ll_share_wechat)
    LinearLayout llShareWechat;
    @BindView(R.id.ll_share_ding)
    LinearLayout llShareDing;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.ll_code)
    LinearLayout llCode;

    @Override
    protected int initLayout() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void updateTitle() {
        setTitleBar(getString(R.string.invitation_title_text));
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
