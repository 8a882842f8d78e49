// Part of the stand-in for the institute's web API: staff login, forgot password, the staff menu, and the fees and exam-result reports.
package apistub;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StaffApi {
    /** Rows per page of BranchWiseFeesCollectedReport: more than a phone's screen shows, so that the list scrolls. */
    static final int PAGE_SIZE = 20;
    /** Exam-result columns whose key is not the subject's name in lower case without spaces (as the app reads them). */
    private static final Map<String, String> SUBJECT_KEYS = new LinkedHashMap<>();

    static {
        SUBJECT_KEYS.put("Mathematics", "mathemetics");
        SUBJECT_KEYS.put("Environment", "પર્યાવરણ");
    }

    private StaffApi() {
    }

    static void register(StubServer server) {
        Store db = server.store;
        server.on("CheckLogin", p -> {
            JSONObject user = db.find("users", "user_name", p.getOrDefault("UserName", ""));
            if (user == null || !user.optString("password").equals(p.get("Password"))) {
                return Reply.fail("Invalid User Name or Password");
            }
            JSONObject row = LookupApi.pick(Collections.singletonList(user), "user_code", "emp_code", "name",
                    "role_id", "academic_year", "year_code").get(0);
            Reply.put(row, "image", server.imageUrl(user.optString("image")));
            return Reply.ok(Collections.singletonList(row));
        });
        server.on("ForgetPassword", p -> {
            JSONObject user = db.find("users", "user_name", p.getOrDefault("UserName", ""));
            if (user == null) {
                return Reply.fail("User Name Not Found");
            }
            server.sms(user.optString("mobile"), "Your password is " + user.optString("password"));
            return Reply.ok(new ArrayList<>());
        });
        server.on("GetMenuList", p -> {
            JSONObject user = db.find("users", "user_code", p.getOrDefault("UserCode", ""));
            if (user == null) {
                return Reply.unauthorised();
            }
            return Reply.ok(LookupApi.pick(LookupApi.filter(db.where("menus", "role_id", user.optString("role_id")), p,
                    "MenuCode", "menu_code"), "menu_code", "menu_name"));
        });
        server.on("BranchWiseFeesCollectedReport", p -> fees(db, p));
        server.on("GetStudentExamResult", p -> examResults(db, p.getOrDefault("StudCode", "")));
    }

    /** Fee receipts by date range, student (sent as EmpCode), collecting branch and receipt range; one page of them. */
    private static JSONObject fees(Store db, Map<String, String> p) {
        List<JSONObject> receipts = LookupApi.filter(db.table("fee_receipts"), p, "EmpCode", "stud_code",
                "BranchCode", "collected_branch_code");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject receipt : receipts) {
            int number = receipt.optInt("receipt_no");
            if (Store.inRange(receipt.optString("paid_date"), p.get("FromDate"), p.get("ToDate"))
                    && number >= number(p.get("FromReceipt"), Integer.MIN_VALUE)
                    && number <= number(p.get("ToReceipt"), Integer.MAX_VALUE)) {
                rows.add(feeRow(db, receipt));
            }
        }
        int page = Math.max(1, number(p.get("iPgNo"), 1));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        JSONObject reply = Reply.ok(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
        Reply.put(reply, "TOT_RECORD", rows.size());
        return reply;
    }

    /** One receipt with the names joined; pending is what the student still owed after this receipt. */
    private static JSONObject feeRow(Store db, JSONObject receipt) {
        JSONObject student = db.find("students", "stud_code", receipt.optString("stud_code"));
        int payable = receipt.optInt("fees") - receipt.optInt("discount");
        int paidSoFar = 0;
        for (JSONObject other : db.where("fee_receipts", "stud_code", receipt.optString("stud_code"))) {
            if (other.optInt("receipt_no") <= receipt.optInt("receipt_no")) {
                paidSoFar += other.optInt("paid_amt");
            }
        }
        int pending = payable - paidSoFar;
        return LookupApi.row("paid_date", receipt.optString("paid_date"),
                "full_name", student.optString("full_name"),
                "branchname", name(db, "branches", "Branch_Code", student.optString("branch_code"), "Branch_Name"),
                "ac_firm_name", receipt.optString("ac_firm_name"),
                "treceipt_no", receipt.optString("receipt_no"),
                "collected_by", name(db, "users", "emp_code", receipt.optString("collected_by"), "name"),
                "fees_collected_branch", name(db, "branches", "Branch_Code",
                        receipt.optString("collected_branch_code"), "Branch_Name"),
                "std_name", name(db, "standards", "Std_Code", student.optString("std_code"), "Std_Name"),
                "medium", student.optString("medium"),
                "fees", receipt.optString("fees"),
                "discount", receipt.optString("discount"),
                "total_payable_amt", String.valueOf(payable),
                "paid_amt", receipt.optString("paid_amt"),
                "pending_amt", String.valueOf(pending),
                "status", pending <= 0 ? "Paid" : "Pending");
    }

    /** One row per exam (and month) of the student, in the order of the exams' dates, with a column per subject. */
    private static JSONObject examResults(Store db, String studCode) {
        JSONObject student = db.find("students", "stud_code", studCode);
        Map<String, List<JSONObject>> exams = new LinkedHashMap<>();
        List<JSONObject> marks = new ArrayList<>(db.where("marks", "stud_code", studCode));
        marks.sort((a, b) -> Store.date(a.optString("exam_date")).compareTo(Store.date(b.optString("exam_date"))));
        for (JSONObject mark : marks) {
            exams.computeIfAbsent(mark.optString("exam") + "\n" + mark.optString("month"), k -> new ArrayList<>()).add(mark);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> exam : exams.entrySet()) {
            JSONObject row = LookupApi.row("test_name", exam.getValue().get(0).optString("exam"),
                    "std", name(db, "standards", "Std_Code", student.optString("std_code"), "Std_Name"),
                    "branch", name(db, "branches", "Branch_Code", student.optString("branch_code"), "Branch_Name"));
            double obtained = 0;
            double total = 0;
            boolean passed = true;
            for (JSONObject mark : exam.getValue()) {
                double obt = Double.parseDouble(mark.optString("obtmarks"));
                double max = Double.parseDouble(mark.optString("totalmarks"));
                obtained += obt;
                total += max;
                passed &= obt * 100 >= max * 35;
                String subject = mark.optString("sub_name");
                Reply.put(row, SUBJECT_KEYS.getOrDefault(subject, subject.toLowerCase(Locale.ENGLISH).replace(" ", "")),
                        mark.optString("obtmarks"));
            }
            double percentage = total == 0 ? 0 : obtained * 100 / total;
            Reply.put(row, "total", plain(obtained) + "/" + plain(total));
            Reply.put(row, "percentage", String.format(Locale.ENGLISH, "%.2f", percentage));
            Reply.put(row, "grade", grade(percentage));
            Reply.put(row, "result", passed ? "Pass" : "Fail");
            rows.add(row);
        }
        return Reply.ok(rows);
    }

    private static String grade(double percentage) {
        return percentage >= 90 ? "A+" : percentage >= 75 ? "A" : percentage >= 60 ? "B" : percentage >= 45 ? "C"
                : percentage >= 35 ? "D" : "E";
    }

    private static String plain(double value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String name(Store db, String table, String key, String value, String nameKey) {
        JSONObject row = db.find(table, key, value);
        return row == null ? "" : row.optString(nameKey);
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
