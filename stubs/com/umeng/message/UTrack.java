// Stand-in for the Umeng push SDK's click tracker: there is no Umeng server, so a click is written to the log.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class UTrack {
    private static UTrack instance;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(Object message) {
        Log.i("UTrack", "message click tracked");
    }
}
