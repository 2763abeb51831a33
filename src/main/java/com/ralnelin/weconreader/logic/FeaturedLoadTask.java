/*
 * Fetches the exit recommendation from Index/outRecommend, downloads its image to local storage
 * and stores the item as JSON in CacheManager under FEATURED_CACHE_KEY. doInBackground keeps only
 * the first entry of the list, hands its webface URL to saveImage, and records the returned local
 * path in webfacelocal before caching. No Handler message is sent; onPostExecute only calls the
 * base class, so the cache entry and the file under PIC_DIR are what the task leaves behind.
 */
package com.ralnelin.weconreader.logic;

import com.google.gson.Gson;
import com.ixrenia.pluto.task.TaskBase;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Featured;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 退出推荐：获取推荐内容，下载图片并缓存
 */
public class FeaturedLoadTask extends TaskBase<Void, Void, Featured> {
	public final static String FEATURED_CACHE_KEY = "exit_featured";
	/**
	 * The string is joined directly with file names, so PreferenceHelper.ROOT_DIR must end in a
	 * separator for pic/ to be a subfolder.
	 */
	public final static String PIC_DIR = PreferenceHelper.ROOT_DIR + "pic/";

	@Override
	protected Featured doInBackground(Void... params) {
		Map<String, Object> maps = ApiRequest.buildCommonParams();
		maps.put("encryptId", UserManager.getEncryptId());

		List<Featured> list = ApiRequest.requestListFromNetwork("Index/outRecommend", maps, Featured.class);
		Featured featured = null;
		if (list == null || list.isEmpty()) {
			try {
				// With no recommendation the entry is overwritten with Gson's JSON for null, the
				// text "null", so an older featured item is not kept.
				CacheManager.getInstance().put(FEATURED_CACHE_KEY, new Gson().toJson(featured));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			featured = list.get(0);

			// 下载图片保存到本地
			String name = AppUtils.md5(featured.webface);
			String path = saveImage(featured.webface, PIC_DIR, name, false);
			// If the image could not be saved the whole item is dropped: null is returned and the
			// cache entry is left as it was.
			if (StringUtils.isEmpty(path)) {
				featured = null;
			} else {
				featured.webfacelocal = path;
				try {
					CacheManager.getInstance().put(FEATURED_CACHE_KEY, new Gson().toJson(featured));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return featured;
	}

	/**
	 * 下载图片保存到本地，文件已存在时直接返回其路径
	 * 
	 * @return 图片路径，保存失败时返回空字符串
	 */
	private String saveImage(String url, String SAVE_FOLDER, String name, boolean pic) {
		File destFile = new File(SAVE_FOLDER + name);

		// An existing file is trusted as complete; data is first written to a temporary file, so a
		// crash leaves no partial file under this name.
		if (destFile.exists()) {
			Logger.log("getPath-->" + destFile.getPath() + "   getAbsolutePath-->" + destFile.getAbsolutePath());
			return destFile.getPath();
		}

		File folder = new File(SAVE_FOLDER);
		if (!folder.exists()) {
			// mkdirs also creates missing parent folders; its result is only logged, and a failure
			// surfaces as an IOException when the output stream is opened.
			Logger.log("新建文件-->" + folder.mkdirs());
		}
		try {
			destFile = new File(SAVE_FOLDER + name);
			// The data goes to a temporary file that is renamed only once complete.
			File tmpFile = new File(SAVE_FOLDER + name + ".tmp");
			FileOutputStream os = new FileOutputStream(tmpFile);

			URL realUrl;
			HttpURLConnection conn;
			InputStream is = null;
			try {
				realUrl = new URL(url);
				conn = (HttpURLConnection) realUrl.openConnection();
				conn.connect();

				is = conn.getInputStream();
				byte[] data = new byte[1024];
				int len;
				while ((len = is.read(data)) != -1) {
					os.write(data, 0, len);
				}

				os.flush();
				// renameTo reports failure by returning false rather than throwing, so a failed
				// rename yields the same empty path as other failures.
				if (!tmpFile.renameTo(destFile)) {
					return "";
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// 保存图片失败
				if (destFile != null && destFile.exists()) {
					destFile.delete();
				}
				return "";
			} catch (IOException e) {
				e.printStackTrace();
				// 保存图片失败
				if (destFile != null && destFile.exists()) {
					destFile.delete();
				}
				return "";
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();

						// 保存图片失败
						if (destFile != null && destFile.exists()) {
							destFile.delete();
						}
						return "";
					} finally {
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();

								// 保存图片失败
								if (destFile != null && destFile.exists()) {
									destFile.delete();
								}
								return "";
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();

			// 保存图片失败
			if (destFile != null && destFile.exists()) {
				destFile.delete();
			}
			return "";
		}

		// Reached only after the copy and the rename succeeded and both streams closed, so the
		// returned path names a complete file.
		return destFile.getPath();
	}

	@Override
	protected void onPostExecute(Featured result) {
		super.onPostExecute(result);
	}
}
