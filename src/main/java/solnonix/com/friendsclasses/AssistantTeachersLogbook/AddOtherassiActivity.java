/*
 * Records a single dated activity entry (event, from and to time, duration, remarks) and sends it
 * to the AssistantTeacherOtherActivity_IUD endpoint, either as a new row or as an edit of a row
 * passed in through the "map" intent extra. onCreate binds the views, wires the date, time and
 * event pickers, starts the event-name download and, in edit mode, pre-fills every field. The
 * submit button validates the form and then calls AddOtherData or UpdateOtherData, which build the
 * same request and differ only in SPType and OtherActivityCode. Both share one response handling:
 * a success dialog that leaves the screen, an error dialog, or a return to login. The parallel
 * lists arrayEvent and arrayEventCode, filled by GetEventList, link each displayed event name to
 * the code that is sent.
 */
package solnonix.com.friendsclasses.AssistantTeachersLogbook;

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

/**
 * Screen for creating or updating one activity entry; all of its state lives in the view fields
 * and the two event lists below.
 */
public class AddOtherassiActivity extends AppCompatActivity {

    //region Variable Declaration
    Context context = this;
    ScrollView svScroll;
    ImageView imgRefresh;
    EditText etDate, etFromTime, etToTime, etRemarks;
    TextView tvTitle, SpEvent, tvDuration;
    Button btnSubmit;

    /**
     * Event codes at the same index as their names in arrayEvent; only GetEventList fills the two
     * lists, always one entry in each per server item.
     */
    ArrayList<String> arrayEventCode = new ArrayList<>();
    /**
     * Event names shown in the chooser; a name's index here is used to look up its code, so a name
     * that is not in this list cannot be submitted.
     */
    ArrayList<String> arrayEvent = new ArrayList<>();
    /**
     * Row passed in for editing; it stays empty when the screen was opened to add a new entry.
     */
    HashMap<String, String> intentMap = new HashMap<>();
    /**
     * Holds the event chooser dialog so its item click and clear button can dismiss it; each
     * openEventName call reassigns it.
     */
    public static AlertDialog ad;

    /**
     * mHour and mMinute receive the current time each time a time picker opens and serve as that
     * picker's starting value.
     */
    private int mHour, mMinute, mYear, mMonth, mDay;
    /**
     * Parsed forms of the From and To fields, written by the submit handler and the To picker and
     * compared to make sure From is not later than To.
     */
    Date FromTime, ToTime;
    String aTime;
    /**
     * Sent as OtherActivityCode for new entries and never reassigned, so an insert always sends an
     * empty code; UpdateOtherData takes its code as a parameter that shadows this field.
     */
    String OtherCode = "";
    //endregion

    //region Override Method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_otherassi);

        // The toolbar title is cleared because the screen heading is tvTitle, which edit mode
        // changes to the update text.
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

