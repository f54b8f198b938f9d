/*
 * Holds a batch of stat models as a list tagged with a session number, and turns it into one
 * string by appending StatsTracker.buildEventString for each model in list order.
 */
package com.calldorado.analytics;

import java.util.ArrayList;
import java.util.Iterator;

public final class EventBatch extends ArrayList<StatModel>
{
  private int sessionNumber;
  
  public final void setSessionNumber(int sessionNumber)
  {
    this.sessionNumber = sessionNumber;
  }
  
  /**
   * Despite the name, collects each model's row id in list order; an empty batch yields an empty
   * list.
   */
  public final ArrayList<Long> getTimestamps()
  {
    ArrayList<Long> list = new ArrayList<>();
    Iterator<StatModel> iterator = iterator();
    while (iterator.hasNext()) {
      list.add(Long.valueOf(iterator.next().getRowId()));
    }
    return list;
  }
  
  public final int getSessionNumber()
  {
    return sessionNumber;
  }
  
  public final String serialize()
  {
    StringBuilder builder = new StringBuilder();
    Iterator<StatModel> iterator = iterator();
    while (iterator.hasNext())
    {
      StatModel model = iterator.next();
      // No separator is added between entries, so any delimiting must come from buildEventString.
      builder.append(StatsTracker.buildEventString(model.getEvent(), model.getTimestamp(), model.getAdUnit()));
    }
    return builder.toString();
  }
  
  public final boolean containsEventName(String eventName)
  {
    for (StatModel model : this) {
      // Models with a null event are skipped, and a null eventName never matches a non-null event.
      if (model.getEvent() != null) {
        if (model.getEvent().equals(eventName)) {
          return true;
        }
      }
    }
    return false;
  }
  
  public static final class DispatchStatus
  {
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    private static final int[] VALUES = new int[]{FIRST, SECOND};
    
    public static int[] values()
    {
      // Returns a copy so callers cannot change the shared array.
      return (int[]) VALUES.clone();
    }
    
    protected DispatchStatus()
    {
    }
  }
}
