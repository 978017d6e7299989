/*
 * Shows a screen with a fixed title and a line holding the app's version name, formatted by a
 * string resource; the back button finishes it. Other screens start it through open, which needs
 * only a Context.
 */
package net.cybelia.football.time.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import net.cybelia.football.time.R;
import net.cybelia.football.time.util.NormalUtils;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBtnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        mBtnBack = (ImageButton) findViewById(R.id.btnBack);
        mBtnBack.setOnClickListener(this);

        ((TextView) findViewById(R.id.textTitle)).setText(R.string.about);
        ((TextView) findViewById(R.id.textDesc)).setText(getString(R.string.version_format,
                NormalUtils.getAppVersionName(getBaseContext())));
    }

    @Override
    public void onClick(View v) {
        // The activity is the click listener of the back button only, so an identity check is
        // enough to pick it out.
        if (v == mBtnBack) {
            finish();
        }
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }
}
