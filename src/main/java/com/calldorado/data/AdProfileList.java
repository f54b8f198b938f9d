package com.calldorado.data;

import java.util.ArrayList;

/**
 * The profiles of one ad zone, in waterfall order.
 */
public class AdProfileList extends ArrayList<AdProfileModel> {

    /** Clears the load state that a previous waterfall left on each profile. */
    public void resetLoadState() {
        for (AdProfileModel model : this) {
            if (model != null) {
                model.setStatus(null);
                model.setLoadFinished(false);
            }
        }
    }
}
