package com.jalralin.internal;

import java.io.Serializable;

/**
 * The mobile radio and connection state, from the connectivity and telephony managers.
 */
public class RadioInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public ConnectionType ConnectionType = com.jalralin.internal.ConnectionType.Unknown;
    public int NetworkType;
    public String OperatorName = "";
    /** MCC and MNC of the network. */
    public String NetworkOperator = "";

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
