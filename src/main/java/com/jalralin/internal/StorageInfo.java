package com.jalralin.internal;

/**
 * The app's data partition.
 */
public class StorageInfo {

    public long StorageFree;
    public long StorageTotal;
}