        // New entries start with today's date in day, short month name, year form;
        // openDatePickerDialog splits on "-" and depends on this three-part layout.
        etDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()));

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

        // A first tap on an unfocused EditText may only give it focus without firing onClick, so
        // gaining focus forwards to performClick and the picker opens on the first tap or on
        // keyboard traversal.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etDate.performClick();
                }
            }
        });

        etFromTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    etFromTime.performClick();
                }
            }
        });

        etToTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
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

        // The event list arrives asynchronously and may still be empty, either before GetEventList
        // finishes or when the server returned no rows, so the chooser opens only when there are
        // names.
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
        // The list loads asynchronously. In edit mode the event name is set below before the list
        // exists; submit asks for the event again while the name is not in the list.
        GetEventList();

        // The presence of the "map" extra marks edit mode; the submit handler checks the same
        // extra to choose between update and insert.
        if (getIntent().hasExtra("map")) {
            intentMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
            // Each value falls back to an empty string when the key is missing, so a partial map
            // leaves those fields blank and validation then catches them.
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

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                try {
                    FromTime = simpleDateFormat.parse(etFromTime.getText().toString());
                    ToTime = simpleDateFormat.parse(etToTime.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The checks run in order and stop at the first failure, so only one error dialog
                // appears per tap.
                if (Const.isEmpty(etDate)) {
                    Const.showErrorDialog(AddOtherassiActivity.this, "Please Enter Valid Date");
                } else if (Const.isEmpty(etFromTime)) {
                    Const.showErrorDialog(AddOtherassiActivity.this, "Please Enter Valid From Time");
                } else if (Const.isEmpty(etToTime)) {
                    Const.showErrorDialog(AddOtherassiActivity.this, "Please Enter Valid To Time");
                } else if (FromTime.after(ToTime)) {
                    Const.showErrorDialog(AddOtherassiActivity.this, "Please Enter To Time Must be Greater than From Time");
                } else if (SpEvent.getText().toString().trim().equalsIgnoreCase("") || arrayEvent.indexOf(SpEvent.getText().toString()) < 0) {
                    Const.showErrorDialog(AddOtherassiActivity.this, "Please Select Event");
                } else if (Const.isEmpty(etRemarks)) {
                    Const.showErrorDialog(AddOtherassiActivity.this, "Please Enter Remarks");
                } else if (getIntent().hasExtra("map")) {
                    UpdateOtherData(intentMap.get("other_activity_code"));
                } else {
                    AddOtherData();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    //endregion

    //region Custom Method
    private void AddOtherData() {
        Const.showProgress(this);
        Map<String, String> map = new HashMap<>();
        // SPType "I" here versus "U" in UpdateOtherData, together with OtherActivityCode, are the
        // only differences between the two requests.
        map.put("SPType", "I");
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        // When no YearCode preference is stored, the fixed default in the third argument is sent
        // instead.
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        // These three keys are always sent empty from this screen.
        map.put("MastStdCode", "");
        map.put("MastMedium", "");
        map.put("MastSub_Code", "");
        map.put("OtherActivityCode", OtherCode);
        map.put("Date", Const.notNullString(etDate.getText().toString().trim(), ""));
        // The event code is found by the position of the displayed name in arrayEvent. arrayEvent
        // and arrayEventCode must therefore stay parallel, with the same order and length, as
        // GetEventList fills them. In edit mode the name comes from the intent; submit has checked
        // that it matches one of the fetched names.
        map.put("EventCode", Const.notNullString(arrayEventCode.get(arrayEvent.indexOf(SpEvent.getText().toString())), ""));
        map.put("FromTime", Const.notNullString(etFromTime.getText().toString().trim(), ""));
        map.put("ToTime", Const.notNullString(etToTime.getText().toString().trim(), ""));
        map.put("Duration", Const.notNullString(tvDuration.getText().toString().trim(), ""));
        map.put("Remarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        Const.callPostApi(context, Const.BaseUrl + "AssistantTeacherOtherActivity_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();

                try {
                    JSONObject object = new JSONObject(result);
                    // A response counts as successful only when STATUS is "1" and the first Data
                    // item has p_return_id "1"; every other case shows a message from p_message,
                    // from Message or a fixed fallback.
                    if (object.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = object.optJSONArray("Data");
                        JSONObject jsonObject = jsonArray.optJSONObject(0);
                        if (jsonArray.length() != 0) {
                            if (jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                // The dialog does not block, so clearForm runs right away behind
                                // it; pressing OK then calls onBackPressed and leaves the screen.
                                showMessageDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, object.optString("Message"));
                        }
                    } else if (object.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        startActivity(new Intent(context, LoginActivity.class));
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
            public void onFailerResponse(String result) {
                Const.dismissProgress();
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
     * Same request and response handling as AddOtherData, but with SPType "U" and the code of the
     * row being edited; the final parameter lets the retry runnable send the same code again.
     */
    private void UpdateOtherData(final String OtherCode) {
        Const.showProgress(this);
        Map<String, String> map = new HashMap<>();
        map.put("SPType", "U");
        map.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("MastStdCode", "");
        map.put("MastMedium", "");
        map.put("MastSub_Code", "");
        map.put("OtherActivityCode", Const.notNullString(OtherCode, ""));
        map.put("Date", Const.notNullString(etDate.getText().toString().trim(), ""));
        // Relies on the submit check that the displayed name is in arrayEvent, so indexOf gives a
        // valid position in arrayEventCode.
        map.put("EventCode", Const.notNullString(arrayEventCode.get(arrayEvent.indexOf(SpEvent.getText().toString())), ""));
        map.put("FromTime", Const.notNullString(etFromTime.getText().toString().trim(), ""));
        map.put("ToTime", Const.notNullString(etToTime.getText().toString().trim(), ""));
        map.put("Duration", Const.notNullString(tvDuration.getText().toString().trim(), ""));
        map.put("Remarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        Const.callPostApi(context, Const.BaseUrl + "AssistantTeacherOtherActivity_IUD?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();

                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = object.optJSONArray("Data");
                        JSONObject jsonObject = jsonArray.optJSONObject(0);
                        if (jsonArray.length() != 0) {
                            if (jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, object.optString("Message"));
                        }
                    } else if (object.optString("Message").equalsIgnoreCase("Unauthorised")) {
                        Pref.removeValue(context, Const.loginID);
                        startActivity(new Intent(context, LoginActivity.class));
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
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The retry reuses the captured code but reads the form fields again.
                        UpdateOtherData(OtherCode);
                    }
                };

                Const.showErrorApiDialog(context, runnable);
            }
        });
    }

    /**
     * Fetches every event name and code for the stored YearCode and appends them to the two lists
     * in server order.
     */
    private void GetEventList() {
        // Fresh lists are created before each request, so a retry after a failure starts from
        // empty and does not add duplicate or misaligned entries.
        arrayEvent = new ArrayList<>();
        arrayEventCode = new ArrayList<>();

        Map<String, String> map = new HashMap<>();
        map.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        map.put("EventCode", "");

        Const.callPostApi(this, Const.BaseUrl + "GetEventName?", map, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject object = new JSONObject(result);
                    // When STATUS is not "1" the lists stay empty without a message, and the event
                    // field then reports "Event Name Not Available".
                    if (object.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = object.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);

                                // optString gives an empty string for a missing key, so each item
                                // still adds exactly one name and one code and the indexes stay
                                // aligned.
                                arrayEvent.add(jsonObject.optString("Event_Name"));
                                arrayEventCode.add(jsonObject.optString("Event_Code"));

                            }

                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddOtherassiActivity.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetEventList();
                    }
                };

                Const.showErrorApiDialog(AddOtherassiActivity.this, runnable);
            }
        });

    }

    /**
     * Shows a searchable list of arrayEvent in a custom dialog and writes the chosen name into
     * SpEvent; submit then maps that name back to its code.
     */
    private void openEventName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        builder.setView(dialogLayout);

        final ListView listView = dialogLayout.findViewById(R.id.alertSearchListView);
        EditText alertSearchEditText = dialogLayout.findViewById(R.id.alertSearchEditText);
        SDTextView textView = dialogLayout.findViewById(R.id.header);
        SDTextView clear_button = dialogLayout.findViewById(R.id.clear_button);
        // The adapter reads arrayEvent as it is when the dialog opens.
        final ArrayAdapter adapter = new ArrayAdapter(AddOtherassiActivity.this, android.R.layout.simple_list_item_1, arrayEvent);
        listView.setAdapter(adapter);

        textView.setText("Select Event Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is taken from the list view rather than arrayEvent.get(i), because
                // after filtering, position i refers to the filtered rows; with "Sports" left
                // alone after a search, i is 0 even when it sits further down in arrayEvent.
                SpEvent.setText(listView.getItemAtPosition(i).toString());
                ad.dismiss();
            }
        });

        alertSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses ArrayAdapter's built-in filter, which keeps items whose text or one of
                // whose words starts with the typed text, ignoring case.
                adapter.getFilter().filter(editable.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing empties the selection, so submit keeps failing with "Please Select
                // Event" until a name is picked again.
                SpEvent.setText("");
                ad.dismiss();
            }
        });


        // builder.show() creates and shows the dialog in one step; the transparent window lets the
        // inflated layout's own background show.
        ad = builder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * Opens the date picker at the date currently shown, or at today when the field is empty, and
     * writes the picked date back into etDate.
     */
    private void openDatePickerDialog() {

        int startDay = 0;
        int startMonth = 0;
        int startYear = 0;
        if (Const.isEmpty(etDate)) {
            startDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            startMonth = Calendar.getInstance().get(Calendar.MONTH);
            startYear = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String shownDate = etDate.getText().toString().trim();
            // The shown text has three parts, day, month name and year; Const.nameTonumMonth turns
            // the month name into the value given to the picker as its month, and DatePickerDialog
            // takes that month zero-based.
            String[] dateParts = shownDate.split("-");
            startDay = Integer.parseInt(dateParts[0]);
            startMonth = Const.nameTonumMonth(dateParts[1]);
            startYear = Integer.parseInt(dateParts[2]);

        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(AddOtherassiActivity.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, final int i, final int i1, final int i2) {
                // The picker's own values are read instead of the listener's i, i1 and i2
                // arguments; both hold the same picked date.
                Integer date1 = datePicker.getDayOfMonth();
                // Day and month are padded to two digits, so day 5 becomes "05", and the numeric
                // day-month-year string goes to Const.dateForChange before it is shown.
                String date = date1.toString().length() == 1 ? "0" + date1 : date1 + "";
                // DatePicker months are zero-based, so 1 is added; the picker's first month gives
                // "01".
                Integer monthOfYear1 = datePicker.getMonth() + 1;
                String monthOfYear = monthOfYear1.toString().length() == 1 ? "0" + monthOfYear1
                        : monthOfYear1 + "";
                String year = datePicker.getYear() + "";

                etDate.setText(Const.dateForChange(date + "-" + monthOfYear + "-" + year));

            }
        }, startYear, startMonth, startDay);
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour picker that starts at the current time, not at the time already in the
     * field.
     */
    private void openFromTimePickerDialog() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The text is not zero-padded, so 9 hours and 5 minutes is stored as "9:5"; the
                // HH:mm parser used elsewhere still reads that as 09:05.
                etFromTime.setText(hourOfDay + ":" + minute);
                // With a To time set, the duration follows the new From time, worked out as the To
                // handler does (whole hours and minutes, not padded).
                String duration = Const.duration(etFromTime.getText().toString(), etToTime.getText().toString());
                // A null result leaves the previous duration shown.
                if (duration != null) {
                    tvDuration.setText(duration);
                }
            }
        }, mHour, mMinute, true);
        timePickerDialog.show();
    }

    /**
     * Sets the To time and, when a From time is present and not later, computes the duration shown
     * in tvDuration as whole hours and minutes.
     */
    private void openToTimePickerDialog() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                etToTime.setText(hourOfDay + ":" + minute);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                try {
                    FromTime = simpleDateFormat.parse(etFromTime.getText().toString());
                    ToTime = simpleDateFormat.parse(etToTime.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                    // From time not chosen yet, so no duration can be computed
                    return;
                }

                // When From is later, the error appears but the new To text stays in the field and
                // the old duration is not changed; submit rejects the pair again.
                if (FromTime.after(ToTime)) {
                    Const.showErrorDialog(context, "Please Enter To Time Must be Greater than From Time");
                } else {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    Date date1 = null;
                    Date date2 = null;

                    try {
                        date1 = formatter.parse(etFromTime.getText().toString());
                        date2 = formatter.parse(etToTime.getText().toString());
                    } catch (ParseException ignored) {
                    }

                    // The difference is split into days, hours and minutes in milliseconds. For a
                    // From of 9:15 and a To of 11:5, the difference is 6,600,000 ms, days is 0,
                    // hours is 6,600,000 / 3,600,000 = 1 and minutes is 3,000,000 / 60,000 = 50,
                    // giving "1:50".
                    long difference = date2.getTime() - date1.getTime();
                    int days = (int) (difference / (1000 * 60 * 60 * 24));
                    int hours = (int) ((difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60));
                    int min = (int) (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);

                    if (hours < 0) {
                        hours += 24;
                    }
                    if (min < 0) {
                        float tempHours = min / 60f;
                        min += 60;
                        hours = (int) (hours + tempHours);
                    }

                    // Neither part is padded, so 1 hour 5 minutes shows as "1:5".
                    String answer = hours + ":" + min;
                    tvDuration.setText(answer);
                    Log.d("ANSWER", answer);
                }

            }
        }, mHour, mMinute, true);
        timePickerDialog.show();
    }

    /**
     * Success dialog used after a saved insert or update; its OK button dismisses it and calls
     * onBackPressed, so acknowledging the message also leaves this screen.
     */
    public void showMessageDialog(Context context, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
        alertDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        alertDialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();

            }
        });

        alertDialog.show();
        ((TextView) alertDialog.findViewById(android.R.id.message)).setTypeface(ResourcesCompat.getFont(context, R.font.average_sans));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
    }

    /**
     * Empties every input, including the date; a date picker opened afterwards therefore starts at
     * today because the field is empty. It runs from the refresh icon and after a successful save.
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
     * Returns true only when an active network exists and is connected; getActiveNetworkInfo
     * returns null when there is no active network, which gives false.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    //endregion
}
