/*
 * Accumulates traffic byte counts for one carrier name and network id, split by network
 * generation. It also keeps, per generation, a list of SignalRecord samples that carried data.
 * TrafficStore picks the instance and forwards each sample to addSample, which updates the
 * matching generation counters and the overall totals. clone deep-copies the three record lists so
 * a copy can be changed or serialized apart from the live object.
 */
package com.jalralin.internal;

import java.io.Serializable;
import java.util.ArrayList;

class GenerationTraffic implements Serializable, Cloneable {


    private static final String TAG = "lr";
    private static final boolean DEBUG = false;

    private static final long serialVersionUID = -8917639301942662932L;

    public String carrierName = "";
    public String networkId = "";

    /**
     * Running totals over every sample passed to addSample, including samples whose generation is
     * none of Gen2, Gen3 or Gen4.
     */
    long totalBytesDown = 0;
    long totalBytesUp = 0;

    long gen2BytesDown = 0;
    long gen2BytesUp = 0;
    long gen3BytesDown = 0;
    long gen3BytesUp = 0;
    long gen4BytesDown = 0;
    long gen4BytesUp = 0;

    ArrayList<SignalRecord> gen2Records = new ArrayList<SignalRecord>();
    ArrayList<SignalRecord> gen3Records = new ArrayList<SignalRecord>();
    ArrayList<SignalRecord> gen4Records = new ArrayList<SignalRecord>();

    public GenerationTraffic() {}

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone leaves the copy sharing the record lists with the original, so each list is
        // replaced by a new list of cloned records; adding to either object then leaves the other
        // unchanged.
        GenerationTraffic obj = (GenerationTraffic)super.clone();

        obj.gen2Records = new ArrayList<>(gen2Records.size());
        for (SignalRecord record : gen2Records) {
             obj.gen2Records.add((SignalRecord)record.clone());
        }

        obj.gen3Records = new ArrayList<>(gen3Records.size());
        for (SignalRecord record : gen3Records) {
            obj.gen3Records.add((SignalRecord)record.clone());
        }

        obj.gen4Records = new ArrayList<>(gen4Records.size());
        for (SignalRecord record : gen4Records) {
            obj.gen4Records.add((SignalRecord)record.clone());
        }
        return obj;
    }

    /**
     * bytesDown and bytesUp feed the counters, while recordBytesDown and recordBytesUp only decide
     * whether a record is kept and are stored in it. Example: gen Gen3, bytesDown 500 and both
     * record values 0 adds 500 to gen3BytesDown and totalBytesDown but appends no record.
     */
    public void addSample(long recordBytesDown, long recordBytesUp,
                          NetworkGenerations gen,
                          long bytesDown, long bytesUp,
                          LocationInfo locInfo, WifiInfo netInfo, RadioInfo cellInfo,
                          TimeInfo timeInfo) {
        if (gen == NetworkGenerations.Gen2) {
            gen2BytesDown += bytesDown;
            gen2BytesUp += bytesUp;
            // only keep records with sample data
            if (recordBytesDown > 0 || recordBytesUp > 0) {
                gen2Records.add(new SignalRecord(recordBytesDown, recordBytesUp, netInfo, locInfo, cellInfo, timeInfo));
            }
        } else if (gen == NetworkGenerations.Gen3) {
            gen3BytesDown += bytesDown;
            gen3BytesUp += bytesUp;
            if (recordBytesDown > 0 || recordBytesUp > 0) {
                gen3Records.add(new SignalRecord(recordBytesDown, recordBytesUp, netInfo, locInfo, cellInfo, timeInfo));
            }
       } else if (gen == NetworkGenerations.Gen4) {
            gen4BytesDown += bytesDown;
            gen4BytesUp += bytesUp;
            if (recordBytesDown > 0 || recordBytesUp > 0) {
                gen4Records.add(new SignalRecord(recordBytesDown, recordBytesUp, netInfo, locInfo, cellInfo, timeInfo));
            }
        }

        totalBytesDown += bytesDown;
        totalBytesUp += bytesUp;
    }

}
