/*
 * Parent of the remote config exceptions here; it passes a message and an optional cause to
 * BaseException.
 */
package remoteconfig;

import common.BaseException;

public class RemoteConfigException extends BaseException {

    public RemoteConfigException(String msg) {
        super(msg);
    }

    public RemoteConfigException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
