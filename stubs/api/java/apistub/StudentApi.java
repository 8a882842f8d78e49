// Part of the stand-in for the institute's web API: the student side: login by mobile, SMS, profile, notices, notifications, contact, suggestion.
// Students and branches are the look-up rows of lookups.json; notices, notifications, online classes, the app version
// on record, and what the app sends (read marks, device tokens, suggestions, uploaded photos) are in student.json.
package apistub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StudentApi {
    private StudentApi() {
    }

    static void register(StubServer server) {
        Store db = server.store;
        server.on("GetStudentDetailByPhone", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject student : db.where("students", "mobile", p.getOrDefault("MobileNo", "").trim())) {
                JSONObject std = db.find("standards", "Std_Code", student.optString("std_code"));
                JSONObject version = db.find("app_versions", "device_type", p.getOrDefault("DeviceType", ""));
                rows.add(LookupApi.row("stud_code", student.optString("stud_code"),
                        "studname", student.optString("full_name"), "firstname", student.optString("firstname"),
                        "image_name", server.imageUrl(student.optString("image_name")),
                        "dateofbirth", student.optString("dateofbirth"), "std_code", student.optString("std_code"),
                        "std_name", std == null ? "" : std.optString("Std_Name"),
                        "app_version", version == null ? "0" : version.optString("version")));
            }
            return rows.isEmpty() ? Reply.fail("This mobile number is not registered with us") : Reply.ok(rows);
        });
        StubServer.Endpoint sms = p -> {
            String mobile = p.getOrDefault("mobileNo", "");
            if (mobile.isEmpty() || db.find("students", "mobile", mobile) == null) {
                return Reply.fail("This mobile number is not registered with us");
            }
            server.sms(mobile, p.getOrDefault("OTP", ""));
            JSONObject reply = Reply.ok(new ArrayList<>());
            Reply.put(reply, "STATUS", "OK");
            return reply;
        };
        server.on("SendSms", sms);
        server.on("ReSendSms", sms);
        server.on("GetStudentDetailWithContactInfo", p -> {
            JSONObject s = student(db, p);
            if (s == null) {
                return Reply.fail("Student not found");
            }
            List<JSONObject> rows = new ArrayList<>();
            rows.add(LookupApi.row("stud_code", s.optString("stud_code"), "firstname", s.optString("firstname"),
                    "middlename", s.optString("middlename"), "lastname", s.optString("lastname"),
                    "birth_date", s.optString("dateofbirth"), "gender", s.optString("gender"),
                    "address_1", s.optString("address_1"), "address_2", s.optString("address_2"),
                    "father_mobile", s.optString("father_mobile"), "other_mobile", s.optString("other_mobile"),
                    "email", s.optString("email"), "image_name", server.imageUrl(s.optString("image_name"))));
            return Reply.ok(rows);
        });
        server.on("UpdateStudentProfile", p -> {
            JSONObject s = student(db, p);
            JSONObject reply = Reply.ok(new ArrayList<>());
            if (s == null) {
                Reply.put(reply, "STATUS", "0");
                Reply.put(reply, "p_message", "Student not found");
                return reply;
            }
            Reply.put(s, "address_1", p.getOrDefault("Address1", ""));
            Reply.put(s, "address_2", p.getOrDefault("Address2", ""));
            if (Store.date(p.getOrDefault("BirthDate", "")) != null) {
                Reply.put(s, "dateofbirth", p.get("BirthDate"));
            }
            if (!p.getOrDefault("Image", "").isEmpty()) {
                Reply.put(s, "image_name", upload(db, "student" + s.optString("stud_code"), p.get("Image")));
            }
            Reply.put(reply, "p_message", "Profile Details Updated Successfully!");
            return reply;
        });
        server.on("GetNotificationDetail", p -> {
            JSONObject s = student(db, p);
            if (s == null) {
                return Reply.fail("Student not found");
            }
            String type = p.getOrDefault("Type", "");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject notice : forStandard(db.table("notices"), s.optString("std_code"))) {
                if (type.isEmpty() || type.equalsIgnoreCase("All") || type.equalsIgnoreCase(notice.optString("type"))) {
                    boolean read = read(db, s.optString("stud_code"), notice.optString("code")) != null;
                    rows.add(LookupApi.row("code", notice.optString("code"), "type", notice.optString("type"),
                            "date", notice.optString("date"), "mainheader", notice.optString("mainheader"),
                            "description", notice.optString("description"),
                            "image", server.imageUrl(notice.optString("image")), "readstatus", String.valueOf(read)));
                }
            }
            return Reply.ok(rows);
        });
        server.on("UpdateNotificationStatus", p -> {
            JSONObject s = student(db, p);
            String code = p.getOrDefault("NCode", "");
            if (s == null || db.find("notices", "code", code) == null) {
                return Reply.iud("0", "Notice not found");
            }
            boolean readNow = "true".equalsIgnoreCase(p.get("ReadStatus"));
            JSONObject mark = read(db, s.optString("stud_code"), code);
            if (readNow && mark == null) {
                db.table("notice_reads").add(LookupApi.row("stud_code", s.optString("stud_code"), "code", code));
            } else if (!readNow && mark != null) {
                db.table("notice_reads").remove(mark);
            }
            return Reply.iud("1", "Notice status updated");
        });
        server.on("GetNotificationList", p -> {
            List<JSONObject> rows = LookupApi.pick(forStandard(db.table("notifications"), p.getOrDefault("StdCode", "")),
                    "title", "message", "date");
            JSONObject reply = Reply.ok(rows);
            Reply.put(reply, "Count", String.valueOf(rows.size()));
            return reply;
        });
        server.on("GetOnlineClassesLink", p -> {
            JSONObject s = student(db, p);
            if (s == null) {
                return Reply.fail("Student not found");
            }
            return Reply.ok(LookupApi.pick(db.where("online_classes", "std_code", s.optString("std_code")), "zoomlink"));
        });
        server.on("UpdateUDID", p -> {
            JSONObject s = student(db, p);
            if (s == null) {
                return Reply.fail("Student not found");
            }
            Reply.put(s, "udid", p.getOrDefault("UdId", ""));
            return Reply.ok(LookupApi.pick(java.util.Collections.singletonList(s), "stud_code", "udid"));
        });
        server.on("GetBranchMasDetail", p -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject branch : db.table("branches")) {
                String location = branch.optString("location", "null");
                rows.add(LookupApi.row("branch_code", branch.optString("Branch_Code"),
                        "branch_name", branch.optString("Branch_Name"), "address", branch.optString("address"),
                        "imagepath", server.imageUrl(branch.optString("image")), "phone", branch.optString("phone", "null"),
                        "location", location.equals("null") ? location : "geo:" + location));
            }
            return Reply.ok(rows);
        });
        server.on("AddSuggestion", p -> {
            JSONObject s = student(db, p);
            if (s == null) {
                return Reply.unauthorised();
            }
            if (p.getOrDefault("Suggestion", "").trim().isEmpty() || Store.date(p.getOrDefault("Date", "")) == null) {
                return Reply.iud("0", "Please enter the date and the suggestion");
            }
            JSONObject row = db.insert("suggestions", "suggestion_code", LookupApi.row("stud_code", s.optString("stud_code"),
                    "type", p.getOrDefault("SuggestionType", ""), "date", p.get("Date"), "suggestion", p.get("Suggestion"),
                    "file_type", p.getOrDefault("FileType", ""), "file_name", ""));
            if (!p.getOrDefault("FileName", "").isEmpty()) {
                Reply.put(row, "file_name", upload(db, "suggestion" + row.optString("suggestion_code"), p.get("FileName")));
            }
            return Reply.iud("1", "Suggestion Added Successfully");
        });
    }

    /** The student whose StudCode was sent, or null. */
    private static JSONObject student(Store db, Map<String, String> p) {
        String code = p.getOrDefault("StudCode", "");
        return code.isEmpty() ? null : db.find("students", "stud_code", code);
    }

    /** The rows meant for every standard ("") or for this one. */
    private static List<JSONObject> forStandard(List<JSONObject> rows, String stdCode) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            String std = row.optString("std_code");
            if (std.isEmpty() || std.equals(stdCode)) {
                out.add(row);
            }
        }
        return out;
    }

    private static JSONObject read(Store db, String studCode, String code) {
        for (JSONObject mark : db.where("notice_reads", "stud_code", studCode)) {
            if (mark.optString("code").equals(code)) {
                return mark;
            }
        }
        return null;
    }

    /** Keeps a Base64 JPEG the app sent, served as an image under the returned name. */
    private static String upload(Store db, String prefix, String base64) {
        String name = prefix + "_" + (db.table("uploads").size() + 1) + ".jpg";
        db.table("uploads").add(LookupApi.row("name", name, "data", base64));
        return name;
    }
}
