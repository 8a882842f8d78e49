/*
 * Supplies the navigation drawer shared by student screens. Subclasses call super.onCreate, which
 * sets the drawer layout and wires the drawer rows to one click listener, and then inflate their
 * own screen into frameLayout. A drawer click closes the drawer and acts 150 ms later: it opens a
 * screen, shows a message, switches student, or asks to log out. Login state is kept in Pref under
 * Const keys. The header reads the stored name, onResume refreshes the stored profile image from
 * the server, switching student rewrites the keys for the chosen student, and logout removes them.
 * Each network call goes through Const.callPostApi with a VolleyCallback, and each callback path
 * calls dismissProgress to end the matching showProgress.
 */
package solnonix.com.friendsclasses.Student;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.MainActivity;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseDrawerActivity extends AppCompatActivity {

    /**
     * Root drawer from activity_base_drawer. The click listener closes it before acting, and back
     * closes it before leaving the screen.
     */
    DrawerLayout drawerLayout;
    /**
     * Container (content_frame) that subclasses inflate their own layout into. It is assigned
     * during super.onCreate, so a subclass can use it only after that call returns.
     */
    FrameLayout frameLayout;
    RelativeLayout rlHome, rlStudSwitch, rlNoticeBoard, rlAttendance, rlExam, rlSuggestions, rlFeedBack;
    RelativeLayout rlGallery, rlTeachers, rlMotto, rlAboutUs, rlContactUs;
    /**
     * Students found by the phone lookup in checkLogin, one lowercased-key map per student.
     * checkLogin replaces the list on each call, so the adapter built in that call shows only that
     * lookup's results.
     */
    List<HashMap<String, String>> arrayList = new ArrayList<>();
    StudLoginAdp adp;
    TextView tvUserName;
    ImageView imgEdit;
    CircleImageView imgProfile;
    /**
     * Set when the activity is constructed; the activity itself serves as the Context for Pref,
     * dialogs, intents and Glide.
     */
    Context context = this;
    RelativeLayout rlProfile;
    LinearLayout llLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because every findViewById there searches this layout.
        setContentView(R.layout.activity_base_drawer);
        initView();
        rlHome.setOnClickListener(clickListener);
        rlStudSwitch.setOnClickListener(clickListener);
        rlNoticeBoard.setOnClickListener(clickListener);
        rlAttendance.setOnClickListener(clickListener);
        rlExam.setOnClickListener(clickListener);
        rlSuggestions.setOnClickListener(clickListener);
        rlFeedBack.setOnClickListener(clickListener);
        rlProfile.setOnClickListener(clickListener);
        imgEdit.setOnClickListener(clickListener);
        rlGallery.setOnClickListener(clickListener);
        rlTeachers.setOnClickListener(clickListener);
        rlMotto.setOnClickListener(clickListener);
        rlAboutUs.setOnClickListener(clickListener);
        rlContactUs.setOnClickListener(clickListener);
        llLogout.setOnClickListener(clickListener);
    }

    private void initView() {
        frameLayout = findViewById(R.id.content_frame);
        rlHome = findViewById(R.id.rlHome);
        rlStudSwitch = findViewById(R.id.rlStudSwitch);
        rlNoticeBoard = findViewById(R.id.rlNoticeBoard);
        rlAttendance = findViewById(R.id.rlAttendance);
        rlExam = findViewById(R.id.rlExam);
        rlSuggestions = findViewById(R.id.rlSuggestions);
        rlFeedBack = findViewById(R.id.rlFeedBack);
        tvUserName = findViewById(R.id.tvUserName);
        imgEdit = findViewById(R.id.imgEdit);
        imgProfile = findViewById(R.id.imgProfile);
        rlProfile = findViewById(R.id.rlProfile);
        rlGallery = findViewById(R.id.rlGallery);
        rlTeachers = findViewById(R.id.rlTeachers);
        rlMotto = findViewById(R.id.rlMotto);
        rlAboutUs = findViewById(R.id.rlAboutUs);
        rlContactUs = findViewById(R.id.rlContactUs);
        drawerLayout = findViewById(R.id.drawer_layout);
        llLogout = findViewById(R.id.llLogout);
        // The header name comes from the stored loginStudName, with an empty default. It is set
        // only here, so it is not refreshed by onResume.
        tvUserName.setText(Pref.getStringValue(context, Const.loginStudName, ""));
    }

    /**
     * One listener shared by every drawer row and by the profile row and edit icon. The clicked
     * view is captured as final so the delayed runnable can switch on its id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            drawerLayout.closeDrawers();
            // Act after a short delay so the drawer can close first
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("NonConstantResourceId")
                @Override
                public void run() {
                    switch (view.getId()) {
                        case R.id.rlHome:
                            startActivity(new Intent(context, StudHomeActivity.class));
                            overridePendingTransition(0, 0);
                            break;
                        case R.id.rlStudSwitch:
                            // Switching student does not start a screen directly; it queries the
                            // server and may show a picker dialog.
                            checkLogin();
                            overridePendingTransition(0, 0);
                            break;
                        case R.id.rlNoticeBoard:
                            startActivity(new Intent(context, NoticeBoardActivity.class));
                            overridePendingTransition(0, 0);
                            break;
                        case R.id.rlAttendance:
                            startActivity(new Intent(context, AttendanceActivity.class));
                            overridePendingTransition(0, 0);
                            break;
                        case R.id.rlExam:
                            startActivity(new Intent(context, StudentExamActivity.class));
                            overridePendingTransition(0, 0);
                            break;
                        case R.id.rlSuggestions:
                            startActivity(new Intent(context, SuggestionActivity.class));
                            overridePendingTransition(0, 0);
                            break;
                        case R.id.rlFeedBack:
                            // The FeedBack and Teachers rows show a message dialog instead of
                            // opening a screen.
                            Const.showErrorDialog(context, "No FeedBack Available");
                            break;
                        // The profile row and the edit icon fall through to the same case, so both
                        // open the profile screen.
                        case R.id.rlProfile:
                        case R.id.imgEdit:
                            startActivity(new Intent(context, StudProfileActivity.class));
                            overridePendingTransition(0, 0);
                            break;
                        case R.id.rlGallery:
                            startActivity(new Intent(context, GalleryActivity.class));
                            overridePendingTransition(0, 0);
                            break;
                        case R.id.rlTeachers:
                            Const.showErrorDialog(context, "No Teachers Available");
                            break;
                        case R.id.rlMotto:
                            startActivity(new Intent(context, StudMottoActivity.class));
                            overridePendingTransition(0, 0);
                            break;
                        case R.id.rlAboutUs:
                            startActivity(new Intent(context, AboutUsActivity.class));
                            overridePendingTransition(0, 0);
                            break;
                        case R.id.rlContactUs:
                            startActivity(new Intent(context, StudContactUs.class));
                            overridePendingTransition(0, 0);
                            break;
                        case R.id.llLogout:
                            // Passes this activity as the context, so finishAffinity in the dialog
                            // acts on this activity's task.
                            LogoutDialog(context);
                            break;
                        default:
                            break;
                    }
                }
            }, 150);


        }
    };


    /**
     * Posts the stored loginStudID as StudCode. On STATUS "1" it turns each object in Data into a
     * map with lowercased keys and trimmed values, stores image_name under loginStudProfile, and
     * loads that URL into the header picture. If Data holds several objects, each overwrites the
     * stored value, so the last one wins. Because onResume calls this, every return to a drawer
     * screen makes one request.
     */
    private void getUserProfile() {
        Const.showProgress(this);
        Map<String, String> param = new HashMap<>();
        param.put("StudCode", Pref.getStringValue(context, Const.loginStudID, ""));
        Const.callPostApi(context, Const.BaseUrl + "GetStudentDetailWithContactInfo?", param, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("STATUS");
                    // Any other STATUS, or a null or empty Data array, leaves the stored image and
                    // the header picture unchanged and shows nothing.
                    if (result.equalsIgnoreCase("1")) {
                        JSONArray array = jsonObject.optJSONArray("Data");
                        if (array != null && array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                Log.d("arrayDetails", array.toString());
                                Iterator<String> keys = object.keys();
                                HashMap<String, String> hashMap = new HashMap<>();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // Lowercasing keys lets the lookups below use fixed names; for
                                    // example, a server key "Image_Name" becomes "image_name".
                                    hashMap.put(key.toLowerCase(), object.optString(key).trim());
                                }
                                Pref.setStringValue(context, Const.loginStudProfile, Const.notNullString(hashMap.get("image_name"), ""));
                                // The response can arrive after the activity is destroyed, and
                                // Glide rejects loads for a destroyed activity, so the load is
                                // skipped in that case.
                                if (!isDestroyed()) {
                                    // Reads back the value stored just above, decodes at 200x200
                                    // with a centre crop, and shows ic_student if the load fails.
                                    Glide.with(context)
                                            .load(Pref.getStringValue(context, Const.loginStudProfile, ""))
                                            .thumbnail(0.5f)
                                            .crossFade()
                                            .centerCrop()
                                            .override(200, 200)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .error(R.drawable.ic_student).into(imgProfile);
                                }

                            }
                        }
                    }
                } catch (JSONException err) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // Retry action for the API error dialog. It calls getUserProfile again, which
                // shows the progress indicator again before the new request.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getUserProfile();
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }


    /**
     * Looks up every student registered to the stored mobile number, sending fixed Type "Student"
     * and DeviceType "ANDROID". When more than one student comes back, it shows a picker whose
     * rows can make another student the active one.
     */
    private void checkLogin() {
        Const.showProgress(BaseDrawerActivity.this);
        // A fresh list on each call stops repeated switches from adding the same students again.
        arrayList = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("MobileNo", Pref.getStringValue(context, Const.loginStudMobile, ""));
        params.put("Type", "Student");
        params.put("DeviceType", "ANDROID");
        Const.callPostApi(context, Const.BaseUrl + "GetStudentDetailByPhone", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String staus = jsonObject.optString("STATUS");
                    if (staus.equalsIgnoreCase("1")) {
                        JSONArray array = jsonObject.optJSONArray("Data");
                        if (array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                Iterator<String> keys = object.keys();
                                HashMap<String, String> hashMap = new HashMap<>();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    hashMap.put(key.toLowerCase(), object.optString(key).trim());
                                }
                                // Rows are added in server order, and that order is the order the
                                // picker shows.
                                arrayList.add(hashMap);
                                if (i == array.length() - 1) {

                                }
                            }
                        }
                        // Several students share this number: let the user pick one
                        if (array.length() > 1) {
                            // Reached only when more than one student matches. With a single match
                            // no dialog opens, and the current student stays active.
                            final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                            dialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
                            dialog.setContentView(R.layout.layout_multiple_stud);
                            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
                            RecyclerView rvList = dialog.findViewById(R.id.rvList);
                            rvList.setLayoutManager(new LinearLayoutManager(context));
                            tvTitle.setText("Please Select One Student");
                            // The adapter keeps a reference to this call's arrayList rather than a
                            // copy made here.
                            adp = new StudLoginAdp(context, arrayList);
                            rvList.setAdapter(adp);
                            dialog.show();
                        }
                    } else {
                        // A STATUS other than "1" shows the server's Message text.
                        Const.showErrorDialog(BaseDrawerActivity.this, jsonObject.optString("Message"));
                    }

                } catch (JSONException err) {
                    Log.e("errror", err.toString());
                    // Malformed JSON is logged and reported with a generic dialog. The progress
                    // indicator was already dismissed at the top of onSuccessResponse.
                    Const.errorCustomDialog(BaseDrawerActivity.this, "Something went wrong.");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // Unlike getUserProfile, a network failure here gives no retry; the user must tap
                // the switch row again.
                Const.errorCustomDialog(BaseDrawerActivity.this, "Network connection error, Required Network");
            }
        });
    }

    /**
     * Lists the students from checkLogin in the picker dialog. Tapping a card stores that student
     * as the logged-in one and restarts at the student home screen.
     */
    private class StudLoginAdp extends RecyclerView.Adapter<StudLoginAdp.RecyclerViewHolder> {
        Context context;
        List<HashMap<String, String>> arraylist;

        private StudLoginAdp(Context context, List<HashMap<String, String>> arraylist) {
            this.arraylist = arraylist;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_login_card, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
            final HashMap<String, String> map = arraylist.get(position);
            // Missing names or class names are shown as "-" through Const.notNullString.
            holder.tvName.setText(Const.notNullString(map.get("studname"), "-"));
            holder.tvStd.setText(Const.notNullString(map.get("std_name"), "-"));
            // Loads each student's image_name at 200x200 and shows ic_student if the load fails.
            Glide.with(context)
                    .load(Const.notNullString(map.get("image_name"), "-"))
                    .thumbnail(0.5f)
                    .crossFade()
                    .centerCrop()
                    .override(200, 200)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_student).into(holder.imgProfile);


            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rewrites the login keys from the tapped row's map, whose keys were
                    // lowercased in checkLogin. The mobile number is written back with its own
                    // current value, so it stays the same and later lookups still find the same
                    // family of students.
                    Pref.setStringValue(context, Const.IsStudlogin, "false");
                    Pref.setStringValue(context, Const.loginStudID, Const.notNullString(map.get("stud_code"), ""));
                    Pref.setStringValue(context, Const.loginStudMobile, Pref.getStringValue(context, Const.loginStudMobile, ""));
                    Pref.setStringValue(context, Const.loginStudName, Const.notNullString(map.get("studname"), ""));
                    Pref.setStringValue(context, Const.loginStudProfile, Const.notNullString(map.get("image_name"), ""));
                    Pref.setStringValue(context, Const.loginBirthday, Const.notNullString(map.get("dateofbirth"), ""));
                    Pref.setStringValue(context, Const.loginStudFirstName, Const.notNullString(map.get("firstname"), ""));
                    Pref.setStringValue(context, Const.loginStudStdCode, Const.notNullString(map.get("std_code"), ""));
                    // Starts the home screen for the new student; finishAffinity then closes this
                    // task's existing activities, so back cannot return to screens built for the
                    // previous student. The version check guards finishAffinity, which needs API
                    // 16.
                    startActivity(new Intent(context, StudHomeActivity.class));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finishAffinity();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the list passed at construction, the one built by the checkLogin call that
            // created this adapter.
            return arraylist.size();
        }

        private class RecyclerViewHolder extends RecyclerView.ViewHolder {
            CircleImageView imgProfile;
            TextView tvName, tvStd;
            CardView card;

            private RecyclerViewHolder(View itemView) {
                super(itemView);
                imgProfile = itemView.findViewById(R.id.imgProfile);
                tvName = itemView.findViewById(R.id.tvName);
                tvStd = itemView.findViewById(R.id.tvStd);
                card = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Asks the user to confirm logout. Yes removes every stored login and verification key, opens
     * MainActivity and finishes this task's activities. No only closes the dialog.
     */
    public void LogoutDialog(final Context context) {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(context, R.style.Theme_Dialog);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Are you sure you want to logout ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Removes the same student keys that the switch flow writes, plus the save, OTP,
                // verification and zoomlink flags.
                Pref.removeValue(context, Const.loginStudID);
                Pref.removeValue(context, Const.loginStudMobile);
                Pref.removeValue(context, Const.loginStudName);
                Pref.removeValue(context, Const.loginBirthday);
                Pref.removeValue(context, Const.loginStudFirstName);
                Pref.removeValue(context, Const.loginStudStdCode);
                Pref.removeValue(context, Const.loginStudProfile);
                Pref.removeValue(context, Const.isSave);
                Pref.removeValue(context, Const.Otp);
                Pref.removeValue(context, Const.IsVerifylogin);
                Pref.removeValue(context, Const.IsVerifynumber);
                Pref.removeValue(context, Const.IsStudlogin);
                Pref.removeValue(context, Const.zoomlink);
                // MainActivity is started before finishAffinity, so the app keeps an activity
                // after the current task's screens close.
                context.startActivity(new Intent(context, MainActivity.class));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();

        // The window exists once create() has run, so animation and background can be set before
        // show.
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        dialog.show();
        // The message view and buttons of an AlertDialog exist only after show(), so this styling
        // must follow it; calling it earlier would dereference null views.
        TextView messageView = dialog.findViewById(android.R.id.message);
        messageView.setTypeface(ResourcesCompat.getFont(context, R.font.proxima_nova));
        Button btnLogout = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnLogout.setTextColor(Color.BLACK);
        Button btnClose = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnClose.setTextColor(Color.BLACK);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) drawerLayout.closeDrawer(Gravity.START);
        else super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so the header picture reflects the
        // stored student after switching or editing the profile.
        getUserProfile();

    }
}
