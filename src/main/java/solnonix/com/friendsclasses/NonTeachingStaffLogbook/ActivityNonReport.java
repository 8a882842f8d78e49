package solnonix.com.friendsclasses.NonTeachingStaffLogbook;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.MainTeachersLogbook.ExtraLactureReport;
import solnonix.com.friendsclasses.R;

import java.util.HashMap;

/**
 * The logged-in employee's daily activities between two optional dates, listed as the extra lecture report lists its
 * rows. A row opens AddActivity with the row as the "map" extra for editing; activities have no delete and no PDF.
 */
public class ActivityNonReport extends ExtraLactureReport {

    @Override
    protected int screen() {
        return R.layout.activity_activity_non_report;
    }

    @Override
    protected String listEndpoint() {
        return "GetNonTeacherStaffActivityReport?";
    }

    @Override
    protected String codeParam() {
        return "MonthActivityCode";
    }

    @Override
    protected int rowLayout() {
        return R.layout.layout_activity_non_report;
    }

    @Override
    protected Class<?> editForm() {
        return AddActivity.class;
    }

    @Override
    protected void bindRow(View row, HashMap<String, String> map, RecyclerView.Adapter<?> adapter) {
        cell(row, R.id.tvDay, map.get("day"));
        cell(row, R.id.tvSession, map.get("session"));
    }
}
