/*
 * Shows a choice between two exam types inside the student drawer. It inflates its layout into the
 * inherited content frame, and one click listener opens UnitTestActivity or GroupWiseActivity
 * without a transition, or goes back. Back and up navigation both go through onBackPressed, so an
 * open drawer closes before the screen leaves.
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

public class ExamTypeActivity extends BaseDrawerActivity {
    Toolbar toolBar;
    ImageView imgBack;
    CardView CardModelTest, CardUnitTest;
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which creates the drawer and assigns frameLayout.
        getLayoutInflater().inflate(R.layout.activity_exam_type, frameLayout);
        initView();
        imgBack.setOnClickListener(clickListener);
        CardModelTest.setOnClickListener(clickListener);
        CardUnitTest.setOnClickListener(clickListener);
    }

    /**
     * The base class's private initView has already run, so only this screen's own views are
     * looked up here.
     */
    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        CardModelTest = findViewById(R.id.CardModelTest);
        CardUnitTest = findViewById(R.id.CardUnitTest);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBack:
                    onBackPressed();
                    break;
                case R.id.CardUnitTest:
                    startActivity(new Intent(context, UnitTestActivity.class));
                    overridePendingTransition(0, 0);
                    break;
                case R.id.CardModelTest:
                    startActivity(new Intent(context, GroupWiseActivity.class));
                    overridePendingTransition(0, 0);
                    break;
            }
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        // Returns true to mark the up action as handled after delegating to the drawer-aware back
        // handling.
        onBackPressed();
        return true;
    }

}
