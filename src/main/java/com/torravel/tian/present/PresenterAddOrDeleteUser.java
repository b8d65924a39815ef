/*
 * Declares the follow and unfollow actions, for experts and for friends, that a presenter bound to
 * an AddOrDeleteUserView handles; the New pair takes an isExpert flag instead of separate expert
 * and friend methods.
 */
package com.torravel.tian.present;

import com.torravel.tian.presentview.AddOrDeleteUserView;

public interface PresenterAddOrDeleteUser extends  Presenter<AddOrDeleteUserView>{
    //处理关注用户逻辑
    void onAddExpertAttention(String expertUserId, String expertUserName);
    void onCancelExpertAttention(String expertUserId);
    void onAddFriendAttention(String userId);
    void onCancelFriendAttention(String usersId);
    //处理关注用户逻辑
    void onAddFriendAttentionNew(boolean isExpert,String userId,String userName);
    void onCancelFriendAttentionNew(long userUsersId,String expertUserId,boolean isExpert);

}
