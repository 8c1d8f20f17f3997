package com.privaria.zuimei.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The download state a service hands to its clients over a binder: the md5 of the file, the size
 * received so far and whether it is still downloading. Stub answers the calls on the service's
 * side; asInterface gives the client its calls, direct in the same process, through the binder
 * otherwise.
 */
public interface GrirmsData extends IInterface {
	String getMd5Code() throws RemoteException;

	String getCompeleteSize() throws RemoteException;

	boolean isDowning() throws RemoteException;

	abstract class Stub extends Binder implements GrirmsData {
		private static final String DESCRIPTOR = "com.privaria.zuimei.aidl.GrirmsData";
		static final int CALL_MD5 = FIRST_CALL_TRANSACTION;
		static final int CALL_SIZE = FIRST_CALL_TRANSACTION + 1;
		static final int CALL_DOWNING = FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static GrirmsData asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof GrirmsData ? (GrirmsData) local : new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code < CALL_MD5 || code > CALL_DOWNING) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			reply.writeNoException();
			if (code == CALL_MD5) {
				reply.writeString(getMd5Code());
			} else if (code == CALL_SIZE) {
				reply.writeString(getCompeleteSize());
			} else {
				reply.writeInt(isDowning() ? 1 : 0);
			}
			return true;
		}

		private static class Proxy implements GrirmsData {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			private Parcel call(int code) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(code, data, reply, 0);
					reply.readException();
					return reply;
				} finally {
					data.recycle();
				}
			}

			@Override
			public String getMd5Code() throws RemoteException {
				Parcel reply = call(CALL_MD5);
				String value = reply.readString();
				reply.recycle();
				return value;
			}

			@Override
			public String getCompeleteSize() throws RemoteException {
				Parcel reply = call(CALL_SIZE);
				String value = reply.readString();
				reply.recycle();
				return value;
			}

			@Override
			public boolean isDowning() throws RemoteException {
				Parcel reply = call(CALL_DOWNING);
				boolean value = reply.readInt() != 0;
				reply.recycle();
				return value;
			}
		}
	}
}
