// A plain stand-in for com.sinch.verification.InvalidInputException of the Sinch Verification SDK, not the SDK.
package com.sinch.verification;

public class InvalidInputException extends Exception {
    public InvalidInputException(String message) {
        super(message);
    }
}
