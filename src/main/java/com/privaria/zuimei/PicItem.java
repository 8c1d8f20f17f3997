package com.privaria.zuimei;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One picture of the free layout: its bitmap and saved file, its stacking order (the highest is
 * drawn last, on top), the matrix it is drawn with, its centre and its size.
 */
final class PicItem {
    Bitmap bitmap;
    int order;
    float posX;
    float posY;
    String uri;
    Matrix matrix = new Matrix();
    float width;
    float height;
    float lastWidth;
    float lastHeight;

    PicItem(Bitmap bitmap, int order, float posX, float posY, String uri) {
        this.bitmap = bitmap;
        this.order = order;
        this.posX = posX;
        this.posY = posY;
        this.uri = uri;
    }

    /** 1 gives the centre's x, 2 its y. */
    float getCoordinate(int axis) {
        return axis == 1 ? posX : posY;
    }

    /** The item at the given stacking order. */
    static PicItem getByOrder(PicItem[] items, int order) {
        for (PicItem item : items) {
            if (item != null && item.order == order) {
                return item;
            }
        }
        return null;
    }
}
