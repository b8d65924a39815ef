/*
 * Configurable confirm/cancel dialog fragment. Callers set its text, buttons, gravity and listener
 * through setters before it is shown, and onViewCreated copies those fields onto the inflated
 * views. Button clicks report onConfirm or onCancel to the ResultListener with the caller's index
 * and requestCode, then dismiss. The clicked flag links onClick to onDestroyView: a dismissal
 * without a button click still reports onCancel, and a button click does not add a second cancel.
 */
package com.torravel.tian.util;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;

/**
 * 描述：通用提示框
 */
public class CommonDialog extends BaseDialogFragment {

  /**
   * dismissSafely's fallback removes the fragment registered under this tag.
   */
  public static final String TAG = "CommonDialog";

  public static CommonDialog newInstance() {
    return new CommonDialog();
  }

  private CharSequence content;
  private String firstContent;
  private SpannableString contentSpannable;
  private String title;
  private String cancelText = "";
  private String okText = "";
  /**
   * -1 means keep the gravity from the layout; any other value, e.g. Gravity.CENTER, is passed to
   * the content view's setGravity.
   */
  private int gravity = -1;

  /**
   * Passed back unchanged in both callbacks; it stays 0 unless setContentWithCode is used.
   */
  private int requestCode;

  private boolean dismissOnTouchOutside = false;
  private boolean showOkButton = true;
  private boolean showCancelButton = true;
  private boolean cancelableOnBack = false;

  //对话框的序号，回调时传回
  private int index = 0;
  private ResultListener listener;

  public void setContent(CharSequence content) {
    this.content = content;
  }

  public void setFirstContent(String content) {
    this.firstContent = content;
  }

  public void setSpannableContent(SpannableString spannableString) {
    this.contentSpannable = spannableString;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setContentWithCode(CharSequence content, int requestCode) {
    this.content = content;
    this.requestCode = requestCode;
  }

  public void setButtonsVisible(boolean visible) {
    this.buttonsVisible = visible;
  }

  public void setCancelText(String text) {
    this.cancelText = text;
  }

  public void setOkText(String text) {
    this.okText = text;
  }

  public void setGravity(int gravity) {
    this.gravity = gravity;
  }

  /**
   * The index tells which dialog fired when one listener serves several; setListener leaves it at
   * 0.
   */
  public void setListenerWithIndex(ResultListener listener, int index) {
    this.listener = listener;
    this.index = index;
  }

  public void setListener(ResultListener listener) {
    this.listener = listener;
  }

  public void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
    this.dismissOnTouchOutside = dismissOnTouchOutside;
  }

  public void hideCancelButton() {
    this.showCancelButton = false;
  }

  public void hideOkButton() {
    this.showOkButton = false;
  }

  public void setCancelableOnBack(boolean setCancelable) {
    this.cancelableOnBack = setCancelable;
  }

  private LinearLayout dialogLayout;
  private Button okButton;
  private Button cancelButton;
  private TextView titleView, contentView, firstContentView;
  private View buttonLine;
  private LinearLayout buttonLayout;
  /**
   * Read in onViewCreated; false hides the whole button row whatever showOkButton and
   * showCancelButton say.
   */
  private boolean buttonsVisible = true;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // With attachToRoot false, the returned view is the inflated layout root, so the lookups below
    // search the dialog layout.
    View view = inflater.inflate(R.layout.fragment_common_dialog, container, false);
    dialogLayout = (LinearLayout) view.findViewById(R.id.common_dialog_layout);
    okButton = (Button) view.findViewById(R.id.common_dialog_ok);
    cancelButton = (Button) view.findViewById(R.id.common_dialog_cancel);
    titleView = (TextView) view.findViewById(R.id.common_dialog_title);
    contentView = (TextView) view.findViewById(R.id.common_dialog_content);
    buttonLine = view.findViewById(R.id.common_dialog_btnLine);
    buttonLayout = (LinearLayout) view.findViewById(R.id.common_dialog_btnLayout);
    firstContentView = (TextView) view.findViewById(R.id.common_dialog_content_first);

    // LinkMovementMethod makes clickable spans in the content respond to taps, and the transparent
    // highlight hides the background a pressed link would otherwise show.
    contentView.setMovementMethod(new LinkMovementMethod());
    contentView.setHighlightColor(getResources().getColor(android.R.color.transparent));

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Controls whether back cancels the DialogFragment; it defaults to false, so back does nothing
    // unless setCancelableOnBack(true) was called.
    setCancelable(cancelableOnBack);

