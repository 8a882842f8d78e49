/*
 * Verifies the student's mobile number with a one-time code sent by SMS. onCreate shows the stored
 * mobile, sends a code at once through sendOTP, and wires the resend, back and verify buttons.
 * Each send method draws a code from Const.getRandomNumber and posts it inside a message with the
 * mobile number. On any JSON reply it stores that code under Const.Otp in Pref. Verify compares
 * the typed code with that stored value. On a match it records the verified state and number,
 * opens StudHomeActivity and finishes the task's other activities.
 */
package solnonix.com.friendsclasses.Student;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;
import solnonix.com.friendsclasses.Utils.Pref;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VarificationActivity extends AppCompatActivity {

    EditText etOTP;
    Button btnVerifyOTP, btnReSendOtp;
    TextView tvVerifyMsg;
    ImageView imgBack;
    public static AlertDialog ad;
    /**
     * The latest generated code. It is written before each request and read in that request's
     * callback, so the value stored is whatever the field holds when the reply arrives.
     */
    String OTP = "";
    /**
     * Counts resend taps and cycles through 0, 1 and 2.
     */
    int resendCount = 0;

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varification);
        etOTP = findViewById(R.id.etOTP);
        btnVerifyOTP = findViewById(R.id.btnVerifyOTP);
        btnReSendOtp = findViewById(R.id.btnReSendOtp);
        tvVerifyMsg = findViewById(R.id.tvVerifyMsg);
        imgBack = findViewById(R.id.imgBack);
        // The number shown comes from the stored login mobile with a +91 prefix.
        tvVerifyMsg.setText("Enter 4 digit code to send +91"+ Pref.getStringValue(context, Const.loginStudMobile, ""));
        // A code is sent each time onCreate runs, with no tap needed.
        sendOTP();

        btnReSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: the first and second taps call ResendOTP, moving the count to 1 and then
                // 2. The third tap calls ResendFinalOTP and resets the count to 0, so the fourth
                // tap starts the cycle again.
                if (resendCount == 0) {
                    resendCount++;
                    ResendOTP();
                }else if (resendCount == 1){
                    resendCount++;
                    ResendOTP();
                }else if (resendCount == 2){
                    resendCount = 0;
                    ResendFinalOTP();
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login screen is started without finishing this one, so this activity stays
                // below it in the back stack.
                startActivity(new Intent(context, StudLoginActivity.class));
                VarificationActivity.this.overridePendingTransition(0, 0);
            }
        });

        btnVerifyOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Const.isEmpty(etOTP)){
                    Const.showErrorDialog(context, "Please Enter Verify OTP");
                }else {
                    // The stored code is the last one saved by a send callback; the typed text is
                    // trimmed before comparing.
                    String getotp = Pref.getStringValue(context, Const.Otp, "");
                    String loginotp = etOTP.getText().toString().trim();

                    // The comparison ignores case.
                    if (getotp.equalsIgnoreCase(loginotp)) {
                        // The verified flag is stored as the string "true", and the verified
                        // number is copied from the current login mobile.
                        Pref.setStringValue(context, Const.IsVerifylogin, "true");
                        Pref.setStringValue(context, Const.IsVerifynumber,Pref.getStringValue(context, Const.loginStudMobile, ""));
                        startActivity(new Intent(context, StudHomeActivity.class));
                        // finishAffinity finishes this activity and those below it in the task, so
                        // back from home does not return here or to login.
                        finishAffinity();
                    } else {
                        Const.showErrorDialog(context, "Please Enter Valid OTP");
                    }
                }
            }
        });

    }

    private void sendOTP() {
        Const.showProgress(context);
        // Each send replaces the previous code in the field, so only the newest one can be stored
        // by a later reply.
        OTP = Const.getRandomNumber();
        String massage = "Welcome To Example Academy, " + OTP + " is your verification code.";

        Map<String, String> params = new HashMap<String, String>();
        // The "OTP" parameter carries the whole message text, not the bare code.
        params.put("OTP", massage);
        params.put("mobileNo",Pref.getStringValue(context, Const.loginStudMobile, ""));
        // The URL is built from Const.BaseUrl plus "SendSms?".
        Const.callPostApi(context, Const.BaseUrl+"SendSms?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject main = new JSONObject(response);
                    // Both branches store the code; only a STATUS of "OK" also shows the toast.
                    if(main.optString("STATUS").equalsIgnoreCase("OK")) {
                        Pref.setStringValue(context, Const.Otp, OTP);
                        Toast.makeText(context,"OTP send to "+Pref.getStringValue(context, Const.loginStudMobile, ""), Toast.LENGTH_LONG).show();
                    }else{
                        Pref.setStringValue(context, Const.Otp, OTP);
                    }
                }catch (Exception e){
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                // Retrying calls sendOTP again, which generates a new code rather than resending
                // the old one.
                Runnable retry = new Runnable() {
                    @Override
                    public void run() {
                        sendOTP();
                    }
                };
                Const.showErrorApiDialog(context, retry);
            }
        });
    }

    /**
     * Sends a new code through the "ReSendSms?" endpoint, with the same message and storage rules
     * as sendOTP; its retry reruns this method.
     */
    private void ResendOTP() {
        Const.showProgress(context);
        OTP = Const.getRandomNumber();
        String massage = "Welcome To Example Academy, " + OTP + " is your verification code.";

        Map<String, String> params = new HashMap<String, String>();
        params.put("OTP", massage);
        params.put("mobileNo",Pref.getStringValue(context, Const.loginStudMobile, ""));
        Const.callPostApi(context, Const.BaseUrl+"ReSendSms?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject main = new JSONObject(response);
                    if(main.optString("STATUS").equalsIgnoreCase("OK")) {
                        Pref.setStringValue(context, Const.Otp, OTP);
                        Toast.makeText(context,"OTP send to "+ Pref.getStringValue(context, Const.loginStudMobile, ""), Toast.LENGTH_LONG).show();
                    }else{
                        Pref.setStringValue(context, Const.Otp, OTP);
                    }
                }catch (Exception e){
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable retry = new Runnable() {
                    @Override
                    public void run() {
                        ResendOTP();
                    }
                };
                Const.showErrorApiDialog(context, retry);
            }
        });
    }

    /**
     * Sends the same request to the same "ReSendSms?" endpoint as ResendOTP. It differs only in
     * being called on every third resend tap and in retrying itself.
     */
    private void ResendFinalOTP() {
        Const.showProgress(context);
        OTP = Const.getRandomNumber();
        String massage = "Welcome To Example Academy, " + OTP + " is your verification code.";

        Map<String, String> params = new HashMap<String, String>();
        params.put("OTP", massage);
        params.put("mobileNo",Pref.getStringValue(context, Const.loginStudMobile, ""));
        Const.callPostApi(context, Const.BaseUrl+"ReSendSms?", params, new VolleyCallback() {
            @Override
            public void onSuccessResponse(String response) {
                Const.dismissProgress();
                try {
                    JSONObject main = new JSONObject(response);
                    if(main.optString("STATUS").equalsIgnoreCase("OK")) {
                        Pref.setStringValue(context, Const.Otp, OTP);
                        Toast.makeText(context,"OTP send to "+Pref.getStringValue(context, Const.loginStudMobile, ""), Toast.LENGTH_LONG).show();
                    }else{
                        Pref.setStringValue(context, Const.Otp, OTP);
                    }
                }catch (Exception e){
                    Const.showErrorDialog(context, "Something want wrong");
                }
            }

            @Override
            public void onFailerResponse(String error) {
                Const.dismissProgress();
                Runnable retry = new Runnable() {
                    @Override
                    public void run() {
                        ResendFinalOTP();
                    }
                };
                Const.showErrorApiDialog(context, retry);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
