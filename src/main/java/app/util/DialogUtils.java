/*
 * Builds the app's custom dialogs. Each show method inflates a layout and wraps it in a Dialog
 * with a transparent style that a touch outside cancels. It then shrinks the window to its content
 * through adjustDialogWindow and binds texts and click handlers. None of the methods calls show():
 * each returns the Dialog, or an AlertDialog.Builder for the choice list, and the caller displays
 * it. The pay dialog also reads the signed-in user's balance from UserManager.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quabevik.appstore.R;

public class DialogUtils {

	// 创建AlertDialog.Builder
	private static AlertDialog.Builder newBuilder(Context context) {
		// Used only by showSingleChoiceDialog.
		return new AlertDialog.Builder(context);
	}

	/**
	 * A true flag centers the title. Cancel only dismisses, while ok dismisses and then passes the
	 * clicked button view to listener, so listener must be non-null or the ok click throws.
	 */
	public static Dialog showDoubleButtonDialog(Context context, String title,
			final View.OnClickListener listener, boolean flag) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_doublebutton, null);
		final Dialog dialog = new Dialog(context, R.style.Dialog_Transparent_bg);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		adjustDialogWindow(dialog);

		Button cancleButton = (Button) contentView.findViewById(R.id.btn_cancel);
		TextView titleText = (TextView) contentView.findViewById(R.id.title);
		if (flag) {
			titleText.setGravity(Gravity.CENTER);
		}
		Button okButton = (Button) contentView.findViewById(R.id.btn_ok);

		titleText.setText(title);

		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismissing before the callback means the dialog is already closing even if the
				// listener throws or opens another dialog.
				dialog.dismiss();
				listener.onClick(arg0);
			}
		});
		return dialog;
	}


	/**
	 * Works like showDoubleButtonDialog, but the left text labels the cancel button, the right
	 * text labels the ok button, and an optional body text sits under the title.
	 */
	public static Dialog showDoubleButtonTelDialog(Context context, String title,String content,
			final View.OnClickListener listener, boolean flag,String left,String right) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_doublebutton_tel, null);
		final Dialog dialog = new Dialog(context, R.style.Dialog_Transparent_bg);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		adjustDialogWindow(dialog);

		Button cancleButton = (Button) contentView.findViewById(R.id.btn_cancel);
		TextView titleText = (TextView) contentView.findViewById(R.id.title);
		TextView contentText = (TextView) contentView.findViewById(R.id.content);
		// A null content hides the body with GONE so it takes no space, while an empty string
		// keeps an empty but visible body row.
		if(content!=null){
			contentText.setVisibility(View.VISIBLE);
		}else {
			contentText.setVisibility(View.GONE);
		}
		if (flag) {
			titleText.setGravity(Gravity.CENTER);
		}
		Button okButton = (Button) contentView.findViewById(R.id.btn_ok);

		titleText.setText(title);
		cancleButton.setText(left);
		okButton.setText(right);
		contentText.setText(content);

		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				listener.onClick(arg0);
			}
		});
		return dialog;
	}

	/**
	 * Informational dialog whose one button only dismisses; it takes no listener, so nothing
	 * reports back to the caller.
	 */
	public static Dialog showOneButtonDialog(Context context,String title,String content,String buttonText) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_onebutton, null);
		final Dialog dialog = new Dialog(context, R.style.Dialog_Transparent_bg);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		adjustDialogWindow(dialog);

		Button cancleButton = (Button) contentView.findViewById(R.id.btn_cancel);
		TextView mTitle = (TextView) contentView.findViewById(R.id.title);
		TextView mContent = (TextView) contentView.findViewById(R.id.content);

		mTitle.setText(title);
		mContent.setText(content);
		cancleButton.setText(buttonText);

		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		return dialog;
	}

	public static Dialog showSingleButtonDialog(Context context, String title,
			final View.OnClickListener listener, boolean flag) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_singlebutton, null);
		// Uses Dialog_Transparent instead of the Dialog_Transparent_bg style of the two-button and
		// one-button dialogs.
		final Dialog dialog = new Dialog(context, R.style.Dialog_Transparent);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		adjustDialogWindow(dialog);

		TextView titleText = (TextView) contentView.findViewById(R.id.title);
		if (flag) {
			titleText.setGravity(Gravity.CENTER);
		}
		Button okButton = (Button) contentView.findViewById(R.id.btn_ok);

		titleText.setText(title);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				listener.onClick(arg0);
			}
		});
		return dialog;
	}

	/**
	 * Same flow as showSingleButtonDialog except for the layout and the title view, which is
	 * looked up as title1.
	 */
	public static Dialog showSingleButtonWhiteDialog(Context context, String title,
													 final View.OnClickListener listener, boolean flag) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_singlebutton_whitebg, null);
		final Dialog dialog = new Dialog(context, R.style.Dialog_Transparent);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		adjustDialogWindow(dialog);

		TextView titleText = (TextView) contentView.findViewById(R.id.title1);
		if (flag) {
			titleText.setGravity(Gravity.CENTER);
		}
		Button okButton = (Button) contentView.findViewById(R.id.btn_ok);

		titleText.setText(title);

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				listener.onClick(arg0);
			}
		});
		return dialog;
	}

	/**
	 * Returns a builder so the caller can add to it before creating and showing it. flag is the
	 * index of the pre-checked item, and picking an item passes its index to listener.
	 */
	public static AlertDialog.Builder showSingleChoiceDialog(Context context,String title,String[] checkItem,
			int flag,DialogInterface.OnClickListener listener) {
    	AlertDialog.Builder builder = newBuilder(context);
    	builder.setSingleChoiceItems(checkItem, flag, listener);
    	// The title is set only for a non-null, non-empty string; otherwise the list appears with
    	// no title.
    	if( !TextUtils.isEmpty(title))
		builder.setTitle(title);
    	// With a null listener the cancel button just dismisses the dialog.
    	builder.setNegativeButton(R.string.dialog_help_cancel, null);

    	return builder;
    }
	/**
	 * Clears the decor view's padding and sets both window dimensions to WRAP_CONTENT so the
	 * dialog is only as large as its layout. A dialog without a window is left unchanged.
	 */
	private static void adjustDialogWindow(Dialog dialog) {
		Window window = dialog.getWindow();
		if (null != window) {
			final View decorView = window.getDecorView();
			decorView.setPadding(0, 0, 0, 0);
			android.view.WindowManager.LayoutParams params = window
					.getAttributes();
			params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
		}
	}
	
	/**
	 * The back button only dismisses, and the image at url is loaded into the ImageView by
	 * ImageDisplayHelper.displayGray.
	 */
	public static Dialog showImageDialog(Context context, String url) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_imglayout, null);
		final Dialog dialog = new Dialog(context, R.style.Dialog_Transparent);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		adjustDialogWindow(dialog);

		ImageView contentImage = (ImageView) contentView
				.findViewById(R.id.iv_mFilmImg);
		ImageButton backBt = (ImageButton) contentView
				.findViewById(R.id.iv_back);
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		ImageDisplayHelper.displayGray(url, contentImage);
		return dialog;
	}


	/**
	 *
	 * @param flagzhifubao //支付宝
	 * @param flagweixin //微信
	 * @param flagpocket //钱包
	 * @param money 支付金额
	 * @param vrcion 余额对应的维币额
	 * @param mCheckedListener //支付方式选择监听
	 * @param mPayClickListener //支付按钮点击
	 */
	public static Dialog showPayDialog(Context context, boolean flagzhifubao, boolean flagweixin, boolean
			flagpocket, String money,String vrcion ,
									   RadioGroup.OnCheckedChangeListener mCheckedListener,
									   View.OnClickListener mPayClickListener) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_mywalletpay, null);
		final Dialog dialog = new Dialog(context, R.style.Dialog_Transparent);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView);
		adjustDialogWindow(dialog);

		TextView tv_pay_number = (TextView)contentView.findViewById(R.id.tv_monery);//应付金额
		TextView tv_pay_vrcion2 = (TextView)contentView.findViewById(R.id.tv_vrcoin);//应付维币额
		RadioGroup radioGroup = (RadioGroup)contentView.findViewById(R.id.rg_radiogroup);
		// The caller's listener receives each change of payment option. The pay button gets
		// mPayClickListener directly, so unlike the other dialogs this one is not dismissed by its
		// button.
		radioGroup.setOnCheckedChangeListener(mCheckedListener);

		RadioButton rb_ali_pay = (RadioButton)contentView.findViewById(R.id.rb_ali_pay);
		if(flagzhifubao){
			rb_ali_pay.setVisibility(View.VISIBLE);
		}else {
			rb_ali_pay.setVisibility(View.GONE);
		}

		RadioButton rb_wechat_pay = (RadioButton)contentView.findViewById(R.id.rb_wechat_pay);
		if(flagweixin){
			rb_wechat_pay.setVisibility(View.VISIBLE);
			// Worked case: with flagzhifubao false and flagweixin true, rb_ali_pay is hidden and
			// rb_wechat_pay is pre-checked. With both flags true nothing is pre-checked here.
			if(rb_ali_pay.getVisibility()==View.GONE){//当没有支付宝时，
				rb_wechat_pay.setChecked(true);
			}
		}else {
			rb_wechat_pay.setVisibility(View.GONE);
		}

		RadioButton rb_vrcoin_pay = (RadioButton)contentView.findViewById(R.id.rb_vrcoin_pay);
		if(flagpocket){
			rb_vrcoin_pay.setVisibility(View.VISIBLE);
		}else {
			rb_vrcoin_pay.setVisibility(View.GONE);
		}

		// For money "30" the label reads ¥30元; the amount is shown exactly as passed, with no
		// number formatting.
		String number = "¥"+money+"元";
		tv_pay_number.setText(number);
		tv_pay_vrcion2.setText(vrcion);

		// The balance is the account's vrcoin value when the user is signed in and has an account,
		// otherwise 0, and it is inserted into the balance_vr_coin string.
		String  result = context.getString(R.string.balance_vr_coin,
				String.valueOf( UserManager.isLogin() && UserManager.getCurrentUser().getAccount()!=null?UserManager.getCurrentUser().getAccount().getVrcoin():0));
		SpannableString msp = new SpannableString(result);
		//维币样式
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#9b9b9b")), 5, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rb_vrcoin_pay.setText(msp);


		Button btn_pay = (Button)contentView.findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(mPayClickListener);

		return dialog;
	}
}
