/*
 * Screen where a non-teaching staff member records or edits one daily activity entry: date,
 * weekday, branch, session and remarks. On start it requests the branch list from the server, and
 * picking a branch in a searchable dialog requests the sessions for that branch. The branch name
 * list and branch code list run in parallel, so a shown name finds its code by index. When started
 * with a "map" extra, the form is prefilled and submit sends an update; otherwise submit sends an
 * insert. Both go to the same endpoint, told apart by SPType, and both read the reply the same
 * way.
 */
package solnonix.com.friendsclasses.NonTeachingStaffLogbook;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import solnonix.com.friendsclasses.Class.SDTextView;
import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.LoginActivity;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddActivity extends AppCompatActivity {

    /**
     * Kept as the activity itself so that the anonymous listeners and callbacks below can pass it
     * to Const, Pref and the dialogs.
     */
    Context context = this;

    ImageView imgRefresh;
    /**
     * etDate holds the date as text in the dd-MMM-yyyy form, which openDatePickerDialog splits
     * back into day, month name and year.
     */
    EditText etDate, etRemarks;
    Button btnSubmit;
    /**
     * SpBranch and SpSession are plain TextViews used as pickers; tapping them opens the search
     * dialogs, and their text is what submit validates and sends.
     */
    TextView tvTitle, tvDay, SpBranch, SpSession;
    /**
     * Holds whichever branch or session dialog was opened last, so that its item and clear
     * listeners can dismiss it; each open replaces the previous reference.
     */
    public static AlertDialog ad;
    ScrollView svScroll;

    /**
     * Filled together with arrayBranch in GetBranchList, so arrayBranchCode.get(i) is always the
     * code for arrayBranch.get(i); every branch lookup here relies on that pairing.
     */
    ArrayList<String> arrayBranchCode = new ArrayList<>();
    ArrayList<String> arrayBranch = new ArrayList<>();
    /**
     * Session names for the branch last requested; GetSessionList replaces it with a fresh list on
     * each call.
     */
    ArrayList<String> arraySession = new ArrayList<>();

    /**
     * Row passed in by the caller in edit mode, read by keys such as branch_code, act_date, day,
     * branch_name, session, remarks and month_activity_code.
     */
    HashMap<String, String> intentMap = new HashMap<>();

    /**
     * Sent as MonthActivityCode when inserting; the update path uses the code from intentMap
     * instead.
     */
    String ActivityCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        Toolbar toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        svScroll = findViewById(R.id.svScroll);
        imgRefresh = findViewById(R.id.imgRefresh);
        etDate = findViewById(R.id.etDate);
        etRemarks = findViewById(R.id.etRemarks);
        tvTitle = findViewById(R.id.tvTitle);
        tvDay = findViewById(R.id.tvDay);
        SpBranch = findViewById(R.id.SpBranch);
        SpSession = findViewById(R.id.SpSession);
        btnSubmit = findViewById(R.id.btnSubmit);

        // The same dd-MMM-yyyy pattern is used later to parse picked dates, so the prefilled text
        // and picked text share one format.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
        String strDate = sdf2.format(new Date());
        etDate.setText(strDate);

        SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE");
        String strDay = sdf1.format(new Date());
        tvDay.setText(strDay);

        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog();
            }
        });

        // Routes keyboard focus into the same click handler, so reaching the date field by focus
        // also opens the picker instead of leaving it to be typed into.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etDate.performClick();
                }
            }
        });

        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearForm();
            }
        });

        // Opening the branch list empties the session at once, even if the dialog is then closed
        // without a pick, because a session only belongs to the branch it was loaded for.
        SpBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayBranch.size() != 0) {
                    openBranchName();
                    SpSession.setText("");
                } else {
                    Const.showErrorDialog(context, "Branch Name Not Available");
                }

            }
        });

        SpSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty session list means no branch has been picked yet, or the session
                // request has not returned or came back empty.
                if (arraySession.size() != 0) {
                    openSessionName();
                } else {
                    Const.showErrorDialog(context, "Session Not Available");
                }

            }
        });

        // Called in both modes; in edit mode it runs alongside the session request below, and the
        // form text set from intentMap does not wait for either reply.
        GetBranchList();

        if (getIntent().hasExtra("map")) {

            intentMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");

            // Loads sessions for the stored branch so the session picker works in edit mode
            // without the user picking the branch again.
            GetSessionList(Const.notNullString(intentMap.get("branch_code"), ""));

            etDate.setText(Const.notNullString(intentMap.get("act_date"), ""));
            tvDay.setText(Const.notNullString(intentMap.get("day"), ""));
            SpBranch.setText(Const.notNullString(intentMap.get("branch_name"), ""));
            SpSession.setText(Const.notNullString(intentMap.get("session"), ""));
            etRemarks.setText(Const.notNullString(intentMap.get("remarks"), ""));

            tvTitle.setText("Update Activity");
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and only the first failure is shown; a request is sent
                // only when date, branch, session and remarks all pass.
                if (Const.isEmpty(etDate)) {
                    Const.showErrorDialog(AddActivity.this, "Please Enter Valid Date");
                } else if (SpBranch.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(AddActivity.this, "Please Select Branch Name");
                } else if (SpSession.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(AddActivity.this, "Please Select Session");
                } else if (Const.isEmpty(etRemarks)) {
                    Const.showErrorDialog(AddActivity.this, "Please Enter Remarks");
                } else {
                    // The presence of the "map" extra decides between update and insert, the same
                    // test onCreate used to prefill the form.
                    if (getIntent().hasExtra("map")) {
                        UpdateActivityData(intentMap.get("month_activity_code"));
                    } else {
                        AddActivityData();
                    }
                }
            }
        });
    }

    /**
     * Sends the form as a new entry (SPType "I"). On a failed request, the retry dialog calls this
     * method again, which rereads the current form fields rather than resending the old map.
     */
    private void AddActivityData() {
        Const.showProgress(AddActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("SPType", "I");
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        // The "3" is only the fallback handed to Pref.getStringValue when no year code is stored.
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("MonthActivityCode", ActivityCode);
        map.put("ActDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        map.put("Day", Const.notNullString(tvDay.getText().toString().trim(), ""));
        // The code is found through the shown branch name: indexOf gives its position in
        // arrayBranch, and the same position in arrayBranchCode gives the code; with duplicate
        // names the first one wins.
        map.put("BranchCode", Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranch.getText().toString())), ""));
        map.put("Session", Const.notNullString(SpSession.getText().toString().trim(), ""));
        map.put("Remarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        Const.callPostApi(context, Const.BaseUrl + "NonTeacherStaffActivity_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject object = new JSONObject(result);
                    // STATUS "1" only means the call went through; the outcome of the save is in
                    // the first Data row, where p_return_id "1" marks success and p_message
                    // carries the text to show.
                    if (object.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray dataArray = object.optJSONArray("Data");
                        JSONObject dataObject = dataArray.optJSONObject(0);
                        if (dataArray.length() != 0) {
                            if (dataArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                // The success dialog's OK button goes back from this screen, and
                                // clearForm empties the fields right away in the meantime.
                                showMessageDialog(context, dataArray.optJSONObject(0).optString("p_message"));
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, dataArray.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, object.optString("Message"));
                        }
                    } else if (object.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        startActivity(loginIntent);
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        // Any other non-success reply shows the server's Message, with a generic
                        // fallback passed to Const.notNullString.
                        Const.showErrorDialog(context, Const.notNullString(object.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The Runnable is the retry action the error dialog offers; it repeats the whole
                // insert.
                Const.showErrorApiDialog(context, new Runnable() {
                    @Override
                    public void run() {
                        AddActivityData();
                    }
                });
            }
        });
    }

    /**
     * Sends the edited form as an update (SPType "U") for the entry named by ActivityCode, with
     * the reply handled exactly as in AddActivityData.
     */
    private void UpdateActivityData(String ActivityCode) {
        // The shown branch name gives its code only once the branch list holds that name.
        int branch = arrayBranch.indexOf(SpBranch.getText().toString());
        // A name that is not in arrayBranch would give index -1; stopping here keeps the request
        // from being built with no branch code.
        if (branch < 0) {
            Const.showErrorDialog(AddActivity.this, "Please Select Branch Name");
            return;
        }
        Const.showProgress(AddActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("SPType", "U");
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        // ActivityCode is the month_activity_code from intentMap, which identifies the row the
        // server should change.
        map.put("MonthActivityCode", Const.notNullString(ActivityCode, ""));
        map.put("ActDate", Const.notNullString(etDate.getText().toString().trim(), ""));
        map.put("Day", Const.notNullString(tvDay.getText().toString().trim(), ""));
        map.put("BranchCode", Const.notNullString(arrayBranchCode.get(branch), ""));
        map.put("Session", Const.notNullString(SpSession.getText().toString().trim(), ""));
        map.put("Remarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        Const.callPostApi(context, Const.BaseUrl + "NonTeacherStaffActivity_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray dataArray = object.optJSONArray("Data");
                        JSONObject dataObject = dataArray.optJSONObject(0);
                        if (dataArray.length() != 0) {
                            if (dataArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, dataArray.optJSONObject(0).optString("p_message"));
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, dataArray.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, object.optString("Message"));
                        }
                    } else if (object.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        startActivity(loginIntent);
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Const.showErrorDialog(context, Const.notNullString(object.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Const.showErrorApiDialog(context, new Runnable() {
                    @Override
                    public void run() {
                        // The retry passes the same ActivityCode, so it updates the same entry
                        // using whatever the form holds at that moment.
                        UpdateActivityData(ActivityCode);
                    }
                });
            }
        });
    }

    /**
     * Requests all branches for the stored year and fills the two parallel lists in reply order.
     */
    private void GetBranchList() {

        // Fresh lists are created before the request so that a retry after a failure does not
        // append a second copy of every branch.
        arrayBranch = new ArrayList<>();
        arrayBranchCode = new ArrayList<>();

        Map<String, String> map = new HashMap<>();
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("BranchCode", "");

        Const.callPostApi(AddActivity.this, Const.BaseUrl + "GetBranchist?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {

                Const.dismissProgress();
                try {
                    JSONObject object = new JSONObject(result);
                    // If STATUS is not "1", nothing is added and no message is shown, so the lists
                    // stay empty and a later tap on the branch field reports that no branch is
                    // available.
                    if (object.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray dataArray = object.optJSONArray("Data");

                        if (dataArray.length() != 0) {
                            // Each row adds one name and one code, which keeps the two lists the
                            // same length and aligned by index.
                            for (int pos = 0; pos < dataArray.length(); pos++) {
                                JSONObject dataObject = dataArray.optJSONObject(pos);
                                arrayBranch.add(dataObject.optString("Branch_Name"));
                                arrayBranchCode.add(dataObject.optString("Branch_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddActivity.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Const.showErrorApiDialog(AddActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        GetBranchList();
                    }
                });
            }
        });
    }

    /**
     * Requests the sessions of one branch for the stored year; standard and medium are sent empty.
     */
    private void GetSessionList(String branch_Code) {

        // Replacing the list at the start means sessions from an earlier branch are gone as soon
        // as a new branch is requested, even before the reply arrives.
        arraySession = new ArrayList<>();

        Map<String, String> map = new HashMap<>();
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("BranchCode", Const.notNullString(branch_Code, ""));
        map.put("StdCode", "");
        map.put("Medium", "");

        Const.callPostApi(AddActivity.this, Const.BaseUrl + "GetSessionList?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {

                Const.dismissProgress();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray dataArray = object.optJSONArray("Data");

                        if (dataArray.length() != 0) {
                            for (int pos = 0; pos < dataArray.length(); pos++) {
                                JSONObject dataObject = dataArray.optJSONObject(pos);
                                // Only the Session text is kept; the submit sends this text as it
                                // appears in the list.
                                arraySession.add(dataObject.optString("Session"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddActivity.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Const.showErrorApiDialog(AddActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        // The retry takes the code from the branch shown now, not from
                        // branch_Code, once the branch list holds that name.
                        int branch = arrayBranch.indexOf(SpBranch.getText().toString());
                        if (branch < 0) {
                            Const.showErrorDialog(AddActivity.this, "Please Select Branch Name");
                            return;
                        }
                        GetSessionList(Const.notNullString(arrayBranchCode.get(branch), ""));
                    }
                });
            }
        });
    }

    /**
     * Shows a searchable single-choice dialog over arrayBranch; typing filters the list, a tap
     * sets the branch and starts the session request, and clear empties the branch.
     */
    private void openBranchName() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        final View alertDialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alertDialogBuilder.setView(alertDialogView);
        final ListView listView = alertDialogView.findViewById(R.id.alertSearchListView);
        final EditText searchEditText = alertDialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView clearTxt = alertDialogView.findViewById(R.id.clear_button);
        final SDTextView header = alertDialogView.findViewById(R.id.header);
        // The adapter is built on the arrayBranch object held at this moment, so it shows whatever
        // GetBranchList has added to that list so far.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayBranch);
        listView.setAdapter(adapter);
        header.setText("Select Branch Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The name is read from the list view rather than arrayBranch.get(i), because once
                // filtered, position i counts only the visible rows; for example, tapping the
                // first visible row after a search can be the fifth branch overall.
                SpBranch.setText(listView.getItemAtPosition(i).toString());
                // The chosen name is then looked up again in the full arrayBranch to find its code
                // at the same index in arrayBranchCode.
                GetSessionList(Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranch.getText().toString())), ""));
                ad.dismiss();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter's built-in filter narrows the visible rows to the typed text and
                // refreshes the list when it finishes.
                adapter.getFilter().filter(s.toString());
            }
        });

        clearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the branch does not reload or empty the sessions; SpSession was already
                // emptied when this dialog was opened.
                SpBranch.setText("");
                ad.dismiss();
            }
        });

        ad = alertDialogBuilder.show();
        // The dialog window is made transparent so the inflated layout's own background is what
        // shows.
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Same searchable dialog as openBranchName, but over arraySession; picking only sets the
     * session text and starts no request.
     */
    private void openSessionName() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        final View alertDialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alertDialogBuilder.setView(alertDialogView);
        final ListView listView = alertDialogView.findViewById(R.id.alertSearchListView);
        final EditText searchEditText = alertDialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView clearTxt = alertDialogView.findViewById(R.id.clear_button);
        final SDTextView header = alertDialogView.findViewById(R.id.header);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arraySession);
        listView.setAdapter(adapter);
        header.setText("Select Session");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // As with branches, the item comes from the list view so a filtered position still
                // gives the tapped session.
                SpSession.setText(listView.getItemAtPosition(i).toString());
                ad.dismiss();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.getFilter().filter(s.toString());
            }
        });

        clearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpSession.setText("");
                ad.dismiss();
            }
        });

        ad = alertDialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Opens a date picker starting on the date in etDate, or on the current day when Const.isEmpty
     * reports the field empty, as after clearForm.
     */
    private void openDatePickerDialog() {
        int cDay, cMonth, cYear;
        if (Const.isEmpty(etDate)) {
            cDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            cMonth = Calendar.getInstance().get(Calendar.MONTH);
            cYear = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            // Splitting dd-MMM-yyyy text on "-" gives day, month name and year; the month name
            // goes through Const.nameTonumMonth because DatePickerDialog expects a zero-based
            // month number.
            String[] clickDt = etDate.getText().toString().trim().split("-");
            cDay = Integer.parseInt(clickDt[0]);
            cMonth = Const.nameTonumMonth(clickDt[1]);
            cYear = Integer.parseInt(clickDt[2]);
        }
        final DatePickerDialog dialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker popDtPic, int year, int monthOfYear, int dayOfMonth) {
                // The day is padded to two digits, so a day of 7 becomes "07".
                Integer d = popDtPic.getDayOfMonth();
                String Date = "" + d;
                if (d.toString().length() == 1) {
                    Date = "0" + d;
                }
                //get the selected month
                Integer selM = popDtPic.getMonth() + 1;
                String month = String.valueOf(selM);
                if (selM.toString().length() == 1) {
                    month = "0" + selM;
                }
                // The dd-MM-yyyy text built here goes through Const.dateForChange, and that result
                // is what the field shows and what the line below parses as dd-MMM-yyyy.
                etDate.setText(Const.dateForChange(Date + "-" + month + "-" + popDtPic.getYear()));
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat sdf1 = new SimpleDateFormat("EEEE");
                try {
                    // The weekday is worked out from the date actually picked; if the converted
                    // text does not parse, the exception is only printed and tvDay keeps its old
                    // value.
                    Date dt = sdf2.parse(Const.dateForChange(Date + "-" + month + "-" + popDtPic.getYear()));
                    String day = sdf1.format(dt);
                    tvDay.setText(day);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, cYear, cMonth, cDay);
        dialog.show();
    }

    /**
     * Shows a success message whose OK button dismisses the dialog and then goes back from this
     * screen.
     */
    public void showMessageDialog(Context mContext, String Message) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.Theme_Dialog).create();
        alertDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        // Const.setBackgoundBorder supplies the window background, called with the numbers 0 and
        // 20 and white for both colours.
        alertDialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(Message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
        alertDialog.show();
        // The message view is looked up only after show(), because AlertDialog creates its content
        // views when it is shown.
        TextView messageText = alertDialog.findViewById(android.R.id.message);
        messageText.setTypeface(ResourcesCompat.getFont(mContext, R.font.average_sans));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Empties all five fields; afterwards, submit fails validation until a date is picked again,
     * and the date picker starts from the current day.
     */
    private void clearForm() {
        etDate.setText("");
        tvDay.setText("");
        SpBranch.setText("");
        SpSession.setText("");
        etRemarks.setText("");
    }

    //check internet connection
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}
