/*
 * Runs the main screen: a four-page ViewPager of fragments (matches, a data options list, news for
 * category "1" and a more options list), kept in step with a RadioGroup of tabs, under a title bar
 * with search, refresh and a popup menu. A checked tab calls onCheckedChanged, which moves the
 * pager, and a page change calls onPageSelected, which checks the matching tab, so either side can
 * drive the other. The ITEM_ID_* values must match the order in which onCreate adds fragments to
 * mBodyFragments. Leaving the screen takes two back presses within two seconds, and the first
 * press may also offer a one-time rating dialog.
 */
package net.cybelia.football.time.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.bmob.v3.update.BmobUpdateAgent;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import java.util.ArrayList;

import net.cybelia.football.time.R;
import net.cybelia.football.time.app.PopupMenu;
import net.cybelia.football.time.fragment.MatchFragment;
import net.cybelia.football.time.fragment.NewsFragment;
import net.cybelia.football.time.fragment.OptionFragment;
import net.cybelia.football.time.util.NormalUtils;
import net.cybelia.football.time.view.FlagRadioButton;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Page indexes, each equal to its fragment's position in mBodyFragments; reordering the adds
     * in onCreate means changing these too.
     */
    private static final int ITEM_ID_MATCH = 0;
    private static final int ITEM_ID_DATA = 1;
    private static final int ITEM_ID_NEWS = 2;
    private static final int ITEM_ID_MORE = 3;

    /**
     * Popup menu item ids.
     */
    private static final int ID_FEEDBACK = 1;
    private static final int ID_RECOMMEND = 2;
    private static final int ID_BLOCK_ADS = 3;
    private static final int ID_SHARE_APP = 4;
    private static final int ID_LIKE_APP = 5;
    private static final int ID_ABOUT = 6;
    private ImageButton mBtnSearch;
    private ImageButton mBtnRefresh;
    private ImageButton mBtnMenu;
    private RadioButton mBtnMore;
    private RadioGroup mGroupTabs;
    private RadioButton mBtnMatch;
    private RadioButton mBtnData;
    private FlagRadioButton mBtnNews;
    private ViewPager mViewPager;
    private MainFragmentPagerAdapter mBodyPagerAdapter;
    private ArrayList<Fragment> mBodyFragments;

    private MatchFragment mMatchFragment;
    /**
     * Compares the id handed in with the ID_* constants that initMenu gives each PopMenuItem.
     */
    private AdapterView.OnItemClickListener mPopMenuClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The menu closes after any row, including an id that matches no branch.
            if (ID_FEEDBACK == id) {
                FeedbackAPI.openFeedbackActivity();
            } else if (ID_RECOMMEND == id) {
                MyAppsActivity.open(MainActivity.this);
            } else if (ID_BLOCK_ADS == id) {
                displayBlockAdsOptionsDialog();
            } else if (ID_SHARE_APP == id) {
                shareApp();
            } else if (ID_LIKE_APP == id) {
                // like the app
                NormalUtils.installAppOnMarket(MainActivity.this, "net.cybelia.football.time");
            } else if (ID_ABOUT == id) {
                AboutActivity.open(MainActivity.this);
            }

            // close menu
            mPopupMenu.dismiss();
        }
    };
    private NewsFragment mNewsFragment;
    private PopupMenu mPopupMenu;
    /**
     * Time of the last back press that took the toast path; starting at 0 makes the first press
     * always take that path.
     */
    private long mExitTime = 0;
    /**
     * Set once the rating dialog has been shown, so this activity instance shows it at most once
     * even while the stored flag is still false.
     */
    private boolean mLikeApp = false;
    /**
     * One of the two callbacks handed to evaluateApp: it opens this app's market page and stores
     * the per-version flag, so onBackPressed stops offering the dialog.
     */
    private Callback mEncourage = new Callback() {
        @Override
        public void callback() {
            NormalUtils.installAppOnMarket(MainActivity.this, "net.cybelia.football.time");
            mConfig.setLikeAppOfVersion(true);
        }
    };
    /**
     * The other evaluateApp callback opens feedback instead, and it also stores the flag, so
     * either answer ends the prompts for this version.
     */
    private Callback mComplain = new Callback() {
        @Override
        public void callback() {
            FeedbackAPI.openFeedbackActivity();
            mConfig.setLikeAppOfVersion(true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        mViewPager = (ViewPager) findViewById(R.id.bodyPager);
        mBtnSearch = (ImageButton) findViewById(R.id.btnSearch);
        mBtnRefresh = (ImageButton) findViewById(R.id.btnRefresh);
        mBtnMenu = (ImageButton) findViewById(R.id.btnMenu);
        mBtnMore = (RadioButton) findViewById(R.id.btnMore);

        mGroupTabs = (RadioGroup) findViewById(R.id.groupTabs);
        mBtnMatch = (RadioButton) findViewById(R.id.btnMatch);
        mBtnData = (RadioButton) findViewById(R.id.btnData);
        mBtnNews = (FlagRadioButton) findViewById(R.id.btnNews);

        mGroupTabs.setOnCheckedChangeListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);

        mBodyFragments = new ArrayList<Fragment>();

        mMatchFragment = new MatchFragment();
        mBodyFragments.add(mMatchFragment);

        OptionFragment dataFragment = new OptionFragment();
        dataFragment.setArguments(R.xml.data_options);
        mBodyFragments.add(dataFragment);

        mNewsFragment = new NewsFragment();
        mNewsFragment.setCategory("1");
        mBodyFragments.add(mNewsFragment);

        OptionFragment moreFragment = new OptionFragment();
        moreFragment.setArguments(R.xml.more_options);
        mBodyFragments.add(moreFragment);

        mBodyPagerAdapter = new MainFragmentPagerAdapter(mFragmentManager);
        // The limit equals the page count, 4, so every page stays alive once created; the refresh
        // button depends on mMatchFragment and mNewsFragment staying usable.
        mViewPager.setOffscreenPageLimit(mBodyFragments.size());
        mViewPager.setAdapter(mBodyPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        // Checking the first tab fires onCheckedChanged, which selects page 0; it has to run after
        // the listener and adapter are set for the call to reach the pager.
        mBtnMatch.setChecked(true);

        // The shortcut is created only while the stored config reports that it has not been
        // created yet.
        if (!mConfig.getCreateShortCut()) {
            createShortCut(false);
        }

        // check the update
        BmobUpdateAgent.update(this);

        // The menu is built last; onClick skips the menu button while mPopupMenu is still null.
        initMenu();
    }

    /**
     * Shows or clears the new-items mark on the news tab; onPageSelected clears it when the news
     * page is opened.
     */
    public void setHasNews(boolean hasNew) {
        mBtnNews.setHasNew(hasNew);
    }

    private void initMenu() {
        mPopupMenu = new PopupMenu(this);
        PopupMenu.PopMenuItem feedbackItem = new PopupMenu.PopMenuItem(ID_FEEDBACK, R.drawable.ic_menu_feedback,
                getString(R.string.feedback));
        PopupMenu.PopMenuItem shareItem = new PopupMenu.PopMenuItem(ID_SHARE_APP, R.drawable.ic_menu_share,
                getString(R.string.share_app));
        PopupMenu.PopMenuItem likeItem = new PopupMenu.PopMenuItem(ID_LIKE_APP, R.drawable.ic_menu_star,
                getString(R.string.like_the_version_app));
        PopupMenu.PopMenuItem aboutItem = new PopupMenu.PopMenuItem(ID_ABOUT, R.drawable.ic_menu_about,
                getString(R.string.about));
        // The order of the adds sets the menu order, so the like entry comes first.
        mPopupMenu.addItem(likeItem);
        mPopupMenu.addItem(feedbackItem);
        mPopupMenu.addItem(shareItem);
        mPopupMenu.addItem(aboutItem);
        mPopupMenu.setOnItemClickListener(mPopMenuClickListener);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 shows the toast and stores 10000; a press at 11500 gives
        // 1500, not over 2000, so the activity is left; a press at 12500 instead would start the
        // cycle again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            toast(getBaseContext(), R.string.exit_again);
            mExitTime = System.currentTimeMillis();
            // show encourage dialog
            if (!mConfig.getLikeAppOfVersion() && !mLikeApp && mOnlineDisplayAds) {
                evaluateApp(mEncourage, mComplain);

                mLikeApp = true;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the inherited mDisplayAds flag back to true when the main screen is destroyed.
        mDisplayAds = true;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnSearch) {
            MatchSearchActivity.open(MainActivity.this);
        } else if (v == mBtnMenu) {
            if (mPopupMenu != null) mPopupMenu.showAsDropDown(mBtnMenu);
        } else if (v == mBtnRefresh) {
            // Refresh acts only on the current page; the data and more pages do nothing, and
            // onPageSelected hides the button on those pages.
            int position = mViewPager.getCurrentItem();
            switch (position) {
                case ITEM_ID_MATCH:
                    mMatchFragment.refresh();
                    break;
                case ITEM_ID_NEWS:
                    mNewsFragment.refresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // After a swipe, checking the tab makes onCheckedChanged call setCurrentItem with the page
        // already shown, which ends the round trip.
        if (position == ITEM_ID_MATCH) {
            mBtnMatch.setChecked(true);
            mBtnRefresh.setVisibility(View.VISIBLE);
        } else if (position == ITEM_ID_DATA) {
            mBtnData.setChecked(true);
            mBtnRefresh.setVisibility(View.GONE);
        } else if (position == ITEM_ID_NEWS) {
            mBtnNews.setChecked(true);
            mBtnRefresh.setVisibility(View.VISIBLE);

            // The mark is cleared and the broadcast sent only while the mark is set, so it goes
            // out once per pending mark rather than on every visit.
            if (mBtnNews.hasNews()) {
                setHasNews(false);

                // re set the new count
                sendBroadcast(new Intent("net.cybelia.football.time.action.ACTION_UPDATE_NEWS"));
            }
        } else if (position == ITEM_ID_MORE) {
            mBtnMore.setChecked(true);
            mBtnRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.btnMatch) {
            mViewPager.setCurrentItem(ITEM_ID_MATCH);
        } else if (checkedId == R.id.btnData) {
            mViewPager.setCurrentItem(ITEM_ID_DATA);
        } else if (checkedId == R.id.btnNews) {
            mViewPager.setCurrentItem(ITEM_ID_NEWS);
        } else if (checkedId == R.id.btnMore) {
            mViewPager.setCurrentItem(ITEM_ID_MORE);
        }
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Serves the fixed fragments in mBodyFragments by position; getItem returns null outside 0 to
     * size-1, and getCount is 0 while the list is null.
     */
    private class MainFragmentPagerAdapter extends FragmentPagerAdapter {

        public MainFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (mBodyFragments != null && position >= 0 && position < mBodyFragments.size()) {
                return mBodyFragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            if (mBodyFragments != null) return mBodyFragments.size();
            return 0;
        }
    }
}
