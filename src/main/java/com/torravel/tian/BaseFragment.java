/*
 * Gives fragments progress-dialog calls that forward to the host activity. When the fragment has
 * no host, or the host is not a BaseActivity, both calls do nothing.
 */
package com.torravel.tian;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    /**
     * 显示对话框
     */
    protected void showProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    /**
     * 关闭对话框
     */
    protected void closeProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }
}
