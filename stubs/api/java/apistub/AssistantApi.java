// Part of the stand-in for the institute's web API: the assistant teacher's logbook (monthly report, syllabus, other activity).
package apistub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class AssistantApi {
    private AssistantApi() {
    }

    static void register(StubServer server) {
        Store db = server.store;
        // Time comes as "H:m-H:m"; LectureCode as the lecture codes joined with ", "
        server.on("AssistantTeacherMonthlyReport_IUD", p -> iud(db, p, "assistant_reports", "MTeachDetCode",
                "mteach_det_code", LookupApi.row("emp_code", p.get("EmpCode"), "year_code", p.get("YearCode"),
                        "mteach_date", p.get("MTeachDate"), "lecture_type", p.get("LectureType"),
                        "lecture_code", p.get("LectureCode"), "branch_code", p.get("BranchCode"), "day", p.get("Day"),
                        "time", p.get("Time"))));
        server.on("GetAssistantTeacherReportDet", p -> {
            if (db.staff(p.get("EmpCode")) == null) {
                return Reply.unauthorised();
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : mine(db, p, "assistant_reports", "MTeachDetCode", "mteach_det_code", "mteach_date")) {
                String[] time = (row.optString("time") + "-").split("-", -1);
                List<String> done = new ArrayList<>();
                for (String code : row.optString("lecture_code").split(",\\s*")) {
                    JSONObject lecture = db.find("lectures", "Lecture_Code", code);
                    if (lecture != null) {
                        done.add(lecture.optString("LectureDetail"));
                    }
                }
                out.add(LookupApi.row("mteach_det_code", row.optString("mteach_det_code"),
                        "mteach_date", row.optString("mteach_date"), "day", row.optString("day"),
                        "branch_name", name(db, "branches", "Branch_Code", row.optString("branch_code"), "Branch_Name"),
                        "lecture_type", row.optString("lecture_type"), "stime", time[0], "etime", time[1],
                        "lecturedetail", String.join(", ", done), "lecture_code", row.optString("lecture_code")));
            }
            return Reply.ok(out);
        });
        server.on("Teach_Assis_Syllabus_IUD", p -> iud(db, p, "assistant_syllabus", "TeachSlyCode", "teach_sly_code",
                LookupApi.row("emp_code", p.get("EmpCode"), "year_code", p.get("YearCode"),
                        "mteach_sydate", p.get("MTeachDate"), "std_code", p.get("StdCode"), "medium", p.get("Medium"),
                        "sub_code", p.get("SubCode"), "branch_code", p.get("BranchCode"),
                        "batch_name", p.get("BatchName"), "session", p.get("Session"),
                        "no_of_lecture", p.get("NoOfLecture"), "sub_std_det_code", p.get("SubStdDetCode"),
                        "time", p.get("Time"), "remarks", p.get("Remarks"), "tech_year_code", p.get("TechYearCode"),
                        "tech_remarks", p.get("TeachRemarks"), "main_teach_code", p.get("MainTeachCode"))));
        server.on("GetAssistantTeacherSyllabusReport", p -> {
            if (db.staff(p.get("EmpCode")) == null) {
                return Reply.unauthorised();
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : mine(db, p, "assistant_syllabus", "TeachSlyCode", "teach_sly_code", "mteach_sydate")) {
                JSONObject copy = new JSONObject(row.toString());
                JSONObject chapter = db.find("chapters", "sub_std_det_code", row.optString("sub_std_det_code"));
                JSONObject teacher = db.staff(row.optString("main_teach_code"));
                Reply.put(copy, "std_name", name(db, "standards", "Std_Code", row.optString("std_code"), "Std_Name"));
                Reply.put(copy, "sub_name", name(db, "subjects", "Sub_Code", row.optString("sub_code"), "Sub_Name"));
                Reply.put(copy, "chapter", chapter == null ? "" : chapter.optString("chapter"));
                Reply.put(copy, "chapter_name", chapter == null ? "" : chapter.optString("chapter_name"));
                Reply.put(copy, "branch_name", name(db, "branches", "Branch_Code", row.optString("branch_code"), "Branch_Name"));
                Reply.put(copy, "academic", name(db, "academic_years", "Academic_Code", row.optString("tech_year_code"), "Academic"));
                Reply.put(copy, "main_teachname", teacher == null ? "" : teacher.optString("name"));
                out.add(copy);
            }
            return Reply.ok(LookupApi.pick(out, "teach_sly_code", "mteach_sydate", "std_code", "std_name", "medium",
                    "sub_code", "sub_name", "chapter", "chapter_name", "sub_std_det_code", "branch_code", "branch_name", "batch_name",
                    "session", "no_of_lecture", "academic", "time", "remarks", "tech_remarks", "main_teachname"));
        });
        server.on("AssistantTeacherOtherActivity_IUD", p -> iud(db, p, "assistant_other_activities", "OtherActivityCode",
                "other_activity_code", LookupApi.row("emp_code", p.get("EmpCode"), "year_code", p.get("YearCode"),
                        "date", p.get("Date"), "event_code", p.get("EventCode"), "from_time", p.get("FromTime"),
                        "to_time", p.get("ToTime"), "duration", p.get("Duration"), "remarks", p.get("Remarks"))));
        server.on("GetAssistantTeacherOtherActivityReport", p -> {
            if (db.staff(p.get("EmpCode")) == null) {
                return Reply.unauthorised();
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : mine(db, p, "assistant_other_activities", "OtherActivityCode", "other_activity_code", "date")) {
                JSONObject copy = new JSONObject(row.toString());
                Reply.put(copy, "event_name", name(db, "events", "Event_Code", row.optString("event_code"), "Event_Name"));
                out.add(copy);
            }
            return Reply.ok(LookupApi.pick(out, "other_activity_code", "date", "event_name", "from_time", "to_time",
                    "duration", "remarks"));
        });
    }

    /**
     * SPType I inserts the row, U overwrites the employee's row with that code, D (which sends only the code) deletes
     * it. I and U need a known employee.
     */
    private static JSONObject iud(Store db, Map<String, String> p, String table, String codeParam, String codeKey,
                                  JSONObject row) throws Exception {
        String type = p.getOrDefault("SPType", "");
        String code = p.getOrDefault(codeParam, "");
        if (type.equals("D")) {
            return db.delete(table, codeKey, code) ? Reply.iud("1", "Record Deleted Successfully")
                    : Reply.iud("0", "Record Not Found");
        }
        if (db.staff(p.get("EmpCode")) == null) {
            return Reply.unauthorised();
        }
        if (type.equals("I")) {
            db.insert(table, codeKey, row);
            return Reply.iud("1", "Record Saved Successfully");
        }
        if (type.equals("U")) {
            for (JSONObject old : LookupApi.filter(db.where(table, codeKey, code), p, "EmpCode", "emp_code")) {
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    old.put(key, row.get(key));
                }
                return Reply.iud("1", "Record Updated Successfully");
            }
            return Reply.iud("0", "Record Not Found");
        }
        return Reply.iud("0", "Unknown SPType " + type);
    }

    /** The employee's rows of that year, code (when sent) and FromDate..ToDate, oldest first. */
    private static List<JSONObject> mine(Store db, Map<String, String> p, String table, String codeParam,
                                         String codeKey, String dateKey) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : LookupApi.filter(db.table(table), p, "EmpCode", "emp_code", "YearCode", "year_code",
                codeParam, codeKey)) {
            if (Store.inRange(row.optString(dateKey), p.get("FromDate"), p.get("ToDate"))) {
                out.add(row);
            }
        }
        out.sort((a, b) -> Store.date(a.optString(dateKey)).compareTo(Store.date(b.optString(dateKey))));
        return out;
    }

    private static String name(Store db, String table, String codeKey, String code, String nameKey) {
        JSONObject row = db.find(table, codeKey, code);
        return row == null ? "" : row.optString(nameKey);
    }
}
