package com.daltedex.module_pixelpaint.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.ImagePreHandleActicity;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.Util;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that lets the user import a picture from the camera or the album, shows a closable
 * notice banner, and subscribes to the event bus while it is alive.
 */
public class UserImportFragmentExp extends LazyFragment {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
     * must stay distinct.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    private static final int GET_PHOTO_FROM_ALBUM = 2;
    /**
     * Passed to ImagePreHandleActicity as the "type" extra to say where the picture came from.
     */
    public static final int TYPE_FROM_CAMERA = 3;
    public static final int TYPE_FROM_ALBUM = 4;

    ConstraintLayout mNotifyLayout;
    private ImageView mNotifyCloseIv;
    private TextView mNotifyTv;
    Context context;

    /**
     * Counts taps on the title; the title listener resets it after the eleventh tap.
     */
    int debugClickCount;

    @Override
    protected int setContentView() {
        return R.layout.fragment_user_import;
    }

    @Override
    protected void lazyLoad() {
        init();
    }

    /**
     * Runs from lazyLoad, so views are looked up in mRootView only once the lazy fragment loads
     * its content.
     */
    public void init() {
        context = getContext();

        // Registers only when not yet registered, so a repeated init does not subscribe twice;
        // onDestroy unregisters under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View from_camera = mRootView.findViewById(R.id.btn_from_camera);
        View from_album = mRootView.findViewById(R.id.btn_from_albums);
        View tBtnTitle = mRootView.findViewById(R.id.fragment_title);
        TextView privacyPolicy = (TextView) mRootView.findViewById(R.id.click_privacy_policy);
        TextView userAgreement = (TextView) mRootView.findViewById(R.id.click_user_agreement);
        mNotifyLayout = (ConstraintLayout) mRootView.findViewById(R.id.notify_layout);
        mNotifyCloseIv = mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv = mNotifyLayout.findViewById(R.id.notify_tv);
        // Selecting the text view lets a marquee-style layout scroll the notice text.
        mNotifyTv.setSelected(true);
        // Must run after the notice views are found, since it writes to all three without null
        // checks.
        updateNotice();
        mNotifyCloseIv.setOnClickListener(new UserImportFragmentExp$1(this));

        from_camera.setOnClickListener(new UserImportFragmentExp$2(this));
        from_album.setOnClickListener(new UserImportFragmentExp$3(this));

        tBtnTitle.setOnClickListener(new UserImportFragmentExp$4(this));
        privacyPolicy.setOnClickListener(new UserImportFragmentExp$5(this));

        userAgreement.setOnClickListener(new UserImportFragmentExp$6(this));
        LotteryHelper.showDialogIfNecessary(getContext(), 4);
    }

    /**
     * Delivered on the main thread because every branch changes view visibility; the null checks
     * cover events that arrive before init has found the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.i("UserImportFragment", "onMessageEvent: " + event.event);
        if ("show_notify_close".equals(event.event) && mNotifyCloseIv != null) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        }

        if ("auto_close_notify".equals(event.event) && mNotifyLayout != null) {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }

        if ("click_close_notify".equals(event.event) && mNotifyLayout != null) {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Camera capture and the later result both use this one fixed path, so a new capture
     * overwrites the previous one. A failed createNewFile only prints the stack trace, and the
     * File is still returned.
     */
    private File getTempImage() {
        String filePath = Util.getAppRoot(context) + "temp.jpg";
        File file = new File(filePath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Hands the camera app a FileProvider content URI rather than a raw file path. The authority
     * is the package name plus ".fileprovider", so it must match the provider declared for the
     * app.
     */
    final void fromCamera() {
        Intent intentToCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", getTempImage());
        intentToCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intentToCapture, TAKE_PHOTO_REQUEST_CODE);
    }

    final void fromAlbum() {
        Intent intentToAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        intentToAlbum.setType("image/*");
        startActivityForResult(intentToAlbum, GET_PHOTO_FROM_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code falls through with no action.
        switch (requestCode) {

            case TAKE_PHOTO_REQUEST_CODE:
                // The camera returns no URI here; the picture is read back from the temp file that
                // fromCamera passed as EXTRA_OUTPUT.
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(context, ImagePreHandleActicity.class);
                    intent.putExtra("path", getTempImage().getPath());
                    intent.putExtra("type", TYPE_FROM_CAMERA);
                    startActivity(intent);
                }
                break;

            case GET_PHOTO_FROM_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker may report success and still give no Intent or URI; then only a
                    // toast is shown.
                    Uri uri = data == null ? null : data.getData();
                    if (uri == null) {
                        Toast.makeText(context, "No picture was taken.", 0).show();
                        break;
                    }
                    Intent intent = new Intent(context, ImagePreHandleActicity.class);
                    intent.putExtra("uri", uri.toString());
                    intent.putExtra("type", TYPE_FROM_ALBUM);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Plays the sound each time the fragment becomes visible to the user.
        if (isVisibleToUser && getContext() != null)
        SoundManager.getSoundManager(getContext()).playShort(19);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("UserImportFragment", "onDestroy: ");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Order matters: the last visibility write wins, so an empty notice hides the banner with GONE
     * even when KEY_SHOW_NOTIFY is true.
     */
    private void updateNotice() {
        String notice = PrefUtil.getKeyString("KEY_NOTICE", "");
        mNotifyTv.setText(notice);

        boolean showNotifyClose = PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY_CLOSE", false);

        if (showNotifyClose) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        } else {
            mNotifyCloseIv.setVisibility(View.INVISIBLE);
        }
        boolean showNotice = PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY", true);
        if (showNotice) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
            mNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }
        if (notice.equals("")) {
            mNotifyLayout.setVisibility(View.GONE);
        }
    }
}
