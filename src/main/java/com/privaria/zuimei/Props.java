package com.privaria.zuimei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The props editor that ImageProcess opens (request 8) with the picture as "pure_url": the user
 * picks a prop and taps the picture to put it there; delete takes the last prop off; OK saves the
 * result and hands its URI back as "props_url". Leaving with props on asks first.
 */
public class Props extends Activity implements View.OnClickListener, View.OnTouchListener {
    static final int[] PROPS = { R.drawable.photofactory_tattoo_01, R.drawable.photofactory_tattoo_02,
            R.drawable.photofactory_tattoo_03, R.drawable.photofactory_tattoo_04 };

    private Bitmap picture;
    private ImageView image;
    private int selected = 0;
    /** Each prop put on the picture: x and y in the picture's pixels, and its index in PROPS. */
    private final ArrayList<float[]> placed = new ArrayList<float[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.props);
        picture = ImageLoader.decodeBitmap(getIntent().getStringExtra("pure_url"));
        image = (ImageView) findViewById(R.id.props_image);
        image.setImageBitmap(picture);
        image.setOnTouchListener(this);
        LinearLayout list = (LinearLayout) findViewById(R.id.props_list);
        for (int i = 0; i < PROPS.length; i++) {
            ImageView choice = new ImageView(this);
            choice.setImageResource(PROPS[i]);
            choice.setTag(Integer.valueOf(i));
            choice.setOnClickListener(this);
            list.addView(choice, new LinearLayout.LayoutParams(list.getLayoutParams().height, list.getLayoutParams().height));
        }
        findViewById(R.id.button_props_delete).setOnClickListener(this);
        findViewById(R.id.button_ok).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
    }

    /** The picture with its props drawn on. */
    private Bitmap render() {
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (float[] prop : placed) {
            Bitmap drawn = BitmapFactory.decodeResource(getResources(), PROPS[(int) prop[2]]);
            canvas.drawBitmap(drawn, prop[0] - drawn.getWidth() / 2f, prop[1] - drawn.getHeight() / 2f, null);
        }
        image.setImageBitmap(result);
        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && picture != null) {
            float[] point = { event.getX(), event.getY() };
            Matrix toPicture = new Matrix();
            image.getImageMatrix().invert(toPicture);
            toPicture.mapPoints(point);
            placed.add(new float[] { point[0], point[1], selected });
            render();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            selected = ((Integer) v.getTag()).intValue();
            return;
        }
        switch (v.getId()) {
        case R.id.button_props_delete:
            if (!placed.isEmpty()) {
                placed.remove(placed.size() - 1);
                render();
            }
            break;
        case R.id.button_ok:
            Uri uri = BitmapStore.saveBitmap(render(), "props_result");
            setResult(RESULT_OK, new Intent().putExtra("props_url", uri.toString()));
            finish();
            break;
        case R.id.button_cancel:
            onBackPressed();
            break;
        }
    }

    @Override
    public void onBackPressed() {
        Runnable leave = new FinishActivityRunnable2(this);
        if (placed.isEmpty()) {
            leave.run();
            return;
        }
        RunOnPositiveListener listener = new RunOnPositiveListener(this, leave);
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.confirm_exit_title).setMessage(R.string.confirm_to_exit_and_return)
                .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }
}
