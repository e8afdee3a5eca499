/*
 * A TextView that paints its own progress fill and label on top of normal TextView drawing.
 * setDownloadState chooses the background drawable, label and colors for each state, and
 * setProgress and setButtonText store values and request a redraw through refreshView. On each
 * draw, STARTED and STOPPED fill a rounded rectangle with the background color up to the progress
 * fraction. The label, shown as a percent in STARTED, switches from textColor to highlightColor
 * exactly where the fill edge crosses it.
 */
package com.quabevik.appstore.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quabevik.appstore.R;

import app.db.DownloadState;
import app.util.DisplayUtil;

public class DownloadButton extends TextView {

	/**
	 * gradient background color
	 */
	private int backgroundColor;
	/**
	 * button content
	 */
	private String buttonText;
	/**
	 * view rounded corner
	 */
	private int cornerRadius;
	private View.OnClickListener clickListener;
	/**
	 * default button content
	 */
	private String defaultText;
	private int errorColor;
	/**
	 * downloaded color
	 */
	private int finishedColor;
	/**
	 * A value from 0 to 1, recomputed by drawProgressBackground on each draw and then read by
	 * drawButtonText. The two draw calls must therefore keep their order in onDraw.
	 */
	private float progressFraction;
	/**
	 * gradient color bar
	 */
	private Paint progressPaint;
	private RectF progressRect;
	/**
	 * text color over the filled part of the progress bar
	 */
	private int highlightColor;
	/**
	 * current download state
	 */
	private DownloadState downloadState;
	/**
	 * maximum progress
	 */
	private int maxProgress;
	/**
	 * downloaded progress
	 */
	private int progress;
	/**
	 * progress gradient color effect
	 */
	private LinearGradient progressGradient;
	/**
	 * text gradient where the progress edge crosses the text
	 */
	private LinearGradient textGradient;
	private Paint textPaint;
	/**
	 * text color in start state
	 */
	private int textColor;
	private int waitingColor;
	
	public DownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.progress = 0;
		this.maxProgress = 100;
		this.downloadState = DownloadState.STOPPED;
		// Flag 1 is ANTI_ALIAS_FLAG. initAttributes replaces both paints afterwards in any case.
		this.progressPaint = new Paint(1);
		this.textPaint = new Paint(1);
		this.highlightColor = 0xFFFFFFFF;
	
