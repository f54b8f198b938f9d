package com.jalralin.internal;

import java.io.Serializable;

/**
 * The connected Wi-Fi network, from the Wi-Fi manager; empty when there is none.
 */
public class WifiInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public String WifiSSID = "";
    public String WifiSSID_Full = "";
    public int WifiRxLev;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
