/*
 * Shows one picture with a movable crop frame of 1:1 or 4:3 and saves the framed part for the next
 * screen. onCreate loads the first path in BeautyFilter.imagePaths, fits it to the screen width
 * and centres it, then places the frame. The change-scale and rotate clicks recompute the shared
 * offsetX/offsetY, bmpWidth/bmpHeight and the cropView frame fields together. In every frame
 * branch, previewFrame.setPreviewMargins and cropView.bounds.set get the same offsets. Save copies
 * the bounds region out of inflateLayout's drawing cache, stores it through BitmapStore and starts
 * ImageProcess with its Uri. onDestroy recycles the bitmaps.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class CropImage extends Activity implements View.OnClickListener, View.OnTouchListener
{
	private   String TAG = "CropImage";
	private  ImageButton returnButton;
	private  ImageButton saveButton;
	private    DisplayMetrics dm;
	private    Display display;
	private    RelativeLayout inflateLayout;
	private    LinearLayout changeScaleLayout,rotateLayout;
	/**
	 * offsetX/offsetY is the top-left corner, in screen pixels, of whatever was last centred
	 * (image or frame). bmpWidth/bmpHeight is the displayed image size. initWidth/initHeight keep
	 * the size chosen in onCreate so a rotation can go back to it.
	 */
	private int screenHeight,screenWidth,offsetX,offsetY,bmpWidth,bmpHeight,origWidth,origHeight,initWidth,initHeight;
	private    CutMaskView maskLeft, maskRight, maskTop, maskBottom;
	private    PreviewFrameLayout previewFrame;
	private  CropView   cropView;
	private  Matrix     cropMatrix   = new Matrix();
	private  Matrix     displayMatrix = new Matrix();
	private  int counter = 0;
	private  android.graphics.PointF lastPoint = new android.graphics.PointF();
	private  android.graphics.PointF downPoint = new PointF();
	private  float scale = 1.0F;
	private  ImageButton changeScaleButton=null;
	private  ImageButton rotateButton=null;
	private  Bitmap   workBitmap,croppedBitmap,srcBitmap = null;
	private int rotationDegree = 0;
	/**
	 * Read and cleared only by the square 4:3 branch of setCropScale, so its first-time layout
	 * runs once.
	 */
	private  Boolean initialized = true;
	private  ProgressDialog progressDialog = null;
	/**
	 * Blocks a second save while one is running; onResume sets it back to false.
	 */
	private  boolean saving = false;

	/**
	 * Any name other than "1:1" takes the 4:3 path. The portrait and landscape branches use
	 * offsetX/offsetY as the caller left them, which is why onCreate computes the offsets before
	 * it calls this.
	 */
	private void setCropScale(String cropScaleName)
	{
		if (cropScaleName.equals("1:1"))
		{
    		changeScaleButton.setBackgroundResource(R.drawable.crop_1_1);
			previewFrame.setPreviewMargins(offsetX, offsetY);
			// The 1:1 frame covers the whole bitmap, and its recorded shape is a square of the
			// bounds height.
			cropView.bounds.set(offsetX, offsetY, offsetX + bmpWidth, offsetY + bmpHeight);
			cropView.originalRect.set(cropView.bounds);
			cropView.screenHeight=cropView.bounds.height();
			cropView.screenWidth=cropView.screenHeight;
			cropView.name="1:1";
		}
		else
		{
			Log.d(TAG,"4:3");
    		changeScaleButton.setBackgroundResource(R.drawable.crop_4_3);
			Log.d(TAG,"srcBitmap.getWidth() in change scale4:3"+bmpWidth);
			Log.d(TAG,"srcBitmap.getHeight() in change scale4:3"+bmpHeight);
			Log.d(TAG,"cropView.getLeft()a:"+cropView.getLeft());
			Log.d(TAG,"cropView.getTop()"+cropView.getTop());
			Log.d(TAG,"cropView.getRight()"+cropView.getRight());
			Log.d(TAG,"cropView.getBottom()"+cropView.getBottom());
			if (bmpWidth < bmpHeight)
			{
		    	previewFrame.setPreviewMargins(offsetX, offsetY);
		    	// Portrait: the frame is full width and width*4/3 tall, unless that is taller than
		    	// the bitmap. Example 300x480: 300 > 360 is false, so the frame is 300x400.
		    	// Example 450x480: 450 > 360, so the frame becomes 360x480.
		    	cropView.bounds.set(offsetX,offsetY,offsetX+bmpWidth,(int)(offsetY+ bmpWidth *1.33333333f));
		        if (bmpWidth > bmpHeight *0.75f)
		        {
		        	cropView.bounds.set(offsetX, offsetY, (int)( offsetX + bmpHeight *0.75f), offsetY + bmpHeight);
		        }
		        cropView.screenWidth=cropView.bounds.width();
		        cropView.screenHeight=cropView.bounds.height();
				Log.d(TAG,"cropView.getLeft()after layout:"+cropView.getLeft());
				Log.d(TAG,"cropView.getTop()"+cropView.getTop());
				Log.d(TAG,"cropView.getRight()"+cropView.getRight());
				Log.d(TAG,"cropView.getBottom()"+cropView.getBottom());
			}
	        else if (bmpWidth > bmpHeight)
	        {
	      		previewFrame.setPreviewMargins(offsetX, offsetY);
	    		// Landscape mirrors the portrait case. Example 480x300: 300 > 360 is false, so the
	    		// frame is 400x300. Example 480x400: 400 > 360, so the frame becomes 480x360.
	    		cropView.bounds.set(offsetX, offsetY,(int)( offsetX + bmpHeight *1.33333333f), offsetY + bmpHeight);
		        if (bmpHeight > bmpWidth*0.75f)
		        {
		        	cropView.bounds.set(offsetX,offsetY,offsetX+bmpWidth,(int)(offsetY+ bmpWidth *0.75f));
		        }
				cropView.screenWidth=cropView.bounds.width();
				cropView.screenHeight=cropView.bounds.height();
				Log.d(TAG,"cropView.getLeft()after layout:"+cropView.getLeft());
				Log.d(TAG,"cropView.getTop()"+cropView.getTop());
				Log.d(TAG,"cropView.getRight()"+cropView.getRight());
				Log.d(TAG,"cropView.getBottom()"+cropView.getBottom());
	        }
		    else if(bmpWidth ==bmpHeight)
		    {
				if (initialized)
				{
			    	// The first square call lays out a landscape frame and stores screenWidth
			    	// greater than screenHeight, so the check below always switches it to a
			    	// portrait frame. Example 400x400 goes to 400x300, then to 300x400.
			    	offsetY = (screenHeight-(bmpWidth*3/4))/2;
			        offsetX = (screenWidth - bmpWidth )/2;
			        previewFrame.setPreviewMargins(offsetX, offsetY);
					cropView.bounds.set(offsetX, offsetY, offsetX + bmpWidth, offsetY  + bmpWidth *3/4);
					cropView.screenWidth = bmpWidth<screenWidth?bmpWidth:screenWidth;
					cropView.screenHeight =cropView.screenWidth*3/4;
			        initialized = false;
				}
				// cropView.screenWidth/screenHeight hold the shape of the previous frame, and that
				// shape picks the orientation of the new one.
				if(cropView.screenWidth>cropView.screenHeight)
				{
			    	offsetY = (screenHeight-bmpHeight)/2;
			        offsetX = (screenWidth - bmpHeight*3/4 )/2;
					previewFrame.setPreviewMargins(offsetX, offsetY);
					cropView.bounds.set(offsetX, offsetY, offsetX + bmpHeight*3/4, offsetY + bmpHeight);

					cropView.screenHeight = cropView.bounds.height();
					cropView.screenWidth =cropView.screenHeight*3/4;
				}
				else
				{
					offsetY = (screenHeight-(bmpWidth*3/4))/2;
					offsetX = (screenWidth - bmpWidth )/2;
					previewFrame.setPreviewMargins(offsetX, offsetY);
					cropView.bounds.set(offsetX, offsetY, offsetX + bmpWidth, offsetY  + bmpWidth *3/4);
					cropView.screenWidth = cropView.bounds.width();
					cropView.screenHeight =cropView.screenWidth*3/4;
				}
 		     }
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Swallows only repeated Menu events from a held key; a single press still goes to the
		// default handling.
		if ((event.getRepeatCount() > 0) && (event.getKeyCode() == KeyEvent.KEYCODE_MENU)) 
			return true;
		return super.dispatchKeyEvent(event);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	  	switch (requestCode)
	  	{
	 		// Request code 2 is the ImageProcess launch made by save. An OK result is passed up as
	 		// an empty OK intent and this screen closes; any other code or result is ignored.
	 		case 2:
	  	  		if (resultCode == RESULT_OK)
	  	  		{
	  	  			setResult(RESULT_OK, new Intent());
	  				finish();
	  	  		}
	  			break;
	  	}
	}

	public void onBackPressed()
	{
		super.onBackPressed();
		// Resets BeautyFilter after the default back handling, as the return button does.
		BeautyFilter.reset();
	}

	public void onClick(View v)
	{
		Log.d(TAG,"onClick invoked");
		// Each button and the layout around it share one case, so a tap on either runs the same
		// action.
		switch(v.getId())
		{
		case R.id.change_scale:
		case R.id.changescale_layout:
			cropView.isCropped=true;
			// The name toggles between "4:3" and "1:1", and each branch centres the new frame on
			// screen.
			if (cropView.name.equals("4:3"))
			{
				cropView.name="1:1";
	        	changeScaleButton.setBackgroundResource(R.drawable.crop_1_1);
				if(bmpWidth==bmpHeight)
				{
					Log.d(TAG,"w=h, change to 1:1");
					offsetX = (screenWidth - bmpWidth)/2;
					offsetY = (screenHeight - bmpHeight)/2;
					previewFrame.setPreviewMargins(offsetX, offsetY);
					cropView.bounds.set(offsetX, offsetY, offsetX + bmpWidth, offsetY + bmpHeight);
					// For a square bitmap the square frame is the whole image. The recorded side
					// is clamped to the screen height.
					cropView.screenHeight = bmpHeight<screenHeight?bmpHeight:screenHeight;
					cropView.screenWidth = cropView.screenHeight;
				}
				else if(cropView.screenWidth>cropView.screenHeight)
				{
					offsetY = (screenHeight-bmpHeight)/2;
					offsetX = (screenWidth-bmpHeight)/2;
					previewFrame.setPreviewMargins(offsetX, offsetY);
					cropView.bounds.set(offsetX, offsetY, offsetX + bmpHeight, offsetY + bmpHeight);
					cropView.screenHeight = bmpHeight<screenHeight?bmpHeight:screenHeight;
					cropView.screenWidth = cropView.screenHeight;
				}
				else
				{
					offsetY = (screenHeight-bmpWidth)/2;
					offsetX = (screenWidth-bmpWidth)/2;
					previewFrame.setPreviewMargins(offsetX, offsetY);
					cropView.bounds.set(offsetX, offsetY, offsetX + bmpWidth, offsetY + bmpWidth);
					Log.d(TAG,"cropView.rect IN changescale"+cropView.bounds);
					cropView.screenWidth = bmpWidth<screenWidth?bmpWidth:screenWidth;
					cropView.screenHeight = cropView.screenWidth;
				}
			}
			else 
			{
					cropView.name="4:3";
	        		changeScaleButton.setBackgroundResource(R.drawable.crop_4_3);
					// For a square image coming from 1:1, the recorded width equals the height, so
					// the else branch runs and builds a landscape frame. Example 400x400 gives
					// 400x300 with offsetY = (screenHeight-300)/2.
					if(bmpWidth==bmpHeight)
					{
						if(cropView.screenWidth>cropView.screenHeight)
						{
					    	offsetY = (screenHeight-bmpHeight)/2;
					        offsetX = (screenWidth - bmpHeight*3/4 )/2;
							previewFrame.setPreviewMargins(offsetX, offsetY);
							cropView.bounds.set(offsetX, offsetY, offsetX + bmpHeight*3/4, offsetY + bmpHeight);
							cropView.screenHeight = bmpHeight<screenHeight?bmpHeight:screenHeight;
							cropView.screenWidth =cropView.screenHeight*3/4;
						}
						else
						{
							offsetY = (screenHeight-(bmpWidth*3/4))/2;
							offsetX = (screenWidth - bmpWidth )/2;
							previewFrame.setPreviewMargins(offsetX, offsetY);
							cropView.bounds.set(offsetX, offsetY, offsetX + bmpWidth, offsetY  + bmpWidth *3/4);
							cropView.screenWidth = bmpWidth<screenWidth?bmpWidth:screenWidth;
							cropView.screenHeight =cropView.screenWidth*3/4;
						}
		 		     }
					// The offsets set first are for a full-height frame; the branch below replaces
					// them when the bitmap is taller than 4:3.
					if (bmpWidth > bmpHeight)
			        {
						offsetX = (int)(screenWidth - (bmpHeight *1.33333333f))/2;
						offsetY = (screenHeight-bmpHeight)/2;
			        	// Example 480x400: 400 > 360, so the frame is 480x360. Example 480x300
			        	// keeps the 400x300 frame from the else branch.
			        	if (bmpHeight > (bmpWidth*3.0f/4.0f))
			        	{
			        		offsetY=(int)((screenHeight- (bmpWidth*3.0f/4.0f))/2);
			        		offsetX=(screenWidth-bmpWidth)/2;
							previewFrame.setPreviewMargins(offsetX, offsetY);
							cropView.bounds.set(offsetX,offsetY,offsetX+bmpWidth,(int)(offsetY+ bmpWidth *0.75f));
			        	}
						else
						{
			        		previewFrame.setPreviewMargins(offsetX, offsetY);
			        		cropView.bounds.set(offsetX, offsetY, (int)(offsetX + bmpHeight *1.33333333f), offsetY  + bmpHeight);
						}
						// These store the bitmap size clamped to the screen, not the frame size.
						// Later branches compare them to pick a shape.
						cropView.screenWidth = bmpWidth<screenWidth?bmpWidth:screenWidth;
						cropView.screenHeight =bmpHeight<screenHeight?bmpHeight:screenHeight;
			        }

			        if (bmpWidth < bmpHeight)
			        {
						Log.d(TAG,"3:4 hor");
						offsetX=(screenWidth-bmpWidth)/2;
						offsetY=(int)((screenHeight-bmpWidth*1.33333333f)/2);
						// Portrait mirror. Example 450x480: 450 > 360, so the frame is 360x480.
						// Example 300x480 keeps the 300x400 frame.
						if (bmpWidth > (bmpHeight*0.75f))
						{
							offsetX=(int)((screenWidth- (bmpHeight*3.0f/4.0f))/2);
							offsetY=(screenHeight-bmpHeight)/2;
			        		previewFrame.setPreviewMargins(offsetX, offsetY);
			        		cropView.bounds.set(offsetX, offsetY, (int)(offsetX + bmpHeight *0.75f), offsetY  + bmpHeight);
						}
						else
						{
			        		previewFrame.setPreviewMargins(offsetX, offsetY);
			        		cropView.bounds.set(offsetX, offsetY, offsetX + bmpWidth, (int)(offsetY  + bmpWidth *1.33333333f));
						}
						cropView.screenWidth = bmpWidth<screenWidth?bmpWidth:screenWidth;
						cropView.screenHeight =bmpHeight<screenHeight?bmpHeight:screenHeight;
			        }
			}
			break;
	
		case R.id.rotate_layout:
		case R.id.bt_rotate:
			// workBitmap is replaced by whatever BeautyFilter.rotate returns, and all sizes are
			// then read back from that result.
			workBitmap =BeautyFilter.rotate(workBitmap);
			origWidth=workBitmap.getWidth();
			origHeight=workBitmap.getHeight();
			bmpWidth=workBitmap.getWidth();
			bmpHeight=workBitmap.getHeight();
			float fix=(float)origWidth/origHeight;
			Log.d(TAG,"original scale :"+fix);
			
			// A landscape result wider than the screen is scaled to screen width at the same
			// ratio. Example on a 480-wide screen: 640x480 has fix 1.333 and becomes 480x360.
			if(bmpWidth>screenWidth&&fix>1)
			{
				Log.d(TAG,"bmpWidth before resize h:"+bmpWidth);
				Log.d(TAG,"bmpHeight before resize:"+bmpHeight);
				workBitmap = BeautyFilter.scale(workBitmap, screenWidth, (int)(screenWidth/fix));
				bmpWidth =screenWidth;
				bmpHeight=(int)(screenWidth/fix);
			}
			
			// A portrait result is scaled to the size onCreate chose, but only when that height is
			// larger than the screen width.
			if(initHeight>screenWidth && fix<1)
			{
				Log.d(TAG,"rotate to init size");
				workBitmap=BeautyFilter.scale(workBitmap, initWidth, initHeight);
				bmpWidth=initWidth;
				bmpHeight=initHeight;
			}
			
			cropView.setImageBitmap(workBitmap);
			Log.d(TAG,"cropView.getLeft()after setImage in rotate:"+cropView.getLeft());
			Log.d(TAG,"cropView.getTop()"+cropView.getTop());
			Log.d(TAG,"cropView.getRight()"+cropView.getRight());
			Log.d(TAG,"cropView.getBottom()"+cropView.getBottom());

			// Recentres on the new image size. touchPoint gets the image's top-left corner.
			offsetX = (screenWidth - bmpWidth) / 2;
			offsetY = (screenHeight - bmpHeight) / 2;
			cropView.touchPoint.set(offsetX, offsetY);
			
			Log.d(TAG,"localBitmap.getWidth()after rotate:"+workBitmap.getWidth());
			Log.d(TAG,"localBitmap.getHeight()"+workBitmap.getHeight());

				// The same frame rules as the scale toggle are applied again for the current name.
				if(cropView.name=="4:3" && bmpWidth>bmpHeight)
				{
					Log.d(TAG,"4:3 Hor");
					offsetX = (int)(screenWidth - (bmpHeight *1.33333333f))/2;
					offsetY = (screenHeight-bmpHeight)/2;

					previewFrame.setPreviewMargins(offsetX, offsetY);
					// A full-height 4:3 frame is set first and is overwritten below if the bitmap
					// is taller than 4:3.
					cropView.bounds.set(offsetX, offsetY, (int)(offsetX + bmpHeight *1.33333333f), offsetY  + bmpHeight);
					
					if (bmpHeight > (bmpWidth*3.0f/4.0f))
					{
						offsetY=(int)((screenHeight- (bmpWidth*3.0f/4.0f))/2);
						offsetX=(screenWidth-bmpWidth)/2;
						previewFrame.setPreviewMargins(offsetX, offsetY);
						cropView.bounds.set(offsetX,offsetY,offsetX+bmpWidth,(int)(offsetY+ bmpWidth *0.75f));
					}
					cropView.screenWidth = bmpWidth<screenWidth?bmpWidth:screenWidth;
					cropView.screenHeight =bmpHeight<screenHeight?bmpHeight:screenHeight;
				}
				else if(cropView.name=="4:3" && bmpWidth<bmpHeight)
				{
					Log.d(TAG,"3:4 Ver");
					offsetX=(screenWidth-bmpWidth)/2;
					offsetY=(int)((screenHeight-bmpWidth*1.33333333f)/2);
					previewFrame.setPreviewMargins(offsetX, offsetY);
					cropView.bounds.set(offsetX, offsetY, offsetX + bmpWidth, (int)(offsetY  + bmpWidth *1.33333333f));

					if (bmpWidth > (bmpHeight*0.75f))
					{
						offsetX=(int)((screenWidth- (bmpHeight*3.0f/4.0f))/2);
						offsetY=(screenHeight-bmpHeight)/2;
			    		previewFrame.setPreviewMargins(offsetX, offsetY);
			    		cropView.bounds.set(offsetX, offsetY, (int)(offsetX + bmpHeight *0.75f), offsetY  + bmpHeight);
					}
					cropView.screenWidth = bmpWidth<screenWidth?bmpWidth:screenWidth;
					cropView.screenHeight =bmpHeight<screenHeight?bmpHeight:screenHeight;
				}
				else if(cropView.name=="4:3" && bmpWidth==bmpHeight)
				{
						// right and bottom are left and top plus the image size, so clipRect
						// matches the image even when the screen minus image size is odd.
						int left = (screenWidth - bmpWidth) / 2;
						int top = (screenHeight - bmpHeight) / 2;
						int right = left + bmpWidth;
						int bottom = top + bmpHeight;
						// clipRect and isScaled are set only in this square 4:3 branch and the 1:1
						// branch. Both use the full image rectangle.
						cropView.clipRect.set(left, top, right, bottom);
						cropView.isScaled = true;
						if(cropView.screenWidth>cropView.screenHeight)
						{
					    	offsetY = (screenHeight-bmpHeight)/2;
					        offsetX = (screenWidth - bmpHeight*3/4 )/2;
							previewFrame.setPreviewMargins(offsetX, offsetY);
							cropView.bounds.set(offsetX, offsetY, offsetX + bmpHeight*3/4, offsetY + bmpHeight);
							cropView.screenHeight = bmpHeight<screenHeight?bmpHeight:screenHeight;
							cropView.screenWidth =cropView.screenHeight*3/4;
						}
						else
						{
							offsetY = (screenHeight-(bmpWidth*3/4))/2;
							offsetX = (screenWidth - bmpWidth )/2;
							previewFrame.setPreviewMargins(offsetX, offsetY);
							cropView.bounds.set(offsetX, offsetY, offsetX + bmpWidth, offsetY  + bmpWidth *3/4);
							cropView.screenWidth = bmpWidth<screenWidth?bmpWidth:screenWidth;
							cropView.screenHeight =cropView.screenWidth*3/4;
						}
				}
				
				else if (cropView.name == "1:1")
				{
					Log.d(TAG,"1:1 ");
					Log.d(TAG,"cropView.getLeft()after rotate"+cropView.getLeft());
					Log.d(TAG,"cropView.getTop()"+cropView.getTop());
					Log.d(TAG,"cropView.getRight()"+cropView.getRight());
					Log.d(TAG,"cropView.getBottom()"+cropView.getBottom());
					int left = (screenWidth - bmpWidth) / 2;
					int top = (screenHeight - bmpHeight) / 2;
					int right = left + bmpWidth;
					int bottom = top + bmpHeight;
					cropView.clipRect.set(left, top, right, bottom);
					cropView.originalRect.set(cropView.clipRect);
					cropView.isScaled = true;
				}
				
				Log.d(TAG,"cropView.getLeft()"+cropView.getLeft());
				Log.d(TAG,"cropView.getTop()"+cropView.getTop());
				Log.d(TAG,"cropView.getRight()"+cropView.getRight());
				Log.d(TAG,"cropView.getBottom()"+cropView.getBottom());
			
			break;

		case R.id.button_return:
			BeautyFilter.reset();
			finish();
			break;
		
		case R.id.button_save:
			// The progress dialog is created each time; it is dismissed in onPause.
			if (saving == false)
			{
				saving = true;
	 			Bitmap bmp = null;
    			long startTime = System.currentTimeMillis();
    			Log.d(TAG,"show progress dialog");
    			progressDialog = new ProgressDialog(CropImage.this);
    			progressDialog.setMessage(getResources().getText(R.string.progress_loadingActivity));
    			Log.d(TAG,"progress dialog is showing:"+progressDialog.isShowing());
    			if (!progressDialog.isShowing())
    			{
    				progressDialog.show();
    			}
				long timeWaste = System.currentTimeMillis()-startTime;
				Log.d(TAG,"time waste to showProgressDialog :"+timeWaste);
	 			// BitmapStore.busy is set to true here, and nothing in this class sets it back.
	 			BitmapStore.busy=true;
				startTime = System.currentTimeMillis();
					Log.d(TAG,"cropView.rect IN getCropedImage"+cropView.bounds);
					// The output bitmap is exactly the frame size. Because outRect has the same
					// size, the copy is 1:1 pixels. A zero-width or zero-height frame makes
					// createBitmap throw.
					int w = cropView.bounds.width();
					int h = cropView.bounds.height();
	 			    bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bmp);
					Rect outRect = new Rect(0,0,w,h);
					// cropView.bounds is used as the source rectangle in inflateLayout's drawing
					// cache, so frame coordinates are read as positions inside that layout. If the
					// cache is null, the output stays blank.
					inflateLayout.setDrawingCacheEnabled(true);
					Bitmap drawingCache=inflateLayout.getDrawingCache(true);
					if (drawingCache != null)
					{
						canvas.drawBitmap(drawingCache, cropView.bounds, outRect, null);
					}
					// The cache is released right after the copy so it does not keep its bitmap.
					inflateLayout.destroyDrawingCache();
				croppedBitmap = bmp;
    			// createBitmap above never returns null, so this branch always runs once the
    			// bitmap is made.
    			if (croppedBitmap != null)
    			{
    				Uri tempImage = BitmapStore.storeTempImage(croppedBitmap, "croped");
    				Log.d(TAG,"image saved:"+tempImage);
    				timeWaste = System.currentTimeMillis()-startTime;
    				Log.d(TAG,"time waste to storeTempImage :"+timeWaste);
    				Intent processPicture = new Intent(this,ImageProcess.class);
    				processPicture.putExtra("image_uri", tempImage);
    				try
    				{
    					// ImageProcess gets the stored Uri under "image_uri". This screen then
    					// finishes straight away; if the activity is missing, the error is only
    					// logged.
    					startActivityForResult(processPicture, 2);
    	    			finish();
    				}
    				catch (ActivityNotFoundException e)
    				{
    					Log.e(TAG,"Could not start ImageProcess activity",e);
    				}
    			}
			}
			break;
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, so these calls stay ahead of
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.crop_image); //set corp UI

		dm = new DisplayMetrics();
		display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
	    screenHeight =display.getHeight();
	    screenWidth=display.getWidth();

	  	previewFrame = (PreviewFrameLayout)findViewById(R.id.previewframe_layout);
	  	inflateLayout=(RelativeLayout) findViewById(R.id.inflate_layout);
	  	changeScaleLayout=(LinearLayout) findViewById(R.id.changescale_layout);
	  	rotateLayout=(LinearLayout) findViewById(R.id.rotate_layout);
	  	cropView=(CropView) findViewById(R.id.crop_view);
	  	changeScaleButton =  (ImageButton) findViewById(R.id.change_scale);
	  	rotateButton=(ImageButton) findViewById(R.id.bt_rotate);
	  	returnButton = (ImageButton) findViewById(R.id.button_return);
	  	saveButton = (ImageButton) findViewById(R.id.button_save);
	  	// The touch listeners only swap pressed backgrounds; onTouch returns false, so the click
	  	// still fires.
	  	changeScaleButton.setOnClickListener(this);
	  	changeScaleButton.setOnTouchListener(this);
	  	rotateButton.setOnClickListener(this);
	  	rotateButton.setOnTouchListener(this);
	  	returnButton.setOnClickListener(this);
	  	saveButton.setOnClickListener(this);
	  	changeScaleLayout.setOnClickListener(this);
	  	rotateLayout.setOnClickListener(this);
	  	changeScaleLayout.setOnTouchListener(this);
	  	rotateLayout.setOnTouchListener(this);

		Log.d(TAG,"setImageBitmap");
	    // With no image path, the sizes stay 0 and workBitmap stays null. onResume then finishes
	    // the activity.
	    if (BeautyFilter.imagePaths.size() > 0)
	    {
			srcBitmap=BitmapStore.loadScaledBitmap(BeautyFilter.imagePaths.get(0),480,640);
			bmpWidth=srcBitmap.getWidth();
			bmpHeight=srcBitmap.getHeight();
			
    		// The bitmap's own size is then replaced by a size from the original image's ratio and
    		// the screen width.
    		int originW=BitmapStore.getImageSize(BeautyFilter.imagePaths.get(0)).outWidth;
			int originH=BitmapStore.getImageSize(BeautyFilter.imagePaths.get(0)).outHeight;
			float fix=(float)originW/originH;
			Log.d(TAG,"original scale :"+fix);
			
			// Portrait or square: a height at or above the screen width is set to the screen
			// width. Example: a 480 screen and a 1200x1600 original give fix 0.75 and 360x480.
			// Smaller originals keep their own size.
			if(fix<=1)
			{
				if (originH>=screenWidth)
				{
					Log.d(TAG,"bmpWidth before resize v:"+bmpWidth);
					Log.d(TAG,"bmpHeight before resize:"+bmpHeight);
					bmpHeight=screenWidth;
					bmpWidth=(int)(screenWidth*fix);
				}
				else
				{
					bmpWidth=originW;
					bmpHeight=originH;
				}
			}
			else if (fix>1)
			{
				if (originW>=screenWidth)
				{
					Log.d(TAG,"bmpWidth before resize h:"+bmpWidth);
					Log.d(TAG,"bmpHeight before resize:"+bmpHeight);
					bmpWidth=screenWidth;
					bmpHeight=(int)(screenWidth/fix);
				}
				else
				{
					bmpWidth=originW;
					bmpHeight=originH;
				}
			}
	    }
		initWidth=bmpWidth;
		initHeight=bmpHeight;
		Log.d(TAG,"bmpWidth"+bmpWidth);
		Log.d(TAG,"bmpHeight"+bmpHeight);

		if(srcBitmap!= null)
		{
			Bitmap bitmap=srcBitmap;
			Log.d(TAG,"srcBitmap.getWidth()"+bitmap.getWidth());
			Log.d(TAG,"srcBitmap.getHeight()"+bitmap.getHeight());
			Log.d(TAG,"screen_width"+display.getWidth());
			Log.d(TAG,"screen_height"+display.getHeight());
			
			// The loaded bitmap is redrawn, stretched and filtered, into a new bitmap of exactly
			// bmpWidth x bmpHeight. After that, workBitmap owns the pixels and the source can be
			// recycled.
			Bitmap out = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
			Canvas cas = new Canvas(out);
			cas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
			Rect r = new Rect(0,0,bmpWidth, bmpHeight);
			cas.drawBitmap(bitmap,null,r,null);
			
			workBitmap=out;
			cropView.setImageBitmap(workBitmap);
			srcBitmap.recycle();
			srcBitmap = null;
		}
		// Centres the image. touchPoint starts at its top-left corner.
		offsetX = (screenWidth - bmpWidth) / 2;
		offsetY = (screenHeight - bmpHeight) / 2;
	  	cropView.touchPoint.set(offsetX, offsetY);

		// Only an exactly square image starts at 1:1; every other image starts at 4:3.
		if(bmpWidth==bmpHeight)
		{
			Log.d(TAG,"1:1");
			cropView.name="1:1";
			setCropScale(cropView.name);
			cropView.originalRect.set(cropView.bounds);
		}
		else
		{
			Log.d(TAG,"4:3");
			// Same offset rules as the 4:3 toggle, worked out here because setCropScale's portrait
			// and landscape branches take the offsets as given.
			if(bmpWidth<bmpHeight)
			{
				offsetX=(screenWidth-bmpWidth)/2;
				offsetY=(int)((screenHeight-bmpWidth*1.33333333f)/2);
				if (bmpWidth > (bmpHeight*3.0f/4.0f))
				{
					offsetX=(int)((screenWidth- (bmpHeight*3.0f/4.0f))/2);
					offsetY=(screenHeight-bmpHeight)/2;
				}
			}
			if (bmpWidth>bmpHeight)
			{
				offsetX = (int)(screenWidth - (bmpHeight *1.33333333f))/2;
				offsetY = (screenHeight-bmpHeight)/2;
				if (bmpHeight > (bmpWidth*3.0f/4.0f))
				{
					offsetY=(int)((screenHeight- (bmpWidth*3.0f/4.0f))/2);
					offsetX=(screenWidth-bmpWidth)/2;
				}
			}
			Log.d(TAG,"Hspace"+offsetX);
			Log.d(TAG,"Vspace"+offsetY);
	        cropView.name="4:3";
	        setCropScale(cropView.name);
		}

		maskLeft = (CutMaskView) findViewById(R.id.mask_l);
		maskRight = (CutMaskView) findViewById(R.id.mask_r);
		maskTop = (CutMaskView) findViewById(R.id.mask_t);
		maskBottom = (CutMaskView) findViewById(R.id.mask_b);
		// The masks are applied after the frame and margins are set.
		maskLeft.applyCutMask();
		maskRight.applyCutMask();
		maskTop.applyCutMask();
		maskBottom.applyCutMask();
		maskLeft.setVisibility(View.VISIBLE);
		maskRight.setVisibility(View.VISIBLE);
		maskTop.setVisibility(View.VISIBLE);
		maskBottom.setVisibility(View.VISIBLE);
	}

	protected void onDestroy()
	{
		// Drawing caches, backgrounds and bitmaps are released. Each recycle checks isRecycled
		// first and clears the field afterwards.
		super.onDestroy();
		inflateLayout.destroyDrawingCache();
		BitmapStore.recursiveRecycle(inflateLayout, true);
		if (previewFrame != null)
		{
			int count = previewFrame.getChildCount();
			for (int index = 0; index < count; index++)
				previewFrame.getChildAt(index).setBackgroundDrawable(null);
		}
		previewFrame = null;
		
		Log.d(TAG, "onDestroy invoked");
		if (srcBitmap != null)
		{
			if (srcBitmap.isRecycled() == false)
			{
				srcBitmap.recycle();
				srcBitmap = null;
			}
		}
		if (workBitmap != null)
		{
			if (workBitmap.isRecycled() == false)
			{
				workBitmap.recycle();
				workBitmap = null;
			}
		}

		if (croppedBitmap != null)
		{
			if (croppedBitmap.isRecycled() == false)
			{
				croppedBitmap.recycle();
				croppedBitmap = null;
			}
		}
		if (maskLeft != null)
		{
			maskLeft.setBackgroundDrawable(null);
		}
		if (maskRight != null)
		{
			maskRight.setBackgroundDrawable(null);
		}
		if (maskTop != null)
		{
			maskTop.setBackgroundDrawable(null);
		}
		if (maskBottom != null)
		{
			maskBottom.setBackgroundDrawable(null);
		}
		if (cropView != null)
		{
			// The view's image is cleared before its bitmap field is recycled.
			cropView.setImageBitmap(null);
			if (cropView.bitmap != null)
			{
				if (cropView.bitmap.isRecycled() == false)
				{
					cropView.bitmap.recycle();
					cropView.bitmap = null;
				}
			}
		}
	}

	protected void onPause()
	{
		Log.d(TAG,"onPause invoked");
		super.onPause();
		// Dismissing here keeps the dialog from outliving the window, for example once
		// ImageProcess has started.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
	
	}

	protected void onResume()
	{
		Log.d(TAG,"onResume invoked");
		super.onResume();
		// Lets save run again after returning to this screen. A null workBitmap means no image was
		// loaded, so the activity closes.
		saving = false;
		if (workBitmap == null)
		{
			finish();
		}
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		Log.d(TAG,"onTouch invoked");
		Log.d(TAG,"view.getId(): "+view.getId());
		// Only the two buttons and their layouts get pressed feedback; the highlight always goes
		// on the layout, even when the button was touched.
		if((view.getId() == R.id.change_scale) || view.getId() == R.id.bt_rotate || view.getId() == R.id.changescale_layout || view.getId() == R.id.rotate_layout)
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
            	if(view.getId() == R.id.change_scale || view.getId() == R.id.changescale_layout)
            	{
            		changeScaleLayout.setBackgroundResource(R.drawable.sk1_press);
            	}
            	if(view.getId() == R.id.bt_rotate || view.getId() == R.id.rotate_layout)
            	{
            		rotateLayout.setBackgroundResource(R.drawable.sk1_press);
            	}
			}
        	else if(event.getAction() == MotionEvent.ACTION_UP)
        	{
            	if(view.getId() == R.id.change_scale || view.getId() == R.id.changescale_layout)
                {
            		// A background resource of 0 removes the pressed highlight on release.
            		changeScaleLayout.setBackgroundResource(0);
                }
               	if(view.getId() == R.id.bt_rotate || view.getId() == R.id.rotate_layout)
                {
               		rotateLayout.setBackgroundResource(0);
                }
        	}
					
		}
		
		// Returning false leaves the event unconsumed, so onClick still receives the tap.
		return false;
	}

}
