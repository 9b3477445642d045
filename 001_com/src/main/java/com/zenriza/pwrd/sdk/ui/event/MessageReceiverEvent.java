/*
 * Event object holding an integer event type and, when the second constructor is used, a message
 * text.
 */
package com.zenriza.pwrd.sdk.ui.event;

public class MessageReceiverEvent
{
	public String message;
	public int eventType;
	
	public MessageReceiverEvent(int type)
	{
		eventType = type;
	}
	public MessageReceiverEvent(int type, String message)
	{
		eventType = type;
		this.message = message;
	}
}
