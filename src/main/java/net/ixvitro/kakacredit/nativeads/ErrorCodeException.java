/*
 * Carries a numeric server result code with its message. Only the (int, String, Object...)
 * constructor sets the code; the others leave it at 0. parseAdList throws it when the response
 * code is not 0.
 */
package net.ixvitro.kakacredit.nativeads;

/**
 * NativeList  错误码 exception
 */
public class ErrorCodeException extends Exception {

    private int errCode;

    public ErrorCodeException() {
    }

    public ErrorCodeException(int errCode, String msg, Object... args) {
        // The message is built with String.format, e.g. ("code %d", 5) gives "code 5".
        super(String.format(msg, args));
        this.errCode = errCode;
    }

    public ErrorCodeException(String detailMessage) {
        super(detailMessage);
    }

    public ErrorCodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ErrorCodeException(Throwable cause) {
        super(cause);
    }

    public int getErrCode() {
        return errCode;
    }
}
