/*
 * Shows one round of a league's schedule as table rows, with a spinner to choose the round. The
 * arguments give an id, a URL and a round count, and the last chosen round is kept in settings
 * under "league" plus the id, read on creation and written at each load. Choosing a round runs
 * LoadDataTask, which clears the table, fetches the round on a background thread and adds one row
 * per match after START_DATE, or shows a hint when nothing comes back. mLoading blocks a second
 * load while one runs. Only the fragment whose id equals ScheduleActivity.FIRST_LOAD_ID loads on
 * creation; others wait for startLoadData or a spinner choice.
 */
package net.cybelia.football.time.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.cybelia.football.time.R;
import net.cybelia.football.time.activity.ScheduleActivity;
import net.cybelia.football.time.data.ScheduleData;
import net.cybelia.football.time.util.FootballDataUtils;
import net.cybelia.football.time.util.LogoUtils;
import net.cybelia.football.time.util.NetworkUtils;
import net.cybelia.football.time.util.SettingsUtils;

public class ScheduleFragment extends Fragment {
    /**
     * Matches at or before this time are skipped; the check compares strings, which follows time
     * order only for the same zero-padded "yyyy-MM-dd HH:mm:ss" form.
     */
    private static final String START_DATE = "2018-08-01 00:00:00";

    private TableLayout mScheduleTable;
    private TextView mTextHint;
    private Spinner mSpinnerCalendar;
    private View mProgress;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private String mUrl = null;
    private boolean mLoading = false;

    /**
     * Rounds are 1-based, while spinner positions are 0-based, so position = round - 1.
     */
    private int mRound = 1;
    private int mRoundCount = 0;
    /**
     * Keys the stored round and decides whether this fragment loads as soon as it is created.
     */
    private int mId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity().getBaseContext();
        mLayoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);

        mScheduleTable = (TableLayout) view.findViewById(R.id.top_list);
        mTextHint = (TextView) view.findViewById(R.id.textHint);
        mSpinnerCalendar = (Spinner) view.findViewById(R.id.spinnerCalendar);
        mProgress = view.findViewById(R.id.progress);

        Bundle args = getArguments();
        if (args != null) {
            mId = args.getInt("extra_id");
            mUrl = args.getString("extra_url");
            // The key must match the one written by setArguments.
            mRoundCount = args.getInt("extra_rount_rount");
        }
        // Restored before the spinner is built, so the spinner opens at position mRound - 1.
        mRound = getRound();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                R.layout.league_item, R.id.text1, getData());
        adapter.setDropDownViewResource(R.layout.league_drop_item);
        mSpinnerCalendar.setAdapter(adapter);
        mSpinnerCalendar.setSelection(mRound - 1);
        mSpinnerCalendar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to round 1.
                mRound = position + 1;
                startLoadData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (mId == ScheduleActivity.FIRST_LOAD_ID) {
            startLoadData();
        }
        return view;
    }

    public void setArguments(int id, String url, int round) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_id", id);
        bundle.putString("extra_url", url);
        bundle.putInt("extra_rount_rount", round);
        setArguments(bundle);
    }

    /**
     * Calls made while a task is running are dropped, not queued.
     */
    public void startLoadData() {
        if (!mLoading) {
            loadData();
        }
    }

    /**
     * Reports whether a load is in progress.
     */
    public boolean isLoading() {
        return mLoading;
    }

    private void loadData() {
        new LoadDataTask().execute();
    }

    private void addGame(ScheduleData match, int cateIndex) {
        if (match != null) {
            String date = match.time;
            // For example "2018-09-15 20:00:00" passes the check, and cutting up to the first
            // hyphen shows "09-15 20:00:00".
            if (date != null && date.compareTo(START_DATE) > 0) {
                if (date.indexOf("-") != -1) {
                    date = date.substring(date.indexOf("-") + 1, date.length());
                }

                View matchLayout = mLayoutInflater.inflate(R.layout.game_item, mScheduleTable, false);
                TextView textTime = (TextView) matchLayout.findViewById(R.id.textTime);
                TextView textTeam1 = (TextView) matchLayout.findViewById(R.id.textTeam1);
                TextView textScore = (TextView) matchLayout.findViewById(R.id.textScore);
                TextView textTeam2 = (TextView) matchLayout.findViewById(R.id.textTeam2);
                textTime.setText(date);

                String team1 = match.team1;
                String team2 = match.team2;
                // Only names longer than 7 characters are swapped for their display name, when
                // they have one.
                if (team1 != null && team1.length() > 7 && LogoUtils.getDisplayName(team1) != null) {
                    team1 = LogoUtils.getDisplayName(team1);
                }
                if (team2 != null && team2.length() > 7 && LogoUtils.getDisplayName(team2) != null) {
                    team2 = LogoUtils.getDisplayName(team2);
                }

                textTeam1.setText(team1);
                textScore.setText(match.score);
                textTeam2.setText(team2);

                // cateIndex is the list index, so only the list's first entry gets the header
                // style, and only if it passes the date check.
                if (cateIndex == 0) {
                    setStyleOfTitle(textTime);
                    setStyleOfTitle(textTeam1);
                    setStyleOfTitle(textScore);
                    setStyleOfTitle(textTeam2);
                }
                mScheduleTable.addView(matchLayout);
            }
        }
    }

    private class LoadDataTask extends AsyncTask<Void, Void, List<ScheduleData>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cleared first so rows from the previous round are not mixed with the new ones.
            mScheduleTable.removeAllViews();
            mProgress.setVisibility(View.VISIBLE);
            mLoading = true;
        }

        @Override
        protected List<ScheduleData> doInBackground(Void... params) {
            // Runs on the background thread and stores the round being fetched even if the fetch
            // then fails.
            saveRound();
            return FootballDataUtils.getSchedules(mUrl, mRound);
        }

        @Override
        protected void onPostExecute(List<ScheduleData> list) {
            super.onPostExecute(list);

            // A null list and an empty list both lead to the hint.
            if (list != null && list.size() > 0) {
                int count = 0;
                for (ScheduleData data : list) {
                    addGame(data, count++);
                }
                mTextHint.setVisibility(View.GONE);
            } else {
                // The hint is left untouched when the fragment is no longer attached to an
                // activity.
                if (getActivity() != null) {
                    mTextHint.setVisibility(View.VISIBLE);
                    // Shows "no data" when the device is connected and "no network" otherwise.
                    if (NetworkUtils.isConnected(mContext)) {
                        mTextHint.setText(R.string.no_data);
                    } else {
                        mTextHint.setText(R.string.no_network);
                    }
                }
            }

            mProgress.setVisibility(View.GONE);
            mLoading = false;
        }
    }

    /**
     * Falls back to round 1 when nothing is stored for this id.
     */
    private int getRound() {
        return SettingsUtils.getInt("league" + mId, 1);
    }

    private void saveRound() {
        SettingsUtils.putInt("league" + mId, mRound);
    }

    private List<String> getData() {
        List<String> labels = new ArrayList<>();
        // Labels run from 1 to mRoundCount. A count of 0 leaves the spinner empty.
        for (int i = 1; i <= mRoundCount; i++) {
            labels.add(getString(R.string.game_calendar_label, i));
        }
        return labels;
    }

    protected void setStyleOfTitle(TextView textView) {
        // mContext is only set in onCreateView, so no style is applied before then.
        if (mContext != null) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.table_title_background));
        }
    }
}
