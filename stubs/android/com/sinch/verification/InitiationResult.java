// A plain stand-in for com.sinch.verification.InitiationResult of the Sinch Verification SDK, not the SDK.
package com.sinch.verification;

public class InitiationResult {
}
