// A plain stand-in for com.sinch.verification.CodeInterceptionException of the Sinch Verification SDK, not the SDK.
package com.sinch.verification;

public class CodeInterceptionException extends Exception {
    public CodeInterceptionException(String message) {
        super(message);
    }
}
