/*
 * Date chooser built on AlertDialog: three spinners for year, month and day are filled from
 * integer resource arrays, each entry labelled with its number followed by a unit string, and
 * preset to today's date. The OK button maps each spinner's position to a number through its
 * IntArrayAdapter and passes year, month and day to the Callback. Cancel has no listener, so
 * AlertDialog simply closes on it. show and dismiss forward to the dialog built once in the
 * constructor.
 */
package net.cybelia.football.time.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import java.util.Calendar;

import net.cybelia.football.time.R;

public class DatePickerDialog {

    /**
     * Receives the values taken from the resource arrays at the chosen positions, not the spinner
     * positions themselves.
     */
    public static interface Callback {
        void callback(int year, int month, int day);
    }

    private Context mContext;
    private AlertDialog mDialog;
    private Callback mCallback;
    private IntArrayAdapter mYearAdapter;
    private IntArrayAdapter mMonthAdapter;
    private IntArrayAdapter mDayAdapter;

    private Spinner mSpinnerYear;
    private Spinner mSpinnerMonth;
    private Spinner mSpinnerDay;

    public DatePickerDialog(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
        View view = LayoutInflater.from(mContext).inflate(R.layout.date_picker_layout, null);
        mSpinnerYear = (Spinner) view.findViewById(R.id.spinnerYear);
        mSpinnerMonth = (Spinner) view.findViewById(R.id.spinnerMonth);
        mSpinnerDay = (Spinner) view.findViewById(R.id.spinnerDay);

        Resources res = mContext.getResources();

        String yearName = res.getString(R.string.year);
        String monthName = res.getString(R.string.month);
        String dayName = res.getString(R.string.day);

        int[] yearValues = res.getIntArray(R.array.year_values);
        int[] monthValues = res.getIntArray(R.array.month_values);
        int[] dayValues = res.getIntArray(R.array.date_values);

        String[] yearList = getArray(yearValues, yearName);
        String[] monthList = getArray(monthValues, monthName);
        String[] dateList = getArray(dayValues, dayName);

        mYearAdapter = new IntArrayAdapter(mContext, yearList, yearValues);
        mMonthAdapter = new IntArrayAdapter(mContext, monthList, monthValues);
        mDayAdapter = new IntArrayAdapter(mContext, dateList, dayValues);

        mSpinnerYear.setAdapter(mYearAdapter);
        mSpinnerMonth.setAdapter(mMonthAdapter);
        mSpinnerDay.setAdapter(mDayAdapter);

        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(System.currentTimeMillis());

        int year = ca.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added here and removed again for the index: March
        // gives MONTH 2, month 3, index 2.
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DATE);

        // The index points at the current year only when the array counts up by one from
        // yearValues[0]; if it starts at Y and now is Y plus 15, index 15 is chosen.
        int yearIdx = year - yearValues[0];
        int monIdx = month - 1;
        int dayIdx = day - 1;

        // Only negative indices are clamped to the first entry, for example when the current year
        // is before the array's first year.
        monIdx = monIdx < 0 ? 0 : monIdx;
        dayIdx = dayIdx < 0 ? 0 : dayIdx;
        yearIdx = yearIdx < 0 ? 0 : yearIdx;

        mSpinnerYear.setSelection(yearIdx);
        mSpinnerMonth.setSelection(monIdx);
        mSpinnerDay.setSelection(dayIdx);

        mDialog = new AlertDialog.Builder(mContext).setDialogTitle(R.string.select_date)
                .setDialogView(view).setButton1(R.string.cancel, null)
                .setButton2(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a callback nothing is read, though AlertDialog's default
                        // auto-dismiss still closes the dialog after this listener returns.
                        if (mCallback != null) {
                            int selectYear = mYearAdapter.getValue(mSpinnerYear
                                    .getSelectedItemPosition());
                            int selectMonth = mMonthAdapter.getValue(mSpinnerMonth
                                    .getSelectedItemPosition());
                            int selectDay = mDayAdapter.getValue(mSpinnerDay
                                    .getSelectedItemPosition());
                            mCallback.callback(selectYear, selectMonth, selectDay);
                            dismiss();
                        }
                    }

                }).create();

    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Builds the spinner labels by appending the suffix to each number, e.g. 5 with a suffix s
     * gives "5s"; a null array gives null.
     */
    private String[] getArray(int[] values, String suffix) {
        if (values != null) {
            String[] array = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                array[i] = values[i] + suffix;
            }
            return array;
        }
        return null;
    }

}
