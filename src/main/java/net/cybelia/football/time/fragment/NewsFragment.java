/*
 * Shows a paged, scrollable list of football news for one category, team or player, fetched from
 * the network and cached on disk page by page. onCreateView reads the argument set through
 * setCategory, setTeam or setPlayer, builds the list with a progress footer and starts
 * LoadNewsTask. When scrolling stops at the bottom, mPage goes up and the next page loads.
 * LoadNewsTask fetches a page or falls back to the DiskLruCache, restores read marks from
 * NewsReadingRecord rows into mMapOfStatus, and appends the items to NewsAdapter. Tapping an item
 * opens it in BrowserActivity, greys its title and saves a reading record; the update-news
 * broadcast stores the newest URL seen in Configuration.
 */
package net.cybelia.football.time.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.jakewharton.disklrucache.DiskLruCache;

import net.cybelia.football.time.R;
import net.cybelia.football.time.activity.BrowserActivity;
import net.cybelia.football.time.activity.MainActivity;
import net.cybelia.football.time.config.Configuration;
import net.cybelia.football.time.data.News;
import net.cybelia.football.time.data.NewsList;
import net.cybelia.football.time.litepal.NewsReadingRecord;
import net.cybelia.football.time.util.AbstractAsyncTask;
import net.cybelia.football.time.util.DiskLruCacheFactory;
import net.cybelia.football.time.util.GlideDisplayUtils;
import net.cybelia.football.time.util.MD5Utils;
import net.cybelia.football.time.util.NetworkUtils;
import net.cybelia.football.time.util.NewsUtils;
import net.cybelia.football.time.util.NormalUtils;

import org.litepal.crud.DataSupport;

/**
 * The fragment is its own item-click and scroll listener, so paging and opening articles both go
 * through methods of this class.
 */
