package base;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.util.ApiParams;
import butterknife.ButterKnife;
import cn.finalteam.okhttpfinal.RequestParams;

/**
 * The activity every screen rests on. Creating it puts it on the {@link ActivityStackManager} and runs the
 * hooks in order: {@link #setRootView()} (sets the layout), ButterKnife binding, {@link #initData()},
 * {@link #initWidget()}. It is the click listener its views are given: clicks go to {@link #widgetClick(View)}.
 */
public class BaseActivity3 extends FragmentActivity implements View.OnClickListener, AdapterHost {

    /** Whether the user has agreed to the privacy rules (SplashActivity asks; MainActivity sets it). */
    protected boolean isAgreeRule = true;

    /** The last APK address handed to {@link #downApp(String)}. */
    protected String downUrl;

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the hooks run, so getCurrentActivity already returns this screen
        // during them.
        ActivityStackManager.getInstance().addActivity(this);
        setRootView();
        // Binding needs the layout, so it follows setRootView; initData and initWidget may then
        // use bound views.
        ButterKnife.bind(this);
        initData();
        initWidget();
    }

    /** Sets the screen's layout. */
    public void setRootView() {
    }

    /** Reads what the screen needs (intent extras, saved values) and starts loading. */
    public void initData() {
    }

    /** Sets up the screen's views. */
    public void initWidget() {
    }

    /** Handles a click on a view that was given this activity as its listener. */
    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // Subclasses override widgetClick, not onClick.
        widgetClick(v);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /** The parameters of the API call named {@code action}. */
    public RequestParams createRequestParams(String action) {
        return ApiParams.createParams(action);
    }

    /**
     * Shows {@code targetFragment} in the container {@code containerId}: added the first time (tagged with its
     * class name), shown again later; the fragment shown before is hidden.
     */
    public void changeFragment(int containerId, Fragment targetFragment) {
        // The target must not be null. The fragment already shown: nothing to do.
        if (targetFragment.equals(currentFragment)) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            // Tagged with the class name, so two fragments of one class in one activity share a
            // tag.
            transaction.add(containerId, targetFragment, targetFragment.getClass().getName());
        }
        if (targetFragment.isHidden()) {
            transaction.show(targetFragment);
        }
        // The isAdded check skips a fragment that is no longer in the manager.
        if (currentFragment != null && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }
        currentFragment = targetFragment;
        // commit is asynchronous: the transaction runs later on the main thread.
        transaction.commit();
    }

    /** Downloads the APK at {@code url} with the system download manager into the public Downloads folder. */
    public void downApp(String url) {
        downUrl = url;
        // The file is named after the last path segment: a URL ending in /store.apk saves
        // store.apk.
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null || fileName.isEmpty()) {
            fileName = "download.apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the system service does the download and shows a notification
        // when it completes.
        manager.enqueue(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed after super.onDestroy, so the activity stays on the stack through its own
        // teardown.
        ActivityStackManager.getInstance().removeActivity(this);
    }
}
