/*
 * Base for search-result fragments sharing a sibling list; on attach it weakly holds the hosting
 * AppCompatActivity, from the context if it is one, else from getActivity().
 */
package com.obvinor.tv.fragment;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BaseSearchFragment extends BaseFragment {
    public ArrayList<BaseSearchFragment> siblings;
    protected WeakReference<android.support.v7.app.AppCompatActivity> activityRef;

    /**
     * Gives -1 if this fragment is not in siblings; siblings must be assigned before this is
     * called.
     */
    public int getIndex() {
        return siblings.indexOf(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof android.support.v7.app.AppCompatActivity)
            activityRef = new WeakReference<>((android.support.v7.app.AppCompatActivity) context);
        else
            activityRef = new WeakReference<>((android.support.v7.app.AppCompatActivity) getActivity());
    }
}
