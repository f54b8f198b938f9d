/*
 * Defines a Binder interface with one remote call, getInfo. The Stub handles code 1 by checking
 * the interface token, calling getInfo and replying with a no-exception header followed by the
 * string. It answers IBinder.INTERFACE_TRANSACTION (1598968902) with the descriptor and passes
 * every other code to Binder.
 */
package com.calldorado;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteService extends IInterface
{

	public static abstract class Stub extends Binder implements RemoteService
	{
		public Stub()
		{
			// Registers this object under the descriptor, so in-process callers can find it
			// through queryLocalInterface.
			attachInterface(this, "com.calldorado.IRemoteService");
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException
		{
			if (i != 1)
			{
				if (i != 1598968902)
				{
					return super.onTransact(i, parcel, parcel2, i2);
				}
				parcel2.writeString("com.calldorado.IRemoteService");
			}
			else
			{
				// enforceInterface throws SecurityException when the caller's token differs from
				// this descriptor.
				parcel.enforceInterface("com.calldorado.IRemoteService");
				String info = getInfo();
				parcel2.writeNoException();
				parcel2.writeString(info);
			}
			return true;
		}
	}

	String getInfo() throws RemoteException;
}
