/*
 * Fluent builder that collects a re-engagement client's id, label, description, payload, type and
 * a pair of dates, and writes them to CalldoradoDatabase on save. save always inserts the model
 * form of the client first. It then also inserts the client itself, unless the id is null or the
 * label, description and payload are all empty.
 */
package com.calldorado.android.ui.views.reengagement;

import android.content.Context;

import com.calldorado.android.db.dao.CalldoradoDatabase;
import com.calldorado.android.db.dao.ReEngagementClient;

import java.util.Date;

public class ReEngagementBuilders {
    public static final class ReEngagementClientBuilder {
        private final String clientId;
        private String description;
        private int type;
        private byte[] payload;
        private String label;
        /**
         * Holds the two dates passed, in order, to the ReEngagementClient constructor. Both stay
         * null unless setDates runs.
         */
        private final Date[] dates = new Date[2];

        public final ReEngagementClientBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public final ReEngagementClientBuilder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public final ReEngagementClientBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public final ReEngagementClientBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public final void save(Context context) {
            ReEngagementClient client = new ReEngagementClient(this.clientId,
                    this.label, this.description, this.payload,
                    this.type, this.dates[0], this.dates[1]);
            CalldoradoDatabase db =
                    CalldoradoDatabase.getInstance(context.getApplicationContext());

            db.insert(client.toModel());

            // The second insert is skipped when clientId is null, or when the label is empty, the
            // description is empty and the payload is null. When clientId is non-null, label must
            // not be null here, and neither may description when label is empty, because isEmpty
            // is called on them.
            if (!(this.clientId == null || (this.label.isEmpty() && this.description.isEmpty() && this.payload == null))) {
                CalldoradoDatabase.getInstance(context.getApplicationContext()).insert(client);
            }
        }

        /**
         * Copies the first two elements only. An array shorter than two throws
         * ArrayIndexOutOfBoundsException, and later changes to the caller's array do not reach the
         * builder.
         */
        public final ReEngagementClientBuilder setDates(Date[] dates) {
            this.dates[0] = dates[0];
            this.dates[1] = dates[1];
            return this;
        }

        /**
         * The empty-string defaults keep the isEmpty checks in save from failing when setLabel or
         * setDescription is never called.
         */
        public ReEngagementClientBuilder(String clientId) {
            this.clientId = clientId;
            this.label = "";
            this.description = "";
            this.type = 0;
        }
    }
}
