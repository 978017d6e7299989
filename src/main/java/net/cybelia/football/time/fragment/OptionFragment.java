/*
 * Shows a list of items, loaded in the background for the option passed in the arguments, and on a
 * tap opens the matching screen. That screen is a ranking table opened through TopActivity with
 * the URL path and column indexes chosen for the item id, or the match search, schedule or channel
 * activity. A tap first clears the item's per-app-version "new" flag in settings and refreshes the
 * list when that write happens. For items in the force set, while the stored force-like flag is
 * true and the rating and ad switches are on, the tap instead shows a rating prompt on a
 * BaseActivity. Accepting that prompt opens the market listing and sets mForceLikeApp, and the
 * next onPause stores the flag as false, so later taps go straight through. The static maps and
 * settings keys are shared by every instance.
 */
package net.cybelia.football.time.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.cybelia.football.time.R;
import net.cybelia.football.time.activity.BaseActivity;
import net.cybelia.football.time.activity.ChannelActivity;
import net.cybelia.football.time.activity.MatchSearchActivity;
import net.cybelia.football.time.activity.ScheduleActivity;
import net.cybelia.football.time.activity.TopActivity;
import net.cybelia.football.time.app.ItemAdapter;
import net.cybelia.football.time.constant.Constants;
import net.cybelia.football.time.data.ItemData;
import net.cybelia.football.time.util.AbstractAsyncTask;
import net.cybelia.football.time.util.NormalUtils;
import net.cybelia.football.time.util.SettingsUtils;

/**
 * Lists the data options and opens the screen matching the chosen one.
 */
public class OptionFragment extends Fragment {
    /**
     * Prefix of the per-item "new" keys; the full key appends the app version code and the item
     * id, so a new version code reads and writes a fresh set of keys.
     */
    private static final String KEY_DISPLAY_NEW_FLAG = "key_display_new_flag";
    private static final String KEY_FORCE_LIKE_APP = "key_force_like_app";

    /**
     * One of the conditions that must all hold for the rating prompt to replace a tap.
     */
    private static boolean SHOW_FORCE_RATING = true;

    /**
     * Read from "extra_option" and handed to NormalUtils.getItems to choose which items to list.
     */
    private int mOption;
    private ListView mListOptions;
    private View mProgress;

    private Context mContext;

    /**
     * Default "new" state per item id, used when no stored value exists and required to be true
     * before setNew writes anything; SparseBooleanArray.get returns false for ids that are absent.
     */
    private static SparseBooleanArray mHashMapOfNew = new SparseBooleanArray();
    /**
     * Item ids whose taps can be stopped by the rating prompt; filled with four ids by the static
     * block below.
     */
    private static SparseBooleanArray mHashMapOfForce = new SparseBooleanArray();

    private ItemAdapter mAdapter;
    /**
     * Set when the user accepts the prompt and read in onPause, which then stores the gate flag as
     * false.
     */
    private boolean mForceLikeApp = false;

    static {
        mHashMapOfForce.append(R.id.id_standings_top, true);
        mHashMapOfForce.append(R.id.id_team_rank_goals_top, true);
        mHashMapOfForce.append(R.id.id_player_rank_goals_top, true);
        mHashMapOfForce.append(R.id.id_player_rank_assists_top, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mOption = args.getInt("extra_option");
        }

        View view = inflater.inflate(R.layout.fragment_option, container, false);
        mListOptions = (ListView) view.findViewById(R.id.listOptions);
        mProgress = view.findViewById(R.id.progress);
        mListOptions.setOnItemClickListener(mOnItemClickListener);

        // Kept for the background task, the adapter, the settings keys and analytics calls.
        mContext = getActivity().getBaseContext();

        // The list has no adapter and mAdapter stays null until the task's onPostExecute runs.
        loadData();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only after the prompt was accepted; storing false turns the gate off, because
        // getForceLikeApp reads true while nothing is stored.
        if (mForceLikeApp) {
            setForceLikeApp(false);
        }
    }

