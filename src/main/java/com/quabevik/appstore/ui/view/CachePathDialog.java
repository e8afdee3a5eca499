/*
 * Builds a plain alert dialog whose message lists three AppConfig path values; its single positive
 * button only dismisses it.
 */
package com.quabevik.appstore.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import config.AppConfig;

/** Shows where the app keeps its files: image cache, game downloads, video downloads. */
public class CachePathDialog extends AlertDialog {

    public CachePathDialog(Context context) {
        super(context);
        setTitle("缓存路径");
        // The paths are read once when the dialog is built, so a later change to AppConfig is not
        // shown while it is open.
        setMessage("图片缓存：" + AppConfig.cachePath
                + "\n\n游戏下载：" + AppConfig.downloadDir
                + "\n\n视频下载：" + AppConfig.downloadRoot);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
