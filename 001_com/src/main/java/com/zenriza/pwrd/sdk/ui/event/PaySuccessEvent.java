package com.zenriza.pwrd.sdk.ui.event;

/**
 * A payment made from a web page succeeded; the page hosting it closes.
 */
public class PaySuccessEvent extends BaseEvent {
}
