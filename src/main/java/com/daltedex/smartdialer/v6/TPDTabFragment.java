package com.daltedex.smartdialer.v6;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.smartdialer.usage.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the main screen. Its view is an empty frame; the page's content is made by
 * onVisibleCreateView, once per view, when the page is shown and its view exists.
 */
public class TPDTabFragment extends Fragment {

    public TPDTabButton tabBarButton;

    protected ViewGroup mRootView;

    private boolean mCurrentPage;
    private boolean mContentCreated;
    private long mPageStartTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = new FrameLayout(inflater.getContext());
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createContentIfVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a new view made after onDestroyView gets its content again.
        mContentCreated = false;
    }

    public void setCurrentPage(boolean currentPage) {
        mCurrentPage = currentPage;
        createContentIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        createContentIfVisible();
    }

    private void createContentIfVisible() {
        // Content is made at most once per view, when the host marks the page current or the pager
        // sets the visible hint, and only once the view exists. setUserVisibleHint can arrive
        // before onCreateView, so onViewCreated checks again.
        if (!mContentCreated && (mCurrentPage || getUserVisibleHint()) && getView() != null) {
            mContentCreated = true;
            onVisibleCreateView();
        }
    }

    /**
     * Makes the page's content in mRootView.
     */
    protected void onVisibleCreateView() {
    }

    /**
     * The page is shown: its stay starts (a second call before pageEnd changes nothing).
     */
    public void pageStart() {
        // 0 means no stay is open.
        if (mPageStartTime == 0) {
            mPageStartTime = System.currentTimeMillis();
        }
    }

    /**
     * The page is left: the seconds it was shown are recorded.
     */
    public void pageEnd() {
        if (mPageStartTime != 0) {
            Map<String, Object> data = new HashMap<>();
            // The key is the page's class name and the value whole seconds; a stay of 4.9 s
            // records 4.
            data.put(getClass().getSimpleName(), (System.currentTimeMillis() - mPageStartTime) / 1000);
            StatRecorder.record("path_tab_page_stay", data);
            mPageStartTime = 0;
        }
    }

    /**
     * Results the activity hands this page go on to the page's content.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before the fragment is attached, the child fragment manager cannot be read.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                child.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
