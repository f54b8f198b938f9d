/*
 * Guards a tagged list of network jobs held by NetworkQueue. A tag is refused when it is already
 * running (NetworkQueueExecutor's current tag) or already waiting, and refusals are counted. Once
 * maxRetries is reached, the current tag is cleared and the queue emptied. replaceInQueue instead
 * pushes a task to the front after removing same-tag entries. Queue changes lock on the list
 * returned by getQueue. VIDEO_TEST gets special handling: while it runs, queued duplicates do not
 * count as refusals and removal keeps the current tag.
 */
package com.calldorado.sdk.framework;

import java.util.LinkedList;

class NetworkQueueController
{
	private static final String logTag = "TUNetworkQueue_Controller";

	protected static final String serverResponseTestTag = "SERVER_RESPONSE_TEST";
	protected static final String throughputTestTag = "THROUGHPUT_TEST";
	protected static final String videoTestTag = "VIDEO_TEST";
	protected static final String exportDatabaseTag = "EXPORT_DATABASE_DATA";
	protected static final String archiveDatabaseTag = "ARCHIVE_DATABASE_DATA";
	protected static final String exportLogsSdkTag = "EXPORT_LOGS_SDK";
	protected static final String exportLogsAppTag = "EXPORT_LOGS_APP";
	protected static final String connectionReportingWifiTag = "CONNECTION_REPORTING_WIFI";
	protected static final String connectionReportingMobileTag = "CONNECTION_REPORTING_MOBILE";
	protected static final String downloadNewDscTag = "DOWNLOAD_NEW_DSC";

	/**
	 * retryCount counts consecutive refusals and returns to zero only when a tag is accepted.
	 */
	private static int maxRetries = 5;
	private static int retryCount = 0;

	/**
	 * Called from enqueue with the queue lock held. Example: with retryCount at 5, the current tag
	 * and the whole queue are cleared first. The tag is then neither current nor queued, so it is
	 * accepted and the count drops to 0.
	 */
	private static boolean canEnqueue(String tag)
	{
		// Too many rejected attempts: assume the queue is stuck and reset it
		if(retryCount >= maxRetries)
		{
			NetworkQueueExecutor.setCurrentTag(null);
			pollTask();
		}
		if(isCurrent(tag))
		{
			retryCount++;
			return false;
		} else if(isQueued(tag))
		{
			if(!isVideoTestCurrent()){
				retryCount++;
			}
			return false;
		} else
		{
			retryCount = 0;
		}
		return true;
	}

	private static boolean isCurrent(String tag)
	{
		String currentTag = NetworkQueueExecutor.getCurrentTag();
		if((currentTag != null) && (tag.equals(currentTag)))
		{
			return true;
		}
		return false;
	}

	/**
	 * Matches with tag.equals, so entries whose tag is null never match.
	 */
	private static boolean isQueued(String tag)
	{
		boolean temp = false;
		LinkedList<QueueTask> queue = getQueue();
		int i = 0;
		while (i < queue.size())
		{
			Object queuedTag = queue.get(i).getTag();
			if (tag.equals(queuedTag))
			{
				temp = true;
			}
			i++;
		}
		return temp;
	}

	/**
	 * Drops null entries and entries with the given tag. The current tag is cleared when it
	 * matches, unless VIDEO_TEST is running. Exceptions are only logged. The lock is re-entrant
	 * when this is called from replaceInQueue.
	 */
	static void removeFromQueue(String tag)
	{
		synchronized (getQueue())
		{
			try
			{
				int i = 0;
				for (; i < queueSize(); i++)
				{
					if (getQueue().size() == 0) {
						return;
					}
					QueueTask task = (QueueTask)getQueue().get(i);
					if ((task == null) || (tag.equals(task.getTag()))){
						getQueue().remove(i);
					}
				}
				if ((isCurrent(tag)) && (!isVideoTestCurrent()))
				{
					NetworkQueueExecutor.setCurrentTag(null);
				}
			}
			catch (Exception ex)
			{
				LoggerRegistry.report(LogLevel.WARNING.maxCode, logTag, "Error while removing Object from Q: size:" + getQueue().size() + " tag:" + tag, ex);
			}
		}
	}

	protected static void enqueue(Runnable runnable, String tag)
	{
		synchronized (getQueue())
		{
			if(canEnqueue(tag))
			{
				NetworkQueue.addLast(runnable, tag);
			}
		}
	}

	/**
	 * Returns false and changes nothing while the tag is running. Otherwise it skips canEnqueue
	 * and the retry count, and the new task goes to the head so it runs next.
	 */
	protected static boolean replaceInQueue(Runnable runnable, String tag)
	{
		synchronized (getQueue())
		{
			if (isCurrent(tag)) {
				return false;
			}
			removeFromQueue(tag);
			NetworkQueue.addFirst(runnable, tag);
		}
		return true;
	}

	static QueueTask nextTask()
	{
		return NetworkQueue.takeNext();
	}

	/**
	 * Empties the whole queue under the list lock rather than taking one task.
	 */
	public static void pollTask()
	{
		synchronized (getQueue())
		{
			NetworkQueue.clearQueue();
		}
	}

	protected static void stopQueue()
	{
		NetworkQueue.disable();
	}

	protected static void startQueue()
	{
		NetworkQueue.enable();
	}

	protected static boolean isExportDatabaseQueued()
	{
		synchronized (getQueue())
		{
			if ((isCurrent("EXPORT_DATABASE_DATA")) || (isQueued("EXPORT_DATABASE_DATA"))) {
				return true;
			}
		}
		return false;
	}

	static int queueSize()
	{
		return NetworkQueue.getQueueSize();
	}

	static boolean isVideoTestCurrent()
	{
		String currentTag = NetworkQueueExecutor.getCurrentTag();
		if ((currentTag != null) && (currentTag.equals("VIDEO_TEST"))) {
			return true;
		}
		return false;
	}

	/**
	 * The monitor of this list is the lock used by the methods above.
	 */
	static LinkedList<QueueTask> getQueue()
	{
		return NetworkQueue.getQueue();
	}
}
