// Stand-in for Google Play in-app billing (the IabResult of Google's IabHelper sample, v3): the
// outcome of a billing operation, a response code and a message. 0 is success.
package com.obvinor.tv.iap;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // Uses the bare code where the sample uses getResponseDesc's description of it.
        this.message = message == null || message.trim().isEmpty()
                ? "response " + response
                : message + " (response: " + response + ")";
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
