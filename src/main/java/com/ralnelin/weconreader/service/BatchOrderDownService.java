package com.ralnelin.weconreader.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.api.ApiClient;
import com.ralnelin.weconreader.api.ApiRequest;
import com.ralnelin.weconreader.been.Result;
import com.ralnelin.weconreader.common.ApiException;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.network.connectivity.UserManager;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.FileUtils;
import com.ralnelin.weconreader.util.Logger;
import com.ralnelin.weconreader.util.StringUtils;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Downloads chapter content files for one book, one intent at a time on the IntentService worker
 * thread, and posts a notification when the batch loop ends, saying done or failed.
 */
public class BatchOrderDownService extends IntentService {
	/**
	 * 进行中的bookId
	 */
	public static volatile Set<Integer> downloadingBookIds = new HashSet<Integer>();
	@AutoBundleField
	protected int bookId, bookMenuListSize, menuId, batchNum;
	@AutoBundleField
	protected String bookName;//书名

	public BatchOrderDownService() {
		super("BatchOrderDownService");
	}

	/**
	 * Offset by bookId on every intent; the field is never reset, so a second intent in the same
	 * service instance adds bookId again.
	 */
	private int notificationId = 100000;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the bookId bound by the last handled intent in case its handling did not finish;
		// each intent normally removes its own id when its loop ends.
		downloadingBookIds.remove(bookId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AutoBundle.bind(this, intent);
		notificationId += bookId;
		Logger.log("bookId:%d,bookName:%s\nmenuId:%d,batchNum:%d,bookMenuListSize:%d",bookId,bookName,menuId,batchNum,bookMenuListSize);
		if (bookId == 0 || TextUtils.isEmpty(bookName) || bookMenuListSize == 0) return;
		// Added after the validity check, so a rejected intent does not mark its bookId as in
		// progress.
		downloadingBookIds.add(bookId);

		NotificationCompat.Builder nfBuilder = new NotificationCompat.Builder(this);
		nfBuilder.setContentTitle(getString(R.string.app_name));
		AppUtils.applyNotificationIcon(this, nfBuilder);
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// batchNum -1 means download to the end of the list; otherwise the end is exclusive, e.g.
		// menuId 5 with batchNum 10 covers 5 to 14.
		int forSize = batchNum == -1 ? bookMenuListSize + 1 : menuId + batchNum;
		Logger.log("menuId:%d,forSize:%s",menuId,forSize);
		nfBuilder.setContentText(getString(R.string.notification_ChapterDown_CurrentDownInfo,bookName));
		notificationManager.notify(notificationId, nfBuilder.build());
		boolean anySuccess = false;
		for (int i = menuId; i < forSize; i++) {// 下载一页的chapter并存放到缓存
			try {
                Result result = downloadMenu(bookId,i);
                Logger.log("menuId:%s|Down.Result:%s", i, result);
                if (result != null && result.success && StringUtils.isEmpty(result.errorMsg)) anySuccess = true;
			} catch (NumberFormatException e) {
				e.printStackTrace();
                // Stops the whole batch; other failures inside downloadMenu only yield a null or
                // unsuccessful result and the loop goes on.
                break;
			}
		}

        downloadingBookIds.remove(bookId);
        // The finishing notification says done only when at least one chapter succeeded.
        nfBuilder.setDefaults(1);
        nfBuilder.setAutoCancel(true);
        nfBuilder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
        nfBuilder.setContentText(anySuccess ? getString(R.string.notification_ChapterDown_SuccessDown,bookName) : getString(R.string.downapp_12_str));
        notificationManager.notify(notificationId, nfBuilder.build());

	}

	/**
	 * Returns a success Result without a request when the chapter file already exists, so repeated
	 * batches skip cached chapters.
	 */
	private Result downloadMenu(int bookId,int menuId) {
		Result result = null;
		//判断章节内容文件是否已存在
		String contentPath = PreferenceHelper.ROOT_DIR + "bookcon/" + bookId + "/";
		String menuContentFileName = menuId + ".t";

        boolean menuContentFileExists = FileUtils.fileExists(contentPath + menuContentFileName);
		Logger.log("menuContentFileExists:%b,menuContentFilePath:%s",menuContentFileExists,contentPath + menuContentFileName);
		if (menuContentFileExists){
			result = new Result();
			result.success = true;
		}else{
			Map<String, Object> params = ApiRequest.buildCommonParams();
			params.put("encryptId", UserManager.getEncryptId());
			params.put("bookId", bookId);
			params.put("menuId", menuId);
			try {
				// Stays null if the request throws ApiException; callers get null and nothing is
				// written.
				result = ApiClient.request("Book/downloadContent", params, false, false);
			} catch (ApiException e) {
				e.printStackTrace();
			}
			if (result != null && result.success && StringUtils.isEmpty(result.errorMsg)){
				FileUtils.writeFile(contentPath, menuContentFileName, result.content, false);
			}
		}
		return result;
	}
}
