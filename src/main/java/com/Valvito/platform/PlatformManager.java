/*
 * Entry point that wires front-end modules into a DWebView for one Activity. The caller obtains
 * the singleton, sets the Activity with from(), then passes the web view and modules to init. init
 * hands each module the Activity and the web view and registers it as a JavaScript object under
 * its getName namespace. functionMap keeps CompletionHandlers keyed by a type string for later
 * lookup. release tears down every module and drops the Activity.
 */
package com.Valvito.platform;

import android.app.Activity;

import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.modules.BaseModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台入口类
 */
public class PlatformManager {
    /**
     * put on an existing type replaces the earlier handler; getFunction returns null for an
     * unknown type.
     */
    private Map<String, CompletionHandler> functionMap = new HashMap<>();
    private List<BaseModule> moduleList = new ArrayList<>();
    private static PlatformManager platformManager;
    private Activity activity;

    public static PlatformManager getInstance() {
        if (platformManager == null) {
            platformManager = new PlatformManager();
        }
        return platformManager;
    }

    public PlatformManager from(Activity activity) {
        this.activity = activity;
        // Returns the shared instance, so calls can chain as
        // getInstance().from(activity).init(...).
        return platformManager;
    }

    public void addFunction(String type, CompletionHandler function) {
        functionMap.put(type, function);
    }

    public CompletionHandler getFunction(String type) {
        return functionMap.get(type);
    }

    public void removeFunction(String type) {
        functionMap.remove(type);
    }

    /**
     * 初始化容器
     */
    public PlatformManager init(DWebView webView, List<BaseModule> moduleList) {
        // from() must run first: each module receives whatever activity holds at this point, and
        // AudioModule.setActivity uses it to register lifecycle callbacks. Modules are appended,
        // so calling init twice keeps both batches in the list.
        this.moduleList.addAll(moduleList);
        for (BaseModule module : moduleList) {
            module.setActivity(activity);
            module.setWebView(webView);
            webView.addJavascriptObject(module, module.getName());
        }
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Calls release on each module in the order added, then empties the list; functionMap entries
     * are kept.
     */
    public void release() {
        if (moduleList != null) {
            for (BaseModule module : moduleList) {
                module.release();
            }
            moduleList.clear();
        }
        if (activity != null) {
            activity = null;
        }
    }
}
