package com.privaria.zuimei;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * The picture that DrawCardView moves, scales and turns: its bitmap, the matrix it is drawn with,
 * its centre and its size.
 */
final class PictureState {
    Bitmap bitmap;
    Matrix matrix = new Matrix();
    float x;
    float y;
    float width;
    float height;
    float lastWidth;
    float lastHeight;

    PictureState(Bitmap bitmap, float x, float y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    /** 1 gives the centre's x, 2 its y. */
    float getCoordinate(int axis) {
        return axis == 1 ? x : y;
    }
}
