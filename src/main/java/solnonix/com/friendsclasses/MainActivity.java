/*
 * Launcher screen whose two buttons send staff to LoginActivity and students to StudLoginActivity.
 * Neither button closes this screen, so back from either login form comes here.
 */
package solnonix.com.friendsclasses;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import solnonix.com.friendsclasses.Student.StudLoginActivity;

/**
 * The launcher: staff log in by user name, students by mobile number.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button btnStaff = findViewById(R.id.btnStaff);
        Button btnStudent = findViewById(R.id.btnStudent);
        // Inside these lambdas this is the activity, so it serves as the Intent context.
        btnStaff.setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
        btnStudent.setOnClickListener(v -> startActivity(new Intent(this, StudLoginActivity.class)));
    }
}
