/*
 * Packs one video test result into an Android ContentValues row. The row has twenty generic value
 * columns, TV0 to TV19, plus a start and end QoS ID. The class also holds the names of the content
 * table and the video table that such rows belong to. Callers pass every value at once, so a row
 * is built in a single call with no partial state.
 */
package com.calldorado.sdk.framework;

import android.content.ContentValues;

public class TestResultValues
{

    /**
     * The column names are plain numbered keys, and their meaning comes only from the argument
     * order of buildContentValues.
     */
    final static String COLUMN_VALUE_0 = "TV0";

    final static String COLUMN_VALUE_1 = "TV1";

    final static String COLUMN_VALUE_2 = "TV2";

    final static String COLUMN_VALUE_3 = "TV3";

    final static String COLUMN_VALUE_4 = "TV4";

    final static String COLUMN_VALUE_5 = "TV5";

    final static String COLUMN_VALUE_6 = "TV6";

    final static String COLUMN_VALUE_7 = "TV7";

    final static String COLUMN_VALUE_8 = "TV8";

    final static String COLUMN_VALUE_9 = "TV9";

    final static String COLUMN_VALUE_10 = "TV10";

    final static String COLUMN_VALUE_11 = "TV11";

    final static String COLUMN_VALUE_12 = "TV12";

    final static String COLUMN_VALUE_13 = "TV13";

    final static String COLUMN_VALUE_14 = "TV14";

    final static String COLUMN_VALUE_15 = "TV15";

    final static String COLUMN_VALUE_16 = "TV16";

    final static String COLUMN_VALUE_17 = "TV17";

    final static String COLUMN_VALUE_18 = "TV18";

    final static String COLUMN_VALUE_19 = "TV19";
    /**
     * These two keys bound the row by the QoS IDs passed as qosIdStart and qosIdEnd.
     */
    final static String COLUMN_QOS_ID_START = "QoSIDStart";
    final static String COLUMN_QOS_ID_END = "QoSIDEnd";

    /**
     * Taken from AppConstants so this class and the QoS table agree on one name.
     */
    final static String CONTENT_TABLE = AppConstants.QOS_TABLE_NAME;
    final static String TABLE_NAME = "TNAT_DBTABLE_VIDEO";

    /**
     * Argument tvN is stored under column TVN. ContentValues keeps each Java type (int, long,
     * double, String), so tv4 is stored as a long and tv12 as a double.
     */
    static ContentValues buildContentValues(int qosIdStart, int qosIdEnd, int tv0, int tv1, int tv2, int tv3, long tv4,
                                            int tv5, int tv6, int tv7, int tv8, long tv9, int tv10,
                                            final String tv11, double tv12, final String tv13,
                                            final String tv14, final String tv15, int tv16, long tv17,
                                            long tv18, long tv19)
    {
         // A new instance per call, so rows built for separate results never share entries.
         ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_QOS_ID_START, qosIdStart);
        contentValues.put(COLUMN_QOS_ID_END, qosIdEnd);
        contentValues.put(COLUMN_VALUE_0, tv0);
        contentValues.put(COLUMN_VALUE_1, tv1);
        contentValues.put(COLUMN_VALUE_2, tv2);
        contentValues.put(COLUMN_VALUE_3, tv3);
        contentValues.put(COLUMN_VALUE_4, tv4);
        contentValues.put(COLUMN_VALUE_5, tv5);
        contentValues.put(COLUMN_VALUE_6, tv6);
        contentValues.put(COLUMN_VALUE_7, tv7);
        contentValues.put(COLUMN_VALUE_8, tv8);
        contentValues.put(COLUMN_VALUE_9, tv9);
        contentValues.put(COLUMN_VALUE_10, tv10);
        contentValues.put(COLUMN_VALUE_11, tv11);
        contentValues.put(COLUMN_VALUE_12, tv12);
        contentValues.put(COLUMN_VALUE_13, tv13);
        contentValues.put(COLUMN_VALUE_14, tv14);
        contentValues.put(COLUMN_VALUE_15, tv15);
        contentValues.put(COLUMN_VALUE_16, tv16);
        contentValues.put(COLUMN_VALUE_17, tv17);
        contentValues.put(COLUMN_VALUE_18, tv18);
        contentValues.put(COLUMN_VALUE_19, tv19);
        return contentValues;
    }

}
