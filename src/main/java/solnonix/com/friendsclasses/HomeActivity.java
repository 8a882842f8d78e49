/*
 * Runs the home screen: a navigation drawer whose items close the drawer, open report screens,
 * expand a teacher submenu or start logout. onCreate colours the status bar, binds the views,
 * shows the stored login name and profile photo, and wires every click listener. Each expand of
 * the teacher item posts the stored login ID to GetMenuList, turns each Data object into a map
 * with lowercased keys and trimmed values, and hands the list to the inner adapter, whose rows
 * open one of three logbook screens. Logout asks for confirmation, removes stored login values and
 * returns to MainActivity.
 */
package solnonix.com.friendsclasses;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.AssistantTeachersLogbook.AssistantTeachersLogbook;
import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.MainTeachersLogbook.MainTeachersLogbook;
import solnonix.com.friendsclasses.NonTeachingStaffLogbook.NonTeachingStaffLogbook;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the bound views, the only state is the submenu list and its adapter, both replaced by
 * each successful menu fetch.
 */
public class HomeActivity extends AppCompatActivity {
    ImageView imgMenu;
    CircleImageView imgSetProfile;
    RelativeLayout rlHome, rlTeacher, rlStudExam, rlFeesCollect, rlContactUs;
    Button rlLogout;
    DrawerLayout drawer_layout;

    //menu Variables
    NestedScrollView nestedscrollview;
    RecyclerView rvListTeacher;
    /**
     * Each map is one submenu row keyed by lowercased JSON field names; the adapter reads only
     * "menu_name" from it.
     */
    ArrayList<HashMap<String, String>> TeacherMenuArray = new ArrayList<>();
    /**
     * Stays null until a fetch returns a non-empty Data array, and is rebuilt on every such fetch.
     */
    TeacherMenuAdp adp;

