/*
 * Hosts web pages in a WebView and bridges calls in both directions through one JavaScript
 * interface named by BRIDGE_NAME. After each page load, a generated script installs
 * window.__appBridge and a page-side function for every bridge method of each registered
 * namespace. A page call arrives as JSON at JsBridge.call, moves to the main thread, is matched by
 * reflection in invoke, and is answered by an Answer that evaluates __appBridge.answer with the
 * same call id. The other way round, callHandler stores an OnReturnValue under a fresh id, and
 * JsBridge.returnValue removes that entry and fires it. The two clients post titles and history
 * changes on EventBus and pass progress and file chooser events to optional listeners.
 */
package com.Valvito.platform.dsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Valvito.platform.Global;
import com.Valvito.platform.model.ErrorModel;
import com.Valvito.platform.model.MessageModel;
import com.alvono.kxy.R;
import com.alvono.kxy.utils.ToastUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 带JS桥的WebView(页面一侧的脚本 SHIM_JS 在页面加载完时注入):
 * 页面的 ns.method(data) 返回Promise, 经 AppBridge.call("ns.method", '{"id":1,"data":data}')
 * 在主线程调用 ns 对象的 method(data, handler); handler.complete(v) 执行 __appBridge.answer(1,v)。
 * callHandler 执行 __appBridge.handle(id,"name",[args]), 页面 __appBridge.register(name, fn) 的返回值
 * 经 AppBridge.returnValue(id, json) 交给 OnReturnValue。
 */
public class DWebView extends WebView {
    public static final String BRIDGE_NAME = "AppBridge";

    /**
     * Page-side half of the bridge. It is left unclosed so shimJs can append b.ns(...) calls
     * inside the same function and then close it with "})();". The guard on window.__appBridge
     * keeps the existing counter and pending promises when the script runs again on the same
     * document, while ns reinstalls the functions each time. Call ids count up from 1 per
     * document, so id 3 is the third call the page made.
     */
    private static final String SHIM_JS = "(function(){var b=window.__appBridge;if(!b){b=window.__appBridge={n:0,calls:{},handlers:{},"
            + "call:function(m,d){var id=++b.n;return new Promise(function(r){b.calls[id]=r;"
            + BRIDGE_NAME + ".call(m,JSON.stringify({id:id,data:d}));});},"
            + "answer:function(id,v){var r=b.calls[id];delete b.calls[id];if(r)r(v);},"
            + "register:function(n,f){b.handlers[n]=f;},"
            + "handle:function(id,n,a){var f=b.handlers[n];Promise.resolve(f?f.apply(null,a):null).then(function(v){"
            + BRIDGE_NAME + ".returnValue(id,JSON.stringify(v===undefined?null:v));});},"
            + "ns:function(n,ms){var o=window[n]||(window[n]={});ms.forEach(function(m){o[m]=function(d){return b.call(n+'.'+m,d);};});}};}";

    /**
     * Maps a namespace name to the object whose bridge methods it exposes; adding under a name
     * already present replaces the earlier object. Page-side functions are generated from this map
     * only when a load finishes, so an object added later appears on the page after its next load.
     */
    private final Map<String, Object> namespaces = new HashMap<>();
    /**
     * Holds pending callHandler callbacks by id. It is concurrent because callHandler may run on
     * any thread while returnValue removes entries on the main thread.
     */
    private final Map<Integer, OnReturnValue> returnHandlers = new ConcurrentHashMap<>();
    /**
     * Source of callHandler ids, starting at 1. These ids are separate from the page's own call
     * counter, and the two sets may overlap because answer and handle look them up in different
     * tables.
     */
    private final AtomicInteger handlerId = new AtomicInteger();
    /**
     * Posts work to the main thread, where WebView calls and bridge methods run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private OnLoadFinishListener loadFinishListener;
    private OnLoadProcessListener loadProcessListener;
    private WebFileChooserListener fileChooserListener;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The bridge works only through script, so JavaScript must be on before any page loads;
        // DOM storage is enabled as well.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // This name must match the one used inside SHIM_JS, since the injected script calls
        // AppBridge.call and AppBridge.returnValue by it.
        addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
        setWebViewClient(new BridgeWebViewClient());
        setWebChromeClient(new BridgeChromeClient());
    }

    /**
     * 把object中签名为(Object, CompletionHandler)的@JavascriptInterface方法以 namespace.method 暴露给页面
     */
    public void addJavascriptObject(Object object, String namespace) {
        // Only registers the object. Its methods are listed by shimJs at the next finished load,
        // so call this before loading the page that uses it.
        namespaces.put(namespace, object);
    }

