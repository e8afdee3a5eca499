// Stand-in for Android-PickerView's TimePickerView, 2.x API (not served): a date picker dialog on Android's own DatePicker that hands the picked Date to the listener; p, n, o, l, e as the app calls them.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    /** What the picker shows. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    /** Gets the picked time when the user confirms. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private int startYear;
    private int endYear;
    private Date time;
    private boolean cyclic;
    private boolean cancelable = true;
    private OnTimeSelectListener listener;
    private AlertDialog dialog;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    /** The years that can be picked, both included. */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** The time shown when the picker opens (now if null). */
    public void setTime(Date date) {
        this.time = date;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** Whether the wheels wrap around (Android's date picker has no such wheels; kept for the call). */
    public void p(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Whether back and a tap outside close the picker. */
    public void n(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Shows the picker. */
    public void o() {
        final DatePicker picker = new DatePicker(context);
        Calendar shown = Calendar.getInstance();
        if (time != null) {
            shown.setTime(time);
        }
        if (startYear > 0 && endYear >= startYear) {
            Calendar min = Calendar.getInstance();
            min.clear();
            min.set(startYear, Calendar.JANUARY, 1);
            Calendar max = Calendar.getInstance();
            max.clear();
            max.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
            picker.setMinDate(min.getTimeInMillis());
            picker.setMaxDate(max.getTimeInMillis());
        }
        picker.init(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH), null);
        dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        time = picked.getTime();
                        if (listener != null) {
                            listener.onTimeSelect(picked.getTime());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /** Whether the picker is showing. */
    public boolean l() {
        return dialog != null && dialog.isShowing();
    }

    /** Closes the picker. */
    public void e() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
