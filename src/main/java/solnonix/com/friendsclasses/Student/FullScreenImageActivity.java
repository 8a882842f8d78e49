package solnonix.com.friendsclasses.Student;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import solnonix.com.friendsclasses.R;
import solnonix.com.friendsclasses.Utils.Const;

/**
 * Shows one gallery image full screen: the row at the "position" extra of Const.hmImage. Its image
 * view carries the transition name "profile" that ImageActivity starts it with.
 */
public class FullScreenImageActivity extends AppCompatActivity {
    ImageView imgFullImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_image);
        imgFullImage = findViewById(R.id.imgFullImage);
        int position = Integer.parseInt(getIntent().getStringExtra("position"));
        Glide.with(this).load(Const.notNullString(Const.hmImage.get(position).get("imagepath"), "null"))
                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_placeholder).into(imgFullImage);
    }
}
