/*
 * The base class runs onVisibleCreateView once per view, so the layout and the child fragment are
 * added once per view.
 */
package com.daltedex.smartdialer.v6;

import android.content.Context;
import android.view.View;

import com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp;
import com.daltedex.smartdialer.utils.LayoutParaUtil;
import com.game.matrix_pixelpaint.R;

/**
 * Tab page that hosts a UserImportFragmentExp inside the shared wrapper layout, created once the
 * tab becomes visible.
 */
public class TPDUserImportHolderFragment extends TPDTabFragment
{
    protected void onVisibleCreateView()
    {
        Context context = getContext();
        // Without a context the page cannot build its views, so the hosting activity is finished
        // instead.
        if (context == null)
        {
            if (getActivity() != null)
            {
                getActivity().finish();
            }
            return;
        }

        View root = View.inflate(getActivity(), R.layout.fragment_fate_wrapper, null);
        mRootView.addView(root, LayoutParaUtil.fullPara());

        // commitAllowingStateLoss lets this run after the activity's state is saved, when commit
        // would throw.
        getChildFragmentManager().beginTransaction()
                .replace(com.daltedex.permission.R.id.container, new UserImportFragmentExp())
                .commitAllowingStateLoss();
    }
}
