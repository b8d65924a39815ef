/*
 * Sends follow and unfollow requests for experts and friends through ApiHelper.callApi and reports
 * each outcome to the bound AddOrDeleteUserView or as a Toast shown with the stored Context. Each
 * public method builds a JSONObject body, makes one call, and handles the reply in an anonymous
 * JsonCallback. Most replies count as success when their text contains the substring "result", and
 * specific server exception names in the text choose which message is shown. All callbacks read
 * the shared view field, so a setView call made while a request is in flight changes which view
 * that request reports to. The New pair returns and then consumes the userUsersId relation id.
 */
package com.torravel.tian.presentimpl;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torravel.tian.network.JsonCallback;
import com.torravel.tian.present.PresenterAddOrDeleteUser;
import com.torravel.tian.presentview.AddOrDeleteUserView;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ErrorMessages;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.LocationHelper;

import org.json.JSONObject;

public class PresenterAddOrDeleteUserImpl implements PresenterAddOrDeleteUser {
    /**
     * Target of every success and failure callback; it is read when each reply arrives, not when
     * the request was sent.
     */
    private AddOrDeleteUserView mAddOrDeleteUserView;
    /**
     * Set only by the constructor; used for every Toast and passed to ErrorMessages when building
     * failure text.
     */
    private Context mContext;

