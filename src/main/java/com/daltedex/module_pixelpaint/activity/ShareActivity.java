/*
 * Shows a finished pixel painting and lets the user replay, save or leave it. onCreate reads the
 * material's saved round state from cache.json under the app root and paints every grid cell into
 * a white bitmap, adding a signature image in the bottom-right corner. It then resets every cell
 * to unpainted and hands the grid to ShareCanvasView for replay. The first play tap per material
 * goes through a full-screen video ad whose callback starts the replay, while later taps restart
 * it directly. Saving checks the storage permission and inserts the bitmap into the gallery at
 * most once per page, an info-flow ad fills the bottom frame, and EventBus messages plus
 * preferences drive a notice banner.
 */
package com.daltedex.module_pixelpaint.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.impl.gdt.GdtUnifiedListener;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.strategy.presenters.CommercialAdPresenter;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.bean.ImagesInfo;
import com.daltedex.module_pixelpaint.bean.RoundData;
import com.daltedex.module_pixelpaint.commercial.FullScreenVideoAdHelper;
import com.daltedex.module_pixelpaint.commercial.InfoFlowAdHelper;
import com.daltedex.module_pixelpaint.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_pixelpaint.common.Constants;
import com.daltedex.module_pixelpaint.common.MessageEvent;
import com.daltedex.module_pixelpaint.common.StatConst;
import com.daltedex.module_pixelpaint.data.ImageDataHelper;
import com.daltedex.module_pixelpaint.manager.SoundManager;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.module_pixelpaint.util.OpStreamManager;
import com.daltedex.module_pixelpaint.util.Util;
import com.daltedex.module_pixelpaint.view.ImageCardView;
import com.daltedex.module_pixelpaint.view.ShareCanvasView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Owns the finished-picture bitmap and the replay view; the static nested listener classes reach
 * back into it through a stored ShareActivity reference.
 */
public class ShareActivity extends BaseAppCompatActivity {
	ImageCardView cardView;
	ImageView play;
	ImageView save;
	ImageView back;
	ConstraintLayout mNotifyLayout;
	/**
	 * Finished picture, rendered once in onCreate; saveImg inserts this same bitmap into the
	 * gallery, and the later cell reset changes roundData only, not these pixels.
	 */
	Bitmap bitmap;
	Canvas canvas;
	OpStreamManager opStreamManager;
	String materailId;
	RoundData roundData;
	boolean storyLine;
	ShareCanvasView sv;
	/**
	 * Side length in pixels of one grid cell, chosen so the bitmap is about 1200 pixels wide.
	 */
	int size;
	Toast toast;
	/**
	 * Set only after a successful gallery insert; it stops saveMyWork from adding a second copy
	 * for the life of this page.
	 */
	boolean saved = false;
	/**
	 * InfoFlowAdCallback and its listeners read this helper through shareActivity to report
	 * exposure and clicks.
	 */
	InfoFlowAdHelper adHelper;
	private ImageView mNotifyCloseIv;
	private TextView mNotifyTv;

