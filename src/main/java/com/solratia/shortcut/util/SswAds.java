/*
 * Static helpers that the ad screens share: ending the game, and installing a recommended game
 * either through the market or through a queued download.
 */
package com.solratia.shortcut.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solratia.shortcut.SswShortcutActivity;
import com.solratia.shortcut.service.SswShortCutService;

public class SswAds {

	/**
	 * Mutable; a test sets it to 2 to make the splash screen open the market.
	 */
	public static String sp_download_type = "1";// 插屏下载类型 默认1为自动下载

	/** 退出游戏 */
	public static void ExitGame(Activity activity) {
		activity.finish();
		// Killing the process right after finish means the activity's later lifecycle callbacks
		// may never run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** 安装推荐游戏: 下载类型2去市场, 否则自动下载 */
	public static void InstallGame(Context context, String gb_id, String packname, String game_name) {
		if (SswShortcutActivity.download_type.equals("2")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packname));
			// Needed because context may not be an Activity, and starting an activity from a
			// non-Activity context without a new task throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			String download_url = "https://api.gamebox.example/api/get_gb_download_url/game_id/" + SswShortcutActivity.game_id + "/user_oid/" + SswShortcutActivity.user_id + "/gb_id/" + gb_id;
			// The game name serves as both title and description, and the file is named by
			// package, e.g. Tiny Racer is saved as ads/com.example.tinyracer.apk.
			SswShortCutService.putRequestInDownManager(game_name, download_url, packname, game_name);
		}
	}
}
