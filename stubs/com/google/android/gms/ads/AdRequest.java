// Stand-in for Google Mobile Ads' AdRequest: it carries the network extras into the log.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest
{
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Bundle extras;

    private AdRequest(Bundle extras)
    {
        this.extras = extras;
    }

    @Override
    public String toString()
    {
        return "npa=" + extras.getString("npa");
    }

    public static final class Builder
    {
        private final Bundle extras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle networkExtras)
        {
            extras.putAll(networkExtras);
            return this;
        }

        /**
         * Ignores the id, whereas the real builder registers a test device.
         */
        public Builder addTestDevice(String deviceId)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest(extras);
        }
    }
}
