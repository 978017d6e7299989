/*
 * Lists recommended apps. onCreate starts LoadAppsAsyncTask, which builds the list on a worker
 * thread from the my_apps XML resource and, depending on SHOW_3RD_PART_APPS, from the ads
 * AppsAdsUtils returns. Back on the main thread it hands the list to a new MyAppAdapter and hides
 * the progress view. Tapping a row opens the item's URL in BrowserActivity, or shows a failure
 * toast when the item has no URL. mAdapter stays null until the task finishes, and there are no
 * rows to tap before then.
 */
package net.cybelia.football.time.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.cybelia.football.time.R;
import net.cybelia.football.time.ad.AppsAdsUtils;
import net.cybelia.football.time.ad.MyAppsAdsUtils;
import net.cybelia.football.time.ad.data.AbstractAdData;
import net.cybelia.football.time.ad.data.AppAdData;
import net.cybelia.football.time.ad.data.MyAppAdData;
import net.cybelia.football.time.util.AbstractAsyncTask;
import net.cybelia.football.time.util.GlideDisplayUtils;
import net.cybelia.football.time.util.NormalUtils;

public class MyAppsActivity extends BaseActivity implements View.OnClickListener {

    private static boolean SHOW_3RD_PART_APPS;
    private View mProgress;
    private ImageButton mBtnBack;
    private TextView mTextTitle;
    private ListView mListApps;
    private MyAppAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // get returns null for an out-of-range position, and such a tap is ignored.
            AbstractAdData adData = mAdapter.get(position);
            if (adData != null) {
                String url = adData.getUrl();
                if (url != null) {
                    BrowserActivity.open(MyAppsActivity.this, url, true, false);
                } else {
                    BaseActivity.toast(getBaseContext(), R.string.open_failure);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_apps);

        mProgress = findViewById(R.id.progress);
        mListApps = (ListView) findViewById(R.id.listApps);
        mTextTitle = (TextView) findViewById(R.id.textTitle);
        mListApps.setOnItemClickListener(mOnItemClickListener);

        mBtnBack = (ImageButton) findViewById(R.id.btnBack);
        mBtnBack.setOnClickListener(this);

        mTextTitle.setText(R.string.recommend);

        loadData();
    }

    private void loadData() {
        new LoadAppsAsyncTask().execute();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnBack) {
            finish();
        }
    }

    /**
     * Runs from doInBackground, so on the worker thread rather than the main thread.
     */
    private ArrayList<AppAdData> getAdApps() {

        return AppsAdsUtils.getInstance(getBaseContext()).getAppsAds();
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, MyAppsActivity.class);
        context.startActivity(intent);
    }

    /**
     * MyAppAdapter
     */
    private final class MyAppAdapter extends BaseAdapter {

        /**
         * Holds MyAppAdData and AppAdData items together; it may be null, and then the list shows
         * no rows.
         */
        private ArrayList<AbstractAdData> mAllData;

        public MyAppAdapter(ArrayList<AbstractAdData> allData) {
            mAllData = allData;
        }

        @Override
        public int getCount() {
            if (mAllData != null) return mAllData.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mAllData != null && position >= 0 && position < mAllData.size()) return mAllData.get(position);
            return null;
        }

        /**
         * Typed form of getItem with the same bounds check, used both for taps and for binding
         * rows.
         */
        public AbstractAdData get(int position) {
            if (mAllData != null && position >= 0 && position < mAllData.size()) return mAllData.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            // A row's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; the holder stored in its
            // tag lets a reused row skip findViewById.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.my_apps_item, parent, false);

                holder = new ViewHolder();
                holder.imageIcon = (ImageView) convertView.findViewById(R.id.imageIcon);
                holder.textName = (TextView) convertView.findViewById(R.id.textName);
                holder.textDesc = (TextView) convertView.findViewById(R.id.textDesc);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AbstractAdData adData = get(position);
            if (adData != null) {
                // Own apps carry a bundled drawable id, while ads carry an image URL that is
                // loaded through GlideDisplayUtils.
                if (adData instanceof MyAppAdData) {
                    MyAppAdData appData = (MyAppAdData) adData;
                    holder.imageIcon.setImageResource(appData.getIcon());
                } else if (adData instanceof AppAdData) {
                    AppAdData appAdData = (AppAdData) adData;
                    String imageUrl = appAdData.getImage();
                    // When NormalUtils.displayImage returns false the URL becomes null, so
                    // GlideDisplayUtils gets no address, and my_app_default is given as both
                    // fallback drawables.
                    if (!NormalUtils.displayImage(getBaseContext())) {
                        imageUrl = null;
                    }

                    GlideDisplayUtils.display(getBaseContext(), holder.imageIcon, imageUrl, R.drawable.my_app_default,
                            R.drawable.my_app_default);
                }
                // Name and description are set the same way for both item types.
                holder.textName.setText(adData.getName());
                holder.textDesc.setText(adData.getDesc());
            }

            return convertView;
        }

        /**
         * ViewHolder
         */
        private class ViewHolder {
            private ImageView imageIcon;
            private TextView textName;
            private TextView textDesc;
        }
    }

    /**
     * LoadAppsAsyncTask
     */
    private class LoadAppsAsyncTask extends AbstractAsyncTask<Void, ArrayList<AbstractAdData>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the spinner on the main thread before the background work starts.
            if (mProgress != null) mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<AbstractAdData> doInBackground(Void... params) {
            ArrayList<AbstractAdData> apps = new ArrayList<AbstractAdData>();
            // first load my apps
            ArrayList<MyAppAdData> myApps = MyAppsAdsUtils.getMyAppsAds(getBaseContext(), R.xml.my_apps);
            // Own apps are added first, so they come ahead of any ads in the list.
            if (myApps != null) {
                apps.addAll(myApps);
            }

            if (SHOW_3RD_PART_APPS) {
                ArrayList<AppAdData> adApps = getAdApps();
                if (adApps != null) {
                    for (AppAdData adData : adApps) {
                        // Null ads are skipped, and each remaining ad is translated with the
                        // context before it is added.
                        if (adData != null) {
                            adData.translate(getBaseContext());
                            apps.add(adData);
                        }
                    }
                }
            }

            return apps;
        }

        @Override
        protected void onPostExecute(ArrayList<AbstractAdData> result) {
            super.onPostExecute(result);
            // Each run makes a new adapter that replaces any earlier one; result is never null,
            // because doInBackground always returns the list it built, even when that list is
            // empty.
            mAdapter = new MyAppAdapter(result);
            mListApps.setAdapter(mAdapter);

            if (mProgress != null) mProgress.setVisibility(View.GONE);
        }
    }
}
