package com.torravel.tian.loadmore;

/** The states of a list's load-more footer. */
public class LoadStatus {
    public enum LoadState {Normal, Loading, TheEnd, NetWorkError}

    public static String text(LoadState state) {
        if (state == LoadState.Loading) return "正在加载...";
        if (state == LoadState.TheEnd) return "已全部加载";
        if (state == LoadState.NetWorkError) return "网络异常，点击重试";
        return "";
    }
}
