/*
 * Runs the login screen. It restores the last saved account and password, lets the user switch
 * between password login and SMS-code login, validates the input and hands the login to the
 * presenter, which answers through the ILoginView callbacks. The loginType string is shared state:
 * switchLoginMethod sets it, and checkParams, the login call and the enterprise-list intent read
 * it. The policy text gets two clickable spans that open web pages. A bottom wheel dialog picks
 * the region server and writes it to both MethodUtils.regionServe and the stored "regionServe"
 * key, and isCN can set the same two from the SIM country.
 */
package com.alvono.kxy.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.Valvito.platform.modules.util.PermissionManager;
import com.Valvito.platform.modules.util.PermissionStateListener;
import com.Valvito.platform.notch.MethodUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.alvono.kxy.R;
import com.alvono.kxy.base.BaseActivity;
import com.alvono.kxy.bean.UserBean;
import com.alvono.kxy.listener.SpanTextClickListener;
import com.alvono.kxy.presenter.contract.ILoginPresenter;
import com.alvono.kxy.presenter.iml.LoginPresenterImpl;
import com.alvono.kxy.utils.ChannelNameUtils;
import com.alvono.kxy.utils.LocalUtils;
import com.alvono.kxy.utils.LoginUtils;
import com.alvono.kxy.utils.MemCacheUtils;
import com.alvono.kxy.utils.MobileInfoUtils;
import com.alvono.kxy.utils.PolicyUtils;
import com.alvono.kxy.utils.PrivacyUtils;
import com.alvono.kxy.utils.SpUtils;
import com.alvono.kxy.utils.SpannableStringUtils;
import com.alvono.kxy.utils.ToastUtil;
import com.alvono.kxy.utils.WebPageUtils;
import com.alvono.kxy.view.viewcallback.ILoginView;
import com.alvono.kxy.widget.InputEditLayout;
import com.alvono.kxy.widget.dialog.AppNotifyDialog;
import com.alvono.kxy.widget.dialog.AppPolicyDialog;
import com.mob.MobSDK;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LoginActivity extends BaseActivity<ILoginPresenter> implements ILoginView{

    /**
     * Request code for the reset-password screen; onActivityForResult acts only on results
     * carrying this code.
     */
    private static final int REQUEST_RESET_PWD = 1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_pwd_tab)
    TextView tvPwdTab;
    @BindView(R.id.tv_code_tab)
    TextView tvCodeTab;
    @BindView(R.id.iv_left_line)
    ImageView ivLeftLine;
    @BindView(R.id.iv_right_line)
    ImageView ivRightLine;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.ll_login_tab)
    LinearLayout llLoginTab;
    @BindView(R.id.el_account)
    InputEditLayout elAccount;
    @BindView(R.id.el_password)
    InputEditLayout elPassword;
    @BindView(R.id.cb_check)
    CheckBox cbCheck;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forgot)
    TextView tvForgot;
    @BindView(R.id.btn_push_eid_login)
    Button btnEidLogin;
    @BindView(R.id.ll_register)
    LinearLayout llRegister;
    @BindView(R.id.tv_config)
    TextView tvConfig;

    @BindView(R.id.tv_site_login)
    TextView site;

    private AppPolicyDialog appPolicyDialog;
    /**
     * Holds one of two values, "account_password_login" or "account_smscode_login". It starts in
     * password mode, and switchLoginMethod is the only method that changes it.
     */
    private String loginType = "account_password_login";

    @Override
    protected void updateTitle() {
        isShowTitleAndStatusBar(false);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isNeedNotifyDialog() {
        return true;
    }

    @Override
    protected void initView() {
        // Without LinkMovementMethod, the TextView would not pass taps to the clickable spans
        // added below.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        tvPolicy.setText(PolicyUtils.getLoginBtmPolicyText());
        // Both styling passes read tvPolicy.getText() when they run, so the private-span pass
        // starts from the text the policy pass has just set.
        setPolicyStyle();
        setPrivateStyle();
        // When the policy flag is set, privacy setup is put off until the user confirms the policy
        // dialog; otherwise it runs at once.
        if (MemCacheUtils.get().getPolicy()) {
            appPolicyDialog = new AppPolicyDialog(this);
            appPolicyDialog.show();
        } else {
            PrivacyUtils.getInstance().init(this);
        }
    }
    /**
     * 设置协议字体样式
     */
    private SpannableStringBuilder spPolicy;
    /**
     * Colors the policy range given by PolicyUtils and makes it clickable. The builder is kept in
     * a field so releaseData can clear its spans later.
     */
    private void setPolicyStyle() {
        spPolicy = SpannableStringUtils.build()
                .setText(tvPolicy.getText())
                .setColor(R.color.main_color)
                .setStart(PolicyUtils.getLoginPolicyPosition().start)
                .setEnd(PolicyUtils.getLoginPolicyPosition().end)
                .setListener(new SpanTextClickListener() {
                    @Override
                    public void onClick() {
                        // A language query from LocalUtils is appended to the path, so the page
                        // opens in the app's language.
                        WebPageUtils.startWebPage(
                                PolicyUtils.getPolicyUrlHost(),
                                PolicyUtils.getPolicyUrlPath() + LocalUtils.genericLanguageParams(),
                                getString(R.string.private_policy_text)
                        );
                    }
                })
                .createSpBuilderByCallback();
        tvPolicy.setText(spPolicy);
    }
    private SpannableStringBuilder spPrivate;
    /**
     * The private span starts at the PolicyUtils position and runs to the end of the current text,
     * so it covers the whole tail of the policy line.
     */
    private void setPrivateStyle() {
        spPrivate = SpannableStringUtils.build()
                .setText(tvPolicy.getText())
                .setColor(R.color.main_color)
                .setStart(PolicyUtils.getLoginPrivatePosition().start)
                .setEnd(tvPolicy.getText().length())
                .setListener(new SpanTextClickListener() {
                    @Override
                    public void onClick() {
                        WebPageUtils.startWebPage(
                                PolicyUtils.getPrivateUrlHost(),
                                PolicyUtils.getPrivateUrlPath() + LocalUtils.genericLanguageParams(),
                                getString(R.string.private_user_text));
                    }
                })
                .createSpBuilderByCallback();
        tvPolicy.setText(spPrivate);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initLoginCache();
    }

    @Override
    protected ILoginPresenter createP() {
        return new LoginPresenterImpl(this, this);
    }

    /**
     * Opens the launcher home screen with the zoom animations. It is used after all activities are
     * finished when the policy is declined.
     */
    private void go2PhoneHome() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /*自动填充密码和账号*/
        String account = SpUtils.getString("account");
        String password = SpUtils.getString("password");
        // The fields are refilled only when both values are stored. The mode is switched to
        // password first, so the password field has its password style before it is filled.
        if(account != null && password != null){
            switchLoginMethod(true);
            elAccount.setContentText(account);
            elPassword.setContentText(password);
        }
    }

    /**
     * 初始化最近一次的账号密码
     */
    private void initLoginCache() {
        // Unlike onNewIntent, this fills the fields with no null check and leaves the mode
        // unchanged, so password mode stays as the default.
        String password = SpUtils.getString("password");
        String account = SpUtils.getString("account");
        elPassword.setContentText(password);
        elAccount.setContentText(account);
    }

    @Override
    protected void initListener() {
        // Tapping blank space clears focus from both inputs and hides the soft keyboard.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                elAccount.clearInputFocus();
                elPassword.clearInputFocus();
                KeyboardUtils.hideSoftInput(LoginActivity.this);
            }
        });

        // Buttons are attached only if initView created the dialog. Cancel closes every activity
        // and goes to the home screen; confirm runs the privacy setup that was put off and may
        // then show the background-run prompt.
        if (appPolicyDialog != null) {
            appPolicyDialog.setPolicyButtonListener(new AppPolicyDialog.PolicyButtonListener() {
                @Override
                public void onCancel() {
                    ActivityUtils.finishAllActivities();
                    go2PhoneHome();
                }
                @Override
                public void onConfirm() {
                    PrivacyUtils.getInstance().init(LoginActivity.this);
                    showBackstage();
                }
            });
        }
        llPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLoginMethod(true);
            }
        });
        llCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLoginMethod(false);
            }
        });
        // 拿到手机号进行获取验证码
        elPassword.setOnRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-side text of the second field asks for an SMS code for the typed
                // account under the "login" scene. On success the presenter calls
                // getV2VerCodeSuccess, which starts the countdown.
                String account = elAccount.getContent();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showToast(getString(R.string.mobile_empty_text));
                } else {
                    presenter.getV2VerCode("login",account);
                }
            }

        });
        // 登陆
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = elAccount.getContent();
                String password = elPassword.getContent();
                // 校验用户名密码
                if (checkParams(account, password)) {
                    // The second field holds either a password or an SMS code, and loginType tells
                    // the presenter which one it is.
                    presenter.v3Login(loginType, account, password, "");
                }
            }
        });
        // eid 登陆
        btnEidLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, EidLoginActivity.class));
            }
        });
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is blocked until the agreement checkbox is ticked, the same rule
                // checkParams applies to login.
                if(!cbCheck.isChecked()){
                    ToastUtil.showToast(getString(R.string.pls_agree_policy_after_register_text));
                    return;
                }
                // Each known channel name maps to its own page file. Any other channel, like the
                // one listed beside default, gets the default page.
                String channel = ChannelNameUtils.getChannel(LoginActivity.this);
                String registerUrl;
                switch (channel){
                    case "huawei":
                        registerUrl = "huawei.html";
                        break;
                    case "xiaomi":
                        registerUrl = "xiaomi.html";
                        break;
                    case "oppo":
                        registerUrl = "oppo.html";
                        break;
                    case "vivo":
                        registerUrl = "vivo.html";
                        break;
                    case "google":
                        registerUrl = "guge.html";
                        break;
                    case "pugongying":
                    default:
                        registerUrl = "pugongying.html";
                        break;

                }
                Intent intent = new Intent(LoginActivity.this, NewRegisterAct.class);
                // The chosen page name is appended to a fixed base address and passed to the
                // registration screen as the "url" extra.
                intent.putExtra("url", "http://www.register-host.example/app/" + registerUrl);
                startActivity(intent);
            }
        });
        tvForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ResetPwdActivity.class);
                intent.setAction("reset");
                // Started for a result so that onActivityForResult can prefill the returned mobile
                // number.
                startActivityForResult(intent, REQUEST_RESET_PWD);
            }
        });

        // notifyDialog is inherited; its confirm button here only dismisses it.
        notifyDialog.setOnConfirmClickListener(new AppNotifyDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                notifyDialog.dismiss();
            }
        });

        tvConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the camera permission already granted the scanner opens directly; otherwise
                // requestPermission opens it once the permission is granted.
                if (!AndPermission.hasPermissions(LoginActivity.this, "android.permission.CAMERA")) {
                    requestPermission();
                }else{
                    Intent intent = new Intent(LoginActivity.this, ScanQrCodeActivity.class);
                    startActivity(intent);
                }

            }
        });

        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialog();
            }
        });
    }

    private void requestPermission() {
        // Runtime request for the camera permission. Granting it opens the scanner, and denying it
        // only shows a toast.
        AndPermission.with(this).runtime().permission("android.permission.CAMERA")
                .onGranted(permissions -> {
                    Intent intent = new Intent(LoginActivity.this, ScanQrCodeActivity.class);
                    startActivity(intent);
                }).onDenied(permissions -> ToastUtil.showToast(getString(R.string.permission_denied_by_camera_text))).start();

    }

    /**
     * Sets the tab colors, the blue and gray underline drawables, the second field's style and
     * loginType together, so the screen and the validation rules stay in the same mode.
     */
    public void switchLoginMethod(boolean isPwdLogin) {
        if(isPwdLogin){
            tvPwdTab.setTextColor(getResources().getColor(R.color.main_color));
            tvCodeTab.setTextColor(getResources().getColor(R.color.black_a60));

            ivLeftLine.setImageResource(R.drawable.shape_login_line_blue);
            ivRightLine.setImageResource(R.drawable.shape_login_line_gray);
            elPassword.setPwdItemStyle();
            loginType = "account_password_login";
        }else{
            tvPwdTab.setTextColor(getResources().getColor(R.color.black_a60));
            tvCodeTab.setTextColor(getResources().getColor(R.color.main_color));

            ivLeftLine.setImageResource(R.drawable.shape_login_line_gray);
            ivRightLine.setImageResource(R.drawable.shape_login_line_blue);
            elPassword.setVerifyCodeItemStyle();
            loginType = "account_smscode_login";
        }
    }

    @Override
    protected void onActivityForResult(int requestCode, Intent data) {
        // Only the reset-password result is handled, and a null intent leaves the fields
        // untouched. Otherwise the returned mobile fills the account, the old password is cleared
        // and the password field takes focus.
        if (requestCode == REQUEST_RESET_PWD) {
            if(data == null)
                return;
            String mobile = data.getStringExtra("mobile");
            elAccount.setContentText(mobile);
            elPassword.cleanContent();
            elPassword.requestFocus();
        }
    }

    /**
     * The checks run in order and stop at the first failure: empty account, then empty password or
     * code with a message for the current mode, then a length under 6, then the unticked checkbox.
     * For example, "12345" in code mode fails the length check with the code message, and both
     * modes need at least 6 characters.
     */
    private boolean checkParams(String account,String password){
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getString(R.string.mobile_empty_text));
            return false;
        }
        if(TextUtils.isEmpty(password)){
            if("account_password_login".equals(loginType)){
                ToastUtil.showToast(getString(R.string.password_empty_text));
            }else{
                ToastUtil.showToast(getString(R.string.verification_code_empty_text));
            }
            return false;
        }

        if("account_password_login".equals(loginType) && password.length() < 6){
            ToastUtil.showToast(getString(R.string.password_length_m_6_text));
            return false;
        }
        if("account_smscode_login".equals(loginType) && password.length() < 6){
            ToastUtil.showToast(getString(R.string.verification_code_length_m_6_text));
            return false;
        }

        if(!cbCheck.isChecked()){
            ToastUtil.showToast(getString(R.string.pls_agree_policy_after_login_text));
            return false;
        }
        // The policy grant is reported to MobSDK only after every check passes, right before the
        // login request.
        MobSDK.submitPolicyGrantResult(true, null);

        return true;
    }

    @Override
    public void loginSuccess(UserBean result) {
        // Sets the system language on the user object before it is passed on in either intent.
        result.lang = LocalUtils.getSystemLanguage();
        // More than one enterprise leads to the selection list; one or none goes straight to the
        // main screen.
        if (result.enterprises.size() > 1) {
            //跳转到企业列表页面
            toEnterpriseList(result);
        } else {
            //跳转到主页面
            toMain(result);
        }
    }

    /**
     * The list screen receives the user, the login mode as "own_app" and the current field
     * contents as extras.
     */
    private void toEnterpriseList(UserBean result) {
        Intent intent = new Intent(LoginActivity.this, EnterpriseActivity.class);
        intent.setAction("change_enterprise");
        intent.putExtra("user", result);
        intent.putExtra("own_app", loginType);
        intent.putExtra("account", elAccount.getContent());
        intent.putExtra("password", elPassword.getContent());
        startActivity(intent);
    }

    private void toMain(UserBean result) {
        Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
        mainIntent.putExtra("user", result);
        startActivity(mainIntent);
    }

    @Override
    public void loginFail(String reason, int code) {
        // String.valueOf turns a null reason into "null", so the contains checks below cannot
        // throw. If either account-state phrase matches, the screen switches to code login and
        // keeps the typed account.
        ToastUtil.showToast(reason);
        //切换到验证码登录
        if(String.valueOf(reason).contains("未激活") || String.valueOf(reason).contains("暂未验证")) {
            String content = elAccount.getContent();
            elAccount.setContentText(content);
            switchLoginMethod(false);
        }
    }

    /**
     * 判断当前国家
     */
    public void isCN(){
        // Needs a location permission. When granted, it reads the SIM country ISO, defaulting to
        // "CN" when it is empty, and upper-cases it. A value containing "CN" selects "cn";
        // anything else selects "com". For example, "us" becomes "US" and maps to "com".
        PermissionManager.checkPermissions(LoginActivity.this, new PermissionStateListener() {
            @Override
            public void onGranted() {
                String countryCodeValue = "CN";
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
                String simCountryCode = telephonyManager.getSimCountryIso();
                if (!TextUtils.isEmpty(simCountryCode)) {
                    countryCodeValue = simCountryCode.toUpperCase(Locale.US);
                }
                if (countryCodeValue == "" || countryCodeValue == null) {
                    MethodUtils.regionServe = "cn";
                    SpUtils.putAny("regionServe", "cn");
                }else {
                    if (countryCodeValue.contains("CN")){
                        MethodUtils.regionServe ="cn";
                        SpUtils.putAny("regionServe", "cn");
                    }else{
                        MethodUtils.regionServe = "com";
                        SpUtils.putAny("regionServe", "com");
                    }
                }

            }

            @Override
            public void onDenied() {
                // If the permission is denied, only a toast is shown and the stored region stays
                // unchanged.
                ToastUtils.showShort(getString(R.string.permission_gps_text));
            }

        }, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");

    }

    /**
     * 提示前往设置开启后台运行
     */
    private void showBackstage(){
        // Any stored value other than "0", including no value, shows the prompt. Both buttons
        // store "0" so it does not appear again. Closing it another way, such as with the back
        // key, stores nothing, so it can show again.
        if(!"0".equals(SpUtils.getString("backstage"))){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.notice_install_content_dialog));
            builder.setPositiveButton(getString(R.string.confirm_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SpUtils.putAny("backstage", "0");
                    // Opens the app's own system settings page through MobileInfoUtils.
                    MobileInfoUtils.toSelfSetting(LoginActivity.this);
                }
            });
            builder.setNeutralButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SpUtils.putAny("backstage","0");
                    dialog.dismiss();
                }
            });

            AlertDialog dialog = builder.create();

            dialog.show();
        }
    }

    /*
      弹出底部地区服务器
     */
    private void showBottomDialog() {
        // Builds a bottom sheet with a two-entry wheel: index 0 maps to "cn" and index 1 to "com".
        // The start position comes from the current regionServe, where "cn" gives 0 and any other
        // value gives 1.
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View dialogView = View.inflate(this, R.layout.dialog_region_serve, null);
        dialog.setContentView(dialogView);
        WheelView regionView = dialogView.findViewById(R.id.wl_rs_dialog);
        List<String> items = new ArrayList<>();
        items.add("中国大陆");  //0

        items.add("International Edition");//1


        regionView.setCyclic(false);//是否可以循环滑动
        boolean isCnRegion = "cn".equals(MethodUtils.regionServe);
        regionView.setCurrentItem(isCnRegion ? 0 : 1);//初始化时显示的数据
        regionView.setAdapter(new regionAdapter(items));
        TextView selectTv = dialogView.findViewById(R.id.tv_currentSite_rs_dialog);
        String content = isCnRegion ? "中国大陆" : "International Edition";
        // The label shows the region in use when the dialog opens; nothing here updates it while
        // the wheel scrolls.
        selectTv.setText(content);

        TextView cancelT = dialogView.findViewById(R.id.tv_cancel_rs_dialog);
        cancelT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView okT = dialogView.findViewById(R.id.tv_ok_rs_dialog);
        okT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With only two items the index is 0 or 1. Both the static field and the stored
                // key are written, while Cancel leaves both unchanged.
                int index = regionView.getCurrentItem();
                switch (index) {
                    case 0:
                        //国内

                        MethodUtils.regionServe= "cn";
                        SpUtils.putAny("regionServe", "cn");
                        break;
                    case 1:
                        //国际
                        MethodUtils.regionServe = "com";
                        SpUtils.putAny("regionServe", "com");
                        break;
                }
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部弹出
        window.setWindowAnimations(R.style.main_menu_animStyle);
        // Puts the dialog at the bottom of the screen, at full width and with the height of its
        // content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    /**
     * Reads wheel entries straight from the given list; indexOf returns -1 for an entry that is
     * not present, as List.indexOf does.
     */
    class regionAdapter implements WheelAdapter<String> {
        public regionAdapter(List<String> items) {
            this.items = items;
        }

        List<String> items;

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public String getItem(int index) {
            return items.get(index);
        }

        @Override
        public int indexOf(String o) {
            return items.indexOf(o);
        }
    }

    @Override
    public void getV2VerCodeSuccess(boolean result) {
        // Starts the resend countdown on the field's button once the code is sent; releaseData
        // stops it.
        elPassword.startCountDown();
        ToastUtil.showToast(getString(R.string.verification_code_send_text));
    }

    @Override
    public void getV2VerCodeFail(String reason) {
        ToastUtil.showToast(reason);
    }


    @Override
    protected void releaseData() {
        // Assumes initView has run, since both span builders are used without a null check. Spans
        // and text are cleared before the fields are set to null, and the policy TextView is
        // emptied.
        elPassword.releaseCountDown();
        spPrivate.clearSpans();
        spPrivate.clear();
        spPolicy.clearSpans();
        spPolicy.clear();
        spPolicy = null;
        spPrivate = null;
        tvPolicy.setText("");
        if (appPolicyDialog != null) {
            appPolicyDialog.dismiss();
        }
        appPolicyDialog = null;
    }

    @Override
    protected int styleMode() {
        return 2;
    }

    @Override
    protected void onDestroy() {
        // Captcha resources are released before the base class finishes destruction.
        LoginUtils.captchaDestroy();
        super.onDestroy();
    }
}
