// Part of the stand-in for the institute's web API: the shared look-up lists (branches, standards, media, subjects,
// chapters, batches, sessions, academic years, teachers, events, lectures, students), each filtered by the params sent.
package apistub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LookupApi {
    private LookupApi() {
    }

    static void register(StubServer server) {
        Store db = server.store;
        server.on("GetBranchist", p -> Reply.ok(pick(filter(db.table("branches"), p, "YearCode", "year_code",
                "BranchCode", "Branch_Code"), "Branch_Name", "Branch_Code")));
        server.on("GetStdList", p -> Reply.ok(pick(filter(db.table("standards"), p, "StdCode", "Std_Code"),
                "Std_Name", "Std_Code")));
        server.on("GetTeachStdList", p -> {
            if (db.staff(p.get("EmpCode")) == null) {
                return Reply.unauthorised();
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject std : filter(db.table("standards"), p, "StdCode", "Std_Code")) {
                if (!teaches(db, p.get("EmpCode"), std.optString("Std_Code"), "").isEmpty()) {
                    rows.add(std);
                }
            }
            return Reply.ok(pick(rows, "Std_Name", "Std_Code"));
        });
        // AddReport sends the picked standards' names joined with ", "; the others send one code
        server.on("GetMedList", p -> {
            List<String> wanted = Arrays.asList(p.getOrDefault("StdCode", "").split(",\\s*"));
            Map<String, JSONObject> media = new LinkedHashMap<>();
            for (JSONObject std : db.table("standards")) {
                if (wanted.contains(std.optString("Std_Code")) || wanted.contains(std.optString("Std_Name"))) {
                    for (JSONObject row : db.where("media", "Std_Code", std.optString("Std_Code"))) {
                        media.putIfAbsent(row.optString("Medium"), row);
                    }
                }
            }
            return Reply.ok(pick(new ArrayList<>(media.values()), "Medium"));
        });
        server.on("GetSubList", p -> Reply.ok(pick(subjects(db, p), "Sub_Name", "Sub_Code")));
        server.on("GetTeachSubList", p -> {
            if (db.staff(p.get("EmpCode")) == null) {
                return Reply.unauthorised();
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject subject : subjects(db, p)) {
                if (!teaches(db, p.get("EmpCode"), subject.optString("Std_Code"), subject.optString("Sub_Code")).isEmpty()) {
                    rows.add(subject);
                }
            }
            return Reply.ok(pick(rows, "Sub_Name", "Sub_Code"));
        });
        server.on("GetChapterList", p -> Reply.ok(pick(filter(db.table("chapters"), p, "StdCode", "Std_Code",
                "Medium", "Medium", "SubCode", "Sub_Code"), "chapter", "chapter_name", "sub_std_det_code")));
        server.on("GetBatchList", p -> Reply.ok(pick(filter(db.table("batches"), p, "YearCode", "year_code",
                "StdCode", "Std_Code", "Medium", "Medium", "BranchCode", "Branch_Code"), "Batch_Name")));
        server.on("GetSessionList", p -> Reply.ok(pick(filter(db.table("sessions"), p, "YearCode", "year_code",
                "BranchCode", "Branch_Code"), "Session")));
        server.on("GetAcademicYearMasList", p -> Reply.ok(pick(filter(db.table("academic_years"), p,
                "AcademicCode", "Academic_Code"), "Academic", "Academic_Code")));
        server.on("GetTeacherList", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject user : filter(db.table("users"), p, "EmpCode", "emp_code")) {
                rows.add(row("Emp_Full_Name", user.optString("name"), "EMP_CODE", user.optString("emp_code")));
            }
            return Reply.ok(rows);
        });
        // the main teachers who teach that subject of that standard (not the assistants, role "3")
        server.on("GetSubTeacherMasList", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject link : teaches(db, "", p.get("StdCode"), p.get("SubCode"))) {
                JSONObject user = db.staff(link.optString("emp_code"));
                if (!user.optString("role_id").equals("3")) {
                    rows.add(row("Teach_Name", user.optString("name"), "EMP_CODE", user.optString("emp_code")));
                }
            }
            return Reply.ok(rows);
        });
        server.on("GetEventName", p -> Reply.ok(pick(filter(db.table("events"), p, "YearCode", "year_code",
                "EventCode", "Event_Code"), "Event_Name", "Event_Code")));
        server.on("GetLectureList", p -> Reply.ok(pick(filter(db.table("lectures"), p, "LectureCode", "Lecture_Code"),
                "LectureDetail", "Lecture_Code")));
        server.on("GetStudentList", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject student : filter(db.table("students"), p, "StudCode", "stud_code", "Mobile", "mobile")) {
                String name = student.optString("full_name");
                if (name.toLowerCase().contains(p.getOrDefault("StudentName", "").toLowerCase())) {
                    rows.add(row("Full_Name", name, "Stud_CODE", student.optString("stud_code")));
                }
            }
            return Reply.ok(rows);
        });
    }

    /** The rows that match every (param, column) pair given; an empty or absent param matches all. */
    static List<JSONObject> filter(List<JSONObject> rows, Map<String, String> params, String... pairs) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            boolean match = true;
            for (int i = 0; i < pairs.length; i += 2) {
                String value = params.getOrDefault(pairs[i], "");
                match &= value.isEmpty() || row.optString(pairs[i + 1]).equals(value);
            }
            if (match) {
                out.add(row);
            }
        }
        return out;
    }

    /** Copies of the rows with only the keys named. */
    static List<JSONObject> pick(List<JSONObject> rows, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject copy = new JSONObject();
            for (String key : keys) {
                Reply.put(copy, key, row.optString(key));
            }
            out.add(copy);
        }
        return out;
    }

    static JSONObject row(String... keyValues) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Reply.put(row, keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    private static List<JSONObject> subjects(Store db, Map<String, String> p) {
        return filter(db.table("subjects"), p, "StdCode", "Std_Code", "Medium", "Medium");
    }

    /** The teacher_subjects links of that teacher, standard and subject ("" for any). */
    private static List<JSONObject> teaches(Store db, String empCode, String stdCode, String subCode) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject link : db.table("teacher_subjects")) {
            if ((empCode == null || empCode.isEmpty() || link.optString("emp_code").equals(empCode))
                    && (stdCode == null || stdCode.isEmpty() || link.optString("Std_Code").equals(stdCode))
                    && (subCode == null || subCode.isEmpty() || link.optString("Sub_Code").equals(subCode))) {
                out.add(link);
            }
        }
        return out;
    }
}
