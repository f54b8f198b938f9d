/*
 * Four serializable states for an ad request: not requested, in transit, succeeded or failed.
 */
package com.calldorado.android.ad;

import java.io.Serializable;

public enum AdRequestState implements Serializable{
    NOT_REQUESTED,
    IN_TRANSIT,
    SUCCESS,
    FAILED
}
