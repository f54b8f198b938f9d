/*
 * Contract for a pausable, resettable timer that reports its running state and start time.
 */
package com.calldorado.sdk.framework;

interface TimeKeeper
{
    void start();
    void stop();
    void setPaused(boolean paused);
    boolean isRunning();
    public java.util.Date getStartTime();
    public void reset();
}
