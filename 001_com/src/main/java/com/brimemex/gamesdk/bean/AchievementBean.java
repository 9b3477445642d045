package com.brimemex.gamesdk.bean;

/**
 * One achievement of game_service_data.json: it is unlocked once the counted value reaches max.
 */
public class AchievementBean {

    /**
     * The threshold the counted value has to reach, read as a float.
     */
    private float max;
    private String achievementId;

    public float getMax() {
        return max;
    }

    public String getAchievementId() {
        return achievementId;
    }
}
