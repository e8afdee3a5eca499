/*
 * Builds a full-screen network-problem dialog whose OK button runs a listener passed by the
 * caller. The constructor is private, so these dialogs come only from Builder.create.
 */
package com.quabevik.appstore.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quabevik.appstore.R;

public class LoadFailDialog extends Dialog {

    private LoadFailDialog(Context context) {
        super(context, R.style.network_problem_dialog_style);
    }

    public static class Builder {
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Dialog create(View.OnClickListener listener) {
            Dialog loadFailDialog = new LoadFailDialog(activity);

            loadFailDialog.setContentView(R.layout.dialog_network_problem);

            WindowManager.LayoutParams params = loadFailDialog.getWindow().getAttributes();
            // Both sizes are MATCH_PARENT, so the dialog window covers the whole screen.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            loadFailDialog.getWindow().setAttributes(params);

            // The listener is only attached; clicking does not dismiss the dialog unless the
            // listener does.
            loadFailDialog.findViewById(R.id.load_fail_ok).setOnClickListener(listener);
            return loadFailDialog;
        }
    }
}
