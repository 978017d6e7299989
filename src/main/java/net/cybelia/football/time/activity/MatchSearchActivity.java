/*
 * Shows matches for a chosen date. The date starts as today, a DatePickerDialog lets the user
 * change it, and the search button asks the embedded MatchFragment to load that date. mYear,
 * mMonth and mDay are shared state, with the month kept 1-based and turned back into Calendar's
 * 0-based month only for formatting. Picking a date only updates the button text; nothing reloads
 * until search is pressed.
 */
package net.cybelia.football.time.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Calendar;

import net.cybelia.football.time.R;
import net.cybelia.football.time.app.DatePickerDialog;
import net.cybelia.football.time.fragment.MatchFragment;

public class MatchSearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton mBtnBack;
    private Button mBtnDate;
    private ImageButton mBtnSearch;
    private TextView mTextTitle;

    private DatePickerDialog mDatePickerDialog;
    private MatchFragment mMatchFragment;

    /**
     * The selected date, with the month from 1 to 12 as getTodayDate sets it; these same values
     * are passed to MatchFragment.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private DatePickerDialog.Callback mCallback = new DatePickerDialog.Callback() {

        @Override
        public void callback(int year, int month, int day) {
            // Updates only the fields and the button text; the fragment keeps showing the old date
            // until search runs.
            mYear = year;
            mMonth = month;
            mDay = day;
            displayDate();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_match_search);

        mBtnBack = (ImageButton) findViewById(R.id.btnBack);
        mBtnDate = (Button) findViewById(R.id.btnDate);
        mBtnSearch = (ImageButton) findViewById(R.id.btnSearch);
        mTextTitle = (TextView) findViewById(R.id.textTitle);

        mBtnBack.setOnClickListener(this);
        mBtnDate.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);

        mDatePickerDialog = new DatePickerDialog(this, mCallback);

        mTextTitle.setText(R.string.game_search);

        // Today's date has to be set before displayDate and displayData, because both of them read
        // these fields.
        getTodayDate();

        displayDate();

        displayData();
    }

    private void displayData() {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // A fresh fragment gets the current date as arguments and replaces anything held in
        // matchContent.
        mMatchFragment = new MatchFragment();
        mMatchFragment.setArguments(mYear, mMonth, mDay);
        fragmentTransaction.replace(R.id.matchContent, mMatchFragment);
        fragmentTransaction.commit();
    }

    private void search() {
        // Reuses the fragment made in displayData, so displayData has to run first, as it does in
        // onCreate.
        mMatchFragment.loadMatchByDate(mYear, mMonth, mDay);
    }

    private void getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so March comes back as 2 and is stored as 3.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void displayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYear);
        // Undoes the +1, so a stored 3 becomes Calendar month 2, March; the calendar keeps the
        // current time of day, since only the date fields are replaced.
        calendar.set(Calendar.MONTH, mMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);

        CharSequence dateText = DateFormat.format(getString(R.string.date_format1), calendar);
        mBtnDate.setText(dateText);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnBack) {
            finish();
        } else if (v == mBtnDate) {
            if (mDatePickerDialog != null) mDatePickerDialog.show();
        } else if (v == mBtnSearch) {
            search();
        }
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, MatchSearchActivity.class);
        context.startActivity(intent);
    }
}
