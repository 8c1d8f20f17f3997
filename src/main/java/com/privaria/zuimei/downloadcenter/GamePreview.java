/*
 * Detail page for one game, chosen through TabGamesActivity's static activeList and
 * selectedPosition, which must be set before this screen starts. onCreate fills the name, size and
 * description and sets the share path and message. It then fills ThumbnailAdapter with one
 * placeholder per screenshot and, when the network is reachable, starts IconLoadTask and one
 * PreviewImageTask per screenshot. The download button opens the game if it is installed and
 * otherwise starts an UpdateDownloader; its label is refreshed in both onCreate and onResume, so
 * it reads "open" after the user returns from installing.
 */
package com.privaria.zuimei.downloadcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.easyplay.bean.rom.Application;
import com.privaria.zuimei.IpAddressUtil;
import com.privaria.zuimei.R;
import com.privaria.zuimei.zuimei.WeiboBaseActivity;

import java.util.HashMap;
import java.util.Iterator;

public class GamePreview extends WeiboBaseActivity implements View.OnClickListener {

    ThumbnailAdapter thumbnailAdapter;
    /**
     * pageData and index are copied from TabGamesActivity's static fields in onCreate, and every
     * lookup uses index.
     */
    AppListPager pageData;
    int index;
    ImageView iconImage;
    private TextView nameText;
    private TextView sizeText;
    private TextView detailText;
    private Button openCloseButton;
    private Button shareButton;
    private Button downloadButton;
    private MyGallery gallery;
    ImageView dotView1;
    ImageView dotView2;
    ImageView dotView3;
    Bitmap cachedBitmap;
    private boolean expanded = false;
    private PopupWindow sharePopup = null;

    private boolean isInstalled(int position) {
        String packageName = pageData.getPackageName(position);
        PackageManager pm = this.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;

    }

    /**
     * Called again in onResume, so the label follows installs or removals made while the page was
     * in the background.
     */
    private void refreshDownloadButton() {
        if (isInstalled(index)) {
            downloadButton.setText(R.string.download_manager_button_open);
        } else {
            downloadButton.setText(R.string.download_manager_button_download);
        }
    }

