/*
 * Runs queued network tasks one at a time on a background thread named "TUNetQ". currentTag
 * doubles as a busy marker: it holds "temp" while a worker starts, the running task's tag while a
 * task runs, and null when idle. NetworkQueueController reads it to refuse duplicates. The worker
 * sleeps 500 ms between tasks. When the worker ends, it clears the tag and, if the queue is still
 * enabled, checks again, so tasks added while it exits are still picked up.
 */
package com.calldorado.sdk.framework;

class NetworkQueueExecutor
{
    private static final String logTag = "TUNetworkQueueExecutor";
    /**
     * After each task, more than 6 waiting entries cause the whole queue to be dropped. For
     * example, 7 waiting entries are all cleared.
     */
    private static int maxQueueSize = 6;

    private static String currentTag = null;

    static void setCurrentTag(String s)
    {
        currentTag = s;
    }
    /**
     * Synchronized on the class, so concurrent calls of this method cannot both see a null tag and
     * each start a thread.
     */
    static synchronized void startWorkerIfNeeded()
    {
        // With nothing queued, the marker is cleared unless VIDEO_TEST is current.
        if(NetworkQueueController.queueSize() == 0)
        {
            if(!NetworkQueueController.isVideoTestCurrent())
            {
                currentTag = null;
            }
            return;
        }
        if(currentTag == null)
        {
            // Placeholder tag marks the worker as started until the first task is taken
            currentTag = "temp";
            try
            {
                Thread thread = new Thread(workerRunnable);
                thread.setName("TUNetQ");
                thread.setUncaughtExceptionHandler(SdkExceptionHandler.getInstance());
                thread.start();
            }
            catch(OutOfMemoryError e)
            {
                // A thread that could not be created leaves the marker null, so a later call can
                // try again.
                LoggerRegistry.report(LogLevel.ERROR.minCode, logTag, "OOM while creating NetQueue thread.", null);
                currentTag = null;
            }
            catch(Exception e)
            {
                LoggerRegistry.report(LogLevel.ERROR.minCode, logTag, "Exception while creating NetQueue thread.", e);
                currentTag = null;
            }
            catch(InternalError e)
            {
                LoggerRegistry.report(LogLevel.ERROR.minCode, logTag, "InternalError while creating NetQueue thread.", null);
                currentTag = null;
            }
        }
    }

    static String getCurrentTag()
    {
        return currentTag;
    }

    private static Runnable workerRunnable = new Runnable()
    {
        // This single static runnable is the lock, so any second worker thread waits until the
        // current one leaves run.
        public final void run()
        {
            synchronized(this)
            {
                try
                {
                    do
                    {
                        if(NetworkQueue.getQueueSize() == 0)
                        {
                            break;
                        }
                        // A disabled queue stops the loop and leaves its tasks in place.
                        if(!NetworkQueue.isEnabled())
                        {
                            currentTag = null;
                            break;
                        }
                        QueueTask queueTask = NetworkQueueController.nextTask();
                        if(queueTask != null)
                        {
                            currentTag = queueTask.getTag();
                            if(queueTask.getTask() != null)
                            {
                                queueTask.getTask().run();
                            }
                            // Drop the whole queue once it grows past the limit
                            if(NetworkQueueController.queueSize() > maxQueueSize)
                            {
                                NetworkQueueController.pollTask();
                            }
                            Thread.sleep(500L);
                        } else
                        {
                            // A null task ends the loop, and the finally block still runs.
                            return;
                        }
                    } while(true);
                }
                catch(Exception exception)
                {
                    // An exception from a task or from the sleep empties the whole queue.
                    LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "Error while processing network object. " + exception.getMessage(), exception);
                    NetworkQueueController.pollTask();
                }
                finally
                {
                    currentTag = null;
                    if(NetworkQueue.isEnabled())
                    {
                        // Called from the worker while it still holds the runnable's lock, so a
                        // new worker starts only after this one exits. An empty queue ends the
                        // chain.
                        startWorkerIfNeeded();
                    }
                }
            }
        }
    };

}
