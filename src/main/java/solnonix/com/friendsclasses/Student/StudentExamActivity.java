/*
 * Exam menu screen inflated into BaseDrawerActivity's frameLayout. Three cards open
 * ExamTypeActivity, MonthWiseActivity and OverAllReport, and both the back icon and toolbar up
 * navigation call onBackPressed. A single click listener dispatches on the view id, and each
 * launch turns off the transition animation.
 */
package solnonix.com.friendsclasses.Student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import solnonix.com.friendsclasses.R;

public class StudentExamActivity extends BaseDrawerActivity {
    ImageView imgBack;
    CardView CardGroup, CardMonth, CardOverAll;
    Toolbar toolBar;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_student_exam,frameLayout);
        // initView must follow the inflate, since the cards only exist once activity_student_exam
        // has been added to the frame.
        initView();

        imgBack.setOnClickListener(clickListener);
        CardGroup.setOnClickListener(clickListener);
        CardMonth.setOnClickListener(clickListener);
        CardOverAll.setOnClickListener(clickListener);
    }

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        CardGroup = findViewById(R.id.CardGroup);
        CardMonth = findViewById(R.id.CardMonth);
        CardOverAll = findViewById(R.id.CardOverAll);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBack:
                    onBackPressed();
                    break;
                case R.id.CardGroup:
                    startActivity(new Intent(context,ExamTypeActivity.class));
                    // Passing 0 for both animations opens the screen with no transition; the other
                    // two cards do the same.
                    overridePendingTransition(0, 0);
                    break;
                case R.id.CardMonth:
                    startActivity(new Intent(context,MonthWiseActivity.class));
                    overridePendingTransition(0, 0);
                    break;
                case R.id.CardOverAll:
                    startActivity(new Intent(context,OverAllReport.class));
                    overridePendingTransition(0, 0);
                    break;
            }
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
