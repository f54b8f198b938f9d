package com.jalralin.internal;

/**
 * The device's memory, from the activity manager.
 */
public class MemoryInfo {

    public long MemoryFree;
    public long MemoryTotal;
    public boolean MemoryLow;
}
