/*
 * Lets the user pick a picture by camera or gallery and passes it to ImagePreHandleActicity, and
 * shows a notice banner controlled by preferences and EventBus messages. onCreateView must run
 * first: it stores the context, registers on EventBus, fills the banner through updateNotice and
 * wires the buttons. A camera tap asks for the CAMERA permission, and fromCamera then points the
 * camera app at a temp file shared through FileProvider. onActivityResult tells the two sources
 * apart by request code and starts preprocessing. Closing the banner writes preferences and posts
 * click_close_notify, which comes back to onMessageEvent; onDestroy unregisters from EventBus.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.ImagePreHandleActicity;
import com.daltedex.module_pixelpaint.activity.StarGateActivity;
import com.daltedex.module_pixelpaint.base.PixelBaseFragment;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.permission.checker.PermissionUtil;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserImportFragment extends PixelBaseFragment {

    private View mRootView;
    ConstraintLayout mNotifyLayout;
    private ImageView mNotifyCloseIv;

    /**
     * Set in onCreateView and used by fromCamera, getTempImage and onActivityResult, so those must
     * not run before the view has been created.
     */
    Context context;
    /**
     * Kept on the fragment instance, not the view, so the count carries over when the view is
     * recreated and resets only when the hidden entry opens.
     */
    int debugClickCount;
    private TextView mNotifyTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_user_import, container, false);
        context = getContext();

        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // on this instance before onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View imgFromCamera = mRootView.findViewById(R.id.btn_from_camera);
        View imgFromAlb = mRootView.findViewById(R.id.btn_from_albums);
        View fragmentTitle = mRootView.findViewById(R.id.fragment_title);
        TextView privacyPopTv = mRootView.findViewById(R.id.click_privacy_policy);
        TextView userArgeementTv = mRootView.findViewById(R.id.click_user_agreement);

        mNotifyLayout = mRootView.findViewById(R.id.notify_layout);
        mNotifyCloseIv = mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv = mNotifyLayout.findViewById(R.id.notify_tv);
        mNotifyTv.setSelected(true);

        // Must come after the three banner views are looked up, because updateNotice uses all of
        // them without null checks.
        updateNotice();

        mNotifyCloseIv.setOnClickListener((v)->{
            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
            if (mNotifyLayout != null) {
                mNotifyLayout.setVisibility(View.GONE);
                PrefUtil.setKey("KEY_SHOW_NOTIFY", false);
                // Counts closes across launches. The first close stores 1 and the second stores 2,
                // which also records the start time below; later closes never overwrite that time.
                int closeNoticeCount = PrefUtil.getKeyInt("KEY_CLICK_NOTICE_CLOSE", 0) + 1;
                PrefUtil.setKey("KEY_CLICK_NOTICE_CLOSE", closeNoticeCount);
                // Posted from the main thread to a MAIN-mode subscriber, so onMessageEvent runs at
                // once and sets this layout to INVISIBLE, replacing the GONE set just above.
                EventBus.getDefault().post(new MessageEvent("click_close_notify", ""));

                if (closeNoticeCount == 2) {
                    PrefUtil.setKey("KEY_CLOSE_START_TIME", System.currentTimeMillis());
                }
            }
        });

        imgFromCamera.setOnClickListener(v -> {
            // The camera opens only after the permission is granted. A denial does nothing, but
            // the stat below is recorded on every tap either way.
            PermissionUtil.requestPermission(Manifest.permission.CAMERA,
                    new PermissionUtil.IPermRequestCallback() {
                        @Override
                        public void onPermGranted() {
                            fromCamera();
                        }

                        @Override
                        public void onPermDenied() {

                        }
                    });

            StatRecorder.record(StatConst.MATRIX_PATH, "user_import_takephoto", 1);
        });
        imgFromAlb.setOnClickListener(v -> {
            fromAlbum();
            StatRecorder.record(StatConst.MATRIX_PATH, "user_import_selectphoto", 1);
        });
        // Hidden entry: tapping the title more than ten times opens StarGateActivity.
        fragmentTitle.setOnClickListener(v -> {
            debugClickCount++;
            // The check is strictly greater than 10, so the eleventh tap opens the activity and
            // then the count starts again from zero.
            if (debugClickCount > 10) {
                debugClickCount = 0;
                Intent intent = new Intent(getContext(), StarGateActivity.class);
                startActivity(intent);
            }
        });

        privacyPopTv.setOnClickListener(v -> PixelPaintExpEntry.launchWebActivity(Constants.PRIVACY_POLICY_URL));
        userArgeementTv.setOnClickListener(v -> PixelPaintExpEntry.launchWebActivity(Constants.USER_AGREEMENT_URL));

        LotteryHelper.showDialogIfNecessary(getContext(), 4);

        return mRootView;
    }

    /**
     * Runs on the main thread, so the views can be changed here. The null checks cover events that
     * arrive before onCreateView has assigned the fields; the two close events have the same
     * effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.i("UserImportFragment", "onMessageEvent: " + event.event);
        if ("show_notify_close".equals(event.event)) {
            if (mNotifyCloseIv != null) {
                mNotifyCloseIv.setVisibility(View.VISIBLE);
            }
        }

        if ("auto_close_notify".equals((event.event))) {
            if (mNotifyLayout != null) {
                mNotifyLayout.setVisibility(View.INVISIBLE);
            }
        }

        if ("click_close_notify".equals((event.event))) {
            if (mNotifyLayout != null) {
                mNotifyLayout.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Always the same file name, so each capture overwrites the last one. The path is built by
     * string concatenation, so getAppRoot must return a path that ends with a separator.
     * createNewFile leaves an existing file in place, and on IOException the File is still
     * returned.
     */
    private File getTempImage() {
        final String tempImgName = "temp.jpg";
        File tempImage = new File(Util.getAppRoot(context) + tempImgName);
        try {
            tempImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempImage;
    }

    /**
     * Request codes send results to the right branch in onActivityResult. The public TYPE values
     * go to ImagePreHandleActicity in the "type" extra.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    private static final int GET_PHOTO_FROM_ALBUM = 2;

    public static final int TYPE_FROM_CAMERA = 3;
    public static final int TYPE_FROM_ALBUM = 4;

    final void fromCamera() {
        Intent doCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider", so a FileProvider declared with
        // that authority must cover the app root folder.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", getTempImage());
        doCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With EXTRA_OUTPUT the camera writes into the temp file, so the result is read from that
        // file, not from the returned Intent.
        startActivityForResult(doCameraIntent, TAKE_PHOTO_REQUEST_CODE);
    }

    final void fromAlbum() {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.setType("image/*");
        startActivityForResult(getContentIntent, GET_PHOTO_FROM_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, and any result that is not OK, starts nothing.
        switch (requestCode) {
            case TAKE_PHOTO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent(context, ImagePreHandleActicity.class);
                    // getTempImage gives the same path fromCamera used. The file already exists,
                    // so createNewFile leaves the captured photo as it is.
                    intent.putExtra("path", getTempImage().getPath());
                    intent.putExtra("type", TYPE_FROM_CAMERA);
                    startActivity(intent);
                }
                break;
            case GET_PHOTO_FROM_ALBUM:
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled pick never reaches here because of the RESULT_OK check, but an
                    // OK result can still carry no Intent or URI, which falls through to the toast.
                    Uri uri = data == null ? null : data.getData();
                    if (uri != null) {
                        Intent intent = new Intent(context, ImagePreHandleActicity.class);
                        // The content URI is passed as a string, so the receiving activity has to
                        // parse it back into a Uri.
                        intent.putExtra("uri", uri.toString());
                        intent.putExtra("type", TYPE_FROM_ALBUM);
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "No picture was taken.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getContext() != null) {
            SoundManager.getSoundManager(getContext()).playShort(SoundManager.HOME_SCROLL);
        }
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
     * Defaults are: banner shown, close button hidden, no text. The empty-text check comes last
     * and overrides the show flag. For example, KEY_SHOW_NOTIFY true with no KEY_NOTICE still
     * records key_show_notice and then sets the banner to GONE.
     */
    private void updateNotice() {
        String noticeConent = PrefUtil.getKeyString("KEY_NOTICE", "");
        mNotifyTv.setText(noticeConent);

        boolean showCloseIv = PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY_CLOSE", false);
        if (showCloseIv) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        } else {
            mNotifyCloseIv.setVisibility(View.INVISIBLE);
        }

        boolean showNotify = PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY", true);
        if (showNotify) {
            StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
            mNotifyLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }
        if (noticeConent.equals("")) {
            mNotifyLayout.setVisibility(View.GONE);
        }
    }
}
