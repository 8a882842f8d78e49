// Part of the stand-in for the institute's web API: what the staff logbooks' endpoints share. Each _IUD endpoint
// inserts, updates or deletes rows of its table; each report lists one employee's rows in a date range.
package apistub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class Logbook {
    private Logbook() {
    }

    /**
     * SPType I stores a new row (record code ""), U overwrites the row with that code, D removes it (only the code is
     * sent). fields: pairs of (param, column); the first is the record's date, which must be a dd-MMM-yyyy date.
     */
    static JSONObject iud(Store db, Map<String, String> p, String table, String codeParam, String codeKey,
                          String what, String... fields) {
        String type = p.getOrDefault("SPType", "");
        String code = p.getOrDefault(codeParam, "");
        if (type.equals("D")) {
            return db.delete(table, codeKey, code) ? Reply.iud("1", what + " Deleted Successfully")
                    : Reply.iud("0", what + " Not Found");
        }
        if (db.staff(p.get("EmpCode")) == null) {
            return Reply.unauthorised();
        }
        String date = p.getOrDefault(fields[0], "");
        if (Store.date(date) == null) {
            return Reply.iud("0", "Date " + date + " is not a valid date");
        }
        JSONObject row = type.equals("U") ? db.find(table, codeKey, code) : new JSONObject();
        if (row == null || !(type.equals("I") || type.equals("U"))) {
            return Reply.iud("0", row == null ? what + " Not Found" : "Unknown SPType " + type);
        }
        Reply.put(row, "emp_code", p.get("EmpCode"));
        Reply.put(row, "year_code", p.getOrDefault("YearCode", ""));
        for (int i = 0; i < fields.length; i += 2) {
            Reply.put(row, fields[i + 1], p.getOrDefault(fields[i], ""));
        }
        if (type.equals("I")) {
            db.insert(table, codeKey, row);
            return Reply.iud("1", what + " Saved Successfully");
        }
        return Reply.iud("1", what + " Updated Successfully");
    }

    /** The report of one employee's rows (see rows), with the names of the codes they hold. */
    static JSONObject report(Store db, Map<String, String> p, String table, String codeParam, String codeKey,
                             String dateKey) {
        if (db.staff(p.get("EmpCode")) == null) {
            return Reply.unauthorised();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : rows(db, p, table, codeParam, codeKey, dateKey)) {
            rows.add(joined(db, row));
        }
        return Reply.ok(rows);
    }

    /** The employee's rows of that year (and code, when one is sent) dated FromDate..ToDate (open when empty), oldest
     * first. */
    static List<JSONObject> rows(Store db, Map<String, String> p, String table, String codeParam, String codeKey,
                                 String dateKey) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : LookupApi.filter(db.table(table), p, "EmpCode", "emp_code", "YearCode", "year_code",
                codeParam, codeKey)) {
            if (Store.inRange(row.optString(dateKey), p.get("FromDate"), p.get("ToDate"))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JSONObject row) -> Store.date(row.optString(dateKey)))
                .thenComparingInt(row -> row.optInt(codeKey)));
        return rows;
    }

    /** A copy of the row with the names of the codes it holds. */
    private static JSONObject joined(Store db, JSONObject row) {
        JSONObject out = new JSONObject();
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Reply.put(out, key, row.opt(key));
        }
        name(db, out, "std_code", "standards", "Std_Code", "std_name", "Std_Name");
        name(db, out, "sub_code", "subjects", "Sub_Code", "sub_name", "Sub_Name");
        name(db, out, "branch_code", "branches", "Branch_Code", "branch_name", "Branch_Name");
        name(db, out, "sub_std_det_code", "chapters", "sub_std_det_code", "chapter", "chapter");
        name(db, out, "sub_std_det_code", "chapters", "sub_std_det_code", "chapter_name", "chapter_name");
        name(db, out, "tech_year_code", "academic_years", "Academic_Code", "academic", "Academic");
        name(db, out, "in_place_of_code", "users", "emp_code", "in_place_of_name", "name");
        name(db, out, "event_code", "events", "Event_Code", "event_name", "Event_Name");
        return out;
    }

    private static void name(Store db, JSONObject row, String codeKey, String table, String column, String nameKey,
                             String nameColumn) {
        if (row.has(codeKey)) {
            JSONObject found = db.find(table, column, row.optString(codeKey));
            Reply.put(row, nameKey, found == null ? "" : found.optString(nameColumn));
        }
    }
}
