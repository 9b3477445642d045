/*
 * Unlocks Google Play Games achievements from config lists. timesAchievement and floatAchievement
 * unlock every entry whose threshold is at or below the given value. specialAchievement unlocks
 * the first entry whose date matches today's local date. Every unlock first checks the connection:
 * if the client is not connected, it starts a connect and drops that unlock rather than queuing
 * it.
 */
package com.brimemex.gamesdk;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.brimemex.gamesdk.bean.AchievementBean;
import com.brimemex.gamesdk.bean.SpecialAchievementBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 解锁成就逻辑
 */

class AchievementsUtil {

    /**
     * Checks every entry, and the entries need not be sorted. For example, with max 5 and
     * thresholds 1, 3 and 10, the entries for 1 and 3 are unlocked and 10 is skipped. Entries
     * already unlocked are sent again on each call.
     */
    public static void timesAchievement(Context context, GoogleApiClient mGoogleApiClient, int max, List<AchievementBean> listBean) {
        for (int i = 0; i < listBean.size(); i++) {
            if (max >= listBean.get(i).getMax()) {
                submitAchievements(mGoogleApiClient, listBean.get(i).getAchievementId());
            }
        }
    }

    public static void floatAchievement(Context context, GoogleApiClient mGoogleApiClient, float max, List<AchievementBean> listBean) {
        for (int i = 0; i < listBean.size(); i++) {
            if (max >= listBean.get(i).getMax()) {
                submitAchievements(mGoogleApiClient, listBean.get(i).getAchievementId());
            }
        }
    }

    /**
     * Compares today's date, formatted yyyy-MM-dd, with each entry's time by exact string
     * equality, so entries must use that same format.
     */
    public static void specialAchievement(Context context, GoogleApiClient mGoogleApiClient, List<SpecialAchievementBean> list) {
        String time = getGenericCurrentTime();
        for (int i = 0; i < list.size(); i++) {
            if (time.equals(list.get(i).getTime())) {
                submitAchievements(mGoogleApiClient, list.get(i).getAchievementId());
                break;
            }
        }
    }

    private static void submitAchievements(GoogleApiClient mGoogleApiClient, String eventId) {
        // A skipped unlock is not retried when the connect finishes, so the caller must raise the
        // event again.
        if (mGoogleApiClient.isConnected()) {
            // 解锁成就
            Games.Achievements.unlock(mGoogleApiClient, eventId);
        } else {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Takes an achievement id straight from the caller instead of from a config list, with the
     * same connect-or-unlock rule.
     */
    public static void submitOtherAchievements(GoogleApiClient mGoogleApiClient, String eventId) {
        if (mGoogleApiClient.isConnected()) {
            // 解锁成就
            Log.e("zenriza_sdk", "submitOtherAchievements " + eventId);
            Games.Achievements.unlock(mGoogleApiClient, eventId);
        } else {
            mGoogleApiClient.connect();
        }
    }

    /**
     * 获取系统当前时间
     *
     * @return
     */
    private static String getGenericCurrentTime() {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getDefault());
        Date date = Calendar.getInstance().getTime();
        return sdf.format(date);
    }
}
