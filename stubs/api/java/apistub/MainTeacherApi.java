// Part of the stand-in for the institute's web API: the main teacher's logbook (syllabus, absence, extra lecture, other
// activity). Each _IUD endpoint inserts, updates or deletes rows of its table (seed: stubs/api/seed/main.json); each
// report lists one employee's rows in a date range, with the names of the codes they hold.
package apistub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class MainTeacherApi {
    private MainTeacherApi() {
    }

    static void register(StubServer server) {
        Store db = server.store;
        server.on("Teach_Syllabus_IUD", p -> iud(db, p, "main_syllabus", "TeachSlyCode", "teach_sly_code",
                "Teaching Syllabus", "MTeachDate", "mteach_sydate", "StdCode", "std_code", "Medium", "medium",
                "SubCode", "sub_code", "BranchCode", "branch_code", "BatchName", "batch_name", "Session", "session",
                "NoOfLecture", "no_of_lecture", "SubStdDetCode", "sub_std_det_code", "Time", "time",
                "Remarks", "remarks", "TechYearCode", "tech_year_code", "TeachRemarks", "tech_remarks"));
        server.on("Teach_Absent_IUD", p -> iud(db, p, "main_absent", "MTeachAbsentCode", "mteach_act_code",
                "Absent", "ActDate", "act_date", "StdCode", "std_code", "Medium", "medium", "SubCode", "sub_code",
                "BranchCode", "branch_code", "BatchName", "batch_name", "ReasonforAbsence", "description",
                "NoOfLecture", "no_of_lecture", "TakeninPlaceCode", "in_place_of_code", "Remarks", "remarks"));
        server.on("Extra_lecture_IUD", p -> iud(db, p, "main_extra_lectures", "MTeachAbsentCode", "mteach_act_code",
                "Extra Lecture", "ActDate", "act_date", "StdCode", "std_code", "Medium", "medium", "SubCode", "sub_code",
                "BranchCode", "branch_code", "BatchName", "batch_name", "Whatyouhavedone", "lecturedetail",
                "NoOfLecture", "no_of_lecture", "TakeninPlaceCode", "in_place_of_code", "Remarks", "remarks"));
        server.on("MonthOtherActivity_IUD", p -> iud(db, p, "main_other_activities", "OtherActivityCode",
                "other_activity_code", "Other Activity", "Date", "date", "EventCode", "event_code",
                "FromTime", "from_time", "ToTime", "to_time", "Duration", "duration", "Remarks", "remarks"));
        server.on("GetTeachingSyllabusReport", p -> report(db, p, "main_syllabus", "TeachSlyCode", "teach_sly_code",
                "mteach_sydate"));
        server.on("GetAbsentReport", p -> report(db, p, "main_absent", "MTeachAbsCode", "mteach_act_code", "act_date"));
        server.on("GetExtraLectureReport", p -> report(db, p, "main_extra_lectures", "MTeachAbsCode", "mteach_act_code",
                "act_date"));
        server.on("GetOtherActivityReport", p -> report(db, p, "main_other_activities", "OtherActivityCode",
                "other_activity_code", "date"));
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

    /** The employee's rows of that year whose date lies FromDate..ToDate (open when empty), oldest first, names joined. */
    static JSONObject report(Store db, Map<String, String> p, String table, String codeParam, String codeKey,
                             String dateKey) {
        if (db.staff(p.get("EmpCode")) == null) {
            return Reply.unauthorised();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : LookupApi.filter(db.table(table), p, "EmpCode", "emp_code", "YearCode", "year_code",
                codeParam, codeKey)) {
            if (Store.inRange(row.optString(dateKey), p.get("FromDate"), p.get("ToDate"))) {
                rows.add(joined(db, row));
            }
        }
        rows.sort(Comparator.comparing((JSONObject row) -> Store.date(row.optString(dateKey)))
                .thenComparingInt(row -> row.optInt(codeKey)));
        return Reply.ok(rows);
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
