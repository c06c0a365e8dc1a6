/*
 * Hosts a WebView with JavaScript enabled and exposes RegisterJsApi to the loaded pages as kxyApp.
 * The bar shows the "title" extra. The page's own title replaces it only while that stored title
 * is empty. Back steps through the page history before leaving the screen, and releaseData
 * destroys the WebView.
 */
package com.alvono.kxy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alvono.kxy.R;
import com.alvono.kxy.base.SimpleActivity;

/**
 * 网页页面：显示 "url"，标题为 "title"（没有时用网页标题）。
 * 注册页通过 window.kxyApp.toRegister() 打开原生注册（ResetPwdActivity，action "register"）。
 */
public class NewRegisterAct extends SimpleActivity {
    @BindView(R.id.wv_content)
    WebView wvContent;

    private String title;

    @Override
    protected int initLayout() {
        return R.layout.activity_new_register;
    }

    @Override
    protected void initView() {
        wvContent.getSettings().setJavaScriptEnabled(true);
        // A default WebViewClient makes followed links load inside this view instead of in an
        // external browser.
        wvContent.setWebViewClient(new WebViewClient());
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // With no "title" extra, each title the page reports is shown, while a passed
                // title such as "Help" stays fixed.
                if (TextUtils.isEmpty(title)) {
                    setTitleBar(pageTitle);
                }
            }
        });
        // The object is visible under the name kxyApp to every page this view loads.
        wvContent.addJavascriptInterface(new RegisterJsApi(), "kxyApp");
    }

    @Override
    protected void updateTitle() {
        title = getIntent().getStringExtra("title");
        setTitleBar(title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads the "url" extra exactly as given, for example the host-plus-path string built by
        // WebPageUtils.
        wvContent.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initListener() {

    }

    /**
     * Back goes through the page history first.
     */
    @Override
    public void onBackPressedSupport() {
        if (wvContent.canGoBack()) {
            wvContent.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void releaseData() {
        // After destroy the WebView must not be used again.
        wvContent.destroy();
    }

    /**
     * 页面可调用的方法
     */
    public class RegisterJsApi {
        @JavascriptInterface
        public void toRegister() {
            Intent intent = new Intent(NewRegisterAct.this, ResetPwdActivity.class);
            intent.setAction("register");
            startActivity(intent);
        }
    }
}
