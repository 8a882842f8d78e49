// Part of the stand-in for the institute's web API: its tables, loaded from stubs/api/seed/*.json and kept in memory.
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();

    /** Loads every seed file; a table named in two files gets the rows of both. */
    Store(File seedDir) throws IOException {
        File[] files = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no seed folder " + seedDir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File file : files) {
            try {
                JSONObject seed = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
                    String name = names.next();
                    JSONArray rows = seed.getJSONArray(name);
                    for (int i = 0; i < rows.length(); i++) {
                        table(name).add(rows.getJSONObject(i));
                    }
                }
            } catch (org.json.JSONException e) {
                throw new IOException(file + ": " + e.getMessage(), e);
            }
        }
    }

    /** The live rows of a table (an empty one is made on first use). */
    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows whose key holds the value (compared as text). */
    public List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (row.optString(key).equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose key holds the value, or null. */
    public JSONObject find(String table, String key, String value) {
        List<JSONObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row under the next free number in codeKey, and returns it. */
    public JSONObject insert(String table, String codeKey, JSONObject row) {
        int max = 0;
        for (JSONObject other : table(table)) {
            max = Math.max(max, other.optInt(codeKey));
        }
        Reply.put(row, codeKey, String.valueOf(max + 1));
        table(table).add(row);
        return row;
    }

    /** Removes the rows whose key holds the value; false when there was none. */
    public boolean delete(String table, String key, String value) {
        return table(table).removeIf(row -> row.optString(key).equals(value));
    }

    /** The staff user whose employee code this is, or null (the caller then answers "Unauthorised"). */
    public JSONObject staff(String empCode) {
        return empCode == null || empCode.isEmpty() ? null : find("users", "emp_code", empCode);
    }

    /** A date as the app sends and shows it: dd-MMM-yyyy, English month names; null when it is no such date. */
    public static Date date(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(text.trim());
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /** True when the date lies from..to, both inclusive; an empty or unreadable bound is open. */
    public static boolean inRange(String date, String from, String to) {
        Date day = date(date);
        Date start = from == null ? null : date(from);
        Date end = to == null ? null : date(to);
        return day != null && (start == null || !day.before(start)) && (end == null || !day.after(end));
    }
}
