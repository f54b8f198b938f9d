package com.calldorado.android.db.dao;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One event of the re-engagement log: the call it followed (missed or completed), what was known
 * of the caller, where it came from, when (dateFormat) and which re-engagement it belongs to.
 */
public class EventModel {
    public enum EventType { MISSED, COMPLETED }

    public enum Source { REENGAGE }

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    final EventType type;
    final boolean spam;
    final boolean adPersonalization;
    final boolean inContacts;
    final Source source;
    final String date;
    final String reEngagementId;
    final String extra;

    public EventModel(EventType type, boolean spam, boolean adPersonalization, boolean inContacts, Source source,
                      String date, String reEngagementId, String extra) {
        this.type = type;
        this.spam = spam;
        this.adPersonalization = adPersonalization;
        this.inContacts = inContacts;
        this.source = source;
        this.date = date;
        this.reEngagementId = reEngagementId;
        this.extra = extra;
    }
}
