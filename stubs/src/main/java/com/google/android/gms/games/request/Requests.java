/*
 * Stand-in for Google Play services (com.google.android.gms.games.request.Requests, as Games.Requests): reads the
 * game requests a connection hint carries under EXTRA_REQUESTS.
 */
package com.google.android.gms.games.request;

import android.os.Bundle;

import java.util.ArrayList;

public final class Requests {
    public static final String EXTRA_REQUESTS = "requests";

    public Requests() {
    }

    public ArrayList<GameRequest> getGameRequestsFromBundle(Bundle bundle) {
        ArrayList<GameRequest> requests = new ArrayList<>();
        Object list = bundle == null ? null : bundle.get(EXTRA_REQUESTS);
        if (list instanceof ArrayList) {
            for (Object item : (ArrayList<?>) list) {
                if (item instanceof GameRequest) {
                    requests.add((GameRequest) item);
                }
            }
        }
        return requests;
    }
}
