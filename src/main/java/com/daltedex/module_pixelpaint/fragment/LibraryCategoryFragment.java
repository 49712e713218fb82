/*
 * EventBus registration spans onCreate to onDestroy. onCreateView builds the grid and fills
 * mImages for the tab. A tap on a locked picture stores it in mLockedImage and starts a reward
 * video. When that video closes or is fully watched, unlockAndOpen records the unlock, announces
 * it and opens the picture. Other taps open the picture at once. mImages is the adapter's only
 * data, so any change to it must be followed by notifyDataSetChanged.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.base.PixelBaseFragment;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.commercial.RewardVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.ImageDataHelper;
import com.daltedex.module_pixelpaint.manager.BitmapManager;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ImageCardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the library: the pictures of the tab at argument "tab_index", two square cards a row.
 * A tap opens the picture in DrawActivity (a story-line picture in the story-line style); a locked
 * picture (unlocked by ad and not unlocked yet) is unlocked by a reward video first. The page
 * posts HOME_ITEMS_LOADED once its cards are set and HOME_ITEM_FIRST_CLICK on a tap, and redraws
 * a card whose painting changed (IMAGE_CACHE_CHANGED) or that was unlocked (unlock_ad_image).
 */
public class LibraryCategoryFragment extends PixelBaseFragment {
    /**
     * The list is cleared and refilled in place, so the adapter and the click listener always read
     * the same list.
     */
    private final List<ImagesInfo.ImagesBean> mImages = new ArrayList<>();
    private ImageAdapter mAdapter;
    private RewardVideoAdHelper mRewardVideoHelper;
    // the locked picture whose reward video is asked for
    private ImagesInfo.ImagesBean mLockedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_library_category, container, false);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        // Grid positions index mImages directly, because the adapter has exactly one item per
        // entry.
        grid.setOnItemClickListener((parent, view, position, id) -> onImageClick(mImages.get(position), view));
        // The list is filled after the adapter exists, so the refresh reaches it.
        notifyRefreshItemForAd();
        // Posted every time the view is created, once the list is filled.
        EventBus.getDefault().post(new MessageEvent("HOME_ITEMS_LOADED", ""));
        return grid;
    }

    /**
     * Reads the tab's pictures again from the catalogue and redraws the cards. Ad and banner
     * entries have no picture and are left out.
     */
    public void notifyRefreshItemForAd() {
        mImages.clear();
        // With no arguments, tab 0 is shown.
        int tabIndex = getArguments() == null ? 0 : getArguments().getInt("tab_index");
        for (ImagesInfo.ImagesBean bean : ImageDataHelper.get().getImages(tabIndex)) {
            // For example, a tab holding picture, ad, picture shows two cards, and the second
            // picture sits at position 1.
            if (bean.getType() != Constants.IMAGE_TYPE_AD && bean.getType() != Constants.IMAGE_TYPE_BANNER) {
                mImages.add(bean);
            }
        }
        // Null when this is called before onCreateView. The list is still refilled and is shown
        // once the adapter is created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onImageClick(ImagesInfo.ImagesBean bean, View view) {
        SoundManager.getSoundManager(getContext()).playShort(SoundManager.HOME_CHOOSE);
        EventBus.getDefault().post(new MessageEvent("HOME_ITEM_FIRST_CLICK", ""));
        if (LibraryFragment.getLibraryFragment() != null) {
            LibraryFragment.getLibraryFragment().clearAnimation(true);
        }
        // A locked picture is remembered and not opened now; the video callback opens it.
        if (isLocked(bean)) {
            mLockedImage = bean;
            getRewardVideoHelper().startRewardAD(view, null);
            return;
        }
        openImage(bean);
    }

    private void openImage(ImagesInfo.ImagesBean bean) {
        // A picture counts as new when there is no cache.json in its folder under the app root.
        boolean isNew = !Util.isFileExist(Util.getAppRoot(getContext()) + bean.getId() + "/cache.json");
        // Pictures without a chapter title take startActivity2. The rest start in the story-line
        // style.
        if (TextUtils.isEmpty(bean.getChapter_title())) {
            DrawActivity.startActivity2(getContext(), bean.getId(), isNew);
        } else {
            DrawActivity.startActivity(getContext(), bean.getId(), false, isNew, true);
        }
    }

    private static boolean isLocked(ImagesInfo.ImagesBean bean) {
        // For example, a picture whose unlock type is not the normal one and that has no unlock
        // record in DbHelper is locked. Once saveUnlockImageInfo has stored it, it is not.
        return bean.getUnlock_type() != Constants.IMAGE_UNLOCK_TYPE_NORMAL && !DbHelper.isImageUnlocked(bean.getId());
    }

    private RewardVideoAdHelper getRewardVideoHelper() {
        // Created once on the first locked tap and reused after that. The callback reads
        // mLockedImage at the time it fires.
        if (mRewardVideoHelper == null) {
            mRewardVideoHelper = new RewardVideoAdHelper(getActivity(), Constants.AD_FILTER_REWARD_VIDEO_TU);
            mRewardVideoHelper.setCallback(new IVideoRewardCallback() {
                @Override
                public void onVideoClosed(View adView, List ads) {
                    unlockAndOpen();
                }

                @Override
                public void onVideoFailed(View adView, List ads) {
                }

                @Override
                public void onVideoFull(View adView, List ads) {
                    unlockAndOpen();
                }
            });
        }
        return mRewardVideoHelper;
    }

    private void unlockAndOpen() {
        // Nothing is saved when no locked picture is pending or when the activity is gone.
        if (mLockedImage == null || !ContextUtil.activityIsAlive(getActivity())) {
            return;
        }
        // The unlock is saved before the event is posted, so receivers that read DbHelper already
        // find the picture unlocked.
        DbHelper.saveUnlockImageInfo(mLockedImage.getId());
        EventBus.getDefault().post(new MessageEvent("unlock_ad_image", mLockedImage.getId()));
        openImage(mLockedImage);
        // Cleared so that a second callback for the same video stops at the guard above.
        mLockedImage = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events that arrive before the view exists or after the fragment is detached are ignored.
        if (mAdapter == null || getContext() == null) {
            return;
        }
        if ("unlock_ad_image".equals(event.event)) {
            mAdapter.notifyDataSetChanged();
        } else if ("IMAGE_CACHE_CHANGED".equals(event.event)) {
            // A changed picture is redrawn only if it is on this tab. BitmapManager.getUpdate is
            // called for its id first, and the loop stops at the first match.
            for (ImagesInfo.ImagesBean bean : mImages) {
                if (bean.getId().equals(event.message)) {
                    BitmapManager.getUpdate(event.message, getContext());
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The helper exists only if a locked picture was tapped.
        if (mRewardVideoHelper != null) {
            mRewardVideoHelper.onDestroy();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no ids of their own, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled card view is reused and rebound. Only a new one is inflated.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_image, parent, false);
            ImagesInfo.ImagesBean bean = mImages.get(position);
            ((ImageCardView) view.findViewById(R.id.image_card)).setId(bean.getId());
            // The lock icon is worked out again from DbHelper on every bind, so the redraw after
            // unlock_ad_image hides it.
            view.findViewById(R.id.image_lock).setVisibility(isLocked(bean) ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
