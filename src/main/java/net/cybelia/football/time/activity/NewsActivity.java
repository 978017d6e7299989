/*
 * Shows a NewsFragment filtered by category, team or player, with the title shown in the header.
 * The three static openers each put extra_title plus one filter extra on the intent. onCreate
 * checks the filter extras in the order category, team, player and applies only the first one
 * present.
 */
package net.cybelia.football.time.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import net.cybelia.football.time.R;
import net.cybelia.football.time.fragment.NewsFragment;

public class NewsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextTitle;
    private ImageButton mBtnBack;
    private String mTitle = null;
    private String mCategory = null;
    private String mTeam = null;
    private String mPlayer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);

        mTextTitle = (TextView) findViewById(R.id.textTitle);
        mBtnBack = (ImageButton) findViewById(R.id.btnBack);
        mBtnBack.setOnClickListener(this);

        Intent intent = getIntent();
        // Without an intent, no fragment is added and the title keeps its layout text.
        if (intent != null) {
            mTitle = intent.getStringExtra("extra_title");

            // The branch is chosen by whether the key is present, not by its value, so a category
            // key holding null still wins and leaves all three filters null.
            if (intent.hasExtra("extra_category")) {
                mCategory = intent.getStringExtra("extra_category");
            } else if (intent.hasExtra("extra_team")) {
                mTeam = intent.getStringExtra("extra_team");
            } else if (intent.hasExtra("extra_player")) {
                mPlayer = intent.getStringExtra("extra_player");
            }

            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            NewsFragment newsFragment = new NewsFragment();
            // When no filter is set, the fragment is added without any setter being called.
            if (mCategory != null) {
                newsFragment.setCategory(mCategory);
            } else if (mTeam != null) {
                newsFragment.setTeam(mTeam);
            } else if (mPlayer != null) {
                newsFragment.setPlayer(mPlayer);
            }
            transaction.replace(R.id.content, newsFragment);
            transaction.commit();

            // A missing extra_title passes null as the title.
            mTextTitle.setText(mTitle);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnBack) {
            finish();
        }
    }

    /**
     * Opens category news; MainActivity's news tab uses the same NewsFragment filter with category
     * "1".
     */
    public static void openNewsForCategory(Context context, String title, String category) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_category", category);
        context.startActivity(intent);
    }

    /**
     * The team id is passed through as given and reaches NewsFragment.setTeam.
     */
    public static void openNewsForTeam(Context context, String title, String teamId) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_team", teamId);
        context.startActivity(intent);
    }

    public static void openNewsForPlayer(Context context, String title, String playerId) {
        Intent intent = new Intent(context, NewsActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_player", playerId);
        context.startActivity(intent);
    }
}
