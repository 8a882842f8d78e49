/*
 * Shows a static motto screen inside the drawer layout from BaseDrawerActivity. Its layout is
 * inflated into the inherited frameLayout, and both the back image and the toolbar up arrow call
 * onBackPressed.
 */
package solnonix.com.friendsclasses.Student;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import solnonix.com.friendsclasses.R;

public class StudMottoActivity extends BaseDrawerActivity {
    ImageView imgBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the parent's container rather than set with setContentView, so the drawer
        // shell stays in place.
        getLayoutInflater().inflate(R.layout.activity_stud_motto, frameLayout);
        initView();
        imgBack.setOnClickListener(clickListener);
    }

    private void initView(){
        imgBack = findViewById(R.id.imgBack);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Shared listener that switches on view id; only imgBack is handled.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBack:
                    onBackPressed();
                    break;
            }
        }
    };
}
