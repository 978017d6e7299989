/*
 * Custom dialog whose content comes from a nested Builder: the Builder stores icon, title,
 * message, an optional custom view, a list of items, up to three buttons and listeners in public
 * fields, and onCreate reads those fields to fill the alert_dialog layout and show or hide its
 * parts. Items are held as ItemData objects and drawn by the inner ItemsAdapter, which adds
 * radio-button marks when select mode is on. Layout settings are read only in onCreate, which
 * Android runs on the first show, so the Builder must be fully set up before that. Click handlers
 * read the Builder's listeners and auto-dismiss flag again at click time.
 */
package net.cybelia.football.time.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.cybelia.football.time.R;

public class AlertDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Single source of every setting; click handlers look up its listeners and auto-dismiss flag
     * when clicked, so later changes to those fields still take effect.
     */
    private Builder mBuilder;

    private ImageView mDialogIcon;
    private TextView mDialogTitle;
    private TextView mDialogMessage;
    private ImageButton mDialogClose;
    private LinearLayout mButtonList;
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    private LinearLayout mDialogView;
    private ListView mDialogItems;
    private View mBottomLine;
    private View mTopLine;
    private View mLine;
    private View mLine2;
    private View mGroupTitle;

    private ItemsAdapter mAdapter;
    /**
     * Holds the same ItemData objects that came through the Builder, so checking an item here also
     * changes it in the builder's array; stays empty when no items were given.
     */
    private ArrayList<ItemData> mItems;

    public AlertDialog(Context context, Builder builder) {
        super(context, R.style.Theme_Dialog_Custom);
        this.mContext = context;
        this.mBuilder = builder;
        mItems = new ArrayList<AlertDialog.ItemData>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog, null);
        DisplayMetrics metrics = getDisplayMetrics(mContext);
        // Width is 90% of the shorter screen side so the dialog keeps one width in portrait and
        // landscape; for a 1080 by 1920 screen this gives 1080 times 0.9 = 972 px.
        int width = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels
                : metrics.heightPixels;
        setContentView(view, new ViewGroup.LayoutParams((int) (width * 0.9f),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mGroupTitle = findViewById(R.id.groupTitle);
        mLine = findViewById(R.id.line);
        mLine2 = findViewById(R.id.line2);
        mDialogIcon = (ImageView) findViewById(R.id.dialogIcon);
        mDialogTitle = (TextView) findViewById(R.id.dialogTitle);
        mDialogClose = (ImageButton) findViewById(R.id.dialogClose);
        mDialogMessage = (TextView) findViewById(R.id.dialogMessage);
        mDialogView = (LinearLayout) findViewById(R.id.dialogView);
        mDialogItems = (ListView) findViewById(R.id.dialogItems);
        mBottomLine = findViewById(R.id.bottomLine);
        mTopLine = findViewById(R.id.topLine);

        mDialogClose.setOnClickListener(this);

        // When false, the back key and touches outside the dialog do not close it, so only the
        // buttons, close icon or item clicks can.
        setCancelable(mBuilder.mCancelable);

        mButton1 = (Button) findViewById(R.id.button1);
        mButton2 = (Button) findViewById(R.id.button2);
        mButton3 = (Button) findViewById(R.id.button3);
        mButtonList = (LinearLayout) findViewById(R.id.buttonList);

        // An icon id of 0 means none was set, so the layout's own image is left in place.
        if (mBuilder.mIconId != 0) {
            mDialogIcon.setImageResource(mBuilder.mIconId);
        }

        // A null or empty title hides the whole title group and the line under it, not just the
        // text.
        if (!TextUtils.isEmpty(mBuilder.mTitle)) {
            mDialogTitle.setText(mBuilder.mTitle);
        } else {
            mGroupTitle.setVisibility(View.GONE);
            mTopLine.setVisibility(View.GONE);
        }

        // The message view is only made visible when there is text; otherwise it keeps the
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(mBuilder.mMessage)) {
            mDialogMessage.setText(mBuilder.mMessage);
            mDialogMessage.setVisibility(View.VISIBLE);
        }

        // The custom view is stretched to the container's width; getView later returns it as the
        // container's first child.
        if (mBuilder.mView != null) {
            mDialogView.addView(mBuilder.mView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialogView.setVisibility(View.VISIBLE);
        }

        // Each item whose index equals mSelectIndex is marked checked; with the default index 0
        // the first item starts checked even if the caller never chose one, and an index outside
        // the array marks nothing.
        if (mBuilder.mItems != null) {
            for (int i = 0; i < mBuilder.mItems.length; i++) {
                ItemData item = mBuilder.mItems[i];
                if (i == mBuilder.mSelectIndex) {
                    item.setChecked(true);
                }
                mItems.add(item);
            }

            mAdapter = new ItemsAdapter(mContext);
            mDialogItems.setAdapter(mAdapter);
            mDialogItems.setVisibility(View.VISIBLE);
        }

        // Attached even when there are no items; the clicked row's position is passed as the
        // listener's which argument.
        mDialogItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mBuilder.mOnItemClickListener != null) {
                    mBuilder.mOnItemClickListener.onClick(AlertDialog.this, position);
                }
                if (mBuilder.mAutoDismiss)
                    dismiss();
            }

        });

        // Set when any button becomes visible, so the line above the buttons is shown only when
        // there is a button row.
        boolean hasButton = false;

        // Button 1 appears whenever it has text, even without a listener; buttons 2 and 3 below
        // also need a listener to appear.
        if (!TextUtils.isEmpty(mBuilder.mButton1Text)) {
            mButton1.setText(mBuilder.mButton1Text);
            mButton1.setVisibility(View.VISIBLE);
            mButtonList.setVisibility(View.VISIBLE);
            hasButton = true;
        }

        // With a listener, the dialog closes after it only when auto-dismiss is on; without one, a
        // click always closes it. Each of the three buttons passes 0 as which, so that argument
        // does not say which button was pressed.
        mButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBuilder.mOnClickListener1 != null) {
                    mBuilder.mOnClickListener1.onClick(AlertDialog.this, 0);
                    if (mBuilder.mAutoDismiss)
                        dismiss();
                } else {
                    dismiss();
                }
            }

        });

        // The divider line beside button 2 is shown together with it, so the row only has a
        // separator when a second button exists.
        if (!TextUtils.isEmpty(mBuilder.mButton2Text) && mBuilder.mOnClickListener2 != null) {
            mButton2.setText(mBuilder.mButton2Text);
            mButton2.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mButtonList.setVisibility(View.VISIBLE);
            hasButton = true;
        }

        mButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBuilder.mOnClickListener2 != null) {
                    mBuilder.mOnClickListener2.onClick(AlertDialog.this, 0);
                    if (mBuilder.mAutoDismiss)
                        dismiss();
                } else {
                    dismiss();
                }
            }

        });

        // Same rule as button 2: both text and listener are needed, and its own divider line is
        // shown with it.
        if (!TextUtils.isEmpty(mBuilder.mButton3Text) && mBuilder.mOnClickListener3 != null) {
            mButton3.setText(mBuilder.mButton3Text);
            mButton3.setVisibility(View.VISIBLE);
            mLine2.setVisibility(View.VISIBLE);
            mButtonList.setVisibility(View.VISIBLE);
            hasButton = true;
        }

        mButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBuilder.mOnClickListener3 != null) {
                    mBuilder.mOnClickListener3.onClick(AlertDialog.this, 0);
                    if (mBuilder.mAutoDismiss)
                        dismiss();
                } else {
                    dismiss();
                }
            }

        });

        // Hides the line above the button row when no button was shown, so a list or message-only
        // dialog ends cleanly.
        mBottomLine.setVisibility(hasButton ? View.VISIBLE : View.GONE);

        // Listeners are only installed when set, so a dialog without them keeps whatever Dialog
        // had before.
        if (mBuilder.mOnDismissListener != null) {
            setOnDismissListener(mBuilder.mOnDismissListener);
        }

        if (mBuilder.mOnCancelListener != null) {
            setOnCancelListener(mBuilder.mOnCancelListener);
        }
    }

    /**
     * Changes one item's mark and redraws the list; it relies on onCreate having built mAdapter
     * from given items, and position must lie within the item list.
     */
    public void setChecked(int position, boolean isChecked) {
        mItems.get(position).setChecked(isChecked);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first child of the custom-view container, which is the view passed to
     * setDialogView when one was given.
     */
    public View getView() {
        return mDialogView.getChildAt(0);
    }

    /**
     * Reads the default display's size in pixels; used in onCreate to size the dialog.
     */
    public static final DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowMgr.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Only the close icon is routed here; the three buttons and the list have their own listeners.
     */
    @Override
    public void onClick(View v) {
        if (v == mDialogClose) {
            dismiss();
        }
    }

    /**
     * Each setter stores its value and returns the same Builder for chaining; fields are public
     * and read directly by the dialog.
     */
    public static final class Builder {

        private Context mContext;

        /**
         * 0 means no icon; any other value is used as a drawable resource id.
         */
        public int mIconId = 0;
        public String mTitle;
        public String mMessage;
        public View mView;
        public ItemData[] mItems;
        public DialogInterface.OnClickListener mOnItemClickListener;
        public boolean mCancelable = true;
        /**
         * Only decides whether ItemsAdapter draws radio marks; it does not change click handling.
         */
        public boolean mSelectMode = false;
        /**
         * When true, a button or item that has a listener closes the dialog after the listener
         * runs.
         */
        public boolean mAutoDismiss = true;
        /**
         * Index of the item marked checked in onCreate; the default 0 checks the first item.
         */
        public int mSelectIndex = 0;

        public String mButton1Text;
        public String mButton2Text;
        public String mButton3Text;
        public DialogInterface.OnClickListener mOnClickListener1;
        public DialogInterface.OnClickListener mOnClickListener2;
        public DialogInterface.OnClickListener mOnClickListener3;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnCancelListener mOnCancelListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setDialogIcon(int icon) {
            this.mIconId = icon;
            return this;
        }

        /**
         * Each int overload resolves a string resource through the context and delegates to the
         * String version.
         */
        public Builder setDialogTitle(int resId) {
            return setDialogTitle(mContext.getString(resId));
        }

        public Builder setDialogTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setDialogMessage(int resId) {
            return setDialogMessage(mContext.getString(resId));
        }

        public Builder setDialogMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setDialogCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setDialogView(View view) {
            this.mView = view;
            return this;
        }

        public Builder setDialogView(int resId) {
            // Inflated without a parent, so the layout's own root sizing is not applied; onCreate
            // supplies full width and wrap-content height instead.
            this.mView = LayoutInflater.from(mContext).inflate(resId, null);
            return this;
        }

        public Builder setDialogItems(int resId, DialogInterface.OnClickListener listener) {
            return setDialogItems(mContext.getResources().getStringArray(resId), listener);
        }

        /**
         * A null or empty array leaves any earlier items in place, while the listener is replaced
         * either way; every new item starts unchecked.
         */
        public Builder setDialogItems(String[] items, DialogInterface.OnClickListener listener) {
            if (items != null && items.length > 0) {
                mItems = new ItemData[items.length];
                for (int i = 0; i < items.length; i++) {
                    mItems[i] = new ItemData(false, items[i]);
                }
            }
            this.mOnItemClickListener = listener;
            return this;
        }

        public Builder setDialogItems(ItemData[] items, DialogInterface.OnClickListener listener) {
            // The array is kept by reference, so its ItemData objects are changed by onCreate and
            // setChecked.
            this.mItems = items;
            this.mOnItemClickListener = listener;
            return this;
        }

        public Builder selectMode(boolean selectMode) {
            this.mSelectMode = selectMode;
            return this;
        }

        public Builder setSelectIndex(int index) {
            this.mSelectIndex = index;
            return this;
        }

        public Builder setButton1(int resId, DialogInterface.OnClickListener listener) {
            return setButton1(mContext.getString(resId), listener);
        }

        public Builder setButton1(String text, DialogInterface.OnClickListener listener) {
            this.mButton1Text = text;
            this.mOnClickListener1 = listener;
            return this;
        }

        public Builder setButton2(int resId, DialogInterface.OnClickListener listener) {
            return setButton2(mContext.getString(resId), listener);
        }

        public Builder setButton2(String text, DialogInterface.OnClickListener listener) {
            this.mButton2Text = text;
            this.mOnClickListener2 = listener;
            return this;
        }

        public Builder setButton3(int resId, DialogInterface.OnClickListener listener) {
            return setButton3(mContext.getString(resId), listener);
        }

        public Builder setButton3(String text, DialogInterface.OnClickListener listener) {
            this.mButton3Text = text;
            this.mOnClickListener3 = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.mOnDismissListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.mOnCancelListener = listener;
            return this;
        }

        /**
         * Returns a dialog that is not yet shown; its layout is built on the first show.
         */
        public AlertDialog create() {
            return new AlertDialog(mContext, this);
        }

        /**
         * Creates a new dialog on each call and shows it at once.
         */
        public AlertDialog show() {
            AlertDialog dialog = new AlertDialog(mContext, this);
            dialog.show();
            return dialog;
        }

    }

    /**
     * Item state shown by ItemsAdapter: the checked flag picks the radio mark and the name is the
     * row text.
     */
    public static final class ItemData {
        private boolean checked;
        private String name;

        public ItemData(boolean checked, String name) {
            this.checked = checked;
            this.name = name;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

    }

    private static final class ViewHolder {
        public TextView textTitle;
    }

    /**
     * Reads the outer dialog's mItems and mBuilder directly, so it must only be used after
     * onCreate has filled them.
     */
    private final class ItemsAdapter extends BaseAdapter {

        private Context mContext;

        public ItemsAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_item, parent, false);
                holder = new ViewHolder();
                holder.textTitle = (TextView) convertView.findViewById(R.id.textTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ItemData data = mItems.get(position);

            if (mBuilder.mSelectMode) {
                if (data.checked) {
                    holder.textTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.radio_button_checked, 0);
                } else {
                    holder.textTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.radio_button_unchecked, 0);
                }
            } else {
                holder.textTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            holder.textTitle.setText(data.name);

            return convertView;
        }
    }
}
