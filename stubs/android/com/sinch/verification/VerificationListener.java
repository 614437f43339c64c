// A plain stand-in for com.sinch.verification.VerificationListener of the Sinch Verification SDK, not the SDK.
package com.sinch.verification;

public interface VerificationListener {
    void onInitiated(InitiationResult result);

    void onInitiationFailed(Exception e);

    void onVerified();

    void onVerificationFailed(Exception e);
}
