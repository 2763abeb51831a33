/*
 * Downloads font files in the background. start caches a ReadFont by commodityId under the class
 * lock and sends an intent carrying only that id. onHandleIntent binds the id, looks the font up
 * again, and downloadFont hands a DownloadTask to a one-thread executor, so downloads run one
 * after another off the IntentService thread. Status and progress changes go out as broadcasts
 * keyed by the font's list position. Each task streams into a ".temp" file and renames it to the
 * final font file name at the end of the stream.
 */
package com.ralnelin.weconreader.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ralnelin.weconreader.been.setting.ReadFont;
import com.ralnelin.weconreader.util.AppUtils;
import com.ralnelin.weconreader.util.Logger;
import com.yatatsu.autobundle.AutoBundle;
import com.yatatsu.autobundle.AutoBundleField;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadFontService extends IntentService {

	/**
	 * start sets this action and onHandleIntent checks for it, so intents with other actions do
	 * nothing.
	 */
	private static final String ACTION_DOWNLOAD_FONT = "com.ralnelin.reader.service.action.DOWNLOAD_FONT";
	/**广播的动作,发给更行Item*/
	public static final String ACTION_FONT_PROGRESS = "com.ralnelin.reader.service.BROADCAST_FONT_PROGRESS";
	/**
	 * Key for the ReadFont.position a broadcast refers to, which lets a receiver find the list
	 * item to update.
	 */
	public static final String EXTRA_POSITION = "EXT_BROADCAST_POSITION_INT";
	/**广播进度的Key*/
	public static final String EXTRA_PROGRESS = "EXT_BROADCAST_PROGRESS_INT";

	/**
	 * Shared between callers of start and the service thread, keyed by commodityId; the shown code
	 * reads and writes it only while holding the DownloadFontService class lock.
	 */
	public static volatile SparseArray<ReadFont> readFontCache = new SparseArray<ReadFont>();

	@AutoBundleField
	public int readFontCommodityId;//要下载的Font商品id

	//下载线程池,固定为1个
	private static ExecutorService downloadExecutor = Executors.newFixedThreadPool(1);

	/**
	 * The font is cached before the service starts because the intent carries only its
	 * commodityId. A second call with the same id replaces the cached object.
	 */
	public static void start(Context context,ReadFont readFont){
		synchronized (DownloadFontService.class){
			readFontCache.put(readFont.commodityId,readFont);
		}
		Intent intent = DownloadFontServiceAutoBundle.createIntentBuilder(readFont.commodityId).toIntent(context);
		intent.setAction(ACTION_DOWNLOAD_FONT);
		context.startService(intent);
	}

	public DownloadFontService() {
		super("DownloadFontService");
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

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || !intent.getAction().equals(ACTION_DOWNLOAD_FONT)) {
			return;
		}
		AutoBundle.bind(this, intent);
		ReadFont downloadMission;
		synchronized (DownloadFontService.class){
			downloadMission = readFontCache.get(readFontCommodityId);
		}
		Logger.log("downloadMission-->" + downloadMission);
		// Fonts that are not cached, have no download URL or have a negative position are skipped,
		// since every broadcast is keyed by that position.
		if (downloadMission != null && !
				TextUtils.isEmpty(downloadMission.downloadURL) && downloadMission.position >= 0){
			downloadFont(downloadMission);
		}
	}

	private void downloadFont(ReadFont readFont) {
		//只能允许一个下载任务存在,所以整体加锁,并且更新状态
		synchronized (DownloadFontService.class){
			readFontCache.put(readFont.commodityId,readFont);
			File targetDir = AppUtils.getFontDir(DownloadFontService.this);
			// Status "01" is broadcast just before the task is queued; the task itself later sets "02",
			// "05" or "03".
			updateStatus(readFont,"01",0);
			downloadExecutor.submit(new DownloadTask(targetDir,readFont));
		}
		Logger.log("dlPosition-->" + readFont.position + ":" + readFont.commodityName + "  准备下载");
	}

	public void updateStatus(ReadFont readFont,String downloadStatus,int progress){
		readFont.downloadInfo.downloadStatus = downloadStatus;
		broadcastProgress(readFont.position,progress);
	}

	private void broadcastProgress(int position, int progress) {
		Intent intent = new Intent(ACTION_FONT_PROGRESS);
		intent.putExtra(EXTRA_POSITION, position);
		intent.putExtra(EXTRA_PROGRESS, progress);
		sendBroadcast(intent);
	}

	/**
	 * Runs on the executor thread and reports through updateStatus and broadcastProgress of the
	 * enclosing service.
	 */
	class DownloadTask implements  Runnable{
		private File targetDir;
		private ReadFont font;

		public DownloadTask(File targetDir,ReadFont font) {
			this.targetDir = targetDir;
			this.font = font;
		}

		@Override
		public void run() {
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			File tmpFile = null;
			try{
				tmpFile = new File(targetDir, font.commodityName + ".temp");
				if (tmpFile.exists()) tmpFile.deleteOnExit();
				File targetFile = new File(targetDir, AppUtils.getFontFileName(font));
				if (targetFile.exists()) targetFile.deleteOnExit();

				if (!targetDir.exists()){
					boolean mkdirs = targetDir.mkdirs();
					Logger.log("新建文件夹" + targetDir.getAbsolutePath() + "-->" + mkdirs);
				}
				outputStream = new FileOutputStream(tmpFile);
				HttpURLConnection conn = (HttpURLConnection)new URL(font.downloadURL).openConnection();
				conn.connect();
				// The length may be unknown or non-positive; progress is then computed but never
				// broadcast, because of the length check below.
				int length = conn.getContentLength();
				inputStream = conn.getInputStream();

				int downloaded = 0;
				byte[] bytes = new byte[1024 * 10];
				updateStatus(font,"02",0);
				Logger.log("dlPosition-->" + font.position + ":" + font.commodityName + "  开始下载");
				while (true){
					int firstRead = inputStream.read(bytes);
					downloaded += firstRead;
					// Progress is in thousandths of the full length. For example, with a length of
					// 20480 and 10240 bytes read so far, (10240 / 20480) * 1000 = 500.
					int progress = (int) (((float) downloaded / length) * 1000);
					Logger.log("position:%s,progress:%s,downloadInfo.progress:%s",font.position,progress,font.downloadInfo.downloadProgress);
					if (length > 0 && progress != font.downloadInfo.downloadProgress) {
						//进度改变的时候更新
						broadcastProgress(font.position,progress);
					}
					// A read of zero or fewer bytes ends the loop. Status "05" is set only when
					// renaming the temp file to the target name succeeds.
					if (firstRead <= 0) {// 下载完成,跳出循环,重命名文件
						if (tmpFile.renameTo(targetFile)){
							Logger.log("dlPosition-->" + font.position + ":" + font.commodityName + "  下载完成");
							updateStatus(font,"05",0);
						}
						outputStream.flush();
						break;
					}else{//正常下载
						outputStream.write(bytes, 0, firstRead);
					}
				}
			}catch (Exception e){
				// On any exception, the partial temp file is deleted and status "03" is broadcast.
				Logger.log("dlPosition-->" + font.position + ":" + font.commodityName + "  下载出错");
				e.printStackTrace();
				if (tmpFile != null && tmpFile.exists()){
					Logger.log("tmpFile.delete():%s",tmpFile.delete());
				}
				updateStatus(font,"03",0);
			}finally {
				if (outputStream != null){
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
						if (tmpFile.exists()){
							Logger.log("tmpFile.delete():%s",tmpFile.delete());
						}
					} finally {
						// The input stream is closed in this nested finally, so it is closed even
						// when closing the output stream throws.
						if (inputStream != null){
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
								if (tmpFile.exists()){
									Logger.log("tmpFile.delete():%s",tmpFile.delete());
								}
							}
						}
					}
				}
			}
		}
	}
}
