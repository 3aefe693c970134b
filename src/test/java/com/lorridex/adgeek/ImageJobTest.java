package com.lorridex.adgeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorridex.abase.common.AdGroup;
import com.lorridex.adgeek.base.HomeActivity;
import com.lorridex.adgeek.browse.CategoryGroup;
import com.lorridex.android.base.AsyncImageLoader;
import com.lorridex.android.base.LoadImage;
import com.lorridex.android.util.AUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

/** The images of the home page through AsyncImageLoader and its two caches. */
public class ImageJobTest extends AppCase {

	@Test
	public void memoryCacheThenSavedFileWith304() throws Exception {
		AsyncImageLoader.imageCache.clear();
		HomeActivity home = loginHome("13800000007", "secret7");
		Activity first = current(home, HomeActivity.TAB_HOME);
		ImageView banner = (ImageView) ((AdGroup) first.findViewById(R.id.adGroup)).getChildAt(0);
		String bannerUrl = (String) banner.getTag();
		assertEquals(server.getUrl() + "img/ad2001s.png", bannerUrl);
		assertEquals(240, bitmap(banner).getWidth());

		// 3 banner images, then 5 category images: the cache keeps the last 5, oldest out first
		assertEquals(5, AsyncImageLoader.imageCache.size());
		for (LoadImage m : AsyncImageLoader.imageCache) assertTrue(m.getUrl().contains("img/cate"));
		assertEquals(8, AUtil.getDownImageUrl(app).length);

		// a second load of a cached URL: the same bitmap, from memory
		ListView grid = (ListView) first.findViewById(R.id.list);
		String cateUrl = ((CategoryGroup) grid.getAdapter().getItem(0)).getCategory1().getCateImg();
		Bitmap cached = AsyncImageLoader.imageCache.get(0).getReference().get();
		assertSame(cached, bitmap(load(first, cateUrl)));

		// the saved file of the banner image carries the server's time: the server answers 304
		File saved = new File(app.getFilesDir(), "ad2001s.png");
		assertTrue(saved.isFile());
		HttpURLConnection c = (HttpURLConnection) new URL(bannerUrl).openConnection();
		c.setIfModifiedSince(saved.lastModified());
		assertEquals(304, c.getResponseCode());
		c.disconnect();
		// so loading it again, gone from memory, reads the saved file and downloads nothing
		ImageView again = load(first, bannerUrl);
		assertNotSame(bitmap(banner), bitmap(again));
		assertEquals(240, bitmap(again).getWidth());
		assertEquals(8, AUtil.getDownImageUrl(app).length);
		assertEquals(5, AsyncImageLoader.imageCache.size());
		// it went in last, and the oldest entry (the first category's) made room
		assertEquals(bannerUrl, AsyncImageLoader.imageCache.get(4).getUrl());
		assertFalse(AsyncImageLoader.imageCache.get(0).getUrl().equals(cateUrl));
	}

	private static ImageView load(Activity a, String url) {
		ImageView v = new ImageView(a);
		v.setTag(url);
		new AsyncImageLoader(a).execute(v);
		settle();
		return v;
	}

	private static Bitmap bitmap(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}
}
