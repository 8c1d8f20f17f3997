package com.privaria.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

/**
 * The recommended apps on a screen of their own, the list of the web zone's recommend tab: a
 * tapped app, once confirmed, downloads with progress into url and goes to the installer.
 * FileDownloader reports 1 for progress, 2 when the file is saved and 3 when it fails.
 */
public final class Recommend extends Activity {
    FileDownloader downloader;
    String url;
    final String[] items = { "https://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box" };
    String selectedItem;
    ProgressDialog progressDialog;

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                progressDialog.setMax(downloader.getTotalSize());
                progressDialog.setProgress(downloader.getDownloadedSize());
                break;
            case 2:
                progressDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(url)), "application/vnd.android.package-archive");
                startActivity(intent);
                break;
            case 3:
                progressDialog.dismiss();
                Toast.makeText(Recommend.this, R.string.error_cannot_access_net, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

    /** Asks whether to download the app at position; yes starts it. */
    static void handleItemClick(Recommend activity, int position) {
        WebViewPositiveClickListener listener = new WebViewPositiveClickListener(activity,
                new RecommendStartDownload(activity, position));
        new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.confirm_download_title).setMessage(R.string.confirm_download)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend);
        url = Environment.getExternalStorageDirectory() + "/zuimei/tmp.apk";
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new RecommendAdapter(this, getLayoutInflater()));
        list.setOnItemClickListener(new RecommendItemClickListener(this));
    }
}
