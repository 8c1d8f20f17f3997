/*
 * Binds a list of forum posts to list rows and opens a full-size viewer for a post's photo.
 * getView gets a BBSMessageItem holder for each row, either new or taken from a recycled view. It
 * fills in the author's name, level icon, score, trimmed text, address, comment count, post image,
 * avatar and up to two comments, then makes a tap on the row open the detail screen. A tap on the
 * post image calls downPhoto, which shows the photo from a local file if that file decodes, and
 * otherwise runs DownPhoto to download it to that path and then shows it through showPhotoDialog.
 * Call setInformationList before the list asks for rows, because getView reads the list without a
 * null check.
 */
package com.privaria.zuimei.module.bbs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.privaria.zuimei.R;
import com.privaria.zuimei.bo.BbsCommentItem;
import com.privaria.zuimei.bo.BbsInformationDetail;
import com.privaria.zuimei.bo.BbsInformationItem;
import com.privaria.zuimei.downloadcenter.AsyncImageLoader;
import com.privaria.zuimei.bo.BbsUserInfo;
import com.privaria.zuimei.bo.PhotoInfo;
import com.privaria.zuimei.utility.Constants;
import com.privaria.zuimei.utility.FileHelper;
import com.privaria.zuimei.utility.HttpHelper;
import com.privaria.zuimei.utility.PublicUtils;
import com.privaria.zuimei.widget.ToastOrder;

import gcg.org.debug.JLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;

public class BBSMessageAdapter extends BaseAdapter {

    /**
     * Row data, kept as the exact reference passed to setInformationList; a null or empty list
     * gives zero rows.
     */
    private List<BbsInformationItem> informationList;

    private Context context;

    private String TAG = "BBSMessageAdapter";

    private HttpHelper httpHelper;

    private ListView listView;

    private AsyncImageLoader asyncImageLoader;

