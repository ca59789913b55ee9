/*
 * Shows the settings layout; its screen has no other logic, and the drawer's identifier-11 branch
 * opens it.
 */
package filemanager.master.com.filemanger;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);
    }
}
