/*
 * Exercises the app's network-backed flows under Robolectric against the fake backend from
 * BackendRule: password sign-in through the presenter, the delayed update dialog, silent versus
 * user-requested update checks, the capture setting on the login route, crash log upload,
 * push-click handling and the blocked-notification prompt. Activities are built through start,
 * which records each controller so destroy can tear them down after the test. Results from other
 * threads are waited for with BackendRule.await, and main-looper work is drained with idle,
 * idleFor or settle.
 */
package com.alvono.kxy.network;

import android.app.*;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.Valvito.platform.dsbridge.DWebView;
import com.alvono.kxy.BackendRule;
import com.alvono.kxy.R;
import com.alvono.kxy.application.MyApplication;
import com.alvono.kxy.bean.UserBean;
import com.alvono.kxy.msg.GlobalMsgHelper;
import com.alvono.kxy.msg.LocalMsg;
import com.alvono.kxy.presenter.iml.LoginPresenterImpl;
import com.alvono.kxy.view.activity.MainActivity;
import com.alvono.kxy.view.viewcallback.ILoginView;
import com.alvono.kxy.widget.dialog.AppUpdateDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import static android.content.DialogInterface.*;
import static android.os.Looper.getMainLooper;
import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetConfigTest {
    /**
     * Action of the local message that asks for an update check; tests send it to imitate a
     * user-requested check, as opposed to the automatic one after start.
     */
    private static final String CHECK = "com.alvono.notification.action.CHECK_APP_UPDATE";
    /**
     * Action of the local message for a tapped push notification; message_url and message_id
     * travel as its extras.
     */
    private static final String PUSH = "com.alvono.notification.action.PUSH_MESSAGE_CLICK";
    @Rule
    public BackendRule server = new BackendRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller built by start, so destroy can destroy them after the test instead of
     * leaving them created.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Argument array of the last login* view callback, written by the proxy handler and polled by
     * login.
     */
    private Object[] reply;

    @After
    public void destroy() {
        // Runs after each test, so activities from one test are not left alive into the next.
        for (ActivityController<?> c : started) c.destroy();
    }

    /**
     * Calls v3Login with a dynamic proxy as the view and returns the arguments of whichever view
     * method named login* fires; tests read it as {message, code} on failure and take element 0 as
     * the UserBean on success.
     */
    private Object[] login(String account, String password) {
        // Cleared first so the wait below cannot be satisfied by the previous call's reply.
        reply = null;
        new LoginPresenterImpl(Robolectric.buildActivity(Activity.class).get(), (ILoginView) Proxy.newProxyInstance(
                ILoginView.class.getClassLoader(), new Class[]{ILoginView.class}, (p, m, a) -> {
                    // Every other view callback is ignored; only methods whose name starts with
                    // "login" store their arguments.
                    if (m.getName().startsWith("login")) reply = a;
                    return null;
                })).v3Login("account_password_login", account, password, "");
        // Blocks until the proxy has stored a reply.
        BackendRule.await(() -> reply != null);
        return reply;
    }

    /**
     * Sets up the activity with the user parcelled under the "user" extra and records its
     * controller for teardown.
     */
    private <T extends Activity> T start(Class<T> c, UserBean user) {
        ActivityController<T> ac = Robolectric.buildActivity(c, new Intent(app, c).putExtra("user", user)).setup();
        started.add(ac);
        return ac.get();
    }

    private MainActivity main() {
        return start(MainActivity.class, new UserBean());
    }

    /**
     * Drains the main looper after the click so work posted by the button handler has run before
     * the test checks its effect.
     */
    private static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void settle() throws InterruptedException {
        // Idles the main looper 50 times with a 20 ms sleep after each, about one second in all,
        // so results posted from other threads get run.
        for (int i = 0; i < 50; i++, Thread.sleep(20)) shadowOf(getMainLooper()).idle();
    }

    /**
     * Text of the latest toast, or null if none was shown, read from the message TextView in the
     * toast's view.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signInReachesServer() {
        // A wrong password yields the backend's error message with code 401.
        assertArrayEquals(new Object[]{"账号或密码错误", 401}, login("13800000001", "wrong"));
        // With the backend stopped, the same presenter reports net_error_text and code -1 instead
        // of a server answer.
        server.backend.stop();
        assertArrayEquals(new Object[]{app.getString(R.string.net_error_text), -1}, login("13800000001", "abc12345"));
    }

    @Test
    public void updateDialogAfterFiveSeconds() throws Exception {
        MainActivity a = main();
        // The automatic update check is only expected after five seconds of main-looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        BackendRule.await(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // Tapping update starts an activity whose data is the release's download URL.
        d.findViewById(R.id.tv_update).performClick();
        assertEquals("https://download.example/kxy-6.3.0.apk", shadowOf(a).getNextStartedActivity().getDataString());
        // Ignoring stores the offered version "57" under upgrade_version in the app cache.
        d.findViewById(R.id.tv_ignore).performClick();
        assertEquals("57", MyApplication.get().getACache().getAsString("upgrade_version"));
        // Reset so the assertion below sees only dialogs shown after the ignore.
        ShadowDialog.reset();
        GlobalMsgHelper.get().sendLocalMsg(new LocalMsg(CHECK));
        settle();
        // Even a user-requested check shows no dialog for the ignored version.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void latestVersionToastsOnlyForUserCheck() throws Exception {
        // The backend now reports version 56, so no newer release is offered.
        server.backend.release(56);
        main();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        // The automatic check stays silent when already up to date.
        assertNull(toast());
        GlobalMsgHelper.get().sendLocalMsg(new LocalMsg(CHECK));
        String latest = app.getString(R.string.is_latest_version_text);
        // Only the user-requested check shows the latest-version toast.
        BackendRule.await(() -> latest.equals(toast()));
    }

    @Test
    public void loginRouteAppliesCaptureSetting() {
        // Signs in for real so MainActivity gets the user the backend returned.
        MainActivity a = start(MainActivity.class, (UserBean) login("13800000001", "abc12345")[0]);
        DWebView web = a.findViewById(R.id.webView);
        web.loadUrl("https://h5.example/#/pages/login/login-account/login-transition/index?eid=e1");
        // Reporting 100% progress on the login-transition route is what makes the activity handle
        // that route.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // The capture setting shows up as FLAG_SECURE on the activity's window.
        BackendRule.await(() -> (a.getWindow().getAttributes().flags & FLAG_SECURE) != 0);
    }

    @Test
    public void leftoverLogUpload() throws Exception {
        // Crash log file written by the uncaught handler and deleted after a successful upload.
        File log = new File(app.getFilesDir(), "log/app_log.txt");
        Thread t = Thread.currentThread();
        // Invokes the current thread's handler directly so a crash is recorded without the test
        // itself failing.
        t.getUncaughtExceptionHandler().uncaughtException(t, new IllegalStateException("crash A"));
        main();
        // Accepting the leftover-log prompt uploads the log; the file disappears once the upload
        // is done.
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        BackendRule.await(() -> !log.exists());
        assertEquals(1, server.backend.logs().size());
        assertTrue(server.backend.logs().get(0).startsWith("java.lang.IllegalStateException: crash A"));
        Files.writeString(log.toPath(), "crash B");
        main();
        // Declining deletes the log at once without any upload.
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
        assertFalse(log.exists());
        Files.writeString(log.toPath(), "crash C");
        server.backend.stop();
        main();
        // With the backend stopped the upload fails and the log must survive for a later try.
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        settle();
        assertTrue(log.exists());
    }

    @Test
    public void pushClickLoadsJsOnlyWithUrlAndId() {
        DWebView web = main().findViewById(R.id.webView);
        String home = shadowOf(web).getLastLoadedUrl();
        GlobalMsgHelper.get().sendLocalMsg(new LocalMsg(PUSH).put("message_url", "https://h5.example/m/7"));
        GlobalMsgHelper.get().sendLocalMsg(new LocalMsg(PUSH).put("message_id", "m7"));
        // A push with only the URL or only the id leaves the web view on its home page.
        assertEquals(home, shadowOf(web).getLastLoadedUrl());
        GlobalMsgHelper.get().sendLocalMsg(new LocalMsg(PUSH).put("message_url", "https://h5.example/m/7").put("message_id", "m7"));
        String js = shadowOf(web).getLastLoadedUrl();
        // With both extras present, a javascript: URL carrying the quoted id and the message URL
        // is loaded.
        assertTrue(js, js.startsWith("javascript:") && js.contains("\"m7\"") && js.contains("https://h5.example/m/7"));
    }

    @Test
    public void blockedNotificationsPromptOpensSettingsOnce() {
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
        // Default importance means notifications are allowed, so no prompt is expected on start.
        nm.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        nm.setImportance(NotificationManager.IMPORTANCE_NONE);
        MainActivity a = main();
        // The positive button opens the app notification settings for this package.
        click(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals(app.getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // Reset so only a dialog from the next start could be seen.
        ShadowAlertDialog.reset();
        main();
        // After being prompted once, a later start does not prompt again.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
