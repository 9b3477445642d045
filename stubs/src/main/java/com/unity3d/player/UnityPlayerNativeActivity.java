// Stand-in for the older Unity engine's player activity (com.unity3d.player.UnityPlayerNativeActivity from
// Unity's classes.jar), which can't be had here. The engine's own class sits on NativeActivity; its callers
// use only Activity members and the player, so this one is a plain Activity that creates the player and shows it.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    /**
     * Pause, resume and destroy aren't passed on to the player here, unlike Unity's own activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
