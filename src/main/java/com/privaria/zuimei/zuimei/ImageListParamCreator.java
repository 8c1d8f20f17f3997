/*
 * Parcelable creator for ImageManager.ImageListParam. It rebuilds an instance from a Parcel
 * through its constructor and supplies arrays of the right type.
 */
package com.privaria.zuimei.zuimei;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageListParamCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel source) 
	{
		return new ImageManager.ImageListParam(source);
	}

	@Override
	public final Object[] newArray(int size) 
	{
		return new ImageManager.ImageListParam[size];
	}

}
