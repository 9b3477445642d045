package com.brimemex.gamesdk.bean;

/**
 * One special-date achievement of game_service_data.json: it is unlocked by a login on the day
 * given in time (yyyy-MM-dd).
 */
public class SpecialAchievementBean {

    /**
     * Kept as text in the yyyy-MM-dd form and not parsed to a date here.
     */
    private String time;
    private String achievementId;

    public String getTime() {
        return time;
    }

    public String getAchievementId() {
        return achievementId;
    }
}
