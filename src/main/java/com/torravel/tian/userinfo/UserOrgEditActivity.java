/*
 * Lets the user edit the name of their planting organization and saves it to the server through a
 * JSON-RPC call. onCreate inflates the layout, finds the views, attaches the filters and
 * listeners, and then prefills the field from AppState.orgName. That order matters because the
 * filters and the watcher need the views first, and the prefilling setText fires the watcher. On
 * save, a blank name is rejected locally; otherwise AppState.orgId decides between creating an
 * organization and renaming the existing one. Either callback updates the shared AppState only
 * when the response has a result, then returns RESULT_OK and closes; a callback error hides the
 * loading indicator and shows a toast.
 */
package com.torravel.tian.userinfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.model.CardMessage;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ErrorMessages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, and onClick tells the back, clear and save views apart by their
 * id.
 */
public class UserOrgEditActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView saveButton;
    private TextView titleView;
    private EditText nameEditText;
    private Button clearButton;

    // Drops a single typed space
    private InputFilter spaceFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Spaces are removed from the inserted text. Returning null keeps the input unchanged.
            String text = source.subSequence(start, end).toString();
            // Pasting "a b c" returns "abc", and typing a lone space returns "", so nothing is
            // inserted.
            if (text.contains(" ")) {
                return text.replace(" ", "");
            }
            return null;
        }
    };
    /**
     * Caps the field at 20 characters, the limit the hint states; text that would pass the cap is
     * cut off.
     */
    private InputFilter lengthFilter = new InputFilter.LengthFilter(20);

    /**
     * Runs on every change, including the programmatic ones from fillTexts and from the clear
     * button, so clearing the field also hides the button.
     */
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}
        @Override
        public void afterTextChanged(Editable editable) {

            if (nameEditText.getText().length() != 0
                   &&!nameEditText.getText().toString().equals("")) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_name_edit);
        initViews();
        setListeners();
        fillTexts();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        saveButton = (TextView) findViewById(R.id.save_name_edit);
        titleView = (TextView) findViewById(R.id.title_edit);
        nameEditText = (EditText) findViewById(R.id.edit_name);
        // Filters apply in array order, so spaces are removed before the 20-character limit
        // counts; pasting "ab cd" stores "abcd", which is four characters.
        nameEditText.setFilters(new InputFilter[]{spaceFilter, lengthFilter});
        clearButton = (Button) findViewById(R.id.clear_input_name_edit);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Registered before fillTexts runs, so a non-empty stored name makes the clear button
        // visible as soon as the screen opens.
        nameEditText.addTextChangedListener(nameWatcher);
    }

    private void fillTexts() {
        titleView.setText("种植单位");
        nameEditText.setHint("请输入种植单位名称（限20字）");
        nameEditText.setText(AppState.orgName);
        // Puts the cursor after the prefilled name, so typing appends to it.
        nameEditText.setSelection(AppState.orgName.length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Leaves without a request, so AppState keeps its current values.
                onBackPressed();
                break;

            case R.id.clear_input_name_edit:
                // The empty text fires nameWatcher, which hides the clear button.
                nameEditText.setText("");
                break;

            case R.id.save_name_edit:
                final JSONObject jsonObject = new JSONObject();
                // The filter only strips the space character, so trim also catches other leading
                // and trailing whitespace; a name made only of a newline trims to "" and is
                // rejected.
                final String name = nameEditText.getText().toString();
                // Blocks saving an empty or blank name before any request is built or the loading
                // indicator is shown.
                if(TextUtils.isEmpty(name.trim())){
                    ErrorMessages.showToastIfActive(this.context,"组织名称不能为空");
                    return;
                }
                // "0" means no organization exists yet, so one is created
                if ("0".equals(AppState.orgId)) {
                    try {
                        showLoading();
                        // The create request identifies the user by AppState.userId and adds
                        // fromWhere, which the update request does not send.
                        jsonObject.put("userId",AppState.userId);
                        jsonObject.put("orgName",name);
                        jsonObject.put("fromWhere", CardMessage.getFromWhere(this.context));
                        jsonObject.put("serviceContext", "{}");
                    } catch (JSONException e) {
                        hideLoading();
                        e.printStackTrace();
                    }

                    // The callback runs after the request completes, so the name captured in the
                    // final local is the one that was sent.
                    ApiHelper.sendJsonRpc("organization", "add-farmer-orgs", new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            if (json.has("result")) {
                                // Reads the new id from organizationId and falls back to orgId
                                // when that is empty; optString yields "" for a missing key.
                                AppState.orgId = json.optJSONObject("result").optString("organizationId");
                                if (TextUtils.isEmpty(AppState.orgId)) {
                                    AppState.orgId = json.optJSONObject("result").optString("orgId");
                                }
                                // AppState.orgName changes only after the server returns a
                                // result, so a failed save keeps the old name.
                                AppState.orgName = name;
                                // The result is set before finish so that the calling activity
                                // receives RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // A response without a result goes through onError, so the loading
                                // indicator is hidden and a toast appears; the default message
                                // text is passed where an error code would be.
                                onError("编辑种植单位名称失败");
                            }
                        }

                        @Override
                        public void onError(String code) {
                            hideLoading();
                            // Turns the code into a message through ErrorMessages; if the lookup
                            // gives nothing, the default failure text is shown. On success the
                            // loading indicator is not hidden because the activity finishes.
                            String errorMessage = ErrorMessages.getErrorMessage(code,context);
                            if(TextUtils.isEmpty(errorMessage)){
                                errorMessage = "编辑种植单位名称失败";
                           }
                            ErrorMessages.showToastIfActive(context,errorMessage);
                        }
                    }, jsonObject);

                } else {
                    try {
                        showLoading();
                        // A rename identifies the organization by AppState.orgId, where a create
                        // sends the user id and fromWhere.
                        jsonObject.put("orgId", AppState.orgId);
                        jsonObject.put("orgName",name);
                        jsonObject.put("serviceContext", "{}");
                    } catch (JSONException e) {
                        hideLoading();
                        e.printStackTrace();
                    }

                    ApiHelper.sendJsonRpc("organization", "update-farmer-org-name", new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            if (json.has("result")) {
                                // Only the name changes on a rename; AppState.orgId keeps its
                                // value.
                                AppState.orgName = name;
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                onError("编辑种植单位名称失败");
                            }
                        }

                        @Override
                        public void onError(String code) {
                            hideLoading();
                            String errorMessage = ErrorMessages.getErrorMessage(code,context);
                            if(TextUtils.isEmpty(errorMessage)){
                                errorMessage = "编辑种植单位名称失败";
                            }
                            ErrorMessages.showToastIfActive(context,errorMessage);
                        }
                    }, jsonObject);
                }
                break;
        }
    }
}
