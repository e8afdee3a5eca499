package app.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Count-down on the "get SMS code" button: while it runs the button shows the seconds left
 * and cannot be tapped; at the end it shows its first text again and can be tapped.
 */
public class VerifyCodeTimer extends CountDownTimer {

    private final TextView textView;
    private final CharSequence originalText;

    public VerifyCodeTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        // Captured at construction, so the button must show its normal label when the timer is
        // made.
        this.originalText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The first tick runs on start(), so the button is disabled at once.
        textView.setEnabled(false);
        // Integer division floors: 59500 ms left shows "59s".
        textView.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        textView.setText(originalText);
        textView.setEnabled(true);
    }
}