    if (buttonsVisible) {
      buttonLayout.setVisibility(View.VISIBLE);
    } else {
      buttonLayout.setVisibility(View.GONE);
    }

    if (dismissOnTouchOutside) {
      // Tapping the outer layout dismisses without setting clicked, so onDestroyView then reports
      // onCancel.
      dialogLayout.setOnClickListener(this);
    }

    // The divider shows only when both buttons show: ok and cancel gives visible, and either one
    // hidden gives gone. The ok block below applies the same rule, so the result does not depend
    // on which block runs last.
    if (showCancelButton) {
      cancelButton.setOnClickListener(this);
      if (!showOkButton) {
        buttonLine.setVisibility(View.GONE);
      } else {
        buttonLine.setVisibility(View.VISIBLE);
      }
    } else {
      buttonLine.setVisibility(View.GONE);
      cancelButton.setVisibility(View.GONE);
    }

    if (showOkButton) {
      if (!showCancelButton) {
        buttonLine.setVisibility(View.GONE);
      } else {
        buttonLine.setVisibility(View.VISIBLE);
      }
      okButton.setOnClickListener(this);
    } else {
      buttonLine.setVisibility(View.GONE);
      okButton.setVisibility(View.GONE);
    }

    // Plain content wins: the spannable is used only when content is null or empty, so if both are
    // set, content is shown.
    if (!TextUtils.isEmpty(content)) {
      contentView.setText(content);
    } else if (contentSpannable != null && !TextUtils.isEmpty(contentSpannable.toString())) {
      contentView.setText(contentSpannable);
    }

    if (gravity != -1) {
      contentView.setGravity(gravity);
    }

    if (!TextUtils.isEmpty(cancelText)) {
      cancelButton.setText(cancelText);
    }

    if (!TextUtils.isEmpty(okText)) {
      okButton.setText(okText);
    }

    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }

    // The first-content line is made visible only when text is set; otherwise it keeps its
    // visibility from the layout.
    if (!TextUtils.isEmpty(firstContent)) {
      firstContentView.setVisibility(View.VISIBLE);
      firstContentView.setText(firstContent);
    }
  }

  //按钮点击后，关闭时不再回调取消
  private boolean clicked = false;

  @Override
  public void onDestroyView() {
    // Runs on teardown of the view. clicked suppresses this when a button already reported a
    // result, so back, an outside tap or an external dismiss each end in onCancel.
    if (listener != null && !clicked)
      listener.onCancel(index, requestCode);
    super.onDestroyView();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.common_dialog_layout:
        dismissSafely();
        break;
      case R.id.common_dialog_cancel:
        clicked = true;
        //按钮文字互换时，回调也互换
        if (okText.equals("取消") && cancelText.equals("确定")) {
          if (listener != null) {
            listener.onConfirm(index, requestCode);
          }
        } else {
          if (listener != null) {
            listener.onCancel(index, requestCode);
          }
        }
        dismissSafely();
        break;
      case R.id.common_dialog_ok:
        clicked = true;
        // Mirror of the cancel case: with the same two labels the ok button reports onCancel
        // instead of onConfirm.
        if (okText.equals("取消") && cancelText.equals("确定")) {
          if (listener != null) {
            listener.onCancel(index, requestCode);
          }
        } else {
          if (listener != null) {
            listener.onConfirm(index, requestCode);
          }
        }
        dismissSafely();
        break;
      default:
        break;
    }
  }

  /**
   * Returns the value from setListenerWithIndex, 0 by default.
   */
  public int getIndex() {
    return index;
  }

  /**
   * If dismiss() throws, the dialog is removed instead through the activity's fragment manager by
   * TAG.
   */
  public void dismissSafely() {

    try {
      dismiss();
    } catch (Exception e) {
      DialogUtil.dismissDialogFragment(getActivity().getSupportFragmentManager(), TAG);
    }
  }


  /**
   * Both callbacks carry the index from setListenerWithIndex and the requestCode from
   * setContentWithCode. Which one fires depends on the button and on the label check in onClick.
   */
  public interface ResultListener {
    void onConfirm(int index, int requestCode);
    void onCancel(int index, int requestCode);
  }
}
