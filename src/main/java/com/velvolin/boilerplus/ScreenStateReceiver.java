/*
 * Tracks whether the screen is on and past the lock screen, and publishes it through
 * MainActivity's static flag.
 */
package com.velvolin.boilerplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStateReceiver extends BroadcastReceiver {
    boolean isUnlocked = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if(Intent.ACTION_SCREEN_ON.equals(action)) {
            // Screen-on alone does not mean unlocked; it restores the state remembered from the
            // last USER_PRESENT, which SCREEN_OFF clears.
            if(!isUnlocked){
                MainActivity.isScreenOnAndUnlocked = false;
            }else {
                MainActivity.isScreenOnAndUnlocked = true;
            }
        } else if(Intent.ACTION_SCREEN_OFF.equals(action)) {
            isUnlocked = false;
            MainActivity.isScreenOnAndUnlocked = false;
        } else if(Intent.ACTION_USER_PRESENT.equals(action)) {
            isUnlocked = true;
            MainActivity.isScreenOnAndUnlocked = true;
        }
    }
}
