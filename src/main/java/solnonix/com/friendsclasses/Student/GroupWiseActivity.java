package solnonix.com.friendsclasses.Student;

import solnonix.com.friendsclasses.R;

/**
 * Lists each exam in which the logged-in student has results: the month-wise list by exam.
 * Tapping an exam opens GroupWiseReportDetail with the extra "exams".
 */
public class GroupWiseActivity extends MonthWiseActivity {

    public GroupWiseActivity() {
        layout = R.layout.activity_group_wise;
        listKey = "exam";
        extraName = "exams";
        detailScreen = GroupWiseReportDetail.class;
    }
}
