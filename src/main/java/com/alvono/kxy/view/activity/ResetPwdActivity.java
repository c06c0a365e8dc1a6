/*
 * Serves two flows chosen by the intent action. With action "register", a phone number and
 * verification code are checked by the presenter, then RegisterFormActivity is opened for a result
 * whose bean is kept for the next visit. With any other action the screen asks for an account,
 * code and new password and calls the presenter's reset. Requesting a code starts a countdown,
 * driven by MyHandler, that blocks the code button. After a successful reset the notify dialog is
 * shown, and dismissing it either returns the entered number or goes to login, depending on the
 * action.
 */
package com.alvono.kxy.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alvono.kxy.R;
import com.alvono.kxy.base.BaseActivity;
import com.alvono.kxy.bean.RegisterReqBean;
import com.alvono.kxy.msg.GlobalMsgHelper;
import com.alvono.kxy.msg.LocalMsg;
import com.alvono.kxy.presenter.contract.IResetPwdPresenter;
import com.alvono.kxy.presenter.iml.ResetPwdPresenterImpl;
import com.alvono.kxy.utils.LoginUtils;
import com.alvono.kxy.utils.ToastUtil;
import com.alvono.kxy.utils.VerifyUtils;
import com.alvono.kxy.view.viewcallback.IResetPwdView;
import com.alvono.kxy.widget.TextInputLayout;
import com.alvono.kxy.widget.dialog.AppNotifyDialog;

import java.lang.ref.WeakReference;

