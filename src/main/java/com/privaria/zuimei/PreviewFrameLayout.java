/*
 * Lays out a camera preview frame with a crop overlay on top of it: edge masks, corner and centre
 * crosses, and a grid of lines. onFinishInflate looks up the children by id once. onLayout then
 * sizes the camera frame to this view and places each overlay using the margins set through
 * setPreviewMargins. The crop view's bounds come from one of three rectangles it carries, chosen
 * by its cropped and scaled flags, which onLayout clears after use.
 */
package com.privaria.zuimei;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PreviewFrameLayout extends ViewGroup {
    private static final String TAG = "PreviewFrameLayout";
    private double aspectRatio = 3.0 / 4.0;

    private FrameLayout cameraFrame;

    private int layoutWidth;
    private int layoutHeight;

    /**
     * Filled with the default display's metrics in the constructor.
     */
    private final DisplayMetrics metrics = new DisplayMetrics();

    private int marginX;//裁剪区域四边预留空隙
    private int marginY;

    private CrossView topLeftCross;
    private CrossView topRightCross;
    private CrossView bottomLeftCross;
    private CrossView bottomRightCross;
    private CrossView centerCross;

    private CutMaskView leftMask;
    private CutMaskView rightMask;
    private CutMaskView topMask;
    private CutMaskView bottomMask;

    private LineView horizontalLine1;
    private LineView horizontalLine2;
    private LineView verticalLine1;
    private LineView verticalLine2;

    private CropView cropView;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity; any other context fails this cast.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public final void setAspectRatio(double ratio) {
        // Zero or negative ratios are rejected, and an equal value skips the relayout.
        if (ratio <= 0.0)
            throw new IllegalArgumentException();

        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public final void setPreviewMargins(int mx, int my) {
        marginX = mx;
        marginY = my;
        Log.d(TAG, "requestLayout invoked");
        // Margins take effect only in the next onLayout, so a layout pass is requested.
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        cameraFrame = (FrameLayout) findViewById(R.id.camera_frame);

        // Only the camera frame is required; the overlay views are null-checked in onLayout,
        // mostly a group at a time, with one check for the side masks, one for all crosses and one
        // for all lines.
        if (cameraFrame == null)
            throw new IllegalStateException("must provide child with id as \"frame\"");

        topLeftCross = (CrossView) findViewById(R.id.cross_1);
        topRightCross = (CrossView) findViewById(R.id.cross_2);
        bottomLeftCross = (CrossView) findViewById(R.id.cross_3);
        bottomRightCross = (CrossView) findViewById(R.id.cross_4);
        centerCross = (CrossView) findViewById(R.id.cross_center);

        horizontalLine1 = (LineView) findViewById(R.id.line_h_1);
        horizontalLine2 = (LineView) findViewById(R.id.line_h_2);
        verticalLine1 = (LineView) findViewById(R.id.line_v_1);
        verticalLine2 = (LineView) findViewById(R.id.line_v_2);

        leftMask = (CutMaskView) findViewById(R.id.mask_l);
        rightMask = (CutMaskView) findViewById(R.id.mask_r);
        topMask = (CutMaskView) findViewById(R.id.mask_t);
        bottomMask = (CutMaskView) findViewById(R.id.mask_b);

        cropView = (CropView) findViewById(R.id.crop_view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int frameWidth = getWidth();
        int frameHeight = getHeight();
        Log.v("layout", "frameWidth=" + frameWidth + " frameHeight=" + frameHeight);

        FrameLayout child = cameraFrame;
        child.getPaddingLeft();
        child.getPaddingRight();
        child.getPaddingBottom();
        child.getPaddingTop();

        Log.v("layout", "frameWidth=" + frameWidth + " frameHeight=" + frameHeight);

        layoutWidth = frameWidth;
        layoutHeight = frameHeight;

        // Difference between the given bounds and the current size. The child is centred in it,
        // in this view's own coordinates, e.g. bounds 1080 wide with width 1000 gives hSpace 40.
        int preWidth = right - left - frameWidth;
        int satWidth = bottom - top - frameHeight;

        int hSpace = preWidth / 2;
        int vSpace = satWidth / 2;

        // Measured at exactly this view's own size so that the preview fills it.
        child.measure(MeasureSpec.makeMeasureSpec(frameWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(frameHeight, MeasureSpec.EXACTLY));

        child.layout(hSpace, vSpace, hSpace + frameWidth, vSpace + frameHeight);

        // A pending crop places the crop view on its crop rectangle, and the flag is cleared so
        // that later layouts fall through to the other branches.
        if (cropView != null && cropView.isCropped) {
            cropView.layout(cropView.cropRect.left, cropView.cropRect.top, cropView.cropRect.right, cropView.cropRect.bottom);
            cropView.cropRect.set(cropView.cropRect.left, cropView.cropRect.top, cropView.cropRect.right, cropView.cropRect.bottom);
            cropView.isCropped = false;
            // Start width is the right edge minus both side margins, e.g. 1080 - 2*60 = 960.
            cropView.setStartWidth(right - marginX - marginX);
        } else if (cropView != null && cropView.isScaled) {
            cropView.layout(cropView.clipRect.left, cropView.clipRect.top, cropView.clipRect.right, cropView.clipRect.bottom);
            cropView.cropRect.set(cropView.clipRect.left, cropView.clipRect.top, cropView.clipRect.right, cropView.clipRect.bottom);
            cropView.isScaled = false;
            cropView.setStartWidth(right - marginX - marginX);
        } else if (cropView != null) {
            cropView.layout(cropView.touchPoint.x, cropView.touchPoint.y, right - cropView.touchPoint.x, bottom - cropView.touchPoint.y);
            cropView.originalRect.set(cropView.touchPoint.x, cropView.touchPoint.y, right - cropView.touchPoint.x, bottom - cropView.touchPoint.y);
            cropView.cropRect.set(cropView.touchPoint.x, cropView.touchPoint.y, right - cropView.touchPoint.x, bottom - cropView.touchPoint.y);
            cropView.setStartWidth(right - marginX - marginX);
        }

        if (leftMask != null) {
            // Side masks cover the margin strips at full height, while the top and bottom masks
            // span only the space between them and are marginY tall.
            leftMask.layout(left, top, marginX, bottom);
            rightMask.layout(right - marginX, top, right, bottom);
        }

        if (topMask != null) {
            topMask.layout(left + marginX, top, right - marginX, marginY);
        }

        if (bottomMask != null) {
            bottomMask.layout(left + marginX, bottom - marginY, right - marginX, bottom);
        }

        if (topLeftCross != null) {
            // Corner crosses are 84 px squares at the inner corners of the side margins; the
            // centre cross is 224 px, e.g. right 1080 gives x from 428 to 652.
            topLeftCross.layout(left + marginX, top, marginX + 84, 84);
            topRightCross.layout(right - marginX - 84, top, right - marginX, 84);
            bottomLeftCross.layout(left + marginX, bottom - 84, marginX + 84, bottom);
            bottomRightCross.layout(right - marginX - 84, bottom - 84, right - marginX, bottom);

            centerCross.layout((right - 224) / 2 + left, (bottom - 224) / 2, (right - 224) / 2 + 224, (bottom - 224) / 2 + 224);
        }

        if (horizontalLine1 != null) {
            // Horizontal lines are 10 px bands at one third and two thirds of the height.
            horizontalLine1.layout(left, bottom / 3 - 5, right, bottom / 3 + 5);
            horizontalLine2.layout(left, bottom * 2 / 3 - 5, right, bottom * 2 / 3 + 5);

            // Vertical lines split the area between the side margins into thirds; e.g. right 1080
            // and marginX 60 give 380 and 700, which are a third and two thirds of the way across
            // 60 to 1020.
            verticalLine1.layout((right + marginX) / 3 - 5, top, (right + marginX) / 3 + 5, bottom);
            verticalLine2.layout((2 * right - marginX) / 3 - 5, top, (2 * right - marginX) / 3 + 5, bottom);
        }

    }
}
