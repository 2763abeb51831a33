/*
 * Reads and writes the current user's collected-book list as JSON in CacheManager, under the same
 * key BookCollectionListTask builds. A lookup can then tell whether a book is collected without a
 * request.
 */
package com.ralnelin.weconreader.logic;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnelin.weconreader.been.BookInfo;
import com.ralnelin.weconreader.cache.CacheManager;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.Logger;

import java.io.IOException;
import java.util.List;

public class CollectionCache {
	/**
	 * Returns false when nothing is cached, when the JSON does not parse to a list of BookInfo, or
	 * when no entry has a matching bookId. Parse errors are printed, not thrown.
	 */
	public static boolean containsBook(int bookId){
		boolean contains = false;
		String collectionJson = CacheManager.getInstance().get(getCacheKey());
		Logger.log("Collection Cache", collectionJson);
		Gson gson = new Gson();
		List<BookInfo> collections;
		try {
			collections = gson.fromJson(collectionJson, new TypeToken<List<BookInfo>>(){}.getType());
			if(null != collections && !collections.isEmpty()){
				for(int i = 0; i < collections.size(); i++){
					if(collections.get(i).bookId == bookId){
						contains = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return contains;
	}
	
	public static void saveCollection(List<BookInfo> collections){
		Gson gson = new Gson();
		try {
			// Overwrites any earlier list for this user. If the cache throws an IOException, it is
			// printed and the list is not stored.
			CacheManager.getInstance().put(getCacheKey(), gson.toJson(collections));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The key follows UserManager.getEncryptId(), so each user reads and writes only the list
	 * stored under their own id.
	 */
	public static String getCacheKey(){
		String encryptId = UserManager.getEncryptId();
		return BookCollectionListTask.COLLECTION_CACHE_PREFIX + encryptId;
	}
}
