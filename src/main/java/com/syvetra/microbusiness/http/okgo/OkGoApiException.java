/*
 * Unchecked exception, extending IllegalStateException, that can carry the OkGoResponse behind a
 * failure; the response is attached through the two-argument constructor or the setter, and stays
 * null otherwise.
 */
package com.syvetra.microbusiness.http.okgo;

public class OkGoApiException extends IllegalStateException {

    private static final long serialVersionUID = -8656273517126385043L;

    private OkGoResponse mSimpleResponse;

    public OkGoResponse getSimpleResponse() {
        return mSimpleResponse;
    }

    public void setSimpleResponse(OkGoResponse simpleResponse) {
        mSimpleResponse = simpleResponse;
    }

    public OkGoApiException() {
        super();
    }

    public OkGoApiException(String msg) {
        super(msg);
    }

    public OkGoApiException(String msg, OkGoResponse simpleResponse) {
        super(msg);
        mSimpleResponse = simpleResponse;
    }

}
