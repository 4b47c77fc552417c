package model;

/**
 * One message of the push SDK's message provider.
 */
public final class MessageRecord {
    public long id;
    public String icon;
    public String shop;
    public String title;
    public String contentType;
    public String content;
    public String url;
    public long sent;
}
