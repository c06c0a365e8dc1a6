/*
 * Tests the MainActivity WebView shell: the loading overlay and title bar, the AppBridge
 * JavaScript bridge, login-route script injection, back handling, file choosers and payment links.
 * start builds the activity with a UserBean whose lang is "xx" and keeps the web view shadow, its
 * chrome and view clients and the AppBridge object for every test; end destroys it unless the test
 * already did. Bridge requests go through call, which sends data under id 7 and returns the last
 * script the web view evaluated, which is the bridge's answer.
 */
package com.alvono.kxy.view.activity;

import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.*;
import android.widget.TextView;

import com.Valvito.platform.*;
import com.Valvito.platform.dsbridge.DWebView;
import com.Valvito.platform.model.ResultModel;
import com.Valvito.platform.modules.BaseModule;
import com.alvono.kxy.BackendRule;
import com.alvono.kxy.R;
import com.alvono.kxy.bean.UserBean;
import com.alvono.kxy.global.JsProvider;
import com.alvono.kxy.global.UrlPath;
import com.alvono.kxy.utils.EnvHomeUrlProvider;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;

import java.lang.reflect.*;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWebTest {
    @Rule public BackendRule server = new BackendRule();
    UserBean u = new UserBean();
    ActivityController<MainActivity> c;
    MainActivity a;
    ShadowWebView w;
    WebChromeClient ch;
    WebViewClient cl;
    DWebView.JsBridge b;

    @Before public void start() {
        // A lang the user never picked, so the locale test can see it replaced.
        u.lang = "xx";
        c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("user", u)).setup();
        a = c.get();
        w = shadowOf(a.webView);
        ch = w.getWebChromeClient();
        cl = w.getWebViewClient();
        // The bridge object registered under the name "AppBridge", invoked directly as page script
        // would.
        b = (DWebView.JsBridge) w.getJavascriptInterface("AppBridge");
    }

    @After public void end() {
        // bridgeCallsModulesAndPageHandlers destroys the activity itself, so it is not destroyed
        // twice.
        if (!a.isDestroyed()) c.destroy();
    }

    /**
     * Requests have the form {"id":7,"data":...}; the reply comes back as
     * window.__appBridge.answer(7, ...).
     */
    String call(String m, String data) {
        b.call(m, "{\"id\":7,\"data\":" + data + "}");
        return w.getLastEvaluatedJavascript();
    }

    String title() {
        return ((TextView) a.findViewById(R.id.tv_nav_title)).getText().toString();
    }

    @Test public void homePageOverlayTitleBackButtonStatusBar() {
        assertEquals(EnvHomeUrlProvider.getHomeUrl(), w.getLastLoadedUrl());
        ch.onProgressChanged(a.webView, 60);
        // Below 100% progress the loading overlay hides the content.
        assertEquals(VISIBLE, a.rlLoading.getVisibility());
        assertEquals(GONE, a.rlContent.getVisibility());
        ch.onProgressChanged(a.webView, 100);
        assertEquals(GONE, a.rlLoading.getVisibility());
        assertEquals(VISIBLE, a.rlContent.getVisibility());
        ch.onReceivedTitle(a.webView, "课程");
        assertEquals("课程", title());
        ch.onReceivedTitle(a.webView, "https://" + UrlPath.APP_RELEASE_HOST + "/#/");
        // A title that is the release host's root URL is not shown; the title bar goes empty
        // instead.
        assertEquals("", title());
        for (String p : new String[]{"p1", "p2"}) {
            w.pushEntryToHistory(p);
            // Two history entries, each reported as visited, make the back arrow visible.
            cl.doUpdateVisitedHistory(a.webView, p, false);
        }
        assertEquals(VISIBLE, a.titleBar.getLeftView().getVisibility());
        call("device.hideStatusBar", "null");
        assertFalse(BarUtils.isStatusBarVisible(a));
        // Hiding the status bar hides the title bar as well.
        assertEquals(GONE, a.titleBar.getVisibility());
        call("device.showStatusBar", "null");
        assertTrue(BarUtils.isStatusBarVisible(a));
    }

    @Test public void bridgeCallsModulesAndPageHandlers() throws Exception {
        // setTitle answers with null data and sets the native title.
        assertEquals("window.__appBridge.answer(7,null)", call("navigation.setTitle", "\"标题\""));
        assertEquals("标题", title());
        // The expected answer is the ResultModel JSON string encoded once more as a JSON string.
        assertEquals("window.__appBridge.answer(7," + new Gson().toJson(new ResultModel<>(true).toJson()) + ")",
                call("mediaPlay.close", "{}"));
        // An unknown method still answers, with error true in the escaped result.
        assertTrue(call("device.nope", "1").contains("error\\\":true"));
        String[] got = {null};
        a.webView.callHandler("h", new Object[]{"x"}, v -> got[0] = (String) v);
        // Native-to-page calls get their own ids, starting at 1 here, independent of the page's
        // request id 7.
        assertEquals("window.__appBridge.handle(1,\"h\",[\"x\"])", w.getLastEvaluatedJavascript());
        // The page returning a value for id 1 delivers it to the native callback.
        b.returnValue(1, "\"ok\"");
        assertEquals("\"ok\"", got[0]);

        cl.onPageFinished(a.webView, "p");
        String shim = w.getLastEvaluatedJavascript();
        for (String n : "device util network fs image navigation audio backgroundAudio recorder video mediaPlay local".split(" "))
            assertTrue(n, shim.contains("b.ns(\"" + n + "\""));
        Set<BaseModule> ms = new HashSet<>(ReflectionHelpers.getField(PlatformManager.getInstance(), "moduleList"));
        // The HashSet collapses any repeats, so this asserts 12 distinct module instances.
        assertEquals(12, ms.size());
        for (BaseModule m : ms) assertSame(a, ReflectionHelpers.getField(m, "activity"));
        c.destroy();
        // Destroying the activity clears the activity reference in every module.
        for (BaseModule m : ms) assertNull(ReflectionHelpers.getField(m, "activity"));
    }

    @Test public void loginTransitionSendsUserAndLocaleResendsIt() {
        String t = "#/pages/login/login-account/login-transition/index?eid=1";
        w.pushEntryToHistory("p");
        w.pushEntryToHistory(t);
        ch.onProgressChanged(a.webView, 100);
        // At 100% progress on the login-transition route, the user's JSON is passed to the page
        // via JsProvider's login call.
        assertEquals(JsProvider.getLoginCallJs(GsonUtils.toJson(u)), w.getLastEvaluatedJavascript());
        // On a normal arrival the earlier history entry stays, so back is still possible.
        assertTrue(a.webView.canGoBack());
        c.newIntent(new Intent("change_enterprise").putExtra("user", u));
        w.pushEntryToHistory(t);
        ch.onProgressChanged(a.webView, 100);
        // Arriving through change_enterprise clears history, so the route cannot be left with
        // back.
        assertFalse(a.webView.canGoBack());

        Locale.setDefault(Locale.FRENCH);
        // The locale broadcast is handled on the main looper, hence the idle before checking.
        a.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        u.lang = "fr";
        // After the change the login call is sent again, with the user's lang now "fr".
        assertEquals(JsProvider.getLoginCallJs(GsonUtils.toJson(u)), w.getLastEvaluatedJavascript());
    }

    @Test public void backClosesPlayerConfirmsGoesBackOrHome() {
        call("mediaPlay.play", "{\"url\":\"http://v/1.mp4\"}");
        // Playing media from the page shows the in-page player.
        assertEquals(VISIBLE, a.mlPlayer.getVisibility());
        a.titleBar.getLeftView().performClick();
        assertEquals(GONE, a.mlPlayer.getVisibility());
        // With no history, the same tap closes the player and starts the home screen.
        assertTrue(shadowOf(a).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        for (String p : new String[]{"p1", "p2", "p3"}) w.pushEntryToHistory(p);
        // Sets a confirmation text, so the next back press asks first.
        call("local.setBackConfirm", "\"离开?\"");
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Nothing goes back while the dialog is open.
        assertEquals(0, w.getGoBackInvocations());
        d.findViewById(R.id.tv_notify_confirm).performClick();
        a.onBackPressed();
        // Confirming goes back once, and the following press with history left goes back again:
        // two in all.
        assertEquals(2, w.getGoBackInvocations());
        // Back with history never falls through to the home screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test public void fileChoosersAnswerPickedFileOrNull() {
        // Replaces the WebView provider with a proxy that is its own Statics; a result call with
        // code -1 returns the intent's data, and any other code returns null.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WebViewFactoryProvider.class, WebViewFactoryProvider.Statics.class},
                (p, m, x) -> m.getName().equals("getStatics") ? p : x[0].equals(-1) ? new Uri[]{((Intent) x[1]).getData()} : null));
        // Minimal chooser parameters; createIntent gives the empty intent the activity starts.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public String getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(); }
        };
        // Starts as a non-array so the cast below fails if the callback never ran.
        Object[] got = {0};
        Uri f = Uri.parse("content://f/1");
        ShadowActivity s = shadowOf(a);
        // -1 is RESULT_OK and 0 is RESULT_CANCELED; only OK hands the picked file to the page.
        for (int r : new int[]{-1, 0}) {
            ch.onShowFileChooser(a.webView, v -> got[0] = v, params);
            s.receiveResult(s.getNextStartedActivity(), r, new Intent().setData(f));
            assertArrayEquals(r == -1 ? new Uri[]{f} : null, (Uri[]) got[0]);
        }
        // Restores the real provider lookup so later tests do not get the proxy.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", null);
    }

    @Test public void payLinksOpenTheirAppOrLoadWithReferer() {
        for (String p : new String[]{"weixin://wap/pay?a=1", "alipays://platformapi/pay"}) {
            assertTrue(cl.shouldOverrideUrlLoading(a.webView, p));
            // The two pay-app scheme links are intercepted and started as view intents.
            assertEquals(Uri.parse(p), shadowOf(a).getNextStartedActivity().getData());
        }
        String h5 = Global.WX_PAY_H5_URL + "/pay";
        assertTrue(cl.shouldOverrideUrlLoading(a.webView, h5));
        assertEquals(h5, w.getLastLoadedUrl());
        // The WX_PAY_H5_URL page is intercepted and reloaded with the referer header from Global.
        assertEquals(Global.getWebRefererHead(), w.getLastAdditionalHttpHeaders());
        // Ordinary web links are left to the WebView.
        assertFalse(cl.shouldOverrideUrlLoading(a.webView, "https://h5.example/x"));
    }
}
