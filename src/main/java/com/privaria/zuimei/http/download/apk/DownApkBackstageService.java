/*
 * Checks the download URL, MD5 and new version name kept in shared preferences against the
 * installed version name. If an update is needed, it either installs an APK already on disk that
 * passes the MD5 check or starts a single-thread Downloader. The Downloader reports progress back
 * through mHandler. On completion the handler verifies the MD5, deletes a mismatching file and
 * clears the Dao records. Any other message schedules a new download after 30 seconds.
 */
package com.privaria.zuimei.http.download.apk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.privaria.zuimei.R;
import com.privaria.zuimei.utility.ApplicationHelper;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.DateUtil;
import com.privaria.zuimei.utility.MD5Helper;
import com.privaria.zuimei.utility.SharedPreferencesUtil;

import gcg.org.debug.JLog;

import java.io.File;

/**
 * @类描述：后台下载更新最新版本apk服务
 */
public class DownApkBackstageService extends Service {
	private String TAG = "DownApkService";
	private String urlstr = null;
	private String md5 = null;
	private String oldVersion;
	private String newVersion = null;
	// 默认是否是从主界面过来，判断是否需要打开安装界面
	private boolean isFromHome = false;

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	/**
	 * Reads the values from preferences without a null check on the strings themselves. onCreate
	 * calls this first, so onStartCommand can rely on the fields being set.
	 */
	private void init() {
		urlstr = SharedPreferencesUtil.getInstance(DownApkBackstageService.this)
				.getDownUrl().trim();

		md5 = SharedPreferencesUtil.getInstance(DownApkBackstageService.this)
				.getMD5Code().trim();
		newVersion = SharedPreferencesUtil.getInstance(
				DownApkBackstageService.this).getNewVersion().trim();

		oldVersion = ApplicationHelper.getApplicationName(this).appVersionName;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			isFromHome = intent.getBooleanExtra("isFromHome", false);
		}
		JLog.d(TAG, "下载服务开启:isFromHome:" + isFromHome);
		// When nothing is to be downloaded the service stops itself but still returns
		// START_STICKY.
		if (TextUtils.isEmpty(urlstr) || TextUtils.isEmpty(md5)
				|| !isNeedUpdate(oldVersion, newVersion)) {
			this.stopSelf();
			return START_STICKY;
		}
		// 如果对应路径已有文件且MD5验证通过则直接安装，否则重新下载
		File mFile = new File(Constants.DOWN_NEWAPK_PATH);
		if (mFile.exists() && isPassMd5(Constants.DOWN_NEWAPK_PATH)) {
			installApp();
		} else {
			// Reloads the preference values so a download started by a later start command uses
			// the current URL and MD5.
			init();
			downLoadApplication();
		}
		return START_STICKY;
	}

	/**
	 * 下载
	 */
	private void downLoadApplication() {
		String localfile = Constants.DOWN_NEWAPK_PATH;
		// 下载线程数1
		int threadcount = 1;
		Downloader downloader = new Downloader(urlstr, md5, localfile,
				threadcount, this, mHandler);
		DownloadInfo info = downloader.getDownloaderInfo();
		downloader.download(info);
	}

	/**
	 * 判断是否在4.0以上 需要更新
	 * 
	 * @param newVersion
	 * @return
	 */
	private boolean isNeedUpdate(String oldVersion, String newVersion) {
		if (TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)) {
			return false;
		}
		JLog.d("oldVersion==>", oldVersion);
		JLog.d("newVersion==>", newVersion);
		String projectname;
		String projectVersion = this.getResources().getString(
				R.string.PROJECT_VERSIONS);
		if (projectVersion.equals(Constants.APP_VERSION_4_5)) {
			projectname = this.getResources().getString(
					R.string.project_name4_5);
		} else {
			projectname = this.getResources().getString(
					R.string.project_name4_0);
		}
		JLog.d("projectname==>", projectname);
		// 4.0及以上版本
		if (urlstr.toUpperCase().contains(projectname.toUpperCase())
				&& newVersion.compareTo(oldVersion) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * A message with what 1 carries bytes done in arg1. The download counts as finished when arg1
	 * equals the stored APK size or arg2 is -1.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The expected size is read and parsed from preferences again on every message.
			int fileSize = Integer.parseInt(SharedPreferencesUtil.getInstance(
					DownApkBackstageService.this).getApkSize().trim());

			if (msg.what == 1) {
				int compeleteSize = msg.arg1;
				JLog.d(TAG, "已下载的文件大小==>" + compeleteSize + "  文件大小" + fileSize);
				if (compeleteSize == fileSize || msg.arg2 == -1) {
					JLog.d(TAG, "下载完成");
					// 进行MD5验证,没有通过则删除文件并停止服务
					try {
						String hash = MD5Helper
								.getMD5Checksum(Constants.DOWN_NEWAPK_PATH);
						if (hash.toUpperCase().equals(md5.toUpperCase())) {
							JLog.d(TAG, "MD5验证通过");
						} else {
							JLog.d(TAG, "MD5验证不通过");
							String localfile = Constants.DOWN_NEWAPK_PATH;
							File file = new File(localfile);
							if (file.exists())
								file.delete();
							String info = "######Start###### \n"
									+ "phoneVersion:" + oldVersion + "\n"
									+ "newVersion:" + newVersion + "\n"
									+ "newMD5:" + md5 + "\n" + "downMD5:" + hash
									+ "\n" + "newFileSize:" + fileSize + "\n"
									+ "compeleteSize:" + compeleteSize + "\n"
									+ "date:" + DateUtil.getCurDateTime()
									+ "\n######End##### \n";
							JLog.d(TAG, "下载失败信息:" + info);
							DownApkBackstageService.this.stopSelf();
						}
						// 清除数据库
						Dao dao = new Dao(DownApkBackstageService.this);
						dao.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				JLog.d(TAG, "网络异常，下载中断...");
				// Each retry builds a fresh Downloader through downLoadApplication.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						JLog.d(TAG, "重新下载...");
						downLoadApplication();
					}
				}, 30 * 1000);
			}
		};
	};

	/**
	 * 安装应用
	 */
	private void installApp() {
		if (isFromHome) {
			Intent intent = new Intent(this, DialogInstallActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("path", Constants.DOWN_NEWAPK_PATH);
			startActivity(intent);
		}
		this.stopSelf();
	}

	/**
	 * Compares hashes ignoring case. Any exception while hashing counts as a failed check.
	 */
	private boolean isPassMd5(String filePath) {
		try {
			String hash = MD5Helper.getMD5Checksum(filePath);

			if (hash.toUpperCase().equals(md5.toUpperCase())) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		JLog.d(TAG, "下载服务关闭");
	}

}
