/*
 * Shows the logged-in student's profile in the frameLayout inherited from BaseDrawerActivity. It
 * fills the form from a POST to GetStudentDetailWithContactInfo, keyed by the stored student code,
 * and posts address, birth date and an optional photo to UpdateStudentProfile. onResume starts the
 * fetch only while ProfileArray is empty, so that list also records whether details have arrived.
 * A photo picked through the gallery intent comes back in onActivityResult, which stores it as a
 * Base64 JPEG in ProfileBase64Img for the next Update call. The birth-date field is set by a date
 * picker that reads and writes its text as hyphen-separated day, month abbreviation and year.
 */
package solnonix.com.friendsclasses.Student;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Student profile screen. Loads details on resume until they have come, lets the student edit
 * address, birth date and photo, and posts them back.
 */
public class StudProfileActivity extends BaseDrawerActivity {
    ImageView imgProfile, imgBack;
    EditText etFirstName, etLastName, etFatherName, etDOB, etAddress, etAddress1, etEmail;
    Button btnSubmit;
    RadioGroup Radio;
    RadioButton btnMale, btnFemale;
    /**
     * Request code for the gallery pick; onActivityResult handles only results that carry it.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    TextView tvContact1, tvContact;
    /**
     * One map per record from the last profile response, with lowercased keys. Its emptiness tells
     * onResume whether to fetch again.
     */
    ArrayList<HashMap<String, String>> ProfileArray = new ArrayList<>();
    /**
     * Base64 JPEG of the photo picked on this screen. It stays empty when none was picked, so
     * Update then sends an empty Image value.
     */
    private String ProfileBase64Img = "";
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the profile layout into the frame supplied by BaseDrawerActivity. initView must
        // run after this, or findViewById finds none of the views.
        getLayoutInflater().inflate(R.layout.activity_stud_profile, frameLayout);
        initView();
        // Focus alone does not fire a click, so without this the tap that first focuses the
        // birth-date field would not open the picker.
        etDOB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etDOB.performClick();
                }
            }
        });


        imgProfile.setOnClickListener(clickListener);
        imgBack.setOnClickListener(clickListener);
        etDOB.setOnClickListener(clickListener);
        btnSubmit.setOnClickListener(clickListener);
    }

    private void initView() {
        imgProfile = findViewById(R.id.imgProfile);
        imgBack = findViewById(R.id.imgBack);

        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etFatherName = findViewById(R.id.etFatherName);
        etDOB = findViewById(R.id.etDOB);
        Radio = findViewById(R.id.Radio);
        etAddress = findViewById(R.id.etAddress);
        etAddress1 = findViewById(R.id.etAddress1);
        tvContact1 = findViewById(R.id.tvContact1);
        tvContact = findViewById(R.id.tvContact);
        etEmail = findViewById(R.id.etEmail);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnFemale = findViewById(R.id.btnFemale);
        btnMale = findViewById(R.id.btnMale);
    }

    /**
     * Shows a progress dialog that both callbacks dismiss before doing anything else, then posts
     * the stored student code.
     */
    private void getUserProfile() {
        Const.showProgress(StudProfileActivity.this);
        // Cleared before each request, so a retry starts from an empty list and onResume fetches
        // again if this request fails.
        ProfileArray = new ArrayList<>();
        Map<String, String> param = new HashMap<>();
        param.put("StudCode", Pref.getStringValue(this, Const.loginStudID, ""));
        Const.callPostApi(context, Const.BaseUrl + "GetStudentDetailWithContactInfo?", param, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    // Any STATUS other than "1" leaves the form untouched and ProfileArray empty.
                    if (mJsonObject.optString("STATUS").equalsIgnoreCase("1")) {

                        JSONArray array = mJsonObject.optJSONArray("Data");
                        if (array != null && array.length() != 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                Log.d("arrayDetails", array.toString());
                                Iterator<String> keys = object.keys(); //get all the keys of the object in an iterator
                                HashMap<String, String> hashMap = new HashMap<>(); //create a hashmap

                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // Keys are lowercased so the lookups below match whatever case
                                    // the server uses, and values are trimmed. optString returns a
                                    // JSON null as the text "null", which is why the checks below
                                    // test for it.
                                    hashMap.put(key.toLowerCase(), object.optString(key).trim()); //put the key and values into hashmap
                                }
                                ProfileArray.add(hashMap);

                                // Runs over every record collected so far, so with several records
                                // in Data the fields end up showing the last one.
                                for (int j = 0; j < ProfileArray.size(); j++) {
                                    // An empty or "null" value shows "-" in the field instead; the
                                    // same check repeats for each field below.
                                    if (!ProfileArray.get(j).get("firstname").equalsIgnoreCase("") && !ProfileArray.get(j).get("firstname").equalsIgnoreCase("null")) {
                                        etFirstName.setText(Const.notNullString(ProfileArray.get(j).get("firstname"), ""));
                                    } else {
                                        etFirstName.setText("-");
                                    }
                                    if (!ProfileArray.get(j).get("lastname").equalsIgnoreCase("") && !ProfileArray.get(j).get("lastname").equalsIgnoreCase("null")) {
                                        etLastName.setText(Const.notNullString(ProfileArray.get(j).get("lastname"), ""));
                                    } else {
                                        etLastName.setText("-");
                                    }
                                    if (!ProfileArray.get(j).get("middlename").equalsIgnoreCase("") && !ProfileArray.get(j).get("middlename").equalsIgnoreCase("null")) {
                                        etFatherName.setText(Const.notNullString(ProfileArray.get(j).get("middlename"), ""));
                                    } else {
                                        etFatherName.setText("-");
                                    }
                                    // Birth date is handled differently: an empty value shows "-",
                                    // while the text "null" leaves the field unchanged and sets a
                                    // listener that opens the picker directly.
                                    if (!ProfileArray.get(j).get("birth_date").equalsIgnoreCase("") && !ProfileArray.get(j).get("birth_date").equalsIgnoreCase("null")) {
                                        etDOB.setText(Const.notNullString(ProfileArray.get(j).get("birth_date"), ""));
                                    } else if (!ProfileArray.get(j).get("birth_date").equalsIgnoreCase("null")) {
                                        etDOB.setText("-");
                                    } else {
                                        etDOB.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                openDOBDatePickerDialog();
                                            }
                                        });
                                    }
                                    // Any non-empty gender other than Male, in any letter case,
                                    // checks the female button; an empty or "null" gender leaves
                                    // both buttons as they were.
                                    if (!ProfileArray.get(j).get("gender").equalsIgnoreCase("") && !ProfileArray.get(j).get("gender").equalsIgnoreCase("null")) {
                                        if (ProfileArray.get(j).get("gender").equalsIgnoreCase("Male")) {
                                            btnMale.setChecked(true);
                                        } else {
                                            btnFemale.setChecked(true);
                                        }
                                    }
                                    if (!ProfileArray.get(j).get("address_1").equalsIgnoreCase("") && !ProfileArray.get(j).get("address_1").equalsIgnoreCase("null")) {
                                        etAddress.setText(Const.notNullString(ProfileArray.get(j).get("address_1"), ""));
                                    } else {
                                        etAddress.setText("-");
                                    }
                                    if (!ProfileArray.get(j).get("address_2").equalsIgnoreCase("") && !ProfileArray.get(j).get("address_2").equalsIgnoreCase("null")) {
                                        etAddress1.setText(Const.notNullString(ProfileArray.get(j).get("address_2"), ""));
                                    } else {
                                        etAddress1.setText("-");
                                    }
                                    if (!ProfileArray.get(j).get("father_mobile").equalsIgnoreCase("") && !ProfileArray.get(j).get("father_mobile").equalsIgnoreCase("null")) {
                                        tvContact1.setText(Const.notNullString(ProfileArray.get(j).get("father_mobile"), ""));
                                    } else {
                                        tvContact1.setText("-");
                                    }
                                    if (!ProfileArray.get(j).get("other_mobile").equalsIgnoreCase("") && !ProfileArray.get(j).get("other_mobile").equalsIgnoreCase("null")) {
                                        tvContact.setText(Const.notNullString(ProfileArray.get(j).get("other_mobile"), ""));
                                    } else {
                                        tvContact.setText("-");
                                    }
                                    if (!ProfileArray.get(j).get("email").equalsIgnoreCase("") && !ProfileArray.get(j).get("email").equalsIgnoreCase("null")) {
                                        etEmail.setText(Const.notNullString(ProfileArray.get(j).get("email"), ""));
                                    } else {
                                        etEmail.setText("-");
                                    }
                                    // The image_name value is stored under loginStudProfile and
                                    // then read back from there as the Glide source.
                                    Pref.setStringValue(context, Const.loginStudProfile, Const.notNullString(hashMap.get("image_name"), ""));
                                    // The response can arrive after the activity is destroyed, and
                                    // Glide rejects a destroyed activity, so loading is skipped in
                                    // that case.
                                    if (!isDestroyed()) {
                                        // Loads the image at 200 by 200 pixels with a half-size
                                        // thumbnail first, caches it on disk, and falls back to
                                        // ic_users on error.
                                        Glide.with(context)
                                                .load(Pref.getStringValue(context,Const.loginStudProfile,""))
                                                .thumbnail(0.5f)
                                                .crossFade()
                                                .centerCrop()
                                                .override(200, 200)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .error(R.drawable.ic_users)
                                                .into(imgProfile);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Only an unparsable response reaches this point; the progress dialog was
                    // already dismissed above.
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The Runnable repeats the whole fetch and is passed to the error dialog as its
                // retry action.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        getUserProfile();
                    }
                };
                Const.showErrorApiDialog(context, r);
            }
        });
    }

    /**
     * One listener serves all four clickable views and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBack:
                    onBackPressed();
                    break;
                case R.id.btnSubmit:
                    Update();
                    break;
                case R.id.etDOB:
                    openDOBDatePickerDialog();
                    break;
                case R.id.imgProfile:
                    // Opens a content chooser over external images; the pick returns through
                    // onActivityResult with RESULT_LOAD_IMAGE.
                    Intent i = new Intent(
                            Intent.ACTION_GET_CONTENT,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, RESULT_LOAD_IMAGE);
                    break;
            }
        }
    };

    /**
     * Posts the editable fields with the stored student code through Const.callPostApi1, which
     * gets only the endpoint name, unlike the full URL in getUserProfile. Field text is sent as
     * shown, so a "-" placeholder goes out as "-".
     */
    private void Update() {
        Const.showProgress(context);
        Map<String, String> param = new HashMap<>();
        param.put("StudCode", Pref.getStringValue(this, Const.loginStudID, ""));
        param.put("Address1", Const.notNullString(etAddress.getText().toString().trim(), ""));
        param.put("Address2", Const.notNullString(etAddress1.getText().toString().trim(), ""));
        param.put("BirthDate", Const.notNullString(etDOB.getText().toString().trim(), ""));
        param.put("Image", ProfileBase64Img);

        Const.callPostApi1(context, "UpdateStudentProfile", param, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String result) {
                Const.dismissProgress();
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    // Both branches show p_message in a dialog, each passing its own fallback text
                    // to Const.notNullString.
                    if (mJsonObject.optString("STATUS").equalsIgnoreCase("1")) {
                        String message = new JSONObject(result).optString("p_message");
                        Const.showErrorDialog(StudProfileActivity.this, Const.notNullString(message,"Profile Details Updated Successfully!"));
                    } else {
                        String message = new JSONObject(result).optString("p_message");
                        Const.showErrorDialog(StudProfileActivity.this, Const.notNullString(message,"Something want wrong please try again later"));
                    }
                } catch (JSONException e) {
                    // An unparsable response is only logged, and no dialog appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // The retry calls Update again, which reads the fields as they are at that moment.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        Update();
                    }
                };
                Const.showErrorApiDialog(context, r);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing result intent or a different request code is ignored.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                try {
                    Bitmap bm = getBitmapFromUri(data.getData());
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Re-encodes the full-size bitmap as JPEG at quality 50 before Base64
                    // encoding; Base64.DEFAULT wraps its output with line breaks.
                    bm.compress(Bitmap.CompressFormat.JPEG, 50, baos); //bm is the bitmap object
                    byte[] byteArrayImage = baos.toByteArray();
                    ProfileBase64Img = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                } catch (IOException e) {
                    // On failure ProfileBase64Img keeps its previous value, yet the preview below
                    // still shows the picked image.
                    e.printStackTrace();
                }
                // Removes the background the layout set, so only the picked image shows.
                imgProfile.setBackgroundResource(0);
                imgProfile.setImageURI(selectedImage);
            }
        }
    }

    /**
     * Decodes the image at full size through the content resolver. The descriptor is closed once
     * decoding is done; a file that does not decode as an image throws IOException.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        if (image == null) {
            throw new IOException("Not an image: " + uri);
        }
        return image;
    }

    /**
     * Seeds the picker from the field's text and writes the chosen date back in the same form, so
     * reopening the picker lands on the last choice.
     */
    private void openDOBDatePickerDialog() {
        int day, month, year;
        // An empty field, or the "-" shown for no birth date, opens the picker on today's date.
        if (Const.isEmpty(etDOB) || etDOB.getText().toString().trim().equals("-")) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH); //get current day of month
            month = Calendar.getInstance().get(Calendar.MONTH); //get current month(0-11)
            year = Calendar.getInstance().get(Calendar.YEAR); // get current year
        } else {
            // Expects the text onDateSet writes. For example, "05-Jan-2001" splits into "05",
            // "Jan" and "2001", giving day 5 and year 2001, with Const.nameTonumMonth converting
            // the month.
            String[] separated = etDOB.getText().toString().trim().split("-");
            day = Integer.parseInt(separated[0]);
            month = Const.nameTonumMonth(separated[1]); // getting month as string but we need integer format hence this method convert abbr month name to integer number
            year = Integer.parseInt(separated[2]);
        }

        // DatePicker months run from 0 to 11, the same range Calendar.MONTH gives for today's
        // date.
        DatePickerDialog datepickerdialog = new DatePickerDialog(context,
                R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) { //view is the datepicker,year is the selected year,monthofyear is the selected month and dayofmnth is selected day
                        // Reads the date from the picker view rather than from the callback
                        // arguments; both carry the chosen date.
                        Integer daysof = view.getDayOfMonth();
                        String dayOfMonth1;
                        if (daysof.toString().length() == 1) {
                            dayOfMonth1 = "0" + daysof; //if single digit day is selected append a 0 in front of it
                        } else {
                            dayOfMonth1 = daysof + "";
                        }
                        String mnth = Const.getMonthAbbr(view.getMonth());
                        // For example, day 7 with month index 0 in 2001 gives "07-" +
                        // Const.getMonthAbbr(0) + "-2001".
                        etDOB.setText(dayOfMonth1 + "-" + mnth + "-" + view.getYear());
                    }
                }, year, month, day);
        datepickerdialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Fetches the details until they have come, so a return from the photo picker (onActivityResult
     * runs before this) keeps the edited fields and the chosen photo.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ProfileArray.isEmpty()) {
            getUserProfile();
        }
    }
}
