/*
 * Robolectric tests for EnterpriseActivity's list paging, a BaseFragment's back, result and
 * lifecycle handling, and the login and register input widgets, with BackendRule starting a
 * backend on the local machine for each test. The fragment test hosts F, which logs every callback
 * into got, and compares that log at the end.
 */
package com.alvono.kxy.base;

import android.content.*;
import android.os.*;
import android.view.*;
import android.view.inputmethod.*;
import android.widget.*;
import androidx.fragment.app.*;
import androidx.recyclerview.widget.*;
import com.alvono.kxy.*;
import com.alvono.kxy.bean.*;
import com.alvono.kxy.view.activity.*;
import com.alvono.kxy.widget.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;

import static android.app.Activity.*;
import static android.text.InputType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.util.ReflectionHelpers.*;

@RunWith(RobolectricTestRunner.class)
public class BasesTest {
    @Rule public BackendRule server = new BackendRule();

    private static int page(Object a) { return getField(a, "mPage"); }

    @Test
    public void listPagesRefreshAndTap() {
        UserBean u = new UserBean();
        u.token = "t";
        ((Map<String, String>) getField(server.backend, "tokens")).put(u.token, "13800000002");
        Intent i = new Intent().putExtra("user", u).putExtra("own_app", "account_password_login")
                .putExtra("account", "13800000002").putExtra("password", "abc12345");
        EnterpriseActivity a;
        synchronized (server.backend) {
            a = Robolectric.buildActivity(EnterpriseActivity.class, i).setup().get();
            assertTrue(a.findViewById(R.id.rl_loading).isShown() && a.findViewById(R.id.ll_empty).isShown());
            assertNotNull(a.inflateTopLayout(R.layout.item_enterprise).findViewById(R.id.tv_enterprise_name));
            assertNotNull(a.inflateBtmLayout(R.layout.item_enterprise).findViewById(R.id.tv_enterprise_name));
        }
        BackendRule.await(() -> a.getTotalList().size() == 3);
        assertFalse(a.findViewById(R.id.rl_loading).isShown() || a.findViewById(R.id.ll_empty).isShown());
        // loadMoreData raises mPage to 2 at once; the await expects it back at 1 once the reply
        // has been handled.
        a.loadMoreData();
        assertEquals(2, page(a));
        BackendRule.await(() -> page(a) == 1);

        // Refresh has to reset the page and replace the list: page 3 and an extra item are set
        // first, and afterwards the page is 1 and the list holds the three backend items.
        setField(a, "mPage", 3);
        a.getTotalList().add(new EnterpriseBean());
        a.refreshData(true);
        assertEquals(1, page(a));
        BackendRule.await(() -> a.getTotalList().size() == 3);
        // Advances the main looper clock 50 ms so posted layout work runs before the row lookup.
        idleMainLooper(50);
        ((RecyclerView) a.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        BackendRule.await(a::isFinishing);
        assertEquals("e2", shadowOf(a).getNextStartedActivity().<UserBean>getParcelableExtra("user").enterprise_id);
        // With the backend stopped, a load-more request fails and mPage must still return to 1.
        server.backend.stop();
        a.loadMoreData();
        BackendRule.await(() -> page(a) == 1);
    }

    public static class F extends BaseFragment<IBasePresenter> {
        List<Object> got = new ArrayList<>();

        protected int initLayout() { return R.layout.item_enterprise; }
        protected void initView() {}
        protected void updateTitleBar() {}
        protected void initData() {}
        protected void initListener() {}
        protected IBasePresenter createP() { return () -> got.add("detach"); }
        protected void onStartFragmentForResult(int code, Bundle data) { got.add(code); }
        protected void onStartFragmentCanceled() { got.add("canceled"); }
        protected void onStartActivityForResult(int code, Intent data) { got.add(-code); }
        public boolean onBackPressedSupport() { got.add("back"); return super.onBackPressedSupport(); }
    }

    @Test
    public void fragmentShell() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        F f = new F();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View v = f.getView();
        assertSame(v.findViewById(R.id.fl_content), ((View) f.findViewById(R.id.tv_enterprise_name).getParent()).getParent());
        c.get().getSupportFragmentManager().beginTransaction().add(new F(), "second").commitNow();
        // Adding a second F must leave one registered lifecycle callback on the manager.
        assertEquals(1, ((List<?>) getField(c.get().getSupportFragmentManager(), "mLifecycleCallbacks")).size());
        // Back is consumed only while a loading view shows: false at rest, true after onStartLoad
        // or onStartLoadProgress, false after onComplete.
        assertFalse(f.onBackPressedSupport());
        f.onStartLoad();
        assertTrue(v.findViewById(R.id.rl_loading).isShown() && f.onBackPressedSupport());
        f.onComplete();
        assertFalse(f.onBackPressedSupport());
        f.onStartLoadProgress();
        assertTrue(f.onBackPressedSupport());
        // From here the log holds only what the later calls add.
        f.got.clear();
        // The left bar item goes through onBackPressedSupport: while loading it is consumed and
        // the activity stays; after onComplete it finishes the activity. Each click logs one
        // 'back'.
        v.findViewById(R.id.tv_bar_left).performClick();
        assertFalse(c.get().isFinishing());
        f.onComplete();
        v.findViewById(R.id.tv_bar_left).performClick();
        assertTrue(c.get().isFinishing());
        // Only RESULT_OK logs the code and RESULT_CANCELED logs 'canceled'; another result code,
        // here 5, logs nothing.
        f.onFragmentResult(1, RESULT_OK, null);
        f.onFragmentResult(2, RESULT_CANCELED, null);
        f.onFragmentResult(3, 5, null);
        f.onActivityResult(4, RESULT_OK, null);
        InputMethodManager imm = c.get().getSystemService(InputMethodManager.class);
        imm.showSoftInput(v, 0);
        // Pausing the host has to hide the soft keyboard.
        c.pause();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        c.stop().destroy();
        assertEquals(Arrays.asList("back", "back", 1, "canceled", -4, "detach"), f.got);
    }

