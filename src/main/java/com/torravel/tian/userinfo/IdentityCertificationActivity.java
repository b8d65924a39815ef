/*
 * Runs the real-name certification screen, where the user enters a name, ID number, phone number
 * and SMS code. sendVerifyCode requests the code, and submitIdentity sends all four fields. On a
 * 200 result code, submitIdentity updates AppState, returns RESULT_OK and closes the screen.
 * Tapping the portrait opens PhotoSelect; onActivityResult passes the returned image to
 * handlePhotoResult, which shows the image and hands its bytes to uploadPortrait. All three
 * requests go through ApiHelper.postRpc with a JsonCallback. One YzmCountDownTimer locks the code
 * button during the wait, is reset on every failure path and is cancelled in onDestroy.
 */
package com.torravel.tian.userinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ImageData;
import com.torravel.tian.util.PhotoSelect;
import com.torravel.tian.util.SelectedPhotos;
import com.torravel.tian.util.TextUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证：提交姓名、身份证号、手机号和验证码进行认证；
 * 点击头像可选择并上传新头像
 */
public class IdentityCertificationActivity extends BaseActivity implements View.OnClickListener{


    @Bind(R.id.btnback)
    ImageView btnback;
    @Bind(R.id.name_et)
    EditText nameEt;
    @Bind(R.id.id_card_et)
    EditText idCardEt;
    @Bind(R.id.phone_et)
    EditText phoneEt;
    @Bind(R.id.yzm_et)
    EditText yzmEt;
    @Bind(R.id.yzm_btn)
    Button yzmBtn;
    @Bind(R.id.commit_btn)
    Button commitBtn;
    @Bind(R.id.portrait_iv)
    ImageView portraitIv;
    /**
     * Request code passed to startActivityForResult in pickPortrait. onActivityResult acts only
     * when this code comes back together with RESULT_OK.
     */
    private static final int REQUEST_PICK_PHOTO = 1;
    /**
     * Holds the last decoded portrait. The upload success callback copies it into
     * AppState.avatarBitmap, but only while it is non-null.
     */
    private Bitmap portraitBitmap;
    /**
     * The timer runs 60 000 ms in total with 1 000 ms ticks, so onTick shows the whole seconds
     * left, counting down from about 60. It is created once with the activity and reused for every
     * code request.
     */
    private YzmCountDownTimer yzmTimer = new YzmCountDownTimer(60*1000, 1000);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_certification);
        // bind must run before bindClickListeners and loadDefaultPortrait, because both use the
        // bound view fields, which are null until then.
        ButterKnife.bind(this);
        bindClickListeners();
        loadDefaultPortrait();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls, which would otherwise keep updating yzmBtn after
        // the activity is destroyed.
        yzmTimer.cancel();
        super.onDestroy();
    }

    private void bindClickListeners(){
        btnback.setOnClickListener(this);
        yzmBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        portraitIv.setOnClickListener(this);
    }


    /**
     * Shows the image at AppState.portraitPath, which uploadPortrait later replaces with the new small
     * portrait URL.
     */
    private void loadDefaultPortrait(){
        GlideImageLoader.loadCenterCrop(context, AppState.portraitPath, R.drawable.photo88,portraitIv);
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in bindClickListeners reach this switch; any other id
        // falls through and does nothing.
        switch (v.getId()){
            case R.id.btnback:
                onBackPressed();
                break;
            case R.id.yzm_btn:
                sendVerifyCode();
                break;
            case R.id.portrait_iv:
                pickPortrait();
                break;
            case R.id.commit_btn:
                submitIdentity();
                break;
        }
    }

    private void sendVerifyCode(){
        // Only emptiness is checked; the number is sent exactly as typed.
        String phoneNum = phoneEt.getText().toString();
        if(TextUtils.isEmpty(phoneNum)){
            ErrorMessages.showToastIfActive(context, "请输入手机号码");
            return;
        }
        try{
            // The timer starts before the request so the button locks at once. Every failure path
            // below calls cancel and then onFinish directly, because cancel alone does not run
            // onFinish, and onFinish is what restores the button's text and clickability.
            yzmTimer.start();
            JSONObject params = new JSONObject();
            params.put("className", "me.torravel.portal.model.Account");
            params.put("number", phoneNum);
            params.put("serviceContext", "{}");
            params.put("type", "4");
            ApiHelper.postRpc("verifysmscode", "add-tian-verify-sms-code", new  JsonCallback() {
                @Override
                public void onSuccess(JSONObject jo) {
                    // Success is judged by whether the serialized response contains the text
                    // result anywhere, not by reading a field. A response without that text falls
                    // through to the error branches.
                    if(jo.toString().contains("result")){
                        ErrorMessages.showToastIfActive(context, "验证码发送成功");
                    }else {
                        // The already-registered case is recognised by searching the response text
                        // for the exception's class name.
                        if(jo.toString().contains("me.torravel.portal.UserAlreadyExistsException"))
                        {
                            Toast.makeText(context,"该号码已注册，请登陆",Toast.LENGTH_LONG).show();
                            yzmTimer.cancel();
                            yzmTimer.onFinish();
                        }else {
                            Toast.makeText(context,"获取验证码失败",Toast.LENGTH_LONG).show();
                            yzmTimer.cancel();
                            yzmTimer.onFinish();
                        }
                    }
                }
                @Override
                public void onError(String ex) {
                    yzmTimer.cancel();
                    yzmTimer.onFinish();
                    ErrorMessages.showToastIfActive(context, "获取验证码失败："+ex);
                }
            }, params );
        }catch (JSONException ex){
            yzmTimer.cancel();
            yzmTimer.onFinish();
            ErrorMessages.showToastIfActive(context, "获取验证码失败："+ex.getMessage());
        }
    }

    private void submitIdentity(){
        try{
            // The checks run in field order and stop at the first failure, so only one toast
            // appears. In that case no request is sent and the loading dialog is never opened.
            if(TextUtils.isEmpty(nameEt.getText())){
                ErrorMessages.showToastIfActive(this.context, "姓名不能为空");
                return;
            }

            if(TextUtils.isEmpty(idCardEt.getText())){
                ErrorMessages.showToastIfActive(this.context, "身份证号不能为空");
                return;
            }

            // Only the length is checked, and it must be exactly 18 characters. The characters
            // themselves are not validated here.
            if(idCardEt.getText().length() != 18){
                ErrorMessages.showToastIfActive(this.context, "身份证号码长度应为18位,请检查是否输入正确");
                return;
            }

            if(TextUtils.isEmpty(phoneEt.getText())){
                ErrorMessages.showToastIfActive(this.context, "手机号不能为空");
                return;
            }

            if(TextUtils.isEmpty(yzmEt.getText())){
                ErrorMessages.showToastIfActive(this.context, "验证码不能为空");
                return;
            }

            // The dialog is shown only after every check has passed. The success callback, the
            // error callback and the catch block below each dismiss it.
            this.showLoadingDialog();
            JSONObject params = new JSONObject();

            params.put("userId", AppState.userId);
            // name and phone are captured as final locals for the success callback, which writes
            // them to AppState once the response arrives.
            final String name = nameEt.getText().toString();
            params.put("name", nameEt.getText().toString());
            params.put("iden", idCardEt.getText().toString());
            final String phone = phoneEt.getText().toString();
            params.put("phone", phoneEt.getText().toString());
            params.put("verifyCode", yzmEt.getText().toString());
            ApiHelper.postRpc("user", "check-real-name", new JsonCallback(){
                @Override
                public void onSuccess(JSONObject jo) {
                    IdentityCertificationActivity.this.dismissLoadingDialog();
                    try{
                        JSONObject result = jo.optJSONObject("result");
                        // A missing code defaults to "0", which counts as a failure. Only the
                        // exact string "200" marks the user as certified.
                        String errorCode = result.optString("code", "0");
                        if("200".equals(errorCode)) {
                            ErrorMessages.showToastIfActive(IdentityCertificationActivity.this.context, getString(R.string.identity_certificated));

                            // AppState is updated before setResult and finish, so the caller that
                            // receives RESULT_OK can read the new name and the certification flag.
                            AppState.firstName = name;
                            AppState.screenName = phone;
                            AppState.userInfo.setIsCertification(true);

                            IdentityCertificationActivity.this.setResult(RESULT_OK);
                            IdentityCertificationActivity.this.finish();
                        }else {
                            String errorMsg = result.optString("message");
                            ErrorMessages.showToastIfActive(IdentityCertificationActivity.this.context, errorMsg);
                        }

                    }
                    catch (Exception ex){
                        // 返回中没有 result 时显示默认错误信息
                        ErrorMessages.showToast( ErrorMessages.getDefaultErrorMessage(jo.toString(), IdentityCertificationActivity.this.context));
                    }
                }
                @Override
                public void onError(String ex) {
                    IdentityCertificationActivity.this.dismissLoadingDialog();
                    ErrorMessages.showToastIfActive(IdentityCertificationActivity.this.context, "验证失败");
                }
            }, params);
        }catch(Exception ex){
            this.dismissLoadingDialog();
            ErrorMessages.showToastIfActive(context, "认证失败：" + ex.getMessage());
        }
    }

    private void pickPortrait(){
        Intent intent = new Intent(context, PhotoSelect.class);
        // Passes a count of 1 as an extra to PhotoSelect.
        intent.putExtra("count", 1);
        startActivityForResult(intent,REQUEST_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or any other request code leaves the current portrait unchanged, and
        // the intent is only read on RESULT_OK.
        if(resultCode == RESULT_OK && requestCode == REQUEST_PICK_PHOTO){
            handlePhotoResult(intent);
        }
    }

    private void handlePhotoResult(Intent intent){
        // The picked image comes back through static holders, not through the intent. When the
        // isSinglePicture flag is set, ImageData.imageBytes is used; otherwise the first entry of
        // SelectedPhotos.photos is used and any later entries are ignored.
        boolean isSinglePicture = intent.getBooleanExtra("isSinglePicture", false);
        byte[] photoBytes = null;
        Bitmap bitmap = null;
        if(isSinglePicture){
            photoBytes = ImageData.imageBytes;
            if(photoBytes != null && photoBytes.length > 0){
                bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            }else {
                Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
            }
        }else {
            List<byte[]> photos = SelectedPhotos.photos;
            if(photos.size() > 0){
                photoBytes = photos.get(0);
                bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            }
        }

        // decodeByteArray returns null for bytes it cannot decode, and that null leads to the
        // failure toast below.
        portraitBitmap = bitmap;
        if(portraitBitmap != null){
            portraitIv.setImageBitmap(bitmap);
            AppState.avatarBitmap = portraitBitmap;
            // The upload sends the original picked bytes, not the decoded bitmap.
            if(photoBytes != null && photoBytes.length > 0){
                uploadPortrait(photoBytes);
            }
        }else {
            Toast.makeText(context, "获取图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadPortrait(byte[] photoBytes){
        // Returning here happens before the loading dialog is shown, so empty input never leaves a
        // dialog open.
        if(photoBytes == null || photoBytes.length == 0){
            return;
        }
        this.showLoadingDialog();
        JSONObject params = new JSONObject();
        try{
            params.put("userId", AppState.userId);
            // The image travels as text inside the JSON body, produced by
            // TextUtil.byteArrayToString.
            params.put("bytes", TextUtil.byteArrayToString(photoBytes).toString());
            ApiHelper.postRpc("user", "update-portrait-new", new JsonCallback() {
                @Override
                public void onSuccess(JSONObject jo) {
                    IdentityCertificationActivity.this.dismissLoadingDialog();
                    // If a later pick has failed, portraitBitmap is null and the AppState update
                    // is skipped.
                    if(portraitBitmap != null){
                        AppState.avatarBitmap = portraitBitmap;
                        try{
                            // A response without a result object throws here, and the exception is
                            // routed to onError so the user sees the failure toast. portraitPath
                            // receives the small-size URL that loadDefaultPortrait shows on the
                            // next visit, and portraitUrl is derived from it.
                            AppState.portraitPath = jo.optJSONObject("result").optString("portraitUrlSml");
                            AppState.portraitUrl = BitmapUtils.getNgImageUrl(AppState.portraitPath);
                        }catch (Exception ex){
                            onError(ex.getMessage());
                        }
                    }
                }
                @Override
                public void onError(String ex) {
                    IdentityCertificationActivity.this.dismissLoadingDialog();
                    ErrorMessages.showToastIfActive(context, "上传头像失败："+ex);
                }
            }, params);
        }catch (JSONException ex){
            this.dismissLoadingDialog();
            ErrorMessages.showToastIfActive(context, "上传头像失败："+ex.getMessage());
        }
    }



    // 获取验证码按钮的倒计时
    private class YzmCountDownTimer extends CountDownTimer{

        public YzmCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * The failure paths also call this directly after cancel, so it only resets the button. It
         * makes the button clickable again after onTick disabled it.
         */
        @Override
        public void onFinish() {
            yzmBtn.setText("重新获取验证码");
            yzmBtn.setTextSize(14);
            yzmBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is switched off again on every tick, which keeps the button locked for
            // the whole countdown. The seconds use integer division; for example, 45 800 ms left
            // shows as 45.
            yzmBtn.setClickable(false);
            yzmBtn.setText(millisUntilFinished / 1000 + "秒后重试");
            yzmBtn.setTextColor(getResources().getColor(R.color.common_green_color));
        }
    }

}
