package com.zenriza.pwrd.sdk.ui.event;

/**
 * Posted when the player chose a friend's role to visit (the role went to the game).
 */
public class FacebookFindPlayerEvent extends BaseEvent {
}
