package view;

import com.quabevik.appstore.domain.CrashingVIpDataBean;

/** The activation-code screen: shows what the server said to a code, or that it could not be asked. */
public interface CashingVipView {

    /** The server's answer (code 2000 = VIP granted, else msg says why not). */
    void showCrashingResult(CrashingVIpDataBean result);

    /** No answer (network). */
    void showCrashingError(int code, String msg);
}
