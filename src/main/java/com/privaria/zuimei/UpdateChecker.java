package com.privaria.zuimei;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the update server for the latest release. When it is newer than the installed version,
 * offers the download, downloads the apk with a progress dialog and hands it to the installer.
 * A background check (forceUpdate) stays silent about errors and about being up to date.
 */
public final class UpdateChecker {
    static final String UPDATE_URL = "https://downloads.example/zuimei/update";

    final Context context;
    final Handler handler = new DownloadStatusHandler(this);
    boolean stopped = false;
    boolean forceUpdate = false;
    UpdateInfo updateInfo;
    String downloadUrl;
    FileDownloader downloader;
    ProgressDialog progressDialog;
    AlertDialog alertDialog;
    private final String apkPath;

    /** The release the server offers. */
    static final class UpdateInfo {
        final int versionCode;
        final String versionName;
        private final String downloadUrl;

        UpdateInfo(JSONObject json) {
            versionCode = json.optInt("versionCode");
            versionName = json.optString("versionName");
            downloadUrl = json.optString("url");
        }

        String getDownloadUrl() {
            return downloadUrl;
        }
    }

    /** Turns the downloader's messages (1 progress, 2 done, 3 failed) into the checker's. */
    private final Handler downloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (progressDialog != null) {
                        progressDialog.setMax(downloader.getTotalSize());
                        progressDialog.setProgress(downloader.getDownloadedSize());
                    }
                    break;
                case 2:
                    handler.sendEmptyMessage(4);
                    break;
                case 3:
                    handler.sendEmptyMessage(1);
                    break;
            }
        }
    };

    public UpdateChecker(Context context) {
        this.context = context;
        apkPath = context.getFilesDir().getPath() + File.separator + "zuimei_update.apk";
        downloader = new FileDownloader(context, downloadHandler, apkPath);
    }

    /** Asks the server on a thread of its own; background is true for the check at start. */
    public void checkUpdate(boolean background) {
        forceUpdate = background;
        new Thread() {
            @Override
            public void run() {
                final UpdateInfo info;
                try {
                    info = fetch(UPDATE_URL + "?version=" + installedVersion());
                } catch (Exception e) {
                    Log.w("UpdateChecker", "update check failed", e);
                    handler.sendEmptyMessage(e instanceof java.io.IOException ? 1 : 2);
                    return;
                }
                handler.post(new Runnable() {
                    public void run() {
                        offer(info);
                    }
                });
            }
        }.start();
    }

    private static UpdateInfo fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException("update server answered " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        return new UpdateInfo(new JSONObject(out.toString("UTF-8")));
        } finally {
            connection.disconnect();
        }
    }

    private int installedVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void offer(UpdateInfo info) {
        if (stopped) return;
        if (info.versionCode <= installedVersion()) {
            if (!forceUpdate) showMessage(0, context.getString(R.string.update_latest));
            return;
        }
        updateInfo = info;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.update_title)
                .setMessage(context.getString(R.string.update_message, info.versionName));
        if (forceUpdate) {
            builder.setPositiveButton(android.R.string.ok, new StartDownloadPositiveListener(this))
                    .setNegativeButton(android.R.string.cancel, new DismissNegativeClickListener(this));
        } else {
            builder.setPositiveButton(android.R.string.ok, new StartDownloadClickListener(this))
                    .setNegativeButton(android.R.string.cancel, new DismissClickListener(this));
        }
        alertDialog = builder.create();
        alertDialog.show();
    }

    void showMessage(int type, String message) {
        Toast.makeText(context, message, type == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /** Stops the download and closes its dialog. */
    void finishUpdate() {
        downloader.cancel();
        dismissProgress();
    }

    /** A background download is kept for later and not installed now. */
    void skipUpdate() {
        dismissProgress();
    }

    void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
