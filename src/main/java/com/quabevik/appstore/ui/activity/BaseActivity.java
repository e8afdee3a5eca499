package com.quabevik.appstore.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quabevik.appstore.R;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.fragment.PopupFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import base.BaseActivity3;
import callback.ResponseCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

/**
 * A screen with the common title bar and sharing. When the layout is set, the title bar's views are looked up
 * in it (those the layout lacks stay null): {@code tv_title}, {@code tv_right}, {@code rl_right} (right menu),
 * {@code iv_reddot} (badge on it) and {@code tv_back}, whose click goes to {@link #widgetClick(View)} and
 * closes the screen. Sharing: {@link #shareContent(int, int)} or {@link #setShareUrl(String)} with
 * {@link #showSharePanel()}; the page, title, text and image come from the {@code getShare*} hooks.
 */
public class BaseActivity extends BaseActivity3 {

    private static final String SHARE_LINK_URL = "http://api.videostore.example/api/v1/content/getsharelink";
    /**
     * Used when no share page has been set, or when the server returned an empty link.
     */
    private static final String DEFAULT_SHARE_URL = "http://sj.qq.com/myapp/detail.htm?apkName=com.quabevik.appstore";

    protected TextView titleView;
    protected TextView rightTextView;
    protected View rightMenu;
    protected View badgeView;

    private String shareUrl;
    private PopupFragment sharePanel;

    @Override
    public void setContentView(int layoutResID) {
        // The views are looked up again every time a layout is set. A field stays null when the
        // layout lacks that view, so check it before use.
        super.setContentView(layoutResID);
        titleView = findViewById(R.id.tv_title);
        rightTextView = findViewById(R.id.tv_right);
        rightMenu = findViewById(R.id.rl_right);
        badgeView = findViewById(R.id.iv_reddot);
        View backView = findViewById(R.id.tv_back);
        // A back view that already has its own listener keeps it. Only a back view with no
        // listener is routed to widgetClick, which closes the screen.
        if (backView != null && !backView.hasOnClickListeners()) {
            backView.setOnClickListener(this);
        }
    }

    @Override
    public void widgetClick(View v) {
        // The base handler sees every click first, before the back view closes the screen.
        super.widgetClick(v);
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    /** The page the share panel shares. */
    public void setShareUrl(String url) {
        shareUrl = url;
    }

    /**
     * Shares the content {@code id} of the given type (1 game, 2 video, 7 news, 8 article): asks the server
     * for its share link, then opens the share panel.
     */
    public void shareContent(int id, int type) {
        RequestParams params = createRequestParams("getsharelink");
        params.addFormDataPart("ref_id", id);
        // Nothing here checks type against the codes listed above.
        params.addFormDataPart("type", type);
        HttpRequest.get(SHARE_LINK_URL, params, new ResponseCallback<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                // An empty or null link is stored as is, and buildShareMedia then falls back to
                // DEFAULT_SHARE_URL.
                setShareUrl(response.getData());
                showSharePanel();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // No panel opens on failure. Any share page set earlier stays set.
                super.onFailure(errorCode, msg);
                Toast.makeText(BaseActivity.this, "获取分享链接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Opens the panel that shares the page set by {@link #setShareUrl(String)} to WeChat, Moments, QQ, Qzone or Weibo. */
    public void showSharePanel() {
        // While a panel is still showing, another call does nothing, so repeated taps never stack
        // panels.
        if (sharePanel != null && !sharePanel.isDismissed()) {
            return;
        }
        // A new panel is built on each call. The click listener reads sharePanel, which by then
        // holds this panel.
        sharePanel = PopupFragment.builder(this, getSupportFragmentManager())
                .setPanelLayoutResource(R.layout.layout_share_window)
                .setCancelable(true)
                .setOnClickedIds(new int[]{R.id.wechat_layout, R.id.moment_layout, R.id.qq_layout,
                        R.id.qzone_layout, R.id.weibo_layout, R.id.cancel_layout})
                .setListener(new PopupFragment.PopupClickListener() {
                    @Override
                    public void onClick(View v) {
                        // platform stays null for cancel_layout and for any other id. The panel
                        // still closes, but nothing is shared.
                        SHARE_MEDIA platform = null;
                        int id = v.getId();
                        if (id == R.id.wechat_layout) {
                            platform = SHARE_MEDIA.WEIXIN;
                        } else if (id == R.id.moment_layout) {
                            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        } else if (id == R.id.qq_layout) {
                            platform = SHARE_MEDIA.QQ;
                        } else if (id == R.id.qzone_layout) {
                            platform = SHARE_MEDIA.QZONE;
                        } else if (id == R.id.weibo_layout) {
                            platform = SHARE_MEDIA.SINA;
                        }
                        // The panel is dismissed on every click, cancel included.
                        sharePanel.dismiss();
                        if (platform != null) {
                            new ShareAction(BaseActivity.this)
                                    .setPlatform(platform)
                                    .setCallback(shareListener)
                                    .withMedia(buildShareMedia())
                                    .share();
                        }
                    }
                })
                .build();
        sharePanel.show();
    }

    /**
     * The media is built at click time. A share URL, or hook results, that changed after the panel
     * opened are still picked up.
     */
    private UMWeb buildShareMedia() {
        UMWeb web = new UMWeb(TextUtils.isEmpty(shareUrl) ? DEFAULT_SHARE_URL : shareUrl);
        web.setTitle(getShareTitle());
        web.setThumb(getShareImage());
        web.setDescription(getShareContent());
        return web;
    }

    /**
     * One listener serves every share made from this screen.
     */
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(BaseActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BaseActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BaseActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /** The shared page's title. */
    protected String getShareTitle() {
        return "PPVR";
    }

    /** The shared page's text. */
    protected String getShareContent() {
        return "您的VR领路人";
    }

    /** The shared page's picture. */
    protected UMImage getShareImage() {
        return getDefaultShareImage();
    }

    /** The app's share logo. */
    protected UMImage getDefaultShareImage() {
        // Creates a new image from the drawable on every call.
        return new UMImage(this, R.drawable.ic_share_logo);
    }
}
