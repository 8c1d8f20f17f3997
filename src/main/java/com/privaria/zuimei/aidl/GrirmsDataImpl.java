/*
 * Implements the GrirmsData binder stub by returning an MD5 code, a completed-size string and a
 * downloading flag, which start as null, null and false.
 */
package com.privaria.zuimei.aidl;

import android.os.RemoteException;

public class GrirmsDataImpl extends GrirmsData.Stub{
	
	private String md5Code;
	private String compeleteSize;
	private boolean isDowning = false;

	@Override
	public String getMd5Code() throws RemoteException {
		return md5Code;
	}

	@Override
	public String getCompeleteSize() throws RemoteException {
		return compeleteSize;
	}

	@Override
	public boolean isDowning() throws RemoteException {
		return isDowning;
	}

}
