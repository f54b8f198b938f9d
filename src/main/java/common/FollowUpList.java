package common;

import org.json.JSONObject;

/**
 * The follow-up lists of the aftercall screen, kept as ClientConfig stores them ("FollowUpLists").
 */
public class FollowUpList {
    private final JSONObject json;

    public FollowUpList() {
        this(new JSONObject());
    }

    private FollowUpList(JSONObject json) {
        this.json = json;
    }

    public static FollowUpList fromJson(JSONObject json) {
        return new FollowUpList(json);
    }

    public static JSONObject toJson(FollowUpList list) {
        return list.json;
    }
}
