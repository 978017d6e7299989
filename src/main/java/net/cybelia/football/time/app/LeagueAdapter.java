package net.cybelia.football.time.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.cybelia.football.time.R;
import net.cybelia.football.time.data.MatchData;

/**
 * League spinner adapter: each row shows a league's display name after its logo. It keeps its
 * own copy of the list, so a reload that refills the caller's list does not change it.
 */
public class LeagueAdapter extends ArrayAdapter<MatchData.LeagueLogo> {

    public LeagueAdapter(Context context, List<MatchData.LeagueLogo> leagues) {
        super(context, R.layout.league_item, R.id.text1, new ArrayList<>(leagues));
        setDropDownViewResource(R.layout.league_drop_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getDropDownView(position, convertView, parent));
    }

    private View bind(int position, View view) {
        MatchData.LeagueLogo league = getItem(position);
        TextView text = (TextView) view.findViewById(R.id.text1);
        text.setText(league.getDisplayName());
        text.setCompoundDrawablesWithIntrinsicBounds(league.getLogo(), 0, 0, 0);
        return view;
    }
}
