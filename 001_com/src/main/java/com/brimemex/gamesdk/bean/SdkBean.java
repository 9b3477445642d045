package com.brimemex.gamesdk.bean;

import java.util.List;

/**
 * The game data read from res/raw/game_service_data.json: the achievements to unlock and the
 * leaderboard to submit the level to.
 */
public class SdkBean {

    private Achievement achievement;
    private LeaderBoard leaderBoard;

    public Achievement getAchievement() {
        return achievement;
    }

    public LeaderBoard getLeaderBoard() {
        return leaderBoard;
    }

    /**
     * The getters hand back the lists as they were parsed, neither copied nor defaulted, so any of
     * them can be null.
     */
    public static class Achievement {
        private List<AchievementBean> levelList;
        private List<AchievementBean> vipList;
        private List<AchievementBean> chargeList;
        private List<AchievementBean> shareList;
        private List<AchievementBean> inviteList;
        /**
         * Special achievements depend on a login date rather than on a counted value, so they use
         * their own bean.
         */
        private List<SpecialAchievementBean> specialList;

        public List<AchievementBean> getLevelList() {
            return levelList;
        }

        public List<AchievementBean> getVipList() {
            return vipList;
        }

        public List<AchievementBean> getChargeList() {
            return chargeList;
        }

        public List<AchievementBean> getShareList() {
            return shareList;
        }

        public List<AchievementBean> getInviteList() {
            return inviteList;
        }

        public List<SpecialAchievementBean> getSpecialList() {
            return specialList;
        }
    }

    public static class LeaderBoard {
        /**
         * Holds only the id; the score always comes from the caller.
         */
        private String leaderBoardId;

        public String getLeaderBoardId() {
            return leaderBoardId;
        }
    }
}
