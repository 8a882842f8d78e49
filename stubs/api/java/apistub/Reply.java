// Part of the stand-in for the institute's web API: the reply envelope the app reads (STATUS, Message, Data).
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;

public final class Reply {
    private Reply() {
    }

    public static JSONObject ok(JSONArray data) {
        return envelope("1", "Success", data);
    }

    public static JSONObject ok(Collection<JSONObject> rows) {
        return ok(new JSONArray(rows));
    }

    public static JSONObject fail(String message) {
        return envelope("0", message, new JSONArray());
    }

    /** A staff code that is no known user. */
    public static JSONObject unauthorised() {
        return fail("Unauthorised");
    }

    /** The _IUD reply: Data[0] holds p_return_id ("1" = done) and p_message. */
    public static JSONObject iud(String returnId, String message) {
        JSONObject row = new JSONObject();
        put(row, "p_return_id", returnId);
        put(row, "p_message", message);
        return ok(new JSONArray().put(row));
    }

    private static JSONObject envelope(String status, String message, JSONArray data) {
        JSONObject reply = new JSONObject();
        put(reply, "STATUS", status);
        put(reply, "Message", message);
        put(reply, "Data", data);
        return reply;
    }

    static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
