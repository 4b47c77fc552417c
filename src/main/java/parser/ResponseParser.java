/*
 * Turns an API response and its JSON body into a session.
 */
package parser;

import api.ApiResponse;
import app.session.SessionImpl;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser {
    SessionImpl parse(ApiResponse response, JSONObject json) throws JSONException;
}
