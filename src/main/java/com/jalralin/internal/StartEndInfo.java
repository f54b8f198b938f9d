package com.jalralin.internal;

/**
 * The device state at the start and at the end of a test or one of its phases.
 */
public abstract class StartEndInfo implements Cloneable {

    public TimeInfo TimeInfoOnStart;
    public TimeInfo TimeInfoOnEnd;
    public BatteryInfo BatteryInfoOnStart;
    public BatteryInfo BatteryInfoOnEnd;
    public LocationInfo LocationInfoOnStart;
    public LocationInfo LocationInfoOnEnd;
    public MemoryInfo MemoryInfoOnStart;
    public MemoryInfo MemoryInfoOnEnd;
    public RadioInfo RadioInfoOnStart;
    public RadioInfo RadioInfoOnEnd;
    public TrafficInfo TrafficInfoOnStart;
    public TrafficInfo TrafficInfoOnEnd;
    public WifiInfo WifiInfoOnStart;
    public WifiInfo WifiInfoOnEnd;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
