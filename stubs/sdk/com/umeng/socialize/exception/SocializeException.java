// Stand-in for the Umeng social SDK's SocializeException: the error handed to
// UMAuthListener.onError. The stand-in sign-in never fails, so only a test makes one.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SocializeException(String message) {
        super(message);
    }
}
