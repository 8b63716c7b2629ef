// Stand-in for the Umeng push SDK's agent. There is no push server here: a message is delivered by starting
// the registered service class with a "body" extra that holds the message JSON.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
    private static PushAgent instance;
    public boolean enabled;
    public Class<?> pushIntentServiceClass;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * Only sets a flag here; the Umeng agent's enable registers the device with its push server.
     */
    public void enable() {
        enabled = true;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public void onAppStart() {
        Log.i("PushAgent", "app started, messages go to " + pushIntentServiceClass);
    }
}
