/*
 * Session holder with final fields. getData returns the Payload passed as the third constructor
 * argument, and getMeta returns the SessionMeta passed fourth.
 */
package app.session;

import model.Payload;

public class SessionImpl implements Session {

    public final long timestamp;
    public final SessionData data;
    public final Payload meta;
    public final SessionMeta meta2;

    // i 和 j 不使用
    public SessionImpl(long timestamp, SessionData data, Payload meta, SessionMeta meta2, int i, int j) {
        this.timestamp = timestamp;
        this.data = data;
        this.meta = meta;
        this.meta2 = meta2;
    }

    @Override
    public Payload getData() {
        // Returns the field named meta, not data.
        return meta;
    }

    @Override
    public SessionMeta getMeta() {
        return meta2;
    }
}
