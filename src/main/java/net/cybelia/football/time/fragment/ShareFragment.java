/*
 * Shows a dialog that lists share targets in a grid and passes the caller's ShareData to the
 * chosen target through an ACTION_SEND intent. The data arrives as a parcelable argument set by
 * setArguments(ShareData). onCreateView reads it, sets the title and starts LoadDataAsyncTask.
 * That task fetches the target list from ShareUtils off the main thread and installs a
 * ShareAdapter on the grid. A grid click looks up the ShareItem, routes by its id through share to
 * one of four intent builders, and then always closes the dialog.
 */
package net.cybelia.football.time.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import net.cybelia.football.time.R;
import net.cybelia.football.time.data.ShareData;
import net.cybelia.football.time.data.ShareItem;
import net.cybelia.football.time.util.AbstractAsyncTask;
import net.cybelia.football.time.util.NormalUtils;
import net.cybelia.football.time.util.ShareUtils;

/**
 * 分享对话框
 * 
 */
public class ShareFragment extends DialogFragment implements AdapterView.OnItemClickListener {

	private View mProgress;
	private GridView mGridShare;
	private TextView mDialogTitle;
	/**
	 * Stays null until the load task returns a non-empty list, and onItemClick reads it.
	 */
	private ShareAdapter mAdapter;
	/**
	 * Base context of the host activity, captured in onCreateView. Toasts, icon lookups and file
	 * URIs use it after the view exists.
	 */
	private Context mContext;
	/**
	 * Content to share. It is null when there are no arguments or nothing is stored under
	 * "extra_data", and then every click shows the failure toast.
	 */
	private ShareData mData;
	private LayoutInflater mLayoutInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle only takes effect before the dialog is built, so it has to run here and not in
		// onCreateView.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Dialog_Custom);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity().getBaseContext();
		mLayoutInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_share, container, false);
		mProgress = view.findViewById(R.id.progress);
		mGridShare = (GridView) view.findViewById(R.id.gridShare);
		mDialogTitle = (TextView) view.findViewById(R.id.dialogTitle);
		mGridShare.setOnItemClickListener(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The key must match the one written by setArguments(ShareData).
			mData = bundle.getParcelable("extra_data");
			if (mData != null) {
				mDialogTitle.setText(mData.getSubject());
			}
		}
		// A new load starts each time the view is created, so a recreated dialog fetches the
		// target list again.
		loadData();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 设置对话框组件的大小
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			// 宽度为屏宽的90%，高度自适应
			final Window window = dialog.getWindow();
			// For example, a 1080-pixel-wide display gives a 972-pixel-wide dialog, because the
			// cast drops the fraction.
			int width = (int) (dm.widthPixels * 0.9f);
			int height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setLayout(width, height);
		}
	}

	/**
	 * Wraps the data in a Bundle under "extra_data". The platform rejects setArguments once the
	 * fragment is active, so call this before showing the dialog.
	 */
	public void setArguments(ShareData data) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra_data", data);
		setArguments(bundle);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	private void loadData() {
		LoadDataAsyncTask task = new LoadDataAsyncTask();
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// get returns null for a position outside the list instead of throwing.
		ShareItem info = mAdapter.get(position);
		// Sharing goes ahead only when an item was found and non-empty data is present. Otherwise
		// only the failure toast appears.
		if (info != null && mData != null && !mData.isEmpty()) {
			share(info, mData);
		} else {
			toast(mContext, R.string.share_failure);
		}
		// This runs on both paths, so the dialog closes even when the target app is missing or the
		// share failed.
		dismiss();
	}

	/**
	 * Shows the progress view while ShareUtils builds the target list on a background thread, then
	 * fills the grid on the main thread.
	 */
	private class LoadDataAsyncTask extends
			AbstractAsyncTask<Void, List<ShareItem>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgress != null) {
				mProgress.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected List<ShareItem> doInBackground(Void... params) {
			return ShareUtils.getShares(mContext);
		}

		@Override
		protected void onPostExecute(List<ShareItem> result) {
			super.onPostExecute(result);
			// A null or empty list leaves the grid without an adapter. The progress view is hidden
			// in either case.
			if (!NormalUtils.isEmpty(result)) {
				mAdapter = new ShareAdapter(result);
				mGridShare.setAdapter(mAdapter);
			}
			if (mProgress != null) {
				mProgress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Ids 0 to 3 each pick one builder. Any other id does nothing, though onItemClick still
	 * dismisses the dialog.
	 */
	public void share(ShareItem info, ShareData data) {
		int id = info.getId();
		if (id == 0) {
			shareWeixin(data);
		} else if (id == 1) {
			shareWeibo(data);
		} else if (id == 2) {
			shareQZone(data);
		} else if (id == 3) {
			shareQQ(data);
		}
	}

	/**
	 * Builds a send intent limited to one package. Type 1 attaches the file at path as a stream
	 * URI from NormalUtils.fromFile, plus the subject. Type 0 sends subject, text and title as
	 * text extras. Any other type sets no MIME type and no standard extras.
	 */
	private void shareWeixin(ShareData data) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage("com.tencent.mm");
		int type = data.getType();
		String title = data.getTitle();
		String text = data.getText();
		String path = data.getPath();
		String subject = data.getSubject();
		if (1 == type) {
			intent.setType("image/*");
			File file = new File(path);
			intent.putExtra(Intent.EXTRA_STREAM,
					NormalUtils.fromFile(mContext, file));
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		} else if (0 == type) {
			intent.setType("text/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra(Intent.EXTRA_TITLE, title);
		}
		// The "Kdescription" extra is added for every type, and only by this builder.
		intent.putExtra("Kdescription", text);
		// startActivity throws ActivityNotFoundException when no activity in the named package
		// handles the intent. The catch turns that into a toast.
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// 未安装微信
			toast(mContext, R.string.dont_install_weixin);
		}
	}

	/**
	 * Same shape as shareWeixin, targeting a different package and without the "Kdescription"
	 * extra.
	 */
	private void shareQQ(ShareData data) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage("com.tencent.mobileqq");
		int type = data.getType();
		String title = data.getTitle();
		String text = data.getText();
		String path = data.getPath();
		String subject = data.getSubject();
		if (1 == type) {
			intent.setType("image/*");
			File file = new File(path);
			intent.putExtra(Intent.EXTRA_STREAM,
					NormalUtils.fromFile(mContext, file));
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		} else if (0 == type) {
			intent.setType("text/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra(Intent.EXTRA_TITLE, title);
		}
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// 未安装QQ
			toast(mContext, R.string.dont_install_qq);
		}
	}

	/**
	 * Same shape as shareQQ, with its own package and its own not-installed toast.
	 */
	private void shareQZone(ShareData data) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage("com.qzone");
		int type = data.getType();
		String title = data.getTitle();
		String text = data.getText();
		String path = data.getPath();
		String subject = data.getSubject();
		if (1 == type) {
			intent.setType("image/*");
			File file = new File(path);
			intent.putExtra(Intent.EXTRA_STREAM,
					NormalUtils.fromFile(mContext, file));
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		} else if (0 == type) {
			intent.setType("text/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra(Intent.EXTRA_TITLE, title);
		}
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// 未安装QQ空间
			toast(mContext, R.string.dont_install_qzone);
		}
	}

	private void shareWeibo(ShareData data) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage("com.sina.weibo");
		int type = data.getType();
		String title = data.getTitle();
		String text = data.getText();
		String path = data.getPath();
		String subject = data.getSubject();
		if (1 == type) {
			intent.setType("image/*");
			File file = new File(path);
			intent.putExtra(Intent.EXTRA_STREAM,
					NormalUtils.fromFile(mContext, file));
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		} else if (0 == type) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra(Intent.EXTRA_TITLE, title);
		}
		try {
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// 未安装微博
			toast(mContext, R.string.dont_install_weibo);
		}
	}

	/**
	 * A null context is skipped silently. Both overloads use the long toast duration.
	 */
	public static void toast(Context context, String text) {
		if (context != null) {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		}
	}

	public static void toast(Context context, int textId) {
		if (context != null) {
			Toast.makeText(context, textId, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Backs the share grid with the list from ShareUtils, inflating share_item views through the
	 * fragment's mLayoutInflater.
	 */
	public class ShareAdapter extends BaseAdapter {

		public List<ShareItem> mAllData;

		public ShareAdapter(List<ShareItem> list) {
			mAllData = list;
		}

		/**
		 * Empties the list object passed to the constructor itself, not a copy.
		 */
		public void clear() {
			mAllData.clear();
		}

		@Override
		public int getCount() {
			if (mAllData != null) {
				return mAllData.size();
			}
			return 0;
		}

		/**
		 * Typed lookup used by onItemClick and getView. It returns null for a null list or an
		 * out-of-range position.
		 */
		public ShareItem get(int position) {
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

		@Override
		public long getItemId(int position) {
			// The list position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view already carries its ViewHolder in its tag, so the findViewById
			// lookups run only when a view is first inflated.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.share_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.mImageIcon = (ImageView) convertView
						.findViewById(R.id.imageIcon);
				viewHolder.mTextName = (TextView) convertView
						.findViewById(R.id.textName);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ShareItem item = get(position);
			if (item != null) {
				// The item resolves its icon to a drawable resource id using the context.
				int icon = item.getIcon(mContext);
				viewHolder.mImageIcon.setImageResource(icon);
				String name = item.getName();
				viewHolder.mTextName.setText(name);
			}
			return convertView;
		}

		private class ViewHolder {
			public ImageView mImageIcon;
			public TextView mTextName;
		}

	}
}
