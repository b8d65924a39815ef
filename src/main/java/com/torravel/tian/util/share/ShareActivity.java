/*
 * Shows a bottom-aligned sheet of share targets and sends the page described by the launching
 * intent to the chosen platform through the Umeng ShareAction API, or posts an image to the app's
 * own friends circle. Intent extras are read once in onCreate into fields that shareToPlatform
 * reads later. Platform outcomes come back through onActivityResult and shareListener, which
 * closes the activity on result, error or cancel. The friends-circle path runs in a fixed order: a
 * confirm dialog over the static shareBitmap, then a JSON-RPC upload that returns the image id,
 * then a second request that creates the post with that id and the typed comment.
 */
package com.torravel.tian.util.share;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torravel.tian.BaseActivity;
import com.torravel.tian.R;
import com.torravel.tian.userinfo.UserLoginActivity;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.LocationHelper;
import com.torravel.tian.util.TextUtil;
import com.torravel.tian.util.permission.PermissionListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.b.c;
import com.umeng.socialize.media.f;
import com.umeng.socialize.media.i;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.share_qq)
    LinearLayout shareQq;
    @Bind(R.id.share_qzone)
    LinearLayout shareQzone;
    @Bind(R.id.share_weixin)
    LinearLayout shareWeixin;
    @Bind(R.id.share_weixincircle)
    LinearLayout shareWeixincircle;
    @Bind(R.id.cancel_btn)
    Button cancelBtn;
    /**
     * True when the launcher asked for the friends-circle option. It decides whether
     * shareNongyouquan is visible.
     */
    private boolean circleShare = false;

    /**
     * Overwritten in readIntentExtras by getStringExtra, which yields null for a missing extra, so
     * these starting empty strings do not last past onCreate.
     */
    private String imageUrl = "";
    private String contentUrl = "";
    private String shareTitle = "";
    private String shareDescription = "";
    @Bind(R.id.share_ll)
    LinearLayout shareLl;
    @Bind(R.id.share_all)
    RelativeLayout shareAll;
    @Bind(R.id.share_sinaweibo)
    LinearLayout shareSinaweibo;
    @Bind(R.id.share_nongyouquan)
    LinearLayout shareNongyouquan;

    /**
     * Each closing callback (result, error, cancel) finishes the activity with no transition, so
     * the sheet disappears once the platform flow ends.
     */
    private UMShareListener shareListener=new UMShareListener() {
        @Override
        public void onStart(c platform) {
            Log.d("cj","onStart "+platform);
            ShareActivity.this.onShareStart(platform);
        }

        @Override
        public void onResult(c platform) {
            Log.d("cj","onResult "+platform);
            // Only QZONE and WEIXIN_CIRCLE results get the success toast here. Other platforms
            // close without one.
            if(platform.equals(c.QZONE) || platform.equals(c.WEIXIN_CIRCLE)){
                ErrorMessages.showToastIfActive(context,"分享成功");
            }
            ShareActivity.this.overridePendingTransition(0, 0);
            ShareActivity.this.finish();
        }

        @Override
        public void onError(c platform, Throwable error) {
            // error may be null, so its message is read only after this check.
            if(error!=null){
                Log.d("cj","onError: "+error.getMessage());
            }else{
                Log.d("cj","onError "+platform);
            }
            ShareActivity.this.overridePendingTransition(0, 0);
            ShareActivity.this.finish();
        }

        @Override
        public void onCancel(c platform) {
            Log.d("cj","onCancel "+platform);
            ShareActivity.this.overridePendingTransition(0, 0);
            ShareActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window=getWindow();
        // Anchoring the window to the bottom makes the layout appear as a sheet along the bottom
        // of the screen.
        window.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.activity_share);
        // This must run after setContentView and before readIntentExtras and bindClickListeners,
        // because both of them use the bound views.
        ButterKnife.bind(this);
        readIntentExtras();
        bindClickListeners();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        circleShare =intent.getBooleanExtra("isCircle",false);
        imageUrl =intent.getStringExtra("imageUrl");
        contentUrl =intent.getStringExtra("contentUrl");
        shareTitle =intent.getStringExtra("title");
        shareDescription =intent.getStringExtra("description");

        // INVISIBLE, unlike GONE, keeps the option's space in the layout, so the other targets do
        // not shift when it is hidden.
        if (circleShare){
            shareNongyouquan.setVisibility(View.VISIBLE);
        }else{
            shareNongyouquan.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * share_all gets the same listener, and onClick treats a tap on it like cancel.
     */
    private void bindClickListeners() {
        shareQq.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareWeixin.setOnClickListener(this);
        shareWeixincircle.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        shareAll.setOnClickListener(this);
        shareSinaweibo.setOnClickListener(this);
        shareNongyouquan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // QQ and QZONE share only after requestRuntimePermission grants
            // WRITE_EXTERNAL_STORAGE. A refusal shows a toast and leaves the sheet open.
            case R.id.share_qq:
                requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        shareToPlatform(c.QQ);
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        ErrorMessages.showToastIfActive(context,"权限已拒绝");
                    }
                });
                break;
            case R.id.share_qzone:
                requestRuntimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        shareToPlatform(c.QZONE);
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        ErrorMessages.showToastIfActive(context,"权限已拒绝");
                    }
                });
                break;
            // The weixin, weixincircle and sinaweibo targets go straight to shareToPlatform with
            // no permission request.
            case R.id.share_weixin:
                shareToPlatform(c.WEIXIN);
                break;
            case R.id.share_weixincircle:
                shareToPlatform(c.WEIXIN_CIRCLE);
                break;
            // This uses the static shareBitmap, not imageUrl. If nothing has set shareBitmap, the
            // dialog shows no image and the later upload returns without sending anything.
            case R.id.share_nongyouquan:

                shareDialog(shareBitmap, shareDescription);

                break;
            case R.id.share_sinaweibo:
                shareToPlatform(c.SINA);
                break;
            // share_all and cancel_btn both close the sheet with no animation and share nothing.
            case R.id.share_all:
            case R.id.cancel_btn:
                this.overridePendingTransition(0, 0);
                finish();
                break;
        }
    }


    /**
     * Static, so it is shared by every instance and must be assigned by the caller before
     * share_nongyouquan is tapped. It keeps the bitmap referenced after this activity finishes.
     */
    public static Bitmap shareBitmap;

    /**
     * A null or empty shareTitle or shareDescription is replaced by a single space before being
     * passed to web, so the share never receives an empty value. imageUrl and contentUrl are
     * passed as read, even when null.
     */
    private void shareToPlatform(c shareMedia) {
        f image = new f(context, imageUrl);

        i web =new i(contentUrl);

        if(!TextUtils.isEmpty(shareTitle)){
            web.b(shareTitle);
        }else{
            web.b(" ");
        }

        web.a(image);

        if(!TextUtils.isEmpty(shareDescription)){
            web.a(shareDescription);
        }else{
            web.a(" ");
        }

        // The outcome arrives later through shareListener, not as a return value.
        new ShareAction(ShareActivity.this).setPlatform(shareMedia).setCallback(shareListener).withMedia(web).share();
    }

    private void onShareStart(c shareMedia) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so the SDK can complete the flows it started in
        // other apps.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }




    /**
     * Built on the first call to shareDialog and kept for the activity's lifetime.
     */
    private AlertDialog shareDialog;
    public void shareDialog(final Bitmap bitmap, final String description){

        // Only the first call fills the dialog. Later calls just show it again, so the bitmap and
        // description passed then are not applied, and the positive button keeps the values
        // captured the first time.
        if (shareDialog == null) {
            shareDialog = new AlertDialog.Builder(context, R.style.CustomDialog).create();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = layoutInflater.inflate(R.layout.dialog_share_layout, null);
            shareDialog.setView(customView);
            shareDialog.show();

            Window window = shareDialog.getWindow();
            if (window != null) {
                // The window content is replaced by a fresh inflation of dialog_share_layout, so
                // the findViewById lookups below return views from this copy, not from customView.
                window.setContentView(R.layout.dialog_share_layout);
                WindowManager.LayoutParams p = window.getAttributes();
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // The dialog is 85% of the display width. For example, a 1080 px display gives
                // (int)(1080 * 0.85) = 918 px.
                p.width = (int) (ShareActivity.this.getWindowManager().getDefaultDisplay().getWidth() * 0.85);
                window.setAttributes(p);

                ImageView image = (ImageView)shareDialog.findViewById(R.id.image);

                TextView text = (TextView)shareDialog.findViewById(R.id.text);
                final TextView commetstext = (TextView)shareDialog.findViewById(R.id.commetstext);
                Button positiveButton = (Button)shareDialog.findViewById(R.id.positiveButton);
                Button negativeButton = (Button)shareDialog.findViewById(R.id.negativeButton);
                image.setImageBitmap(bitmap);
                text.setText(description);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareDialog.dismiss();
                    }
                });

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The comment is read when the button is tapped. Passing R.id.image as the
                        // view id is what makes handleResponse go on to publishToFriendsCircle.
                        uploadShareImage(bitmap, R.id.image, description, commetstext.getText().toString());
                        shareDialog.dismiss();
                    }
                });
            }
        } else {
            shareDialog.show();
        }
    }




    /**
     * A null bitmap returns before showLoading, so no indicator is left showing. Otherwise the
     * bitmap is compressed to JPEG at quality 100, converted with TextUtil.byteArrayToString and
     * sent as the single imageByte parameter. The loading indicator then stays up until a later
     * step hides it: a failure in either request, the not-logged-in branch, or the reply to
     * postShareRecord.
     */
    private void uploadShareImage(final Bitmap imageBitmap, final int viewId, final String imageContent, final String imageComments) {
        //判断Bitmap是否为空
        if(imageBitmap == null){
            return;
        }
        showLoading();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imageByte", TextUtil.byteArrayToString(b).toString());
            postImageRequest("image", "upload-image", viewId, imageContent,imageComments, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoading();
        }
    }


    private AuthJsonRequest shareRequest;

    public void postImageRequest(String module, String method, final int viewId, final String imageContent,final String imageComments, Object... params) {
        try {
            // ApiHelper wraps method and params into the JSON-RPC body, which is sent by POST to
            // the URL built for module.
            JSONObject request = ApiHelper.buildJsonRpcRequest(method, params);
            String url = ApiHelper.buildUrl(module);
            // postShareRecord reuses this field, so it refers only to the latest request.
            shareRequest = new AuthJsonRequest(Request.Method.POST, url, request,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }

                        private void handleResponse(JSONObject response) {
                            long photoId;
                            try {
                                // The server's result is read as a long image id. For example, a
                                // reply of {"result": 42} gives a photoId of 42.
                                photoId = response.getLong("result");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideLoading();
                                // A reply without a numeric "result" stops here and nothing is
                                // published.
                                photoId = 0;
                                Toast.makeText(context, "上传图片失败", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Only an upload started with R.id.image goes on to create the post.
                            // For any other id, nothing more is sent.
                            if (viewId == R.id.image) {
                                publishToFriendsCircle(photoId, imageContent,imageComments);
                            }
                            Log.d("photoId", viewId + " : " + photoId);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideLoading();
                            // Shows ApiHelper's message when it has one, and a generic
                            // upload-failure toast otherwise.
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "上传图片失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

            // Socket timeout in milliseconds taken from AppState.requestTimeoutMs, with zero retries,
            // so the upload is sent once and never retried.
            shareRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));


            ApplicationController.getInstance().addRequest(shareRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    /**
     * This runs after the image has already been uploaded. So when AppState.isLoggedIn is false,
     * the image exists on the server but no post is made, and the user is sent to
     * UserLoginActivity with loginfinish set to "true".
     */
    private void publishToFriendsCircle(long imageId, String imageContent, String imageComments) {
        if (AppState.isLoggedIn) {
            long addressId = AppState.userInfo.getAddress().getAddressId();
            String gpsPosition = LocationHelper.getFullAddress().equals("")==true?"":LocationHelper.getFullAddress();

            JSONObject param = null;
            try {
                param = new JSONObject();
                param.put("companyId", AppState.companyId);
                param.put("groupId",AppState.groupId);
                param.put("userId", AppState.userId);
                param.put("addressId", addressId);
                param.put("title", "");
                param.put("content", imageContent);
                param.put("comment", imageComments);
                param.put("gpsPosition", gpsPosition);
                param.put("longitude", AppState.lastLongitude);
                param.put("latitude", AppState.lastLatitude);
                // Only the first of the six image slots is used. The other five are sent as 0,
                // along with an empty title and a serviceContext of {}.
                param.put("oneImageId", imageId);
                param.put("twoImageId", 0);
                param.put("threeImageId", 0);
                param.put("fourImageId", 0);
                param.put("fiveImageId", 0);
                param.put("sixImageId", 0);
                param.put("serviceContext", "{}");

                // The module and method names must match the server exactly as written here.
                postShareRecord("friendscircl", "add-friends-circl-and-comment", param);
            } catch (JSONException e) {
                hideLoading();
                Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
            }
        } else {
            hideLoading();
            Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(context, UserLoginActivity.class);
            intent.putExtra("loginfinish", "true");
            context.startActivity(intent);
        }

    }

    /**
     * Uses the same single-attempt retry policy and error toasts as postImageRequest; only the
     * handling of a successful reply differs.
     */
    public void postShareRecord(String module, String method, Object... params) {
        try {
            JSONObject request = ApiHelper.buildJsonRpcRequest(method, params);
            String url = ApiHelper.buildUrl(module);
            shareRequest = new AuthJsonRequest(Request.Method.POST, url, request,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            handleResponse(response);
                        }

                        private void handleResponse(JSONObject response) {


                            try {
                                // Success is judged only by whether the serialized reply contains
                                // the text result anywhere, keys or values included. Nothing else
                                // in the reply is read.
                                if (!response.toString().contains("result")) {
                                    hideLoading();
                                    Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();

                                } else {
                                    Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                                    hideLoading();
                                }
                            }catch (Exception e){
                                hideLoading();
                                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideLoading();
                            if (ApiHelper.getErrorMessage(error) != null) {
                                Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

            shareRequest.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeoutMs, 0, 1.0f));


            ApplicationController.getInstance().addRequest(shareRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            hideLoading();
        }
    }


}
