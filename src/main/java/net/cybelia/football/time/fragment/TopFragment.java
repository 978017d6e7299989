/*
 * Renders one page of a ranking table. It downloads rows through FootballDataUtils off the main
 * thread and adds one table row view per returned string array. The arguments set by
 * setArguments(int, String, int[]) supply a page id, the source URL and a column map. onCreateView
 * reads them, and the mLoadStarted flag makes sure each fragment instance requests its data at
 * most once. When nothing comes back, a hint tells "no data" apart from "no network".
 */
package net.cybelia.football.time.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import net.cybelia.football.time.R;
import net.cybelia.football.time.activity.TopActivity;
import net.cybelia.football.time.util.FootballDataUtils;
import net.cybelia.football.time.util.NetworkUtils;

/**
 * 排行榜
 * 
 */
public class TopFragment extends Fragment {
	private TableLayout mTableTop;
	private View mProgress;
	private TextView mTextHint;
	private Context mContext;
	private String mUrl = null;
	/**
	 * mDisplay[i] is the item index shown in the i-th of the eight text views. When it is null,
	 * rows keep their layout defaults.
	 */
	private int[] mDisplay = null;
	private LayoutInflater mLayoutInflater;
	// 是否已发送数据请求
	private boolean mLoadStarted = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity().getBaseContext();
		mLayoutInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_top, container, false);
		mTableTop = (TableLayout) view.findViewById(R.id.tableTop);
		mTextHint = (TextView)view.findViewById(R.id.textHint);
		mProgress = view.findViewById(R.id.progress);
		Bundle bundle = getArguments();
		if (bundle != null) {
			int id = bundle.getInt("extra_id");
			mUrl = bundle.getString("extra_url");
			mDisplay = bundle.getIntArray("extra_display");
			// Only the first page loads as soon as its view is created. The others wait for
			// startLoadData to be called on them.
			if (id == TopActivity.FIRST_LOAD_ID) {
				// 初次选中则加载数据
				startLoadData();
			}
		}
		return view;
	}

	public void setArguments(int id, String url, int[] display) {
		Bundle bundle = new Bundle();
		bundle.putInt("extra_id", id);
		bundle.putString("extra_url", url);
		bundle.putIntArray("extra_display", display);
		setArguments(bundle);
	}

	/**
	 * The flag is set on the first call, so later calls from the page switcher do nothing.
	 */
	public void startLoadData() {
		if (!mLoadStarted) {
			loadData();
			mLoadStarted = true;
		}
	}

	public boolean isLoadStarted() {
		return mLoadStarted;
	}

	private void loadData() {
		LoadDataAsyncTask task = new LoadDataAsyncTask();
		task.execute();
	}

	/**
	 * A row with two or more items becomes a top_item row. A single non-empty item becomes a
	 * hint_item row. Null, empty or single-blank rows add nothing.
	 */
	private void addData(String[] items, int index) {
		if (items != null && items.length > 0) {
			View view = null;
			int textCount = items.length;
			if (textCount > 1) {
				view = mLayoutInflater.inflate(R.layout.top_item, mTableTop, false);
				TextView textView1 = (TextView) view.findViewById(R.id.text1);
				TextView textView2 = (TextView) view.findViewById(R.id.text2);
				TextView textView3 = (TextView) view.findViewById(R.id.text3);
				TextView textView4 = (TextView) view.findViewById(R.id.text4);
				TextView textView5 = (TextView) view.findViewById(R.id.text5);
				TextView textView6 = (TextView) view.findViewById(R.id.text6);
				TextView textView7 = (TextView) view.findViewById(R.id.text7);
				TextView textView8 = (TextView) view.findViewById(R.id.text8);
				TextView[] textViews = { textView1, textView2, textView3,
						textView4, textView5, textView6, textView7, textView8 };
				// Example: mDisplay {0, 2, 5} with six items fills text1, text2 and text3 from
				// items 0, 2 and 5. text4 to text8 stay empty and, at positions 3 and beyond, are
				// hidden.
				if (mDisplay != null) {
					int length = mDisplay.length;
					for (int i = 0; i < length; i++) {
						int position = mDisplay[i];
						// A mapped index past the end of this row leaves that view unset. Entries
						// beyond the eight views are ignored.
						if (position < textCount && i < textViews.length) {
							String text = items[position];
							textViews[i].setText(text);
						}
					}
					for (int j = 0; j < textViews.length; j++) {
						TextView textView = textViews[j];
						if (textView != null) {
							CharSequence text = textView.getText();
							// An empty view is hidden only when it lies beyond the mapped count.
							// Empty views inside the map stay visible.
							if (TextUtils.isEmpty(text)) {
								if(j>=length){
									textView.setVisibility(View.GONE);
								}
							}
						}
					}
				}
				// The first row of the result is treated as the header and styled as titles.
				if (index == 0) {
					setStyleOfTitle(textView1);
					setStyleOfTitle(textView2);
					setStyleOfTitle(textView3);
					setStyleOfTitle(textView4);
					setStyleOfTitle(textView5);
					setStyleOfTitle(textView6);
					setStyleOfTitle(textView7);
					setStyleOfTitle(textView8);
				}
			} else if (textCount > 0) {
				String text = items[0];
				if (!TextUtils.isEmpty(text)) {
					view = mLayoutInflater.inflate(R.layout.hint_item, mTableTop, false);
					TextView textView1 = (TextView) view.findViewById(R.id.text1);
					textView1.setText(text);
					// Text longer than 8 characters may wrap onto several lines. Shorter text is
					// centered and drawn bold.
					if (text.length() > 8) {
						textView1.setSingleLine(false);
					} else {
						textView1.setGravity(Gravity.CENTER);
						textView1.getPaint().setFakeBoldText(true);
					}
				}
			}
			if (view != null) {
				mTableTop.addView(view);
			}
		}
	}

	protected void setStyleOfTitle(TextView text) {
		// getResources throws when the fragment is detached, so styling is skipped then.
		if (getActivity() != null) {
			text.setTypeface(Typeface.DEFAULT_BOLD);
			text.setBackgroundColor(getResources().getColor(R.color.table_title_background));
		}
	}

	private class LoadDataAsyncTask extends
			AsyncTask<Void, Void, String[][]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgress.setVisibility(View.VISIBLE);

		}

		@Override
		protected String[][] doInBackground(Void... params) {
			return FootballDataUtils.getTop(mContext, mUrl);
		}

		@Override
		protected void onPostExecute(String[][] result) {
			super.onPostExecute(result);
			// Rows are added in result order, and the row index decides the header styling.
			if (result != null && result.length > 0) {
				int count = result.length;
				for (int i = 0; i < count; i++) {
					addData(result[i], i);
				}
				mTextHint.setVisibility(View.GONE);
			} else {
				mTextHint.setVisibility(View.VISIBLE);
				// An empty or null result shows no_data while a network is connected, and
				// no_network otherwise.
				boolean connected = NetworkUtils.isConnected(mContext);
				if(connected){					
					mTextHint.setText(R.string.no_data);
				}else{
					mTextHint.setText(R.string.no_network);
				}
			}
			mProgress.setVisibility(View.GONE);
		}
	}
}