    public void setArguments(int option) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_option", option);
        setArguments(bundle);
    }

    private void loadData() {
        new LoadDataTask().execute();
    }

    /**
     * A stored value wins; without one it falls back to the static default, which is false for any
     * id not in the map.
     */
    public static boolean getNew(Context context, int id) {
        String key = KEY_DISPLAY_NEW_FLAG + "_" + NormalUtils.getAppVersionCode(context) + "_" + id;
        if (SettingsUtils.hasKey(key)) {
            return SettingsUtils.getBoolean(key);
        } else {
            return mHashMapOfNew.get(id);
        }
    }

    /**
     * Writes only for ids whose default is true and returns the result of that write, otherwise
     * false; the click listener uses the result to decide whether to redraw the list.
     */
    public static boolean setNew(Context context, int id, boolean isNew) {
        int appVersionCode = NormalUtils.getAppVersionCode(context);

        String key = KEY_DISPLAY_NEW_FLAG + "_" + appVersionCode + "_" + id;
        if (mHashMapOfNew.get(id)) {
            return SettingsUtils.putBoolean(key, isNew);
        }

        return false;
    }

    public static boolean forceLikeApp(int itemId) {
        return mHashMapOfForce.get(itemId);
    }

    public static boolean setForceLikeApp(boolean force) {
        return SettingsUtils.putBoolean(KEY_FORCE_LIKE_APP, force);
    }

    /**
     * Defaults to true, so the gate stays on until false is stored.
     */
    public static boolean getForceLikeApp() {
        return SettingsUtils.getBoolean(KEY_FORCE_LIKE_APP, true);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's items; mAdapter is assigned in the load task's
            // onPostExecute.
            ItemData itemData = mAdapter.get(position);
            if (itemData != null) {
                int itemId = itemData.getId();
                // The badge is cleared before the gate check, so it is cleared even when the
                // prompt then stops the tap.
                if (setNew(mContext, itemId, false)) {
                    mAdapter.notifyDataSetChanged();
                }

                String title = itemData.getName();

                FragmentActivity activity = getActivity();
                boolean force = forceLikeApp(itemId);
                boolean set = getForceLikeApp();

                // All five must hold. For example, tapping the goals ranking while the flag has
                // never been stored (so reads true) and ads are on shows the prompt and returns
                // without logging the event or opening the table.
                if (force && set && SHOW_FORCE_RATING && BaseActivity.mOnlineDisplayAds && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).evaluateApp(
                            R.string.unlock_new_function_message,
                            R.string.encourage_label, R.string.refuse_label, mEncourage, null);
                    return;
                }

                // Logged only for taps that got past the gate, with the item's name as the value.
                MobclickAgent.onEvent(mContext, "data_top", title);

                // indexes of the table columns shown for the chosen list
                int[] columns = null;
                String[] urlPath = null;
                // Table ids set both urlPath and columns and break to TopActivity.open; for
                // example team fouls shows columns 0, 1, 2 and 8. The three screen ids open their
                // activity and return, and any other id returns doing nothing.
                switch (itemId) {
                    case R.id.id_standings_top:
                        urlPath = Constants.STANDINGS_TOP_URL;
                        columns = new int[]{0, 1, 2, 3, 4, 5, 10};
                        break;
                    case R.id.id_team_rank_goals_top:
                        urlPath = Constants.TEAM_RANK_GOALS_TOP_URL;
                        columns = new int[]{0, 1, 2, 3, 4};
                        break;
                    case R.id.id_team_rank_shoot_top:
                        urlPath = Constants.TEAM_RANK_SHOOT_TOP_URL;
                        columns = new int[]{0, 1, 2, 5, 6};
                        break;
                    case R.id.id_team_rank_fouls_top:
                        urlPath = Constants.TEAM_RANK_FOULS_TOP_URL;
                        columns = new int[]{0, 1, 2, 8};
                        break;
                    case R.id.id_team_rank_pass_top:
                        urlPath = Constants.TEAM_RANK_PASS_TOP_URL;
                        columns = new int[]{0, 1, 2, 9};
                        break;
                    case R.id.id_player_rank_goals_top:
                        urlPath = Constants.PLAYER_RANK_GOALS_TOP_URL;
                        columns = new int[]{0, 1, 2, 3, 5, 6};
                        break;
                    case R.id.id_player_rank_assists_top:
                        urlPath = Constants.PLAYER_RANK_ASSISTS_TOP_URL;
                        columns = new int[]{0, 1, 2, 3, 7};
                        break;
                    case R.id.id_player_rank_tackle_top:
                        urlPath = Constants.PLAYER_RANK_TACKLE_TOP_URL;
                        columns = new int[]{0, 1, 2, 3, 6};
                        break;
                    case R.id.id_player_rank_saves_top:
                        urlPath = Constants.PLAYER_RANK_SAVES_TOP_URL;
                        columns = new int[]{0, 1, 2, 3, 7, 9};
                        break;
                    case R.id.id_player_rank_fouls_top:
                        urlPath = Constants.PLAYER_RANK_FOULS_TOP_URL;
                        columns = new int[]{0, 1, 2, 3, 7};
                        break;
                    case R.id.id_player_rank_pass_top:
                        urlPath = Constants.PLAYER_RANK_PASS_TOP_URL;
                        columns = new int[]{0, 1, 2, 3, 7, 8};
                        break;
                    case R.id.id_player_rank_shoot_top:
                        urlPath = Constants.PLAYER_RANK_SHOOT_TOP_URL;
                        columns = new int[]{0, 1, 2, 3, 8, 9};
                        break;
                    case R.id.id_match_search:
                        MatchSearchActivity.open(activity);
                        return;
                    case R.id.id_schedule:
                        ScheduleActivity.open(activity);
                        return;
                    case R.id.id_channel:
                        ChannelActivity.open(activity);
                        return;
                    default:
                        return;
                }
                // Reached only through a break, so urlPath and columns are both set here.
                TopActivity.open(activity, title, columns, urlPath);
            }
        }
    };

    /**
     * Runs when the user accepts the prompt; the flag makes the next onPause clear the stored
     * gate, and the app's own package is opened in the market.
     */
    private BaseActivity.Callback mEncourage = new BaseActivity.Callback() {
        @Override
        public void callback() {
            mForceLikeApp = true;
            NormalUtils.installAppOnMarket(getActivity(), "net.cybelia.football.time");
        }
    };

    /**
     * Shows the progress view, fetches the items off the main thread, then builds the adapter and
     * hides the progress view on the main thread.
     */
    private class LoadDataTask extends AbstractAsyncTask<Void, ArrayList<ItemData>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (mProgress != null) {
                mProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected ArrayList<ItemData> doInBackground(Void... params) {
            return NormalUtils.getItems(mContext, mOption);
        }

        @Override
        protected void onPostExecute(ArrayList<ItemData> result) {
            super.onPostExecute(result);

            // A new adapter replaces any earlier one, and the result is passed as returned.
            mAdapter = new ItemAdapter(mContext, result);
            mListOptions.setAdapter(mAdapter);

            if (mProgress != null) {
                mProgress.setVisibility(View.GONE);
            }
        }
    }
}
