package com.torravel.tian.personalcenter.newmessage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.reflect.TypeToken;
import com.torravel.tian.R;
import com.torravel.tian.myview.CustomProgressDialog;
import com.torravel.tian.nongyouring.center.MyCenterActivity;
import com.torravel.tian.nongyouring.center.TaRenCenterActivity;
import com.torravel.tian.nongyouring.mol.GoodFriends;
import com.torravel.tian.personalcenter.mol.GuanzhuItme;
import com.torravel.tian.util.ApiHelper;
import com.torravel.tian.util.AppState;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.AuthJsonRequest;
import com.torravel.tian.util.BaseRecyclerAdapter;
import com.torravel.tian.util.BitmapUtils;
import com.torravel.tian.util.GlideImageLoader;
import com.torravel.tian.util.GsonUtil;
import com.torravel.tian.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GuanzhuAdapter extends BaseRecyclerAdapter {
    private AuthJsonRequest request;
    private CustomProgressDialog progressDialog = null;
    private List<GoodFriends> friends = new ArrayList<GoodFriends>();
    private String userUsersId = "";
    private Context context;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, Object data) {
        GuanzhuItme item = (GuanzhuItme) data;
        bindItem(holder, RealPosition, item);

    }

    public GuanzhuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_guanzhu_item, parent, false);
        return (new GuanzhuViewHolder(view));
    }

    class GuanzhuViewHolder extends BaseRecyclerAdapter<GuanzhuItme>.HeaderFooterViewHolder {
        private TextView titleView;
        private ImageView iconView;
        private RelativeLayout guanzhuLayout;
        private TextView subtitleView;
        private RelativeLayout itemLayout;
        private TextView newMessageHint;

        public GuanzhuViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.list_title);
            iconView = (ImageView) view.findViewById(R.id.friend_icon);
            guanzhuLayout = (RelativeLayout) view.findViewById(R.id.LinearLayoutguanzhu);
            subtitleView = (TextView) view.findViewById(R.id.list_subtitle);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_ll);
            newMessageHint = (TextView) view.findViewById(R.id.new_message_hint);
        }

	}

	@SuppressLint("SetTextI18n")
    public void bindItem(final RecyclerView.ViewHolder holder, int position, final GuanzhuItme item) {
        if (holder instanceof GuanzhuViewHolder) {
            GuanzhuViewHolder viewHolder = (GuanzhuViewHolder) holder;
            if(item.getStatus() == 2) {
                viewHolder.newMessageHint.setVisibility(View.VISIBLE);
            } else {
                viewHolder.newMessageHint.setVisibility(View.GONE);
            }
            GlideImageLoader.loadUrl(context, item.getPortraitUrlSml(), R.drawable.photo160, viewHolder.iconView);
            if (item.getGuanzhu().equals(""))
                viewHolder.titleView.setText(item.getUserName() + "关注了你");
            else
                viewHolder.titleView.setText(item.getUserName() + "关注了你");
            viewHolder.subtitleView.setText(TimeFormatUtil.toRelativeTime(item.getCreateDate()));

            viewHolder.guanzhuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isExpert = false;
                    if (item.getIsExpert().equals("yes")) {
                        isExpert = true;
                    }
                    openUserCenter(item.getUserId(), isExpert);
                }
            });
        }
    }

	private void openUserCenter(String userId,boolean isExpert){
		if (userId.equals(AppState.userId)) {
			Intent intent = new Intent(context, MyCenterActivity.class);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, TaRenCenterActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("isExpert",isExpert);
			context.startActivity(intent);

		}
	}


    private void loadFriends(final String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppState.userId);
            requestJson("userusers", "get-user-friends", userId, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    private String requestJson(String area_name, String action_name, final String userId, Object... object) {
		try {
			request = new AuthJsonRequest(Request.Method.POST, ApiHelper.buildUrl(area_name),
					ApiHelper.buildJsonRpcRequest(action_name, object),
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								if (response.toString().contains("result")) {
									boolean flag = false;
									friends = GsonUtil.fromJsonType(response.getJSONArray("result").toString(), new TypeToken<List<GoodFriends>>() {
									}.getType());
									if (friends != null && friends.size() > 0) {
										for (GoodFriends temp : friends) {
											if (temp.getUserId().equals(userId)) {
												userUsersId = temp.getUserUsersId();
												Intent intent = new Intent(context, TaRenCenterActivity.class);
												intent.putExtra("userId", userId);
												intent.putExtra("UserUsersId", userUsersId);
												hideProgress();
												context.startActivity(intent);
												flag = true;
											}
										}
									}
									if (!flag) {
										userUsersId = "";
										Intent intent = new Intent(context, TaRenCenterActivity.class);
										intent.putExtra("userId", userId);
										intent.putExtra("UserUsersId", userUsersId);
										hideProgress();
										context.startActivity(intent);
									}
								} else {

									if (response.toString().contains("java.lang.SecurityException")) {
										Toast.makeText(context, "请登录" + response.toString(), Toast.LENGTH_LONG).show();
									}
									hideProgress();
								}
								hideProgress();
							} catch (Exception e) {
								e.printStackTrace();
								hideProgress();
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					hideProgress();
					Toast.makeText(context, "onErrorResponse: error.getMessage() = " + error.getMessage(), Toast.LENGTH_SHORT).show();
					if (ApiHelper.getErrorMessage(error) != null) {
						Toast.makeText(context, ApiHelper.getErrorMessage(error), Toast.LENGTH_LONG).show();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			hideProgress();
		}
        ApplicationController.getInstance().addRequest(request);
        return "";
    }

    private void loadImage(final ImageView imageView, String url) {
        ImageRequest imageRequest = new ImageRequest(
                url,
                new Response.Listener<Bitmap>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        if (bitmap != null) {
                            imageView.setImageBitmap(BitmapUtils.getThumbnail(bitmap));
                        } else {
                            imageView.setImageResource(R.drawable.photo160);
                        }

                    }
                }, 0, 0, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        imageView.setImageResource(R.drawable.photo160);
                    }
                });

        ApplicationController.getInstance().addRequest(imageRequest);
    }

    private void showProgress() {//转子显示
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(context, "请稍后...");
            progressDialog.show();
            progressDialog.setCanceledOnTouchOutside(false);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

    }

    private void hideProgress() {//转子隐藏
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
    }
}
