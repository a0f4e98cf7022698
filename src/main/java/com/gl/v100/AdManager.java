/*
 * Singleton for ads. parseAdList turns JSON array text into CzAdConfigItem objects, loadImage
 * shows an image URL through Universal Image Loader, and openAd passes an item's link and title to
 * AppUtil.openLink. The splash ad is kept as one image URL in UserConfig: loadSplashAd stores it
 * and showSplashImage loads it into a view.
 */
package com.gl.v100;

import android.content.Context;
import android.widget.ImageView;

import com.dorlevel.item.CzAdConfigItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Ads from the config's ad lists: parsing, images, opening, and the splash ad. */
public class AdManager {
	private static final AdManager instance = new AdManager();

	public static AdManager getInstance() {
		return instance;
	}

	public static void initImageLoader(Context c) {
		// Initialises the shared loader once; later calls do nothing.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(c.getApplicationContext()));
	}

	/** [{"title":..,"img":..,"link":..}] as items; an empty list when the text is no such array. */
	public ArrayList<CzAdConfigItem> parseAdList(String json) {
		ArrayList<CzAdConfigItem> list = new ArrayList<CzAdConfigItem>();
		try {
			JSONArray a = new JSONArray(json);
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.optJSONObject(i);
				// Elements that are not objects are skipped, so [1, {...}] yields one item.
				if (o == null)
					continue;
				CzAdConfigItem item = new CzAdConfigItem();
				item.title = JsonUtil.getString(o, "title");
				item.imageUrl = JsonUtil.getString(o, "img");
				item.link = JsonUtil.getString(o, "link");
				list.add(item);
			}
		} catch (Exception e) {
			Logger.log("AdManager", "bad ad list: " + json);
		}
		return list;
	}

	public void loadImage(ImageView view, String url) {
		// A null or empty URL leaves the view as it is.
		if (url == null || url.length() == 0)
			return;
		// Also initialised here, so the loader is ready whichever caller comes first.
		initImageLoader(view.getContext());
		ImageLoader.getInstance().displayImage(url, view);
	}

	public void openAd(CzAdConfigItem item, Context c) {
		if (item != null)
			AppUtil.openLink(c, item.link, item.title);
	}

	/** Keeps the first ad of the splash list as the splash image, or clears it when the list is empty. */
	public void loadSplashAd(String json) {
		ArrayList<CzAdConfigItem> list = parseAdList(json);
		UserConfig.putString(AppConfig.appContext, "jkey_splash_image", list.isEmpty() ? "" : list.get(0).imageUrl);
	}

	public void showSplashImage(Context c, ImageView view) {
		loadImage(view, UserConfig.getString(c, "jkey_splash_image"));
	}
}
