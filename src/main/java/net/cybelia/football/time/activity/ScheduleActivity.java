/*
 * Shows a tabbed screen of match schedules for six football competitions, with one pager page per
 * competition. onCreate binds the views and listeners, then initView builds a fixed category table
 * and creates one ScheduleFragment per category with its id, URL and round count. It then wires
 * the pager adapter and the tab strip. The adapter and the page-change listener both read
 * mBodyFragments and mCategoryList by tab position: tab titles come from the category array, while
 * pages come from the fragment list. Selecting a tab starts that fragment's data load unless a
 * load is already running.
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
import net.cybelia.football.time.data.ScheduleGategory;
import net.cybelia.football.time.fragment.ScheduleFragment;

public class ScheduleActivity extends BaseActivity implements View.OnClickListener {

	public static final int FIRST_LOAD_ID = 0;

	private TextView mTextTitle;
	private ImageButton mBtnBack;
	private PagerSlidingTabStrip mTabs;
	private ViewPager mBodyPager;

	/**
	 * Indexed by tab position. getPageTitle reads titles from here while getItem reads pages from
	 * mBodyFragments, so a null entry here would leave a shorter fragment list and shift the
	 * titles against the pages.
	 */
	private ScheduleGategory[] mCategoryList = null;
	private ScheduleFragmentPagerAdapter mBodyPagerAdapter;
	private ArrayList<ScheduleFragment> mBodyFragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule);

		mTextTitle = (TextView) findViewById(R.id.textTitle);
		mBtnBack = (ImageButton) findViewById(R.id.btnBack);
		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mBodyPager = (ViewPager) findViewById(R.id.bodyPager);

		mBtnBack.setOnClickListener(this);
		mTabs.setOnPageChangeListener(mOnPageChangeListener);

		mTextTitle.setText(R.string.schedule);
		initView();
	}

	private void initView() {
		// Array order is tab order. The last constructor argument is the round count handed to
		// each fragment, for example 34 for the Bundesliga entry against 38 for the other domestic
		// leagues.
		mCategoryList = new ScheduleGategory[6];
		mCategoryList[0] = new ScheduleGategory(0, getString(R.string.premier_league),
				"http://goal.sports.163.com/17/schedule/team/", 38);
		mCategoryList[1] = new ScheduleGategory(1, getString(R.string.la_liga),
				"http://goal.sports.163.com/8/schedule/team/", 38);
		mCategoryList[2] = new ScheduleGategory(2, getString(R.string.serie_a),
				"http://goal.sports.163.com/23/schedule/team/", 38);
		mCategoryList[3] = new ScheduleGategory(3, getString(R.string.the_bundesliga),
				"http://goal.sports.163.com/35/schedule/team/", 34);
		mCategoryList[4] = new ScheduleGategory(4, getString(R.string.ligue),
				"http://goal.sports.163.com/34/schedule/team/", 38);
		mCategoryList[5] = new ScheduleGategory(5,
				getString(R.string.the_champions_league),
				"http://goal.sports.163.com/7/schedule/team/", 21);

		// An offscreen limit equal to the category count (6) lets the pager keep every created
		// fragment rather than destroy pages far from the current one.
		mBodyPager.setOffscreenPageLimit(mCategoryList.length);
		final int N = mCategoryList.length;
		mBodyFragments = new ArrayList<>(N);
		ScheduleFragment fragment;
		for (ScheduleGategory category : mCategoryList) {
			if (category != null) {
				fragment = new ScheduleFragment();
				fragment.setArguments(category.getId(), category.getUrl(),
						category.getRoundCount());
				mBodyFragments.add(fragment);
			}
		}

		// This must come after mBodyFragments is filled, because the adapter reports its count
		// from that list. The tab strip is attached last so it can read the adapter's titles.
		mBodyPagerAdapter = new ScheduleFragmentPagerAdapter(
				mFragmentManager);
		mBodyPager.setAdapter(mBodyPagerAdapter);
		mTabs.setViewPager(mBodyPager);
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnBack) {
			finish();
		}
	}

	/**
	 * Starts the screen with no extras; everything it shows is built in initView.
	 */
	public static void open(Context context) {
		Intent intent = new Intent(context, ScheduleActivity.class);
		context.startActivity(intent);
	}

	private class ScheduleFragmentPagerAdapter extends FragmentPagerAdapter {

		public ScheduleFragmentPagerAdapter(FragmentManager fm) {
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
	 * Created as a field initialiser, so it already exists when onCreate hands it to the tab
	 * strip; only onPageSelected does any work.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Loading is lazy: a fragment whose load is in progress is not started again.
			if (mBodyFragments != null && position < mBodyFragments.size()) {
				ScheduleFragment fragment = mBodyFragments.get(position);
				if (fragment != null && !fragment.isLoading()) {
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
