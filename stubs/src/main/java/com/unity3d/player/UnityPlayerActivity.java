// Stand-in for the Unity engine's player activity (com.unity3d.player.UnityPlayerActivity from Unity's
// classes.jar), which can't be had here: an Activity that creates the player and shows it.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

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
