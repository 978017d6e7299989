/*
 * Shows one day's football matches as a list of date headers, each followed by its match rows,
 * with a spinner that narrows the list to one league. onCreateView picks today or a date from the
 * fragment arguments, and loadData checks the network and starts LoadDataAsyncTask. That task
 * fetches a map from date key to matches in the background, then in onPostExecute rebuilds
 * mMatches and mLeagues through convertData and shows an unfiltered copy. Picking a spinner entry
 * filters mMatches into a fresh adapter. Tapping a match opens its page, and long-pressing offers
 * its live or highlight sources in a dialog.
 */
package net.cybelia.football.time.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.cybelia.football.time.R;
import net.cybelia.football.time.activity.BrowserActivity;
import net.cybelia.football.time.app.AlertDialog;
import net.cybelia.football.time.app.LeagueAdapter;
import net.cybelia.football.time.data.MatchData;
import net.cybelia.football.time.data.wrap.MatchDataWrap;
import net.cybelia.football.time.util.AbstractAsyncTask;
import net.cybelia.football.time.util.FootballDataUtils;
import net.cybelia.football.time.util.GlideDisplayUtils;
import net.cybelia.football.time.util.LogoUtils;
import net.cybelia.football.time.util.NetworkUtils;

/**
 * Display football matches fragment
 */
public class MatchFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener {

    private Spinner mSpinnerLeague;
    private ListView mListMatches;
    private View mProgress;
    private TextView mTextEmpty;
    private MatchAdapter mAdapter;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Flat row list in sorted key order: a date title row and then that date's match rows. It is
     * rebuilt on every load, and filter always hands the adapter a copy rather than this list.
     */
    private List<MatchDataWrap> mMatches;
    /**
     * Spinner entries in coefficient order. onItemSelected treats position 0 as the all-matches
     * entry, so the sort in convertData must leave that entry first.
     */
    private List<MatchData.LeagueLogo> mLeagues;
    /**
     * Currently selected league; null means no league filter.
     */
    private MatchData.LeagueLogo mLeague = null;
    /**
     * Date cursor moved by the day-navigation methods. The fetch reads it only when
     * mLoadMatchByDate is set.
     */
    private Calendar mMatchCalendar;
    /**
     * Set only when the arguments carry the by-date action. doInBackground reads it to choose
     * between the by-date fetch and the today fetch.
     */
    private boolean mLoadMatchByDate = false;

    /**
     * Orders date keys as plain strings, so "9" sorts after "10". A null on either side compares
     * as equal.
     */
    private Comparator<String> mKeyComparator = new Comparator<String>() {

        @Override
        public int compare(String lhs, String rhs) {
            if (lhs != null && rhs != null) {
                return lhs.compareTo(rhs);
            }
            return 0;
        }
    };

    /**
     * Ascending by coefficient: coefficients 1 and 3 give -2, so the first league comes first. A
     * null on either side compares as equal.
     */
    private Comparator<MatchData.LeagueLogo> mLeagueComparator = new Comparator<MatchData.LeagueLogo>() {

        @Override
        public int compare(MatchData.LeagueLogo lhs, MatchData.LeagueLogo rhs) {
            if (lhs != null && rhs != null) {
                return lhs.getCoefficient() - rhs.getCoefficient();
            }
            return 0;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the background fetch, the adapter's resources and toasts, all of which run
        // after this method returns.
        mContext = getActivity().getBaseContext();
        mLayoutInflater = inflater;
        View root = inflater.inflate(R.layout.fragment_match, container, false);
        mSpinnerLeague = (Spinner) root.findViewById(R.id.spinnerLeague);
        mListMatches = (ListView) root.findViewById(R.id.listMatches);
        mProgress = root.findViewById(R.id.progress);
        mTextEmpty = (TextView) root.findViewById(R.id.textEmpty);
        mSpinnerLeague.setOnItemSelectedListener(this);
        mSpinnerLeague.setVisibility(View.GONE);
        // Both lists must exist before the first load, because convertData only appends to them.
        mMatches = new ArrayList<MatchDataWrap>();
        mLeagues = new ArrayList<MatchData.LeagueLogo>();
        mListMatches.setOnItemClickListener(this);
        mListMatches.setOnItemLongClickListener(this);
        mMatchCalendar = Calendar.getInstance();
        // The by-date action carries year, month (1-based, since loadMatchByDate subtracts one)
        // and day. Missing arguments or any other action load today.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String action = bundle.getString("extra_action");
            if ("net.cybelia.football.time.action.ACTION_MATCH_BY_DATE".equals(action)) {
                // Set before loading, because the background step reads it to decide which fetch
                // to run.
                mLoadMatchByDate = true;
                int year = bundle.getInt("extra_year");
                int month = bundle.getInt("extra_month");
                int day = bundle.getInt("extra_day");
                loadMatchByDate(year, month, day);
            } else {
                loadTodayMatch();
            }
        } else {
            loadTodayMatch();
        }
        return root;
    }

