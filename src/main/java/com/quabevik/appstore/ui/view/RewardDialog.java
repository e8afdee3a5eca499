package com.quabevik.appstore.ui.view;

import android.content.Context;

/**
 * Shown when a tip (打赏) for a news item failed for lack of VR coins (code 2018): names the news and offers the
 * wallet to recharge.
 */
public class RewardDialog extends InsufficientCoinDialog {

    public RewardDialog(Context context, int newsId, String title) {
        // A null or empty title drops the 《》 part and leaves only the general balance message.
        super(context, "打赏" + (title == null || title.isEmpty() ? "" : "《" + title + "》")
                + "需要VR币，您的VR币余额不足，请先充值");
    }
}
