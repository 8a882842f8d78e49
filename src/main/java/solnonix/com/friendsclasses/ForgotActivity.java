/*
 * Screen that asks for a user name and posts it to the ForgetPassword endpoint. The submit button
 * checks that the field is filled and calls forgotPassword, which shows progress and sends the
 * trimmed name. A STATUS of "1" opens a dialog whose OK closes the screen. Any other status shows
 * the server's Message, and parse or network failures show fixed error texts. The progress
 * indicator is dismissed on each of these paths.
 */
package solnonix.com.friendsclasses;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import solnonix.com.friendsclasses.Class.VolleyCallback;
import solnonix.com.friendsclasses.Utils.Const;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends AppCompatActivity {
  EditText etUserName;
  Button btnSubmit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forgot);

    // Styles the status bar by API level: translucency is cleared from KITKAT on, and the bar
    // background colour is set from LOLLIPOP on.
    Window window = getWindow();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }


    etUserName = findViewById(R.id.etUserName);
    btnSubmit = findViewById(R.id.btnSubmit);

    Toolbar toolBar = findViewById(R.id.toolBar);
    toolBar.setTitle("");
    setSupportActionBar(toolBar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // An empty user name only shows a snackbar; any other sends the request.
        if (Const.isEmpty(etUserName)) {
          snackBar(view, "Please Enter User Name");
        } else {
          forgotPassword();
        }
      }
    });


  }

  private void forgotPassword() {
    Const.showProgress(this);

    Map<String, String> params = new HashMap<>();
    // The name is trimmed, so surrounding spaces typed in the field are not sent.
    params.put(Const.UserName, etUserName.getText().toString().trim());

    Const.callPostApi(ForgotActivity.this, Const.BaseUrl + "ForgetPassword", params, new VolleyCallback() {
      @Override
      public void onSuccessResponse(String response) {
        try {
          JSONObject obj = new JSONObject(response);

          if (obj.optString("STATUS").equalsIgnoreCase("1")) {
            Const.dismissProgress();

            // OK dismisses the dialog and then goes back, which closes this screen.
            final AlertDialog alertDialog = new AlertDialog.Builder(ForgotActivity.this).create();
            alertDialog.setMessage("Your password has been send to your registered mobile number.");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
              }
            });
            alertDialog.show();
            // The button is recoloured only after show(), because AlertDialog.getButton returns
            // null before the dialog is shown.
            alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);


          } else {
            Const.dismissProgress();
            // The server's Message text is shown as it arrives.
            Const.errorCustomDialog(ForgotActivity.this, obj.optString("Message"));
          }
        } catch (JSONException e) {
          Log.e("errror", e.toString());
          Const.dismissProgress();
          Const.errorCustomDialog(ForgotActivity.this, "Something went wrong.");
        }

      }

      @Override
      public void onFailerResponse(String response) {
        Const.dismissProgress();
        Const.errorCustomDialog(ForgotActivity.this, "Network connection error, Required Network");
      }
    });

  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  /**
   * Sets the snackbar's text view to the average_sans font before showing it.
   */
  private void snackBar(View view, String message) {
    Snackbar snackbar = Snackbar
        .make(view, message, Snackbar.LENGTH_LONG);
    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
    textView.setTypeface(ResourcesCompat.getFont(this, R.font.average_sans));
    snackbar.show();
  }

}
