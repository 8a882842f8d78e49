/*
 * Lets an employee record a new other-activity entry or edit an existing one. An entry holds a
 * date, an event picked from a server list, a from and to time, a derived duration and remarks.
 * onCreate wires the fields, starts loading event names and codes into two parallel lists, and
 * prefills the form when a "map" extra is present. The date and time pickers fill the fields and
 * compute the duration text, and the submit button validates in a fixed order. It then posts to
 * one endpoint as an insert or an update, and both posts handle the reply the same way: a success
 * message, a return to login on Unauthorised, or a retry dialog when the request fails.
 */
package solnonix.com.friendsclasses.MainTeachersLogbook;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class AddOtherActivity extends AppCompatActivity {

    EditText etDate, etFromTime, etToTime, etRemarks;
    TextView tvDay, tvTitle, SpEvent, tvDuration;
    Button btnSubmit;
    ScrollView svScroll;
    ImageView imgRefresh;
    /**
     * FromTime and ToTime are parsed with HH:mm by both the submit handler and the To-time
     * handler, each overwriting them, and are compared with after() to reject a To time earlier
     * than the From time.
     */
    Date FromTime;
    Date ToTime;
    String aTime;

    /**
     * Static so the item-click and clear handlers built in openEventName can dismiss the dialog
     * returned by show(); each call to openEventName replaces it.
     */
    public static AlertDialog ad;

    private int mDay;
    private int mYear;
    private int mMonth;
    /**
     * mHour and mMinute only seed the time pickers and are reset to the current clock time each
     * time a picker opens.
     */
    private int mHour;
    private int mMinute;

    Context context = this;
    /**
     * arrayEventCode and arrayEvent are parallel lists filled by GetEventList: the code at index i
     * belongs to the name at index i, and a chosen name is mapped back to its code through
     * arrayEvent.indexOf.
     */
    ArrayList<String> arrayEventCode = new ArrayList<>();
    ArrayList<String> arrayEvent = new ArrayList<>();
    /**
     * Filled from the "map" extra in edit mode; its other_activity_code value identifies the
     * record that UpdateOtherData changes.
     */
    HashMap<String, String> intentMap = new HashMap<>();
    /**
     * Sent as OtherActivityCode on insert; nothing in this class assigns it, so it stays the
     * initial empty string.
     */
    String OtherCode="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_other);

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
        tvDay = findViewById(R.id.tvDay);
        btnSubmit = findViewById(R.id.btnSubmit);

        // EEEE yields the full weekday name in the default locale, so the label starts as today's
        // weekday.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = simpleDateFormat.format(d);
        tvDay.setText(dayOfTheWeek);

        // Uses the same dd-MMM-yyyy shape that openDatePickerDialog splits on dashes to seed its
        // picker.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        String formatDate = format.format(new Date());
        etDate.setText(formatDate);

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
        // Focus listeners forward to performClick so that reaching a field by focus, not only by a
        // click, also opens its picker.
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

        // The refresh icon only resets the fields through clearForm; the loaded event list is
        // kept.
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearForm();
            }
        });

        // SpEvent is a TextView acting as a picker; the list dialog opens only once GetEventList
        // has stored at least one name, otherwise an error says none are available.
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

        // The event list arrives asynchronously after this call, so a prefilled event name below
        // is matched against arrayEvent only at submit time.
        GetEventList();

        // Edit mode: the caller passes a HashMap of the existing record, and missing keys become
        // empty text through notNullString. The same extra later makes submit call UpdateOtherData
        // instead of AddOtherData.
        if (getIntent().hasExtra("map")){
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
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // Both times are parsed before the checks below; a field that fails to parse
                // prints its stack trace and leaves its Date field unchanged.
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");

                try {
                    FromTime = format.parse(etFromTime.getText().toString());
                    ToTime = format.parse(etToTime.getText().toString());

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Checks run in order and only the first failure is shown: date, from time, to
                // time, time order, event, remarks. The event check requires the exact text to be
                // in arrayEvent, which ensures the indexOf lookup in AddOtherData and
                // UpdateOtherData finds a code. Equal times pass because after() is false for
                // them.
                if (Const.isEmpty(etDate)) {
                    Const.showErrorDialog(AddOtherActivity.this, "Please Enter Valid Date");
                } else if (Const.isEmpty(etFromTime)) {
                    Const.showErrorDialog(AddOtherActivity.this, "Please Enter Valid From Time");
                } else if (Const.isEmpty(etToTime)) {
                    Const.showErrorDialog(AddOtherActivity.this, "Please Enter Valid To Time");
                } else if (FromTime.after(ToTime)) {
                    Const.showErrorDialog(AddOtherActivity.this, "Please Enter To Time Must be Greater than From Time");
                }else if (SpEvent.getText().toString().trim().equalsIgnoreCase("") || arrayEvent.indexOf(SpEvent.getText().toString()) < 0) {
                    Const.showErrorDialog(AddOtherActivity.this, "Please Select Event");
                } else if (Const.isEmpty(etRemarks)) {
                    Const.showErrorDialog(AddOtherActivity.this, "Please Enter Remarks");
                } else if (getIntent().hasExtra("map")) {
                    UpdateOtherData(intentMap.get("other_activity_code"));
                } else {
                    AddOtherData();
                }
            }
        });
    }

    /**
     * Posts the form with SPType I. EventCode is found by position: the index of the shown name in
     * arrayEvent picks the entry in arrayEventCode, so with duplicate names the first one's code
     * is sent. YearCode falls back to "3" when no preference is stored.
     */
    private void AddOtherData() {
        Const.showProgress(this);

        Map<String, String> params = new HashMap<>();
        params.put("SPType", "I");
        params.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        params.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        params.put("OtherActivityCode", OtherCode);
        params.put("Date", Const.notNullString(etDate.getText().toString().trim(), ""));
        params.put("EventCode", Const.notNullString(arrayEventCode.get(arrayEvent.indexOf(SpEvent.getText().toString())), ""));
        params.put("FromTime", Const.notNullString(etFromTime.getText().toString().trim(), ""));
        params.put("ToTime", Const.notNullString(etToTime.getText().toString().trim(), ""));
        params.put("Duration", Const.notNullString(tvDuration.getText().toString().trim(), ""));
        params.put("Remarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        // Success needs STATUS 1 and a first Data row with p_return_id 1; a STATUS of 1 with an
        // empty Data array shows the top-level Message instead.
        Const.callPostApi(context, Const.BaseUrl + "MonthOtherActivity_IUD?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            if (jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                                // The form is cleared at once, while the message dialog is still
                                // open; pressing its OK then leaves the screen through
                                // onBackPressed.
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, jsonObject.optString("Message"));
                        }

                    } else {
                        // An Unauthorised reply removes the stored login id and opens
                        // LoginActivity; finishAffinity closes this activity and those below it in
                        // the task, so back does not return here.
                        if (jsonObject.optString("Message").equalsIgnoreCase("Unauthorised")) {
                            Pref.removeValue(context, Const.loginID);
                            startActivity(new Intent(context, LoginActivity.class));
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            Const.showErrorDialog(context, Const.notNullString(jsonObject.optString("Message"), "Something want wrong !"));
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String response) {
                Const.dismissProgress();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        AddOtherData();
                    }
                };
                Const.showErrorApiDialog(context, run);
            }
        });
    }

    /**
     * Same request and reply handling as AddOtherData but with SPType U and the record's code; the
     * parameter shadows the OtherCode field, so the field's empty value is not sent here.
     */
    private void UpdateOtherData(String OtherCode) {
        Const.showProgress(this);

        Map<String, String> params = new HashMap<>();
        params.put("SPType", "U");
        params.put("EmpCode", Pref.getStringValue(context, Const.loginEmpID, ""));
        params.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        params.put("OtherActivityCode", Const.notNullString(OtherCode, ""));
        params.put("Date", Const.notNullString(etDate.getText().toString().trim(), ""));
        params.put("EventCode", Const.notNullString(arrayEventCode.get(arrayEvent.indexOf(SpEvent.getText().toString())), ""));
        params.put("FromTime", Const.notNullString(etFromTime.getText().toString().trim(), ""));
        params.put("ToTime", Const.notNullString(etToTime.getText().toString().trim(), ""));
        params.put("Duration", Const.notNullString(tvDuration.getText().toString().trim(), ""));
        params.put("Remarks", Const.notNullString(etRemarks.getText().toString().trim(), ""));

        Const.callPostApi(context, Const.BaseUrl + "MonthOtherActivity_IUD?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            if (jsonArray.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                                clearForm();
                            } else {
                                Const.showErrorDialog(context, jsonArray.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, jsonObject.optString("Message"));
                        }

                    } else {
                        if (jsonObject.optString("Message").equalsIgnoreCase("Unauthorised")) {
                            Pref.removeValue(context, Const.loginID);
                            startActivity(new Intent(context, LoginActivity.class));
                            finishAffinity();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            Const.showErrorDialog(context, Const.notNullString(jsonObject.optString("Message"), "Something want wrong !"));
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String response) {
                Const.dismissProgress();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        // The retry reuses the record code passed to this call.
                        UpdateOtherData(OtherCode);
                    }
                };
                Const.showErrorApiDialog(context, run);
            }
        });
    }

    /**
     * Replaces both lists with new empty ones before the request, so a retry starts fresh instead
     * of appending to an earlier result. Each row adds its Event_Name and Event_Code together,
     * which keeps the lists aligned. A STATUS other than 1 leaves both lists empty, so tapping the
     * event field reports that no event is available.
     */
    private void GetEventList() {
        arrayEvent = new ArrayList<>();
        arrayEventCode = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("YearCode", Pref.getStringValue(context, Const.YearCode, "3"));
        params.put("EventCode", "");
        Const.callPostApi(AddOtherActivity.this, Const.BaseUrl + "GetEventName?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("Data");
                        if (jsonArray.length() != 0) {
                            for (int in = 0; in < jsonArray.length(); in++) {
                                JSONObject object = jsonArray.optJSONObject(in);
                                arrayEvent.add(object.optString("Event_Name"));
                                arrayEventCode.add(object.optString("Event_Code"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(AddOtherActivity.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String response) {
                Const.dismissProgress();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        GetEventList();
                    }
                };
                Const.showErrorApiDialog(AddOtherActivity.this, run);
            }
        });
    }

    /**
     * Builds a searchable single-choice list over arrayEvent. Each text change is passed to the
     * adapter's filter, and getItemAtPosition reads from the filtered rows, so tapping a row in a
     * narrowed list still returns the name shown on it.
     */
    private void openEventName() {
        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        alertDialogBuilder.setView(view);

        final ListView listView = view.findViewById(R.id.alertSearchListView);
        EditText editText = view.findViewById(R.id.alertSearchEditText);
        SDTextView headerTextView = view.findViewById(R.id.header);
        SDTextView clearButtonTextView = view.findViewById(R.id.clear_button);

        final ArrayAdapter<String> EventAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayEvent);
        listView.setAdapter(EventAdapter);
        headerTextView.setText("Select Event Name");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
                SpEvent.setText(listView.getItemAtPosition(position).toString());
                ad.dismiss();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EventAdapter.getFilter().filter(s.toString());
            }
        });
        // Clear empties the selected event, which submit then rejects with the select-event error.
        clearButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpEvent.setText("");
                ad.dismiss();
            }
        });
        ad = alertDialogBuilder.show();
        // The transparent window background removes the default dialog frame behind the inflated
        // layout.
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Seeds the picker from the current field text, or from today when the field is empty, for
     * example after clearForm. The text is split on dashes into day, month name and year, so it
     * must keep the dd-MMM-yyyy shape; the month name is converted by Const.nameTonumMonth.
     */
    private void openDatePickerDialog() {
        int dayMin;
        int monthMin;
        int yearMin;
        if (Const.isEmpty(etDate)) {
            dayMin = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            monthMin = Calendar.getInstance().get(Calendar.MONTH);
            yearMin = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String DateStart = etDate.getText().toString().trim();
            String[] splitDate = DateStart.split("-");
            dayMin = Integer.parseInt(splitDate[0]);
            monthMin = Const.nameTonumMonth(splitDate[1]);
            yearMin = Integer.parseInt(splitDate[2]);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String DayPick;
                        String MonthPick;
                        // Day and month are zero-padded to two digits. For example, day 5 becomes
                        // "05", and month index 2 becomes 3 and then "03", because DatePicker
                        // counts months from 0.
                        Integer day = view.getDayOfMonth();
                        if (day.toString().length() == 1) {
                            DayPick = "0" + day;
                        } else {
                            DayPick = day + "";
                        }
                        Integer month = view.getMonth() + 1;
                        if (month.toString().length() == 1) {
                            MonthPick = "0" + month;
                        } else {
                            MonthPick = month + "";
                        }
                        // The padded day-month-year string goes through Const.dateForChange for
                        // display. The same result is parsed with dd-MMM-yyyy to set the weekday
                        // label, and if that parse fails only the weekday keeps its old text.
                        etDate.setText(Const.dateForChange(DayPick + "-" + MonthPick + "-" + view.getYear()));

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        try {
                            Date d = simpleDateFormat.parse(Const.dateForChange(DayPick + "-" + MonthPick + "-" + view.getYear()));
                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("EEEE");
                            String dayOfTheWeek = simpleDateFormat1.format(d);
                            tvDay.setText(dayOfTheWeek);
                        } catch (ParseException e) {

                            e.printStackTrace();
                        }
                    }
                },
                yearMin, monthMin, dayMin);
        datePickerDialog.show();
    }

    /**
     * Opens a 24-hour picker that starts at the current time, not at the value already in the
     * field.
     */
    private void openFromTimePickerDialog() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // The text is hour:minute without padding, so 9 and 5 give "9:5"; the HH:mm
                // parsing elsewhere still reads that as nine hours and five minutes.
                etFromTime.setText(hour + ":" + minute);
                // With a To time set, the duration follows the new From time, worked out as the To
                // handler does (whole hours and minutes, not padded).
                String duration = Const.duration(etFromTime.getText().toString(), etToTime.getText().toString());
                if (duration != null) {
                    tvDuration.setText(duration);
                }
            }
        }, mHour, mMinute, true);
        timePickerDialog.show();
    }

    @SuppressLint("SimpleDateFormat")
    private void openToTimePickerDialog() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Written unpadded, the same way as the From time.
                etToTime.setText(hour + ":" + minute);

                SimpleDateFormat format = new SimpleDateFormat("HH:mm");

                try {
                    // Duration is derived here, and again when a From time is picked afterwards.
                    FromTime = format.parse(etFromTime.getText().toString());
                    ToTime = format.parse(etToTime.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                    // without a valid From time no duration can be computed
                    return;
                }
                // A To time earlier than the From time shows an error but keeps the picked value,
                // so submit rejects it again later. Equal times give a duration of "0:0".
                if (FromTime.after(ToTime)) {
                    Const.showErrorDialog(context, "Please Enter To Time Must be Greater than From Time");
                } else {
                    SimpleDateFormat formats = new SimpleDateFormat("HH:mm");
                    Date d2 = null;
                    Date d1 = null;
                    try {
                        d1 = formats.parse(etFromTime.getText().toString());
                        d2 = formats.parse(etToTime.getText().toString());
                    } catch (ParseException e) {
                    }

                    //in milliseconds
                    long diff = d2.getTime() - d1.getTime();
                    // Worked example: From 9:30 and To 11:15 give a diff of 6,300,000 ms and no
                    // whole days. That is 1 hour with 2,700,000 ms left, so minutes is 45 and the
                    // text is "1:45".
                    long days = diff / (24 * 60 * 60 * 1000);
                    diff -= days * (24 * 60 * 60 * 1000);
                    int hours = (int) (diff / (60 * 60 * 1000));
                    diff -= hours * (60 * 60 * 1000);
                    int minutes = (int)(diff / (60 * 1000));

                    if (hours < 0) {
                        hours += 24;
                    }

                    if (minutes < 0) {
                        Float ss = new Float(minutes / 60f);
                        minutes += 60;
                        hours += ss;
                    }

                    // Minutes are not padded, so 1 hour 5 minutes shows as "1:5"; submit sends
                    // this text unchanged as Duration.
                    String aTime = String.valueOf(hours + ":" + minutes);

                    tvDuration.setText(aTime);

                    Log.d("ANSWER", aTime);


                }
            }
        }, mHour, mMinute, true);
        timePickerDialog.show();
    }

    /**
     * Shown after a successful save; OK dismisses it and calls onBackPressed, which returns the
     * user to the previous screen. The message view and button are styled only after show(),
     * because the AlertDialog creates its views at that point.
     */
    public void showMessageDialog(Context context, String MSG) {
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_Dialog).create();
        alertDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        alertDialog.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(MSG);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        alertDialog.show();
        TextView textView = alertDialog.findViewById(android.R.id.message);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.average_sans);
        textView.setTypeface(typeface);
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setTextColor(Color.BLACK);
    }

    /**
     * Empties all input fields, the weekday label and the duration, so the next date pick starts
     * from today. intentMap is left as it is, so in edit mode a later submit still updates the
     * same record.
     */
    private void clearForm() {
        etDate.setText("");
        tvDay.setText("");
        etFromTime.setText("");
        etToTime.setText("");
        SpEvent.setText("");
        etRemarks.setText("");
        tvDuration.setText("");

    }

    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is no network.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The toolbar's up arrow acts like the back button, and returning true marks the navigation as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}
