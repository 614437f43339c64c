// A plain stand-in for com.sinch.verification.Verification of the Sinch Verification SDK, not the SDK.
// initiate() makes and logs a code (see SinchVerification); verify(code) accepts only that code.
// The listener is always called on the main thread.
package com.sinch.verification;

public class Verification {
    private final String phoneNumber;
    private final String method;
    private final VerificationListener listener;
    private String code;

    Verification(String phoneNumber, String method, VerificationListener listener) {
        this.phoneNumber = phoneNumber;
        this.method = method;
        this.listener = listener;
    }

    public void initiate() {
        code = SinchVerification.newCode(phoneNumber, method);
        SinchVerification.onMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onInitiated(new InitiationResult());
            }
        });
    }

    public void verify(final String verificationCode) {
        SinchVerification.onMainThread(new Runnable() {
            @Override
            public void run() {
                if (code != null && code.equals(verificationCode)) {
                    listener.onVerified();
                } else {
                    listener.onVerificationFailed(new Exception("Incorrect verification code"));
                }
            }
        });
    }
}
