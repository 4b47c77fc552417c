package db;

/**
 * The event-action server's answer to matched conditions: "ignore", or a message to show in app
 * with its HTML (script).
 */
public final class MessageResult {
    public String actionType;
    public String conditionId;
    public String deliveryId;
    public String messageId;
    public String script;
}
