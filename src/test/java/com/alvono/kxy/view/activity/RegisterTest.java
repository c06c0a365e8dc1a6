/*
 * Drives the reset-password and enterprise-registration screens under Robolectric against the
 * local backend held by the BackendRule. Tests click real views, read SMS codes straight from the
 * backend and advance the main looper by hand for timers and dialogs. ResetPwdActivity serves both
 * flows, picked by the intent action "reset" or "register". Screens pass data on through started
 * or result intents, which the tests catch and reopen themselves.
 */
package com.alvono.kxy.view.activity;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.Valvito.platform.dsbridge.CompletionHandler;
import com.Valvito.platform.modules.util.UtilModule;
import com.alvono.kxy.*;
import com.alvono.kxy.global.UrlPath;
import com.alvono.kxy.bean.RegisterReqBean;
import com.alvono.kxy.bean.UserBean;
import com.alvono.kxy.widget.dialog.AppNotifyDialog;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import java.net.URL;
import java.time.Duration;
import static android.os.Looper.getMainLooper;
import static com.alvono.kxy.BackendRule.await;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    static final String U = "13800000001", N = "13900000009";
    @Rule public BackendRule server = new BackendRule();

    /**
     * Fails if no toast was shown, or if the latest toast carries other text.
     */
    static void toast(Activity a, int id) {
        assertEquals(a.getString(id), ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Fields are compound views whose editable text is the child with id et_content.
     */
    static void put(View v, String s) {
        ((TextView) v.findViewById(R.id.et_content)).setText(s);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() runs create, start and resume, so views and listeners exist on return.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static ResetPwdActivity reset(String action) {
        return open(ResetPwdActivity.class, new Intent(action));
    }

    static Intent next(Activity a) {
        // Peeking waits without consuming; the get then removes the intent, so later calls see
        // only newer starts.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void resetsPasswordOnServer() throws Exception {
        ResetPwdActivity a = reset("reset");
        a.tvCode.performClick();
        toast(a, R.string.mobile_empty_text);
        put(a.tlPhone, U);
        a.tvCode.performClick();
        // The button turns disabled once the code request goes out; waiting for this keeps the
        // countdown checks from racing it.
        await(() -> !a.tvCode.isEnabled());
        // The label counts down from 59 to 2, one second of looper time per step; after these 58
        // seconds the button must show its original label and be enabled.
        for (int n = 59; n > 1; n--) {
            assertEquals(n + a.getString(R.string.seconds_eng_text), a.tvCode.getText().toString());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(a.tvCode.isEnabled());
        assertEquals(a.getString(R.string.get_verification_code_text), a.tvCode.getText().toString());
        a.etVfCode.setText(server.backend.code("reset_password", U));
        put(a.tlPwd, "new123");
        put(a.tlPwdConfirm, "new123");
        a.btnConfirm.performClick();
        await(() -> getLatestDialog() instanceof AppNotifyDialog);
        // Logging in over HTTP with the new password proves the server changed it, whatever the
        // screen shows.
        URL u = new URL(server.backend.url() + "v3/login?type=account_password_login&password=new123&account=" + U);
        assertTrue(new String(u.openStream().readAllBytes()).contains("token"));
        getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        // The result must be set only after the dialog is dismissed and the looper has run.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(U, shadowOf(a).getResultIntent().getStringExtra("mobile"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void checksResetFieldsInOrder() {
        ResetPwdActivity a = reset("reset");
        // With the phone empty the reset flow toasts the account message, not the mobile one the
        // code button gives.
        a.btnConfirm.performClick();
        toast(a, R.string.account_empty_text);
        put(a.tlPhone, "a");
        // Rows are code, password, confirmation and expected toast, in the screen's check order.
        // In row five both passwords have 5 characters and also differ, so the length rule fires
        // before the equality rule. Row seven matches six letters and still fails the content
        // rule.
        Object[][] rows = {{"", "", "", R.string.verification_code_empty_text},
                {"12345", "", "", R.string.verification_code_m_6_text},
                {"123456", "", "", R.string.password_empty_text},
                {"123456", "abc12", "", R.string.password_confirm_empty_text},
                {"123456", "abc12", "abc13", R.string.password_length_m_6_text},
                {"123456", "abc123", "abc124", R.string.pwd_and_confirm_not_equal_text},
                {"123456", "abcdef", "abcdef", R.string.password_illegal_text}};
        for (Object[] r : rows) {
            a.etVfCode.setText((String) r[0]);
            put(a.tlPwd, (String) r[1]);
            put(a.tlPwdConfirm, (String) r[2]);
            a.btnConfirm.performClick();
            toast(a, (Integer) r[3]);
        }
    }

    @Test
    public void webResetGoesToLogin() {
        ActivityController<MainActivity> pc = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("user", new UserBean())).setup();
        MainActivity page = pc.get();
        // Only the activity this bridge call starts matters; the handler ignores replies.
        UtilModule.getInstance().resetPassword(null, new CompletionHandler() {
            public void complete() {}
            public void complete(Object v) {}
            public void setProgressData(Object v) {}
        });
        ResetPwdActivity a = open(ResetPwdActivity.class, shadowOf(page).getNextStartedActivity());
        // Calls the success path directly, with no server round trip.
        a.resetPwdSuccess();
        getLatestDialog().dismiss();
        shadowOf(getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // A reset started from the web must also finish the page that launched it.
        assertTrue(page.isFinishing());
        pc.destroy();
    }

    @Test
    public void registersEnterprise() {
        ResetPwdActivity a = reset("register");
        a.btnConfirm.performClick();
        toast(a, R.string.mobile_empty_text);
        put(a.tlPhone, N);
        a.tvCode.performClick();
        await(() -> !a.tvCode.isEnabled());
        String code = server.backend.code("register", N);
        // Builds a code sure to be wrong: a real code 012345 gets 111111, and 482913 gets 000000.
        a.etVfCode.setText(code.startsWith("0") ? "111111" : "000000");
        a.btnConfirm.performClick();
        // Waits for the third toast overall, so the check reads the reply to the wrong code and
        // not an earlier toast.
        await(() -> ShadowToast.shownToastCount() == 3);
        toast(a, R.string.verification_code_invalid_text);
        a.etVfCode.setText(code);
        a.btnConfirm.performClick();
        Intent i = next(a);
        // A closed port makes the form's startup data requests fail. The URL is restored right
        // after, so later picker loads reach the backend.
        UrlPath.BASE_URL = "http://127.0.0.1:1/";
        RegisterFormActivity f = open(RegisterFormActivity.class, i);
        UrlPath.BASE_URL = server.backend.url();
        View[] v = {f.itemPosition, f.itemCity, f.btnConfirm};
        int[] m = {R.string.getting_position_data_text, R.string.getting_address_data_text, R.string.name_empty_text};
        for (int k = 0; k < 3; k++) {
            v[k].performClick();
            toast(f, m[k]);
        }
        put(f.itemName, "赵六");
        // Back must return the partly filled form as a result. Feeding it to the reset screen and
        // confirming again must reopen the form with the name kept.
        f.onBackPressed();
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        a.btnConfirm.performClick();
        f = open(RegisterFormActivity.class, next(a));
        assertEquals("赵六", f.itemName.getContent());
        v = new View[]{f.itemPosition, f.itemCompany, f.itemScale, f.itemIndustry, f.itemCity};
        m = new int[]{R.string.position_empty_text, R.string.company_name_empty_text, R.string.scale_empty_text,
                R.string.industry_empty_text, R.string.city_empty_text};
        // Confirms with one more field missing each time, in the order position, company, scale,
        // industry, city. The company is typed and the rest are chosen in a picker dialog.
        for (int k = 0; k < 5; k++) {
            f.btnConfirm.performClick();
            toast(f, m[k]);
            View item = v[k];
            if (k == 1) put(item, "远航科技");
            else {
                // Clicks until the picker shows, since its options arrive from the backend
                // asynchronously.
                await(() -> {
                    item.performClick();
                    return getLatestDialog() != null && getLatestDialog().isShowing();
                });
                getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            }
        }
        f.btnConfirm.performClick();
        Intent login = next(f);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(N, open(LoginActivity.class, login).elAccount.getContent());

        // A fresh form checks that a picked scale survives recreate and comes back in the
        // back-press result.
        ActivityController<RegisterFormActivity> rc = Robolectric.buildActivity(RegisterFormActivity.class, new Intent()).setup();
        await(() -> {
            rc.get().itemScale.performClick();
            return getLatestDialog().isShowing();
        });
        getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        String scale = rc.get().itemScale.getContent();
        rc.recreate();
        rc.get().onBackPressed();
        assertEquals(scale, shadowOf(rc.get()).getResultIntent().<RegisterReqBean>getParcelableExtra("register_request_data").enterprise_scale);
    }

    @Test
    public void registerPageOpensRegister() {
        NewRegisterAct n = open(NewRegisterAct.class, new Intent().putExtra("url", "about:blank"));
        ((NewRegisterAct.RegisterJsApi) shadowOf(n.wvContent).getJavascriptInterface("kxyApp")).toRegister();
        Intent i = shadowOf(n).getNextStartedActivity();
        assertEquals(ResetPwdActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("register", i.getAction());
    }
}
