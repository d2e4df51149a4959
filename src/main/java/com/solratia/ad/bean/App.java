/*
 * Holds one entry shown by the ad screens, filled either as a recommended game (name, logo,
 * package and id) or as a splash ad (picture and name), with plain getters and setters.
 */
package com.solratia.ad.bean;

/**
 * 推荐游戏 / 插屏广告
 */
public class App {
	private String game_name;// 游戏名
	private String game_logo;// 游戏图标
	private String game_package_name;// 包名
	/**
	 * The adapters pass this value on under the key gb_id, which is what SswAds.InstallGame
	 * receives as its gb_id.
	 */
	private String gd_id;// 推荐id或插屏id
	private String sp_pic;// 插屏图片

	public String getGame_name() {
		return game_name;
	}

	public void setGame_name(String game_name) {
		this.game_name = game_name;
	}

	public String getGame_logo() {
		return game_logo;
	}

	public void setGame_logo(String game_logo) {
		this.game_logo = game_logo;
	}

	public String getGame_package_name() {
		return game_package_name;
	}

	public void setGame_package_name(String game_package_name) {
		this.game_package_name = game_package_name;
	}

	public String getGd_id() {
		return gd_id;
	}

	public void setGd_id(String gd_id) {
		this.gd_id = gd_id;
	}

	public String getSp_pic() {
		return sp_pic;
	}

	public void setSp_pic(String sp_pic) {
		this.sp_pic = sp_pic;
	}
}
