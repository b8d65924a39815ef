/*
 * Callbacks a view implements to receive the results of adding or deleting a user.
 */
package com.torravel.tian.presentview;

public interface AddOrDeleteUserView {
    public void onDeleteUserSuccess();
    public void onDeleteUserFailure(String errorMsg);
    public void onAddUserSuccess(String result, long userId);
    public void onAddUserFailure(String errorMsg);
}
