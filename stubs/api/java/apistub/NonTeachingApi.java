// Part of the stand-in for the institute's web API: the non-teaching staff's logbook (absence, activity, other activity).
package apistub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NonTeachingApi {
    private NonTeachingApi() {
    }

    static void register(StubServer server) {
        Store db = server.store;
        server.on("NonTeacherStaffAbsent_IUD", p -> iud(db, p, "nonteach_absents", "MonthlyAbsCode", "monthly_abs_code",
                "AbsDate", "abs_date", "ReasonAbs", "reason_abs"));
        server.on("NonTeacherStaffActivity_IUD", p -> iud(db, p, "nonteach_activities", "MonthActivityCode",
                "month_activity_code", "ActDate", "act_date", "Day", "day", "BranchCode", "branch_code",
                "Session", "session", "Remarks", "remarks"));
        server.on("NonTeacherStaffOtherActivity_IUD", p -> iud(db, p, "nonteach_other_activities", "OtherActivityCode",
                "other_activity_code", "Date", "date", "EventCode", "event_code", "FromTime", "from_time",
                "ToTime", "to_time", "Duration", "duration", "Remarks", "remarks"));
        server.on("GetNonTeacherStaffAbsentyReport", p -> {
            if (db.staff(p.get("EmpCode")) == null) {
                return Reply.unauthorised();
            }
            return Reply.ok(LookupApi.pick(rows(db, p, "nonteach_absents", "abs_date", "MonthlyAbsCode",
                    "monthly_abs_code"), "abs_date", "reason_abs", "monthly_abs_code"));
        });
        server.on("GetNonTeacherStaffOtherActivityReport", p -> {
            if (db.staff(p.get("EmpCode")) == null) {
                return Reply.unauthorised();
            }
            List<JSONObject> rows = LookupApi.pick(rows(db, p, "nonteach_other_activities", "date", "OtherActivityCode",
                    "other_activity_code"), "date", "event_code", "from_time", "to_time", "duration", "remarks",
                    "other_activity_code");
            for (JSONObject row : rows) {
                JSONObject event = db.find("events", "Event_Code", (String) row.remove("event_code"));
                Reply.put(row, "event_name", event == null ? "" : event.optString("Event_Name"));
            }
            return Reply.ok(rows);
        });
    }

    /**
     * One _IUD endpoint: SPType I inserts, U updates the row with the code sent, D deletes it. The first field named
     * is the entry's date. The app sends no staff code with a delete (every key but the code is ""), so only I and U
     * are checked against the users.
     */
    private static JSONObject iud(Store db, Map<String, String> p, String table, String codeParam, String codeKey,
                                  String... fields) {
        String type = p.getOrDefault("SPType", "");
        String code = p.getOrDefault(codeParam, "");
        if (type.equals("D")) {
            return db.delete(table, codeKey, code) ? Reply.iud("1", "Record deleted successfully")
                    : Reply.iud("0", "Record not found");
        }
        if (!type.equals("I") && !type.equals("U")) {
            return Reply.fail("Unknown SPType " + type);
        }
        if (db.staff(p.get("EmpCode")) == null) {
            return Reply.unauthorised();
        }
        if (Store.date(p.getOrDefault(fields[0], "")) == null) {
            return Reply.iud("0", "Please enter a valid date");
        }
        JSONObject row = type.equals("I") ? new JSONObject() : db.find(table, codeKey, code);
        if (row == null) {
            return Reply.iud("0", "Record not found");
        }
        Reply.put(row, "emp_code", p.get("EmpCode"));
        Reply.put(row, "year_code", p.getOrDefault("YearCode", ""));
        for (int i = 0; i < fields.length; i += 2) {
            Reply.put(row, fields[i + 1], p.getOrDefault(fields[i], ""));
        }
        if (type.equals("I")) {
            db.insert(table, codeKey, row);
            return Reply.iud("1", "Record saved successfully");
        }
        return Reply.iud("1", "Record updated successfully");
    }

    /** The employee's rows of that year (and code, when one is sent) dated FromDate..ToDate, oldest first. */
    private static List<JSONObject> rows(Store db, Map<String, String> p, String table, String dateKey,
                                         String codeParam, String codeKey) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : LookupApi.filter(db.table(table), p, "EmpCode", "emp_code", "YearCode", "year_code",
                codeParam, codeKey)) {
            if (Store.inRange(row.optString(dateKey), p.get("FromDate"), p.get("ToDate"))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Store.date(a.optString(dateKey)).compareTo(Store.date(b.optString(dateKey))));
        return rows;
    }
}
