// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer from Unity's classes.jar),
// which can't be had here. It keeps every message sent to the game's scripts so a run or test can read them.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** The activity that hosts the player; set when the player is created. */
    public static Activity currentActivity;

    /** Every message sent to a script, in the order sent (calls come from the UI thread and worker threads). */
    public static final List<Message> sentMessages = Collections.synchronizedList(new ArrayList<Message>());

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    /** Calls method {@code methodName} with {@code message} on the script of the game object {@code gameObject}. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // The message is only kept and logged here; Unity's own call hands it to the engine to run
        // on the script.
        Message sent = new Message(gameObject, methodName, message);
        sentMessages.add(sent);
        Log.i("Unity", "UnitySendMessage " + sent);
    }

    /** One message sent to the game's scripts. */
    public static final class Message {
        public final String gameObject;
        public final String methodName;
        public final String message;

        Message(String gameObject, String methodName, String message) {
            this.gameObject = gameObject;
            this.methodName = methodName;
            this.message = message;
        }

        @Override
        public String toString() {
            return gameObject + "." + methodName + "(" + message + ")";
        }
    }
}
