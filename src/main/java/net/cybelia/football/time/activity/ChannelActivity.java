/*
 * Shows all news channels in a grid and opens the matching news list when one is tapped. onCreate
 * wires the views and starts LoadChannelTask, which fetches every channel off the main thread and
 * installs a ChannelAdapter only if the list is non-empty. Until then the grid has no adapter, so
 * taps do nothing. onItemClick opens NewsActivity in the mode given by the first non-null of
 * category, team or player on the tapped entry, and shows a failure toast when all three are null.
 */
package net.cybelia.football.time.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.cybelia.football.time.R;
import net.cybelia.football.time.data.ChannelData;
import net.cybelia.football.time.util.AbstractAsyncTask;
import net.cybelia.football.time.util.NewsUtils;
import net.cybelia.football.time.util.NormalUtils;

public class ChannelActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageButton mBtnBack;
    private TextView mTextTitle;
    private GridView mGridChannel;

    private View mProgress;

    /**
     * Stays null until the task returns a non-empty list; onItemClick checks it before use.
     */
    private ChannelAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        mBtnBack = (ImageButton) findViewById(R.id.btnBack);
        mTextTitle = (TextView) findViewById(R.id.textTitle);
        mGridChannel = (GridView) findViewById(R.id.gridChannel);
        mProgress = findViewById(R.id.progress);
        mBtnBack.setOnClickListener(this);
        mGridChannel.setOnItemClickListener(this);
        mTextTitle.setText(R.string.news_category);
        loadChannel();
    }

    private void loadChannel() {
        new LoadChannelTask().execute();
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnBack) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (mAdapter != null) {
            // get returns null for an out-of-range position instead of throwing, so such a tap is
            // ignored.
            ChannelData data = mAdapter.get(i);
            if (data != null) {
                String category = data.getCategory();
                String team = data.getTeam();
                String player = data.getPlayer();
                String name = data.getName();
                // Category takes priority, then team, then player: an entry with category null,
                // team "x" and player "y" opens the team list for "x".
                if (category != null) {
                    NewsActivity.openNewsForCategory(this, name, category);
                } else if (team != null) {
                    NewsActivity.openNewsForTeam(this, name, team);
                } else if (player != null) {
                    NewsActivity.openNewsForPlayer(this, name, player);
                } else {
                    toast(getBaseContext(), R.string.open_failure);
                }
            }
        }
    }

    private class LoadChannelTask extends AbstractAsyncTask<Void, List<ChannelData>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgress != null) {
                mProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<ChannelData> doInBackground(Void... voids) {
            return NewsUtils.getAllChannel(getBaseContext());
        }

        @Override
        protected void onPostExecute(List<ChannelData> channelDatas) {
            super.onPostExecute(channelDatas);
            // On a null or empty result no adapter is set and the grid stays empty, but the
            // progress view is hidden either way.
            if (!NormalUtils.isEmpty(channelDatas)) {
                mAdapter = new ChannelAdapter(channelDatas);
                mGridChannel.setAdapter(mAdapter);
            }
            if (mProgress != null) {
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    private class ChannelAdapter extends BaseAdapter {

        /**
         * This holds the same list object the task returned, with no copy; changing that list
         * changes what the grid shows.
         */
        public List<ChannelData> mAllData;

        public ChannelAdapter(List<ChannelData> allData) {
            mAllData = allData;
        }

        @Override
        public int getCount() {
            if (mAllData != null) {
                return mAllData.size();
            } else {
                return 0;
            }
        }

        /**
         * A typed twin of getItem with the same bounds check; any i below 0 or at or above the
         * size gives null.
         */
        public ChannelData get(int i) {
            if (mAllData != null && i >= 0 && i < mAllData.size()) {
                return mAllData.get(i);
            }
            return null;
        }

        @Override
        public Object getItem(int i) {
            if (mAllData != null && i >= 0 && i < mAllData.size()) {
                return mAllData.get(i);
            }
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the ID; this is fine because the list is set once and never
            // reordered here.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row is inflated only when there is no recycled view. The holder is stored in the
            // view's tag so recycled rows skip findViewById; mLayoutInflater is inherited.
            if (view == null) {
                view = mLayoutInflater.inflate(R.layout.channel_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.mImageIcon = (ImageView) view.findViewById(R.id.imgIcon);
                viewHolder.mTextName = (TextView) view.findViewById(R.id.textName);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            ChannelData data = get(i);
            // When the entry is null, a recycled row keeps the icon and name it showed before.
            if (data != null) {
                int icon = data.getIcon();
                String name = data.getName();
                viewHolder.mImageIcon.setImageResource(icon);
                viewHolder.mTextName.setText(name);
            }
            return view;
        }

        private class ViewHolder {
            private ImageView mImageIcon;
            private TextView mTextName;
        }
    }

    public static void open(Context context) {
        // Unlike BrowserActivity.open, an exception from startActivity is not caught here and
        // reaches the caller.
        context.startActivity(new Intent(context, ChannelActivity.class));
    }

}
