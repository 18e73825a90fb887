/*
 * Immutable fetch settings built through the nested Builder: a fetch timeout and a minimum
 * interval between fetches. The Builder starts at 60 and 43200, each setter rejects negatives with
 * IllegalArgumentException and returns the Builder for chaining, and build copies the current
 * values into a new FetchConfig.
 */
package remoteconfig;

public class FetchConfig {


    private final long fetchTimeout;

    private final long minimumFetchInterval;


    private FetchConfig(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    public static class Builder {

        private long fetchTimeout = 60L;

        private long minimumFetchInterval = 43200L; // Remote Config's default minimum fetch interval, 12 h

        /**
         * Can be called more than once; each call gives a separate FetchConfig holding the values
         * set so far.
         */
        public FetchConfig build() {
            return new FetchConfig(this);
        }

        public FetchConfig.Builder setFetchTimeout(long fetchTimeout) throws IllegalArgumentException {
            // Zero is accepted; only values below zero throw.
            if (fetchTimeout < 0) {
                throw new IllegalArgumentException(
                        String.format(
                                "Fetch connection timeout has to be a non-negative number. %d is an invalid argument",
                                fetchTimeout));
            }

            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public FetchConfig.Builder setMinimumFetchInterval(long minimumFetchInterval) {
            // Same rule as the timeout: zero passes and negatives throw, e.g. -1 gives "... -1 is
            // an invalid argument".
            if (minimumFetchInterval < 0) {
                throw new IllegalArgumentException(
                        "Minimum interval between fetches has to be a non-negative number. "
                                + minimumFetchInterval
                                + " is an invalid argument");
            }
            this.minimumFetchInterval = minimumFetchInterval;
            return this;
        }
    }
}
