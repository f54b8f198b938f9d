/*
 * Groups traffic samples by carrier name and network id: addSample finds or creates the matching
 * GenerationTraffic and forwards the sample to it. clone deep-copies every entry, and
 * getStatsArray returns the entries in insertion order as a new array.
 */
package com.jalralin.internal;

import java.io.Serializable;
import java.util.ArrayList;

class TrafficStore implements Serializable, Cloneable {

    private static final long serialVersionUID = 6405495712876743661L;

    private ArrayList<GenerationTraffic> stats = new ArrayList<GenerationTraffic>();

    public TrafficStore() {}

    GenerationTraffic[] getStatsArray() {
        return stats.toArray(new GenerationTraffic[stats.size()]);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        TrafficStore obj = (TrafficStore)super.clone();

        // Replaces the list shared by super.clone with one holding cloned entries, so the copy is
        // independent of the original.
        obj.stats = new ArrayList<>(stats.size());
        for (GenerationTraffic t : stats) {
            obj.stats.add((GenerationTraffic)t.clone());
        }
        return obj;
    }

    public void addSample(String carrierName, String networkId,
                          long recordBytesDown, long recordBytesUp,
                          NetworkGenerations gen, long bytesDown, long bytesUp,
                          LocationInfo locInfo,
                          WifiInfo netInfo,
                          RadioInfo cellInfo,
                          TimeInfo timeInfo) {
        GenerationTraffic r = findOrCreate(carrierName, networkId);
        r.addSample(recordBytesDown, recordBytesUp, gen, bytesDown, bytesUp, locInfo, netInfo, cellInfo, timeInfo);
    }

    /**
     * Linear search in insertion order; the first match wins. A null carrierName never matches, so
     * each such call appends a new entry. Example: two samples for "A"/"1" share one entry, and a
     * third for "A"/"2" adds a second.
     */
    private GenerationTraffic findOrCreate(String carrierName, String id) {
        for (int i=0; i<stats.size(); i++) {
            GenerationTraffic e = stats.get(i);
            if (carrierName != null && carrierName.equals(e.carrierName) && e.networkId.equals(id)) {
                return e;
            }
        }

        // not found
        GenerationTraffic gt = new GenerationTraffic();
        gt.carrierName = carrierName;
        gt.networkId = id;
        stats.add(gt);
        return gt;
    }

}
