/*
 * Downloads APK files in the background and reports their progress by broadcast. startDownload
 * stores a mission in the static missions map and starts the service with its appId.
 * onHandleIntent looks the mission up, and queueMission rejects a file name already in
 * activeFiles, then submits a DownloadTask to a two-thread pool. Each task streams the URL into a
 * .temp file and renames it to .apk when done. Each status change or progress step is broadcast
 * with the mission's list position. The maps and the executor are static, so they are shared
 * across service instances.
 */
package com.ralnelin.weconreader.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralnelin.weconreader.been.DownloadMission;
import com.ralnelin.weconreader.common.PreferenceHelper;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadMissionService extends IntentService {

	//广播进度的action
	public static final String ACTION_BROADCAST_PROGRESS = "com.ralnelin.reader.service.BROADCAST_PROGRESS";

	//开始下载时的action
	private static final String ACTION_DOWNLOAD_MISSION = "com.ralnelin.reader.service.action.DOWNLOAD_MISSION";

	//所有的下载任务
	public volatile static Map<String, DownloadMission> missions = Collections.synchronizedMap(new HashMap<String, DownloadMission>());

	//正在下载或排队中的文件名
	private static final Set<String> activeFiles = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Two worker threads, so at most two downloads run at once; the pool outlives any single
	 * service instance.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(2);

	//下载apk的目录
	public static final String APP_LIST_PATH = PreferenceHelper.ROOT_DIR+"appList/";

	/**
	 * The mission is stored before the service starts so onHandleIntent can find it by appId; a
	 * second call with the same appId replaces it.
	 */
	public static void startDownload(Context context, DownloadMission mission) {
		missions.put(mission.appId, mission);
		Intent intent = new Intent(context, DownloadMissionService.class);
		intent.setAction(ACTION_DOWNLOAD_MISSION);
		intent.putExtra("appId", mission.appId);
		context.startService(intent);
	}

	public DownloadMissionService() {
		super("DownloadMissionService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (action.equals(ACTION_DOWNLOAD_MISSION)) {
				String appId = intent.getStringExtra("appId");
				DownloadMission downloadMission = missions.get(appId);
				Logger.log("downloadMission-->"+downloadMission);
				// Missions with no URL or a negative list position are dropped without any
				// broadcast.
				if (downloadMission != null && !TextUtils.isEmpty(downloadMission.downloadUrl) && downloadMission.position >= 0) {
					queueMission(downloadMission);
				}
			}
		}
	}

	/**
	 * 将下载任务添加进map里并提交执行
	 * @param downloadTask
	 */
	private void queueMission(DownloadMission downloadTask) {
		DownloadTask task = new DownloadTask(downloadTask);
		// add returns false when that file name is already queued or downloading, so a duplicate
		// request stops here.
		if (!activeFiles.add(task.fileName)) {
			return;
		}
		synchronized (DownloadMissionService.class) {
			missions.put(downloadTask.appId, downloadTask);
			updateStatus(downloadTask, "01",0);
			executor.submit(task);
		}
		Logger.log("dlPosition-->"+downloadTask.position+"  准备下载");
	}

	/**
	 * Status is "01" when queued, "02" when the transfer starts, "05" after the rename and "03" on
	 * failure. Each update broadcasts the list position with the given progress.
	 */
	public void updateStatus(DownloadMission mission,String downloadStatus,int downloadProgress) {
		mission.downloadStatus = downloadStatus;
		sendProgressBroadcast(mission.position, downloadProgress);
	}

	private void sendProgressBroadcast(int index, int progress) {
		Intent intent = new Intent(ACTION_BROADCAST_PROGRESS);
		intent.putExtra("position", index);
		intent.putExtra("progress", progress);
		sendBroadcast(intent);
	}

	class DownloadTask implements Runnable {
		private DownloadMission mission;
		private String fileName;

		public DownloadTask(DownloadMission downloadMission) {
			this.mission = downloadMission;
			// The file name comes from the URL hash, so only one mission per URL is queued at
			// a time.
			fileName = AppUtils.md5(mission.downloadUrl);
		}

		@Override
		public void run() {
			InputStream is = null;
			File tmp = null;
			FileOutputStream os = null;

			try {
				// Bytes are written to the .temp file and renamed to .apk only after the stream
				// ends.
				tmp = new File(APP_LIST_PATH + fileName + ".temp");
				if (tmp.exists()) {
					tmp.deleteOnExit();
				}
				File dst = new File(APP_LIST_PATH + fileName + ".apk");
				if (dst.exists()) {
					dst.deleteOnExit();
				}
				File dir = new File(APP_LIST_PATH);
				if (!dir.exists()) {
					boolean success = dir.mkdirs();
					Logger.log("新建文件夹-->"+success);
				}

				os = new FileOutputStream(tmp);
				URL url = new URL(mission.downloadUrl);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.connect();
				int total = connection.getContentLength();
				is = connection.getInputStream();
				int bytesCopied = 0;
				int copySize = 10 * 1024;
				byte[] buffer = new byte[copySize];

				updateStatus(mission, "02",0);
				Logger.log("dlPosition-->"+mission.position+"  开始下载");
				while (true) {
					int read = is.read(buffer);
					bytesCopied += read;
					// Progress is in tenths of a percent: 5,242,880 of 20,971,520 bytes gives 250.
					int progress = (int) ((float) bytesCopied / (float) total * 1000);

					Logger.log("position-->"+mission.position+"  progress-->"+progress+"  downloadMission.position-->"+mission.downloadProgress);
					// getContentLength returns -1 when the length is unknown, so no progress is
					// broadcast then; otherwise only values that differ from
					// mission.downloadProgress are sent.
					if (total > 0 && progress != mission.downloadProgress) {
						sendProgressBroadcast(mission.position, progress);
					}
					if (read <= 0) {
						break;
					}
					os.write(buffer, 0, read);
				}
				// If renameTo fails, the status stays "02".
				boolean success = tmp.renameTo(dst);
				if (success) {
					Logger.log("dlPosition-->"+mission.position+"  下载完成");
					updateStatus(mission, "05", 0);
				}

				os.flush();
			} catch (Exception e) {
				Logger.log("dlPosition-->"+mission.position+"  下载出错");
				e.printStackTrace();
				if (tmp != null && tmp.exists()) {
					tmp.delete();
				}
				updateStatus(mission, "03",0);
			} finally {
				// The file name is released whether the download succeeded or failed, so the same
				// URL can be queued again.
				activeFiles.remove(fileName);
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
						if (tmp != null && tmp.exists()) {
							tmp.delete();
						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
							if (tmp != null && tmp.exists()) {
								tmp.delete();
							}
						}
					}
				}
			}

		}
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("onCreate");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log("onDestroy -->");
	}
}
