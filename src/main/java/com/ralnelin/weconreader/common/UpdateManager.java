/*
 * Checks a remote update record for a version code higher than the installed one, asks the user
 * whether to update, downloads the package to a temporary file on external storage while a popup
 * shows progress, and then opens the finished file with the system installer. One shared instance
 * holds all state, so checkUpdate, or attach plus setDownloadInfo, must fill the context, anchor
 * view and download details before showProgressDialog runs. Network work runs on plain threads
 * that report back through Handler messages, so dialogs and the progress bar are touched only on
 * the thread whose looper each handler was built on. Declining or cancelling while forceUpdate is
 * set exits the whole app.
 */
package com.ralnelin.weconreader.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnelin.weconreader.R;
import com.ralnelin.weconreader.been.UpdateApp;
import com.ralnelin.weconreader.widget.CommonDialog;
import com.ralnelin.weconreader.widget.CommonDialog.DialogClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateManager {

	/**
	 * Created lazily by getInstance, which has no locking, so the instance is meant to be obtained
	 * from a single thread.
	 */
	private static UpdateManager instance = null;
	private static final int STATE_IDLE = 0;
	/**
	 * Holds the last record returned by the server; downloadRunnable reads its version code when
	 * apkVersion is 0, so that path needs a completed checkUpdate first.
	 */
	private UpdateApp updateInfo;
	private int currentVersionCode;
	private String downloadUrl = "";
	private String updateLog = "";
	private static final int MSG_NO_STORAGE = 0;
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_DOWNLOAD_DONE = 2;
	private static final int MSG_FILE_EXISTS = 3;
	private static final int MSG_DOWNLOAD_FAILED = 6;
	private static final int STATE_ACTIVE = 1;
	//下载进度条
	private ProgressBar progressBar;
	private TextView progressText;
	private String totalSize;
	private int progressPercent;
	private String downloadedSize;
	//存储路径和版本信息
	private Context context;
	private String updateDir = "";
	private String apkPath = "";
	private String tmpPath = "";
	private String versionName = "";
	
	private Thread downloadThread;
	private PopupWindow progressPopup;
	private CommonDialog loadingDialog;

	/**
	 * Version used in the download file names; 0 means take it from updateInfo. checkUpdate resets
	 * it to 0, while setDownloadInfo sets it directly.
	 */
	int apkVersion = 0;
	boolean forceUpdate = false;
	private CommonDialog updateDialog;
	private CommonDialog tipDialog;
	private String appId;
	private int channelId;
	private View anchorView;
	/**
	 * Set by the cancel button or cancelDialogListener and polled by the download loop after each
	 * chunk it writes.
	 */
	private boolean cancelled;
	
	public static UpdateManager getInstance() {
		if (null == instance) {
			instance = new UpdateManager();
		}
		// Clearing the flag on every fetch lets a new download run after an earlier one was
		// stopped.
		instance.cancelled=false;
		return instance;
	}

	/**
	 * Shows a toast and stops when offline. Otherwise it reads the installed version, optionally
	 * shows a loading dialog, and queries the server on a background thread; the result comes back
	 * as what 1 with an UpdateApp, or as what 0 with no object if the query threw.
	 */
	public void checkUpdate(Context context, final boolean showLoading,int apkVersion, String appid, int channelId, View anchorView) {
		this.forceUpdate=false;
		this.apkVersion = 0;
		this.context = context;
		this.appId = appid;
		this.channelId = channelId;
		this.anchorView = anchorView;
	
		if(!AppInfo.getInstance().isNetworkAvailable()){
			Toast.makeText(context, context.getString(R.string.error_07_str), Toast.LENGTH_SHORT).show();
			return;
		}

		loadVersionInfo();
		
		if (showLoading) {
			if (loadingDialog == null) {
				loadingDialog = new CommonDialog(this.context, R.style.readerDialog, 12,
						this.context.getResources().getString(R.string.downapp_03_str));
			} else if (loadingDialog.isShowing() || (tipDialog != null && tipDialog.isShowing())) {
				return;
			}
			loadingDialog.show();
		}

		// A Handler built from a Callback binds to the calling thread's looper, so checkUpdate
		// must run on a thread that has one, normally the main thread.
		final Handler handler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// If the user closed the loading dialog before the reply arrived, the result is
				// ignored; with no loading dialog it is always handled.
				if (null == loadingDialog || loadingDialog.isShowing()) {
					if (showLoading && null != loadingDialog) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}

					if (msg.what == 1) {
						updateInfo = (UpdateApp) msg.obj;
						if (updateInfo != null) {
							// 有新版本号，对应升级界面
							if (currentVersionCode < updateInfo.getVersionCode()) {
								downloadUrl = updateInfo.getDownloadUrl();
								updateLog = updateInfo.getUpdateLog();
								showUpdateDialog();
							} else {
								// 没有新版本，是否显示提示框
								if (showLoading) {
									showTipDialog(0);
								} else {
									// A silent check that finds nothing new only records the check
									// time.
									saveLastCheckTime();
								}
							}
						} else if (showLoading) {
							showTipDialog(0);
						}
					} else {
						// 失败，是否显示提示框
						if (showLoading) {
							showTipDialog(1);
						}
					}
				}
				return false;
			}
		});

		new Thread() {
			@Override
			public void run() {
				// A new Message starts with what 0, so an exception skips the assignments and the
				// handler takes the failure branch.
				Message msg = new Message();
				try {
					Thread.sleep(1000);
					String SpecialEffects = PreferenceHelper.getInstance(UpdateManager.this.context).getString("rdreadspecialeffects", "0");
					UpdateApp updateApp = UpdateApp.get(appId, UpdateManager.this.channelId + "", versionName, currentVersionCode, SpecialEffects);
					msg.what = 1;
					msg.obj = updateApp;
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Points the instance at a new context and anchor view without touching the download details;
	 * together with setDownloadInfo it allows a download without checkUpdate.
	 */
	public void attach(Context context,View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
	}
	
	/**
	 * A nonzero apkVersion here keeps the download from reading updateInfo, which may still be
	 * null.
	 */
	public void setDownloadInfo(String downloadUrl,String updateLog,int apkVersion,boolean forceUpdate) {
		this.downloadUrl = downloadUrl;
		this.updateLog = updateLog;
		this.forceUpdate = forceUpdate;
		this.apkVersion = apkVersion;
	}

	/**
	 * Type 0 shows one message (no newer version or an empty reply), type 1 another (query
	 * failed); any earlier tip dialog is dismissed first so only one is visible.
	 */
	private void showTipDialog(int type) {
		if (tipDialog != null) {
			tipDialog.dismiss();
			tipDialog = null;
		}
		String tipString = "";
		if (type == 0) {
			tipString = context.getString(R.string.downapp_05_str);
		} else if (type == 1) {
			tipString = context.getString(R.string.downapp_06_str);
		}
		tipDialog = new CommonDialog(context, R.style.readerDialog, 2, context.getString(R.string.downapp_04_str), tipString);
		tipDialog.show();
	}

	/* 获取软件当前版本*/
	private void loadVersionInfo() {
		PackageInfo info = null;
		try {
			PackageManager pm = context.getPackageManager();
			info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			currentVersionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace(System.err);
			
		}		
	}
	
	/*显示是否需要更新的dialog*/
	private void showUpdateDialog() {
		// The server log uses § as a line separator, which is turned into newlines for display.
		updateDialog = new CommonDialog(context, R.style.readerDialog, 4, context.getString(R.string.downapp_07_str),
				updateLog.replace("§", "\n"), context.getString(R.string.downapp_09_str),  context.getString(R.string.downapp_10_str), dialogClickListener);
		updateDialog.show();
	}

	/* 显示是否更新新版本提示*/
	private void showNewVersionDialog() {
		// Offers the same buttons as showUpdateDialog but shows a fixed resource text instead of
		// the server log.
		updateDialog = new CommonDialog(context, R.style.readerDialog, 4, context.getString(R.string.downapp_07_str),
				context.getString(R.string.new_version_tip), context.getString(R.string.downapp_09_str), context.getString(R.string.dialog_title), dialogClickListener);
		updateDialog.show();
	}

	CommonDialog.DialogClickListener dialogClickListener = new DialogClickListener() {
		
		@Override
		public void onDialogClick(int viewId) {		
			// View id 10001 starts the download; any other id closes the dialog, records the check
			// time and, for a forced update, exits the app.
			if (10001 == viewId) {
				updateDialog.dismiss();
				showProgressDialog();
			} else {
				updateDialog.dismiss();
				saveLastCheckTime();
				if(forceUpdate){
					ActivityStack.getInstance().exitApp();
				}
			}			
		}
	};
	
	CommonDialog.DialogClickListener cancelDialogListener = new DialogClickListener() {
		
		@Override
		public void onDialogClick(int viewId) {
			progressPopup.dismiss();	
			cancelled = true;				
			if(forceUpdate){
				ActivityStack.getInstance().exitApp();
			}
		}
	};
	
	/**
	 * Built when the singleton is constructed, so it uses that thread's looper. Progress values
	 * travel through fields, not through the message.
	 */
	private Handler uiHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NO_STORAGE:
				progressPopup.dismiss();	
				Toast.makeText(context, context.getString(R.string.downapp_02_str), Toast.LENGTH_LONG).show();
				break;
			case MSG_DOWNLOAD_FAILED:
				progressPopup.dismiss();	
				Toast.makeText(context, context.getString(R.string.downapp_12_str), Toast.LENGTH_LONG).show();
				break;
			case MSG_PROGRESS:
				progressBar.setProgress(progressPercent);
				progressText.setText(downloadedSize + "/" + totalSize);
				break;
			case MSG_DOWNLOAD_DONE:
				progressPopup.dismiss();
				installApk();
				break;
			// An already downloaded file for this version skips straight to installation.
			case MSG_FILE_EXISTS:
				progressPopup.dismiss();
				installApk();
				break;
			default:
				break;
			}
			return false;
		}
	});

	/* 显示下载进度界面 */
	public void showProgressDialog() {
		// The popup is shown before startDownload, so every handler message finds progressPopup
		// set. The cancel button only sets the flag, and the loop stops after its next read.
		View view = LayoutInflater.from(context).inflate(R.layout.view_down_app_progress, null);
		progressPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressPopup.setContentView(view);	
		progressPopup.setFocusable(true);		
		progressPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		progressPopup.setOutsideTouchable(false);		
		progressBar = (ProgressBar) view.findViewById(R.id.update_progress);
		progressText = (TextView) view.findViewById(R.id.update_progress_text);
		((TextView)view.findViewById(R.id.tv_dialog_load_title)).setText(context.getString(R.string.downapp_11_str));
		((Button)view.findViewById(R.id.bt_dialog_down_cancle)).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				progressPopup.dismiss();
				cancelled = true;	
			}
		});
		startDownload();
	}

	/* 启动下载线程 */
	private void startDownload() {	
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}
	
	/*下载线程*/
	private Runnable downloadRunnable = new Runnable() {
		@Override
		public void run() {
			FileOutputStream fos = null;
			InputStream is = null;
			HttpURLConnection conn = null;
			try {
				if (apkVersion == 0) {
					apkVersion = updateInfo.getVersionCode();
				}
				// For example, apkVersion 13 gives the names Bibi_v13.apk and Bibi_v13.tmp.
				String apkFileName = "Bibi_v" + apkVersion + ".apk";
				String tmpFileName = "Bibi_v" + apkVersion + ".tmp";
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					updateDir = PreferenceHelper.ROOT_DIR + "update/";
					File file = new File(updateDir);
					if (!file.exists()) {
						file.mkdirs();
					}
					apkPath = updateDir + apkFileName;
					tmpPath = updateDir + tmpFileName;
				}
				// apkPath stays empty when storage was never mounted during an attempt, which ends
				// in the no-storage message.
				if (apkPath == null || apkPath == "") {
					uiHandler.sendEmptyMessage(MSG_NO_STORAGE);
					return;
				}
				File ApkFile = new File(apkPath);
				if (ApkFile.exists()) {
				
					uiHandler.sendEmptyMessage(MSG_FILE_EXISTS);					
					return;
				}
				// Data goes to the .tmp file and is renamed only after the stream ends, so an .apk
				// with this name is only ever a complete download that later attempts install
				// directly.
				File tmpFile = new File(tmpPath);
				fos = new FileOutputStream(tmpFile);
				URL url = new URL(downloadUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				is = conn.getInputStream();

				DecimalFormat df = new DecimalFormat("0.00");
				// For example, a length of 5242880 bytes shows as "5.00MB".
				totalSize = df.format((float) length / 1024 / 1024) + "MB";
				int count = 0;
				byte buf[] = new byte[1024];
				do {
	                 int numread = is.read(buf);
	                 count += numread;
	                 downloadedSize = df.format((float) count / 1024 / 1024) + "MB";
					 // For example, 2621440 bytes read out of 5242880 gives 50.
					 progressPercent = (int) (((float) count / length) * 100);					
					 uiHandler.sendEmptyMessage(MSG_PROGRESS);
					 // read returns -1 at end of stream; the done message is sent only if the
					 // rename succeeds.
					 if(numread <= 0){					
						if(tmpFile.renameTo(ApkFile)){								
							uiHandler.sendEmptyMessage(MSG_DOWNLOAD_DONE);							
						}
						break;
	                 }
			
					fos.write(buf,0,numread);
				} while (!cancelled);

			
				// After a cancel, the partial .tmp file stays; the next attempt truncates it
				// because FileOutputStream opens it without append.
				fos.close();
				is.close();
	
			} catch (Exception e) {
				e.printStackTrace();
				uiHandler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);	
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	/*安装应用*/
	private void installApk() {
		// Returns quietly if the file is gone; otherwise it opens a file URI with the
		// package-archive MIME type so the system installer handles it.
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			return;
		}
		/*使用intent自动安装apk*/
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}


	@SuppressLint("SimpleDateFormat")
	private void saveLastCheckTime() {
		DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = df2.format(new Date()); 
		PreferenceHelper.getInstance(context).putString("UpdateManager", dateStr);
	}
	
}
