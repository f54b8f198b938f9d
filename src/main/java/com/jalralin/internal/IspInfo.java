package com.jalralin.internal;

/**
 * The internet provider the test ran over.
 */
public class IspInfo {

    public boolean SuccessfulIspLookup;
    public String IspName = "";
}
