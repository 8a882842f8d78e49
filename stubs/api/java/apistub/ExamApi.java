// Part of the stand-in for the institute's web API: the student side: attendance, exam results, toppers, gallery.
// Tables (stubs/api/seed/exam.json): marks (one row per student and exam paper), attendance (one row per student
// and day: P present, A absent, H holiday, L leave), gallery (one row per image of a sub-folder).
package apistub;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ExamApi {
    private ExamApi() {
    }

    static void register(StubServer server) {
        Store db = server.store;
        server.on("GetStudAttendance", p -> {
            JSONObject student = student(db, p);
            if (student == null) {
                return Reply.fail("Student not found");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject day : db.where("attendance", "stud_code", student.optString("stud_code"))) {
                Date date = Store.date(day.optString("date"));
                if (date != null && new SimpleDateFormat("MMM-yyyy", Locale.ENGLISH).format(date)
                        .equalsIgnoreCase(p.getOrDefault("Month", ""))) {
                    rows.add(LookupApi.row("date", day.optString("date"), "status", day.optString("status")));
                }
            }
            return Reply.ok(rows);
        });
        // one row per paper of the student's model and monthly tests, narrowed by Month and Exam when sent; the
        // header figures (per: the student's own, highestper, grade, rank) are those of the month asked for, else of
        // the row's exam
        server.on("GetStudentResultDetail", p -> {
            JSONObject student = student(db, p);
            if (student == null) {
                return Reply.fail("Student not found");
            }
            String code = student.optString("stud_code");
            String month = p.getOrDefault("Month", "");
            String group = month.isEmpty() ? "exam" : "month";
            List<JSONObject> results = classMarks(db, student, false);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject mark : LookupApi.filter(results, p, "Month", "month", "Exam", "exam")) {
                if (!mark.optString("stud_code").equals(code)) {
                    continue;
                }
                JSONObject standing = null;
                double highest = 0;
                for (JSONObject ranked : ranking(db, where(results, group, mark.optString(group)))) {
                    highest = Math.max(highest, ranked.optDouble("per"));
                    if (ranked.optString("stud_code").equals(code)) {
                        standing = ranked;
                    }
                }
                double highestMarks = 0;
                for (JSONObject other : where(where(results, "exam", mark.optString("exam")), "sub_code",
                        mark.optString("sub_code"))) {
                    highestMarks = Math.max(highestMarks, other.optDouble("obtmarks"));
                }
                String name = mark.optString("sub_name");
                rows.add(LookupApi.row("month", mark.optString("month"), "exam", mark.optString("exam"),
                        "sub_name", name, "subshortcode", name.substring(0, Math.min(3, name.length())).toUpperCase(),
                        "exam_date", mark.optString("exam_date"), "obtmarks", mark.optString("obtmarks"),
                        "totalmarks", mark.optString("totalmarks"),
                        "subper", number(100 * mark.optDouble("obtmarks") / mark.optDouble("totalmarks")),
                        "highestmarks", number(highestMarks), "per", standing.optString("per"),
                        "highestper", number(highest),
                        "grade", grade(standing.optDouble("per")), "rank", standing.optString("rank")));
            }
            return Reply.ok(rows);
        });
        server.on("GetTopperStudentList", p -> toppers(db, p, "month", p.get("Month")));
        server.on("GetTopperStudentListExamWise", p -> toppers(db, p, "exam", p.get("ExamName")));
        // SubCode "": one row per subject with its number of unit tests; else that subject's unit tests by date
        server.on("GetStudentResultDetailForUnitTest", p -> {
            JSONObject student = student(db, p);
            if (student == null) {
                return Reply.fail("Student not found");
            }
            String subCode = p.getOrDefault("SubCode", "");
            Map<String, JSONObject> subjects = new LinkedHashMap<>();
            List<JSONObject> tests = new ArrayList<>();
            for (JSONObject mark : where(classMarks(db, student, true), "stud_code", student.optString("stud_code"))) {
                JSONObject subject = subjects.computeIfAbsent(mark.optString("sub_code"), k -> LookupApi.row(
                        "sub_name", mark.optString("sub_name"), "sub_code", k, "totalunit", "0"));
                Reply.put(subject, "totalunit", String.valueOf(subject.optInt("totalunit") + 1));
                if (mark.optString("sub_code").equals(subCode)) {
                    tests.add(LookupApi.row("exam", mark.optString("exam"), "sub_name", mark.optString("sub_name"),
                            "exam_date", mark.optString("exam_date"), "obtmarks", mark.optString("obtmarks"),
                            "totalmarks", mark.optString("totalmarks")));
                }
            }
            tests.sort((a, b) -> Store.date(a.optString("exam_date")).compareTo(Store.date(b.optString("exam_date"))));
            return Reply.ok(subCode.isEmpty() ? new ArrayList<>(subjects.values()) : tests);
        });
        // every paper of the student's class counts as an exam; a paper without the student's marks was missed
        server.on("GetStudentResultSummary", p -> {
            JSONObject student = student(db, p);
            if (student == null) {
                return Reply.fail("Student not found");
            }
            List<JSONObject> all = new ArrayList<>(classMarks(db, student, false));
            all.addAll(classMarks(db, student, true));
            Set<String> papers = new LinkedHashSet<>();
            for (JSONObject mark : all) {
                papers.add(mark.optString("exam") + "|" + mark.optString("sub_code"));
            }
            List<JSONObject> own = where(all, "stud_code", student.optString("stud_code"));
            double obtained = 0;
            double total = 0;
            for (JSONObject mark : own) {
                obtained += mark.optDouble("obtmarks");
                total += mark.optDouble("totalmarks");
            }
            return Reply.ok(Collections.singletonList(LookupApi.row("totalexam", String.valueOf(papers.size()),
                    "attendexam", String.valueOf(own.size()), "total", number(total), "obtmarks", number(obtained),
                    "per", number(total == 0 ? 0 : 100 * obtained / total))));
        });
        server.on("GetGallery", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject image : db.table("gallery")) {
                rows.add(LookupApi.row("MainFolder", image.optString("MainFolder"),
                        "MAINFOLDERCODE", image.optString("MAINFOLDERCODE"), "SubFolder", image.optString("SubFolder"),
                        "SUBFOLDERCODE", image.optString("SUBFOLDERCODE"),
                        "ImagePath", server.imageUrl(image.optString("ImagePath"))));
            }
            return Reply.ok(rows);
        });
    }

    /** The student whose StudCode was sent, or null. */
    private static JSONObject student(Store db, Map<String, String> p) {
        String code = p.getOrDefault("StudCode", "");
        return code.isEmpty() ? null : db.find("students", "stud_code", code);
    }

    /** The marks of every student of the student's standard and medium: unit tests, or the other exams. */
    private static List<JSONObject> classMarks(Store db, JSONObject student, boolean unitTests) {
        Set<String> classmates = new LinkedHashSet<>();
        for (JSONObject other : db.where("students", "std_code", student.optString("std_code"))) {
            if (other.optString("medium").equals(student.optString("medium"))) {
                classmates.add(other.optString("stud_code"));
            }
        }
        List<JSONObject> marks = new ArrayList<>();
        for (JSONObject mark : db.table("marks")) {
            if (classmates.contains(mark.optString("stud_code"))
                    && mark.optString("exam_type").equals("Unit Test") == unitTests) {
                marks.add(mark);
            }
        }
        return marks;
    }

    private static List<JSONObject> where(List<JSONObject> rows, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            if (row.optString(key).equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    /**
     * One row per student in these marks, best first: stud_code, name, obtmarks (the sum), per (of the sum of the
     * total marks) and rank (by obtmarks; equal sums share a rank, and the next rank counts them all: 1, 2, 2, 4).
     */
    private static List<JSONObject> ranking(Store db, List<JSONObject> marks) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JSONObject mark : marks) {
            double[] sum = sums.computeIfAbsent(mark.optString("stud_code"), k -> new double[2]);
            sum[0] += mark.optDouble("obtmarks");
            sum[1] += mark.optDouble("totalmarks");
        }
        List<Map.Entry<String, double[]>> order = new ArrayList<>(sums.entrySet());
        order.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            double[] sum = order.get(i).getValue();
            boolean tie = i > 0 && sum[0] == order.get(i - 1).getValue()[0];
            JSONObject student = db.find("students", "stud_code", order.get(i).getKey());
            rows.add(LookupApi.row("stud_code", order.get(i).getKey(),
                    "name", student == null ? "" : student.optString("full_name"), "obtmarks", number(sum[0]),
                    "per", number(sum[1] == 0 ? 0 : 100 * sum[0] / sum[1]),
                    "rank", tie ? rows.get(i - 1).optString("rank") : String.valueOf(i + 1)));
        }
        return rows;
    }

    /** The ranking of the student's class in the month or exam asked for. */
    private static JSONObject toppers(Store db, Map<String, String> p, String key, String value) {
        JSONObject student = student(db, p);
        if (student == null) {
            return Reply.fail("Student not found");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject ranked : ranking(db, where(classMarks(db, student, false), key, value))) {
            rows.add(LookupApi.row("name", ranked.optString("name"), "obtmarks", ranked.optString("obtmarks"),
                    "per", ranked.optString("per"), "rank", ranked.optString("rank")));
        }
        return Reply.ok(rows);
    }

    private static String grade(double per) {
        return per >= 90 ? "A+" : per >= 80 ? "A" : per >= 70 ? "B+" : per >= 60 ? "B" : per >= 50 ? "C"
                : per >= 35 ? "D" : "E";
    }

    /** 72.5 -> "72.5", 80.0 -> "80", 66.666 -> "66.67". */
    private static String number(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }
}
