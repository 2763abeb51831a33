package com.ralnelin.weconreader.logic;

import com.google.gson.Gson;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Featured;
import com.ralnelin.weconreader.common.AppInfo;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.common.ReaderApplication;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.StringUtils;
import com.ixrenia.pluto.task.TaskBase;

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
 * Fetches the first welcome recommendation, downloads its image, and returns it only if the image
 * is on disk; otherwise returns null.
 */
public class FeaturedTask extends TaskBase<Void, Void, Featured> {
	
	public static final String PIC_DIR = PreferenceHelper.ROOT_DIR +"pic/";
	/**
	 * The version name is part of the cache file name, so each app version downloads its own copy
	 * of the image even when the URL is unchanged.
	 */
	public static final String CACHE_SUFFIX="_"+AppInfo.getInstance().getVersionName();
	public static final String WELCOME_FEATURED_KEY="welcome_featured";
	
	@Override
	protected Featured doInBackground(Void... arg0) {
		Map<String, Object> params = ApiRequest.buildCommonParams();
		params.put("encryptId", UserManager.getEncryptId());
		String apiName = "Index/newWelcomeRecommend";
		List<Featured> list=ApiRequest.requestListFromNetwork(apiName, params, Featured.class);
		if(list != null && !list.isEmpty() ){
			Featured temp=list.get(0);
			// The file name is the MD5 of the image URL plus the version suffix, so the same URL
			// always maps to the same file and is fetched only once per version.
			String webfacelocal=downloadToCache(
					temp.webface, PIC_DIR,AppUtils.md5(temp.webface)+CACHE_SUFFIX,false);
			// If the image could not be stored, no recommendation is returned and nothing is
			// cached, so the welcome screen never shows an entry without its image.
			if(StringUtils.isEmpty(webfacelocal)){
				temp = null;
			}else{
				temp.webfacelocal=webfacelocal;
				try {
					// The cached JSON includes webfacelocal, so a later reader can show the image
					// from disk without going to the network; a failed cache write still returns
					// the recommendation.
					CacheManager.getInstance().put(WELCOME_FEATURED_KEY, new Gson().toJson(temp));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return temp;
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Featured result) {
		super.onPostExecute(result);
	}
	
	/**
	 * Returns the local path of the image, or "" on any failure; data goes to a ".tmp" file that is
	 * renamed only when complete, so a later exists() check never treats a partial image as complete.
	 */
	private String downloadToCache(String imgUrl,String dir,String fileName,boolean needUA) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File saveFile=null;
        String local="";
        try {
			URL url = null;
			
			saveFile = new File(dir+fileName);
			// An existing file counts as a finished download and returns at once; this is why
			// data is first written to a temporary file.
			if(saveFile.exists()){
				Logger.log("getPath-->" + saveFile.getPath() + "   getAbsolutePath-->" + saveFile.getAbsolutePath());
				local=saveFile.getPath();
				return local;
			}else{
				// This flag is cleared only when a new download is needed; when the file already
				// exists it is left as it was.
				PreferenceHelper.putBoolean(ReaderApplication.getInstance().getApplicationContext(), "USER_CONFIG", "SP_BOOL_WELCOME_AD", false);
			}
			// 新建文件夹
			File f = new File(dir);
			if (!f.exists()) {
				boolean isnew = f.mkdirs();
				Logger.log("新建文件-->" + isnew);
			}
			// The data is written to a temporary file that is renamed only once complete, so the
			// final name never holds a partial image; a leftover temporary file is overwritten
			// by the next download.
			File tmpFile = new File(dir+fileName+".tmp");
			fileOutputStream = new FileOutputStream(tmpFile);

			url = new URL(imgUrl);
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.connect();
			inputStream = urlConnection.getInputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			// Copies in 1 KB chunks until read() returns -1 at end of stream.
			while ((len = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, len);
			}
			fileOutputStream.flush();
			fileOutputStream.close();
			if (!tmpFile.renameTo(saveFile)) {
				throw new IOException("rename failed: " + tmpFile.getPath());
			}
			
			local=saveFile.getPath();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			if(saveFile!=null && saveFile.exists()) saveFile.delete();
			local="";
		} catch (IOException e) {
			e.printStackTrace();
			if(saveFile!=null && saveFile.exists()) saveFile.delete();
			local="";
		}finally{
			if(fileOutputStream!=null){
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					if(saveFile!=null && saveFile.exists()) saveFile.delete();
					local="";
					// A return inside finally overrides the path set in the try, so a failed close
					// always yields "" even after a full download.
					return local;
				}finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
							if(saveFile!=null && saveFile.exists()) saveFile.delete();
							return "";
						}
					}
				}
			}
		}
        return local;
	}
	
}
