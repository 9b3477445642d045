package com.brimemex.gamesdk;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * 提交排行榜分数
 */

class LeaderBoardsUtil {

    /**
     * Submits only while the client is connected; otherwise it starts a connect, and this score is
     * not submitted.
     */
    public static void submitScrore(GoogleApiClient mGoogleApiClient, long score, String leaderBoardId) {
        if (mGoogleApiClient.isConnected()) {
            Games.Leaderboards.submitScore(mGoogleApiClient, leaderBoardId, score);
        } else {
            mGoogleApiClient.connect();
        }
    }
}
