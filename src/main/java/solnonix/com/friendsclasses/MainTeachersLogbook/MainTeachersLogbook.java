/*
 * Shows the teacher logbook menu: four buttons that open entry forms and four that open the
 * matching reports. onCreate inflates the layout and sets up the toolbar with an up arrow, then
 * findID binds the views, starts slide-in animations on the four rows and attaches one click
 * handler per button. Each handler starts its target activity and swaps the default transition for
 * a fade. The up arrow acts like the back button.
 */
package solnonix.com.friendsclasses.MainTeachersLogbook;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import solnonix.com.friendsclasses.R;

public class MainTeachersLogbook extends AppCompatActivity {

    /**
     * The first four images open the entry screens; the four ending in Report open the report
     * screens.
     */
    ImageView imgTeach,imgAbsent,imgLacture,imgOther,imgTeachReport,imgAbsentReport,imgLactureReport,imgOtherReport;
    /**
     * The four rows animate in alternately from the left and the right.
     */
    LinearLayout llOne,llTwo,llThree,llFour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_teachers_logbook);

        Toolbar toolbar = findViewById(R.id.toolBar);
        // The title is cleared before the toolbar becomes the action bar, so no text title is
        // shown.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up-arrow setup is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Must run after setContentView, because findViewById searches the inflated layout and
        // would return null before it.
        findID();
    }

    private void findID() {
        llOne = findViewById(R.id.llOne);
        llTwo = findViewById(R.id.llTwo);
        llThree = findViewById(R.id.llThree);
        llFour = findViewById(R.id.llFour);

        imgTeach = findViewById(R.id.imgTeach);
        imgAbsent = findViewById(R.id.imgAbsent);
        imgLacture = findViewById(R.id.imgLacture);
        imgOther = findViewById(R.id.imgOther);

        imgTeachReport = findViewById(R.id.imgTeachReport);
        imgAbsentReport = findViewById(R.id.imgAbsentReport);
        imgLactureReport = findViewById(R.id.imgLactureReport);
        imgOtherReport = findViewById(R.id.imgOtherReport);

        // Rows one and three use swipe_left and rows two and four use swipe_right, so they enter
        // from alternating sides.
        llOne.startAnimation(AnimationUtils.loadAnimation(this, R.anim.swipe_left));

        llTwo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.swipe_right));

        llThree.startAnimation(AnimationUtils.loadAnimation(this, R.anim.swipe_left));

        llFour.startAnimation(AnimationUtils.loadAnimation(this, R.anim.swipe_right));

        imgTeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainTeachersLogbook.this, AddTeachingSyllabus.class));
                // overridePendingTransition has to follow startActivity directly to replace that
                // launch's transition with a fade; every handler below repeats this pair.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainTeachersLogbook.this, AddAbsent.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgLacture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainTeachersLogbook.this, AddExtraLacture.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainTeachersLogbook.this, AddOtherActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        ////////////////////Report Menu

        imgTeachReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainTeachersLogbook.this, TeachingSyllabusReport.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgAbsentReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainTeachersLogbook.this, AbsentReport.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgLactureReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainTeachersLogbook.this, ExtraLactureReport.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgOtherReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainTeachersLogbook.this, OtherActivityReport.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the toolbar up arrow to the back action, so it returns to the previous screen;
        // returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}
