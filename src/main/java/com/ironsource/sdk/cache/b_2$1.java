/*
 * Wraps a listener so both callbacks reach it; the one-argument callback also sends the entry's
 * name and the current time, keyed lastReferencedTime, to the owner's d.
 */
package com.ironsource.sdk.cache;

import com.ironsource.sdk.g.e_2;
import com.ironsource.sdk.k.f_2;

import org.json.JSONObject;

public final class b_2$1 implements f_2 {
    private b_2 b;
    private f_2 a;

    public b_2$1(b_2 owner, f_2 listener) {
        super();
        this.b = owner;
        this.a = listener;
    }

    @Override
    public final void a(c_2 entry) {
        this.a.a(entry);
        // The listener is called first, so a failure here is only printed and never undoes or
        // blocks that notification.
        try {
            // Record when the entry was last referenced.
            @SuppressWarnings("serial")
            JSONObject update =
                    new JSONObject() {
                        {
                            this.put("lastReferencedTime", System.currentTimeMillis());
                        }
                    };
            this.b.d.a(entry.getName(), update);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void a(c_2 entry, e_2 error) {
        // No timestamp is written when an error is reported.
        this.a.a(entry, error);
    }
}
