/*
 * Shows the logged-in student's home screen: a greeting, a birthday banner, a scrolling notice, a
 * notification badge and a grid of tiles that open other screens or the online class link.
 * onCreate inflates the layout into the drawer's frame, binds views through initView, wires every
 * tile to one shared click listener, then fires four POST requests, and onResume adds a fifth that
 * refreshes the profile photo. Each request shows the shared progress dialog, dismisses it on any
 * response, and on failure offers a retry dialog that reruns the same method. The requests talk to
 * the rest of the screen through stored preferences (the student codes, the profile image and the
 * class link) and through the inherited arrayList field.
 */
package solnonix.com.friendsclasses.Student;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.iid.FirebaseInstanceId;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudHomeActivity extends BaseDrawerActivity {

    /**
     * Used as the Context for every Pref, Const, Glide and Intent call, including those made
     * inside the anonymous callbacks.
     */
    Context context = this;

    ImageView imgMenu, imgnotification,imgNoticeBoard,imgExam,imgAttendance,
            imgFeedback,imgContactUs, imgSuggesion,imgGallery,imgAboutUs,imgTeacher;

    CircleImageView imgProfile;

    TextView tvStudentName,tvTask,marqueeNotice,tvBirthday,tvCountNoti;

    ImageView imgBirthday;

    RelativeLayout rlNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // frameLayout and drawerLayout are not declared here, so they come from
        // BaseDrawerActivity; inflating into that frame keeps this screen inside the drawer.
        getLayoutInflater().inflate(R.layout.activity_stud_home, frameLayout);

        // initView must run before the listeners are set, because it assigns every view field used
        // below.
        initView();

        imgMenu.setOnClickListener(clickListener);
        imgnotification.setOnClickListener(clickListener);
        imgNoticeBoard.setOnClickListener(clickListener);
        imgExam.setOnClickListener(clickListener);
        imgAttendance.setOnClickListener(clickListener);
        imgFeedback.setOnClickListener(clickListener);
        imgSuggesion.setOnClickListener(clickListener);
        imgGallery.setOnClickListener(clickListener);
        imgTeacher.setOnClickListener(clickListener);
        imgAboutUs.setOnClickListener(clickListener);
        imgContactUs.setOnClickListener(clickListener);

        // The four calls start at once without waiting on each other, so their responses can
        // arrive in any order, and each one opens and closes the same progress dialog.
        getNoticeList();
        getOnlineClasses();
        UpdateUDID();
        GetNotificationList();

    }

    private void initView() {
        imgMenu = findViewById(R.id.imgMenu);
        imgProfile = findViewById(R.id.imgProfile);
        imgnotification = findViewById(R.id.imgnotification);
        imgNoticeBoard = findViewById(R.id.imgNoticeBoard);
        imgExam = findViewById(R.id.imgExam);
        imgAttendance = findViewById(R.id.imgAttendance);
        imgFeedback = findViewById(R.id.imgFeedback);
        tvStudentName = findViewById(R.id.tvStudentName);
        tvTask = findViewById(R.id.tvTask);
        imgContactUs = findViewById(R.id.imgContactUs);
        imgSuggesion = findViewById(R.id.imgSuggesion);
        imgGallery = findViewById(R.id.imgGallery);
        imgTeacher = findViewById(R.id.imgTeacher);
        imgAboutUs = findViewById(R.id.imgAboutUs);
        marqueeNotice = findViewById(R.id.marqueeNotice);
        rlNotice = findViewById(R.id.rlNotice);
        tvBirthday = findViewById(R.id.tvBirthday);
        imgBirthday = findViewById(R.id.imgBirthday);
        tvCountNoti = findViewById(R.id.tvCountNoti);

        // If no first name is stored, the default "" leaves the greeting as just "Hello, ".
        tvStudentName.setText("Hello, " + Pref.getStringValue(context, Const.loginStudFirstName, ""));

        marqueeNotice.setSelected(true);
        marqueeNotice.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        marqueeNotice.setTextColor(Color.parseColor("#B22222"));
        marqueeNotice.setSingleLine(true);
        marqueeNotice.setHorizontallyScrolling(true);

        String birthday = Pref.getStringValue(context, Const.loginBirthday, "");
        // For example, on 5 March in an English locale this gives "05-Mar-", which a stored
        // "05-mar-2001" matches because the comparison ignores case.
        String currentDate = new SimpleDateFormat("dd-MMM-",
                Locale.getDefault()).format(new Date());
        // The stored birthday must start with today's "dd-MMM-" in the device's default locale.
        // Month abbreviations differ by locale; the year after it is not compared.
        if (birthday.regionMatches(true, 0, currentDate, 0, currentDate.length())) {

            tvBirthday.setText("Happy Birthday...!");
            imgBirthday.setVisibility(View.VISIBLE);
            // Horizontal shake of the birthday image
            Animation animation = new TranslateAnimation(0, 10, 0, 0);
            // The view shifts up to 10 pixels to the right over 11000 ms, again and again while the
            // screen shows.
            animation.setDuration(11000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(true);
            imgBirthday.startAnimation(animation);
            animation.setInterpolator(new CycleInterpolator(10));
            imgBirthday.setVisibility(View.VISIBLE);

        } else {
            tvBirthday.setVisibility(View.GONE);
            imgBirthday.setVisibility(View.GONE);
        }

        // The four ranges cover hours 0 to 23, so exactly one greeting is set; for example, hour
        // 15 gives "Good Afternoon" and hour 21 gives "Good Night".
        Calendar cal = Calendar.getInstance();
        int timeOfDay = cal.get(Calendar.HOUR_OF_DAY);

        if(timeOfDay >= 0 && timeOfDay < 12){
            tvTask.setText("Good Morning");
        }else if(timeOfDay >= 12 && timeOfDay < 16){
            tvTask.setText("Good Afternoon");
        }else if(timeOfDay >= 16 && timeOfDay < 21){
            tvTask.setText("Good Evening");
        }else if(timeOfDay >= 21 && timeOfDay < 24){
            tvTask.setText("Good Night");
        }

    }

    //Click Event
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.imgMenu:
                    drawerLayout.openDrawer(Gravity.START);
                    break;

                case R.id.imgnotification:
                    startActivity(new Intent(context, NotificationActivity.class));
                    overridePendingTransition(0, 0);
                    break;

                case R.id.imgNoticeBoard:
                    startActivity(new Intent(context, NoticeBoardActivity.class));
                    overridePendingTransition(0, 0);
                    break;

                case R.id.imgExam:
                    startActivity(new Intent(context,StudentExamActivity.class));
                    overridePendingTransition(0,0);
                     break;

                case R.id.imgAttendance:
                    startActivity(new Intent(context,AttendanceActivity.class));
                    overridePendingTransition(0,0);
                     break;

                case R.id.imgFeedback:
                    // The feedback tile opens no screen and only shows this message.
                    Const.showErrorDialog(context,"No FeedBack Available");
                    break;

                case R.id.imgContactUs:
                    startActivity(new Intent(context,StudContactUs.class));
                    overridePendingTransition(0,0);
                    break;

                case R.id.imgSuggesion:
                    startActivity(new Intent(context,SuggestionActivity.class));
                    overridePendingTransition(0,0);
                    break;

                case R.id.imgGallery:
                    startActivity(new Intent(context,GalleryActivity.class));
                    overridePendingTransition(0,0);
                    break;

                case R.id.imgTeacher:
                    // The link is written to Pref by getOnlineClasses, so it stays empty until
                    // that response arrives with a link, and in that case the message is shown
                    // instead.
                    if (!Pref.getStringValue(context, Const.zoomlink, "").equalsIgnoreCase("")) {
                        Intent web = new Intent(Intent.ACTION_VIEW);
                        // The stored text is handed as a URI to any app that can view it, such as
                        // a browser or a meeting app.
                        web.setData(Uri.parse(Pref.getStringValue(context, Const.zoomlink, "")));
                        startActivity(web);
                    } else {
                        Const.showErrorDialog(context, "No Available For Online Classes");
                    }
                    break;



                case R.id.imgAboutUs:
                    startActivity(new Intent(context,AboutUsActivity.class));
                    overridePendingTransition(0,0);
                    break;

            }
        }
    };


    //Get UserProfile Api
    private void getUserProfile() {
        // Posts the student code, saves each returned entry's image_name into Pref, then loads
        // that saved value into the round profile image. If Data holds several entries, the last
        // one's image is what remains saved.
        Const.showProgress(StudHomeActivity.this);
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("StudCode", Pref.getStringValue(StudHomeActivity.this, Const.loginStudID, ""));

        Const.callPostApi(StudHomeActivity.this, Const.BaseUrl
                + "GetStudentDetailWithContactInfo?", postParam, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {

                Const.dismissProgress();

                try {

                    JSONObject  object = new JSONObject(result);

                    if (object.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray array = object.optJSONArray("Data");
                        // A missing or empty Data array leaves the current picture and the stored
                        // value unchanged.
                        if (array != null && array.length() != 0) {

                            for (int i = 0; i <array.length() ; i++) {
                                JSONObject obj = array.optJSONObject(i);
                                Log.d("arrayDetails", array.toString());
                                Iterator<String> iter = obj.keys();
                                HashMap<String, String > hashMap = new HashMap<>();
                                while(iter.hasNext()){
                                    String key = iter.next();
                                    // Keys are lowercased so lookups such as "image_name" match
                                    // however the server capitalises them. Values are trimmed
                                    // strings, and a JSON null comes back from optString as the
                                    // text "null".
                                    hashMap.put(key.toLowerCase(), obj.optString(key).trim());
                                }

                                Pref.setStringValue(context, Const.loginStudProfile, Const.notNullString(hashMap.get("image_name"), ""));

                                // The response can arrive after the user has left the screen, and
                                // this check stops Glide from loading into a destroyed activity.
                                if (!isDestroyed()) {
                                    // The image is drawn at 200 by 200 pixels, with a half-size
                                    // thumbnail shown first and the student icon used if the load
                                    // fails.
                                    Glide.with(context)
                                            .load(Pref.getStringValue(context, Const.loginStudProfile, ""))
                                            .thumbnail(0.5f)
                                            .crossFade()
                                            .centerCrop()
                                            .override(200,200)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .error(R.drawable.ic_student)
                                            .into(imgProfile);
                                }

                            }

                        }

                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }

            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getUserProfile();
                    }
                };
                // The retry runnable calls this same method again, so each retry shows the
                // progress dialog and sends a fresh request.
                Const.showErrorApiDialog( context, runnable);
            }
        });

    }


    //Get NoticeList Api
    private void getNoticeList() {
        // Fetches all notices for the student and puts a description into the scrolling banner.
        Const.showProgress(context);
        // The field is replaced with a new list on every call, so a retry or reload starts from no
        // entries instead of adding to the old ones.
        arrayList = new ArrayList<>();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("StudCode", Pref.getStringValue(context, Const.loginStudID, ""));
        postParam.put("Type", "All");

        Const.callPostApi(context, Const.BaseUrl
                + "GetNotificationDetail", postParam, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {

                Const.dismissProgress();

                try {

                    JSONObject  object = new JSONObject(result);

                    if (object.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray array = object.optJSONArray("Data");
                        if (array.length() != 0) {

                            for (int i = 0; i < array.length() ; i++) {

                                JSONObject obj = array.optJSONObject(i);
                                Log.d("arrayDetails", array.toString());
                                Iterator<String> iter = obj.keys();
                                HashMap<String, String > hashMap = new HashMap<>();
                                while(iter.hasNext()){
                                    String key = iter.next();
                                    hashMap.put(key.toLowerCase(), obj.optString(key).trim());
                                }

                                arrayList.add(hashMap);

                                // After each new entry, the loop walks every entry collected so
                                // far, so the banner ends up showing whatever the last entry sets.
                                // For example, descriptions "Exam Monday" and "" leave "Notice Not
                                // Available" on screen.
                                for (int j = 0; j < arrayList.size(); j++) {
                                    // Comparing with "null" catches a JSON null, which the map
                                    // holds as that text.
                                    if (!arrayList.get(j).get("description").equalsIgnoreCase("") &&
                                            !arrayList.get(j).get("description").equalsIgnoreCase("null")) {
                                        // The notice bar is only ever made visible here; no branch
                                        // in this method hides it again.
                                        rlNotice.setVisibility(View.VISIBLE);
                                        marqueeNotice.setText(Const.notNullString(arrayList.get(j).get("description"), ""));
                                    } else {
                                        marqueeNotice.setText("Notice Not Available");
                                    }
                                }




                            }



                        }

                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }

            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getNoticeList();
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });

    }


    /**
     * onResume runs on the first show and every time the user comes back, so a photo changed on
     * another screen appears here on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserProfile();
    }

    /**
     * Fetches the online class link and stores it under Const.zoomlink for the teacher tile. With
     * several entries the last one wins, and an empty Data array leaves the earlier stored link in
     * place.
     */
    private void getOnlineClasses() {
        Const.showProgress(StudHomeActivity.this);
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("StudCode", Pref.getStringValue(StudHomeActivity.this, Const.loginStudID, ""));

        Const.callPostApi(context, Const.BaseUrl
                + "GetOnlineClassesLink?", postParam, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {

                Const.dismissProgress();

                try {

                    JSONObject object = new JSONObject(result);

                    if (object.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray array = object.optJSONArray("Data");
                        if (array.length() != 0) {
                            for (int i = 0; i <array.length() ; i++) {

                                JSONObject obj = array.optJSONObject(i);
                                Log.d("arrayDetails", array.toString());
                                Iterator<String> iter = obj.keys();
                                HashMap<String, String > hashMap = new HashMap<>();
                                while(iter.hasNext()){
                                    String key = iter.next();
                                    hashMap.put(key.toLowerCase(), obj.optString(key).trim());
                                }

                                Pref.setStringValue(context, Const.zoomlink,
                                        Const.notNullString(hashMap.get("zoomlink"), ""));

                            }

                        }

                    } else {
                        // Any STATUS other than "1" clears the link, so the teacher tile then
                        // shows its message instead of opening a stale link.
                        Pref.setStringValue(context, Const.zoomlink, "");

                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }

            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getOnlineClasses();
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });

    }

    /**
     * Sends the device's Firebase messaging token to the server together with the student code;
     * nothing from the reply is stored or shown.
     */
    private void UpdateUDID() {
        Const.showProgress(StudHomeActivity.this);
        String udid = FirebaseInstanceId.getInstance().getToken();
        Map<String, String> postParam = new HashMap<String, String>();
        postParam.put("StudCode", Pref.getStringValue(StudHomeActivity.this, Const.loginStudID, ""));
        // getToken can return null before a token has been issued, so an empty string is sent in
        // its place.
        postParam.put("UdId", udid == null ? "" : udid);

        Const.callPostApi(context, Const.BaseUrl
                + "UpdateUDID?", postParam, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {

                Const.dismissProgress();

                try {

                    JSONObject  object = new JSONObject(result);

                    if (object.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray array = object.optJSONArray("Data");
                        if (array.length() != 0) {
                            for (int i = 0; i <array.length() ; i++) {

                                JSONObject obj = array.optJSONObject(i);
                                Log.d("arrayDetails", array.toString());
                                Iterator<String> iter = obj.keys();
                                HashMap<String, String > hashMap = new HashMap<>();
                                while(iter.hasNext()){
                                    String key = iter.next();
                                    hashMap.put(key.toLowerCase(), obj.optString(key).trim());
                                }

                            }

                        }

                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }

            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        UpdateUDID();
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });

    }

    //Get Notification List
    private void GetNotificationList()
    {
        Const.showProgress(context);
        arrayList = new ArrayList<>();

        Map<String, String> postParam = new HashMap<String, String>();
        // This request uses the standard code stored under loginStudStdCode, under the key
        // "StdCode", not the student ID that the other calls send.
        postParam.put("StdCode", Pref.getStringValue(StudHomeActivity.this, Const.loginStudStdCode, ""));

        Const.callPostApi(context, Const.BaseUrl
                + "GetNotificationList?", postParam, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {

                Const.dismissProgress();

                try {

                    JSONObject  object = new JSONObject(result);

                    if (object.optString("STATUS").equalsIgnoreCase("1")) {

                        // Count is used as the badge text without being parsed as a number.
                        String count = object.optString("Count");
                        count = Const.notNullString(count,"");

                        // Only the exact text "0" hides the badge. A missing Count becomes "",
                        // which is not "0", so the badge stays visible with empty text.
                        if(!count.equalsIgnoreCase("0")) {

                            tvCountNoti.setText(count);

                        }else{
                            tvCountNoti.setVisibility(View.GONE);
                        }



                    } else {
                        // Any STATUS other than "1" hides the badge.
                        tvCountNoti.setVisibility(View.GONE);

                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }

            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetNotificationList();
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });

    }

    @Override
    public void onBackPressed() {

        // The first back press closes an open drawer. A later press calls finishAffinity on API 16
        // and above, which finishes this activity and those below it in the task. Below API 16 the
        // press does nothing.
        if(drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            }
        }

    }

}