public class NewsFragment extends Fragment implements OnItemClickListener,
        OnScrollListener {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Configuration mConfiguration;
    /**
     * Opened in onCreateView and closed in onDestroyView; the disk save and load methods check
     * isClosed, so a task that finishes after closing skips the cache.
     */
    private DiskLruCache mDiskLruCache;
    private NewsAdapter mAdapter;
    private ListView mListNews;
    private TextView mTextEmpty;
    private View mProgress;
    /**
     * Cleared when a load returns no items, which stops scroll-triggered loads until refresh sets
     * it back to true.
     */
    private boolean mAlsoHasData = true;
    /**
     * Maps a web URL to its read flag. It is written both from doInBackground and from
     * onItemClick, so it is wrapped as a synchronized map.
     */
    private Map<String, Boolean> mMapOfStatus = null;
    /**
     * Starts at 1, is raised before each scroll-triggered load and is reset by refresh.
     */
    private int mPage = 1;
    /**
     * Counts the non-null items processed over all loaded pages; the newest-news check runs only
     * while it is 0, i.e. for the first item of page 1.
     */
    private int mIndex = 0;
    private String mCategory = null;
    private String mTeam = null;
    private String mPlayer = null;
    /**
     * URL of the first news item when it differs from the stored newest URL; kept until the update
     * broadcast saves it to Configuration.
     */
    private String mCurrentUrl;
    /**
     * Bound to the looper of the thread that constructs the fragment; LoadNewsTask posts the
     * has-news flag through it instead of calling the activity from doInBackground.
     */
    private Handler mHandler = new Handler();
    /**
     * Prefix for the disk cache keys, replaced by the category, team or player string so each
     * source keeps its own cached pages.
     */
    private String mKey = "NewsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The base context serves configuration, network checks, strings and Glide loading for the
        // whole fragment.
        mContext = getActivity().getBaseContext();
        mLayoutInflater = inflater;
        mConfiguration = Configuration.getInstance(mContext);
        // A new cache handle is opened each time the view is created, matching the close in
        // onDestroyView.
        mDiskLruCache = DiskLruCacheFactory.newInstance(getActivity(), "news",
                1);
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        mTextEmpty = (TextView) v.findViewById(R.id.textEmpty);

        mListNews = (ListView) v.findViewById(R.id.listNews);
        // Inflated against the list for its layout params but not attached; it is added as a
        // footer before setAdapter, the order older ListView versions require.
        mProgress = mLayoutInflater.inflate(R.layout.custom_progress_color,
                mListNews, false);
        mAdapter = new NewsAdapter();
        mListNews.addFooterView(mProgress);
        mListNews.setAdapter(mAdapter);
        mListNews.setOnScrollListener(this);
        mListNews.setOnItemClickListener(this);

        // Registered on the activity here and unregistered in onDestroyView, so the two calls must
        // stay paired.
        IntentFilter filter = new IntentFilter(
                "net.cybelia.football.time.action.ACTION_UPDATE_NEWS");
        getActivity().registerReceiver(mReceiver, filter);

        // Created before loadNews starts the task that fills it.
        mMapOfStatus = Collections.synchronizedMap(new HashMap<String, Boolean>());

        // Only the first key found among category, team and player is used. A bundle with none of
        // them still loads, but nothing is fetched and the disk cache is read under the default
        // key; with no bundle at all, no_data is shown and nothing loads.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("extra_category")) {
                mCategory = bundle.getString("extra_category");
                mKey = mCategory;
            } else if (bundle.containsKey("extra_team")) {
                mTeam = bundle.getString("extra_team");
                mKey = mTeam;
            } else if (bundle.containsKey("extra_player")) {
                mPlayer = bundle.getString("extra_player");
                mKey = mPlayer;
            }
            loadNews();
        } else {
            mTextEmpty.setText(R.string.no_data);
            mTextEmpty.setVisibility(View.VISIBLE);
        }

        return v;
    }

    /**
     * Resets paging, read marks and the adapter, then loads page 1 again.
     */
    public void refresh() {
        mPage = 1;
        mIndex = 0;
        mAlsoHasData = true;
        if (mMapOfStatus != null) {
            mMapOfStatus.clear();
        }
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
        loadNews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver in onCreateView; the cache is closed too, so later disk
        // access is skipped.
        getActivity().unregisterReceiver(mReceiver);
        if (mDiskLruCache != null) {
            try {
                mDiskLruCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must be called before onCreateView reads the arguments; each of these setters replaces the
     * whole bundle, so the last call wins.
     */
    public void setCategory(String category) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_category", category);
        setArguments(bundle);
    }

    public void setTeam(String team) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_team", team);
        setArguments(bundle);
    }

    public void setPlayer(String player) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_player", player);
        setArguments(bundle);
    }

    private void loadNews() {
        new LoadNewsTask().execute();
    }

    /**
     * True for a null list, a null data array or a zero-length array.
     */
    private boolean isEmpty(NewsList newsList) {
        return newsList == null || newsList.getData() == null
                || newsList.getData().length <= 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The footer's position is past the adapter's range, so get returns null and tapping the
        // progress row does nothing.
        News news = mAdapter.get(position);
        if (news != null) {
            long newsID = news.getId();
            String webUrl = news.getWeb_url();
            // The opened URL is built from the news id, while the read mark is keyed by the web
            // URL.
            String url = NormalUtils.getArticleUrl(newsID);
            BrowserActivity.open(getActivity(), url, true, false);

            // Greys the tapped row at once, since getView only reapplies the color on the next
            // bind.
            if (view.getTag() != null) {
                NewsAdapter.ViewHolder holder = (NewsAdapter.ViewHolder) view.getTag();
                holder.textTitle.setTextColor(getResources().getColor(
                        R.color.gray));
            }
            mMapOfStatus.put(webUrl, true);
            saveReadStatus(news);
        }
    }

    /**
     * Key is the MD5 hash of mKey with the page number appended, e.g. page 2 gives the hash
     * followed by "2". Failures are only printed, so a failed write never affects the list shown.
     */
    private void saveNewsToDisk(NewsList newsList, int page) {
        DiskLruCache.Editor editor = null;
        OutputStream os = null;
        DataOutputStream out = null;
        try {
            if (mDiskLruCache != null
                    && !mDiskLruCache.isClosed()) {
                String key = MD5Utils.hashKey(mKey) + page;
                editor = mDiskLruCache.edit(key);
                if (editor != null) {
                    os = editor.newOutputStream(0);
                    if (os != null) {
                        out = new DataOutputStream(os);
                        newsList.saveData(out);
                        editor.commit();
                        out.flush();
                        out.close();
                        mDiskLruCache.flush();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on a cache miss, on a closed cache or on any exception, which LoadNewsTask
     * treats as an empty page.
     */
    private NewsList loadNewsFromDisk(int page) {
        NewsList newsList = null;
        try {
            if (mDiskLruCache != null
                    && !mDiskLruCache.isClosed()) {
                String key = MD5Utils.hashKey(mKey) + page;
                DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
                if (snapshot != null) {
                    InputStream is = snapshot.getInputStream(0);
                    if (is != null) {
                        DataInputStream in = new DataInputStream(is);
                        newsList = new NewsList();
                        newsList.loadData(in);
                        in.close();
                    }
                    snapshot.close();
                }
                return newsList;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so with 20 items and the footer, the count is 21 and a
        // load starts when position 20 is visible and scrolling has stopped.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && mAlsoHasData) {
            mPage++;
            loadNews();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    private void saveReadStatus(News news) {
        new SaveReadStatusTask().execute(news);
    }

    /**
     * Holds the items in arrival order; add(News) skips null, but add(News[]) adds every element,
     * so getView skips binding for null items.
     */
    public class NewsAdapter extends BaseAdapter {

        private ArrayList<News> mAllData = new ArrayList<News>();

        /**
         * Each adder recreates the list if it is null, so adding never throws on a missing list.
         */
        public void addAll(List<News> data) {
            if (mAllData == null) {
                mAllData = new ArrayList<News>();
            }
            if (data != null) {
                mAllData.addAll(data);
            }
        }

        public void add(News[] data) {
            if (mAllData == null) {
                mAllData = new ArrayList<News>();
            }
            if (data != null)
                for (News news : data) {
                    mAllData.add(news);
                }
        }

        public void add(News news) {
            if (mAllData == null) {
                mAllData = new ArrayList<News>();
            }
            if (news != null) {
                mAllData.add(news);
            }
        }

        public void clear() {
            if (mAllData != null) {
                mAllData.clear();
            }
        }

        /**
         * Out-of-range positions give null instead of throwing; onItemClick and getView rely on
         * this.
         */
        public News get(int i) {
            return mAllData != null && i >= 0 && i < mAllData.size() ? mAllData
                    .get(i) : null;
        }

        /**
         * Returns null for an invalid position instead of throwing, like get.
         */
        public News remove(int position) {
            return mAllData != null && position >= 0
                    && position < mAllData.size() ? mAllData.remove(position)
                    : null;
        }

        @Override
        public int getCount() {
            return mAllData != null ? mAllData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mAllData != null && position >= 0
                    && position < mAllData.size() ? mAllData.get(position)
                    : null;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids change when items are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; its views are cached in a
            // ViewHolder tag to avoid repeated lookups.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.news_item,
                        parent, false);
                holder = new ViewHolder();
                holder.imgIcon = (ImageView) convertView
                        .findViewById(R.id.imgIcon);
                holder.textTitle = (TextView) convertView
                        .findViewById(R.id.textTitle);
                holder.textDescription = (TextView) convertView
                        .findViewById(R.id.textDescription);
                holder.textComments = (TextView) convertView
                        .findViewById(R.id.textComments);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            News news = get(position);
            if (news != null) {
                String title = news.getTitle();
                String thumb = news.getThumb();
                int comments = news.getComments_total();
                String description = news.getDescription();
                String webUrl = news.getWeb_url();

                // Change title's text color if this news has been read
                Boolean isRead = mMapOfStatus.get(webUrl);
                // Both branches set the color because a recycled row may still carry the grey of
                // an earlier item.
                if (isRead != null && isRead) {
                    holder.textTitle.setTextColor(getResources().getColor(
                            R.color.gray));
                } else {
                    holder.textTitle.setTextColor(getResources().getColor(
                            R.color.black));
                }

                // An empty or null title falls back to the not_available string before HTML
                // parsing.
                if (TextUtils.isEmpty(title)) {
                    title = mContext.getString(R.string.not_available);
                }
                holder.textTitle.setText(Html.fromHtml(title));
                // With a description the title is kept to one line; without one the description is
                // hidden and the title may use two lines.
                if (!TextUtils.isEmpty(description)) {
                    holder.textDescription.setText(Html.fromHtml(description));
                    holder.textDescription.setVisibility(View.VISIBLE);
                    holder.textTitle.setSingleLine(true);
                } else {
                    holder.textDescription.setText(R.string.not_available);
                    holder.textDescription.setVisibility(View.GONE);
                    holder.textTitle.setSingleLine(false);
                    holder.textTitle.setMaxLines(2);
                }
                // The comment count is formatted into the comments_format string.
                holder.textComments.setText(getString(R.string.comments_format,
                        comments));
                GlideDisplayUtils.display(mContext, holder.imgIcon, thumb);
            }

            return convertView;
        }

        public class ViewHolder {
            private ImageView imgIcon;
            private TextView textComments, textTitle, textDescription;
        }
    }

    /**
     * Loads the page in mPage for whichever of category, team or player is set, and hands the
     * non-empty result to the adapter.
     */
    private class LoadNewsTask extends AbstractAsyncTask<Void, NewsList> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected NewsList doInBackground(Void... params) {
            boolean fromDisk = false;
            NewsList newsList = null;

            // When offline, no fetch happens; an empty network result also falls back to the
            // cached page, so the last saved pages still show offline.
            if (NetworkUtils.isConnected(mContext)) {
                fromDisk = false;
                if (mCategory != null) {
                    newsList = NewsUtils.getNewsForCategory(mCategory, mPage);
                } else if (mTeam != null) {
                    newsList = NewsUtils.getNewsForTeam(mTeam, mPage);
                } else if (mPlayer != null) {
                    newsList = NewsUtils.getNewsForPlayer(mPlayer, mPage);
                }
            } else {
                fromDisk = true;
            }

            if (fromDisk || isEmpty(newsList)) {
                newsList = loadNewsFromDisk(mPage);
            } else {
                // Only non-empty network results are saved, so an empty response never overwrites
                // a cached page.
                saveNewsToDisk(newsList, mPage);
            }

            if (!isEmpty(newsList)) {
                for (News item : newsList.getData()) {
                    if (item != null) {
                        // Show the new news icon.
                        if (mIndex == 0) {
                            String webUrl = item.getWeb_url();
                            // Compared case-insensitively with the stored newest URL; a difference
                            // flags MainActivity as having news and keeps the URL until the update
                            // broadcast.
                            if (webUrl != null && !webUrl
                                    .equalsIgnoreCase(mConfiguration
                                            .getNewestNewsUrl())) {
                                mHandler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        FragmentActivity activity = getActivity();
                                        if (activity instanceof MainActivity) {
                                            ((MainActivity) activity)
                                                    .setHasNews(true);
                                        }
                                    }
                                });
                                mCurrentUrl = webUrl;
                            }
                        }
                        // Restore the read status from the reading records.
                        String webUrl = item.getWeb_url();
                        // The read state comes from a LitePal query for a reading record with the
                        // same URL; only matches are stored, so missing keys mean unread.
                        boolean isRead = webUrl != null && DataSupport
                                .isExist(NewsReadingRecord.class, "url = ?", webUrl);
                        if (isRead) {
                            mMapOfStatus.put(item.getWeb_url(), isRead);
                        }
                        mIndex++;
                    }
                }
            }
            return newsList;
        }

        @Override
        protected void onPostExecute(NewsList result) {
            super.onPostExecute(result);
            // Items are appended to the adapter, so pages stack below earlier ones in load order.
            if (!isEmpty(result)) {
                mTextEmpty.setVisibility(View.GONE);
                mAdapter.add(result.getData());
                mAdapter.notifyDataSetChanged();
            } else {
                // An empty page stops paging and removes the footer. The empty text shows only if
                // the list has no items, with no_network or no_data chosen by the connection at
                // that moment; e.g. an empty page 3 keeps pages 1 and 2 visible.
                mAlsoHasData = false;
                if (mAdapter == null || mAdapter.getCount() == 0) {
                    if (NetworkUtils.isConnected(mContext)) {
                        mTextEmpty.setText(R.string.no_data);
                    } else {
                        mTextEmpty.setText(R.string.no_network);
                    }
                    mTextEmpty.setVisibility(View.VISIBLE);
                }
                if (!mAlsoHasData) {
                    if (mListNews != null) {
                        mListNews.removeFooterView(mProgress);
                    }
                }
            }
        }
    }

    /**
     * Saves one reading record per tapped item unless one already exists for its URL.
     */
    private class SaveReadStatusTask extends AbstractAsyncTask<News, Void> {
        @Override
        protected Void doInBackground(News... params) {
            if (params != null) {
                for (News item : params) {
                    if (item != null) {
                        String webUrl = item.getWeb_url();
                        // A record is inserted when none exists for the URL, and also when the
                        // URL is null.
                        boolean isNew = webUrl == null || !DataSupport
                                .isExist(NewsReadingRecord.class, "url = ?", webUrl);
                        if (isNew) {
                            NewsReadingRecord record = new NewsReadingRecord(
                                    item.getTitle(), item.getWeb_url());
                            record.save();
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * On the update action, saves mCurrentUrl as the newest news URL and clears it, so a repeated
     * broadcast does not write it again.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("net.cybelia.football.time.action.ACTION_UPDATE_NEWS".equals(intent
                    .getAction())) {
                if (mCurrentUrl != null) {
                    Configuration.getInstance(mContext).setNewestNewsUrl(
                            mCurrentUrl);
                    mCurrentUrl = null;
                }
            }
        }};
}
