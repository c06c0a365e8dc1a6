package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the Fragmentation library's SupportFragment: keeps the host activity in _mActivity
 * and offers the result and back hooks that subclasses override.
 */
public class SupportFragment extends Fragment {
    public static final int RESULT_OK = Activity.RESULT_OK;
    public static final int RESULT_CANCELED = Activity.RESULT_CANCELED;

    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _mActivity = (FragmentActivity) activity;
    }

    /**
     * Called with the result a fragment started for a result hands back.
     */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * @return true when the fragment has handled the back press itself
     */
    public boolean onBackPressedSupport() {
        return false;
    }
}
