/*
 * Menu screen that slides four containers into view and turns each of eight image views into a
 * link to its own activity. All setup happens in onCreate: it installs the toolbar with an up
 * arrow, looks up the views, starts alternating left and right slide animations, then attaches one
 * click listener per image. Every listener opens its target with a fade transition. The toolbar's
 * up arrow is routed to the back action. A separate method reports whether a connected network is
 * currently available.
 */
package solnonix.com.friendsclasses.AssistantTeachersLogbook;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import solnonix.com.friendsclasses.MainTeachersLogbook.AbsentReport;
import solnonix.com.friendsclasses.MainTeachersLogbook.AddAbsent;
import solnonix.com.friendsclasses.R;

public class AssistantTeachersLogbook extends AppCompatActivity {

    /**
     * The four containers are only animated here and have no click handling of their own.
     */
    LinearLayout llZero, llOne, llTwo, llThree;
    /**
     * Each of these image views gets its own listener below, and each listener starts a different
     * activity.
     */
    ImageView imgTeach, imgAbsent, imgReport, imgOther, imgTeachReport, imgDetailReport, imgAbsentReport, imgOtherReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistant_teachers_logbook);

        Toolbar toolbar = findViewById(R.id.toolBar);
        // An empty title still counts as a set title once the toolbar becomes the action bar, so
        // the activity label is not shown in it.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The action bar is checked for null before the up arrow and home icon are enabled on it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        llZero = findViewById(R.id.llZero);
        llOne = findViewById(R.id.llOne);

        llTwo = findViewById(R.id.llTwo);
        llThree = findViewById(R.id.llThree);

        imgTeach = findViewById(R.id.imgTeach);
        imgReport = findViewById(R.id.imgReport);
        imgAbsent = findViewById(R.id.imgAbsent);
        imgOther = findViewById(R.id.imgOther);

        imgTeachReport = findViewById(R.id.imgTeachReport);
        imgDetailReport = findViewById(R.id.imgDetailReport);
        imgAbsentReport = findViewById(R.id.imgAbsentReport);
        imgOtherReport = findViewById(R.id.imgOtherReport);

        // Each container gets a freshly loaded Animation instance, so llZero and llTwo (and llOne
        // and llThree) run separately instead of sharing one animation's state.
        Animation swipeLeft = AnimationUtils.loadAnimation(this, R.anim.swipe_left);
        llZero.startAnimation(swipeLeft);

        Animation swipeRight = AnimationUtils.loadAnimation(this, R.anim.swipe_right);
        llOne.startAnimation(swipeRight);


        Animation swipeLeft1 = AnimationUtils.loadAnimation(this, R.anim.swipe_left);
        llTwo.startAnimation(swipeLeft1);

        Animation swipeRight1 = AnimationUtils.loadAnimation(this, R.anim.swipe_right);
        llThree.startAnimation(swipeRight1);

        // overridePendingTransition has to follow startActivity directly to replace the default
        // window transition with the fade for that launch; the same pair repeats in every
        // listener.
        imgTeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AssistantTeachersLogbook.this, AddTeachingSyllabusAssis.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AssistantTeachersLogbook.this, AddReport.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddAbsent and AbsentReport are imported from the MainTeachersLogbook package
                // rather than this one.
                startActivity(new Intent(AssistantTeachersLogbook.this, AddAbsent.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AssistantTeachersLogbook.this, AddOtherassiActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgTeachReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AssistantTeachersLogbook.this, TeachingSyllabusAssisReport.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgDetailReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AssistantTeachersLogbook.this, ReportDetail.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgAbsentReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AssistantTeachersLogbook.this, AbsentReport.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgOtherReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AssistantTeachersLogbook.this, OtherActivityAsisReport.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network the info is null and the result is false.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * The up arrow behaves exactly like the back key, and returning true tells AppCompat the
     * navigation was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }
}
