package net.cybelia.football.time.app;

import android.content.Context;
import android.widget.ArrayAdapter;

import net.cybelia.football.time.R;

/**
 * Spinner adapter showing labels, each standing for the int value at the same position.
 */
public class IntArrayAdapter extends ArrayAdapter<String> {

    private final int[] mValues;

    public IntArrayAdapter(Context context, String[] labels, int[] values) {
        super(context, R.layout.league_item, R.id.text1, labels);
        setDropDownViewResource(R.layout.league_drop_item);
        mValues = values;
    }

    public int getValue(int position) {
        return mValues[position];
    }
}
