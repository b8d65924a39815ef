package com.torravel.tian.util;

import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * 对话框基类：子类处理自己的点击
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
}
