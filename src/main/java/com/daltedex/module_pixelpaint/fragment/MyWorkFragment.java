/*
 * Keeps the saved works in memory in mWorks, and both the grid adapter and the click listener read
 * it by position, so the list and the grid must always change together. onCreateView builds the
 * grid and fills the list from DbHelper. After that, bus events delivered on the main thread fill
 * it again. The fragment joins the bus in onCreate and leaves in onDestroy, so an event can arrive
 * before any view exists.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.DrawActivity;
import com.daltedex.module_pixelpaint.base.PixelBaseFragment;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.data.DbHelper;
import com.daltedex.module_pixelpaint.data.dbmodel.ImageWorkInfo;
import com.daltedex.module_pixelpaint.manager.BitmapManager;
import com.daltedex.module_pixelpaint.view.ImageCardView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * "My works": every picture the user has opened, user uploads included, the latest first, each as
 * a card of its progress; a tap opens it again. A text stands in for the grid while there is
 * none. The list is read again when a painting changes (IMAGE_CACHE_CHANGED).
 */
public class MyWorkFragment extends PixelBaseFragment {
    /**
     * The one backing list is cleared and refilled in place and never replaced, so the adapter and
     * the click listener always read the current rows through this field.
     */
    private final List<ImageWorkInfo> mWorks = new ArrayList<>();
    private WorkAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and not with the view, so the subscription lasts until onDestroy,
        // including the time before onCreateView runs.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_work, container, false);
        GridView grid = root.findViewById(R.id.my_work_grid);
        // GridView hides itself and shows my_work_empty whenever the adapter reports a count of
        // zero.
        grid.setEmptyView(root.findViewById(R.id.my_work_empty));
        mAdapter = new WorkAdapter();
        grid.setAdapter(mAdapter);
        // The position indexes mWorks directly, which works because the adapter's rows are mWorks
        // in the same order.
        grid.setOnItemClickListener((parent, view, position, id) ->
                DrawActivity.startActivity(getContext(), mWorks.get(position).imageId));
        // This must come after setAdapter, because loadWorks calls notifyDataSetChanged on
        // mAdapter.
        loadWorks();
        return root;
    }

    /**
     * Reads the database on the calling thread, which here is always the main thread:
     * onCreateView, or the MAIN-mode subscriber.
     */
    private void loadWorks() {
        mWorks.clear();
        mWorks.addAll(DbHelper.getImageWorkInfos());
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // mAdapter is null if the event comes before onCreateView, and getContext() is null once
        // the fragment is detached. In either case the event is dropped.
        if ("IMAGE_CACHE_CHANGED".equals(event.event) && mAdapter != null && getContext() != null) {
            // BitmapManager is given the event's message before the list is read again.
            BitmapManager.getUpdate(event.message, getContext());
            loadWorks();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class WorkAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mWorks.size();
        }

        @Override
        public Object getItem(int position) {
            return mWorks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they shift whenever a reload changes the order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as it is, and only its card's image id is set again.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_image, parent, false);
            ((ImageCardView) view.findViewById(R.id.image_card)).setId(mWorks.get(position).imageId);
            return view;
        }
    }
}
