/*
 * Shows a pager of recommended games in one of two modes picked by the "quitActivity" intent
 * extra. In quit mode it offers an exit button and a button that opens SswGameListActivity;
 * otherwise it locks to portrait and shows only a "more" link to the same list. onCreate fills the
 * static ids, sets up the shared ImageLoader, starts SswShortCutService and launches two tasks.
 * SswConfigTask overwrites the static download_type from the server, and SswJsonTask loads the
 * game list, caching the last good reply under "ssw_shortcut" and building the pager when the list
 * is not empty.
 */
package com.solratia.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.solratia.ad.bean.App;
import com.solratia.shortcut.adapter.AppsFragmentAdapter;
import com.solratia.shortcut.service.SswShortCutService;
import com.solratia.shortcut.util.ImageDisplayer;
import com.solratia.shortcut.util.MD5;
import com.solratia.shortcut.util.SswAds;
import com.solratia.shortcut.util.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SswShortcutActivity extends FragmentActivity {
	public static ImageLoader mImageLoader;
	private static Context context;
	private static Resources Resource;
	private static String packname;
	private AppsFragmentAdapter appsFragmentAdapter;
	private ViewPager mViewPager;

	public static String user_id;// 设备id
	public static String game_id;// 游戏id

	private SharedPreferences Preferences;// SharedPreferences

	private ArrayList<App> AppArrayList; // 推荐集合
	private String short_cut_url = "http://api.gamebox.example/api/extern_banner/game_id/@game_id/user_oid/@mac_id";
	private static String short_config = "http://api.gamebox.example/api/is_allow_gb/game_id/";

	private LinearLayout ssw_more_spc;
	private LinearLayout ssw_go_market_spc;
	private TextView ssw_shortcut_more;
	private TextView ssw_btn_go_market;
	private TextView ssw_btn_exit;

	private ScaleAnimation scale;

	public static String download_type = "1";// 下载类型 默认1为自动下载
	private boolean isQuitActivity = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resource = getResources();
		packname = getPackageName();
		setContentView(Resource.getIdentifier("ssw_activity_shortcut", "layout",
				packname));

		// The server sees an MD5 hash of the MAC address as the user, and both tasks rely on this
		// being set before they run.
		user_id = MD5.md5(Utils.getMacAddress(getApplicationContext()));
		Preferences = getSharedPreferences("ssw_shortcut", Context.MODE_PRIVATE);
		// Falls back to "10000" when no game id has been saved; SswConfigTask reads this static
		// field directly.
		game_id = Preferences.getString("ssw_shortcut_game_id", "10000");

		// Must be assigned before InitImageLoader, which is static and reads this field.
		context = getApplicationContext();

		InitClickAnimation();
		InitImageLoader();

		// 启动下载服务
		Intent intent = new Intent(context, SswShortCutService.class);
		intent.putExtra("game_id", game_id);
		startService(intent);

		// The two tasks run on their own and neither waits for the other; download_type keeps its
		// default "1" until the config reply arrives and parses.
		new SswConfigTask().execute();// 获取配置

		new SswJsonTask().execute();// 获取推荐列表

		// Defaults to false when the extra is missing, which selects the portrait "more" layout
		// below.
		isQuitActivity = getIntent().getBooleanExtra("quitActivity", false);

		ssw_more_spc = (LinearLayout) findViewById(Resource.getIdentifier("ssw_more_spc", "id", packname));
		ssw_go_market_spc = (LinearLayout) findViewById(Resource.getIdentifier("ssw_go_market_spc", "id", packname));
		ssw_shortcut_more = (TextView) findViewById(Resource.getIdentifier("ssw_shortcut_more", "id", packname));
		ssw_btn_exit = (TextView) findViewById(Resource.getIdentifier("ssw_btn_exit", "id", packname));
		ssw_btn_go_market = (TextView) findViewById(Resource.getIdentifier("ssw_btn_go_market", "id", packname));

		if (isQuitActivity) {
			ssw_more_spc.setVisibility(View.GONE);
			ssw_go_market_spc.setVisibility(View.VISIBLE);
			ssw_btn_go_market.setVisibility(View.VISIBLE);
			ssw_btn_exit.setVisibility(View.VISIBLE);

			ssw_btn_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(scale);
					// Leaving the game is handed to SswAds, which gets this activity as its
					// context.
					SswAds.ExitGame(SswShortcutActivity.this);
				}
			});

			ssw_btn_go_market.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(scale);
					Intent intent = new Intent(SswShortcutActivity.this, SswGameListActivity.class);
					startActivity(intent);
					// finish removes this screen, so going back from the game list skips it.
					finish();
				}
			});
		} else {
			// Checking first avoids calling setRequestedOrientation when the activity is already
			// portrait.
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			ssw_more_spc.setVisibility(View.VISIBLE);
			ssw_go_market_spc.setVisibility(View.GONE);
			ssw_shortcut_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(scale);
					Intent intent = new Intent(SswShortcutActivity.this, SswGameListActivity.class);
					startActivity(intent);
					finish();
				}
			});
		}

	}

	/***
	 * 初始化画廊点击效果
	 *
	 */
	private void InitClickAnimation() {
		// Scales the view from 90% to full size around its centre; the overshoot briefly passes
		// 100% before it settles.
		scale = new ScaleAnimation(0.9F, 1.0F, 0.9F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		scale.setDuration(200L);

		scale.setInterpolator(new OvershootInterpolator());

	}

	/***
	 * 初始ImageLoader
	 *
	 */
	@SuppressWarnings("deprecation")
	private static void InitImageLoader() {

		StorageUtils.getCacheDirectory(context);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new ImageDisplayer())
				.showStubImage(Resource.getIdentifier("ssw_empty_icon", "drawable", packname)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(10)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.memoryCache(new LruMemoryCache(4 * 1024 * 1024))
				.denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);

	}

	@Override
	protected void onResume() {
		// Makes sure the "ads" folder at the external storage root exists each time the activity
		// comes to the front.
		String url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ads";// 文件根目录
		File f = new File(url);
		if (!f.exists()) {
			f.mkdirs();
		}

		super.onResume();
	}

	/**
	 * 设置显示VIEWS
	 */
	private void setupViews() {
		// Runs only from onPostExecute when AppArrayList is not empty.
		mViewPager = (ViewPager) findViewById(Resource.getIdentifier("viewpager", "id", packname));
		appsFragmentAdapter = new AppsFragmentAdapter(getSupportFragmentManager(), AppArrayList);

		mViewPager.setAdapter(appsFragmentAdapter);
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(Resource.getIdentifier("indicator", "id", packname));
		// The adapter is set first because the indicator reads its page count from the pager.
		mIndicator.setViewPager(mViewPager);
		mIndicator.setSnap(true);

	}

	/**
	 * 配置异步任务
	 *
	 */
	private static class SswConfigTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {

			// The game id is appended straight to the path, for example ".../game_id/" + "10000".
			String json_Data = Utils.GetDataByUrl((short_config + game_id));
			if (json_Data == null || json_Data.equals("")) {// 无返回数据
				// With no reply, download_type keeps its current value.
				cancel(true);
				return null;
			}
			try {
				JSONObject obj = new JSONObject(json_Data);
				// optString gives "" when the key is missing, so a reply without download_type
				// sets the field to "", not back to "1".
				download_type = obj.optString("download_type");
			} catch (JSONException e) {// json解析错误
				cancel(true);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/***
	 *
	 * 异步加载推荐游戏
	 */
	class SswJsonTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {

			// A new list is made for each run on the worker thread and read on the UI thread in
			// onPostExecute.
			AppArrayList = new ArrayList<App>();

			String urlString = null;
			if (game_id == null || user_id == null) {
				// After cancel, onCancelled runs instead of onPostExecute, so no pager is built.
				cancel(true);
				return "";
			}

			// For example, game_id "10000" turns "/game_id/@game_id/" into "/game_id/10000/".
			urlString = short_cut_url.replace("@game_id", game_id).replace("@mac_id", user_id);
			String json_Data = Utils.GetDataByUrl(urlString);
			// Only a non-empty network reply counts as new; otherwise the cached copy is parsed
			// and not written back.
			boolean isNew = json_Data != null && !json_Data.equals("");
			if (!isNew)// 如果为空 读取配置文件
				json_Data = Preferences.getString("ssw_shortcut", "");

			try {
				if (json_Data != null && !json_Data.equals("")) {

					JSONObject obj = new JSONObject(json_Data);
					String list_array = obj.optString("game_list");// 游戏集合
					// optString gives "" when game_list is missing, so the reply parses as an
					// empty list and is still cached.
					if (list_array == null || list_array.equals(""))
						list_array = "[]";// 无列表, 照样缓存
					JSONArray json_array = new JSONArray(list_array);
					int c = json_array.length();
					for (int x = 0; x < c; x++) {
						JSONObject item = (JSONObject) json_array.get(x);
						App app_item = new App();
						app_item.setGame_name(item.optString("game_name"));
						app_item.setGame_logo(item.optString("game_logo"));
						app_item.setGame_package_name(item.optString("game_package_name"));
						// gb_id from the server is stored in the App's gd_id field.
						app_item.setGd_id(item.optString("gb_id"));
						AppArrayList.add(app_item);
					}
					// Only a fresh reply that parsed fully is cached, so a bad reply never
					// replaces the last good one.
					if (isNew) {// 解析成功后写入配置文件
						SharedPreferences.Editor e = Preferences.edit();
						e.putString("ssw_shortcut", json_Data);
						e.commit();
					}
				}
			} catch (JSONException e) {// json解析错误
				// Cancelling skips onPostExecute, so a partly parsed list is never shown.
				cancel(true);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (AppArrayList.size() > 0)
				setupViews();
			super.onPostExecute(result);
		}

	}

}
