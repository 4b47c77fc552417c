/*
 * Read-only view of a session, exposing its payload data and its metadata.
 */
package app.session;

import model.Payload;

public interface Session {

    public Payload getData();

    public SessionMeta getMeta();
}
