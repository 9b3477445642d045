/*
 * Stand-in for the Facebook Android SDK (com.facebook.share.Sharer): the result of a completed share.
 */
package com.facebook.share;

/**
 * The SDK's Result also carries the post id; this one holds nothing.
 */
public interface Sharer {
    final class Result {
        public Result() {
        }
    }
}
