/*
 * Immutable response made of a status code, a header map and body bytes, able to cross process
 * boundaries as a Parcelable. writeToParcel writes the code, a Bundle of headers, the body length
 * and the body. The private Parcel constructor reads them back in that same order.
 */
package com.calldorado.sdk.framework;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ResponseParcel implements ParcelableResult {

    public static final Parcelable.Creator<ResponseParcel> CREATOR = new Parcelable.Creator<ResponseParcel>() {
        @Override
        public final ResponseParcel createFromParcel(Parcel in) {
            return new ResponseParcel(in);
        }

        @Override
        public final ResponseParcel[] newArray(int size) {
            return new ResponseParcel[size];
        }
    };
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    protected ResponseParcel(int responseStatusCode, Map<String, List<String>>
            responseHeaders, byte[] responseBody) {
        statusCode = responseStatusCode;
        headers = responseHeaders;
        // The body is cloned here and again in getPayload, so callers never share the internal
        // array. A null body throws NullPointerException, while the headers map is kept by
        // reference.
        body = responseBody.clone();
    }

    private ResponseParcel(Parcel parcel) {
        statusCode = parcel.readInt();

        Bundle headersBundle = parcel.readBundle(ResponseParcel.class.getClassLoader());
        headers = new HashMap<>();
        for (String key : headersBundle.keySet()) {
            // Each header list comes back as the ArrayList stored in the Bundle.
            headers.put(key, headersBundle.getStringArrayList(key));
        }

        // The length written before the bytes sizes the array, which readByteArray must match
        // exactly.
        body = new byte[parcel.readInt()];
        parcel.readByteArray(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getCode() {
        return statusCode;
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    @Override
    public byte[] getPayload() {
        return body.clone();
    }

    @Override
    public String getBody() {
        return ByteUtils.bytesToString(body);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(statusCode);

        Bundle headersBundle = new Bundle();
        for (Map.Entry<String, List<String>> headerEntry : headers.entrySet()) {
            // Lists are copied into ArrayList because Bundle stores string lists only as that
            // type.
            headersBundle.putStringArrayList(headerEntry.getKey(), new
                    ArrayList<>(headerEntry.getValue()));
        }
        out.writeBundle(headersBundle);

        out.writeInt(body.length);
        out.writeByteArray(body);
    }
}
