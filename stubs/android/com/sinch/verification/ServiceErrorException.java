// A plain stand-in for com.sinch.verification.ServiceErrorException of the Sinch Verification SDK, not the SDK.
package com.sinch.verification;

public class ServiceErrorException extends Exception {
    public ServiceErrorException(String message) {
        super(message);
    }
}
