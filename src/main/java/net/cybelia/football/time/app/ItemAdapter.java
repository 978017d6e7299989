/*
 * List adapter for option rows: it shows each ItemData as an icon and name from the option_item
 * layout, adds a flag drawable when OptionFragment.getNew returns true for the item's id, and
 * styles rows whose id is R.id.id_title_top as section titles. Lookups are bounds-checked, so a
 * null list or out-of-range position gives zero or null instead of throwing. The list is held by
 * reference, so changes to it show after the adapter is told to refresh.
 */
package net.cybelia.football.time.app;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.cybelia.football.time.R;
import net.cybelia.football.time.data.ItemData;
import net.cybelia.football.time.fragment.OptionFragment;

public class ItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Resources mRes;

    private ArrayList<ItemData> mAllItems;

    /**
     * Paddings are read once in pixels and reused for every row.
     */
    private int mTitlePadding;
    private int mItemPadding;

    public ItemAdapter(Context context, ArrayList<ItemData> allItems) {
        this.mContext = context;
        this.mAllItems = allItems;
        this.mLayoutInflater = LayoutInflater.from(mContext);

        mRes = mContext.getResources();

        mTitlePadding = mRes.getDimensionPixelSize(R.dimen.title_padding);
        mItemPadding = mRes.getDimensionPixelSize(R.dimen.item_padding);
    }

    @Override
    public int getCount() {
        if (mAllItems != null) {
            return mAllItems.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mAllItems != null && (position >= 0) && (position < mAllItems.size())) {
            return mAllItems.get(position);
        }
        return null;
    }

    /**
     * Typed form of getItem with the same bounds check.
     */
    public ItemData get(int position) {
        if (mAllItems != null && (position >= 0) && (position < mAllItems.size())) {
            return mAllItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For an out-of-range position or a null item the given convertView is returned unchanged,
        // which may be null.
        if (mAllItems != null && (position >= 0) && (position < mAllItems.size())) {
            ItemData data = mAllItems.get(position);
            if (data != null) {
                int id = data.getId();
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.option_item, parent, false);
                    holder = new ViewHolder();
                    holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
                    holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                
                // Resource 0 clears the flag, so a recycled row that once showed it loses it.
                int newResid = OptionFragment.getNew(mContext, id) ? R.drawable.ic_flag_new : 0;
                holder.text1.setText(data.getName());
                holder.image1.setImageResource(data.getIcon());
                holder.text1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        newResid, 0);

                // Both branches set background, padding, text colour and icon visibility, so a
                // recycled row never keeps the other style.
                if (id == R.id.id_title_top) {
                    convertView.setBackgroundResource(R.drawable.item_bottom_pressed);
                    convertView.setPadding(mTitlePadding, mTitlePadding, mTitlePadding, mTitlePadding);
                    holder.text1.setTextColor(mRes.getColor(R.color.gray));
                    holder.image1.setVisibility(View.GONE);
                } else {
                    convertView.setBackgroundResource(R.drawable.item_bottom_selector);
                    convertView.setPadding(mItemPadding, mItemPadding, mItemPadding, mItemPadding);
                    holder.text1.setTextColor(mRes.getColor(R.color.default_content_text_color));
                    holder.image1.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the two child views so recycled rows skip findViewById.
     */
    private static final class ViewHolder {
        private ImageView image1;
        public TextView text1;
    }

}
