/*
 * Deletes what lies under PreferenceHelper.ROOT_DIR and reports through a Result whose success
 * flag is posted to the handler with code 32150. deleteRecursively is public and static, so other
 * code can call it on any File without running the task.
 */
package com.ralnelin.weconreader.logic;

import android.os.Handler;

import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.util.StringUtils;
import com.ixrenia.pluto.task.TaskBase;

import java.io.File;

// 用于清除缓存文件
public class ClearCacheTask extends TaskBase<Void, Void, Result> {

	private Handler handler;

	public ClearCacheTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Result doInBackground(Void... params) {
		Result result = new Result();
		// success is true whenever ROOT_DIR is non-empty, even if deletion threw, because the
		// exception is only printed.
		result.success = deleteCacheDir(PreferenceHelper.ROOT_DIR);
		return result;
	}

	// 删除指定目录下文件及目录
	private boolean deleteCacheDir(String deletePath) {
		boolean flag = false;
		if (!StringUtils.isEmpty(deletePath)) {
			File file = new File(deletePath);
			try {
				deleteRecursively(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			flag = true;
		}
		return flag;
	}
	
	/**
	 * A file is deleted. A directory is deleted only when listFiles returns null or no entries;
	 * otherwise each child is visited in turn. A path that is neither a file nor a directory, such
	 * as one that does not exist, is left alone.
	 */
	public static void deleteRecursively(File parent) throws Exception {
	    if (parent.isFile()) {
	        parent.delete();
	    } else if(parent.isDirectory()) {
	        File[] files = parent.listFiles();
	        if (files == null || files.length == 0) {
	            parent.delete();
	        } else {
	            for (File child : files) {
	                deleteRecursively(child);
	            }
	        }
	    }
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		handler.obtainMessage(32150, result).sendToTarget();
	}

}
