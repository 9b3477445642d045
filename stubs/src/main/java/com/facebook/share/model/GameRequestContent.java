/*
 * Stand-in for the Facebook Android SDK (com.facebook.share.model.GameRequestContent): a game request (invite)
 * to send to friends.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameRequestContent {
    private final List<String> recipients;

    /**
     * The builder's message is dropped here and never reaches the built content; the SDK's
     * GameRequestContent keeps it and returns it from getMessage.
     */
    private GameRequestContent(Builder builder) {
        this.recipients = builder.recipients == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(builder.recipients));
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public static final class Builder {
        private String message;
        private List<String> recipients;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
