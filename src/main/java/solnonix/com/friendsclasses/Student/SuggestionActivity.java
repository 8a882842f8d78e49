/*
 * Shows a form where a student picks a suggestion type and a date, writes a suggestion, optionally
 * attaches an image, and posts it to the AddSuggestion API. onCreate inflates the layout into the
 * drawer's frame, binds the views, fills the type spinner and prefills the date with today. The
 * image picker's result comes back through onActivityResult, which stores the picture as Base64
 * JPEG text in ProfileBase64Img for AddSuggestion to send. Submit validates the fields and then
 * calls AddSuggestion, whose callback shows a success dialog that leaves the screen, an error
 * dialog, or a retry prompt.
 */
package solnonix.com.friendsclasses.Student;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import solnonix.com.friendsclasses.Class.SDTextView;
import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionActivity extends BaseDrawerActivity {

    ImageView imgBack;
    Spinner spType;
    EditText etSuggestion, etDate;
    Button btnSubmit,btnUpload;
    /**
     * Request code passed with the image picker and matched in onActivityResult; results that come
     * back with any other code are ignored there.
     */
    private static int RESULT_LOAD_LOGOIMAGE = 1;
    /**
     * Base64 JPEG of the picked image, empty until a pick decodes; AddSuggestion sends it as
     * FileName, so an empty string goes out when nothing was picked.
     */
    private String ProfileBase64Img="";
    SDTextView tv_file;
    /**
     * Activity reference that the anonymous listeners and callbacks use for dialogs, preferences
     * and the API call.
     */
    Context context = this;

    /**
     * Shared listener; taps on views it has no case for, such as the suggestion field or the file
     * label, do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBack:
                    onBackPressed();
                    break;
                case R.id.btnUpload:
                    // The chosen item comes back in onActivityResult tagged with
                    // RESULT_LOAD_LOGOIMAGE.
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_LOGOIMAGE);
                    break;
                case R.id.btnSubmit:
                    // The checks run in this order and only the first failing one shows a dialog;
                    // the spinner's placeholder is matched after trim and without regard to case.
                    if(spType.getSelectedItem().toString().trim().equalsIgnoreCase("Select Type")){
                        Const.showErrorDialog(context,"Please enter Type");
                    }else if(etDate.getText().toString().trim().equalsIgnoreCase("")){
                        Const.showErrorDialog(context,"Please enter Date");
                    }else if(etSuggestion.getText().toString().trim().equalsIgnoreCase("")){
                        Const.showErrorDialog(context,"Please enter Suggestion");
                    }else if(btnUpload.getText().toString().trim().equalsIgnoreCase("")){
                        Const.showErrorDialog(context,"Please Upload File");
                    }else {
                        AddSuggestion();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout goes into the frameLayout inherited from BaseDrawerActivity, and this must
        // happen before initView, whose lookups need these ids.
        getLayoutInflater().inflate(R.layout.activity_suggestion, frameLayout);
        initView();
        addItemsOnSpinner();
        imgBack.setOnClickListener(clickListener);
        etSuggestion.setOnClickListener(clickListener);
        // This registration is replaced a few lines down, because a view keeps only its last click
        // listener.
        etDate.setOnClickListener(clickListener);
        btnUpload.setOnClickListener(clickListener);
        btnSubmit.setOnClickListener(clickListener);
        tv_file.setOnClickListener(clickListener);

        // Prefilled with today as a numeric day-month-year string, so a submit without opening the
        // picker still passes the date check.
        etDate.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()));
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePickerDialog();
            }
        });
        // When focus reaches the field, for example by keyboard navigation, the same click fires,
        // so the picker opens instead of the keyboard.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etDate.performClick();
                }
            }
        });
    }

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
        spType  = findViewById(R.id.spType);
        etSuggestion = findViewById(R.id.etSuggestion);
        etDate = findViewById(R.id.etDate);
        tv_file = findViewById(R.id.tv_file);
        btnUpload = findViewById(R.id.btnUpload);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    /**
     * The placeholder sits at index 0, so the spinner starts on it and submit rejects it until
     * another entry is chosen; the chosen label is sent verbatim as SuggestionType.
     */
    public void addItemsOnSpinner() {

        List<String> list = new ArrayList<String>();
        list.add("Select Type");
        list.add("General");
        list.add("Timings");
        list.add("Behaviour");
        list.add("cleanliness");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(dataAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Reads every field at call time, so a retry from the error prompt sends whatever the form
     * holds then; the progress indicator shown here is dismissed in both callbacks.
     */
    private void AddSuggestion() {
        Const.showProgress(SuggestionActivity.this);
        Map<String, String> params = new HashMap<>();
        // Student code saved in preferences under Const.loginStudID, empty when none is stored.
        params.put("StudCode", Const.notNullString(Pref.getStringValue(SuggestionActivity.this,Const.loginStudID,""), ""));
        params.put("SuggestionType", Const.notNullString(spType.getSelectedItem().toString().trim(), ""));
        // The date text goes through Const.dateForChange before it is sent.
        params.put("Date", Const.notNullString(Const.dateForChange(etDate.getText().toString().trim()), ""));
        params.put("Suggestion", Const.notNullString(etSuggestion.getText().toString().trim(), ""));
        params.put("FileName", (ProfileBase64Img == "" ? "" : ProfileBase64Img));
        params.put("FileType", "Image");

        Const.callPostApi(context, Const.BaseUrl + "AddSuggestion", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    // Success needs STATUS "1", a non-empty Data array and p_return_id "1" in its
                    // first row; that row's p_message is the dialog text in either case.
                    if (obj.optString("STATUS").equalsIgnoreCase("1")) {
                        JSONArray array = obj.optJSONArray("Data");
                        if (array.length() != 0) {
                            if (array.optJSONObject(0).optString("p_return_id").equalsIgnoreCase("1")) {
                                showMessageDialogNew(context, array.optJSONObject(0).optString("p_message"));
                            } else {
                                Const.showErrorDialog(context, array.optJSONObject(0).optString("p_message"));
                            }
                        } else {
                            Const.showErrorDialog(context, obj.optString("Message"));
                        }
                    } else {
                        // An Unauthorised reply removes the stored student code and starts
                        // StudHomeActivity with a fade; this screen is not finished here.
                        if (obj.optString("Message").equalsIgnoreCase("Unauthorised")){
                            Pref.removeValue(context,Const.loginStudID);
                            startActivity(new Intent(context, StudHomeActivity.class));
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }else{
                            Const.showErrorDialog(context, Const.notNullString(obj.optString("Message"),"Something want wrong !"));
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON gets a fixed error dialog with no retry.
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The retry reruns AddSuggestion from the start, progress indicator included; the
                // runnable is handed to Const.showErrorApiDialog.
                Runnable alertCallback = new Runnable() {
                    @Override
                    public void run() {
                        AddSuggestion();
                    }
                };
                Const.showErrorApiDialog(context,alertCallback);
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on this request code, a RESULT_OK result and an intent carrying a URI.
        if (requestCode == RESULT_LOAD_LOGOIMAGE && resultCode == RESULT_OK
                && null != data && null != data.getData()) {
            try {
                Uri imageUri = data.getData();
                Bitmap bitmap = getBitmapFromUri(imageUri);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG quality 50 of 100; Base64.DEFAULT also breaks the encoded text into lines
                // of 76 characters.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                ProfileBase64Img = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                // The label is always this fixed name, whatever the picked file is called.
                tv_file.setText("Suggestion.jpeg");
            } catch (IOException e) {
                // When decoding fails, the earlier image text and label stay as they were.
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the content URI read-only and decodes it at full size. The descriptor is closed once
     * decoding is done; a file that does not decode as an image throws IOException.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        if (image == null) {
            throw new IOException("Not an image: " + uri);
        }
        return image;
    }

    /**
     * The OK button calls onBackPressed, so confirming the success message also leaves the form.
     */
    public void showMessageDialogNew(Context mcontext, String message) {
        AlertDialog alert = new AlertDialog.Builder(mcontext, R.style.Theme_Dialog).create();
        alert.getWindow().setWindowAnimations(R.style.DialogAnimation);
        alert.getWindow().setBackgroundDrawable(Const.setBackgoundBorder(0, 20, Color.WHITE, Color.WHITE));
        alert.setTitle(R.string.app_name);
        alert.setMessage(message);
        alert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
                dialog.dismiss();
            }
        });
        alert.show();
        // The font and button colour are set after show(), because the dialog builds its views on
        // show and these lookups return null before it.
        TextView messageView = alert.findViewById(android.R.id.message);
        messageView.setTypeface(ResourcesCompat.getFont(mcontext, R.font.average_sans));
        Button okButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        okButton.setTextColor(Color.BLACK);
    }


    /**
     * Seeds the picker from the field when it has text, otherwise from today.
     */
    private void openDatePickerDialog() {

        int mDay, mMonth, mYear;
        if (Const.isEmpty(etDate)) {
            Calendar cdate = Calendar.getInstance();
            mDay = cdate.get(Calendar.DAY_OF_MONTH);
            mMonth = cdate.get(Calendar.MONTH);
            mYear = cdate.get(Calendar.YEAR);
        } else {
            // Expects three dash-separated parts, day, month and year; the middle part goes
            // through Const.nameTonumMonth.
            String arr[] = etDate.getText().toString().trim().split("-");
            mDay = Integer.parseInt(arr[0]);
            mMonth = Const.nameTonumMonth(arr[1]);
            mYear = Integer.parseInt(arr[2]);
        }

        // DatePickerDialog takes a zero-based month as well as the year and day.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Day and month are padded to two digits, and the zero-based month gets
                        // +1: day 5 with month index 2 becomes "05-03-" followed by the year.
                        Integer day = view.getDayOfMonth();
                        String st_day = "", strdate = "";
                        if (day.toString().length() == 1) {
                            st_day = "0" + day;
                        } else {
                            st_day = day + "";
                        }

                        String st_month = "";
                        Integer month = view.getMonth() + 1;
                        if (month.toString().length() == 1) {
                            st_month = "0" + month;
                        } else {
                            st_month = month + "";
                        }
                        strdate = st_day + "-" + st_month + "-" + view.getYear();
                        // The assembled text is shown after passing through Const.dateForChange.
                        etDate.setText(Const.dateForChange(strdate));
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

}
