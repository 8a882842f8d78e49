/*
 * Shows the about-us layout inside the drawer frame inherited from BaseDrawerActivity. Both the
 * on-screen back image and the toolbar up action call onBackPressed.
 */
package solnonix.com.friendsclasses.Student;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import solnonix.com.friendsclasses.R;

public class AboutUsActivity extends BaseDrawerActivity {

    ImageView imgBack;

    //region Override Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_about_us, frameLayout);

        initView();
        // initView has to run first so that imgBack is found before the listener is attached;
        // otherwise this line would throw a NullPointerException.
        imgBack.setOnClickListener(clickListener);

    }
    //endregion

    //region Private Methods
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBack:
                    onBackPressed();
                    break;
            }
        }
    };

    private void initView() {
        imgBack = findViewById(R.id.imgBack);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
