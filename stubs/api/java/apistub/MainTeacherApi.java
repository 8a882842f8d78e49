// Part of the stand-in for the institute's web API: the main teacher's logbook (syllabus, absence, extra lecture, other
// activity). Each _IUD endpoint inserts, updates or deletes rows of its table (seed: stubs/api/seed/main.json); each
// report lists one employee's rows in a date range, with the names of the codes they hold.
package apistub;

final class MainTeacherApi {
    private MainTeacherApi() {
    }

    static void register(StubServer server) {
        Store db = server.store;
        server.on("Teach_Syllabus_IUD", p -> Logbook.iud(db, p, "main_syllabus", "TeachSlyCode", "teach_sly_code",
                "Teaching Syllabus", "MTeachDate", "mteach_sydate", "StdCode", "std_code", "Medium", "medium",
                "SubCode", "sub_code", "BranchCode", "branch_code", "BatchName", "batch_name", "Session", "session",
                "NoOfLecture", "no_of_lecture", "SubStdDetCode", "sub_std_det_code", "Time", "time",
                "Remarks", "remarks", "TechYearCode", "tech_year_code", "TeachRemarks", "tech_remarks"));
        server.on("Teach_Absent_IUD", p -> Logbook.iud(db, p, "main_absent", "MTeachAbsentCode", "mteach_act_code",
                "Absent", "ActDate", "act_date", "StdCode", "std_code", "Medium", "medium", "SubCode", "sub_code",
                "BranchCode", "branch_code", "BatchName", "batch_name", "ReasonforAbsence", "description",
                "NoOfLecture", "no_of_lecture", "TakeninPlaceCode", "in_place_of_code", "Remarks", "remarks"));
        server.on("Extra_lecture_IUD", p -> Logbook.iud(db, p, "main_extra_lectures", "MTeachAbsentCode", "mteach_act_code",
                "Extra Lecture", "ActDate", "act_date", "StdCode", "std_code", "Medium", "medium", "SubCode", "sub_code",
                "BranchCode", "branch_code", "BatchName", "batch_name", "Whatyouhavedone", "lecturedetail",
                "NoOfLecture", "no_of_lecture", "TakeninPlaceCode", "in_place_of_code", "Remarks", "remarks"));
        server.on("MonthOtherActivity_IUD", p -> Logbook.iud(db, p, "main_other_activities", "OtherActivityCode",
                "other_activity_code", "Other Activity", "Date", "date", "EventCode", "event_code",
                "FromTime", "from_time", "ToTime", "to_time", "Duration", "duration", "Remarks", "remarks"));
        server.on("GetTeachingSyllabusReport", p -> Logbook.report(db, p, "main_syllabus", "TeachSlyCode", "teach_sly_code",
                "mteach_sydate"));
        server.on("GetAbsentReport", p -> Logbook.report(db, p, "main_absent", "MTeachAbsCode", "mteach_act_code", "act_date"));
        server.on("GetExtraLectureReport", p -> Logbook.report(db, p, "main_extra_lectures", "MTeachAbsCode", "mteach_act_code",
                "act_date"));
        server.on("GetOtherActivityReport", p -> Logbook.report(db, p, "main_other_activities", "OtherActivityCode",
                "other_activity_code", "date"));
    }
}