public class ResetPwdActivity extends BaseActivity<IResetPwdPresenter> implements IResetPwdView {
    @BindView(R.id.tl_phone)
    TextInputLayout tlPhone;
    @BindView(R.id.tl_pwd)
    TextInputLayout tlPwd;
    @BindView(R.id.tl_pwd_confirm)
    TextInputLayout tlPwdConfirm;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.et_vf_code)
    EditText etVfCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;

    /**
     * The only message id sent to MyHandler; each message is one countdown tick.
     */
    private static final int MSG_GET_CODE = 0x01;
    /**
     * Starting value of the code-resend countdown; see setCountDown for how it is shown.
     */
    private static final int COUNT_DOWN_MAX = 60;
    /**
     * Request code that marks the result coming back from RegisterFormActivity.
     */
    private static final int CODE_REGISTER = 1;
    private int countDown = COUNT_DOWN_MAX;
    private MyHandler myHandler;
    private String action;
    /**
     * Bean returned by RegisterFormActivity on back. It is null until then, so the first form
     * opens empty and later ones reopen with earlier input.
     */
    private RegisterReqBean reqBean;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so a later getIntent sees the new one. The action already
        // read in initData is not changed here.
        setIntent(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A fresh start reads the action from the intent; after recreation it comes from the
        // bundle written by onSavedData. A null action counts as reset mode.
        if (savedInstanceState == null) {
            action = getIntent().getAction();
        } else {
            action = savedInstanceState.getString("action");
        }
        // Created before any code request, since startCountDown posts to it.
        myHandler = new MyHandler(this);
        if ("register".equals(action)) {
            setTitleBar(getString(R.string.enterprise_register_text));
            isRegister(true);
        } else {
            setTitleBar(getString(R.string.reset_pwd_text));
            isRegister(false);
        }
    }

    @Override
    protected void onSavedData(Bundle bundle) {
        bundle.putString("action", action);
    }

    @Override
    protected IResetPwdPresenter createP() {
        return new ResetPwdPresenterImpl(this, this);
    }

    @Override
    protected void initView() {

    }

    /**
     * Register mode makes the phone row digits-only. Reset mode takes free text for an account and
     * shows the password row.
     */
    private void isRegister(boolean isRegister) {
        if (isRegister) {
            btnConfirm.setText(getString(R.string.next_text));
            tlPhone.setContentInputType(TextInputLayout.NUMBER_DIGITS);
            tlPhone.setLeftText(getString(R.string.phone_number_text));
            tlPhone.setHintText(getString(R.string.input_phone_number_text));
        } else {
            tlPhone.setContentInputType(TextInputLayout.TEXT);
            tlPhone.setLeftText(getString(R.string.account_number_text));
            tlPhone.setHintText(getString(R.string.input_account_number_text));
            btnConfirm.setText(getString(R.string.confirm_text));
            llPwd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean useMainColor() {
        return false;
    }

    @Override
    protected void initListener() {
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = tlPhone.getCenterText();
                if (checkCodeParams(phone)) {
                    // The purpose string sent with the code request follows the mode: "register"
                    // or "reset_password".
                    if ("register".equals(action)) {
                        presenter.getV2VerCode("register", phone);
                    } else {
                        presenter.getV2VerCode("reset_password", phone);
                    }
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneOrAccount = tlPhone.getCenterText();
                String pwdContent = tlPwd.getCenterText();
                String pwdConfirmContent = tlPwdConfirm.getCenterText();
                String vfCode = etVfCode.getText().toString().trim();
                // Both modes use the same checks. In register mode the password text is still
                // passed to registerCheck.
                if ("register".equals(action)) {
                    if (checkResetParams(phoneOrAccount, pwdContent, pwdConfirmContent, vfCode)) {
                        presenter.registerCheck(phoneOrAccount, pwdContent, vfCode);
                    }
                } else {
                    if (checkResetParams(phoneOrAccount, pwdContent, pwdConfirmContent, vfCode)) {
                        presenter.v2ResetPwd(phoneOrAccount, pwdContent, vfCode);
                    }
                }
            }
        });
        notifyDialog.setOnConfirmClickListener(new AppNotifyDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                notifyDialog.dismiss();
            }
        });
        // After a reset, dismissal decides where to go: "reset" returns to the caller with the
        // entered number, and "web_reset" goes to login. Any other action stays on this screen.
        notifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if ("reset".equals(action)) {
                    setFinishResult();
                } else if ("web_reset".equals(action)) {
                    toLogin();
                }
            }
        });
    }

    /**
     * Sends a local message with the web-reset action before opening LoginActivity and finishing.
     */
    private void toLogin() {
        GlobalMsgHelper.get().sendLocalMsg(new LocalMsg("com.alvono.notification.action.WEB_RESET_PASSWORD"));
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Passes the credentials and any bean saved from an earlier visit. The form returns its bean
     * on back, and onActivityForResult keeps it.
     */
    private void toRegister(String account, String pwd) {
        Intent intent = new Intent(this, RegisterFormActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("password", pwd);
        intent.putExtra("register_request_data", reqBean);
        startActivityForResult(intent, CODE_REGISTER);
    }

    @Override
    protected void onActivityForResult(int requestCode, Intent data) {
        if (requestCode == CODE_REGISTER) {
            reqBean = data.getParcelableExtra("register_request_data");
        }
    }

    private boolean checkCodeParams(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getString(R.string.mobile_empty_text));
            return false;
        }
        return true;
    }

    /**
     * Checks in order: empty account or phone (the toast text depends on the mode), empty code,
     * then a code shorter than 6, so "12345" fails and "123456" passes. Password checks run only
     * while the password row is visible.
     */
    private boolean checkResetParams(String accountOrPhone, String content, String contentConfirm, String vfCode) {
        if (TextUtils.isEmpty(accountOrPhone)) {
            if ("register".equals(action)) {
                ToastUtil.showToast(getString(R.string.mobile_empty_text));
            } else {
                ToastUtil.showToast(getString(R.string.account_empty_text));
            }
            return false;
        } else if (TextUtils.isEmpty(vfCode)) {
            ToastUtil.showToast(getString(R.string.verification_code_empty_text));
            return false;
        } else if (vfCode.length() < 6) {
            ToastUtil.showToast(getString(R.string.verification_code_m_6_text));
            return false;
        }
        //去注册没有pwd
        return llPwd.getVisibility() == View.VISIBLE ? checkPwd(content, contentConfirm) : true;
    }

    /**
     * The order decides the message: for "abc12" with confirm "abc13" the length toast shows, not
     * the mismatch one. The pwdReg pattern runs last, on both texts.
     */
    private boolean checkPwd(String content, String contentConfirm) {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(getString(R.string.password_empty_text));
            return false;
        } else if (TextUtils.isEmpty(contentConfirm)) {
            ToastUtil.showToast(getString(R.string.password_confirm_empty_text));
            return false;
        } else if (content.length() < 6) {
            ToastUtil.showToast(getString(R.string.password_length_m_6_text));
            return false;
        } else if (!content.equals(contentConfirm)) {
            ToastUtil.showToast(getString(R.string.pwd_and_confirm_not_equal_text));
            return false;
        } else if (!VerifyUtils.pwdReg(content) || !VerifyUtils.pwdReg(contentConfirm)) {
            ToastUtil.showToast(getString(R.string.password_illegal_text));
            return false;
        }
        return true;
    }

    @Override
    public void resetPwdSuccess() {
        notifyDialog.setContentStyle(getString(R.string.pwd_reset_success_text), false);
        notifyDialog.show();
    }

    @Override
    public void registerCheckSuccess(String accountOrPhone, String pwd) {
        toRegister(accountOrPhone, pwd);
    }

    @Override
    public void registerCheckFail() {
        ToastUtil.showToast(getString(R.string.verification_code_invalid_text));
    }

    @Override
    public void resetPwdFail() {

    }

    /**
     * In reset mode the password row is shown once a code was sent. Both modes start the
     * countdown.
     */
    @Override
    public void getV2VerCodeSuccess(boolean isRegister) {
        if (!isRegister) {
            llPwd.setVisibility(View.VISIBLE);
        }
        startCountDown();
        ToastUtils.showShort(getString(R.string.verification_code_send_text));
    }

    @Override
    public void getV2VerCodeFail(String errorMsg) {
        ToastUtil.showToast(errorMsg);
    }

    /**
     * Resets to 60 and disables the button before the first tick, which is posted at once.
     */
    private void startCountDown() {
        countDown = COUNT_DOWN_MAX;
        tvCode.setEnabled(false);
        myHandler.sendEmptyMessage(MSG_GET_CODE);
    }

    /**
     * From 60, the first tick shows 59 at once, and each later one comes 1000 ms after the
     * previous. The tick that reaches 1 re-enables the button and restores its label instead of
     * showing 1, so the label counts 59 down to 2.
     */
    private void setCountDown() {
        countDown--;
        if (countDown == 1) {
            tvCode.setEnabled(true);
            tvCode.setText(getString(R.string.get_verification_code_text));
        } else {
            tvCode.setText(countDown + getString(R.string.seconds_eng_text));
            myHandler.sendEmptyMessageDelayed(MSG_GET_CODE, 1000);
        }
    }

    /**
     * Returns the entered number under "mobile" with RESULT_OK and closes.
     */
    private void setFinishResult() {
        Intent intent = new Intent();
        intent.putExtra("mobile", tlPhone.getCenterText());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void releaseData() {
        // Drops pending ticks so no delayed message reaches the activity after release.
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        LoginUtils.captchaDestroy();
        super.onDestroy();
    }

    /**
     * Returns true; this screen uses notifyDialog for the reset success message.
     */
    @Override
    protected boolean isNeedNotifyDialog() {
        return true;
    }

    @Override
    protected void updateTitle() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_reset_pwd;
    }


    /**
     * Holds the activity through a weak reference so queued delayed ticks do not keep it strongly
     * reachable. Every message it handles is treated as a countdown tick.
     */
    static class MyHandler extends Handler {
        WeakReference<ResetPwdActivity> reference;

        MyHandler(ResetPwdActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            reference.get().setCountDown();
        }
    }
}