    /**
     * Recycles any earlier bitmaps, then decodes a separate default image for each screenshot URL,
     * so that getCount already matches the screenshot count before the real images arrive. For
     * example, 3 URLs give entries 0, 1 and 2. Setting the adapter again afterwards makes the
     * gallery rebuild from the new contents.
     */
    private void loadPreviewPlaceholders() {
        thumbnailAdapter.recycleAll();
        for (int i = 0; i < pageData.getPictureUrls(index).size(); i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.game_preview_default);
            thumbnailAdapter.putBitmap(i, bitmap);
            thumbnailAdapter.notifyDataSetChanged();
        }
        gallery.setAdapter(thumbnailAdapter);
    }
    private void loadPreviewImages() {
        // Without a local IP address, no tasks start and the placeholders stay in place.
        if(IpAddressUtil.getLocalIpAddress() != null) {
            new IconLoadTask(this).execute();
            for (int i = 0; i < pageData.getPictureUrls(index).size(); i++) {
                new PreviewImageTask(this, i).execute();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share_button:
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            } else {
                if (sharePopup == null) {
                    sharePopup = new PopupWindow(this);
                    View popupView = getLayoutInflater().inflate(R.layout.game_share_view, null);
                    sharePopup.setContentView(popupView);
                    sharePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    sharePopup.setFocusable(true);
                    sharePopup.setBackgroundDrawable(new BitmapDrawable());

                    View sinaButton = popupView.findViewById(R.id.sina_button);
                    sinaButton.setOnClickListener(this);

                    View qqButton = popupView.findViewById(R.id.qq_button);
                    qqButton.setOnClickListener(this);

                    View renrenButton = popupView.findViewById(R.id.renren_button);
                    renrenButton.setOnClickListener(this);

                    View baiduButton = popupView.findViewById(R.id.baidu_button);
                    baiduButton.setOnClickListener(this);

                }
                int y = shareButton.getHeight() + 10 + 24;
                int ofst = shareButton.getTop();
                sharePopup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 10, y);
            }
            break;
        case R.id.openclose_button:
            if (expanded) {
                detailText.setMaxLines(5);
                openCloseButton.setText(R.string.expand);
            } else {
                detailText.setMaxLines(50);
                openCloseButton.setText(R.string.collapse);
            }
            expanded = !expanded;
            break;
        case R.id.download_button: {
            String packageName = pageData.getPackageName(index);
            // An installed game is started through its launch intent. Otherwise the network is
            // checked, and the download is handed to UpdateDownloader with the package name as the
            // file name.
            if (isInstalled(index)) {
                Intent i = getPackageManager().getLaunchIntentForPackage(
                    packageName);
                startActivity(i);
            } else {
            	if(IpAddressUtil.getLocalIpAddress() == null) {
                    Toast.makeText(this, R.string.error_cannot_access_net, 5).show();
                } else {
                	String downloadUrl = pageData.getDownloadUrl(index);
                    String appname = pageData.getAppName(index);
                    String confirm = "是否下载游戏 " + appname + "?";
                    UpdateDownloader task = new UpdateDownloader(downloadUrl, confirm);
                    task.startDownload(this, packageName);
                }
            }
            break;
        }
        case R.id.sina_button:
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareToSina();
            break;

        case R.id.qq_button:
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareToTencent();
            break;

        case R.id.renren_button:
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareToRenren();
            break;
        case R.id.baidu_button:
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareToBaidu();
            break;
        }
    }

    /**
     * Bitmaps are stored by Integer position, and getCount is the number of entries, so positions
     * are expected to run from 0 with no gaps.
     */
    public final class ThumbnailAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private HashMap bitmaps;

        public ThumbnailAdapter(Context context) {
            super();
            this.context = context;
            inflater = ((Activity) this.context).getLayoutInflater();
            bitmaps = new HashMap();
        }

        /**
         * Recycles each bitmap that is not already recycled and empties the map, which leaves the
         * adapter with zero items.
         */
        public final void recycleAll() {
            Iterator it = bitmaps.keySet().iterator();
            while (it.hasNext()) {
                Object o = it.next();
                Bitmap bitmap = (Bitmap) bitmaps.get(o);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                it.remove();
                bitmaps.remove(o);
            }
            System.gc();
        }

        /**
         * Puts a bitmap at the given position, replacing any entry already there.
         */
        public final void putBitmap(int position, Bitmap bitmap) {
            bitmaps.put(position, bitmap);
        }

        @Override
        public final int getCount() {
            return bitmaps.size();
        }

        @Override
        public final Object getItem(int position) {
            return bitmaps.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ImageView ret = new ImageView(context);
            if (convertView == null) {
                ret = (ImageView) inflater.inflate(R.layout.theme_preview_item, parent, false);
            } else {
                ret = (ImageView) convertView;
            }
            if (position <= bitmaps.size() && bitmaps.get(position) != null) {
                ret.setImageBitmap(((Bitmap) bitmaps.get(position)));
                ret.setAdjustViewBounds(true);
                ret.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Drawable drawable = ret.getDrawable();
                if (drawable != null) {
                    drawable.setDither(true);
                } else {
                    Log.e("GamePreview", "Error decoding thumbnail resId=" + position);
                }
            }
            return ret;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_preview);
        pageData = TabGamesActivity.activeList;
        index = TabGamesActivity.selectedPosition;

        // The share image path is the temp directory plus the package name plus ".jpg".
        imagePath = DownloadConfig.tempDir + pageData.getPackageName(index) + ".jpg";
        shareMessage = "Hi，我在@示例应用上下载了  " + pageData.getAppName(index) + " ，非常不错，快去试试吧：" + pageData.getDownloadUrl(index);
        shareButton = (Button) findViewById(R.id.share_button);
        shareButton.setOnClickListener(this);

        openCloseButton = (Button) findViewById(R.id.openclose_button);
        openCloseButton.setOnClickListener(this);

        iconImage = (ImageView) findViewById(R.id.icon_image);
        nameText = (TextView) findViewById(R.id.name_text);
        sizeText = (TextView) findViewById(R.id.size_text);
        detailText = (TextView) findViewById(R.id.detail_text);
        gallery = (MyGallery) findViewById(R.id.preview);
        dotView1 = (ImageView) findViewById(R.id.dotimageView1);
        dotView2 = (ImageView) findViewById(R.id.dotimageView2);
        dotView3 = (ImageView) findViewById(R.id.dotimageView3);

        downloadButton = (Button) findViewById(R.id.download_button);
        downloadButton.setOnClickListener(this);

        gallery.setOnItemSelectedListener(new PageIndicatorListener(this));

        nameText.setText(pageData.getAppName(index));
        sizeText.setText("大小：" + pageData.getAppSize(index) + "M");
        detailText.setText(((Application) pageData.apps.get(index)).getDescription());

        // Must exist before loadPreviewPlaceholders and loadPreviewImages, which both fill it.
        thumbnailAdapter = new ThumbnailAdapter(GamePreview.this);

        refreshDownloadButton();

        loadPreviewPlaceholders();
        loadPreviewImages();
    }

    @Override
    protected void onPause() {
        Log.e("GamePreview", "onPause ");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e("GamePreview", "onResume ");
        super.onResume();
        refreshDownloadButton();
    }
}
