/*
 * A remote config exception that carries a numeric error code beside its message and optional
 * cause; the code is fixed at construction and read through getErrorCode.
 */
package remoteconfig;

public class ErrorCodeException extends RemoteConfigException {

    private final int errorCode;

    public ErrorCodeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(int errorCode, String message, Throwable throwable) {
        super(message, throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
