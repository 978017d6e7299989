/*
 * Builds a focusable popup whose list is filled by addItem, each item showing as a text row with
 * its icon on the left. The adapter reads the popup's own item list, so each add notifies it and
 * an open list redraws. Click listeners set here receive the item's id, not its position, as the
 * id argument.
 */
package net.cybelia.football.time.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.cybelia.football.time.R;

/**
 * Popup window listing menu items with icon and title. A click listener gets the item's own id
 * as the row id.
 */
public class PopupMenu extends PopupWindow {

    private final List<PopMenuItem> mItems = new ArrayList<>();
    private final LayoutInflater mInflater;
    private final ListView mListMenu;
    /**
     * Field initializers run after the super constructor returns, so the item list and this
     * adapter exist when the constructor body attaches the adapter.
     */
    private final MenuAdapter mAdapter = new MenuAdapter();

    public PopupMenu(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside or back close the popup on older systems.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Kept for inflating rows later, in getView.
        mInflater = LayoutInflater.from(context);
        mListMenu = (ListView) getContentView().findViewById(R.id.listMenu);
        mListMenu.setAdapter(mAdapter);
    }

    public void addItem(PopMenuItem item) {
        mItems.add(item);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListMenu.setOnItemClickListener(listener);
    }

    /**
     * A menu row: its id, icon drawable and title.
     */
    public static class PopMenuItem {

        private final int id;
        private final int icon;
        private final String title;

        public PopMenuItem(int id, int icon, String title) {
            this.id = id;
            this.icon = icon;
            this.title = title;
        }
    }

    private class MenuAdapter extends BaseAdapter {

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
            // This is what reaches the click listener's id argument: an item made with id 5 at
            // position 0 reports 5.
            return mItems.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; the root of the row layout has to be a
            // TextView for this cast to hold.
            TextView view = (TextView) (convertView != null ? convertView
                    : mInflater.inflate(R.layout.popup_menu_item, parent, false));
            PopMenuItem item = mItems.get(position);
            view.setText(item.title);
            // An icon of 0 leaves the row without a drawable.
            view.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
            return view;
        }
    }
}
