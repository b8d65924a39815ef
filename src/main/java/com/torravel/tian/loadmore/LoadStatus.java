package com.torravel.tian.loadmore;

/** The states of a list's load-more footer (also read as LoadFooter.LoadState). */
public interface LoadStatus {
    enum LoadState {
        /** More can be loaded; the footer is empty. */
        Normal,
        /** The last page was loaded. */
        TheEnd,
        /** A page is being loaded. */
        Loading,
        /** The last page failed; a tap on the footer retries. */
        NetWorkError
    }
}
