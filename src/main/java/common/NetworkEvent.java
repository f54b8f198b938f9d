/*
 * An immutable record of one network event: its id, name, description, an attached object and a
 * time stamp. It can be serialized, so the attached data object must be serializable too, or
 * writing it fails.
 */
package common;

import java.io.Serializable;

/**
 * One logged network change (available, lost, unavailable) with its description.
 */
public class NetworkEvent implements Serializable {
    private final String id;
    private final String name;
    private final String description;
    private final Object data;
    private final long timestamp;

    public NetworkEvent(String id, String name, String description, Object data, long timestamp) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.data = data;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Renders as name, time stamp and description separated by spaces. The id and data are
        // left out.
        return name + " " + timestamp + " " + description;
    }
}
