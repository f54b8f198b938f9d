/*
 * Final pair of a runnable and the tag the queue uses to detect duplicates.
 */
package com.calldorado.sdk.framework;

class QueueTask
{
    private final Runnable task;
    private final String tag;

    QueueTask(Runnable runnable, String tag)
    {
        task = runnable;
        this.tag = tag;
    }

    protected String getTag()
    {
        return tag;
    }

    protected Runnable getTask()
    {
        return task;
    }
}