    /**
     * Process-wide singleton from the image library, shared with every other part of the app that
     * uses it.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private DisplayImageOptions options;

    /**
     * A single listener serves every row, and the record it keeps of what has faded in is static,
     * so that record is shared across adapters too.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public BBSMessageAdapter(Context context) {
        this.context = context;
        this.httpHelper = new HttpHelper(context);
        asyncImageLoader = new AsyncImageLoader();
        // The same placeholder shows while loading, for an empty URL and on failure; bitmaps are
        // cached in memory and on disk, so scrolling back to a row does not download the image
        // again.
        this.options = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.empty_photo)
        .showImageForEmptyUri(R.drawable.empty_photo)
        .showImageOnFail(R.drawable.empty_photo)
        .cacheInMemory()
        .cacheOnDisc().build();
    }

    @Override
    public int getCount() {
        return (informationList == null || informationList.isEmpty()) ? 0 : informationList.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JLog.d(TAG, position + "/" + convertView);
        final BbsInformationItem informationItem = informationList.get(position);
        View view = null;
        try {
            BbsUserInfo userInfo = informationItem.getUserInfo();            
            List<BbsCommentItem> commentList = informationItem.getBbsCommentItemList();
            final BbsInformationDetail informationDetail = informationItem.getBbsInfoDetail();
            BBSMessageItem messageItem;
            // A new row inflates a holder and stores it as the view's tag, and a recycled row gets
            // its holder back from that tag. Every field below therefore has to be set on both its
            // shown and hidden paths, or data from the row's previous post shows through.
            if (convertView == null) {
                messageItem = new BBSMessageItem(context);
                view = messageItem.getView();
                view.setTag(messageItem);
            }
            else {
                view = convertView;
                messageItem = (BBSMessageItem) convertView.getTag();
            }
            messageItem.setMainUserName(PublicUtils.clearNumber(userInfo.getName()));
            messageItem.setMainUserTime(PublicUtils.compareDate(informationDetail.getCreateTime()));
            // An empty score hides the level icon and shows "0". Otherwise a getBBSLeve result of
            // -1 hides the icon, any other result shows the icon picked by getBBSLeveIcon, and the
            // score string is shown as it is.
            if (!TextUtils.isEmpty(userInfo.getScore())) {
                if(PublicUtils.getBBSLeve(userInfo.getScore()) == -1) {
                    messageItem.getMainUserLeve().setVisibility(View.GONE);
                } else {
                    messageItem.getMainUserLeve().setVisibility(View.VISIBLE);
                    messageItem.getMainUserLeve().setImageResource(PublicUtils.getBBSLeveIcon(userInfo.getScore()));
                }
                messageItem.getMainUserScore().setText(userInfo.getScore());
            } else {
                messageItem.getMainUserLeve().setVisibility(View.GONE);
                messageItem.getMainUserScore().setText("0");
            }
            // Empty content hides the text view and clears its text. Content longer than 200
            // characters is cut to its first 190 plus "......", so 250 characters display as 196.
            // Content of exactly 200 characters is shown whole.
            if (TextUtils.isEmpty(informationDetail.getContent())) {
                messageItem.getMainUserContent().setVisibility(View.GONE);
                messageItem.setMainUserContent("");
            } else {
                messageItem.getMainUserContent().setVisibility(View.VISIBLE);
                messageItem.setMainUserContent(
                        (informationDetail.getContent().length() > 200) 
                        ? informationDetail.getContent().substring(0, 190) + "......" 
                                : informationDetail.getContent());
            }
            if (TextUtils.isEmpty(informationDetail.getAddress())) {
                messageItem.getLocationIv().setVisibility(View.GONE);
                messageItem.setUserLocation("");
            } else {
                messageItem.getLocationIv().setVisibility(View.VISIBLE);
                messageItem.setUserLocation(informationDetail.getAddress());
            }
            messageItem.setReviewNumber(informationDetail.getCommentNum());
            messageItem.setUserDate(informationDetail.getCreateTime());

            LinearLayout contentIvLayout = messageItem.getContentIvLayout();

            PhotoInfo photoInfo = informationDetail.getPhotoInfo();
            
            // photoInfo is read without a null check, so every detail must carry a PhotoInfo; an
            // empty URL hides the whole image area.
            if (!TextUtils.isEmpty(photoInfo.getPhotoUrl())) {
                contentIvLayout.setVisibility(View.VISIBLE);
                
                String imageUrl = photoInfo.getPhotoUrl();

				ImageView imageView = messageItem.getMainContentIv();
				// The view is tagged with its URL, and the loader fetches the image asynchronously
				// using the shared options and the fade-in listener.
				imageView.setTag(imageUrl);
				imageLoader.displayImage(imageUrl, imageView, options,
						animateFirstListener);
            }
            else {
                contentIvLayout.setVisibility(View.GONE);
            }

            PhotoInfo userPhoto = userInfo.getPhotoInfo();
            
            // When there is no avatar URL, the avatar view shows the empty placeholder.
            if (userPhoto != null && !TextUtils.isEmpty(userPhoto.getPhotoUrl())) {
                // The avatar is read first from a local file under USERIV_PATH, named by the photo
                // name. If the file is missing or does not decode, createFromPath returns null and
                // the URL goes to the image loader instead.
                Drawable userDrawable = Drawable.createFromPath(Constants.USERIV_PATH + userPhoto.getPhotoName());
                if (userDrawable != null) {
                    messageItem.setMainUserIv(userDrawable);
                }
                else {
					String imageUrl = userPhoto.getPhotoUrl();

					ImageView imageView = messageItem.getMainUserIv();
					imageView.setTag(imageUrl);
					imageLoader.displayImage(imageUrl, imageView, options,
							animateFirstListener);
                }
            }
            else {
                imageLoader.displayImage(null, messageItem.getMainUserIv(), options);
            }

            // The listener captures this row's detail object, so each rebind of a recycled row
            // replaces it with the current post.
            contentIvLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downPhoto(informationDetail);
                }
            });

            // Only lists of 0, 1 or 2 items set the review blocks: 0 hides both, 1 shows and fills
            // the first, 2 fills both. Each comment's level icon uses the small icon set and
            // follows the same -1 rule as the author's icon.
            if (commentList != null) {
                int commentSize = commentList.size();
                if (commentSize == 0) {
                    messageItem.setFirstReviewLayoutShow(false);
                    messageItem.setSecondReviewLayoutShow(false);
                }
                BbsCommentItem commentItem;
                if (commentSize == 1) {
                    messageItem.setFirstReviewLayoutShow(true);
                    messageItem.setSecondReviewLayoutShow(false);
                    commentItem = commentList.get(0);
                    messageItem.setReviewUserNameFirst(PublicUtils.clearNumber(commentItem.getCreateuser()));
                    messageItem.setReviewUserContentFirst(commentItem.getContent());
                    messageItem.setReviewUserTimeFirst(PublicUtils.compareDate(commentItem.getCreateTime()));
                    if (!TextUtils.isEmpty(commentItem.getScore())) {
                        if(PublicUtils.getBBSLeve(commentItem.getScore()) == -1) {
                            messageItem.getReviewLeveFirst().setVisibility(View.GONE);
                        } else {
                            messageItem.getReviewLeveFirst().setVisibility(View.VISIBLE);
                            messageItem.getReviewLeveFirst().setImageResource(PublicUtils.getBBSLeveIconSmall(commentItem.getScore()));
                        }
                    } else {
                        messageItem.getReviewLeveFirst().setVisibility(View.GONE);
                    }
                }
                if (commentSize == 2) {
                    messageItem.setFirstReviewLayoutShow(true);
                    messageItem.setSecondReviewLayoutShow(true);
                    commentItem = commentList.get(0);
                    messageItem.setReviewUserNameFirst(PublicUtils.clearNumber(commentItem.getCreateuser()));
                    messageItem.setReviewUserContentFirst(commentItem.getContent());
                    messageItem.setReviewUserTimeFirst(PublicUtils.compareDate(commentItem.getCreateTime()));
                    if (!TextUtils.isEmpty(commentItem.getScore())) {
                        if(PublicUtils.getBBSLeve(commentItem.getScore()) == -1) {
                            messageItem.getReviewLeveFirst().setVisibility(View.GONE);
                        } else {
                            messageItem.getReviewLeveFirst().setVisibility(View.VISIBLE);
                            messageItem.getReviewLeveFirst().setImageResource(PublicUtils.getBBSLeveIconSmall(commentItem.getScore()));
                        }
                    } else {
                        messageItem.getReviewLeveFirst().setVisibility(View.GONE);
                    }
                    BbsCommentItem commentItem2 = commentList.get(1);
                    messageItem.setReviewUserNameSecond(PublicUtils.clearNumber(commentItem2.getCreateuser()));
                    messageItem.setReviewUserContentSecond(commentItem2.getContent());
                    messageItem.setReviewUserTimeSecond(PublicUtils.compareDate(commentItem2.getCreateTime()));
                    if (!TextUtils.isEmpty(commentItem2.getScore())) {
                        if(PublicUtils.getBBSLeve(commentItem2.getScore()) == -1) {
                            messageItem.getReviewLeveSecond().setVisibility(View.GONE);
                        } else {
                            messageItem.getReviewLeveSecond().setVisibility(View.VISIBLE);
                            messageItem.getReviewLeveSecond().setImageResource(PublicUtils.getBBSLeveIconSmall(commentItem2.getScore()));
                        }
                    } else {
                        messageItem.getReviewLeveSecond().setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // A tap anywhere on the row starts BBSContentDetailActivity from the adapter's context and
        // passes the whole item under the extra key "bbsinformationitem".
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BBSContentDetailActivity.class);
                intent.putExtra("bbsinformationitem", informationItem);
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Derives the local file name from the photo URL. If that file decodes it is shown at once;
     * otherwise DownPhoto saves it to that path first. A null PhotoInfo does nothing.
     */
    private void downPhoto(BbsInformationDetail informationDetail) {
        PhotoInfo photoInfo = informationDetail.getPhotoInfo();
        if (photoInfo != null) {
            // The file name is the text after the last "/": "a/b/c.jpg" gives "c.jpg", a URL with
            // no slash is used whole, and "a/b/" gives "b" because split drops trailing empty
            // strings.
            String[] str = photoInfo.getPhotoUrl().split("/");
            Drawable contentDrawable = Drawable.createFromPath(Constants.CONTENTIV_PATH + str[str.length - 1]);
            JLog.d(TAG, "photoPath==>" + Constants.CONTENTIV_PATH + str[str.length - 1]);
            if (contentDrawable != null) {
                Dialog showPhoto = showPhotoDialog(Constants.CONTENTIV_PATH + str[str.length - 1]);
                showPhoto.show();
            }
            else {
                new DownPhoto().execute(Constants.CONTENTIV_PATH + str[str.length - 1], photoInfo.getPhotoUrl());
            }
        }
    }

