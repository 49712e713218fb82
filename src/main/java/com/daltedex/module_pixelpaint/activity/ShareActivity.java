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

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Share screen for a finished picture: it redraws the saved round into a bitmap for saving and
 * replays the painting in a ShareCanvasView, gated once per material behind a full-screen video
 * ad.
 */
public class ShareActivity extends BaseAppCompatActivity {
	ImageCardView cardView;
	ImageView play;
	ImageView save;
	ImageView back;
	ConstraintLayout mNotifyLayout;
	Bitmap bitmap;
	Canvas canvas;
	OpStreamManager opStreamManager;
	String materailId;
	RoundData roundData;
	boolean storyLine;
	ShareCanvasView sv;
	int size;
	Toast toast;
	boolean saved = false;
	InfoFlowAdHelper adHelper;
	private ImageView mNotifyCloseIv;
	private TextView mNotifyTv;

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
		// Registering only when not yet registered avoids a duplicate-registration error from the
		// event bus; finish() unregisters under the same check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		play = (ImageView) findViewById(R.id.image_play);
		save = (ImageView) findViewById(R.id.image_save);
		back = (ImageView) findViewById(R.id.image_back);
		mNotifyLayout = (ConstraintLayout) findViewById(R.id.notify_layout);
		mNotifyCloseIv = (ImageView)mNotifyLayout.findViewById(R.id.notify_close);
		mNotifyTv = (TextView) mNotifyLayout.findViewById(R.id.notify_tv);
		updateNotice();
		mNotifyCloseIv.setOnClickListener(new ShareActivity$1(this));
		// The extra key is spelled "materialId" while the field is materailId; the cache path and
		// the play-once preference key both use this value.
		materailId = getIntent().getStringExtra("materialId");
		storyLine = getIntent().getBooleanExtra("storyline", false);
		opStreamManager = new OpStreamManager(this, materailId);
        String s = Util.readSdCardFile(
                Util.getAppRoot(this) + materailId + "/cache.json");
		roundData = new Gson().fromJson(s, RoundData.class);
		// With no cached round the rest of setup is skipped, so bitmap, sv and the click listeners
		// stay unset for this screen.
		if (roundData == null) {
			return;
		}

		//计算缩放倍数
		size = 1200 / roundData.col;
		float w = size * roundData.col;
		float h = size * roundData.row;

