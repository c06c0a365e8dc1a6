/*
 * Builds the policy text with two clickable, theme-colored ranges that each open a web page for
 * one document with language parameters appended, and passes the two button taps to a
 * caller-supplied listener. Confirm calls MemCacheUtils setPolicy(false), then onConfirm, then
 * closes; cancel only calls onCancel.
 */
package com.alvono.kxy.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alvono.kxy.R;
import com.alvono.kxy.utils.LocalUtils;
import com.alvono.kxy.utils.MemCacheUtils;
import com.alvono.kxy.utils.PolicyUtils;
import com.alvono.kxy.utils.SpannableStringUtils;
import com.alvono.kxy.utils.WebPageUtils;

/**
 * 首次启动的隐私政策对话框:同意后记下已同意,不同意交给调用者(退出应用)。
 * 点外部和返回键都不能关闭,只能二选一。
 */
public class AppPolicyDialog extends Dialog {
    /**
     * Has to be set before either button is tapped, since both handlers call it directly.
     */
    private PolicyButtonListener policyButtonListener;

    public interface PolicyButtonListener {
        void onCancel();

        void onConfirm();
    }

    public AppPolicyDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        setContentView(R.layout.dialog_app_policy);
        setCancelable(false);

        TextView tvLink = findViewById(R.id.tv_link_policy_dialog);
        // LinkMovementMethod lets taps on the clickable spans reach their listeners; without it
        // the ranges would only be colored.
        tvLink.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = PolicyUtils.getLoginBtmPolicyText();
        text = SpannableStringUtils.build()
                .setText(text)
                .setColor(R.color.main_color)
                .setStart(PolicyUtils.getLoginPolicyPosition().start)
                .setEnd(PolicyUtils.getLoginPolicyPosition().end)
                .setListener(() -> WebPageUtils.startWebPage(PolicyUtils.getPolicyUrlHost(),
                        PolicyUtils.getPolicyUrlPath() + LocalUtils.genericLanguageParams(),
                        activity.getString(R.string.private_policy_text)))
                .createSpBuilderByCallback();
        // This second pass starts from the first pass's result rather than the plain text, marking
        // the range from getLoginPrivatePosition.
        text = SpannableStringUtils.build()
                .setText(text)
                .setColor(R.color.main_color)
                .setStart(PolicyUtils.getLoginPrivatePosition().start)
                .setEnd(PolicyUtils.getLoginPrivatePosition().end)
                .setListener(() -> WebPageUtils.startWebPage(PolicyUtils.getPrivateUrlHost(),
                        PolicyUtils.getPrivateUrlPath() + LocalUtils.genericLanguageParams(),
                        activity.getString(R.string.private_user_text)))
                .createSpBuilderByCallback();
        tvLink.setText(text);

        findViewById(R.id.tv_cancel_policy_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here closes the dialog, and it is not cancelable, so it stays until the
                // listener acts.
                policyButtonListener.onCancel();
            }
        });
        findViewById(R.id.tv_ok_policy_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before onConfirm runs, so the listener already sees the new value.
                MemCacheUtils.get().setPolicy(false);
                policyButtonListener.onConfirm();
                dismiss();
            }
        });
    }

    public void setPolicyButtonListener(PolicyButtonListener policyButtonListener) {
        this.policyButtonListener = policyButtonListener;
    }
}
