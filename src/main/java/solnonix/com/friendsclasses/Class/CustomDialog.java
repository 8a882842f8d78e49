/*
 * Modal progress indicator with a rotating image in a borderless, transparent window centred on
 * screen, which the back key cannot close.
 */
package solnonix.com.friendsclasses.Class;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import solnonix.com.friendsclasses.R;

public class CustomDialog extends Dialog {
    Context objContext;

    public CustomDialog(@NonNull Context context) {
        super(context);
        objContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_progress);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().gravity = Gravity.CENTER;

        ImageView img = findViewById(R.id.img);

        Animation animation = AnimationUtils.loadAnimation(objContext, R.anim.rotate);
        // Fill-after keeps the image at the animation's final transform once it ends.
        animation.setFillAfter(true);
        img.startAnimation(animation);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key cannot dismiss the progress dialog
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // Returning true consumes the event, so the default back handling, which would cancel
            // the dialog, never runs; other keys still reach it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
