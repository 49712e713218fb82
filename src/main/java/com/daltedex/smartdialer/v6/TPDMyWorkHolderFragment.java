/*
 * Tab fragment that places a MyWorkFragment inside a wrapper layout added to the inherited
 * mRootView. Setup happens in onVisibleCreateView and needs a Context; without one the case is
 * reported and the host activity is finished. The subscription container is cleared when the view
 * is destroyed.
 */
package com.daltedex.smartdialer.v6;

import android.content.Context;
import android.view.View;

import com.daltedex.module_pixelpaint.fragment.MyWorkFragment;
import com.daltedex.smartdialer.utils.LayoutParaUtil;
import com.game.matrix_pixelpaint.R;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class TPDMyWorkHolderFragment extends TPDTabFragment
{
    private static final String TAG = "TPDMatrixPlaceHolderFragment";

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private Subscription mNoahSubscription;

    protected void onVisibleCreateView()
    {
        Context context = getContext();
        // Inflation needs a Context, so a null one is reported through CrashReport and the
        // activity is closed rather than leaving the tab blank.
        if(context == null)
        {
            CrashReport.postCatchedException(new IllegalStateException("TPDLiveHometownFragment_onVisibleCreateView_confused_case"));
            if (getActivity() != null)
            {
                getActivity().finish();
            }
            return;
        }

        initView(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void initView(Context context)
    {
        View root = View.inflate(getActivity(), R.layout.fragment_fate_wrapper, null);
        // The wrapper must be attached before the child transaction, because the replace below
        // targets the container id inside it.
        mRootView.addView(root, LayoutParaUtil.fullPara());

        MyWorkFragment fragment = new MyWorkFragment();
        // commitAllowingStateLoss lets the child fragment be attached even after the host saved
        // its state; that state is not restored.
        getChildFragmentManager().beginTransaction()
                .replace(com.daltedex.permission.R.id.container, fragment)
                .commitAllowingStateLoss();
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // clear() unsubscribes everything added so far while keeping the container usable for a
        // recreated view.
        mCompositeSubscription.clear();
    }
}
