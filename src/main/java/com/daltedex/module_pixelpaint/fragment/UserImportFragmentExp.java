/*
 * Lets the user bring in a picture, either by taking a photo after a camera permission check or by
 * picking one through the system content picker, and passes the result to ImagePreHandleActicity.
 * lazyLoad runs init, which binds the views, registers with EventBus and attaches one listener
 * object per clickable view. Each listener keeps a reference to the fragment and reaches its
 * fields and methods. A notice banner is driven by preference keys read in updateNotice and by
 * EventBus messages handled in onMessageEvent, and its close listener both writes preferences and
 * posts a message back. Every click goes through an AspectJ join point and an AroundClosure before
 * the handler body runs, and the click paths and onActivityResult rely on init having set context
 * and the views.
 */
package com.daltedex.module_pixelpaint.fragment;

import android.Manifest;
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
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.activity.ImagePreHandleActicity;
import com.daltedex.module_pixelpaint.activity.StarGateActivity;
import com.daltedex.module_pixelpaint.base.LazyFragment;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.LotteryHelper;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserImportFragmentExp extends LazyFragment {

    /**
     * Request code for the camera capture; onActivityResult matches it and reads the photo back
     * from the temp file, not from the returned Intent.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    /**
     * Request code for the content picker; its result carries the chosen image as the Intent's
     * data URI.
     */
    private static final int GET_PHOTO_FROM_ALBUM = 2;
    /**
     * Sent as the "type" extra together with a file path under "path", so the preprocessing
     * activity can tell a camera photo from a picked URI.
     */
    public static final int TYPE_FROM_CAMERA = 3;
    /**
     * Sent as "type" together with a URI string under "uri" instead of a file path.
     */
    public static final int TYPE_FROM_ALBUM = 4;

    /**
     * Banner holding the notice text and close icon; updateNotice, onMessageEvent and the close
     * listener each change its visibility.
     */
    ConstraintLayout mNotifyLayout;
    private ImageView mNotifyCloseIv;
    private TextView mNotifyTv;
    /**
     * Assigned only in init, so getTempImage, fromCamera and onActivityResult need init to have
     * run first.
     */
    Context context;

    /**
     * Tap counter that only TitleClickListener raises and resets; it lives on the fragment, so it
     * persists across clicks but starts at zero for each new fragment instance.
     */
    int debugClickCount;

    @Override
    protected int setContentView() {
        // Every id that init looks up must exist in this layout, since init dereferences the
        // results without null checks.
        return R.layout.fragment_user_import;
    }

    @Override
    protected void lazyLoad() {
        init();
    }

    /**
     * Binds the views from mRootView, fills the banner and wires one listener per control; each
     * listener receives this fragment so it can call fromCamera or fromAlbum, or touch
     * debugClickCount.
     */
    public void init() {
        context = getContext();

        // EventBus throws when the same subscriber registers twice, so this check lets init run
        // again without failing; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View from_camera = mRootView.findViewById(R.id.btn_from_camera);
        View from_album = mRootView.findViewById(R.id.btn_from_albums);
        View tBtnTitle = mRootView.findViewById(R.id.fragment_title);
        TextView privacyPolicy = mRootView.findViewById(R.id.click_privacy_policy);
        TextView userAgreement = mRootView.findViewById(R.id.click_user_agreement);
        mNotifyLayout = mRootView.findViewById(R.id.notify_layout);
        mNotifyCloseIv = mNotifyLayout.findViewById(R.id.notify_close);
        mNotifyTv = mNotifyLayout.findViewById(R.id.notify_tv);
        // A TextView only runs a marquee ellipsize while it is selected, so this keeps a long
        // notice scrolling when marquee is set on it.
        mNotifyTv.setSelected(true);
        // Must come after the three lookups above, because updateNotice writes to all of them.
        updateNotice();
        mNotifyCloseIv.setOnClickListener(new NoticeCloseClickListener(this));

        from_camera.setOnClickListener(new CameraClickListener(this));
        from_album.setOnClickListener(new AlbumClickListener(this));

        tBtnTitle.setOnClickListener(new TitleClickListener(this));
        privacyPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));

        userAgreement.setOnClickListener(new UserAgreementClickListener(this));
        LotteryHelper.showDialogIfNecessary(getContext(), 4);
    }

    /**
     * Runs on the main thread, so it may change views; when the post also comes from the main
     * thread, as in the close listener, this runs before post returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.i("UserImportFragment", "onMessageEvent: " + event.event);
        // Registration happens at the start of init, before the views are looked up, so the null
        // checks cover a message that arrives in between.
        if ("show_notify_close".equals(event.event) && mNotifyCloseIv != null) {
            mNotifyCloseIv.setVisibility(View.VISIBLE);
        }

        if ("auto_close_notify".equals(event.event) && mNotifyLayout != null) {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }

        // The close listener sets the banner GONE and then posts this, so while this fragment is
        // registered the banner ends up INVISIBLE and keeps its layout space.
        if ("click_close_notify".equals(event.event) && mNotifyLayout != null) {
            mNotifyLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns one shared capture file with a fixed name, so each capture replaces the last; the
     * root string is joined with no separator added. createNewFile leaves an existing file
     * untouched, so the later call from onActivityResult yields the same path the camera wrote to.
     * On IOException the File is still returned.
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
     * Reached only from CameraPermissionListener after a grant. The authority built from the
     * package name plus ".fileprovider" must match the FileProvider declared in the manifest, or
     * getUriForFile throws IllegalArgumentException.
     */
    final void fromCamera() {
        Intent intentToCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", getTempImage());
        intentToCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intentToCapture, TAKE_PHOTO_REQUEST_CODE);
    }

    /**
     * Opens the picker limited to image MIME types; unlike the camera path, no runtime permission
     * is requested here.
     */
    final void fromAlbum() {
        Intent intentToAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        intentToAlbum.setType("image/*");
        startActivityForResult(intentToAlbum, GET_PHOTO_FROM_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case TAKE_PHOTO_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // With EXTRA_OUTPUT set, the photo is in the temp file rather than in data, so
                    // the path is taken again from getTempImage.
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
                        Toast.makeText(context, "No picture was taken.", Toast.LENGTH_SHORT).show();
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
        if (isVisibleToUser && getContext() != null)
        SoundManager.getSoundManager(getContext()).playShort(SoundManager.HOME_SCROLL);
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
     * Reads KEY_NOTICE for the text (default empty), KEY_SHOW_NOTIFY_CLOSE for the close icon
     * (default hidden) and KEY_SHOW_NOTIFY for the banner (default shown).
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
        // Checked last, so it overrides the KEY_SHOW_NOTIFY result: with an empty notice and
        // KEY_SHOW_NOTIFY true, key_show_notice is still recorded and the banner is then set GONE.
        if (notice.equals("")) {
            mNotifyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles taps on the banner's close icon; the fragment reference gives it the banner view.
     */
    static class NoticeCloseClickListener implements View.OnClickListener {
        /**
         * Static description of this class's onClick, filled once when the class loads and reused
         * for every join point that onClick builds.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final UserImportFragmentExp fragment;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("UserImportFragmentExp.java", NoticeCloseClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$NoticeCloseClickListener",
                            "android.view.View", "view", "", "void"), 98);
        }

        NoticeCloseClickListener(UserImportFragmentExp fragment) {
            this.fragment = fragment;
        }

        static final void onClick_aroundBody0(NoticeCloseClickListener listener, View view, JoinPoint joinPoint) {
            // Recorded before the null check, so the click is counted even when the banner view is
            // missing.
            StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
            if (listener.fragment.mNotifyLayout != null) {
                listener.fragment.mNotifyLayout.setVisibility(View.GONE);
                // With this stored as false, updateNotice keeps the banner hidden on later init
                // calls.
                PrefUtil.setKey("KEY_SHOW_NOTIFY", false);
                // Close count kept across runs in preferences: the first close stores 1, the
                // second stores 2 and stamps KEY_CLOSE_START_TIME with the current epoch
                // milliseconds, and the third and later only raise the count, so the stamp is
                // written once.
                int clickCount = PrefUtil.getKeyInt("KEY_CLICK_NOTICE_CLOSE", 0);
                clickCount += 1;
                PrefUtil.setKey("KEY_CLICK_NOTICE_CLOSE", clickCount);
                // Posted after the preference writes, so any subscriber already sees
                // KEY_SHOW_NOTIFY as false.
                EventBus.getDefault().post(new MessageEvent("click_close_notify", ""));
                if (clickCount == 2) {
                    PrefUtil.setKey("KEY_CLOSE_START_TIME", System.currentTimeMillis());
                }
            }
        }

        // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
        @Override
        public void onClick(View view) {
            // The join point records this listener as both this and target, with the clicked view
            // as its single argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
            // The closure carries listener, view and join point in that order, and run unpacks
            // them by index; the handler body runs only when that run method is invoked.
            aspect.a(new AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Carries the click state from onClick to onClick_aroundBody0 through the AroundClosure
         * state array.
         */
        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] data) {
                super(data);
            }

            @Override
            public Object run(Object[] args) {
                // Slots match the array built in onClick: listener, view, join point.
                Object[] state = this.state;
                NoticeCloseClickListener listener = (NoticeCloseClickListener) state[0];
                View view = (View) state[1];
                org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];

                NoticeCloseClickListener.onClick_aroundBody0(listener, view, joinPoint);
                return null;
            }
        }
    }

    static class CameraClickListener implements View.OnClickListener {
        /**
         * Filled once by the static block below and reused by each onClick.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final UserImportFragmentExp fragment;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("UserImportFragmentExp.java", CameraClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$CameraClickListener",
                            "android.view.View", "v", "", "void"), 117);
        }

        CameraClickListener(UserImportFragmentExp fragment) {
            this.fragment = fragment;
        }

        /**
         * Asks for CAMERA; the stat is recorded right after the request call, whatever the user
         * answers.
         */
        static final void onClick_aroundBody0(CameraClickListener listener, View v, JoinPoint joinPoint) {
            PermissionUtil.requestPermission(Manifest.permission.CAMERA, new CameraPermissionListener(listener));
            StatRecorder.record(StatConst.MATRIX_PATH, "user_import_takephoto", 1);
        }

        // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
            aspect.a(new AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Only a grant does anything, by calling fromCamera on the fragment; denial and request
         * completion leave the screen unchanged.
         */
        static class CameraPermissionListener implements PermissionListener {
            final CameraClickListener outer;

            CameraPermissionListener(CameraClickListener outer) {
                this.outer = outer;
            }

            @Override
            public void onPermissionGranted(String s) {
                this.outer.fragment.fromCamera();
            }

            @Override
            public void onPermissionDenied(String s) {
            }

            @Override
            public void onRequestComplete(List<String> list, List<String> list1) {
            }
        }

        /**
         * Unpacks the same three slots as the other listeners' closures and calls this class's
         * handler body.
         */
        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] data) {
                super(data);
            }

            @Override
            public Object run(Object[] args) {
                // Slots match the array built in onClick: listener, view, join point.
                Object[] state = this.state;
                CameraClickListener listener = (CameraClickListener) state[0];
                View view = (View) state[1];
                org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];

                CameraClickListener.onClick_aroundBody0(listener, view, joinPoint);
                return null;
            }
        }
    }

    static class AlbumClickListener implements View.OnClickListener {
        /**
         * Filled once by the static block below and reused by each onClick.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final UserImportFragmentExp fragment;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("UserImportFragmentExp.java", AlbumClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$AlbumClickListener",
                            "android.view.View", "v", "", "void"), 140);
        }

        AlbumClickListener(UserImportFragmentExp fragment) {
            this.fragment = fragment;
        }

        /**
         * Goes straight to the picker with no permission step, then records the stat.
         */
        static final void onClick_aroundBody0(AlbumClickListener listener, View v, JoinPoint joinPoint) {
            listener.fragment.fromAlbum();
            StatRecorder.record(StatConst.MATRIX_PATH, "user_import_selectphoto", 1);
        }

        // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
            aspect.a(new AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Unpacks listener, view and join point and calls this class's handler body.
         */
        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] data) {
                super(data);
            }

            @Override
            public Object run(Object[] args) {
                // Slots match the array built in onClick: listener, view, join point.
                Object[] state = this.state;
                AlbumClickListener listener = (AlbumClickListener) state[0];
                View view = (View) state[1];
                org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];

                AlbumClickListener.onClick_aroundBody0(listener, view, joinPoint);
                return null;
            }
        }
    }

    static class TitleClickListener implements View.OnClickListener {
        /**
         * Filled once by the static block below and reused by each onClick.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final UserImportFragmentExp fragment;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("UserImportFragmentExp.java", TitleClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$TitleClickListener",
                            "android.view.View", "v", "", "void"), 148);
        }

        TitleClickListener(UserImportFragmentExp fragment) {
            this.fragment = fragment;
        }

        // Tapping the title more than ten times opens the debug screen.
        static final void onClick_aroundBody0(TitleClickListener listener, View v, JoinPoint joinPoint) {
            // Pre-increment, then compare: taps 1 to 10 only count, tap 11 opens StarGateActivity
            // and resets the counter to 0, so the next opening again takes 11 taps.
            if (++listener.fragment.debugClickCount > 10) {
                listener.fragment.debugClickCount = 0;
                listener.fragment.startActivity(new Intent(listener.fragment.getContext(), StarGateActivity.class));
            }
        }

        // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
            aspect.a(new AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Unpacks listener, view and join point and calls this class's handler body.
         */
        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] data) {
                super(data);
            }

            @Override
            public Object run(Object[] args) {
                // Slots match the array built in onClick: listener, view, join point.
                Object[] state = this.state;
                TitleClickListener listener = (TitleClickListener) state[0];
                View view = (View) state[1];
                org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];

                TitleClickListener.onClick_aroundBody0(listener, view, joinPoint);
                return null;
            }
        }
    }

    static class PrivacyPolicyClickListener implements View.OnClickListener {
        /**
         * Filled once by the static block below and reused by each onClick.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final UserImportFragmentExp fragment;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("UserImportFragmentExp.java", PrivacyPolicyClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$PrivacyPolicyClickListener",
                            "android.view.View", "v", "", "void"), 158);
        }

        PrivacyPolicyClickListener(UserImportFragmentExp fragment) {
            this.fragment = fragment;
        }

        /**
         * Opens the privacy policy URL constant through PixelPaintExpEntry; the fragment, view and
         * join point play no part here.
         */
        static final void onClick_aroundBody0(PrivacyPolicyClickListener listener, View v, JoinPoint joinPoint) {
            PixelPaintExpEntry.launchWebActivity(Constants.PRIVACY_POLICY_URL);
        }

        // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
            aspect.a(new AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Unpacks listener, view and join point and calls this class's handler body.
         */
        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] data) {
                super(data);
            }

            @Override
            public Object run(Object[] args) {
                // Slots match the array built in onClick: listener, view, join point.
                Object[] state = this.state;
                PrivacyPolicyClickListener listener = (PrivacyPolicyClickListener) state[0];
                View view = (View) state[1];
                org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];

                PrivacyPolicyClickListener.onClick_aroundBody0(listener, view, joinPoint);
                return null;
            }
        }
    }

    static class UserAgreementClickListener implements View.OnClickListener {
        /**
         * Filled once by the static block below and reused by each onClick.
         */
        private static JoinPoint.StaticPart ajc$tjp_0 = null;
        final UserImportFragmentExp fragment;

        static {
            ajc$preClinit();
        }

        private static void ajc$preClinit() {
            Factory factory = new Factory("UserImportFragmentExp.java", UserAgreementClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.fragment.UserImportFragmentExp$UserAgreementClickListener",
                            "android.view.View", "v", "", "void"), 164);
        }

        UserAgreementClickListener(UserImportFragmentExp fragment) {
            this.fragment = fragment;
        }

        /**
         * Opens the user agreement URL constant through PixelPaintExpEntry, the same way the
         * privacy policy listener does.
         */
        static final void onClick_aroundBody0(UserAgreementClickListener listener, View v, JoinPoint joinPoint) {
            PixelPaintExpEntry.launchWebActivity(Constants.USER_AGREEMENT_URL);
        }

        // The click runs through the auto-track aspect, which then calls onClick_aroundBody0.
        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            com.cloud.autotrack.tracer.aspect.b aspect = com.cloud.autotrack.tracer.aspect.b.a();
            aspect.a(new AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }

        /**
         * Unpacks listener, view and join point and calls this class's handler body.
         */
        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] data) {
                super(data);
            }

            @Override
            public Object run(Object[] args) {
                // Slots match the array built in onClick: listener, view, join point.
                Object[] state = this.state;
                UserAgreementClickListener listener = (UserAgreementClickListener) state[0];
                View view = (View) state[1];
                org.aspectj.lang.JoinPoint joinPoint = (org.aspectj.lang.JoinPoint) state[2];

                UserAgreementClickListener.onClick_aroundBody0(listener, view, joinPoint);
                return null;
            }
        }
    }
}
