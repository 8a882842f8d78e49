/*
 * Shows one notice's header, type, date and description, read from the Intent extras
 * NoticeBoardActivity stores under mainheader, type, date and description. It makes no network
 * call.
 */
package solnonix.com.friendsclasses.Student;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import solnonix.com.friendsclasses.R;

public class NoticeBoardDetail extends AppCompatActivity {
    Context context = this;

    ImageView imgBack;
    TextView tvMainHeadar, tvType, tvDate, tvDiscription;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the back icon uses this listener; it closes the screen.
            if (view.getId() == R.id.imgBack) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_board_detail);

        // Has to come before the extras are applied, since it binds the text views they are
        // written into.
        initView();

        imgBack.setOnClickListener(clickListener);

        // Reads the Bundle the list screen attaches, in which missing fields already arrive as
        // "-".
        Bundle bundle = getIntent().getExtras();
        String mainheader = bundle.getString("mainheader");
        String type = bundle.getString("type");
        String date = bundle.getString("date");
        String discription = bundle.getString("description");

        tvMainHeadar.setText(mainheader);
        tvType.setText(type);
        tvDate.setText(date);
        tvDiscription.setText(discription);

    }

    private void initView() {
        tvMainHeadar = findViewById(R.id.tvMainHeadar);
        imgBack = findViewById(R.id.imgBack);
        tvType = findViewById(R.id.tvType);
        tvDate = findViewById(R.id.tvDate);
        tvDiscription = findViewById(R.id.tvDiscription);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}
