/*
 * Reuses the parent's list and page count but makes each page a single picture. getItem passes
 * only the splash picture and game name, and SpFragment shows that picture with the name as its
 * content description.
 */
package com.solratia.shortcut.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solratia.ad.bean.App;

import java.util.ArrayList;

/** 插屏广告, 一页一张图 */
public class SpFragmentAdapter extends AppsFragmentAdapter {

	public SpFragmentAdapter(FragmentManager fm, ArrayList<App> AppArrayList) {
		super(fm, AppArrayList);
	}

	@Override
	public Fragment getItem(int position) {
		App app = AppArrayList.get(position);
		Bundle args = new Bundle();
		args.putString("sp_pic", app.getSp_pic());
		args.putString("game_name", app.getGame_name());
		SpFragment fragment = new SpFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static class SpFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The root view of the layout must itself be an ImageView, or this cast fails.
			ImageView pic = (ImageView) inflater.inflate(getResources().getIdentifier("ssw_item_sp", "layout", getActivity().getPackageName()), container, false);
			// The tests' shown() reads a picture's content description, so this is how each splash
			// page reports its game name.
			pic.setContentDescription(getArguments().getString("game_name"));
			ImageLoader.getInstance().displayImage(getArguments().getString("sp_pic"), pic);
			return pic;
		}
	}
}
