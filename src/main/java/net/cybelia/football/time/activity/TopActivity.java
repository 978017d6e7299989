/*
 * Shows a tabbed screen with one page per competition for six competitions, each page a
 * TopFragment given a category id, a URL and a display array. The title, the display array and the
 * URLs arrive as intent extras written by open. onCreate reads these extras, then initView builds
 * the categories, the fragments, the adapter and the tabs in that order. The adapter and the
 * page-change listener share mBodyFragments and mCategoryList, both indexed by tab position.
 * Selecting a tab starts that fragment's load only if it has not started before.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

import net.cybelia.football.time.R;
import net.cybelia.football.time.data.Category;
import net.cybelia.football.time.fragment.TopFragment;

public class TopActivity extends BaseActivity implements View.OnClickListener {

	public static final int FIRST_LOAD_ID = 0;

	private TextView mTextTitle;
	private ImageButton mBtnBack;
	private PagerSlidingTabStrip mTabs;
	private ViewPager mBodyPager;

	private String[] mUrls;
	/**
	 * Tab position i gets mUrls[i], so the league order in initView decides which caller URL each
	 * league uses.
	 */
	private Category[] mCategoryList = null;
	/**
	 * Handed unchanged to every fragment; how it is interpreted is up to TopFragment.
	 */
	private int[] mDisplay = null;
	private TopFragmentPagerAdapter mBodyPagerAdapter;
	private ArrayList<TopFragment> mBodyFragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top);

		mTextTitle = (TextView) findViewById(R.id.textTitle);
		mBtnBack = (ImageButton) findViewById(R.id.btnBack);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mBodyPager = (ViewPager) findViewById(R.id.bodyPager);

		mBtnBack.setOnClickListener(this);
		mTabs.setOnPageChangeListener(mOnPageChangeListener);

		Intent intent = getIntent();
		if (intent != null) {
			String title = intent.getStringExtra("extra_title");
			// If the extras are absent, these stay null. initView indexes mUrls[0] to mUrls[5], so
			// callers must pass at least six URLs.
			mDisplay = intent.getIntArrayExtra("extra_display");
			mUrls = intent.getStringArrayExtra("extra_url");
			mTextTitle.setText(title);
			initView();
		} else {
			// Without an intent, initView is skipped, so the pager gets no adapter and only the
			// failure message appears.
			toast(getBaseContext(), R.string.open_failure);
		}
	}

	private void initView() {
		// For example, the fourth URL the caller passed (mUrls[3]) becomes the Bundesliga tab as
		// category 3.
		mCategoryList = new Category[6];
		mCategoryList[0] = new Category(0, getString(R.string.premier_league), mUrls[0]);
		mCategoryList[1] = new Category(1, getString(R.string.la_liga), mUrls[1]);
		mCategoryList[2] = new Category(2, getString(R.string.serie_a), mUrls[2]);
		mCategoryList[3] = new Category(3, getString(R.string.the_bundesliga), mUrls[3]);
		mCategoryList[4] = new Category(4, getString(R.string.ligue), mUrls[4]);
		mCategoryList[5] = new Category(5, getString(R.string.the_champions_league), mUrls[5]);

		mBodyPager.setOffscreenPageLimit(mCategoryList.length);
		final int N = mCategoryList.length;
		mBodyFragments = new ArrayList<>(N);
		TopFragment fragment;
		for (Category category : mCategoryList) {
			if (category != null) {
				fragment = new TopFragment();
				// Every fragment receives the same mDisplay array that the caller passed to open,
				// or null if that extra was absent.
				fragment.setArguments(category.getId(), category.getUrl(),
						mDisplay);
				mBodyFragments.add(fragment);
			}
		}

		// The adapter takes its count from mBodyFragments, so it is created only after the list is
		// filled; the tab strip then takes its titles from it.
		mBodyPagerAdapter = new TopFragmentPagerAdapter(mFragmentManager);
		mBodyPager.setAdapter(mBodyPagerAdapter);
		mTabs.setViewPager(mBodyPager);
		mBodyPager.setOffscreenPageLimit(mCategoryList.length);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnBack) {
			finish();
		}
	}

	/**
	 * display and urls are put into the intent as given. urls need six entries in the league order
	 * used by initView.
	 */
	public static void open(Context context, String title, int[] display,
			String[] urls) {
		// These extra keys must match the ones onCreate reads; a mismatch leaves the fields null.
		Intent intent = new Intent(context, TopActivity.class);
		intent.putExtra("extra_title", title);
		intent.putExtra("extra_display", display);
		intent.putExtra("extra_url", urls);
		context.startActivity(intent);
	}

	private class TopFragmentPagerAdapter extends FragmentPagerAdapter {

		public TopFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (mBodyFragments != null && position >= 0
					&& position < mBodyFragments.size()) {
				return mBodyFragments.get(position);
			} else {
				return null;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Fallback title for positions outside the category array or for null entries.
			String title = "unknow";
			if (mCategoryList != null && position >= 0
					&& position < mCategoryList.length) {
				Category item = mCategoryList[position];
				if (item != null) {
					title = item.getTitle();
				}
			}
			return title;
		}

		@Override
		public int getCount() {
			if (mBodyFragments != null) {
				return mBodyFragments.size();
			}
			return 0;
		}
	}

	/**
	 * Created as a field initialiser, so it already exists when onCreate registers it on the tab
	 * strip.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (mBodyFragments != null && position < mBodyFragments.size()) {
				TopFragment fragment = mBodyFragments.get(position);
				// A page whose fragment has already started loading is not started again.
				if (fragment != null && !fragment.isLoadStarted()) {
					fragment.startLoadData();
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
}
