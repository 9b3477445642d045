package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wallet-store question and answer entries (qaList): one question the player asked in the wallet
 * store's customer centre, with the replies to it (player's and customer service's) in the order
 * they were written; with the nested types of the problem list and the recharge product list.
 */
public class QA implements Serializable {

    private String id;
    private String title;
    private String content;
    private String img;
    private long createTime;
    private boolean haveNewAnswer;
    /**
     * Stays null when nothing fills it. This class never replaces it with an empty list.
     */
    private List<Answer> answers;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isHaveNewAnswer() {
        return haveNewAnswer;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    /**
     * A reply in a question's thread; type "service" is customer service, any other the player.
     */
    public static class Answer implements Serializable {
        private String content;
        private long createTime;
        /**
         * Matched as plain text. Any value other than "service" is the player's reply.
         */
        private String type;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * An entry of problemList: a help topic of the customer centre that a question is asked
     * about.
     */
    public static class Problem implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * A product of the Google product list (order/products/android).
     */
    public static class RechargeGearsItemModel implements Serializable {
        private String productId;

        public String getProductId() {
            return productId;
        }
    }
}
