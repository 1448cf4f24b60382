package mellero.monish.clinchingapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The day's entries for the report screen's machine and shift: RecordsFragment's list above
 * GraphFragment's chart.
 */
public class NavActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.records_container, new RecordsFragment())
                    .add(R.id.graph_container, new GraphFragment())
                    .commit();
        }
    }
}
