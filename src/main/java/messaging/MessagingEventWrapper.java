/*
 * Holds a single MessagingClientEvent in a final public field; the constructor stores whatever
 * reference it is given.
 */
package messaging;

import com.google.firebase.messaging.reporting.MessagingClientEvent;

public final class MessagingEventWrapper {
    public final MessagingClientEvent event;

    public MessagingEventWrapper(MessagingClientEvent messagingClientEvent) {
        this.event = messagingClientEvent;
    }
}
