/*
 * Records or edits one activity entry: a date, a From and To time, the duration between them, an
 * event picked from a server-supplied list, and remarks. On create it fills the form with today's
 * date, or with the values of a "map" extra when editing. It also starts fetching event names and
 * codes into two parallel lists and wires pickers to the fields. The time pickers keep the
 * duration text current as times are chosen. Submit checks the fields in a fixed order, maps the
 * chosen event name back to its code, and posts the form as an insert ("I") or update ("U") to one
 * endpoint, with the same success, signed-out and failure handling for both.
 */
package solnonix.com.friendsclasses.NonTeachingStaffLogbook;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.TimePicker;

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

public class AddOtherNonActivity extends AppCompatActivity {

    /**
     * This activity itself, used as the context for dialogs, preferences and API calls.
     */
    Context context = this;
    Button btnSubmit;
    EditText etDate, etFromTime, etToTime, etRemarks;
    ImageView imgRefresh;
    /**
     * mHour and mMinute are reset to the current time each time a time picker opens, so they hold
     * no state between picks.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    ScrollView svScroll;
    /**
     * SpEvent is a tappable TextView, not a spinner: its text is the chosen event name and is the
     * only record of the choice.
     */
    TextView tvTitle, SpEvent;
    /**
     * arrayEventCode and arrayEvent are parallel lists: entry i of one belongs to entry i of the
     * other, because both are filled in the same loop in GetEventList.
     */
    ArrayList<String> arrayEventCode = new ArrayList<>();
    ArrayList<String> arrayEvent = new ArrayList<>();
    /**
     * Shared by the submit check and the To time handler, and overwritten on every parse.
     */
    Date FromTime, ToTime;
    TextView tvDuration;
    /**
     * Empty unless the screen was opened for editing; the keys read are date, event_name,
     * from_time, to_time, duration, remarks and other_activity_code.
     */
    HashMap<String, String> intentMap = new HashMap<>();
    /**
     * Never reassigned in this class, so an insert always sends it as the OtherActivityCode.
     */
    String OtherCode = "";
    String aTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_other_non);


        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        svScroll = findViewById(R.id.svScroll);
        imgRefresh = findViewById(R.id.imgRefresh);
        etDate = findViewById(R.id.etDate);
        etFromTime = findViewById(R.id.etFromTime);
        etToTime = findViewById(R.id.etToTime);
        etRemarks = findViewById(R.id.etRemarks);
        tvTitle = findViewById(R.id.tvTitle);
        SpEvent = findViewById(R.id.SpEvent);
        tvDuration = findViewById(R.id.tvDuration);
        btnSubmit = findViewById(R.id.btnSubmit);

        // The date is shown as "dd-MMM-yyyy" with a month name; openDatePickerDialog splits this
        // text on "-" and expects exactly three parts with the name in the middle.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String currentDateandTime = sdf.format(new Date());
        etDate.setText(currentDateandTime);

        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePickerDialog();
            }
        });
        etFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFromTimePickerDialog();
            }
        });
        etToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openToTimePickerDialog();
            }
        });

        // Calling performClick on focus makes a field that gains focus without a tap open its
        // picker too.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etDate.performClick();
                }
            }
        });
        etFromTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etFromTime.performClick();
                }
            }
        });
        etToTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etToTime.performClick();
                }
            }
        });

        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearForm();
            }
        });
        // The lists stay empty until the event request succeeds with data, so tapping too early or
        // after a failed fetch shows the "not available" error instead of an empty chooser.
        SpEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayEvent.size() != 0) {
                    openEventName();
                } else {
                    Const.showErrorDialog(context, "Event Name Not Available");
                }
            }
        });


        // The fetch is asynchronous, so the prefill below runs before any event names arrive;
        // whether the prefilled name matches a loaded one is only checked at submit.
        GetEventList();
        // Edit mode is chosen only by the presence of the extra. The same test at submit picks
        // update over insert.
        if (getIntent().hasExtra("map")) {
            intentMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
            etDate.setText(Const.notNullString(intentMap.get("date"), ""));
            SpEvent.setText(Const.notNullString(intentMap.get("event_name"), ""));
            etFromTime.setText(Const.notNullString(intentMap.get("from_time"), ""));
            etToTime.setText(Const.notNullString(intentMap.get("to_time"), ""));
            tvDuration.setText(Const.notNullString(intentMap.get("duration"), ""));
            etRemarks.setText(Const.notNullString(intentMap.get("remarks"), ""));
            tvTitle.setText("Update Other Activity");
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both times are parsed before any check runs, because the From/To comparison
                // below needs them.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                try {
                    FromTime = format.parse(etFromTime.getText().toString());
                    ToTime = format.parse(etToTime.getText().toString());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Checks run in this order and only the first failure is shown, so a missing date
                // hides every later problem.
                if (Const.isEmpty(etDate)) {
                    Const.showErrorDialog(AddOtherNonActivity.this, "Please Enter Valid Date");
                } else if (Const.isEmpty(etFromTime)) {
                    Const.showErrorDialog(AddOtherNonActivity.this, "Please Enter Valid From Time");
                } else if (Const.isEmpty(etToTime)) {
                    Const.showErrorDialog(AddOtherNonActivity.this, "Please Enter Valid To Time");
                } else if (FromTime.after(ToTime)) {
                    Const.showErrorDialog(AddOtherNonActivity.this, "Please Enter To Time Must be Greater than From Time");
                } else if (SpEvent.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(AddOtherNonActivity.this, "Please Select Event");
                } else if (Const.isEmpty(etRemarks)) {
                    Const.showErrorDialog(AddOtherNonActivity.this, "Please Enter Remarks");
                } else if (getIntent().hasExtra("map")) {
                    UpdateOtherData(intentMap.get("other_activity_code"));
                } else {
                    AddOtherData();
                }
            }
        });
    }

    /**
     * Inserts a new entry: it resolves the event code, builds the request map from the form and
     * preferences, and posts it; on success it clears the form.
     */
    private void AddOtherData() {
        // The shown event name gives its code only once the event list holds that name.
        int event = arrayEvent.indexOf(SpEvent.getText().toString());
        if (event < 0) {
            Const.showErrorDialog(context, "Please Select Event");
            return;
        }
        // The progress indicator is shown only after the event check, so the early return leaves
        // none open; both callbacks dismiss it.
        Const.showProgress(this);

        Map<String, String> map = new HashMap<>();
        map.put("SPType", "I");
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        // YearCode falls back to "3" when no year is stored in preferences.
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("OtherActivityCode", OtherCode);
        map.put("Date", Const.notNullString(etDate.getText().toString().trim(), ""));
        // The name's index in arrayEvent is used in arrayEventCode, which works only while the two
        // lists stay aligned; with duplicate names, indexOf picks the first code.
        map.put("EventCode", Const.notNullString(arrayEventCode.get(event), ""));
        map.put("FromTime", Const.notNullString(etFromTime.getText().toString().trim(), ""));
        map.put("ToTime", Const.notNullString(etToTime.getText().toString().trim(), ""));
        map.put("Duration", Const.notNullString(tvDuration.getText().toString().trim(), ""));
        map.put("Remarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        // Insert and update share this endpoint and are told apart only by SPType.
        Const.callPostApi(context, Const.BaseUrl + "NonTeacherStaffOtherActivity_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jObj = new JSONObject(result);
                    // Success needs STATUS "1", a non-empty Data array, and p_return_id "1" in its
                    // first row; any other p_return_id shows that row's p_message as an error.
                    if (jObj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jData = jObj.optJSONArray("Data");
                        jData.optJSONObject(0);
                        if (jData.length() != 0) {
                            if (jData.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, jData.optJSONObject(0).optString("p_message"));
                                // The form is cleared behind the dialog, and the dialog's OK
                                // button then leaves the screen.
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, jData.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, jObj.optString("Message"));
                        }
                    } else if (jObj.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so Back cannot return to the form.
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        // Const.notNullString supplies a generic message when the response has no
                        // Message.
                        Const.showErrorDialog(context, Const.notNullString(jObj.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The failure dialog is given a runnable that sends this request again, rebuilding
                // the map from the form as it then stands.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        AddOtherData();
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    /**
     * Updates an existing entry. It does the same work as AddOtherData but sends SPType "U" and
     * the code passed in, which hides the field of the same name.
     */
    private void UpdateOtherData(String OtherCode) {
        int event = arrayEvent.indexOf(SpEvent.getText().toString());
        if (event < 0) {
            Const.showErrorDialog(context, "Please Select Event");
            return;
        }
        Const.showProgress(this);

        Map<String, String> map = new HashMap<>();
        map.put("SPType", "U");
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        // The code from the intent may be missing, so it is normalised to a string here.
        map.put("OtherActivityCode", Const.notNullString(OtherCode, ""));
        map.put("Date", Const.notNullString(etDate.getText().toString().trim(), ""));
        map.put("EventCode", Const.notNullString(arrayEventCode.get(event), ""));
        map.put("FromTime", Const.notNullString(etFromTime.getText().toString().trim(), ""));
        map.put("ToTime", Const.notNullString(etToTime.getText().toString().trim(), ""));
        map.put("Duration", Const.notNullString(tvDuration.getText().toString().trim(), ""));
        map.put("Remarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        Const.callPostApi(context, Const.BaseUrl + "NonTeacherStaffOtherActivity_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jObj = new JSONObject(result);
                    if (jObj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jData = jObj.optJSONArray("Data");
                        jData.optJSONObject(0);
                        if (jData.length() != 0) {
                            if (jData.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, jData.optJSONObject(0).optString("p_message"));
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, jData.optJSONObject(0).optString("p_message"));
                            }

                        } else {
                            Const.showErrorDialog(context, jObj.optString("Message"));
                        }
                    } else if (jObj.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finishAffinity();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Const.showErrorDialog(context, Const.notNullString(jObj.optString("Message"), "Something want wrong !"));
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The retry repeats the update with the same entry code.
                        UpdateOtherData(OtherCode);
                    }
                };
                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    /**
     * Loads the event names and codes for the stored year; an empty EventCode asks for the whole
     * list.
     */
    private void GetEventList() {
        // New lists are created on each call, so a retry after failure does not append a second
        // copy of the names.
        arrayEvent = new ArrayList<>();
        arrayEventCode = new ArrayList<>();

        Map<String, String> map = new HashMap<>();
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("EventCode", "");
        Const.callPostApi(AddOtherNonActivity.this, Const.BaseUrl + "GetEventName?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jObj = new JSONObject(result);
                    if (jObj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jData = jObj.optJSONArray("Data");
                        // When STATUS is not "1" or Data is empty, the lists stay empty without
                        // any message, and the event field then reports that no names are
                        // available.
                        if (jData.length() != 0) {
                            for (int i = 0; i < jData.length(); i++) {
                                JSONObject jObject = jData.optJSONObject(i);
                                // optString gives an empty string for a missing key, so a row
                                // without a name or code still takes a slot and keeps the indexes
                                // aligned.
                                arrayEvent.add(jObject.optString("Event_Name"));
                                arrayEventCode.add(jObject.optString("Event_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddOtherNonActivity.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetEventList();
                    }
                };
                Const.showErrorApiDialog(AddOtherNonActivity.this, runnable);
            }
        });
    }

    /**
     * Holds the event chooser currently shown, so its item and clear listeners can dismiss it; it
     * is replaced each time the chooser opens.
     */
    public static AlertDialog ad;

    /**
     * Shows a searchable single-choice list of event names and writes the chosen name into
     * SpEvent.
     */
    private void openEventName() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AddOtherNonActivity.this, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);

        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        final EditText editText = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView header = dialogView.findViewById(R.id.header);
        SDTextView clear_button = dialogView.findViewById(R.id.clear_button);

        // The adapter is built over arrayEvent as it is when the chooser opens; typing in the
        // search box filters what the adapter shows.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayEvent);

        listView.setAdapter(adapter);
        header.setText("Select Event Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                //Get item
                SpEvent.setText(listView.getItemAtPosition(i).toString());
                ad.dismiss();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When user changed the Text
                adapter.getFilter().filter(s.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing empties the choice, so a later submit stops at the "Please Select
                // Event" check.
                SpEvent.setText("");
                ad.dismiss();
            }
        });
        // The dialog window exists only once the dialog is shown, so its background is changed
        // after show.
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Opens a date picker set to the field's date, or to today when the field is empty.
     */
    private void openDatePickerDialog() {
        int day, month, year;
        if (Const.isEmpty(etDate)) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            // For example, "dd-MMM-yyyy" text splits into day, month name and year;
            // Const.nameTonumMonth turns the name into the month number the picker uses.
            String Date = etDate.getText().toString().trim();
            String dateValue[] = Date.split("-");
            day = Integer.parseInt(dateValue[0]);
            month = Const.nameTonumMonth(dateValue[1]);
            year = Integer.parseInt(dateValue[2]);
        }
        // The picker's month is zero-based, which is why the listener adds 1 before formatting.
        DatePickerDialog datePickerDialog = new DatePickerDialog(AddOtherNonActivity.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                String dDate, Mnth;
                // Day and month are padded to two digits; for example, day 7 in the first month
                // gives "07-01-" followed by the year, which Const.dateForChange turns into the
                // displayed form.
                Integer d = view.getDayOfMonth();
                if (d.toString().length() == 1) {
                    dDate = "0" + d;
                } else {
                    dDate = d + "";
                }

                Integer m = view.getMonth() + 1;
                if (m.toString().length() == 1) {
                    Mnth = "0" + m;
                } else {
                    Mnth = m + "";
                }
                String dates = dDate + "-" + Mnth + "-" + view.getYear();
                etDate.setText(Const.dateForChange(dates));
            }
        }, year, month, day);

        datePickerDialog.show();
    }

    private void openFromTimePickerDialog() {

        // The picker always opens at the current time, not at the time already in the field, and
        // uses 24-hour mode.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        //Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The text is not padded, so 09:05 is written "9:5"; the "HH:mm" parsing used
                // elsewhere still reads it as 09:05.
                etFromTime.setText(hourOfDay + ":" + minute);
                // With a To time set, the duration follows the new From time, worked out as the To
                // handler does (whole hours and minutes, not padded).
                String duration = Const.duration(etFromTime.getText().toString(), etToTime.getText().toString());
                // A null result leaves the previous duration showing.
                if (duration != null) {
                    tvDuration.setText(duration);
                }
            }
        }, mHour, mMinute, true);
        timePickerDialog.show();
    }

    /**
     * Opens a 24-hour time picker for the To time, again starting at the current time.
     */
    private void openToTimePickerDialog() {

        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The duration is worked out here, and again when a From time is picked afterwards.
                etToTime.setText(hourOfDay + ":" + minute);

                // Both fields are parsed so they can be compared; a From field that is still empty
                // fails to parse and skips the duration.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                try {
                    // Parsing the date
                    FromTime = format.parse(etFromTime.getText().toString());
                    ToTime = format.parse(etToTime.getText().toString());

                } catch (ParseException e) {
                    e.printStackTrace();
                    // From time not set yet, so no duration can be calculated
                    return;
                }
                // When To is earlier than From, the error is shown and the previous duration is
                // left unchanged.
                if (FromTime.after(ToTime)) {
                    Const.showErrorDialog(context, "Please Enter To Time Must be Greater than From Time");
                } else {
                    String timeStart = etFromTime.getText().toString();
                    String timeEnd = etToTime.getText().toString();

                    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
                    Date date1 = null;
                    Date date2 = null;
                    try {
                        date1 = format1.parse(timeStart);
                        date2 = format1.parse(timeEnd);
                    } catch (ParseException e) {
                    }
                    // For example, From "9:30" and To "11:15" give 105 minutes: days 0, hours 1,
                    // minutes 45, so the duration is "1:45".
                    long difference = date2.getTime() - date1.getTime();
                    // calculate days
                    int days = (int) (difference / (1000 * 60 * 60 * 24));
                    // calculate hours in the remaining milliseconds
                    difference -= (days * 1000 * 60 * 60 * 24);
                    int hours = (int) (difference / (1000 * 60 * 60));
                    // calculate minutes in the remaining milliseconds
                    difference -= (hours * 1000 * 60 * 60);
                    int minutes = (int) (difference / (1000 * 60));
                    if (hours < 0) {
                        hours += 24;
                    }
                    if (minutes < 0) {
                        hours += (minutes / (float) 60);
                        minutes += 60;
                    }
                    // The result is not padded, so 2 hours 5 minutes shows as "2:5".
                    String diff = hours + ":" + minutes;
                    tvDuration.setText(diff);
                    Log.d("ANSWER", diff);
                }
            }
        }, mHour, mMinute,true);
        timePickerDialog.show();
    }

    /**
     * Shows a success message; pressing OK closes it and leaves this screen through the back
     * action.
     */
    public void showMessageDialog(Context context, String s) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
        // The window animation and rounded white background are set before show, on the window the
        // created dialog already has.
        alertDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        alertDialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(s);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // onBackPressed finishes this screen after a successful save, so the cleared form
                // is not left open.
                onBackPressed();
            }
        });
        alertDialog.show();
        // The message view and the button can be looked up only after show, so the font and text
        // colour are changed here.
        TextView textView = alertDialog.findViewById(android.R.id.message);
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Empties every field, the date included, so a new entry needs a date picked again before
     * submit passes.
     */
    private void clearForm() {
        etDate.setText("");
        etFromTime.setText("");
        etToTime.setText("");
        SpEvent.setText("");
        etRemarks.setText("");
        tvDuration.setText("");
    }

    /**
     * Returns true only when there is an active network that reports itself connected.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
