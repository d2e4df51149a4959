/*
 * Lists the game names cached in shared preferences. When a row is tapped, it hands that entry's
 * id, package and name to SswAds.InstallGame, which downloads the game or opens the market.
 */
package com.solratia.shortcut;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solratia.shortcut.util.SswAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** 更多游戏: 缓存的推荐游戏列表 */
public class SswGameListActivity extends ListActivity {
	/**
	 * Starts empty, so a missing or broken cache leaves an empty list rather than null; a row
	 * position indexes straight into this array.
	 */
	private JSONArray json_array = new JSONArray();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String json_Data = getSharedPreferences("ssw_shortcut", Context.MODE_PRIVATE).getString("ssw_shortcut", "");
		ArrayList<String> names = new ArrayList<String>();
		try {
			// With no cache the stored value is an empty string, which fails to parse and lands in
			// the catch, so the list shows no rows.
			json_array = new JSONObject(json_Data).getJSONArray("game_list");
			for (int x = 0; x < json_array.length(); x++) {
				// optString gives an empty string for a missing name, so every entry still gets a
				// row and row n stays entry n.
				names.add(json_array.getJSONObject(x).optString("game_name"));
			}
		} catch (Exception e) {// 无缓存或json解析错误
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		JSONObject item = json_array.optJSONObject(position);
		SswAds.InstallGame(this, item.optString("gb_id"), item.optString("game_package_name"), item.optString("game_name"));
	}
}