	/**
	 * Created in showPlayAd; PlayClickListener calls its startShowAD on the first play tap for a
	 * material.
	 */
	FullScreenVideoAdHelper mFullScreenVideoAdHelper;
	private boolean clickShareButton;
	private long mStartTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_share_exp);

		cardView = findViewById(R.id.share_img_card);
		// The isRegistered check avoids the exception EventBus throws when the same subscriber
		// registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		play = findViewById(R.id.image_play);
		save = findViewById(R.id.image_save);
		back = findViewById(R.id.image_back);
		mNotifyLayout = findViewById(R.id.notify_layout);
		mNotifyCloseIv = mNotifyLayout.findViewById(R.id.notify_close);
		mNotifyTv = mNotifyLayout.findViewById(R.id.notify_tv);
		// updateNotice uses mNotifyTv and mNotifyCloseIv, so it must follow the lookups above.
		updateNotice();
		mNotifyCloseIv.setOnClickListener(new NoticeCloseClickListener(this));
		// The material id names the folder holding cache.json and is reused as the gallery title,
		// the card id and part of the per-material play preference key.
		materailId = getIntent().getStringExtra("materialId");
		storyLine = getIntent().getBooleanExtra("storyline", false);
		opStreamManager = new OpStreamManager(this, materailId);
        String s = Util.readSdCardFile(
                Util.getAppRoot(this) + materailId + "/cache.json");
		// Gson returns null for empty content, which the check below catches.
		roundData = new Gson().fromJson(s, RoundData.class);
		// Without round data the rest of setup is skipped: no bitmap, no button listeners and no
		// ad request.
		if (roundData == null) {
			return;
		}

		//计算缩放倍数
		size = 1200 / roundData.col;
		float w = size * roundData.col;
		float h = size * roundData.row;

		// ARGB_4444 stores 16 bits per pixel, half of ARGB_8888, at the cost of colour depth; a
		// 1200 by 1200 bitmap takes about 2.9 MB.
		bitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_4444);
		canvas = new Canvas(bitmap);

		//默认背景颜色
		canvas.drawColor(Color.parseColor("#ffffff"));
		// The filter adds anti-aliasing and bitmap filtering to every draw on this canvas,
		// including the scaled signature below.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));

		Paint paint = new Paint();
		paint.setAntiAlias(true);


		//设置防抖动
		paint.setDither(true);
		// Rows i map to y and columns j map to x; roundData.map is indexed row first, so it needs
		// row entries of at least col cells each.
		for (int i = 0; i < roundData.row; i++) {
			for (int j = 0; j < roundData.col; j++) {
				// Unpainted cells use entry 1 of their id's colour pair, drawn faint; painted
				// cells use entry 0 of the pair for curId rather than id.
				if (!roundData.map.get(i).get(j).selected) {
					paint.setColor(Color.parseColor(roundData.colors.get(roundData.map.get(i).get(j).id)[1]));
					// setAlpha comes after setColor because setColor replaces the alpha as well;
					// 100 of 255 leaves unpainted cells at about 39 percent opacity.
					paint.setAlpha(100);
				} else {
					paint.setColor(Color.parseColor(
							roundData.colors.get(roundData.map.get(i).get(j).curId)[0]));
					paint.setAlpha(255);
				}
				// Cell (i, j) spans x from j*size to (j+1)*size and y from i*size to (i+1)*size:
				// with size 24, cell i=2, j=3 is the rectangle 72,48 to 96,72.
				canvas.drawRect(j * size, i * size, (j + 1) * size, (i + 1) * size, paint);
			}
		}


		Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.sign);

		Matrix matrix = new Matrix();

		// The signature is scaled to 30 percent of the picture width: a 1200-pixel picture and a
		// 400-pixel image give scale 0.9 and a 360-pixel mark.
		float scale = (float) roundData.col * size * 0.3f / img.getWidth();

		matrix.postScale(scale, scale);

		// postTranslate runs after postScale, so the offsets are in scaled pixels: the mark's
		// right edge meets the bitmap's right edge and its bottom sits 2 pixels above the bottom.
		matrix.postTranslate(w - img.getWidth() * scale, h - img.getHeight() * scale - 2);

		canvas.drawBitmap(img, matrix, null);

		// The reset must follow the drawing: the bitmap keeps the finished picture while roundData
		// returns to an unpainted grid, with every curId back to id, which is the state
		// ShareCanvasView replays from.
		for (int i = 0; i < roundData.row; i++) {
			for (int j = 0; j < roundData.col; j++) {
				roundData.map.get(i).get(j).selected = false;
				roundData.map.get(i).get(j).curId = roundData.map.get(i).get(j).id;
			}
		}

		sv = findViewById(R.id.share_canvas_view);

		// ShareCanvasView gets the reset grid and this material's OpStreamManager; its callback
		// hides the play button while a replay runs and shows it again when the replay finishes.
		sv.setData(roundData, opStreamManager, new ShareCanvasView.CallBack() {
			@Override
			public void onStart() {
				play.setVisibility(View.GONE);
			}

			@Override
			public void onFinish() {
				play.setVisibility(View.VISIBLE);
			}
		});
		// The ad callback is set up before the play listener can fire; the video's end (closed,
		// failed or full) is what starts the first replay.
		showPlayAd();
		// The replay view stays hidden behind the static card until a play tap or the ad callback
		// swaps them.
		sv.setVisibility(View.GONE);

		// ImageCardView takes the material id as a string here, and update refreshes its preview.
		cardView.setId(materailId);
		cardView.update();

		play.setOnClickListener(new PlayClickListener(this));

		save.setOnClickListener(new SaveClickListener(this));
		back.setOnClickListener(new BackHomeClickListener(this));
		StatRecorder.record(StatConst.MATRIX_PATH, "my_work_complete", 1);

		RelativeLayout adView = findViewById(R.id.frame_ad);
		ImageView adImage = findViewById(R.id.image_ad);
		View adLabel = findViewById(R.id.text_ad);
		// Requested last, after every view and listener exists; the callback only touches the
		// three views passed here.
		startShowAd(adLabel, ShareActivity.this, adView, adImage);
	}

	/**
	 * After the full-screen video closes, fails or is over its daily count, the preview card is
	 * swapped for the replay view and drawing starts.
	 */
	private void showPlayAd() {
		mFullScreenVideoAdHelper =  new FullScreenVideoAdHelper(this, Constants.AD_FULLSCREEN_DRAW_FINISH_PLAY_TU);

		mFullScreenVideoAdHelper.setCallback( new IVideoRewardCallback() {
			@Override
			public void onVideoClosed(View view, List<AD> ads) {
				cardView.setVisibility(View.GONE);
				sv.setVisibility(View.VISIBLE);
				sv.startDrawMaually();
			}

			@Override
			public void onVideoFailed(View view, List<AD> ads) {
				// Failure and the full case reuse the close path, so a missing ad still lets the
				// replay start.
				onVideoClosed(view, ads);
			}

			@Override
			public void onVideoFull(View view, List<AD> ads) {
				onVideoClosed(view, ads);
			}
		});
	}

	/**
	 * MAIN thread mode delivers events on the UI thread, so the view updates below run there
	 * whichever thread posted.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		Log.i("ShareActivity","onMessageEvent: " + event.event);
		if ("show_notify_close".equals(event.event)) {
			if (mNotifyCloseIv != null) {
				mNotifyCloseIv.setVisibility(View.VISIBLE);
			}
		}

		// INVISIBLE keeps the banner's space in the layout, unlike the GONE used when the user
		// closes it; KEY_SHOW_NOTIFY is left untouched, so the banner can show again on the next
		// visit.
		if ("auto_close_notify".equals(event.event)) {
			if (mNotifyLayout != null) {
				mNotifyLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * True when at least one activity matches the intent with the default category, which is what
	 * an implicit startActivity needs.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list =
				packageManager.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	private void generateShare() {
        final String path = Util.getAppRoot(this) + "share" + ".png";
		try {
			FileOutputStream fout = new FileOutputStream(new File(path));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
			fout.flush();
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts the bitmap into the media store titled with the material id, then asks the scanner
	 * to index the returned URI; a null URI or exception skips the broadcast. True when inserted.
	 */
	private boolean saveImg() {
		String url = null;
		try {
			url = MediaStore.Images.Media.insertImage(
					getContentResolver(), bitmap, materailId, "Pixel Art");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (url != null) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			sendBroadcast(intent);
		}
		return url != null;
	}

	/**
	 * A single Toast is reused so rapid taps replace its text instead of queueing several toasts.
	 */
	private void toast(int resId) {
		if (toast == null) {
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		toast.setText(resId);
		toast.show();
	}

	/**
	 * Same reuse as the resource overload, for literal text.
	 */
	private void toast(String txt) {
		if (toast == null) {
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		toast.setText(txt);
		toast.show();
	}

	/**
	 * Dispatches on the view id; ids other than button_repaint and btn_back do nothing.
	 */
	public void onClick(View v) {
		final String path = Util.getAppRoot(this) + "share" + ".png";
		int id = v.getId();
		if (id == R.id.button_repaint) {
			StatRecorder.recordEvent("path_finishpaint1", "key_finish_draw_page_draw_click");
			StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_repaint_click", 1);
			// A null bean leaves this page open and launches nothing.
			ImagesInfo.ImagesBean bean = ImageDataHelper.get().getRandomImageBeanByType(storyLine);
			if (bean != null) {
				// close_drawActivity is posted before the new drawing page starts.
				EventBus.getDefault().post(new MessageEvent("close_drawActivity", ""));
				// A non-empty chapter title picks the startActivity variant with three flags;
				// other beans use startActivity2.
				if (bean.getChapter_title() != null
						&& bean.getChapter_title().length() > 0) {
					DrawActivity.startActivity(
							this, bean.getId(), false, true, true);
				} else {
					DrawActivity.startActivity2(this, bean.getId(), true);
				}
				this.finish();
			}
		} else if (id == R.id.btn_back) {
			SoundManager.getSoundManager(this).playShort(SoundManager.NORMAL_CLICK);
			StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_back_click", 1);
			onBackPressed();
		}
	}

	private void requestBackToShareAds() {
		clickShareButton = true;
	}

	private void sendRoundData() {
		int firstOpen = PrefUtil.getKeyInt("FIRST_OPEN_STATUS", -1);
		boolean firstOpened = (firstOpen == 0);
		long duration = System.currentTimeMillis() - mStartTime;
		Map map = new HashMap<>();
		map.put("stay_time", duration);
		map.put("is_first_open", firstOpened);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sendRoundData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mStartTime = System.currentTimeMillis();
		if (clickShareButton) {
		}
	}


	/**
	 * Before API 23 the storage permission is granted at install, so only M and later check at
	 * runtime.
	 */
	final boolean hasPermission() {
		int version = android.os.Build.VERSION.SDK_INT;
		if (version >= android.os.Build.VERSION_CODES.M)
			return this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
					PackageManager.PERMISSION_GRANTED;
		return true;
	}

	/**
	 * Request code 100 must match the case in onRequestPermissionsResult, which resumes the save.
	 */
	final void requestPermission() {
		int version = android.os.Build.VERSION.SDK_INT;
		if (version >= android.os.Build.VERSION_CODES.M) {
			boolean r = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// For request 100 saveMyWork runs directly; when the insert does not go through it shows
		// the failure toast.
		switch (requestCode) {
			case 100: {
				saveMyWork();
			}
			break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The saved flag keeps a second tap from inserting a duplicate image into the gallery; it and
	 * the success toast are set only when the insertion worked.
	 */
	final void saveMyWork() {
		SoundManager.getSoundManager(this).playShort(SoundManager.SHARE_SAVE);
		if (saved) {
			toast(R.string.toast_already_save);
			return;
		}
		if (!saveImg()) {
			toast(R.string.toast_save_failed);
			return;
		}
		toast(R.string.toast_save_to_album);
		saved = true;
	}

	/**
	 * fetchAd results arrive in InfoFlowAdCallback, which holds the label, image and frame views
	 * to fill.
	 */
	private void startShowAd(final View adLabel, final Activity activity, final RelativeLayout adView, final ImageView adImage) {
		adHelper = new InfoFlowAdHelper(activity,
				Constants.AD_SHARE_DRAW_TU);
		adHelper.setCallback(new InfoFlowAdCallback(this, activity, adLabel, adImage, adView));
		adHelper.fetchAd(220, 166);
	}

	public interface ICallback {
		void onImageSuccess(AD ad);
		void onVideoSuccess(AD ad , final View adView);
	}


	/**
	 * Ad helpers are released and the bus unregistered in finish(), and again in onDestroy for a
	 * page destroyed without finish.
	 */
	@Override
	public void finish() {
		super.finish();
		if (adHelper != null) {
			adHelper.onDestroy();
		}
		if (mFullScreenVideoAdHelper != null) {
			mFullScreenVideoAdHelper.onDestroy();
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adHelper != null) adHelper.onDestroy();
		if (mFullScreenVideoAdHelper != null) mFullScreenVideoAdHelper.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
	}

	/**
	 * Later steps override earlier ones: an empty notice hides the banner with GONE even when
	 * KEY_SHOW_NOTIFY is true, though the show stat has already been recorded by then.
	 */
	private void updateNotice() {
		String notice = PrefUtil.getKeyString("KEY_NOTICE", "");
		mNotifyTv.setText(notice);
		// With no stored values, the close button starts hidden and the banner starts shown.
		if (PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY_CLOSE", false)) {
			mNotifyCloseIv.setVisibility(View.VISIBLE);
		} else {
			mNotifyCloseIv.setVisibility(View.INVISIBLE);
		}
		if (PrefUtil.getKeyBoolean("KEY_SHOW_NOTIFY", true)) {
			StatRecorder.record(StatConst.MATRIX_PATH, "key_show_notice", 1);
			mNotifyLayout.setVisibility(View.VISIBLE);
		} else {
			mNotifyLayout.setVisibility(View.INVISIBLE);
		}
		if (notice.equals("")) {
			mNotifyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Clicks pass through the join point built in onClick before the banner is closed.
	 */
	@SuppressWarnings({"unchecked","rawtypes"})
	static class NoticeCloseClickListener
		implements View.OnClickListener
	{
		private static JoinPoint.StaticPart ajc$tjp_0;
		final ShareActivity shareActivity;

		static
		{
			ajc$preClinit();
		}

		// Registers the join point that the tracer aspect wraps around onClick
		private static void ajc$preClinit()
		{
			Factory factory = new Factory("ShareActivity.java", NoticeCloseClickListener.class);
			ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.ShareActivity$NoticeCloseClickListener", "android.view.View", "view", "", "void"), 115);
		}

		NoticeCloseClickListener(ShareActivity shareActivity)
		{
			this.shareActivity = shareActivity;
		}

		// Closing stores KEY_SHOW_NOTIFY as false so updateNotice hides the banner on later
		// visits, counts closes in KEY_CLICK_NOTICE_CLOSE and tells subscribers with
		// click_close_notify.
		static final void onClick_aroundBody0(NoticeCloseClickListener listener, View view, JoinPoint joinPoint)
		{
			StatRecorder.record(StatConst.MATRIX_PATH, "key_click_notice_close", 1);
			if (listener.shareActivity.mNotifyLayout != null)
			{
				listener.shareActivity.mNotifyLayout.setVisibility(View.GONE);
				PrefUtil.setKey("KEY_SHOW_NOTIFY", false);
				int i = PrefUtil.getKeyInt("KEY_CLICK_NOTICE_CLOSE", 0) + 1;
				PrefUtil.setKey("KEY_CLICK_NOTICE_CLOSE", i);
				EventBus.getDefault().post(new MessageEvent("click_close_notify", ""));
				// Equality stores the time on exactly the second close: count 1 skips, 2 records,
				// 3 and later skip.
				if (i == 2) {
					PrefUtil.setKey("KEY_CLOSE_START_TIME", System.currentTimeMillis());
				}
			}
		}

		// The body is not called here directly; it is packed into AjcClosure1 with this listener,
		// the view and the join point, and runs when that closure's run is invoked.
		public void onClick(final View view)
		{
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			com.cloud.autotrack.tracer.aspect.b.a().a(new AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
		}

		/**
		 * Aspect closure that unpacks the listener, view and join point and runs the wrapped click
		 * body.
		 */
		public static class AjcClosure1
			extends AroundClosure
		{
			public AjcClosure1(Object[] args)
			{
				super(args);
			}

			/**
			 * state keeps the constructor array in the order listener, view, join point, so the
			 * casts depend on that packing order; the args parameter is not read.
			 */
			public Object run(Object[] args)
			{
				Object[] state = this.state;
				NoticeCloseClickListener.onClick_aroundBody0((NoticeCloseClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
				return null;
			}
		}
	}

	@SuppressWarnings({"unchecked","rawtypes"})
	static class PlayClickListener
		implements View.OnClickListener
	{
		private static JoinPoint.StaticPart ajc$tjp_0;
		final ShareActivity shareActivity;

		static
		{
			ajc$preClinit();
		}

		// Registers the join point that the tracer aspect wraps around onClick
		private static void ajc$preClinit()
		{
			Factory factory = new Factory("ShareActivity.java", PlayClickListener.class);
			ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.ShareActivity$PlayClickListener", "android.view.View", "view", "", "void"), 194);
		}

		PlayClickListener(ShareActivity shareActivity)
		{
			this.shareActivity = shareActivity;
		}

		// The first play per material shows the full-screen video and marks it shown; the replay then
		// starts from the ad's callback (closed, failed or full). Later plays restart the replay directly.
		static final void onClick_aroundBody0(PlayClickListener listener, View view, JoinPoint joinPoint)
		{
			StatRecorder.recordEvent("path_finishpaint1", "key_finish_draw_page_play_click");
			// The key holds the material id, so material 42 gives show_draw_id_42; it is set
			// before the ad is requested, so a failed or skipped ad still counts and the next tap
			// replays directly.
			if (!PrefUtil.getKeyBoolean("show_draw_id_" + listener.shareActivity.materailId, false))
			{
				PrefUtil.setKey("show_draw_id_" + listener.shareActivity.materailId, true);
				// Nothing is drawn here: the replay starts from the ad callback set in showPlayAd.
				listener.shareActivity.mFullScreenVideoAdHelper.startShowAD(view, null);
			}
			else
			{
				// The card is hidden and the replay view shown before restart, the same swap the
				// ad callback makes.
				listener.shareActivity.cardView.setVisibility(View.GONE);
				listener.shareActivity.sv.setVisibility(View.VISIBLE);
				listener.shareActivity.sv.restart();
			}
			StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_play_click", 1);
		}

		// Same wrapping as the notice listener: the play body runs only through AjcClosure1.run.
		public void onClick(final View view)
		{
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			com.cloud.autotrack.tracer.aspect.b.a().a(new AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
		}

		/**
		 * Aspect closure that unpacks the listener, view and join point and runs the wrapped click
		 * body.
		 */
		public static class AjcClosure1
			extends AroundClosure
		{
			public AjcClosure1(Object[] args)
			{
				super(args);
			}

			public Object run(Object[] args)
			{
				Object[] state = this.state;
				PlayClickListener.onClick_aroundBody0((PlayClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
				return null;
			}
		}
	}

	@SuppressWarnings({"unchecked","rawtypes"})
	static class SaveClickListener
		implements View.OnClickListener
	{
		private static JoinPoint.StaticPart ajc$tjp_0;
		final ShareActivity shareActivity;

		static
		{
			ajc$preClinit();
		}

		// Registers the join point that the tracer aspect wraps around onClick
		private static void ajc$preClinit()
		{
			Factory factory = new Factory("ShareActivity.java", SaveClickListener.class);
			ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.ShareActivity$SaveClickListener", "android.view.View", "view", "", "void"), 210);
		}

		SaveClickListener(ShareActivity shareActivity)
		{
			this.shareActivity = shareActivity;
		}

		// Without permission only the request is made, and the save continues from
		// onRequestPermissionsResult; both stats are recorded on either path.
		static final void onClick_aroundBody0(SaveClickListener listener, View view, JoinPoint joinPoint)
		{
			StatRecorder.record(StatConst.MATRIX_PATH, "my_work_complete_savephoto", 1);
			if (listener.shareActivity.hasPermission()) {
				listener.shareActivity.saveMyWork();
			} else {
				listener.shareActivity.requestPermission();
			}
			StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_save_click", 1);
		}

		public void onClick(final View view)
		{
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			// Same wrapping as the other listeners; the save body runs through AjcClosure1.run.
			com.cloud.autotrack.tracer.aspect.b.a().a(new AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
		}

		/**
		 * Aspect closure that unpacks the listener, view and join point and runs the wrapped click
		 * body.
		 */
		public static class AjcClosure1
			extends AroundClosure
		{
			public AjcClosure1(Object[] args)
			{
				super(args);
			}

			public Object run(Object[] args)
			{
				Object[] state = this.state;
				SaveClickListener.onClick_aroundBody0((SaveClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
				return null;
			}
		}
	}

	@SuppressWarnings({"unchecked","rawtypes"})
	static class BackHomeClickListener
		implements View.OnClickListener
	{
		private static JoinPoint.StaticPart ajc$tjp_0;
		final ShareActivity shareActivity;

		static
		{
			ajc$preClinit();
		}

		// Registers the join point that the tracer aspect wraps around onClick
		private static void ajc$preClinit()
		{
			Factory factory = new Factory("ShareActivity.java", BackHomeClickListener.class);
			ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.ShareActivity$BackHomeClickListener", "android.view.View", "view", "", "void"), 222);
		}

		BackHomeClickListener(ShareActivity shareActivity)
		{
			this.shareActivity = shareActivity;
		}

		// close_drawActivity goes out to subscribers before this page leaves through
		// onBackPressed, the same message the repaint button sends.
		static final void onClick_aroundBody0(BackHomeClickListener listener, View view, JoinPoint joinPoint)
		{
			EventBus.getDefault().post(new MessageEvent("close_drawActivity", ""));
			StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_back_home", 1);
			listener.shareActivity.onBackPressed();
		}

		public void onClick(final View view)
		{
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			com.cloud.autotrack.tracer.aspect.b.a().a(new AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
		}

		/**
		 * Aspect closure that unpacks the listener, view and join point and runs the wrapped click
		 * body.
		 */
		public static class AjcClosure1
			extends AroundClosure
		{
			public AjcClosure1(Object[] args)
			{
				super(args);
			}

			public Object run(Object[] args)
			{
				Object[] state = this.state;
				BackHomeClickListener.onClick_aroundBody0((BackHomeClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
				return null;
			}
		}
	}

	/**
	 * Receives the info-flow ad result and wires the frame so that both the native listener and
	 * plain taps on the frame report clicks through adHelper.
	 */
	static class InfoFlowAdCallback
		implements InfoFlowAdHelper.ICallback
	{
		final ShareActivity shareActivity;
		final Activity activity;
		final View adLabel;
		final ImageView adImage;
		final RelativeLayout adView;

		InfoFlowAdCallback(ShareActivity shareActivity, Activity activity, View adLabel, ImageView adImage, RelativeLayout adView)
		{
			this.shareActivity = shareActivity;
			this.activity = activity;
			this.adLabel = adLabel;
			this.adImage = adImage;
			this.adView = adView;
		}

		public void onAdSuccess(CommercialAdPresenter presenter, final AD ad)
		{
			// The ad can arrive after the page has closed; a dead activity means nothing is bound.
			if (!ContextUtil.activityIsAlive(this.activity)) {
				return;
			}
			if (this.adLabel != null) {
				this.adLabel.setVisibility(View.VISIBLE);
			}
			// Type 1 ads skip the Glide load; every other type fills adImage from its image URL.
			if (ad.getType() != 1) {
				Glide.with(this.activity).load(ad.getImageUrl()).into(this.adImage);
			}
			// The native ad is laid out to fill the whole frame.
			presenter.showNativeAd(this.adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT), ad, new NativeAdListener(this, ad));
			this.adView.setOnClickListener(new AdViewClickListener(this, ad));
			// Exposure is reported right after the frame is bound.
			this.shareActivity.adHelper.expose(this.adView, ad);
		}

		@SuppressWarnings({"unchecked","rawtypes"})
		static class NativeAdListener
			implements GdtUnifiedListener
		{
			final InfoFlowAdCallback parent;
			final AD ad;

			NativeAdListener(InfoFlowAdCallback parent, AD ad)
			{
				this.parent = parent;
				this.ad = ad;
			}

			// Clicks the native ad reports itself go to the same adHelper.click used for taps on
			// the frame.
			public void onAdClicked()
			{
				parent.shareActivity.adHelper.click(parent.adView, ad);
			}

			public void onAdExposed() {}
		}

		@SuppressWarnings({"unchecked","rawtypes"})
		static class AdViewClickListener
			implements View.OnClickListener
		{
			private static JoinPoint.StaticPart ajc$tjp_0;
			final InfoFlowAdCallback parent;
			final AD ad;

			static
			{
				ajc$preClinit();
			}

			// Registers the join point that the tracer aspect wraps around onClick
			private static void ajc$preClinit()
			{
				Factory factory = new Factory("ShareActivity.java", AdViewClickListener.class);
				ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_pixelpaint.activity.ShareActivity$InfoFlowAdCallback$AdViewClickListener", "android.view.View", "view", "", "void"), 549);
			}

			AdViewClickListener(InfoFlowAdCallback parent, AD ad)
			{
				this.parent = parent;
				this.ad = ad;
			}

			// A tap on the frame reports the click for the ad this listener was built with.
			static final void onClick_aroundBody0(AdViewClickListener listener, View view, JoinPoint joinPoint)
			{
				listener.parent.shareActivity.adHelper.click(listener.parent.adView, listener.ad);
			}

			public void onClick(final View view)
			{
				JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
				com.cloud.autotrack.tracer.aspect.b.a().a(new AjcClosure1(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
			}

			// Same packing as the other closures: run reads the listener, view and join point from
			// state in that order.
			public static class AjcClosure1
				extends AroundClosure
			{
				public AjcClosure1(Object[] args)
				{
					super(args);
				}

				public Object run(Object[] args)
				{
					Object[] state = this.state;
					AdViewClickListener.onClick_aroundBody0((AdViewClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
					return null;
				}
			}
		}
	}
}
