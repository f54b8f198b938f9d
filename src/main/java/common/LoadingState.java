package common;

/**
 * State of an ad loading service: the waterfalls it runs.
 */
public class LoadingState {
}
