/*
 * Android screen that gathers filters for a fees-collected report and opens
 * FeesCollectedReportDetail with them. On creation it requests the student list and the branch
 * list from the server, and fills parallel name and code lists that back two searchable pick-one
 * dialogs. Both dialogs are kept in the shared static field ad, which their list and clear
 * handlers dismiss. The from/to range rows start hidden and appear once a non-empty branch name is
 * picked. On search, the shown student and branch names are mapped back to their codes by list
 * position, and all six filter values are passed as string extras.
 */
package solnonix.com.friendsclasses;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import solnonix.com.friendsclasses.Class.SDTextView;
import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchWiseFeesCollectedReport extends AppCompatActivity {
    Context context = this;

    Toolbar toolBar;
    /**
     * Holds whichever picker dialog was shown last; the item-click and clear handlers dismiss
     * through it, so it is set by show() before any of them can run.
     */
    public static AlertDialog ad;
    /**
     * The filter values below are read from the fields only when search is tapped, and an empty
     * string stands for a field left blank.
     */
    String FromDate = "";
    String ToDate = "";
    String FromRange = "";
    String ToRange = "";
    String StudentCode = "";
    String BranchCode = "";
    EditText etFromDate,etToDate,etFromRange,etToRange;
    TextView SpStudent,SpBranch;
    Button btnSearch,btnClear;
    LinearLayout llHeader, llTextView,llEditText,llNoData,llFilter;
    /**
     * Name and code lists are parallel: entry i of arrayStudent belongs to code i of
     * arrayStudentCode, and likewise for branches; the Get*List methods replace them with new
     * lists.
     */
    ArrayList<String> arrayStudentCode = new ArrayList<>();
    ArrayList<String> arrayStudent = new ArrayList<>();
    ArrayList<String> arrayBranchCode = new ArrayList<>();
    ArrayList<String> arrayBranch = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_wise_fees_collected_report);
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }
        etFromDate = findViewById(R.id.etFromDate);
        etToDate = findViewById(R.id.etToDate);
        SpStudent = findViewById(R.id.SpStudent);
        SpBranch = findViewById(R.id.SpBranch);
        etFromRange = findViewById(R.id.etFromRange);
        etToRange = findViewById(R.id.etToRange);
        btnSearch = findViewById(R.id.btnSearch);
        btnClear = findViewById(R.id.btnClear);
        llTextView = findViewById(R.id.llTextView);
        llEditText = findViewById(R.id.llEditText);
        llNoData = findViewById(R.id.llNoData);
        llHeader = findViewById(R.id.llHeader);
        llFilter = findViewById(R.id.llFilter);

        // The range rows stay hidden until a branch is picked in openBranchName; clearing later
        // does not hide them again.
        llTextView.setVisibility(View.GONE);
        llEditText.setVisibility(View.GONE);

        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFromDatePickerDialog();
            }
        });
        etToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openToDatePickerDialog();
            }
        });

        // Opening the picker on focus as well as on click means a date field reached by focus, not
        // a tap, still shows the picker; only gaining focus (b true) triggers it.
        etFromDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    etFromDate.performClick();
                }
            }
        });
        etToDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    etToDate.performClick();
                }
            }
        });

        SpStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list stays empty until GetStudentList gets a STATUS "1" reply with data, so
                // tapping before then, or after a failed load, shows an error instead of an empty
                // dialog.
                if (arrayStudent.size() != 0){
                    openStudentName();
                }else{
                    Const.showErrorDialog(BranchWiseFeesCollectedReport.this,"Student Name Not Available");
                }
            }
        });

        SpBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayBranch.size() != 0){
                    openBranchName();
                }else{
                    Const.showErrorDialog(BranchWiseFeesCollectedReport.this,"Branch Name Not Available");
                }
            }
        });

        // Both requests start at once, and each fills its own lists when its reply arrives.
        GetStudentList();
        GetBranchList();

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection the tap does nothing and shows no message.
                if (isNetworkAvailable()){
                    Intent intent = new Intent(getApplication(), FeesCollectedReportDetail.class);
                    FromDate = etFromDate.getText().toString();
                    ToDate = etToDate.getText().toString();
                    // The shown name is looked up by indexOf in arrayStudent, and the code at that
                    // index is taken. With names ["A","B"] and codes ["11","12"], text "B" gives
                    // index 1 and code "12". When two students share a name, the first one's code
                    // is used. An empty field gives an empty code without any lookup.
                    StudentCode = SpStudent.getText().toString().equalsIgnoreCase("")?"":Const.notNullString(arrayStudentCode.get(arrayStudent.indexOf(SpStudent.getText().toString())),"");
                    BranchCode = SpBranch.getText().toString().equalsIgnoreCase("")?"":Const.notNullString(arrayBranchCode.get(arrayBranch.indexOf(SpBranch.getText().toString())),"");
                    FromRange = etFromRange.getText().toString();
                    ToRange = etToRange.getText().toString();
                    intent.putExtra("FromDate",FromDate);
                    intent.putExtra("ToDate",ToDate);
                    intent.putExtra("StudentCode",StudentCode);
                    intent.putExtra("BranchCode",BranchCode);
                    intent.putExtra("FromRange",FromRange);
                    intent.putExtra("ToRange",ToRange);
                    startActivity(intent);
                }

            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearForm();
            }
        });
    }

    /**
     * Fresh lists are made before each request, so a retry from the failure dialog starts over and
     * does not add to the old entries. Empty search params are posted.
     */
    private void GetStudentList() {
        arrayStudent = new ArrayList<>();
        arrayStudentCode = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("StudCode", "");
        params.put("StudentName", "");
        params.put("Mobile", "");
        Const.callPostApi(this, Const.BaseUrl + "GetStudentList?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                // Const.dismissProgress is called first in both callbacks, before any parsing or
                // error dialog.
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a STATUS equal to "1", ignoring case, fills the lists. Any other status
                    // leaves them empty, and the student picker then reports that no names are
                    // available.
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray array = jsonObject.optJSONArray("Data");
                        if (array != null && array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                // optString returns "" for a missing key, so both lists still grow
                                // by one per entry and stay aligned.
                                arrayStudent.add(object.optString("Full_Name"));
                                arrayStudentCode.add(object.optString("Stud_CODE"));
                            }
                        }
                    }
                } catch (JSONException ex) {
                    Const.showErrorDialog(BranchWiseFeesCollectedReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String failerRespnse) {
                Const.dismissProgress();
                // The retry runs GetStudentList again, which resets the lists and sends the
                // request anew.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetStudentList();
                    }
                };
                Const.showErrorApiDialog(BranchWiseFeesCollectedReport.this,runnable);
            }
        });
    }

    private void GetBranchList() {
        arrayBranch = new ArrayList<>();
        arrayBranchCode = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        // The year code comes from preferences, with "3" used when none is stored.
        params.put("YearCode", Pref.getStringValue(this, Const.YearCode, "3"));
        params.put("BranchCode", "");
        // Same flow as GetStudentList, but for branches: the lists are reset, the reply must have
        // STATUS "1", and a failure offers a retry.
        Const.callPostApi(this, Const.BaseUrl + "GetBranchist?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray array = jsonObject.optJSONArray("Data");
                        if (array != null && array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                arrayBranch.add(object.optString("Branch_Name"));
                                arrayBranchCode.add(object.optString("Branch_Code"));
                            }
                        }
                    }
                } catch (JSONException ex) {
                    Const.showErrorDialog(BranchWiseFeesCollectedReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String failerRespnse) {
                Const.dismissProgress();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        GetBranchList();
                    }
                };
                Const.showErrorApiDialog(BranchWiseFeesCollectedReport.this,runnable);
            }
        });
    }

    /**
     * Builds a dialog with a search box over arrayStudent. The adapter is made over the current
     * list object, so it shows whatever GetStudentList has added so far.
     */
    private void openStudentName() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertDialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(alertDialogView);

        final ListView listView = alertDialogView.findViewById(R.id.alertSearchListView);
        final EditText editText = alertDialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = alertDialogView.findViewById(R.id.header);
        final SDTextView clear_button = alertDialogView.findViewById(R.id.clear_button);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayStudent);
        listView.setAdapter(arrayAdapter);
        header.setText("Select Student Name");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition reads from the filtered adapter, so i is a position in the
                // narrowed list, not in arrayStudent. That is why the name itself is stored and
                // mapped back to a code only at search time.
                SpStudent.setText(listView.getItemAtPosition(i).toString());
                ad.dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // After each edit, ArrayAdapter's built-in filter shows only the items whose text,
                // or one of its words, starts with the typed prefix, ignoring case.
                arrayAdapter.getFilter().filter(editable.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing empties the field, so search sends an empty StudentCode.
                SpStudent.setText("");
                ad.dismiss();
            }
        });

        // show() builds and displays the dialog and returns it, and ad is set here. The
        // transparent window background lets the inflated layout's own look show through.
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Same dialog as openStudentName but over arrayBranch. Picking a name here also controls
     * whether the range rows are shown.
     */
    private void openBranchName() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View alertDialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(alertDialogView);

        final ListView listView = alertDialogView.findViewById(R.id.alertSearchListView);
        final EditText editText = alertDialogView.findViewById(R.id.alertSearchEditText);
        final SDTextView header = alertDialogView.findViewById(R.id.header);
        final SDTextView clear_button = alertDialogView.findViewById(R.id.clear_button);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arrayBranch);
        listView.setAdapter(arrayAdapter);
        header.setText("Select Branch Name");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SpBranch.setText(listView.getItemAtPosition(i).toString());
                // The picked name can be "" when a reply had no Branch_Name. In that case the
                // range rows are hidden, and otherwise they are shown.
                if (!SpBranch.getText().toString().equalsIgnoreCase("")) {
                    llTextView.setVisibility(View.VISIBLE);
                    llEditText.setVisibility(View.VISIBLE);
                } else {
                    llTextView.setVisibility(View.GONE);
                    llEditText.setVisibility(View.GONE);
                }
                ad.dismiss();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                arrayAdapter.getFilter().filter(editable.toString());
            }
        });

        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the branch empties its field but leaves the range rows visible.
                SpBranch.setText("");
                ad.dismiss();
            }
        });

        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button and closes this screen.
        onBackPressed();
        return true;
    }

    private void openFromDatePickerDialog() {
        int day, month, year;
        // With no date in the field the picker opens on today. Otherwise it opens on the date
        // already shown.
        if (Const.isEmpty(etFromDate)) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            // The shown text is split on "-" into day, month token and year, and
            // Const.nameTonumMonth turns the month token into the number handed to
            // DatePickerDialog. Text that is not three dash-separated parts of that form makes the
            // parse or the array access throw.
            String d = etFromDate.getText().toString().trim();

            String[] dt = d.split("-");

            day = Integer.parseInt(dt[0]);
            month = Const.nameTonumMonth(dt[1]);
            year = Integer.parseInt(dt[2]);
        }


        DatePickerDialog datePickerDialogue = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int FnCheckYear, int i1, int i2) {

                String CheckDay = "";
                // The day is read from the picker, not from the callback arguments, and padded to
                // two digits, so 5 becomes "05".
                Integer finalFormCheckDay = datePicker.getDayOfMonth();
                if (finalFormCheckDay.toString().length() == 1) {
                    CheckDay = "0" + finalFormCheckDay;
                } else {
                    CheckDay = finalFormCheckDay + "";
                }

                String CheckMonth = "";
                // DatePicker months start at zero, so adding 1 gives the calendar month: March is
                // 2, which becomes 3 and then "03".
                Integer FinalFormCheckMonth = datePicker.getMonth() + 1;

                if (FinalFormCheckMonth.toString().length() == 1) {
                    CheckMonth = "0" + FinalFormCheckMonth;
                } else {
                    CheckMonth = FinalFormCheckMonth + "";
                }

                // For day 5 in March this builds "05-03-" followed by the four-digit year.
                String dateNtime = CheckDay + "-" + CheckMonth + "-" + datePicker.getYear();
                // The field shows the result of Const.dateForChange, and the next open of this
                // picker parses that same text back.
                etFromDate.setText(Const.dateForChange(dateNtime));
            }
        }, year, month, day);
        datePickerDialogue.show();

    }

    /**
     * Same as openFromDatePickerDialog, for the to-date field: it opens on the current text or on
     * today, and writes the chosen date back through Const.dateForChange.
     */
    private void openToDatePickerDialog() {
        int day, month, year;
        if (Const.isEmpty(etToDate)) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else {
            String d = etToDate.getText().toString().trim();

            String[] dt = d.split("-");

            day = Integer.parseInt(dt[0]);
            month = Const.nameTonumMonth(dt[1]);
            year = Integer.parseInt(dt[2]);
        }

        DatePickerDialog datePickerDialogue = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int FnCheckYear, int i1, int i2) {

                String CheckDay = "";
                Integer finalFormCheckDay = datePicker.getDayOfMonth();
                if (finalFormCheckDay.toString().length() == 1) {
                    CheckDay = "0" + finalFormCheckDay;
                } else {
                    CheckDay = finalFormCheckDay + "";
                }

                String CheckMonth = "";
                Integer FinalFormCheckMonth = datePicker.getMonth() + 1;

                if (FinalFormCheckMonth.toString().length() == 1) {
                    CheckMonth = "0" + FinalFormCheckMonth;
                } else {
                    CheckMonth = FinalFormCheckMonth + "";
                }

                // Same day-month-year string as for the from date, with the day and month
                // zero-padded.
                String dateNtime = CheckDay + "-" + CheckMonth + "-" + datePicker.getYear();
                etToDate.setText(Const.dateForChange(dateNtime));
            }
        }, year, month, day);
        datePickerDialogue.show();

    }

    /**
     * Only the field texts are reset. The loaded lists are kept and the range rows keep their
     * visibility, so a new search can start at once.
     */
    private void clearForm() {
        etFromDate.setText("");
        etToDate.setText("");
        SpStudent.setText("");
        SpBranch.setText("");
        etFromRange.setText("");
        etToRange.setText("");
    }

    //network connection check
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
