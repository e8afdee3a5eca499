/*
 * Shows a bottom-anchored panel over a dimmed full-screen mask by attaching both views straight to
 * the activity window's decor view when the fragment's view is created. It removes them after the
 * exit animations that start when the fragment's view is destroyed. PopupBuilder packs the cancel
 * flag, clickable ids and layout resource into the argument bundle, and hands the listener, panel
 * view, fragment manager and tag over through setters. show() adds the fragment with a back stack
 * entry and dismiss() pops and removes it. The dismissed flag keeps each from running twice in a
 * row, and both need setFragmentManager to have been called first.
 */
package com.quabevik.appstore.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.Logger;

public class PopupFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView and read by the exit animation's end callback to detach the popup root.
     */
    private ViewGroup decorView;
    private View maskView;
    /**
     * Popup root built once by createPopupView and reused; each later onCreateView detaches it
     * from any old parent and adds it again.
     */
    private View view;
    private View panelView;
    private PopupClickListener listener;
    /**
     * Starts true so the first show() goes ahead; onDestroyView also sets it, so a removal through
     * the back stack lets the popup be shown again.
     */
    private boolean dismissed = true;
    private String mTag = "PopupFragment";
    FragmentManager fragmentManager;
    int[] onClickedIds;
    int panelLayoutResource;

    public boolean isDismissed() {
        return dismissed;
    }

    public void setListener(PopupClickListener listener) {
        this.listener = listener;
    }

    private boolean isCancelableOnTouchOutside() {
        // Builder-made instances always carry arguments; if the key is absent, getBoolean yields
        // false.
        return getArguments().getBoolean("cancelable_ontouchoutside");
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setPanelView(View panelView) {
        this.panelView = panelView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 10 && isCancelableOnTouchOutside()) {
            dismiss();
        }
    }

    /**
     * 创建进入动画
     */
    private Animation createEnterAnimation() {
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        return animation;
    }

    /**
     * 创建退出动画
     */
    private Animation createExitAnimation() {
        Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        // Fill-after keeps the mask at zero alpha between the end of the fade and the removal in
        // onAnimationEnd, so it does not flash back to full opacity.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the root also takes the panel with it, so the panel's shorter exit
                // animation is never cut off by this removal.
                maskView.setOnTouchListener(null);
                decorView.removeView(view);
            }
        });
        return animation;
    }

    private Animation createPanelEnterAnimation() {
        // Y moves from one full panel height below its place (1 relative to self) to 0, so the
        // panel slides up from the bottom edge in 200 ms while the mask fades in over 300 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        return animation;
    }

    private Animation createPanelExitAnimation() {
        // Mirrors the enter slide; fill-after holds the panel off-screen for the remaining 100 ms
        // until the mask's 300 ms fade ends and the root is removed.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(200);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.error("popfrag.onCreateView");
        //尝试隐藏软键盘;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View curView = getActivity().getCurrentFocus();
            if (curView != null) {
                imm.hideSoftInputFromWindow(curView.getWindowToken(), 0);
            }
        }

        // A panel view given through the builder wins; otherwise one is inflated from the resource
        // in the arguments, with no parent, because createPopupView replaces its layout params
        // anyway.
        if (panelView == null) {
            panelLayoutResource = getArguments().getInt("panelLayoutResource");
            panelView = inflater.inflate(panelLayoutResource, null);
        }

        onClickedIds = getArguments().getIntArray("onClickedIds");
        if (onClickedIds != null) {
            // Ids not found in the panel are skipped, and nothing is wired at all when no listener
            // was set before this point; each wired view forwards its click to the listener and
            // then closes the popup.
            for (int id : onClickedIds) {
                View v = panelView.findViewById(id);
                if (listener != null && v != null) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null && v != null) {
                                listener.onClick(v);
                            }
                            dismiss();
                        }
                    });
                }
            }
        }

        if (view == null) {
            view = createPopupView();
        }
        // On a repeat show, the reused root may still sit in the decor view while its exit fade
        // runs; it is detached first because adding a view that already has a parent throws.
        ViewGroup oldParent = (ViewGroup) view.getParent();
        if (oldParent != null) {
            maskView.clearAnimation();
            oldParent.removeView(view);
        }

        // Returning true makes the mask consume every touch so nothing reaches the activity below;
        // the popup only closes when cancel-on-outside was enabled.
        maskView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isCancelableOnTouchOutside()) {
                    dismiss();
                }
                return true;
            }
        });

        decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.addView(view);
        maskView.startAnimation(createEnterAnimation());
        panelView.startAnimation(createPanelEnterAnimation());

        // The visible popup lives in the decor view, so the fragment's own container receives
        // whatever the base class returns.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Runs whenever the fragment is removed, whether through dismiss() or a back press that
        // pops the entry added by show().
        panelView.startAnimation(createPanelExitAnimation());
        maskView.startAnimation(createExitAnimation());
        dismissed = true;
        super.onDestroyView();
    }

    /**
     * 创建弹出视图
     */
    private View createPopupView() {
        // FrameLayout draws later children on top, so the panel added after the mask appears above
        // it.
        FrameLayout view = new FrameLayout(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);

        maskView = new View(getActivity());
        maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Partly transparent black dims the activity behind the panel.
        maskView.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        // onClick compares against this same id.
        maskView.setId(10);

        FrameLayout.LayoutParams panelLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        panelLp.gravity = Gravity.BOTTOM;
        // Full width, own height, pinned to the bottom of the root.
        panelView.setLayoutParams(panelLp);

        view.addView(maskView);
        view.addView(panelView);

        return view;
    }

    /**
     * 设置当前 fragment 的tag
     *
     * @param tag
     */
    public void setTag(String tag) {
        // Used as the fragment tag when show() adds the transaction.
        mTag = tag;
    }

    public static PopupBuilder builder(Context context, FragmentManager manager) {
        return new PopupBuilder(context, manager);
    }

    public void show() {
        Logger.error("popfrag.show mDismissed==" + dismissed);
        if (!dismissed) {
            return;
        }
        dismissed = false;
        // 将底部栏放到 BackStack 上面
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(PopupFragment.this, mTag);
        // The back stack entry lets the back key pop and remove the popup.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The entry added by show() is popped and the fragment is also removed in a separate
        // transaction; commitAllowingStateLoss lets this run after the activity saved its state,
        // and any exception is printed and ignored while dismissed stays true.
        try {
            fragmentManager.popBackStack();
            transaction.remove(PopupFragment.this);
            transaction.commitAllowingStateLoss();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marker type so the builder and fragment accept only listeners meant for popup panels.
     */
    public interface PopupClickListener extends View.OnClickListener {
    }

    public static class PopupBuilder {
        private Context context;
        private boolean cancelable;
        private PopupClickListener listener;
        private View panelView;
        private int panelLayoutResource;
        private PopupFragment popup;
        private FragmentManager fragmentManager;
        private String tag = "PopupFragment";
        private int[] onClickedIds;

        public PopupBuilder(Context context, FragmentManager supportFragmentManager) {
            this.context = context;
            fragmentManager = supportFragmentManager;
        }

        public PopupFragment build() {
            // The fragment is created once per builder; setter calls made after the first build()
            // do not reach the returned instance.
            if (popup == null) {
                // The bundle from buildArguments becomes the fragment's arguments, which it reads
                // in onCreateView and isCancelableOnTouchOutside.
                popup = (PopupFragment) Fragment.instantiate(context, PopupFragment.class.getName(), buildArguments());
                popup.setListener(listener);
                popup.setPanelView(panelView);
                popup.setFragmentManager(fragmentManager);
                popup.setTag(tag);
            }
            return popup;
        }

        public Bundle buildArguments() {
            Bundle bundle = new Bundle();
            // These keys must match the ones the fragment reads; the id array may be null, and the
            // resource stays 0 unless set, which matters only when no panel view is supplied.
            bundle.putBoolean("cancelable_ontouchoutside", cancelable);
            bundle.putIntArray("onClickedIds", onClickedIds);
            bundle.putInt("panelLayoutResource", panelLayoutResource);
            return bundle;
        }

        public PopupBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PopupBuilder setListener(PopupClickListener listener) {
            this.listener = listener;
            return this;
        }

        public PopupBuilder setOnClickedIds(int[] ids) {
            onClickedIds = ids;
            return this;
        }

        public PopupBuilder setPanelView(View panelView) {
            this.panelView = panelView;
            return this;
        }

        public PopupBuilder setPanelLayoutResource(int resource) {
            this.panelLayoutResource = resource;
            return this;
        }
    }

}
