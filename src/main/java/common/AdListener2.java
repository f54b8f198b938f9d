package common;

/**
 * Told when the logged network events change.
 */
public interface AdListener2 {
    void onEventsUpdated(EventQueue events);
}
