package common;

import java.util.ArrayList;

/**
 * The logged network events, oldest first.
 */
public class EventQueue extends ArrayList<NetworkEvent> {
}