    @Override
    public void setView(AddOrDeleteUserView addOrDeleteUserView) {
        mAddOrDeleteUserView = addOrDeleteUserView;
    }
    /**
     * Binds the view immediately, so setView is needed only to switch views later.
     */
    public PresenterAddOrDeleteUserImpl(AddOrDeleteUserView addOrDeleteUserView, Context context) {
        mAddOrDeleteUserView = addOrDeleteUserView;
        mContext = context;
    }
    /**
     * 关注专家或者取消关注专家
     */
    @Override
    public void onAddExpertAttention(String expertUserId, String expertUserName) {
        // Follows an expert: the body adds the expert's id and name, the address from
        // LocationHelper, the last stored coordinates and AppState.serviceContext to the caller's
        // identity.
        try {
            JSONObject jobj = new JSONObject();
            // companyId, groupId and userId are read from AppState.companyId, groupId and
            // userId at call time and sent unchanged.
            jobj.put("companyId", AppState.companyId);
            jobj.put("groupId", AppState.groupId);
            jobj.put("userId", AppState.userId);
            jobj.put("expertUserId", expertUserId);
            jobj.put("expertUserName", expertUserName);
            jobj.put("gpsPosition", LocationHelper.getFullAddress());
            jobj.put("longitude", AppState.lastLongitude);
            jobj.put("latitude", AppState.lastLatitude);
            jobj.put("serviceContext", AppState.serviceContext);
            // A JSONException from any put above skips this call and goes to the outer catch,
            // which reports it to the view as an add failure.
            ApiHelper.callApi("attentionexpert", "add-attention-expert-service",
                    true, new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonResult) {
                            try {
                                String ret = jsonResult.toString();
                                // Success is a substring match on the whole reply text, so
                                // "result" anywhere, as a key or inside a value, counts. The view
                                // gets an empty id and 0 because this reply is not parsed further.
                                if (ret.contains("result")) {
                                    mAddOrDeleteUserView.onAddUserSuccess("",0);
                                } else {
                                    // Without "result", only a Toast is shown and the view is not
                                    // told of this failure.
                                    Toast.makeText(mContext, "关注失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(),
                                        mContext, "请求失败"));
                            }
                        }
                        @Override
                        public void onError(String jsonResult) {
                            // onError passes its raw text to ErrorMessages with the fallback
                            // "请求失败" and forwards what comes back as an add failure.
                            mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(jsonResult,
                                    mContext, "请求失败"));
                        }


                    }, jobj);

        } catch (Exception e) {
            // Reached when building the body or starting the call throws; here the view is told,
            // with the exception message or the fallback.
            Log.i("wyy", "addAttention: e = " + e.toString());
            mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(),
                    mContext, "请求失败"));
        }
    }

    @Override
    public void onCancelExpertAttention(String expertUserId) {
        // Unfollows an expert with the same identity fields as the follow request but without name
        // or location.
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("companyId", AppState.companyId);
            jobj.put("groupId", AppState.groupId);
            jobj.put("userId", AppState.userId);
            jobj.put("expertUserId", expertUserId);
            jobj.put("serviceContext", AppState.serviceContext);
            ApiHelper.callApi("attentionexpert", "delete-attention-expert",
                    true, new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonResult) {
                            try {
                                String ret = jsonResult.toString();
                                if (ret.contains("result")) {
                                    // Only this success path uses the delete callback; both error
                                    // paths below report through onAddUserFailure.
                                    mAddOrDeleteUserView.onDeleteUserSuccess();
                                } else {
                                    Toast.makeText(mContext, "取消关注失败", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(),
                                        mContext, "请求失败"));
                            }}
                        @Override
                        public void onError(String jsonResult) {
                            mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(jsonResult,
                                    mContext, "请求失败"));
                        }
                    }, jobj);
        } catch (Exception e) {
            // A failure while building or sending is only logged under the tag "wyy"; the view
            // gets no callback.
            Log.i("wyy", "cancelAttentionToNet: e = " + e.toString());
        }
    }

    /**
     * 关注好友或者取消关注好友
     *  @param userId
     */

    @Override
    public void onAddFriendAttention(String userId) {
        // Follows a friend with a smaller body: company id, target id and the literal
        // serviceContext, with no location and no caller id.
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("companyId", AppState.companyId);
            jobj.put("beAddedUserId", userId);
            // serviceContext is the literal text "{}" here, not AppState.serviceContext as in the
            // expert calls.
            jobj.put("serviceContext", "{}");
            ApiHelper.callApi("userusers", "add-friend",
                    true, new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonResult) {
                            try {
                                String ret = jsonResult.toString();
                                // On success both a Toast and the view callback fire, and the view
                                // again gets an empty id and 0.
                                if (ret.contains("result")) {
                                    Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                                    mAddOrDeleteUserView.onAddUserSuccess("",0);
                                } else {
                                    // The server exception class name in the reply text separates
                                    // an existing follow, shown as "已关注", from other failures.
                                    if (jsonResult.toString().contains("me.torravel.portlet.tian.AddFriendException")) {
                                        Toast.makeText(mContext, "已关注", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, "关注失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(),
                                        mContext, "请求失败"));
                            }

                        }
                        @Override
                        public void onError(String jsonResult) {
                            mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(jsonResult,
                                    mContext, "请求失败"));
                        }
                    }, jobj);

        } catch (Exception e) {
            Log.i("wyy", "addAttention: e = " + e.toString());
            mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(),
                    mContext, "请求失败"));
        }

    }

    @Override
    public void onCancelFriendAttention(String usersId) {
        try {
            JSONObject jobj = new JSONObject();
            // The body carries only the relation id, with no company or service context fields.
            jobj.put("userUsersId",usersId);
            ApiHelper.callApi("userusers", "delete-friend",
                    true, new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonResult) {
                            try {
                                String ret = jsonResult.toString();
                                // Two independent checks follow, this if/else and then the chain
                                // below, so one reply can raise two Toasts. For example, a reply
                                // holding "NoSuchUserUsersException" but no "result" shows
                                // "取消关注失败" and then "关注已删除". A reply holding "result" notifies the
                                // view and then shows "取消关注成功", unless it also holds one of the
                                // earlier strings.
                                if (ret.contains("result")) {
                                    mAddOrDeleteUserView.onDeleteUserSuccess();
                                } else {
                                    Toast.makeText(mContext, "取消关注失败", Toast.LENGTH_SHORT).show();
                                }
                                // Checked first, so a reply naming this exception shows "关注已删除"
                                // even if it also contains "error".
                                if (jsonResult.toString().contains("me.torravel.portlet.tian.NoSuchUserUsersException")) {
                                    Toast.makeText(mContext, "关注已删除", Toast.LENGTH_SHORT).show();
                                } else if (jsonResult.toString().contains("error")) {
                                    Toast.makeText(mContext, "取消关注失败", Toast.LENGTH_SHORT).show();
                                } else if (ret.contains("result")) {
                                    Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(),
                                        mContext, "请求失败"));
                            }
                        }
                        @Override
                        public void onError(String jsonResult) {
                            mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(jsonResult,
                                    mContext, "请求失败"));
                        }

                    }, jobj);
        } catch (Exception e) {
            // As in onCancelExpertAttention, a local failure is only logged and the view is not
            // notified.
            Log.i("wyy", "cancelAttentionToNet: e = " + e.toString());
        }
    }

    /**
     * 关注好友或者取消关注好友新接口
     * @param isExpert	boolean 被关注的用户是否是专家
     * @param beAddedUserId
     * @param userName
     */
    @Override
    public void onAddFriendAttentionNew(boolean isExpert, String beAddedUserId, String userName) {
        // Follows either kind of user through one endpoint, with isExpert saying which kind; name
        // and location travel with it, but no company id, caller id or serviceContext.
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("beAddedUserId", beAddedUserId);
            jobj.put("isExpert", isExpert);
            jobj.put("userName", userName);
            jobj.put("gpsPosition", LocationHelper.getFullAddress());
            jobj.put("longitude", AppState.lastLongitude);
            jobj.put("latitude", AppState.lastLatitude);
            ApiHelper.callApi("userusers", "attention-expert-and-user",
                    true, new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonResult) {
                            try {
                                String ret = jsonResult.toString();
                                if (ret.contains("result")) {
                                    // The Toast appears before parsing. If "result" occurs only as
                                    // text and not as a key, getString throws, the catch runs, and
                                    // the view receives an add failure after "关注成功" was already
                                    // shown.
                                    Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                                    // The "result" value is read as a string and parsed again as
                                    // an object, so it must be a JSON object or text that parses
                                    // as one.
                                    JSONObject ret2 = new JSONObject(jsonResult.getString("result"));
                                    long userUsersId = ret2.getLong("userUsersId");
                                    // userUsersId is the relation id that
                                    // onCancelFriendAttentionNew needs to undo this follow; the
                                    // view receives it together with the followed user's id.
                                    mAddOrDeleteUserView.onAddUserSuccess(beAddedUserId,userUsersId);
                                } else {
                                    if (jsonResult.toString().contains("me.torravel.portlet.tian.AddFriendException")) {
                                        Toast.makeText(mContext, "已关注", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, "关注失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(),
                                        mContext, "请求失败"));
                            }

                        }
                        @Override
                        public void onError(String jsonResult) {
                            mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(jsonResult,
                                    mContext, "请求失败"));
                        }
                    }, jobj);

        } catch (Exception e) {
            Log.i("wyy", "addAttention: e = " + e.toString());
            mAddOrDeleteUserView.onAddUserFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(),
                    mContext, "请求失败"));
        }

    }
    /**
     * 关注好友或者取消关注好友新接口
     * @param userUsersId  	long 要取消的用户用户关系id
     * @param expertUserId  String  当取消关注专家的时候
     * @param isExpert	boolean 被关注的用户是否是专家
     */
    @Override
    public void onCancelFriendAttentionNew(long userUsersId, String expertUserId, boolean isExpert) {
        // Unfollows through the endpoint paired with onAddFriendAttentionNew, naming the follow by
        // the userUsersId that call delivered to the view.
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("userUsersId",userUsersId);
            jobj.put("expertUserId",expertUserId);
            jobj.put("isExpert",isExpert);
            ApiHelper.callApi("userusers", "delete-attention-user",
                    true, new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonResult) {
                            try {
                                // There is no "result" check here: any reply without the exception
                                // name or the text "error" counts as success, so an empty object
                                // {} notifies the view and shows "取消关注成功".
                                if (jsonResult.toString().contains("me.torravel.portlet.tian.NoSuchUserUsersException")) {
                                    Toast.makeText(mContext, "关注已删除", Toast.LENGTH_SHORT).show();
                                } else if (jsonResult.toString().contains("error")) {
                                    Toast.makeText(mContext, "取消关注失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    mAddOrDeleteUserView.onDeleteUserSuccess();
                                    Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // This method reports failures through onDeleteUserFailure, not
                                // the add-failure callback the older cancel methods use.
                                mAddOrDeleteUserView.onDeleteUserFailure(ErrorMessages.getErrorMessageOrFallback(e.getMessage(),
                                        mContext, "请求失败"));
                            }
                        }
                        @Override
                        public void onError(String jsonResult) {
                            mAddOrDeleteUserView.onDeleteUserFailure(ErrorMessages.getErrorMessageOrFallback(jsonResult,
                                    mContext, "请求失败"));
                        }

                    }, jobj);
        } catch (Exception e) {
            Log.i("wyy", "cancelAttentionToNet: e = " + e.toString());
            // Unlike the other two cancel methods, a local failure reaches the view, carrying the
            // fixed text rather than the exception message.
            mAddOrDeleteUserView.onDeleteUserFailure("请求失败");
        }
    }
}
