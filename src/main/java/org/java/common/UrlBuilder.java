/*
 * Joins the server base address from the settings JSON and a page path by plain string
 * concatenation.
 */
package org.java.common;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlBuilder {

    /**
     * The server's base address, the "server" field of the settings JSON, followed by page.
     */
    public static String buildUrl(String page, String settingsJson) throws JSONException {
        // No slash is inserted between the two, so one of them must carry it; a missing "server"
        // key throws JSONException.
        return new JSONObject(settingsJson).getString("server") + page;
    }
}
