// Stand-in for the debug-log helper library (com.debug.log), which no registry serves: it prints
// debug lines the way app.util.Logger.debug does.
package com.debug.log;

import android.util.Log;

public class DebugLog {
    public static void print(String msg) {
        Log.d("DebugLog", String.valueOf(msg));
    }
}