		// ARGB_4444 halves memory against ARGB_8888 at the cost of colour depth in the saved
		// image.
		bitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_4444);
		canvas = new Canvas(bitmap);

		//默认背景颜色
		canvas.drawColor(Color.parseColor("#ffffff"));
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));

		Paint paint = new Paint();
		paint.setAntiAlias(true);


		//设置防抖动
		paint.setDither(true);
		for (int i = 0; i < roundData.row; i++) {
			for (int j = 0; j < roundData.col; j++) {
				// Unpainted cells use the second colour entry of their target id at alpha 100;
				// painted cells use the first colour entry of the id actually applied (curId) at
				// full alpha.
				if (!roundData.map.get(i).get(j).selected) {
					paint.setColor(Color.parseColor(roundData.colors.get(roundData.map.get(i).get(j).id)[1]));
					paint.setAlpha(100);
				} else {
					paint.setColor(Color.parseColor(
							roundData.colors.get(roundData.map.get(i).get(j).curId)[0]));
					paint.setAlpha(255);
				}
				canvas.drawRect(j * size, i * size, (j + 1) * size, (i + 1) * size, paint);
			}
		}


		// The sign drawable is scaled to 30% of the picture width and placed in the bottom-right
		// corner, 2px up from the edge; e.g. width 1190 makes it about 357px wide.
		Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.sign);

		Matrix matrix = new Matrix();

		float scale = (float) roundData.col * size * 0.3f / img.getWidth();

		matrix.postScale(scale, scale);

		matrix.postTranslate(w - img.getWidth() * scale, h - img.getHeight() * scale - 2);

		canvas.drawBitmap(img, matrix, null);

		// Reset every cell to unpainted with its correct id so the replay view starts from a blank
		// board; this must run after the bitmap is drawn, since drawing reads selected and curId.
		for (int i = 0; i < roundData.row; i++) {
			for (int j = 0; j < roundData.col; j++) {
				roundData.map.get(i).get(j).selected = false;
				roundData.map.get(i).get(j).curId = roundData.map.get(i).get(j).id;
			}
		}

		sv = findViewById(R.id.share_canvas_view);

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
		sv.setVisibility(View.GONE);

		cardView.setId(materailId);
		cardView.update();

		play.setOnClickListener(new ShareActivity$3(this));

		save.setOnClickListener(new ShareActivity$4(this));
		back.setOnClickListener(new ShareActivity$5(this));
		StatRecorder.record(StatConst.MATRIX_PATH, "my_work_complete", 1);

		RelativeLayout adView = (RelativeLayout) findViewById(R.id.frame_ad);
		ImageView adImage = (ImageView) findViewById(R.id.image_ad);
		View adLabel = findViewById(R.id.text_ad);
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
				onVideoClosed(view, ads);
			}

			@Override
			public void onVideoFull(View view, List<AD> ads) {
				onVideoClosed(view, ads);
			}
		});
	}

	/**
	 * Event bus handler on the main thread; the notice layout may be missing, hence the null
	 * checks.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		Log.i("ShareActivity","onMessageEvent: " + event.event);
		if ("show_notify_close".equals(event.event)) {
			if (mNotifyCloseIv != null) {
				mNotifyCloseIv.setVisibility(View.VISIBLE);
			}
		}

		if ("auto_close_notify".equals(event.event)) {
			if (mNotifyLayout != null) {
				mNotifyLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * True when at least one activity can handle the intent as a default action.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list =
				packageManager.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * Writes the bitmap as PNG to a fixed share.png under the app root, overwriting the previous
	 * one; IO errors are only logged.
	 */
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
	 * One Toast is reused so repeated taps replace the text instead of stacking toasts.
	 */
	private void toast(int resId) {
		if (toast == null) {
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		toast.setText(resId);
		toast.show();
	}

	private void toast(String txt) {
		if (toast == null) {
			toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		toast.setText(txt);
		toast.show();
	}

	public void onClick(View v) {
		final String path = Util.getAppRoot(this) + "share" + ".png";
		int id = v.getId();
		if (id == R.id.button_repaint) {
			StatRecorder.recordEvent("path_finishpaint1", "key_finish_draw_page_draw_click");
			StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_repaint_click", 1);
			ImagesInfo.ImagesBean bean = ImageDataHelper.get().getRandomImageBeanByType(storyLine);
			if (bean != null) {
				EventBus.getDefault().post(new MessageEvent("close_drawActivity", ""));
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
			SoundManager.getSoundManager(this).playShort(14);
			StatRecorder.record(StatConst.MATRIX_PATH, "paint_finish_back_click", 1);
			onBackPressed();
		}
	}

	/**
	 * Only sets a flag; onResume checks it but takes no action.
	 */
	private void requestBackToShareAds() {
		clickShareButton = true;
	}

	/**
	 * Measures time since the last onResume; the map is built but not sent anywhere here.
	 */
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
	 * Below API 23 permissions are granted at install, so no runtime check is needed.
	 */
	final boolean hasPermission() {
		int version = android.os.Build.VERSION.SDK_INT;
		if (version >= 23)
			return this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
					PackageManager.PERMISSION_GRANTED;
		return true;
	}

	final void requestPermission() {
		int version = android.os.Build.VERSION.SDK_INT;
		if (version >= 23) {
			boolean r = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
		}
	}

	/**
	 * Request code 100 matches requestPermission(); saveMyWork runs whatever the user answered.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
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
		SoundManager.getSoundManager(this).playShort(16);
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

	private void startShowAd(final View adLabel, final Activity activity, final RelativeLayout adView, final ImageView adImage) {
		adHelper = new InfoFlowAdHelper(activity,
				Constants.AD_SHARE_DRAW_TU);
		adHelper.setCallback(new ShareActivity$7(this, activity, adLabel, adImage, adView));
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
	 * Preferences decide whether the notice and its close button show; an empty notice text always
	 * hides the layout, overriding KEY_SHOW_NOTIFY.
	 */
	private void updateNotice() {
		String notice = PrefUtil.getKeyString("KEY_NOTICE", "");
		mNotifyTv.setText(notice);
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

}
