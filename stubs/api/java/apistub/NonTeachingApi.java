// Part of the stand-in for the institute's web API: the non-teaching staff's logbook (absence, activity, other activity).
package apistub;

import org.json.JSONObject;

import java.util.List;

final class NonTeachingApi {
    private NonTeachingApi() {
    }

    static void register(StubServer server) {
        Store db = server.store;
        server.on("NonTeacherStaffAbsent_IUD", p -> Logbook.iud(db, p, "nonteach_absents", "MonthlyAbsCode",
                "monthly_abs_code", "Record", "AbsDate", "abs_date", "ReasonAbs", "reason_abs"));
        server.on("NonTeacherStaffActivity_IUD", p -> Logbook.iud(db, p, "nonteach_activities", "MonthActivityCode",
                "month_activity_code", "Record", "ActDate", "act_date", "Day", "day", "BranchCode", "branch_code",
                "Session", "session", "Remarks", "remarks"));
        server.on("NonTeacherStaffOtherActivity_IUD", p -> Logbook.iud(db, p, "nonteach_other_activities",
                "OtherActivityCode", "other_activity_code", "Record", "Date", "date", "EventCode", "event_code", "FromTime", "from_time",
                "ToTime", "to_time", "Duration", "duration", "Remarks", "remarks"));
        server.on("GetNonTeacherStaffAbsentyReport", p -> {
            if (db.staff(p.get("EmpCode")) == null) {
                return Reply.unauthorised();
            }
            return Reply.ok(LookupApi.pick(Logbook.rows(db, p, "nonteach_absents", "MonthlyAbsCode",
                    "monthly_abs_code", "abs_date"), "abs_date", "reason_abs", "monthly_abs_code"));
        });
        server.on("GetNonTeacherStaffActivityReport", p -> Logbook.report(db, p, "nonteach_activities",
                "MonthActivityCode", "month_activity_code", "act_date"));
        server.on("GetNonTeacherStaffOtherActivityReport", p -> {
            if (db.staff(p.get("EmpCode")) == null) {
                return Reply.unauthorised();
            }
            List<JSONObject> rows = LookupApi.pick(Logbook.rows(db, p, "nonteach_other_activities",
                    "OtherActivityCode", "other_activity_code", "date"), "date", "event_code", "from_time", "to_time", "duration", "remarks",
                    "other_activity_code");
            for (JSONObject row : rows) {
                JSONObject event = db.find("events", "Event_Code", (String) row.remove("event_code"));
                Reply.put(row, "event_name", event == null ? "" : event.optString("Event_Name"));
            }
            return Reply.ok(rows);
        });
    }
}
