/*
 * Serializable value holder describing a client device: platform, brand, model, version,
 * connectivity and status. The instance initializer gives every new object non-null defaults.
 * clone returns a shallow field-by-field copy made by Object.clone.
 */
package com.jalralin.internal;

import java.io.Serializable;

class ClientInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = -5190069761615827465L;
    public OsTypes platform;
    public String brand;
    public String model;
    public String version;
    public ConnectionType connectivity;
    public ClientStatuses status;

    {
        this.platform = OsTypes.Android;
        this.brand = "";
        this.model = "";
        this.version = "";

        this.connectivity = ConnectionType.Unknown;
        this.status = ClientStatuses.Unknown;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
