package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.ApiParams;
import butterknife.ButterKnife;
import cn.finalteam.okhttpfinal.RequestParams;

/**
 * The fragment every page rests on. Its view is made by {@link #createView}, bound by ButterKnife, then
 * {@link #initData()} and {@link #initViews(View)} run. It is the click listener its views are given: clicks
 * go to {@link #onViewClick(View)}. The screen that shows it may give it a menu code and a type.
 */
public class BaseFragment extends Fragment implements View.OnClickListener, AdapterHost {

    private String menuCode;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        // Views are bound before initData and initViews, so both may use them.
        ButterKnife.bind(this, view);
        initData();
        initViews(view);
        return view;
    }

    /** Makes the page's view. */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses override this; the default gives no view.
        return null;
    }

    /** Reads what the page needs and starts loading; runs after the view is bound. */
    protected void initData() {
    }

    /** Sets up the page's views. */
    protected void initViews(View view) {
    }

    @Override
    public void onClick(View v) {
        // Subclasses handle clicks in onViewClick, not onClick.
        onViewClick(v);
    }

    /** Handles a click on a view that was given this fragment as its listener. */
    public void onViewClick(View v) {
    }

    /** The code of the menu (channel) this page shows. */
    public void setMenuCode(String menuCode) {
        // Held only in a field, not in the arguments; a fragment the system recreates starts with
        // null here and in type.
        this.menuCode = menuCode;
    }

    public String getMenuCode() {
        return menuCode;
    }

    /** The kind of list this page shows (e.g. "canplay", "timeout"). */
    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /** The parameters of the API call named {@code action}. */
    public RequestParams createRequestParams(String action) {
        return ApiParams.createParams(action);
    }
}
