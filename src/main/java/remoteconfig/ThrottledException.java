/*
 * A remote config exception for a throttled fetch that keeps the throttle time in milliseconds;
 * the one-argument constructor supplies a default message.
 */
package remoteconfig;

public class ThrottledException extends RemoteConfigException {

    private final long throttleTimeMillis;

    public ThrottledException(long throttleTimeMillis) {
        this("Fetch was throttled.", throttleTimeMillis);
    }

    public ThrottledException(String message, long throttleTimeMillis) {
        super(message);
        this.throttleTimeMillis = throttleTimeMillis;
    }
}
