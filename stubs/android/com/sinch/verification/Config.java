// A plain stand-in for com.sinch.verification.Config of the Sinch Verification SDK, not the SDK.
package com.sinch.verification;

import android.content.Context;

/**
 * Builder collects an application key and context; build() passes both on without checking either.
 */
public class Config {
    final String applicationKey;
    final Context context;

    Config(String applicationKey, Context context) {
        this.applicationKey = applicationKey;
        this.context = context;
    }

    public static class Builder {
        private String applicationKey;
        private Context context;

        public Builder applicationKey(String applicationKey) {
            this.applicationKey = applicationKey;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Config build() {
            return new Config(applicationKey, context);
        }
    }
}