    public List<BbsInformationItem> getInformationList() {
        return informationList;
    }

    public void setInformationList(List<BbsInformationItem> informationList) {
        this.informationList = informationList;
    }

    /**
     * params[0] is the local target path and params[1] the URL. The result is "1" on failure and
     * "100" when the file is downloaded or was already there. path keeps the target for the code
     * that shows the dialog afterwards.
     */
    class DownPhoto extends AsyncTask<String, Integer, String> {
        String path = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            final String locationPath = params[0];
            // Stored in a field so that onPostExecute or the handler, which only receive the
            // result string, can still open the file.
            path = locationPath;
            String url = params[1];

            File file = new File(locationPath);
            // A file already at the path skips the network entirely and reports success.
            if (!file.exists() || !file.isFile()) {
                HttpEntity entity = httpHelper.connectGetReturnEntity(url);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // Parent directories and an empty file are created before the stream is copied
                    // in 1024-byte chunks until read returns -1.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    is = entity.getContent();
                    if (is != null) {
                        fos = new FileOutputStream(file);
                        byte bt[] = new byte[1024];
                        while (true) {
                            int i = is.read(bt);
                            if (i == -1) {
                                break;
                            }
                            fos.write(bt, 0, i);
                        }
                        fos.flush();
                        fos.close();
                        is.close();
                    }
                }
                catch (Exception e) {
                    // Any failure, whether network, IO or a null entity, deletes the partial file.
                    // Otherwise a later tap would find the file existing, skip the download and
                    // try to show a truncated image.
                    FileHelper fileHelper = new FileHelper();
                    fileHelper.deleteFile(locationPath);
                    isContinue("1");
                    return "1";
                }
                finally {
                    // Runs on the failure path as well; errors while closing are only logged.
                    closeQuietly(fos);
                    closeQuietly(is);
                }
            }
            isContinue("100");
            return "100";
        }
        
        /**
         * Created together with the task, so it is bound to the looper of the thread that builds
         * DownPhoto. That is the UI thread when downPhoto runs from a click, and so the toast and
         * dialog are shown on it.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // "1" shows the bbs_info_11 toast; any other result opens the saved file in the
                // viewer dialog.
                if (((String) msg.obj).equals("1")) {
                    ToastOrder.makeText(context,
                            context.getResources().getString(R.string.bbs_info_11), Toast.LENGTH_LONG).show();
                }
                else {
                    Dialog showPhoto = showPhotoDialog(path);
                    showPhoto.show();
                }
            };
        };

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            // On API 16 and above the result is handled here, and isContinue does nothing. Below
            // API 16 this block is skipped and the handler message does the same work, so only one
            // of the two paths acts on each run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                if (result.equals("1")) {
                    ToastOrder.makeText(context,
                            context.getResources().getString(R.string.bbs_info_11), Toast.LENGTH_LONG).show();
                }
                else {
                    Dialog showPhoto = showPhotoDialog(path);
                    showPhoto.show();
                }
            }
        }

        // Below API 16 the result is delivered through the handler instead
        private void isContinue(String result) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Message message = mHandler.obtainMessage();
                message.obj = result;
                message.sendToTarget();
            }
        }
    }

    /**
     * Builds the viewer dialog but does not show it. The file is decoded again and set as the
     * background of the bbs_showPhoto layout; if decoding fails the background is set to null.
     */
    private Dialog showPhotoDialog(String photoPath) {
        JLog.d(TAG, "photoPath==>" + photoPath);
        Dialog PhotoDialogStyle = new Dialog(context, R.style.transparentDialog1);

        View view = View.inflate(context, R.layout.bbs_show_photo, null);
        LinearLayout iv = (LinearLayout) view.findViewById(R.id.bbs_showPhoto);
        Drawable contentDrawable = Drawable.createFromPath(photoPath);
        iv.setBackgroundDrawable(contentDrawable);
        PhotoDialogStyle.setContentView(view);
        return PhotoDialogStyle;
    }

	/**
	 * Null-tolerant close; an IOException is printed and not rethrown.
	 */
	private void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
	
	/**
	 * Fades an image in over 500 ms only the first time each URI finishes loading in the process.
	 * Later loads of the same URI, including cache hits on recycled rows, appear at once, and a
	 * null bitmap is ignored.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so one record covers all listener instances; the synchronized wrapper serialises
		 * each contains and add call made by image-loading callbacks.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