    /**
     * Packs the same keys that onCreateView reads, so it must be called before the view is
     * created. The month is 1-based: 3 for March ends up as Calendar.MONTH 2.
     */
    public void setArguments(int year, int month, int day) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_action", "net.cybelia.football.time.action.ACTION_MATCH_BY_DATE");
        bundle.putInt("extra_year", year);
        bundle.putInt("extra_month", month);
        bundle.putInt("extra_day", day);
        setArguments(bundle);
    }

    /**
     * Resets the cursor to now but leaves mLoadMatchByDate as it is. A by-date fragment therefore
     * fetches by date using today's calendar.
     */
    public void loadTodayMatch() {
        mMatchCalendar.setTimeInMillis(System.currentTimeMillis());
        loadData();
    }

    /**
     * Only year, month and day change; the time-of-day fields keep their current values. The month
     * is converted from 1-based to Calendar's 0-based month.
     */
    public void loadMatchByDate(int year, int month, int day) {
        mMatchCalendar.set(Calendar.YEAR, year);
        mMatchCalendar.set(Calendar.MONTH, month - 1);
        mMatchCalendar.set(Calendar.DAY_OF_MONTH, day);
        loadData();
    }

    /**
     * Calendar.add rolls across month and year boundaries, so 1 March steps back to the last day
     * of February.
     */
    public void loadPreviousDayMatch() {
        mMatchCalendar.add(Calendar.DATE, -1);
        loadData();
    }

    public void loadNextDayMatch() {
        mMatchCalendar.add(Calendar.DATE, 1);
        loadData();
    }

    /**
     * Repeats the fetch for the current date cursor and mode.
     */
    public void refresh() {
        loadData();
    }

    /**
     * When offline, only the no-network message is shown; the list and spinner keep whatever they
     * showed before. Each call starts a new task, so rapid calls can run several tasks, and each
     * one rebuilds the shared lists when it finishes.
     */
    private void loadData() {
        boolean hasNetwork = NetworkUtils.isConnected(mContext);
        if (hasNetwork) {
            new LoadDataAsyncTask().execute();
        } else {
            mTextEmpty.setText(R.string.no_network);
            mTextEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter is built on every call. A null or empty list shows the no-data text and hides
     * both the list and the league spinner.
     */
    private void displayMatches(List<MatchDataWrap> matches) {
        mAdapter = new MatchAdapter(matches);
        mListMatches.setAdapter(mAdapter);
        if (matches != null && matches.size() > 0) {
            mTextEmpty.setVisibility(View.GONE);
            mListMatches.setVisibility(View.VISIBLE);
            mSpinnerLeague.setVisibility(View.VISIBLE);
        } else {
            mTextEmpty.setText(R.string.no_data);
            mTextEmpty.setVisibility(View.VISIBLE);
            mListMatches.setVisibility(View.GONE);
            mSpinnerLeague.setVisibility(View.GONE);
        }
    }

    /**
     * Appends to mMatches and mLeagues, so the caller must clear them first. A null map leaves
     * both lists empty, without even the all-matches entry. Otherwise the all-matches entry comes
     * first, then each non-empty date key in sorted order adds a title row followed by its
     * non-null matches, collecting each league as it first appears.
     */
    private void convertData(Map<String, List<MatchData>> matchMap) {
        if (matchMap != null) {
            // All leagues
            String name = mContext.getString(R.string.all_matches);
            MatchData.LeagueLogo leagueLogo = new MatchData.LeagueLogo(name, name, 0, 0);
            mLeagues.add(leagueLogo);
            // The key set is copied into a list so it can be sorted without touching the map.
            ArrayList<String> keyArray = new ArrayList<String>(matchMap.keySet());
            if (!keyArray.isEmpty()) {
                Collections.sort(keyArray, mKeyComparator);
                for (String date : keyArray) {
                    if (!TextUtils.isEmpty(date)) {
                        List<MatchData> matches = matchMap.get(date);
                        if (matches != null) {
                            MatchDataWrap matchTitle = new MatchDataWrap(date);
                            mMatches.add(matchTitle);
                            for (MatchData match : matches) {
                                if (match != null) {
                                    MatchDataWrap item = new MatchDataWrap(match);
                                    mMatches.add(item);
                                    MatchData.LeagueLogo league = match.getLeague();
                                    // Whether a league is already listed is decided by
                                    // LeagueLogo's equality. The entry added is the one LogoUtils
                                    // returns for the league's name, not the match's own league
                                    // object.
                                    if (!mLeagues.contains(match.getLeague())) {
                                        MatchData.LeagueLogo logo = LogoUtils.getLeagueLogo(league.getName());
                                        mLeagues.add(logo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Collections.sort is stable, so leagues with equal coefficients keep the order in
            // which they were first seen.
            if (mLeagues != null) {
                Collections.sort(mLeagues, mLeagueComparator);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any other position indexes mLeagues directly, which works because the spinner adapter
        // was built from that same list.
        if (position == 0) {
            mLeague = null;
        } else {
            mLeague = mLeagues.get(position);
        }
        displayMatches(filter(mMatches, mLeague));
    }

    /**
     * Works in two passes. Each title row is marked as not added when reached and marked added
     * once a following match of the chosen league is kept; unmarked titles are then removed. For
     * example, [T1, A of league X, T2, B of league Y] filtered by X becomes [T1, A, T2] after the
     * first pass and [T1, A] after the second. The marks are written on the shared row objects in
     * mMatches.
     */
    protected List<MatchDataWrap> filter(List<MatchDataWrap> matches, MatchData.LeagueLogo league) {
        List<MatchDataWrap> result = new ArrayList<MatchDataWrap>();
        // A null league keeps every row, but always in a new list, so the adapter never holds
        // mMatches itself while the next load clears and refills it.
        if (league == null || matches == null) {
            if (matches != null) {
                for (MatchDataWrap match : matches) {
                    result.add(match);
                }
            }
        } else {
            String leagueName = league.getName();
            // Holds the most recent title row. A match row that comes before any title is kept
            // without marking a title.
            MatchDataWrap matchTitle = null;
            if (leagueName != null) {
                for (MatchDataWrap match : matches) {
                    if (match != null) {
                        int type = match.getType();
                        // type 0 is a date title, type 1 is a match item
                        if (0 == type) {
                            matchTitle = match;
                            matchTitle.setAdd(false);
                            result.add(match);
                        } else if (1 == type) {
                            MatchData matchData = match.getData();
                            if (matchData != null) {
                                MatchData.LeagueLogo matchLeague = matchData.getLeague();
                                if (matchLeague != null && leagueName.equals(matchLeague.getName())) {
                                    result.add(match);
                                    if (matchTitle != null) {
                                        matchTitle.setAdd(true);
                                    }
                                }
                            }
                        }
                    }
                }
                // Drop date titles that have no matches left under them
                List<MatchDataWrap> deleteItems = new ArrayList<MatchDataWrap>();
                for (MatchDataWrap match : result) {
                    if (match != null && match.getType() == 0 && !match.isAdd()) {
                        deleteItems.add(match);
                    }
                }
                result.removeAll(deleteItems);
            }
        }
        return result;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Reads rows by position from the list it was given. Both getItem and get return null for a
     * position outside the list.
     */
    private final class MatchAdapter extends BaseAdapter {

        private List<MatchDataWrap> mAllData;

        public MatchAdapter(List<MatchDataWrap> matches) {
            mAllData = matches;
        }

        @Override
        public int getCount() {
            if (mAllData != null) {
                return mAllData.size();
            }
            return 0;
        }

        /**
         * Typed form of getItem, used by the click handlers to tell title rows from match rows.
         */
        public MatchDataWrap get(int position) {
            if (mAllData != null && position >= 0 && position < mAllData.size()) {
                return mAllData.get(position);
            }
            return null;
        }

        @Override
        public Object getItem(int position) {
            if (mAllData != null && position >= 0 && position < mAllData.size()) {
                return mAllData.get(position);
            }
            return null;
        }

        /**
         * The row position doubles as its id.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two layouts: the date title (type 0) and the match row (type 1).
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Rows report their own type, 0 for a date title and 1 for a match, which must stay below
         * getViewTypeCount; a missing row gets the list's ignore type, so such views are not
         * recycled.
         */
        @Override
        public int getItemViewType(int position) {
            MatchDataWrap item = get(position);
            if (item != null) {
                return item.getType();
            }
            return IGNORE_ITEM_VIEW_TYPE;
        }

        /**
         * A recycled view is identified by its holder tag. ListView hands back only views of the
         * same type, so the tag matches the row being bound. A fresh view is inflated from the
         * layout that matches the type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            TitleViewHolder titleHolder = null;
            MatchViewHolder matchHolder = null;
            View view = convertView;
            if (view == null) {
                if (type == 0) {
                    view = mLayoutInflater.inflate(R.layout.label_item, parent, false);
                    titleHolder = new TitleViewHolder();
                    titleHolder.textTitle = (TextView) view.findViewById(R.id.textTitle);
                    view.setTag(titleHolder);
                } else if (type == 1) {
                    view = mLayoutInflater.inflate(R.layout.match_item, parent, false);
                    matchHolder = new MatchViewHolder();
                    matchHolder.imageTeam1 = (ImageView) view.findViewById(R.id.imageTeam1);
                    matchHolder.textTeam1 = (TextView) view.findViewById(R.id.textTeam1);
                    matchHolder.imageTeam2 = (ImageView) view.findViewById(R.id.imageTeam2);
                    matchHolder.textTeam2 = (TextView) view.findViewById(R.id.textTeam2);
                    matchHolder.textStatus = (TextView) view.findViewById(R.id.textStatus);
                    matchHolder.textGame = (TextView) view.findViewById(R.id.textGame);
                    matchHolder.textScore1 = (TextView) view.findViewById(R.id.textScore1);
                    matchHolder.textScore2 = (TextView) view.findViewById(R.id.textScore2);
                    view.setTag(matchHolder);
                }
            } else {
                Object tag = convertView.getTag();
                if (tag instanceof TitleViewHolder) {
                    titleHolder = (TitleViewHolder) tag;
                } else if (tag instanceof MatchViewHolder) {
                    matchHolder = (MatchViewHolder) tag;
                }
            }
            MatchDataWrap item = get(position);
            if (item != null) {
                if (titleHolder != null) {
                    titleHolder.textTitle.setText(item.getTime());
                } else if (matchHolder != null) {
                    MatchData match = item.getData();
                    if (match != null) {
                        String team1 = match.getTeam1().getName();
                        String team2 = match.getTeam2().getName();
                        String status = match.getStatus();
                        MatchData.Live[] lives = match.getLives();
                        // Joins the live source titles with spaces and drops the trailing space,
                        // so "A" and "B" become "A B". Null entries are skipped.
                        StringBuffer liveTitles = new StringBuffer();
                        if (lives != null && lives.length > 0) {
                            for (MatchData.Live live : lives) {
                                if (live != null) {
                                    liveTitles.append(live.getTitle());
                                    liveTitles.append(" ");
                                }
                            }
                        }
                        String streaming = liveTitles.toString().trim();
                        String name = match.getLeague().getDisplayName();
                        String score1 = match.getScore1();
                        String score2 = match.getScore2();
                        // An empty or missing score is shown as "- -".
                        score1 = TextUtils.isEmpty(score1) ? "- -" : score1;
                        score2 = TextUtils.isEmpty(score2) ? "- -" : score2;
                        String logo1 = match.getTeam1().getLogo();
                        String logo2 = match.getTeam2().getLogo();
                        GlideDisplayUtils.display(mContext, matchHolder.imageTeam1, logo1, R.drawable.b_default_logo, R.drawable.b_default_logo);
                        GlideDisplayUtils.display(mContext, matchHolder.imageTeam2, logo2, R.drawable.b_default_logo, R.drawable.b_default_logo);
                        matchHolder.textTeam1.setText(team1);
                        matchHolder.textTeam2.setText(team2);
                        matchHolder.textGame.setText(name);
                        matchHolder.textScore1.setText(score1);
                        matchHolder.textScore2.setText(score2);
                        // Stream titles take priority over the status label. A "Playing" match
                        // with no streams, or any unknown status, shows the fixture label.
                        if (!TextUtils.isEmpty(streaming)) {
                            matchHolder.textStatus.setText(streaming);
                        } else if ("Played".equals(status)) {
                            matchHolder.textStatus.setText(R.string.played_label);
                        } else if ("Cancelled".equals(status)) {
                            matchHolder.textStatus.setText(R.string.cancelled_label);
                        } else if ("Fixture".equals(status)) {
                            matchHolder.textStatus.setText(R.string.fixture_label);
                        } else {
                            matchHolder.textStatus.setText(R.string.fixture_label);
                        }
                        // Every color, icon and background is set on both branches, because
                        // recycled rows keep whatever the previous match set on them.
                        if ("Played".equals(status)) {
                            matchHolder.textGame.setTextColor(mContext.getResources().getColor(R.color.gray));
                        } else {
                            matchHolder.textGame.setTextColor(mContext.getResources().getColor(R.color.black));
                        }
                        // The live icon appears only for a match that is playing and has stream
                        // titles.
                        int liveDrawableId = 0;
                        if ("Playing".equals(status)) {
                            if (!TextUtils.isEmpty(streaming)) {
                                liveDrawableId = R.drawable.living;
                            }
                        }
                        matchHolder.textGame.setCompoundDrawablesWithIntrinsicBounds(0, 0, liveDrawableId, 0);
                        // A played match with sources shows green text, a video icon and a
                        // background; every other case resets to gray text, no icon and a
                        // transparent background.
                        int videoColor = mContext.getResources().getColor(R.color.gray);
                        int videoDrawableId = 0;
                        if ("Played".equals(status)) {
                            if (!TextUtils.isEmpty(streaming)) {
                                videoDrawableId = R.drawable.lib_icon_match_video;
                                videoColor = mContext.getResources().getColor(R.color.green);
                                matchHolder.textStatus.setBackgroundResource(R.drawable.video_background);
                            } else {
                                matchHolder.textStatus.setBackgroundColor(Color.TRANSPARENT);
                            }
                        } else {
                            matchHolder.textStatus.setBackgroundColor(Color.TRANSPARENT);
                        }
                        matchHolder.textStatus.setTextColor(videoColor);
                        matchHolder.textStatus.setCompoundDrawablesWithIntrinsicBounds(videoDrawableId, 0, 0, 0);

                        // Team names turn red only when both teams are marked top.
                        if (match.getTeam1().isTop() && match.getTeam2().isTop()) {
                            matchHolder.textTeam1.setTextColor(Color.RED);
                            matchHolder.textTeam2.setTextColor(Color.RED);
                        } else {
                            matchHolder.textTeam1.setTextColor(Color.BLACK);
                            matchHolder.textTeam2.setTextColor(Color.BLACK);
                        }
                    }
                }
            }
            return view;
        }

        /**
         * Caches the title row's text view in the view tag.
         */
        private class TitleViewHolder {

            private TextView textTitle;
        }

        /**
         * Caches the match row's views, so rebinding a recycled row needs no lookups.
         */
        private class MatchViewHolder {

            private ImageView imageTeam1;
            private TextView textTeam1;
            private ImageView imageTeam2;
            private TextView textTeam2;
            private TextView textStatus;
            private TextView textGame;
            private TextView textScore1;
            private TextView textScore2;
        }
    }

    /**
     * onPreExecute hides the content and shows progress, doInBackground only fetches, and
     * onPostExecute rebuilds the shared lists and shows the result.
     */
    private class LoadDataAsyncTask extends AbstractAsyncTask<Void, Map<String, List<MatchData>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgress != null) {
                mProgress.setVisibility(View.VISIBLE);
            }
            mTextEmpty.setVisibility(View.GONE);
            mSpinnerLeague.setVisibility(View.GONE);
            mListMatches.setVisibility(View.GONE);
        }

        @Override
        protected Map<String, List<MatchData>> doInBackground(Void... params) {
            // Only the fetch runs off the UI thread; the shared lists that filter reads are
            // rebuilt in onPostExecute.
            Map<String, List<MatchData>> matches;
            // Chooses the fetch from the mode set in onCreateView; the date cursor matters only in
            // by-date mode.
            if (mLoadMatchByDate) {
                matches = FootballDataUtils.getMatchesByDate(mContext, mMatchCalendar);
            } else {
                matches = FootballDataUtils.getTodayMatches(mContext);
            }
            return matches;
        }

        @Override
        protected void onPostExecute(Map<String, List<MatchData>> matchMap) {
            super.onPostExecute(matchMap);
            // The selected league is cleared so the new spinner starts at all matches.
            if (mMatches != null) {
                mMatches.clear();
            } else {
                mMatches = new ArrayList<MatchDataWrap>();
            }
            if (mLeagues != null) {
                mLeagues.clear();
            } else {
                mLeagues = new ArrayList<MatchData.LeagueLogo>();
            }
            mLeague = null;
            convertData(matchMap);
            // The spinner adapter is replaced only when entries exist. After a null map it keeps
            // its old adapter, although displayMatches then hides the spinner.
            if (mLeagues != null && mLeagues.size() > 0) {
                LeagueAdapter adapter = new LeagueAdapter(mContext, mLeagues);
                mSpinnerLeague.setAdapter(adapter);
            }
            // A null league yields a full copy of mMatches, so the initial display is unfiltered.
            List<MatchDataWrap> matches = filter(mMatches, null);
            if (matches != null) {
                displayMatches(matches);
            }
            if (mProgress != null) {
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only match rows react to a tap; title rows are ignored. The match's URL is opened in
     * BrowserActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter != null) {
            MatchDataWrap item = mAdapter.get(position);
            if (item != null && item.getType() == 1) {
                MatchData match = item.getData();
                if (match != null) {
                    String url = match.getUrl();
                    BrowserActivity.open(getActivity(), url, true, false);
                }
            }
        }
    }

    /**
     * The titles array runs parallel to lives, so the chosen index selects the same source; a null
     * source leaves a null title at its index. Played matches get the highlights dialog title and
     * all others the live-source title. Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAdapter != null) {
            MatchDataWrap item = mAdapter.get(position);
            if (item != null && item.getType() == 1) {
                MatchData match = item.getData();
                if (match != null) {
                    final String status = match.getStatus();
                    final MatchData.Live[] lives = match.getLives();
                    if (lives != null && lives.length > 0) {
                        String[] titles = new String[lives.length];
                        for (int i = 0; i < lives.length; i++) {
                            MatchData.Live live = lives[i];
                            if (live != null) {
                                titles[i] = live.getTitle();
                            }
                        }
                        int dialogTitle;
                        if ("Played".equals(status)) {
                            dialogTitle = R.string.video_highlights;
                        } else {
                            dialogTitle = R.string.live_source;
                        }
                        new AlertDialog.Builder(getActivity()).setDialogTitle(dialogTitle)
                                .setDialogItems(titles, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MatchData.Live live = lives[which];
                                        if (live != null) {
                                            String url = live.getUrl();
                                            if (!TextUtils.isEmpty(url)) {
                                                // Relative links point to the source site
                                                boolean convertUrl = !url.startsWith("http://") && !url.startsWith("https://");
                                                if (convertUrl) {
                                                    // A link without an http or https scheme is treated
                                                    // as a path and prefixed with the source site's
                                                    // address.
                                                    url = "https://www.dongqiudi.com" + url;
                                                }
                                                BrowserActivity.open(getActivity(), url, true, false);
                                            } else {
                                                // A source without a URL reports that it cannot be
                                                // opened.
                                                toast(R.string.open_failure);
                                            }
                                        }
                                    }
                                }).show();
                    } else {
                        toast(R.string.no_live);
                    }
                }
            }
        }
        return true;
    }

    /**
     * mContext is set in onCreateView, so a toast before that point is skipped.
     */
    private void toast(int resId) {
        if (mContext != null) {
            Toast.makeText(mContext, resId, Toast.LENGTH_LONG).show();
        }
    }
}
