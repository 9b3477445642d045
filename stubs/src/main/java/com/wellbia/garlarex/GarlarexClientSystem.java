// Stand-in for the anti-cheat client's callback holder (com.wellbia.garlarex.GarlarexClientSystem), which
// can't be had here.
package com.wellbia.garlarex;

public class GarlarexClientSystem {

    /** What the protected game implements: packets to its server, detections and log lines. */
    public interface Callback {
        int SendPacket(byte[] packet);

        void OnHackDetected(int code, String message);

        void OnLog(String message);
    }
}
