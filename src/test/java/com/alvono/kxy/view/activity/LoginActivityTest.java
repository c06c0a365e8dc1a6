/*
 * Drives LoginActivity and the screens it opens under Robolectric with the fake backend from
 * BackendRule. login fills the account and password fields, taps the login button and, when given
 * a string id, checks the toast that follows. next waits for the next started activity, checks its
 * class and consumes it, so calls must follow the order in which the activity starts screens. The
 * tests cover the first-run policy dialog, policy links, input checks, remembered credentials,
 * code sign-in, enterprise choice, the region picker and the register, forgot-password, config and
 * eID entries.
 */
package com.alvono.kxy.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Valvito.platform.notch.MethodUtils;
import com.alvono.kxy.BackendRule;
import com.alvono.kxy.R;
import com.alvono.kxy.bean.UserBean;
import com.alvono.kxy.utils.MemCacheUtils;
import com.alvono.kxy.utils.SpUtils;
import com.alvono.kxy.widget.dialog.AppPolicyDialog;
import com.contrarywind.view.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.alvono.kxy.BackendRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public BackendRule server = new BackendRule();
    /**
     * Application shadow whose started-activity queue next reads; intents from every LoginActivity
     * instance land in the same queue.
     */
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /**
     * A new activity each call, so anything seen across calls, such as the recalled account, must
     * come from state the app keeps outside the activity.
     */
    LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Waits because some intents are started only after a backend reply; getNextStartedActivity
     * also removes the intent, so the next call checks the one after it.
     */
    Intent next(Class<?> c) {
        await(() -> app.peekNextStartedActivity() != null);
        Intent i = app.getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * A toast id of 0 skips the check, for logins that succeed or whose toast arrives later.
     */
    void login(LoginActivity a, String account, String pwd, int toast) {
        a.elAccount.setContentText(account);
        a.elPassword.setContentText(pwd);
        a.btnLogin.performClick();
        if (toast != 0) assertEquals(a.getString(toast), toast());
    }

    String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void policyDialogOnFirstRunOnly() throws Exception {
        LoginActivity a = start();
        Dialog d = ShadowDialog.getLatestDialog();
        // The first start shows AppPolicyDialog at once.
        assertTrue(d instanceof AppPolicyDialog && d.isShowing());
        d.findViewById(R.id.tv_cancel_policy_dialog).performClick();
        // Cancelling the policy finishes the activity and sends the user to the home screen.
        assertTrue(a.isFinishing());
        assertTrue(app.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        start();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_ok_policy_dialog).performClick();
        // Accepting dismisses the dialog, and an install notice alert follows.
        assertFalse(d.isShowing());
        assertEquals(a.getString(R.string.notice_install_content_dialog),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowDialog.reset();
        start();
        // Acceptance is remembered, so a third start shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void policyTextLinks() {
        LoginActivity a = start();
        // Two clickable spans are expected: the user agreement first, then the privacy policy.
        ClickableSpan[] s = ((Spanned) a.tvPolicy.getText()).getSpans(0, 99, ClickableSpan.class);
        assertEquals(2, s.length);
        // Both links end with the device language, for example ".html?lang=en" under an English
        // locale.
        String lang = ".html?lang=" + Locale.getDefault().getLanguage();
        s[0].onClick(a.tvPolicy);
        assertTrue(next(NewRegisterAct.class).getStringExtra("url").endsWith("/user" + lang));
        s[1].onClick(a.tvPolicy);
        assertTrue(next(NewRegisterAct.class).getStringExtra("url").endsWith("/privacy" + lang));
    }

    @Test
    public void checkParamsToastsEachRule() {
        LoginActivity a = start();
        // The rules fire in order: empty mobile, empty password, a three-character password, then
        // the policy left unchecked even though the fields are valid.
        login(a, "", "", R.string.mobile_empty_text);
        login(a, "138", "", R.string.password_empty_text);
        login(a, "138", "abc", R.string.password_length_m_6_text);
        login(a, "138", "abc12345", R.string.pls_agree_policy_after_login_text);
        // Switches to code sign-in, where the second field holds a verification code.
        a.llCode.performClick();
        login(a, "138", "", R.string.verification_code_empty_text);
        login(a, "138", "123", R.string.verification_code_length_m_6_text);
        // The send-code button in the second field also refuses an empty mobile.
        a.elAccount.cleanContent();
        a.elPassword.findViewById(R.id.tv_right).performClick();
        assertEquals(a.getString(R.string.mobile_empty_text), toast());
    }

    @Test
    public void signInRecallsAccountWithOwnPasswordOnly() {
        LoginActivity a = start();
        // The policy box must be ticked or sign-in stops at the policy toast.
        a.cbCheck.setChecked(true);
        login(a, "13800000001", "abc12345", 0);
        // Success starts MainActivity with the signed-in UserBean under "user".
        assertEquals("张明", next(MainActivity.class).<UserBean>getParcelableExtra("user").user_name);
        a = start();
        assertEquals("13800000001", a.elAccount.getContent());
        // After a password sign-in both account and password are filled in on the next start.
        assertEquals("abc12345", a.elPassword.getContent());
        a.cbCheck.setChecked(true);
        a.llCode.performClick();
        String m = "13800000003";
        a.elAccount.setContentText(m);
        a.elPassword.findViewById(R.id.tv_right).performClick();
        // The backend records the code it issued for the "login" purpose and this mobile; null
        // until the request arrives.
        await(() -> server.backend.code("login", m) != null);
        login(a, m, server.backend.code("login", m), 0);
        next(MainActivity.class);
        a = start();
        assertEquals(m, a.elAccount.getContent());
        // After a code sign-in only the account is recalled; the password field comes back empty.
        assertEquals("", a.elPassword.getContent());
    }

    @Test
    public void notActivatedSwitchesToCodeSignIn() {
        LoginActivity a = start();
        a.cbCheck.setChecked(true);
        String m = "13800000003";
        login(a, m, "abc12345", 0);
        await(() -> toast() != null);
        // This mobile is not activated for password sign-in, so the answer arrives as a toast.
        assertTrue(toast().contains("未激活"));
        TextView code = a.elPassword.findViewById(R.id.tv_right);
        // The send-code button becomes visible in the second field, switching the screen to code
        // sign-in.
        assertEquals(View.VISIBLE, code.getVisibility());
        code.performClick();
        // The button is disabled once the code request has gone out.
        await(() -> !code.isEnabled());
        login(a, m, server.backend.code("login", m), 0);
        assertEquals("王芳", next(MainActivity.class).<UserBean>getParcelableExtra("user").user_name);
    }

    @Test
    public void severalEnterprisesThenTapOne() {
        LoginActivity a = start();
        a.cbCheck.setChecked(true);
        login(a, "13800000002", "abc12345", 0);
        EnterpriseActivity e = Robolectric.buildActivity(EnterpriseActivity.class,
                next(EnterpriseActivity.class)).setup().get();
        RecyclerView rv = e.findViewById(R.id.rv_list);
        // The list fills from the backend, so the test waits for all three enterprises.
        await(() -> rv.getAdapter().getItemCount() == 3);
        rv.getChildAt(1).performClick();
        // Tapping the second entry opens MainActivity with action change_enterprise and caches
        // enterprise id e2.
        assertEquals("change_enterprise", next(MainActivity.class).getAction());
        assertEquals("e2", MemCacheUtils.get().getEnterpriseId());
    }

    @Test
    public void regionPickerSetsAndKeeps() {
        // The region starts as "cn", item 0 of the picker wheel.
        MethodUtils.regionServe = "cn";
        LoginActivity a = start();
        // i runs 1 then 0: the first pass moves from item 0 to item 1 ("com"), the second back to
        // item 0 ("cn"); the wheel opening at 1 - i shows the previous choice is kept.
        for (int i = 1; i >= 0; i--) {
            a.site.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            WheelView w = d.findViewById(R.id.wl_rs_dialog);
            assertEquals(1 - i, w.getCurrentItem());
            w.setCurrentItem(i);
            d.findViewById(R.id.tv_ok_rs_dialog).performClick();
            String r = i == 1 ? "com" : "cn";
            assertEquals(r, SpUtils.getString("regionServe"));
            // changeUrl follows the chosen region; with "com", the ".cn" host in the sample URL
            // becomes ".com".
            assertEquals("https://a.b." + r + "/p", MethodUtils.changeUrl("https://a.b.cn/p"));
        }
    }

    @Test
    public void registerForgotConfigEid() {
        LoginActivity a = start();
        a.tvRegister.performClick();
        // Register also needs the policy ticked.
        assertEquals(a.getString(R.string.pls_agree_policy_after_register_text), toast());
        a.cbCheck.setChecked(true);
        a.tvRegister.performClick();
        assertTrue(next(NewRegisterAct.class).getStringExtra("url").endsWith("/pugongying.html"));
        a.tvForgot.performClick();
        // Forgot password opens ResetPwdActivity with action "reset".
        Intent i = next(ResetPwdActivity.class);
        assertEquals("reset", i.getAction());
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("mobile", "13900000000"));
        // The mobile returned in its OK result is filled into the account field.
        assertEquals("13900000000", a.elAccount.getContent());
        // Camera permission is granted first so config goes straight to the QR scanner.
        app.grantPermissions(Manifest.permission.CAMERA);
        a.tvConfig.performClick();
        next(ScanQrCodeActivity.class);
        a.btnEidLogin.performClick();
        next(EidLoginActivity.class);
    }
}
