package com.zenriza.pwrd.sdk.ui.event;

/**
 * EventBus event of the SDK's pages: a pay result, or a request to close the page.
 */
public class ZenriZaPwrdSdkBaseEvent {

    /**
     * ZenriZaPwrdSdkWebActivity acts only on TYPE_FINISH and ignores the pay types.
     */
    public enum EventType {
        TYPE_FINISH, TYPE_PAY_SUCCESS, TYPE_PAY_FAIL
    }

    public EventType eventType;

    public ZenriZaPwrdSdkBaseEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