		initAttributes(context, attrs);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawProgressBackground(canvas);
		drawButtonText(canvas);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	    // Only AT_MOST (wrap_content) sides get fixed sizes: 240 px wide and 100 px high. For
	    // example, AT_MOST width with an exact height of 120 gives 240 by 120, and other modes
	    // keep the size that super measured.
	    if ((widthMode == MeasureSpec.AT_MOST) && (heightMode == MeasureSpec.AT_MOST))
	      setMeasuredDimension(240, 100);
	    else if (widthMode == MeasureSpec.AT_MOST)
	      setMeasuredDimension(240, heightSize);
	    else if (heightMode == MeasureSpec.AT_MOST)
	      setMeasuredDimension(widthSize, 100);
	}
	
	/**
	 * draw progressing background
	 */
	private void drawProgressBackground(Canvas canvas) {
		// Every state except STARTED and STOPPED returns here. Those two fall out of the switch
		// and draw the fill.
		switch (downloadState) {
		default:
			return;
		case STARTED:
		case STOPPED:
		}
		this.progressPaint.setStyle(Paint.Style.FILL);
		this.progressPaint.setColor(this.backgroundColor);
		this.progressRect = new RectF();
		// A radius of 0 becomes half the measured height, giving fully rounded ends. The field
		// keeps that value on later draws.
		if (this.cornerRadius == 0)
			cornerRadius = (getMeasuredHeight() / 2);
		this.progressRect.left = 2.0f;
		this.progressRect.top = 2.0f;
		this.progressRect.right = (getMeasuredWidth() - 2);
		this.progressRect.bottom = (getMeasuredHeight() - 2);
		this.progressFraction = (this.progress / (0.0f + this.maxProgress));
		// Two color stops 0.001 apart make a hard edge: solid color up to fraction times width,
		// then transparent. For example, progress 40 of 100 on a 300 px button fills the first 120
		// px.
		this.progressGradient = new LinearGradient(0.0F, 0.0F, getMeasuredWidth(), 0.0F, new int[] { this.backgroundColor, 0 }, new float[] { this.progressFraction, 0.001F + this.progressFraction }, Shader.TileMode.CLAMP);
		this.progressPaint.setColor(this.backgroundColor);
		this.progressPaint.setShader(this.progressGradient);
		canvas.drawRoundRect(this.progressRect, this.cornerRadius, this.cornerRadius, this.progressPaint);
	}

	/**
	 * draw the button text, colored by download state and progress
	 */
	private void drawButtonText(Canvas canvas) {
		// The percent is truncated, so progress 2 of 3 shows 66%.
		int percent = (int) ((float) this.progress / this.maxProgress * 100.0F);
		String text = this.buttonText;
		if (downloadState == DownloadState.STARTED) {
			text = percent + "%";
		}
		// Subtracting the average of descent and ascent (ascent is negative) centres the glyphs
		// vertically on the canvas midline.
		float baseline = canvas.getHeight() / 2 - (this.textPaint.descent() / 2.0F + this.textPaint.ascent() / 2.0F);
		float textWidth = this.textPaint.measureText(text);
		switch (downloadState) {
		case WAITING:
			this.textPaint.setShader(null);
			this.textPaint.setColor(this.waitingColor);
			canvas.drawText(text, (getMeasuredWidth() - textWidth) / 2.0F, baseline, this.textPaint);
			break;
		case STARTED:
		case STOPPED:
			float progressEnd = getMeasuredWidth() * this.progressFraction;
			float halfTextWidth = textWidth / 2.0F;
			float textStart = getMeasuredWidth() / 2 - halfTextWidth;
			float textEnd = getMeasuredWidth() / 2 + halfTextWidth;
			// textFraction is where the fill edge falls within the text, as a share of the text
			// width. With a width of 300, a text width of 60 and 50% progress, progressEnd is 150,
			// textStart 120, textEnd 180 and textFraction 0.5, so the left half is highlighted.
			float textFraction = (halfTextWidth - getMeasuredWidth() / 2 + progressEnd) / textWidth;
			// If the edge has not reached the text, the whole label uses textColor. Past the
			// text's end, the whole label uses highlightColor.
			if (progressEnd <= textStart) {
				this.textPaint.setShader(null);
				this.textPaint.setColor(this.textColor);
			} else if (textStart < progressEnd && progressEnd <= textEnd) {
				// the progress edge lies inside the text: split its color there
				this.textGradient = new LinearGradient((getMeasuredWidth() - textWidth) / 2.0F, 0.0F,
						(getMeasuredWidth() + textWidth) / 2.0F, 0.0F, new int[] { this.highlightColor, this.textColor },
						new float[] { textFraction, textFraction + 0.001F }, Shader.TileMode.CLAMP);
				this.textPaint.setColor(this.textColor);
				this.textPaint.setShader(this.textGradient);
			} else {
				this.textPaint.setShader(null);
				this.textPaint.setColor(this.highlightColor);
			}
			canvas.drawText(text, (getMeasuredWidth() - textWidth) / 2.0F, baseline, this.textPaint);
			break;
		case ERROR:
			this.textPaint.setShader(null);
			this.textPaint.setColor(this.errorColor);
			canvas.drawText(text, (getMeasuredWidth() - textWidth) / 2.0F, baseline, this.textPaint);
			break;
		case FINISHED:
			this.textPaint.setShader(null);
			this.textPaint.setColor(this.finishedColor);
			canvas.drawText(text, (getMeasuredWidth() - textWidth) / 2.0F, baseline, this.textPaint);
			break;
		default:
			this.textPaint.setShader(null);
			this.textPaint.setColor(this.textColor);
			canvas.drawText(text, (getMeasuredWidth() - textWidth) / 2.0F, baseline, this.textPaint);
			break;
		}
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// Attributes are read by their position in the styleable array. The defaults are a color
		// resource for the background, gray text, progress 0, max 100, a 15 dp corner and a null
		// label.
		TypedArray arrays = context.obtainStyledAttributes(attrs,
				R.styleable.DownloadButton);
		this.backgroundColor = arrays
				.getColor(
						2,
						context.getResources().getColor(R.color.color_df5b5b));
		this.textColor = arrays.getColor(
				5,
				Color.GRAY);
		this.progress = arrays.getInteger(
				0, 0);
		this.maxProgress = arrays.getInteger(
				1, 100);
		setMaxProgress(this.maxProgress);
		this.cornerRadius = arrays
				.getDimensionPixelSize(
						4,
						DisplayUtil.dpToPx(15.0f));
		this.defaultText = arrays
				.getString(3);
		setButtonText(this.defaultText);
		arrays.recycle();
		// The paints made in the constructor are replaced here, and the text size is copied from
		// the TextView's own size.
		this.progressPaint = new Paint();
		this.progressPaint.setAntiAlias(true);
		this.progressPaint.setStyle(Paint.Style.FILL);
		this.textPaint = new Paint();
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextSize(getTextSize());
		if (Build.VERSION.SDK_INT >= 11) {
			// Layer type 1 is LAYER_TYPE_SOFTWARE, so this view and its gradients are drawn in
			// software.
			setLayerType(1, this.textPaint);
		}
	}
	private void showDownloadingState() {
		// Only the background changes here. The percent label comes from drawButtonText while the
		// state is STARTED.
		setBackgroundResource(R.drawable.btn_download_game);
		refreshView();
	}
	private void showInstalledState(){
		setButtonText(R.string.download_state_game_install);
		setBackgroundResource(R.drawable.btn_download_red);
		finishedColor = getResources().getColor(R.color.white);
		setProgress(0);
	}
	private void showPausingState(){
		setBackgroundResource(R.drawable.btn_download_game);
		setButtonText(R.string.download_state_pausing);
	}
	private void showRetryState(){
		setProgress(0);
		setBackgroundResource(R.drawable.btn_gray);
		errorColor = getResources().getColor(R.color.color_f36c60);
		setButtonText(R.string.download_state_retry);
	}
	/**
	 * invalidate is used on the main thread, and postInvalidate queues the redraw onto it from any
	 * other thread.
	 */
	private synchronized void refreshView() {
		if (isOnMainThread())
			invalidate();
		else
			postInvalidate();
	}

	private void showWaitingState(){
		setProgress(0);
		setBackgroundResource(R.drawable.btn_gray);
		waitingColor = getResources().getColor(R.color.color_999999);
		setButtonText(R.string.download_state_waiting);
	}
	
	private synchronized boolean isOnMainThread() {
		if (Thread.currentThread() == Looper.getMainLooper().getThread())
			return true;
		return false;
	}
	@Override
	public CharSequence getText() {
		// Returns the label stored for custom drawing. setButtonText never changes the TextView's
		// own text.
		return getButtonText();
	}
	public String getButtonText() {
		return this.buttonText;
	}
	public DownloadState getDownloadState() {
		return this.downloadState;
	}
	public int getMaxProgress() {
		return this.maxProgress;
	}
	public View.OnClickListener getOnClickListener()
	{
	    return this.clickListener;
	}
	public int getProgress()
	{
	    return this.progress;
	}

	public synchronized void  setButtonText(String buttonText) {
		this.buttonText = buttonText;
		this.refreshView();
	}
	public synchronized void  setButtonText(int buttonText) {
		setButtonText(getResources().getString(buttonText));
	}
	public synchronized void  setDownloadState(DownloadState state) {
		// A null state keeps the current state but still reapplies that state's look.
		if (state != null) {
			this.downloadState = state;
		}
		switch (this.downloadState) {
		case WAITING:
			showWaitingState();
			break;
		case STARTED:
			showDownloadingState();
			break;
		case ERROR:
			setProgress(0);
			showRetryState();
			break;
		case STOPPED:
			showPausingState();
			break;
		case FINISHED:
			showInstalledState();
			break;
		default:
			// Any state not listed above goes back to progress 0 and the label from the layout
			// attribute.
			setProgress(0);
			setButtonText(this.defaultText);
			break;
		}
	}

	public synchronized void  setMaxProgress(int maxProgress) {
		if (this.maxProgress == 0) {
			throw new IllegalArgumentException(
					"非法参数：最大进度必须大于0.max must be greater than 0.");
		}
		this.maxProgress = maxProgress;
	}
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		super.setOnClickListener(listener);
		// A copy is kept so getOnClickListener can return it.
		this.clickListener = listener;
	}

	public synchronized void  setProgress(int progress) {
		// Out-of-range values are ignored without a redraw. With a max of 100, a call with 101 or
		// -1 leaves progress unchanged.
		if ((progress > this.maxProgress) || (progress < 0)) {
			return;
		}
		this.progress = progress;
		refreshView();
	}
	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
		// Keeps the color used by custom drawing in step with the TextView's own text color.
		this.textColor = color;
	}

	/**
	 * Runs the same defaults and attribute reading as the two-argument constructor.
	 */
	public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.progress = 0;
		this.maxProgress = 100;
		this.downloadState = DownloadState.STOPPED;
		this.progressPaint = new Paint(1);
		this.textPaint = new Paint(1);
		this.highlightColor = 0xFFFFFFFF;

		initAttributes(context, attrs);
	}
}
