/*
 * Sends an activation code to the model and passes the server's answer, or the transport error,
 * straight to the view.
 */
package presenter;

import android.content.Context;

import com.quabevik.appstore.domain.CrashingVIpDataBean;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import model.CashingVipModel;
import view.CashingVipView;

/** Redeems an activation code through the {@link CashingVipModel} and shows the outcome on the view. */
public class CashingVipPresenter {

    private final CashingVipModel model;
    /**
     * Final and never cleared, with no null checks, so a reply that arrives after the screen
     * closes still reaches the view.
     */
    private final CashingVipView view;

    public CashingVipPresenter(CashingVipModel model, CashingVipView view) {
        this.model = model;
        this.view = view;
    }

    /**
     * context is not used; the model call alone decides the outcome.
     */
    public void exchangeCode(Context context, String code) {
        model.activateCode(code, new BaseHttpRequestCallback<CrashingVIpDataBean>() {
            @Override
            protected void onSuccess(CrashingVIpDataBean result) {
                view.showCrashingResult(result);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                view.showCrashingError(errorCode, msg);
            }
        });
    }
}
