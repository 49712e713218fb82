package com.daltedex.module_pixelpaint.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that builds its content only when the user first gets to see it. The layout of
 * setContentView() is inflated into mRootView in onCreateView; lazyLoad() then runs once per
 * instance, as soon as the view exists and the user visible hint is true. The hint is true by
 * default, so a fragment put straight into a container loads when its view is created, and a
 * page of a ViewPager (whose adapter sets the hint) loads when it is first selected.
 */
public abstract class LazyFragment extends PixelBaseFragment {

    protected View mRootView;

    /**
     * Whether the fragment is visible to the user: the user visible hint (true by default).
     */
    protected boolean isVisible = getUserVisibleHint();

    // lazyLoad() has run
    private boolean mLoaded = false;

    @LayoutRes
    protected abstract int setContentView();

    /**
     * Builds the content. Runs once, on the main thread, with mRootView inflated.
     */
    protected abstract void lazyLoad();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            // The view is inflated once per instance. Later calls reuse it, so the loaded content
            // is kept.
            mRootView = inflater.inflate(setContentView(), container, false);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            // The view is created again (e.g. a pager page attached anew): hand back the loaded one.
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadIfNeeded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // changed is taken before isVisible is overwritten, so the hooks fire only on a real
        // change and not on a repeated hint.
        boolean changed = isVisible != isVisibleToUser;
        isVisible = isVisibleToUser;
        // A hint that comes before the view exists only records isVisible; onViewCreated does the
        // load later.
        if (isVisibleToUser) {
            loadIfNeeded();
        }
        if (changed) {
            if (isVisibleToUser) {
                onFragmentVisible();
            } else {
                onFragmentInvisible();
            }
        }
    }

    private void loadIfNeeded() {
        // mLoaded is set before lazyLoad runs, so a hint set from inside lazyLoad cannot load a
        // second time.
        if (!mLoaded && isVisible && mRootView != null && getView() != null) {
            mLoaded = true;
            lazyLoad();
        }
    }
}