    @Test
    public void inputWidgets() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        InputEditLayout pwd = a.findViewById(R.id.el_password), acc = a.findViewById(R.id.el_account);
        EditText et = pwd.findViewById(R.id.et_content);
        ImageView eye = pwd.findViewById(R.id.iv_right);
        TextView btn = pwd.findViewById(R.id.tv_right);
        // Each eye tap flips the password box between visible and hidden password types and swaps
        // the icon.
        eye.performClick();
        assertEquals(TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, et.getInputType());
        assertEquals(R.mipmap.ic_pwd_visible, shadowOf(eye.getDrawable()).getCreatedFromResId());
        eye.performClick();
        assertEquals(TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, et.getInputType());
        acc.setContentText("1");
        acc.findViewById(R.id.iv_right).performClick();
        assertEquals("", acc.getContent());

        // Right after start the button reads 59s; each idleMainLooper(1000) takes a second off,
        // the last text seen while it is still disabled is 2s, and then the fixed label checked
        // below returns.
        pwd.startCountDown();
        idleMainLooper();
        assertEquals("59s", btn.getText().toString());
        String last = null;
        for (int n = 0; n < 70 && !btn.isEnabled(); n++) {
            last = btn.getText().toString();
            idleMainLooper(1000);
        }
        assertEquals("2s", last);
        assertEquals("获取验证码", btn.getText().toString());

        InputItemLayout item = View.inflate(a, R.layout.activity_register_form, null).findViewById(R.id.item_name);
        // 28 characters go in, two spaces and 26 letters, and the 18 letters a to r come out.
        item.setContent("  abcdefghijklmnopqrstuvwxyz");
        assertEquals("abcdefghijklmnopqr", item.getContent());
        ListCountLayout l = new ListCountLayout(a);
        CheckBox cb = l.findViewById(R.id.cb_check);
        TextView left = l.findViewById(R.id.tv_left), right = l.findViewById(R.id.tv_right);
        l.isEditStatus("3");
        assertEquals("已选：3完成", left.getText() + "" + right.getText());
        cb.setChecked(true);
        // After this tap, which also unchecks the box, the same isEditStatus("3") call gives the
        // total-count text with the edit label instead of the selected-count one.
        right.performClick();
        assertFalse(cb.isChecked());
        l.isEditStatus("3");
        assertEquals("全部：3编辑", left.getText() + "" + right.getText());
    }
}
