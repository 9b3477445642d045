package com.zenriza.pwrd.sdk.ui.event;

/**
 * Posted after a gift was sent or a friend invited, so the friend lists and counts reload.
 */
public class FacebookSendGiftEvent extends BaseEvent {
}
