// Stand-in for loadingviewfinal's PtrClassicFrameLayout (not served): PtrFrameLayout with a text header ("下拉刷新", last update time).
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private static final String PREFS = "ptr_classic_last_update";
    private TextView titleView;
    private TextView timeView;
    private String timeKey;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader(context);
    }

    private void initHeader(Context context) {
        // This header is two lines of text only. The library's classic header also has an arrow
        // that turns at the release point and a progress spinner shown while refreshing.
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        titleView = new TextView(context);
        titleView.setTextColor(Color.GRAY);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setText("下拉刷新");
        box.addView(titleView);
        timeView = new TextView(context);
        timeView.setTextColor(Color.GRAY);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        timeView.setVisibility(View.GONE);
        box.addView(timeView);
        setHeaderView(box);
    }

    /** The last update time shown in the header is kept per this object's class (one per screen). */
    public void setLastUpdateTimeRelateObject(Object object) {
        timeKey = object == null ? null : object.getClass().getName();
        showLastUpdateTime();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void showLastUpdateTime() {
        long time = timeKey == null ? 0 : prefs().getLong(timeKey, 0);
        if (time <= 0) {
            timeView.setVisibility(View.GONE);
            return;
        }
        timeView.setText("上次更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE).format(new Date(time)));
        timeView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPositionChange(int offset, int threshold, boolean refreshing) {
        if (!refreshing && offset > 0) {
            titleView.setText(offset >= threshold ? "释放立即刷新" : "下拉刷新");
        }
    }

    @Override
    protected void onRefreshBeginUI() {
        titleView.setText("正在刷新...");
    }

    @Override
    protected void onRefreshCompleteUI() {
        titleView.setText("刷新完成");
        if (timeKey != null) {
            prefs().edit().putLong(timeKey, System.currentTimeMillis()).apply();
        }
        showLastUpdateTime();
    }
}
