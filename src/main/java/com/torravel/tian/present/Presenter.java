package com.torravel.tian.present;

/**
 * T is the view type, so each presenter interface fixes its own view.
 */
public interface Presenter<T> {

    /**
     * 在这里你可以绑定view到presenter中
     *
     * @param view 传入你要绑定的view
     */
    void setView(T view);

}