    /**
     * 调用页面注册的处理函数, 其返回值(JSON文本)交给handler
     */
    public void callHandler(String name, Object[] args, OnReturnValue handler) {
        // The handler is stored before the script is queued, so a fast returnValue always finds
        // it. Name and args go through Gson so quotes stay valid JavaScript; args become a JSON
        // array that handle spreads with apply, and null args become null, which apply treats as
        // no arguments.
        int id = handlerId.incrementAndGet();
        returnHandlers.put(id, handler);
        evaluateJavascript("window.__appBridge.handle(" + id + "," + gson.toJson(name) + "," + gson.toJson(args) + ")");
    }

    /**
     * 在主线程执行一段JS(任意线程可调用)
     */
    public void evaluateJavascript(String script) {
        // Overloads WebView.evaluateJavascript with no result callback. WebView calls belong on
        // the main thread, so callers on other threads are posted there.
        runOnMain(() -> evaluateJavascript(script, null));
    }

    /**
     * 页面有历史则后退(调用方都传 finish=false, 没有历史时不做事)
     */
    public void goBack(Activity activity, boolean finish) {
        if (canGoBack()) {
            goBack();
        }
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        loadFinishListener = listener;
    }

    public void removeLoadFinishListener() {
        loadFinishListener = null;
    }

    public void setOnLoadProcessListener(OnLoadProcessListener listener) {
        loadProcessListener = listener;
    }

    public void removeOnLoadProcessListener() {
        loadProcessListener = null;
    }

    public void setWebFileChooserListener(WebFileChooserListener listener) {
        fileChooserListener = listener;
    }

    public void removeWebFileChooserListener() {
        fileChooserListener = null;
    }

