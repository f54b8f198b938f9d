package com.calldorado.sdk.framework;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A single process-wide queue of network tasks, all static. Every change to the list is made while
 * holding the list's monitor.
 */
class NetworkQueue
{

    private final static String LOG_TAG = "TUNetworkQueue";
    /**
     * When set to true, queued tasks may be taken from the queue
     */
    private static AtomicBoolean queueEnabled = new AtomicBoolean(true);
    // The actual queue containing a sequence of runnables
    private static final LinkedList<QueueTask> queue = new LinkedList<>();

    // Adds a new task to the front of the queue
    static void addFirst(Runnable task, String taskName)
    {
        synchronized (queue)
        {
            QueueTask queueTask = new QueueTask(task, taskName);
            // push inserts at the head, so the newest addFirst task runs before tasks added
            // earlier with addFirst.
            queue.push(queueTask);

            // While disabled, tasks are still queued but no worker is started. They wait until
            // enable() is called.
            if (isEnabled())
            {
                NetworkQueueExecutor.startWorkerIfNeeded();
            }
        }
    }

    /**
     * Unlike enable(), setting true here starts no worker. Tasks queued while disabled wait until
     * another task is added or enable() is called.
     */
    static void setEnabled(boolean enabled)
    {
        queueEnabled.set(enabled);
    }

    // Adds a new task to the end of the queue
    static void addLast(Runnable task, String taskName)
    {

        synchronized (queue)
        {
            QueueTask queueTask = new QueueTask(task, taskName);
            queue.add(queueTask);

            if (isEnabled())
            {
                NetworkQueueExecutor.startWorkerIfNeeded();
            }
        }
    }

    /**
     * Whether the queue is enabled for processing or not.
     */
    static boolean isEnabled()
    {
        return queueEnabled.get();
    }

    /**
     * Returns the live list, not a copy. Callers must synchronize on it, as this class does.
     */
    static LinkedList<QueueTask> getQueue()
    {
        return queue;
    }

    static QueueTask takeNext()
    {
        try
        {
            synchronized (queue)
            {
                if (queue.isEmpty())
                    return null;

                // Returns null both when the queue is empty and when it is disabled. A disabled
                // queue keeps its tasks.
                if (queueEnabled.get())
                {
                    return queue.pop();
                }
            }

            return null;
        }
        catch (Exception ex)
        {
            LoggerRegistry.report(LogLevel.WARNING.minCode, LOG_TAG, "Error retrieve first element from queue:", ex);
            return null;
        }
    }

    // Returns the size of the queue (number of tasks)
    static int getQueueSize()
    {
        return queue.size();
    }

    protected static void clearQueue()
    {
        synchronized (queue)
        {
            queue.clear();
        }
    }

    // Disables the queue so the workers does not pick up tasks
    static void disable()
    {
        // Does not affect a task already taken by takeNext.
        queueEnabled.set(false);
    }

    // Enables queue processing and starts the worker
    protected static void enable()
    {
        queueEnabled.set(true);
        NetworkQueueExecutor.startWorkerIfNeeded();
    }

}