    //Show Name
    TextView tvUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_drawer);
        Window window = getWindow();
        // Clearing translucency and, on Lollipop and later, drawing the system bar background are
        // both needed for the status bar colour set below to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(HomeActivity.this, R.color.colorPrimary));
        }

        //Findview by Id
        imgMenu = findViewById(R.id.imgMenu);
        rlHome = findViewById(R.id.rlHome);
        rlTeacher = findViewById(R.id.rlTeacher);
        rlStudExam = findViewById(R.id.rlStudExam);
        rlFeesCollect = findViewById(R.id.rlFeesCollect);
        rlLogout = findViewById(R.id.rlLogout);
        rlContactUs = findViewById(R.id.rlContactUs);

        tvUserName = findViewById(R.id.tvUserName);
        //menu change variable
        nestedscrollview = findViewById(R.id.nestedscrollview);
        drawer_layout = findViewById(R.id.drawer_layout);
        imgSetProfile = findViewById(R.id.imgSetProfile);
        rvListTeacher = findViewById(R.id.rvListTeacher);
        // The layout manager must be set before an adapter is attached, or the submenu rows are
        // never laid out.
        rvListTeacher.setLayoutManager(new LinearLayoutManager(HomeActivity.this));

        // The stored login name is shown, with the app name plus " Group" passed to
        // Const.notNullString as the alternative text.
        tvUserName.setText(Const.notNullString(Pref.getStringValue(HomeActivity.this, Const.loginName, ""), getString(R.string.app_name) + " Group"));

        // Glide loads the stored profile URL as a half-size thumbnail first, scales it to 200 by
        // 200, caches it on disk and shows ic_user if the load fails.
        Glide.with(HomeActivity.this).load(Pref.getStringValue(HomeActivity.this, Const.loginProfile, "")).thumbnail(0.5f).crossFade().centerCrop()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_user).into(imgSetProfile);


        // Home is this screen, so the item only closes the drawer.
        rlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
            }
        });

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.openDrawer(GravityCompat.START);
            }
        });

        // Starting hidden makes the first tap on the teacher item take the else branch below and
        // fetch the menu.
        rvListTeacher.setVisibility(View.GONE);
        rlTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing only hides the list; every expand fetches the menu again, so the rows
                // always come from the latest reply.
                if (rvListTeacher.getVisibility() == View.VISIBLE) {
                    rvListTeacher.setVisibility(View.GONE);

                } else {
                    rvListTeacher.setVisibility(View.VISIBLE);
                    getTecherMenu();
                }
            }
        });
        rlStudExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                startActivity(new Intent(HomeActivity.this, StudentExamResultReport.class));
                // The fade applies to the activity just started, which is why it follows
                // startActivity directly.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        rlFeesCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                startActivity(new Intent(HomeActivity.this, BranchWiseFeesCollectedReport.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        rlContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });



        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawers();
                // The drawer is closed first so the confirmation dialog appears over the main
                // content.
                openLogoutDialog();

            }
        });

    }

    //get Menu Teacher Login
    private void getTecherMenu() {
        // A new list is made on every fetch and on every answer, so expanding the submenu again,
        // even before an earlier answer arrives, does not add duplicate rows to the old entries.
        TeacherMenuArray = new ArrayList<>();
        Map<String, String> StringParams = new HashMap<>();
        StringParams.put("UserCode", Pref.getStringValue(HomeActivity.this, Const.loginID, ""));
        StringParams.put("MenuCode", "");

        // The reply comes back through VolleyCallback: a response string goes to
        // onSuccessResponse, an error message to onFailerResponse.
        Const.callPostApi(HomeActivity.this, Const.BaseUrl + "GetMenuList?", StringParams, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String StringResponce) {

                try {
                    JSONObject jsnResp = new JSONObject(StringResponce);
                    // optString returns an empty string for a missing STATUS, so an absent field
                    // takes the else branch instead of throwing; only "1", in any case, counts as
                    // success.
                    if (jsnResp.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray array = jsnResp.optJSONArray("Data");
                        // optJSONArray gives null when Data is missing or is not an array, which
                        // is handled here the same as an empty array.
                        if (array != null && array.length() != 0) {
                            TeacherMenuArray = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                Log.d("arrayDetails", array.toString());
                                Iterator<String> keys = object.keys();
                                HashMap<String, String> map = new HashMap<>();
                                while (keys.hasNext()) {
                                    String currentDynamicKey = keys.next();
                                    String currentDynamicValue = object.optString(currentDynamicKey);
                                    // Keys are lowercased and values trimmed: {"Menu_Name":" Main
                                    // Teachers Logbook "} becomes {menu_name=Main Teachers
                                    // Logbook}. If two keys differ only by case, the one read
                                    // later overwrites the other.
                                    map.put(currentDynamicKey.toLowerCase(), currentDynamicValue.trim());
                                }
                                TeacherMenuArray.add(map);
                            }
                            // A fresh adapter is bound to the freshly built list, so rows from an
                            // earlier reply never mix with these.
                            adp = new TeacherMenuAdp(HomeActivity.this, TeacherMenuArray);
                            rvListTeacher.setAdapter(adp);
                            adp.notifyDataSetChanged();
                            rvListTeacher.setVisibility(View.VISIBLE);

                        } else {
                            // Detaching the adapter as well as hiding the list keeps rows from an
                            // earlier reply from showing when the list is made visible again.
                            rvListTeacher.setVisibility(View.GONE);
                            rvListTeacher.setAdapter(null);
                        }

                    } else {
                        rvListTeacher.setVisibility(View.GONE);
                        rvListTeacher.setAdapter(null);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON only shows the dialog; the list keeps the
                    // visibility the toggle gave it.
                    Const.showErrorDialog(HomeActivity.this, "Something want wrong");
                }

            }

            @Override
            public void onFailerResponse(String message) {
                // The retry action reruns the whole fetch, including building the request
                // parameters, not just the network call.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        getTecherMenu();
                    }
                };
                Const.showErrorApiDialog(HomeActivity.this, runnable);
            }
        });

    }


    //===============================Show Teacher Menu=========================//
    private class TeacherMenuAdp extends RecyclerView.Adapter<TeacherMenuAdp.RecyclerViewHolder> {

        /**
         * Holds the list passed in, not a copy; nothing here changes it after construction.
         */
        ArrayList<HashMap<String, String>> arraylist;
        Context context;


        /**
         * The context is the activity, and it is used to build the logbook intents.
         */
        public TeacherMenuAdp(Context context, ArrayList<HashMap<String, String>> mArraylist) {
            this.arraylist = mArraylist;
            this.context = context;

        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflating with the parent but without attaching lets the row keep the parent's
            // layout params while RecyclerView does the attaching.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_teacher_menu, parent, false);
            return new RecyclerViewHolder(view);


        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, final int position) {

            // The row map is captured as final for the listener, and the listener is set again on
            // every bind, so a recycled holder always routes by its current row.
            final HashMap<String, String> temp = arraylist.get(position);
            // A row without a menu name is shown with "-" passed as the alternative text.
            holder.tvMenu.setText(Const.notNullString(temp.get("menu_name"), "-"));

            holder.tvMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows are routed by their display name, ignoring case. Names that match none
                    // of the three logbooks, or a missing name, only close the drawer.
                    if ("Main Teachers Logbook".equalsIgnoreCase(temp.get("menu_name"))) {
                        drawer_layout.closeDrawers();
                        startActivity(new Intent(context, MainTeachersLogbook.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if ("Assistant Teachers Logbook".equalsIgnoreCase(temp.get("menu_name"))) {
                        drawer_layout.closeDrawers();
                        startActivity(new Intent(context, AssistantTeachersLogbook.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    else if ("Non Teaching Staff Logbook".equalsIgnoreCase(temp.get("menu_name"))) {
                        drawer_layout.closeDrawers();
                        startActivity(new Intent(context, NonTeachingStaffLogbook.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    else {
                        drawer_layout.closeDrawers();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count follows the list given at construction, since each fetch builds a new
            // adapter instead of changing this list.
            return arraylist.size();
        }

        /**
         * Looks up the menu text view once per holder so binds do not search the row layout again.
         */
        public class RecyclerViewHolder extends RecyclerView.ViewHolder {
            TextView tvMenu;

            public RecyclerViewHolder(View v) {

                super(v);
                tvMenu = v.findViewById(R.id.tvMenu);

            }
        }
    }


    //=============Open Logout dialog==============//
    private void openLogoutDialog() {
        // A new dialog is built on each logout tap; it has no title and a transparent window
        // background, so only the layout's own shape is visible.
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_logout_dialog);
        final Button btnYes = dialog.findViewById(R.id.btnYes);
        Button btnNo = dialog.findViewById(R.id.btnNo);
        btnYes.setOnClickListener(new View.OnClickListener() {  //Yes Button set
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The login ID, name, password, user name, password and academic year values are
                // all removed before navigation, so the next screen starts without them.
                Pref.removeValue(HomeActivity.this, Const.loginID);
                Pref.removeValue(HomeActivity.this, Const.loginName);
                Pref.removeValue(HomeActivity.this, Const.loginPassword);
                Pref.removeValue(HomeActivity.this, Const.UserName);
                Pref.removeValue(HomeActivity.this, Const.Password);
                Pref.removeValue(HomeActivity.this, Const.loginAcademicYear);
                // MainActivity is started before finishAffinity, which then finishes this activity
                // and those below it in the task, so Back cannot return here; below Jelly Bean
                // nothing is finished at this point.
                startActivity(new Intent(HomeActivity.this, MainActivity.class));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    finishAffinity();
                }

  }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {  //No Button set
            @Override
            public void onClick(View v) {
                // Declining only dismisses the dialog and leaves all stored values unchanged.
                dialog.dismiss();

            }
        });

        // Listeners are attached before showing, so every button works from the moment the dialog
        // appears.
        dialog.show();

    }


}
