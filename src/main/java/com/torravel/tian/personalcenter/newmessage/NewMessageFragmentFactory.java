package com.torravel.tian.personalcenter.newmessage;

import android.support.v4.app.Fragment;

import com.torravel.tian.BaseFragment;

public class NewMessageFragmentFactory {

    public static Fragment createFragment(int page) {

        BaseFragment fragment;
        switch (page) {
            case 0:
                fragment = new WendaList();
                break;
            case 1:
                fragment = new NongyouRingList();
                break;
            case 2:
                fragment = new GuanzhuList();
                break;
            default:
                fragment = new OthersList();
                break;
        }
        return fragment;
    }
}
