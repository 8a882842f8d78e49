// Part of the stand-in for the institute's web API: the assistant teacher's logbook (monthly report, syllabus, other activity).
package apistub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AssistantApi {
    private AssistantApi() {
    }

    static void register(StubServer server) {
        Store db = server.store;
        // Time comes as "H:m-H:m"; LectureCode as the lecture codes joined with ", "
        server.on("AssistantTeacherMonthlyReport_IUD", p -> Logbook.iud(db, p, "assistant_reports",
                "MTeachDetCode", "mteach_det_code", "Record", "MTeachDate", "mteach_date", "LectureType", "lecture_type",
                "LectureCode", "lecture_code", "BranchCode", "branch_code", "Day", "day", "Time", "time"));
        server.on("GetAssistantTeacherReportDet", p -> {
            if (db.staff(p.get("EmpCode")) == null) {
                return Reply.unauthorised();
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : Logbook.rows(db, p, "assistant_reports", "MTeachDetCode", "mteach_det_code",
                    "mteach_date")) {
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
        server.on("Teach_Assis_Syllabus_IUD", p -> Logbook.iud(db, p, "assistant_syllabus", "TeachSlyCode",
                "teach_sly_code", "Record", "MTeachDate", "mteach_sydate", "StdCode", "std_code", "Medium", "medium",
                "SubCode", "sub_code", "BranchCode", "branch_code", "BatchName", "batch_name", "Session", "session",
                "NoOfLecture", "no_of_lecture", "SubStdDetCode", "sub_std_det_code", "Time", "time",
                "Remarks", "remarks", "TechYearCode", "tech_year_code", "TeachRemarks", "tech_remarks",
                "MainTeachCode", "main_teach_code"));
        server.on("GetAssistantTeacherSyllabusReport", p -> {
            if (db.staff(p.get("EmpCode")) == null) {
                return Reply.unauthorised();
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : Logbook.rows(db, p, "assistant_syllabus", "TeachSlyCode", "teach_sly_code",
                    "mteach_sydate")) {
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
        server.on("AssistantTeacherOtherActivity_IUD", p -> Logbook.iud(db, p, "assistant_other_activities",
                "OtherActivityCode", "other_activity_code", "Record", "Date", "date", "EventCode", "event_code", "FromTime", "from_time",
                "ToTime", "to_time", "Duration", "duration", "Remarks", "remarks"));
        server.on("GetAssistantTeacherOtherActivityReport", p -> {
            if (db.staff(p.get("EmpCode")) == null) {
                return Reply.unauthorised();
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : Logbook.rows(db, p, "assistant_other_activities", "OtherActivityCode",
                    "other_activity_code", "date")) {
                JSONObject copy = new JSONObject(row.toString());
                Reply.put(copy, "event_name", name(db, "events", "Event_Code", row.optString("event_code"), "Event_Name"));
                out.add(copy);
            }
            return Reply.ok(LookupApi.pick(out, "other_activity_code", "date", "event_name", "from_time", "to_time",
                    "duration", "remarks"));
        });
    }

    private static String name(Store db, String table, String codeKey, String code, String nameKey) {
        JSONObject row = db.find(table, codeKey, code);
        return row == null ? "" : row.optString(nameKey);
    }
}
