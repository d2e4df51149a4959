/*
 * Feeds a ViewPager one page per App. getItem copies the game's fields into a fragment's
 * arguments, and AppFragment builds its page from those arguments: it shows the logo and name, and
 * when tapped it installs the game through SswAds.
 */
package com.solratia.shortcut.adapter;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solratia.ad.bean.App;
import com.solratia.shortcut.util.SswAds;

import java.util.ArrayList;

/** 推荐游戏, 一页一个游戏 */
public class AppsFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Held by reference, not copied, and also read by SpFragmentAdapter; a change to the list
	 * needs notifyDataSetChanged before the pager sees it.
	 */
	protected ArrayList<App> AppArrayList;

	public AppsFragmentAdapter(FragmentManager fm, ArrayList<App> AppArrayList) {
		super(fm);
		this.AppArrayList = AppArrayList;
	}

	@Override
	public int getCount() {
		return AppArrayList.size();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when no fragment exists yet for the position; the
		// data goes through arguments because those are kept when the system recreates the
		// fragment.
		App app = AppArrayList.get(position);
		Bundle args = new Bundle();
		args.putString("game_name", app.getGame_name());
		args.putString("game_logo", app.getGame_logo());
		args.putString("game_package_name", app.getGame_package_name());
		// The getter is getGd_id, but the key is gb_id, the name the click handler reads back.
		args.putString("gb_id", app.getGd_id());
		AppFragment fragment = new AppFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Static, so that the system can recreate it through its no-argument constructor.
	 */
	public static class AppFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final Bundle args = getArguments();
			Resources Resource = getResources();
			String packname = getActivity().getPackageName();
			// The layout and ids are looked up by name in the host app's package at run time; a
			// name the package lacks gives id 0, and the inflate then fails.
			View view = inflater.inflate(Resource.getIdentifier("ssw_item_app", "layout", packname), container, false);
			ImageView logo = (ImageView) view.findViewById(Resource.getIdentifier("ssw_item_logo", "id", packname));
			TextView name = (TextView) view.findViewById(Resource.getIdentifier("ssw_item_name", "id", packname));
			// ImageLoader must already be initialised with a configuration, or this call throws.
			ImageLoader.getInstance().displayImage(args.getString("game_logo"), logo);
			name.setText(args.getString("game_name"));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SswAds.InstallGame(getActivity(), args.getString("gb_id"), args.getString("game_package_name"), args.getString("game_name"));
				}
			});
			return view;
		}
	}
}