    private void runOnMain(Runnable runnable) {
        // Runs inline when already on the main looper, so main-thread callers keep their order and
        // see the effect at once. Other threads post the work and return before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Parameter types are compared exactly, so (String, CompletionHandler) or a parameter typed as
     * a CompletionHandler subtype is not exposed. The JavascriptInterface annotation is also
     * required.
     */
    private static boolean isBridgeMethod(Method method) {
        Class<?>[] types = method.getParameterTypes();
        return method.isAnnotationPresent(JavascriptInterface.class) && types.length == 2
                && types[0] == Object.class && types[1] == CompletionHandler.class;
    }

    private String shimJs() {
        StringBuilder js = new StringBuilder(SHIM_JS);
        for (Map.Entry<String, Object> entry : namespaces.entrySet()) {
            List<String> names = new ArrayList<>();
            // getMethods lists public methods, inherited ones included, so a bridge method
            // declared in a superclass is exposed too.
            for (Method method : entry.getValue().getClass().getMethods()) {
                if (isBridgeMethod(method)) {
                    names.add(method.getName());
                }
            }
            // For example, a namespace "device" with two bridge methods appends
            // b.ns("device",["showStatusBar","hideStatusBar"]);, which creates
            // window.device.showStatusBar and window.device.hideStatusBar.
            js.append("b.ns(").append(gson.toJson(entry.getKey())).append(',').append(gson.toJson(names)).append(");");
        }
        // Closes the function opened in SHIM_JS and calls it at once.
        return js.append("})();").toString();
    }

    /**
     * 页面的一次调用(主线程)。找不到方法或方法抛出异常时以ErrorModel回复。
     */
    private void invoke(String method, String argsJson) {
        JSONObject args;
        try {
            args = new JSONObject(argsJson);
        } catch (JSONException e) {
            // Malformed JSON is dropped with no answer, so the page promise for that call stays
            // pending.
            return;
        }
        // A missing id becomes 0, which no page call uses because ids start at 1, so that answer
        // resolves nothing.
        Answer handler = new Answer(args.optInt("id"));
        Object data = args.opt("data");
        // JSONObject.NULL becomes Java null so modules can test data against null. Other values
        // arrive as String, Number, Boolean, JSONObject or JSONArray, and their toString gives the
        // JSON text the modules parse.
        if (data == JSONObject.NULL) {
            data = null;
        }
        // The namespace is everything before the last dot, so "a.b.c" looks up namespace "a.b" and
        // method "c". A name without a dot finds no object.
        int dot = method.lastIndexOf('.');
        Object object = dot < 0 ? null : namespaces.get(method.substring(0, dot));
        Method target = null;
        if (object != null) {
            // If several public methods match, the last one in getMethods order is used.
            for (Method m : object.getClass().getMethods()) {
                if (m.getName().equals(method.substring(dot + 1)) && isBridgeMethod(m)) {
                    target = m;
                }
            }
        }
        if (target == null) {
            // The error resolves the promise rather than rejecting it. complete receives JSON
            // text, which Gson quotes again, so the page gets a string such as
            // "{\"error\":true,\"message\":\"no such method: x.y\"}" that it must parse.
            handler.complete(new ErrorModel(true, "no such method: " + method).toJson());
            return;
        }
        try {
            // Runs synchronously on the main thread. A method may keep the handler and complete it
            // later from any thread, because Answer goes through evaluateJavascript.
            target.invoke(object, data, handler);
        } catch (ReflectiveOperationException e) {
            // InvocationTargetException carries the method's own exception as its cause, so the
            // page sees that exception's toString. Access errors have no cause and report
            // themselves.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            handler.complete(new ErrorModel(true, cause.toString()).toJson());
        }
    }

    /**
     * 页面可见的对象(BRIDGE_NAME), 在JS线程被调用
     */
    public class JsBridge {
        /**
         * Returns at once; the page's promise is resolved later by Answer, not by anything this
         * method returns.
         */
        @JavascriptInterface
        public void call(String method, String argsJson) {
            runOnMain(() -> invoke(method, argsJson));
        }

        @JavascriptInterface
        public void returnValue(int id, String value) {
            runOnMain(() -> {
                // remove fires each handler at most once; an unknown or repeated id is ignored.
                // value is the JSON text of what the page handler returned or resolved, with
                // undefined sent as null.
                OnReturnValue handler = returnHandlers.remove(id);
                if (handler != null) {
                    handler.onValue(value);
                }
            });
        }
    }

    /**
     * 回复页面的一次调用
     */
    private class Answer implements CompletionHandler<Object> {
        /**
         * The page's call id, echoed back so answer resolves the matching promise.
         */
        private final int id;

        Answer(int id) {
            this.id = id;
        }

        @Override
        public void complete() {
            // Resolves the page's promise with null.
            complete(null);
        }

        @Override
        public void complete(Object retValue) {
            // Each call sends another answer, but the page deletes the promise on the first one,
            // so later completes for the same id do nothing. retValue becomes JSON: a Map {path=a}
            // gives {"path":"a"}, and a String is quoted.
            evaluateJavascript("window.__appBridge.answer(" + id + "," + gson.toJson(retValue) + ")");
        }

        // 页面只等最终结果, 不收进度
        @Override
        public void setProgressData(Object value) {
        }
    }

    private class BridgeWebViewClient extends WebViewClient {
        /**
         * 支付链接: weixin:// alipays:// 交给对应应用; 微信H5支付带Referer加载
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after starting the intent stops the WebView from loading a scheme it
            // cannot open. When no app accepts the intent, a toast is shown and the current page
            // stays.
            if (url.startsWith(Global.SCHEME_WX_PAY) || url.startsWith(Global.SCHEME_ALI_PAY)) {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(getContext().getString(R.string.web_pay_app_missing_text));
                }
                return true;
            }
            if (url.startsWith(Global.WX_PAY_H5_URL)) {
                // Loads the same URL again with the headers from Global.getWebRefererHead.
                // Returning true cancels the original load that lacked them.
                view.loadUrl(url, Global.getWebRefererHead());
                return true;
            }
            // false lets the WebView load every other URL itself.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The shim is injected again after every finished load. A new document gets a fresh
            // bridge, while a repeat on the same document keeps the existing one because of the
            // guard in SHIM_JS.
            evaluateJavascript(shimJs());
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // Posted with no payload on every history update, reloads included; receivers decide
            // what to show.
            EventBus.getDefault().post(new MessageModel<>("MESSAGE_TYPE_SHOW_LEFT_VIEW"));
        }
    }

    private class BridgeChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Each received title is posted on EventBus for whoever shows it.
            EventBus.getDefault().post(new MessageModel<>("MESSAGE_TYPE_UPDATE_TITLE", title));
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Listeners are read again on each event, so removing one takes effect at the next
            // progress report.
            if (loadProcessListener != null) {
                loadProcessListener.onProcessChanged(newProgress);
            }
            // Finish is judged by progress reaching 100 rather than by onPageFinished, and the
            // listener receives the WebView's current URL.
            if (newProgress == 100 && loadFinishListener != null) {
                loadFinishListener.onLoadFinished(newProgress, view.getUrl());
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Without a listener this returns false, telling WebView that filePathCallback will
            // not be called.
            return fileChooserListener != null && fileChooserListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    public interface OnLoadFinishListener {
        void onLoadFinished(int progress, String url);
    }

    public interface OnLoadProcessListener {
        void onProcessChanged(int progress);
    }

    public interface WebFileChooserListener {
        void openFileChooser(ValueCallback uploadFile, String acceptType);

        void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);

        /**
         * Must return true only if it will invoke filePathCallback.
         */
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }
}
