/*
 * Signals that a request produced no response data. The varargs constructor formats its message
 * with String.format.
 */
package net.ixvitro.kakacredit.nativeads;

/**
 * NativeList 连接/请求信息 error exception
 */
public class NetworkException extends Exception {

    public NetworkException() {
    }

    public NetworkException(String detailMessage) {
        super(detailMessage);
    }

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * ("Can't get the json data of %s AdList", "native") yields "Can't get the json data of native
     * AdList".
     */
    public NetworkException(String message, Object... args) {
        super(String.format(message, args));
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

}
