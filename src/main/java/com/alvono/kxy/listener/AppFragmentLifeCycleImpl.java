/*
 * Shared FragmentLifecycleCallbacks singleton. Its only hook hides the soft keyboard for the
 * paused fragment's host activity.
 */
package com.alvono.kxy.listener;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.KeyboardUtils;

/**
 * @class：AppFragmentLifeCycleImpl
 * @description:全局碎片生命周期钩子(BaseFragment 注册)
 */
public class AppFragmentLifeCycleImpl extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * Holds no state, so a single eager instance serves every registration.
     */
    private static final AppFragmentLifeCycleImpl instance = new AppFragmentLifeCycleImpl();

    public static AppFragmentLifeCycleImpl get() {
        return instance;
    }

    /**
     * 碎片离开前台时收起它弹出的软键盘
     */
    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        KeyboardUtils.hideSoftInput(f.requireActivity());
    }
}
