/* Stand-in for the maker's network library, which can't be had here: a backend error answer. */
package com.qianxx.network;

/** A response envelope whose code was not 200: the code and the envelope's msg. */
public class RequestError extends RuntimeException {

    private final int errCode;

    public RequestError(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
