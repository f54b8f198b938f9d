/*
 * A Parcelable result that carries a status code, a text body, multi-valued headers and raw
 * payload bytes.
 */
package com.calldorado.sdk.framework;

import android.os.Parcelable;

import java.util.List;
import java.util.Map;

interface ParcelableResult extends Parcelable {

	int getCode();

	String getBody();

    Map<String, List<String>> getHeaders();

	byte[] getPayload();
}
