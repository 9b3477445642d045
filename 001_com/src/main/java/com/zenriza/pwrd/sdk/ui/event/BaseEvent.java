package com.zenriza.pwrd.sdk.ui.event;

/**
 * Base of the EventBus events the screens post to each other; subscribers take a BaseEvent and
 * tell the kinds apart with instanceof.
 */
public class BaseEvent {
}
