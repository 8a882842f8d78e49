/*
 * Screen that loads every student from a remote list endpoint on start, lets the user pick one
 * name from a searchable dialog, then posts that student's code with the stored year code to a
 * results endpoint and lists each returned row in a RecyclerView. Names and codes sit in two
 * parallel lists filled in the same order, and the picked name is mapped back to its code by
 * index. Each result row is flattened into a map with lower-cased keys, which the inner adapter
 * reads by fixed key names. A failed request shows a dialog whose retry runs the same request
 * again.
 */
package solnonix.com.friendsclasses;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import solnonix.com.friendsclasses.Class.SDTextView;
import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentExamResultReport extends AppCompatActivity {

    /**
     * Acts as the picker field: its text is the chosen student name, and empty text means no
     * student is selected, which the search button checks.
     */
    TextView SpStudent;
    Button btnSearch;
    Button btnClear;

    Toolbar toolBar;
    LinearLayout llNoData;
    LinearLayout llHeader, llFilter;
    TextView tvNoData;
    RecyclerView rvList;
    ReportDetailAdp adp;

    /**
     * Parallel to arrayStudent: entry i here is the code of the name at entry i there, so both
     * must always be appended together and replaced together.
     */
    ArrayList<String> arrayStudentCode = new ArrayList<>();
    ArrayList<String> arrayStudent = new ArrayList<>();
    /**
     * Holds the picker dialog currently open so the item and clear listeners can dismiss it; being
     * static, it is shared by every instance of this screen.
     */
    public static AlertDialog ad = null;

    Context context;

    /**
     * Rows of the last report; getReportDetail swaps in a fresh list before each request, and the
     * adapter keeps a reference to the list it was built with.
     */
    ArrayList<HashMap<String, String>> ReportArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_exam_result_report);

        toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle("");
        setSupportActionBar(toolBar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = StudentExamResultReport.this;
        SpStudent = findViewById(R.id.SpStudent);
        btnSearch = findViewById(R.id.btnSearch);
        btnClear = findViewById(R.id.btnClear);

        llNoData = findViewById(R.id.llNoData);
        llHeader = findViewById(R.id.llHeader);
        llFilter = findViewById(R.id.llFilter);
        tvNoData = findViewById(R.id.tvNoData);

        rvList = findViewById(R.id.rvList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(mLayoutManager);

        // Started before the listeners are set; until its response arrives both lists are empty,
        // so tapping the picker shows the not-available message.
        GetStudentList();
        SpStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrayStudent.size() != 0) {
                    openStudentName();
                } else {
                    Const.showErrorDialog(StudentExamResultReport.this, "Student Name Not Available");
                }

            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field text is only set by the picker dialog or cleared, so a non-empty value
                // here is a name that was shown from arrayStudent.
                if (SpStudent.getText().toString().trim().equalsIgnoreCase("")) {
                    Const.showErrorDialog(StudentExamResultReport.this, "Please Select Student Name");
                } else {
                    getReportDetail();
                }
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearForm();
            }
        });

    }

    /**
     * Posts the selected student's code and year, then on success rebuilds the row list and
     * adapter, toggling the header and no-data views to match the outcome.
     */
    private void getReportDetail() {
        Const.showProgress(this);

        ReportArray = new ArrayList<>();
        Map<String, String> parms = new HashMap<>();
        // "3" is the fallback passed in case no year code has been stored.
        parms.put("YearCode", Pref.getStringValue(this, Const.YearCode, "3"));
        // The code is found by index: with names [A, B] and codes [10, 20], choosing B gives
        // indexOf 1 and sends "20"; with duplicate names indexOf returns the first match.
        parms.put("StudCode", Const.notNullString(arrayStudentCode.get(arrayStudent.indexOf(SpStudent.getText().toString())), ""));

        Const.callPostApi(this, Const.BaseUrl + "GetStudentExamResult?", parms, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject mainObject = new JSONObject(result);
                    // optString yields "" when STATUS is absent, so a missing field falls into the
                    // same no-data branch as any value other than "1".
                    if (mainObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = mainObject.optJSONArray("Data");
                        if (arrayDetails != null && arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject object = arrayDetails.optJSONObject(i);
                                Log.d("arrayDetails", arrayDetails.toString());
                                // Copies every field of the row, lower-casing the key and trimming
                                // the value, so the adapter's lower-case lookups match; e.g.
                                // "Test_Name": " Unit 1 " becomes "test_name" mapped to "Unit 1".
                                Iterator<String> iter = object.keys();
                                HashMap<String, String> map = new HashMap<>();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    String value = object.optString(key);
                                    map.put(key.toLowerCase(), value.trim());
                                }

                                ReportArray.add(map);
                            }

                            // A new adapter is built on each successful load, bound to the list
                            // filled just above.
                            adp = new ReportDetailAdp(StudentExamResultReport.this, ReportArray);
                            rvList.setAdapter(adp);
                            adp.notifyDataSetChanged();

                            llHeader.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);

                        } else {
                            llHeader.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                            tvNoData.setText("Data Not Available");
                            rvList.setAdapter(null);
                        }
                    } else {
                        llHeader.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("Data Not Available");
                        rvList.setAdapter(null);
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(StudentExamResultReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                // The retry calls getReportDetail afresh, so it re-reads the picker text at the
                // time the user taps retry.
                Runnable retry = new Runnable() {
                    @Override
                    public void run() {
                        getReportDetail();
                    }
                };
                Const.showErrorApiDialog(StudentExamResultReport.this, retry);
            }
        });

    }

    /**
     * Fetches all students by sending empty filter values and fills the two parallel lists that
     * back the picker.
     */
    private void GetStudentList() {
        Const.showProgress(this);

        // Fresh lists are created before the request so a retry after a failure starts empty
        // instead of appending a second copy.
        arrayStudent = new ArrayList<>();
        arrayStudentCode = new ArrayList<>();

        Map<String, String> parms = new HashMap<>();
        parms.put("StudCode", "");
        parms.put("StudentName", "");
        parms.put("Mobile", "");

        Const.callPostApi(this, Const.BaseUrl + "GetStudentList?", parms, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject mainObject = new JSONObject(result);
                    if (mainObject.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray arrayDetails = mainObject.optJSONArray("Data");
                        // A missing or empty Data array, or a STATUS other than "1", leaves both
                        // lists empty, which the picker click treats as no students.
                        if (arrayDetails != null && arrayDetails.length() != 0) {
                            for (int i = 0; i < arrayDetails.length(); i++) {
                                JSONObject object = arrayDetails.optJSONObject(i);

                                // Name and code are added in the same pass; optString returns ""
                                // for a missing field, so the two lists stay the same length and
                                // aligned.
                                arrayStudent.add(object.optString("Full_Name"));
                                arrayStudentCode.add(object.optString("Stud_CODE"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Const.showErrorDialog(StudentExamResultReport.this, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String result) {
                Const.dismissProgress();
                Runnable retry = new Runnable() {
                    @Override
                    public void run() {
                        GetStudentList();
                    }
                };
                Const.showErrorApiDialog(StudentExamResultReport.this, retry);
            }
        });

    }

    /**
     * Builds and shows a dialog listing arrayStudent with a search box; picking a row writes its
     * name into the picker field.
     */
    private void openStudentName() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_listview_single_search, null);
        dialogBuilder.setView(dialogView);
        final ListView listView = dialogView.findViewById(R.id.alertSearchListView);
        EditText searchEditText = dialogView.findViewById(R.id.alertSearchEditText);
        SDTextView alertTitle = dialogView.findViewById(R.id.header);
        SDTextView clearTxt = dialogView.findViewById(R.id.clear_button);

        // The dialog's list is backed directly by arrayStudent, so it shows whatever
        // GetStudentList has loaded at the moment the dialog opens.
        final ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayStudent);
        listView.setAdapter(adapter);
        alertTitle.setText("Select Student Name");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item through the list view gives the name at the tapped position of
                // the filtered list, not of arrayStudent, so filtering does not shift the
                // selection.
                SpStudent.setText(listView.getItemAtPosition(position).toString());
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
                // Each edit re-filters the adapter; ArrayAdapter's filter runs asynchronously and
                // publishes its result to the list when done.
                adapter.getFilter().filter(s.toString());
            }
        });

        clearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's clear action resets the selection as well as closing, so Search
                // then asks for a student again.
                SpStudent.setText("");
                ad.dismiss();
            }
        });
        // ad is assigned from show(), and the listeners above only read it when tapped, by which
        // time it is set; the transparent window background lets the inflated layout supply its
        // own look.
        ad = dialogBuilder.show();
        ad.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * Only the chosen name is reset; rows already on screen and the header visibility are left as
     * they are.
     */
    private void clearForm() {
        SpStudent.setText("");
    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * gives false.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * The toolbar's up arrow behaves as a back press, and returning true marks the navigation as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Binds each flattened result map to one row of the results layout, reading values by the
     * lower-case keys produced in getReportDetail.
     */
    private class ReportDetailAdp extends RecyclerView.Adapter<ReportDetailAdp.RecyclerViewHolder> {
        ArrayList<HashMap<String, String>> arraylist;
        Context context;

        public ReportDetailAdp(Context context, ArrayList<HashMap<String, String>> arraylist) {
            super();
            this.arraylist = arraylist;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_student_exam_result, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
            HashMap<String, String> map = arraylist.get(position);
            // Serial numbers are 1-based: position 0 shows "1.".
            holder.tvSerialNo.setText((position + 1) + ".");
            // The teacher column comes from the stored login name rather than the response, so
            // every row shows the same value.
            holder.tvTeacher.setText(Const.notNullString(Pref.getStringValue(StudentExamResultReport.this, Const.loginEmpFullName, ""), ""));
            // Each cell passes "-" as the fallback to Const.notNullString for its key.
            holder.tvTestName.setText(Const.notNullString(map.get("test_name"), "-"));
            holder.tvStandard.setText(Const.notNullString(map.get("std"), "-"));
            holder.tvBranchName.setText(Const.notNullString(map.get("branch"), "-"));
            holder.tvBiology.setText(Const.notNullString(map.get("biology"), "-"));
            holder.tvChemistry.setText(Const.notNullString(map.get("chemistry"), "-"));
            holder.tvEnglish.setText(Const.notNullString(map.get("english"), "-"));
            holder.tvGujarati.setText(Const.notNullString(map.get("gujarati"), "-"));
            holder.tvHindi.setText(Const.notNullString(map.get("hindi"), "-"));
            holder.tvMathemetics.setText(Const.notNullString(map.get("mathemetics"), "-"));
            holder.tvPhysics.setText(Const.notNullString(map.get("physics"), "-"));
            holder.tvSanskrit.setText(Const.notNullString(map.get("sanskrit"), "-"));
            holder.tvScience.setText(Const.notNullString(map.get("science"), "-"));
            holder.tvSocialScience.setText(Const.notNullString(map.get("socialscience"), "-"));
            // This key is non-Latin text, which lower-casing at parse time leaves unchanged, so it
            // must match the response key exactly.
            holder.tvParyavarn.setText(Const.notNullString(map.get("પર્યાવરણ"), "-"));
            holder.tvTotal.setText(Const.notNullString(map.get("total"), "-"));
            // When Const.notNullString hands back the null fallback a dash is shown; otherwise the
            // raw map value gets a percent sign, so "82.5" displays as "82.5%".
            holder.tvPercentage.setText(Const.notNullString(map.get("percentage"), null) == null ? "-" : map.get("percentage") + "%");
            holder.tvGrade.setText(Const.notNullString(map.get("grade"), "-"));
            holder.tvResult.setText(Const.notNullString(map.get("result"), "-"));


        }

        @Override
        public int getItemCount() {
            // The count follows the list given to the constructor, which is the same list
            // getReportDetail filled.
            return arraylist.size();
        }

        /**
         * Looks up the twenty cell views once per inflated row so binding only sets their text.
         */
        public class RecyclerViewHolder extends RecyclerView.ViewHolder {

            TextView tvSerialNo;
            TextView tvTeacher;
            TextView tvTestName;
            TextView tvStandard;
            TextView tvBranchName;
            TextView tvBiology;
            TextView tvChemistry;
            TextView tvEnglish;
            TextView tvGujarati;
            TextView tvHindi;
            TextView tvMathemetics;
            TextView tvPhysics;
            TextView tvSanskrit;
            TextView tvScience;
            TextView tvSocialScience;
            TextView tvParyavarn;
            TextView tvTotal;
            TextView tvPercentage;
            TextView tvGrade;
            TextView tvResult;


            public RecyclerViewHolder(@NonNull View view) {
                super(view);
                tvSerialNo = view.findViewById(R.id.tvSerialNo);
                tvTeacher = view.findViewById(R.id.tvTeacher);
                tvTestName = view.findViewById(R.id.tvTestName);
                tvStandard = view.findViewById(R.id.tvStandard);
                tvBranchName = view.findViewById(R.id.tvBranchName);
                tvBiology = view.findViewById(R.id.tvBiology);
                tvChemistry = view.findViewById(R.id.tvChemistry);
                tvEnglish = view.findViewById(R.id.tvEnglish);
                tvGujarati = view.findViewById(R.id.tvGujarati);
                tvHindi = view.findViewById(R.id.tvHindi);
                tvMathemetics = view.findViewById(R.id.tvMathemetics);
                tvPhysics = view.findViewById(R.id.tvPhysics);
                tvSanskrit = view.findViewById(R.id.tvSanskrit);
                tvScience = view.findViewById(R.id.tvScience);
                tvSocialScience = view.findViewById(R.id.tvSocialScience);
                tvParyavarn = view.findViewById(R.id.tvParyavarn);
                tvTotal = view.findViewById(R.id.tvTotal);
                tvPercentage = view.findViewById(R.id.tvPercentage);
                tvGrade = view.findViewById(R.id.tvGrade);
                tvResult = view.findViewById(R.id.tvResult);

            }
        }
    }
}
