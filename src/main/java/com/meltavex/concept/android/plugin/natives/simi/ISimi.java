/*
 * Carries three results across a Binder: a text, a visitor list with its count, and an optional
 * bitmap. asInterface hands back the Stub itself inside its own process and a Proxy otherwise. The
 * Proxy parcels each call under DESCRIPTOR and a transaction code, and onTransact unpacks it in
 * the same order and calls the matching method.
 */
package com.meltavex.concept.android.plugin.natives.simi;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * The Simi service's remote interface (what aidl makes of ISimi.aidl): the app side (SimiAgent)
 * hands it answers, recent visitors and the weather picture; FloatService implements the Stub.
 */
public interface ISimi extends IInterface {

	void onTextResult(String text) throws RemoteException;

	void onVisitorsResult(List visitors, int visitorCount) throws RemoteException;

	void onWeatherResult(Bitmap weather) throws RemoteException;

	abstract class Stub extends Binder implements ISimi {
		/**
		 * Written as the interface token by the Proxy and checked by enforceInterface in
		 * onTransact, so both ends must use this same string.
		 */
		private static final String DESCRIPTOR = "com.meltavex.concept.android.plugin.natives.simi.ISimi";
		/**
		 * Codes count up from FIRST_CALL_TRANSACTION; Proxy and Stub share these constants, so a
		 * call reaches the same method on both sides.
		 */
		static final int TRANSACTION_onTextResult = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_onVisitorsResult = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_onWeatherResult = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null; a binder from this process already holds the Stub, so calls go
		 * to it directly without parceling.
		 */
		public static ISimi asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ISimi) {
				return (ISimi) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onTextResult:
				data.enforceInterface(DESCRIPTOR);
				onTextResult(data.readString());
				reply.writeNoException();
				return true;
			case TRANSACTION_onVisitorsResult:
				data.enforceInterface(DESCRIPTOR);
				// Visitor's class loader lets the Visitor parcelables in the list be rebuilt; the
				// count follows the list, matching the Proxy's write order.
				List visitors = data.readArrayList(Visitor.class.getClassLoader());
				onVisitorsResult(visitors, data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_onWeatherResult:
				data.enforceInterface(DESCRIPTOR);
				// A leading 1 means a bitmap follows and 0 means null, as the Proxy writes it.
				onWeatherResult(data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null);
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		private static class Proxy implements ISimi {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Sends synchronously (flags 0) and rethrows through readException any exception the
			 * remote side reported; both parcels are recycled in finally, so data must not be used
			 * after this call.
			 */
			private void call(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			private Parcel start() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			@Override
			public void onTextResult(String text) throws RemoteException {
				Parcel data = start();
				data.writeString(text);
				call(TRANSACTION_onTextResult, data);
			}

			@Override
			public void onVisitorsResult(List visitors, int visitorCount) throws RemoteException {
				Parcel data = start();
				data.writeList(visitors);
				data.writeInt(visitorCount);
				call(TRANSACTION_onVisitorsResult, data);
			}

			@Override
			public void onWeatherResult(Bitmap weather) throws RemoteException {
				Parcel data = start();
				if (weather != null) {
					data.writeInt(1);
					weather.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				call(TRANSACTION_onWeatherResult, data);
			}
		}
	}
}
