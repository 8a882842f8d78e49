/*
 * Hosts the gallery inside the drawer screen's frameLayout, with a back arrow that acts like the
 * system back key.
 */
package solnonix.com.friendsclasses.Student;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import solnonix.com.friendsclasses.Fragments.ImageFragment;
import solnonix.com.friendsclasses.R;

/**
 * The gallery reached from the home screen and the drawer: hosts ImageFragment, which lists the
 * main folders.
 */
public class GalleryActivity extends BaseDrawerActivity {
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_gallery, frameLayout);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Only on a first creation: after a recreation the fragment manager restores ImageFragment
        // itself, and replacing it here would throw that state away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flGallery, new ImageFragment()).commit();
        }
    }
}
