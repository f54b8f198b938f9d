package com.jalralin.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * One hop of the route to the test server, with the replies seen from it.
 */
public class HopEvent {

    public HopInfo hopInfo = new HopInfo();

    public static class HopInfo {
        public int hopNumber;
        public List<HopReply> replies = new ArrayList<>();
    }
}
