/*
 * Menu screen for the non-teaching staff logbook. onCreate sets the toolbar with an up arrow and
 * slides the three rows in. It then gives each of the six tiles a listener that opens one screen.
 * The three entry screens add an activity, an absence or another activity. The three report
 * screens list the same kinds of record. Every launch uses the same fade in and out. The hub keeps
 * no state of its own and does not finish when a tile opens, so back from any screen returns here.
 */
package solnonix.com.friendsclasses.NonTeachingStaffLogbook;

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

import solnonix.com.friendsclasses.R;

/**
 * Hub screen for the non-teaching staff logbook: three tiles open the entry screens and three open
 * the matching reports, all with a fade transition.
 */
public class NonTeachingStaffLogbook extends AppCompatActivity {

    /**
     * The three rows are kept only so that each can be given its slide-in animation.
     */
    LinearLayout llOne, llTwo, llThree;
    /**
     * The first three icons open the entry forms and the last three open the matching reports.
     */
    ImageView imgActivity, imgAbsent, imgOther, imgActivityReport, imgAbsentReport, imgOtherReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_teaching_staff_logbook);

        Toolbar toolbar = findViewById(R.id.toolBar);
        // The title text is cleared, so only the layout's own toolbar content shows.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        llOne = findViewById(R.id.llOne);
        llTwo = findViewById(R.id.llTwo);
        llThree = findViewById(R.id.llThree);

        imgActivity = findViewById(R.id.imgActivity);
        imgAbsent = findViewById(R.id.imgAbsent);
        imgOther = findViewById(R.id.imgOther);

        imgActivityReport = findViewById(R.id.imgActivityReport);
        imgAbsentReport = findViewById(R.id.imgAbsentReport);
        imgOtherReport = findViewById(R.id.imgOtherReport);

        // Rows slide in from alternating sides, each with its own loaded Animation.
        Animation swipeLeft = AnimationUtils.loadAnimation(this, R.anim.swipe_left);
        llOne.startAnimation(swipeLeft);

        Animation swipeRight = AnimationUtils.loadAnimation(this, R.anim.swipe_right);
        llTwo.startAnimation(swipeRight);

        // A fresh Animation is loaded for the third row instead of reusing the first one.
        Animation swipeLeft1 = AnimationUtils.loadAnimation(this, R.anim.swipe_left);
        llThree.startAnimation(swipeLeft1);

        // Each tile starts its screen and then calls overridePendingTransition, which must come
        // right after startActivity to replace the default transition with a fade.
        imgActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NonTeachingStaffLogbook.this, AddActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NonTeachingStaffLogbook.this, AddAbsentNon.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NonTeachingStaffLogbook.this, AddOtherNonActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        // ActivityNonReport reuses the extra lecture report's date-range list, with this logbook's
        // endpoint, rows and edit form.
        imgActivityReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NonTeachingStaffLogbook.this, ActivityNonReport.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgAbsentReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NonTeachingStaffLogbook.this, AbsentNonReport.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        imgOtherReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NonTeachingStaffLogbook.this, OtherActivityNonReport.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The toolbar up arrow acts as back, returning to the home screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
