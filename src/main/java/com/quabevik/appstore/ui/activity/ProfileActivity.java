/*
 * Shows the signed-in user's profile and lets them change the avatar, sex, birthday and nickname,
 * and open the password and phone-binding screens. The views are bound in setRootView, filled from
 * the stored User in initData, and wired to onClick in initWidget, which routes each row to a
 * popup, a picker or another activity. The sex popup and the birthday picker first write into the
 * views. validateInput then copies the views into the nickname, signature and sex fields, and
 * updateUserInfo posts those fields and, on success, saves them into the cached User. A new avatar
 * comes from the camera (request 0x0001) or the gallery (0x0002) and goes through startCrop, whose
 * result (0x0000) runs uploadAvatar. uploadAvatar reads the cropPath and cropFile that
 * prepareCropOutput set.
 */
package com.quabevik.appstore.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.bigkoo.pickerview.TimePickerView;
import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.service.UpdateUserInfoService;
import com.quabevik.appstore.ui.fragment.PopupFragment;
import com.quabevik.appstore.ui.view.LoadingDialog;
import com.quabevik.appstore.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import config.AppConfig;
import callback.ResponseCallback;
import app.util.ApiParams;
import app.util.BitmapUtils;
import app.util.ImageDisplayHelper;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util.TextUtil;
import app.util.ToastUtils;
import app.util.UserManager;

public class ProfileActivity extends BaseActivity
        implements PopupFragment.PopupClickListener {

    /**
     * Built once by showBirthdayPicker and reused afterwards. onBackPressed also checks it before
     * leaving the screen.
     */
    private TimePickerView agePicker;

    private PopupFragment avatarPopup;

    /**
     * File Uri passed to the camera as EXTRA_OUTPUT. The 0x0001 result crops from this stored Uri
     * and does not read the result Intent.
     */
    private Uri cameraUri;

    private File cameraFile;

    private Uri cropUri;

    /**
     * Set together with cropPath and cropUri in prepareCropOutput. uploadAvatar needs both
     * cropPath and cropFile, and the 0x0000 result deletes this file after the upload has started.
     */
    private File cropFile;

    private String cropPath;

    private Bitmap avatarBitmap;

    /**
     * JPEG bytes of the cropped avatar, Base64-encoded with NO_WRAP so the value has no line
     * breaks, and sent as the "img" form field.
     */
    private String avatarBase64;

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.ll_photo)
    LinearLayout llPhoto;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.ll_nickname)
    LinearLayout llNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_age)
    LinearLayout llAge;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.ll_signature)
    LinearLayout llSignature;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    @BindView(R.id.tv_user_id)
    TextView userIdTv;
    @BindView(R.id.ll_bound_phone)
    LinearLayout boundPhoneLl;
    @BindView(R.id.tv_bound_phone)
    TextView boundPhoneTv;


    /**
     * Staged value that updateUserInfo sends. validateInput refreshes it from tvNickname before
     * every send.
     */
    private String nickname;

    private String signature;

    /**
     * Starts as the stored birthday and is replaced by the picker's choice, formatted with
     * createDateFormat's pattern.
     */
    private String birthday;

    private User user;

    /**
     * Holds "1" for male, "2" for female and "" otherwise, derived from the text shown in tvSex.
     */
    private String sex;

    private LoadingDialog loadingDialog;

    private PopupFragment sexPopup;

    /**
     * maleIcon and femaleIcon are looked up in the sex popup's view and stay null until
     * showSexPopup first runs, so selectMale and selectFemale depend on that call having happened.
     */
    ImageView maleIcon;

    ImageView femaleIcon;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_profile);
        // Binding must follow setContentView because it looks up the annotated views in the layout
        // just inflated. Without it every @BindView field stays null.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        // When no user is stored, the views keep their layout text.
        user = UserManager.getCurrentUser();
        if (user != null) {
            tvNickname.setText(user.getNick_name());
            userIdTv.setText(user.getUser_id());
            birthday = user.getBirthday();
            // The age is computed from the birthday string, not stored separately.
            tvAge.setText(TextUtil.getAgeByBirthday(birthday));
            tvSignature.setText(user.getSignature());
            tvSex.setText(TextUtil.getSexText(user.getSex()));
            ImageDisplayHelper.displayLogo(user.getFace(), ivHead);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText("个人信息");
        // The activity itself is the click listener, so each of these rows ends up in onClick
        // below.
        llNickname.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        llAge.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llSignature.setOnClickListener(this);
        llPwd.setOnClickListener(this);
        boundPhoneLl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_nickname:
                startActivityForResult(new Intent(this, EditNicknameActivity.class), 0x000A);
                break;
            case R.id.iv_head:
                openAvatarPicker();
                break;
            case R.id.ll_age:
                showBirthdayPicker();
                break;
            case R.id.ll_pwd:
                startActivity(new Intent(this, PwdSettingActivity.class));
                break;
            case R.id.ll_sex:
                openSexPicker();
                break;
            case R.id.ll_bound_phone:
                // The phone-binding screen opens only when the stored tel is null or empty.
                // Otherwise a toast is shown instead.
                if (user.getTel() == null || user.getTel().isEmpty()) {
                    startActivityForResult(new Intent(this, BoundPhoneActivity.class), 0x0014);
                } else {
                    ToastUtils.showShortToastOnActivity("您已成功绑定过手机，无需再绑定");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the connection-failure toast and returns false when offline. validateInput returns
     * this as its final check.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
            return false;
        }
        return true;
    }


    /**
     * Sends all five profile fields together, not only the changed one, so validateInput must have
     * staged them first. The stored password goes through ApiParams.encrypt before it is sent.
     */
    private void updateUserInfo() {
        RequestParams requestParams = createRequestParams("updateuserinfo1");
        requestParams.addFormDataPart("user_id", user.getUser_id());
        requestParams.addFormDataPart("nick_name", nickname);
        requestParams.addFormDataPart("signature", signature);
        requestParams.addFormDataPart("birthday", birthday);
        requestParams.addFormDataPart("sex", sex);
        requestParams.addFormDataPart("password", ApiParams.encrypt(user.getPassword()));
        // onStart creates the loading dialog lazily and shows it, and onFinish dismisses it.
        // onFinish therefore relies on onStart having run first.
        HttpRequest.post("http://api.vrapp.example/vrworldapi/api/v1/member/updateuserinfo1", requestParams,
                new ResponseCallback<StringResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        ProfileActivity.this.showLoadingDialog();
                        loadingDialog.setMessage(getString(R.string.common_head_img_modifying));
                        loadingDialog.show();
                    }

                    @Override
                    public void onSuccess(StringResponse stringResponse) {
                        // The cached User is updated only here. After a failure the views keep the
                        // new text but the stored User does not change, so a later validateInput
                        // still sees a difference.
                        user.setNick_name(nickname);
                        user.setSignature(signature);
                        user.setBirthday(birthday);
                        user.setSex(sex);
                        // Saving makes the next validateInput compare against these new values.
                        UserManager.saveUser(user);
                        ToastUtils.showShortToastOnActivity(getString(R.string.modify_success));
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        ToastUtils.showShortToastOnActivity(msg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        ProfileActivity.this.loadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including a cancelled camera, gallery or
        // crop screen.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0x0000:
                // uploadAvatar decodes the crop file into a bitmap before it returns, so deleting
                // both files right after does not affect the request it starts.
                uploadAvatar();
                if (cropFile != null)
                    cropFile.delete();
                if (cameraFile != null)
                    cameraFile.delete();
                break;
            case 0x0001:
                // With EXTRA_OUTPUT set, the camera writes to cameraFile, so the crop source is
                // the Uri stored in startTakePhoto.
                if (cameraUri != null) {
                    startCrop(cameraUri);
                } else {
                    ToastUtils.showShortToastOnActivity("相机异常，请重试");
                }
                break;
            case 0x0002:
                // The gallery returns the chosen image's Uri in the result Intent's data.
                if (data.getData() != null)
                    startCrop(data.getData());
                else {
                    ToastUtils.showShortToastOnActivity("相机异常，请重试");
                }
                break;
            case 0x000A:
                if (data != null) {
                    // Only the view is updated here. The nickname field picks up this text the
                    // next time validateInput reads tvNickname.
                    String nickName = data.getStringExtra("StringContent");
                    tvNickname.setText(nickName);
                }
                break;
            default:
                break;
        }
    }

    public void startImagePick(View v) {
        // Below KitKat the picker uses ACTION_GET_CONTENT; from KitKat on it uses ACTION_PICK on
        // external images. Both go through a chooser and return under 0x0002.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_aty_select_pic)), 0x0002);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_aty_select_pic)), 0x0002);
        }
    }

    /**
     * 初始化时间Format
     */
    @NonNull
    private SimpleDateFormat createDateFormat() {
        // parseDate and formatDate both use this pattern, so a birthday written by formatDate
        // parses back with parseDate.
        return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    }

    /**
     * 准备裁剪输出的Uri
     */
    private Uri prepareCropOutput(Uri uri) {

        // Without mounted external storage no output file is prepared. The method shows a toast
        // and returns null, and startCrop puts that null into EXTRA_OUTPUT.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File destDir = new File(AppConfig.IMAGE_PATH);
            if (!destDir.exists())
                destDir.mkdirs();
            String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            // The source path is resolved only to reuse its extension. getSdcardPath is tried
            // first, then getPathFromUri.
            String path = BitmapUtils.getSdcardPath(uri);
            if (StringUtils.isEmpty(path)) {
                path = BitmapUtils.getPathFromUri(this, uri);
            }

            String suffix = FileUtils.getExtension(path);
            // A PNG source gives "vrapp_crop_" followed by the 14-digit timestamp and ".png". A
            // source with no extension falls back to ".jpg".
            String pPath = "vrapp_crop_" + timestamp + "." + (StringUtils.isEmpty(suffix) ? "jpg" : suffix);
            cropPath = AppConfig.IMAGE_PATH + pPath;
            cropFile = new File(cropPath);
            cropUri = Uri.fromFile(cropFile);
            return cropUri;
        } else {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_head_img_save_failed));
            return null;
        }
    }

    /**
     * 拍照获取图片
     */
    public void startTakePhoto(View v) {
        // The image directory is created only when storage is mounted. An empty IMAGE_PATH aborts
        // with a toast before the camera opens.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File destDir = new File(AppConfig.IMAGE_PATH);
            if (!destDir.exists())
                destDir.mkdirs();
        }
        if (StringUtils.isEmpty(AppConfig.IMAGE_PATH)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_can_not_save_img));
            return;
        }
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String destPath = "vrapp_" + timestamp + ".jpg";
        // The file name is "vrapp_" plus the 14-digit yyyyMMddHHmmss timestamp plus ".jpg". The
        // File and Uri are kept for the 0x0001 result and later deletion.
        cameraFile = new File(AppConfig.IMAGE_PATH, destPath);
        cameraUri = Uri.fromFile(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);//指定图片输出地址
        startActivityForResult(intent, 0x0001);
    }

    /**
     * Despite its name, this only creates the dialog, on first use. Both request callbacks set the
     * message and call show themselves.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                    .setMessage(getString(R.string.common_head_img_modifying))
                    .setCancelable(true)
                    .create();
        }
    }

    private void showAvatarPopup() {
        // The popup is built once and reused on every avatar tap. The take-photo and gallery items
        // start the matching flow.
        if (avatarPopup == null) {
            //更换头像的pop
            View view = View.inflate(this, R.layout.pop_photo_take, null);
            avatarPopup = PopupFragment.builder(this, getSupportFragmentManager())
                    .setCancelable(true)
                    .setPanelView(view)
                    .setOnClickedIds(new int[]{R.id.tvTakePhoto, R.id.tvPhotoes, R.id.llBgWhite})
                    .setListener(new PopupFragment.PopupClickListener() {
                        @Override
                        public void onClick(View popView) {
                            switch (popView.getId()) {
                                case R.id.tvTakePhoto:
                                    startTakePhoto(popView);
                                    break;
                                case R.id.tvPhotoes:
                                    startImagePick(popView);
                                    break;
                            }
                        }
                    })
                    .build();
        }
    }

    private void showSexPopup() {
        // The initial check mark comes from tvSex only on the first build. Later taps update the
        // icons through selectMale and selectFemale.
        if (sexPopup == null) {
            View view = View.inflate(this, R.layout.pop_sex, null);
            maleIcon = view.findViewById(R.id.ivMale);
            femaleIcon = view.findViewById(R.id.ivFemale);
            if (getString(R.string.sex_male).equals(tvSex.getText().toString())) {
                sex = "1";
                selectMale();
            } else if (getString(R.string.sex_female).equals(tvSex.getText().toString())) {
                sex = "2";
                selectFemale();
            } else {
                sex = "";
                // When the sex is unknown both icons are GONE, while selectMale and selectFemale
                // switch between VISIBLE and INVISIBLE.
                maleIcon.setVisibility(View.GONE);
                femaleIcon.setVisibility(View.GONE);
            }
            sexPopup = PopupFragment.builder(this, getSupportFragmentManager())
                    .setCancelable(true)
                    .setPanelView(view)
                    .setOnClickedIds(new int[]{R.id.vMale, R.id.vFemale})
                    .setListener(new PopupFragment.PopupClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.vFemale:
                                    // validateInput re-derives sex by comparing tvSex with these
                                    // same string resources, so the text must be set before the
                                    // call.
                                    tvSex.setText(getString(R.string.sex_female));
                                    selectFemale();
                                    if (validateInput()) {
                                        updateUserInfo();
                                    }
                                    break;
                                case R.id.vMale:
                                    tvSex.setText(getString(R.string.sex_male));
                                    selectMale();
                                    if (validateInput()) {
                                        updateUserInfo();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).build();
        }
    }

    /**
     * 选择 女
     */
    private void selectFemale() {
        // INVISIBLE keeps the hidden icon's space, so the layout does not shift when the selection
        // changes.
        maleIcon.setVisibility(View.INVISIBLE);
        femaleIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 选择 男
     */
    private void selectMale() {
        maleIcon.setVisibility(View.VISIBLE);
        femaleIcon.setVisibility(View.INVISIBLE);
    }

    private void startUpdateService() {
        // Started once for each creation of this activity, from onCreate.
        Intent intent = new Intent(this, UpdateUserInfoService.class);
        startService(intent);
    }

    private void openAvatarPicker() {
        // Builds the popup on first use, then shows it each time.
        showAvatarPopup();
        avatarPopup.show();
    }

    private void openSexPicker() {
        showSexPopup();
        sexPopup.show();
    }

    /**
     * 裁剪图片
     *
     * @param uri 需要裁剪的图片的Uri
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Asks for a 1:1 crop scaled to 200 by 200 pixels and written to the Uri from
        // prepareCropOutput. The result returns under 0x0000.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, prepareCropOutput(uri));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);              // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);       // 输出图片大小
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 0x0000);
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        // The nickname is trimmed before checking, so "  a " becomes "a". That is one character
        // and is rejected by the length check below.
        nickname = tvNickname.getText().toString().trim();

        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_nick_limit));
            return false;
        }

        if (nickname.length() < 2) {
            ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_nick_limit));
            return false;
        }
        // The signature is taken untrimmed, and sex is mapped from the shown text to "1", "2" or
        // "".
        signature = tvSignature.getText().toString();
        if (getString(R.string.sex_male).equals(tvSex.getText().toString())) {
            sex = "1";
        } else if (getString(R.string.sex_female).equals(tvSex.getText().toString())) {
            sex = "2";
        } else {
            sex = "";
        }
        // Nothing is sent when all four values match the stored User. The birthday is compared
        // with TextUtils.equals, which also handles null birthdays.
        if (nickname.equals(user.getNick_name()) &&
                sex.equals(user.getSex()) &&
                android.text.TextUtils.equals(birthday, user.getBirthday()) &&
                signature.equals(user.getSignature())) {
            ToastUtils.showShortToastOnActivity(getString(R.string.profile_aty_not_change));
            return false;
        }
        return checkNetwork();
    }

    /**
     * When the string cannot be parsed, for example a null or differently formatted birthday, the
     * current date is used instead, so the picker opens at today.
     */
    public Date parseDate(String dateStr) {
        Date date;
        SimpleDateFormat simpleDateFormat = createDateFormat();
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = createDateFormat();
        return simpleDateFormat.format(date);
    }

    void showBirthdayPicker() {
        if (agePicker == null) {
            agePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            // If the current year is Y, the selectable years run from Y-150 to Y.
            agePicker.setRange(currentYear - 150, currentYear);
            // The picker's starting date is taken from birthday only when it is first built. Later
            // it keeps its own last selection.
            agePicker.setTime(parseDate(birthday));
            agePicker.p(false);
            agePicker.n(true);
            agePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // The age text updates right away, but the birthday is sent only when
                    // validateInput finds a change and the network is available.
                    birthday = formatDate(date);
                    tvAge.setText(TextUtil.getAgeByBirthday(birthday));
                    if (validateInput()) {
                        updateUserInfo();
                    }
                }
            });
        }
        agePicker.o();
    }

    public void uploadAvatar() {
        // Offline, or with no crop file on disk, the method only shows a toast and returns.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.connect_failuer_toast));
            return;
        }
        if (StringUtils.isEmpty(cropPath) || !cropFile.exists()) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_head_img_uploadfailed));
            return;
        }
        // The crop is decoded to fit 200 by 200 pixels and re-encoded as JPEG at quality 100. If
        // decoding returns null, nothing is sent and no message is shown.
        avatarBitmap = BitmapUtils.loadScaledBitmap(cropPath, 200, 200);
        if (avatarBitmap != null) {
            try {
                ByteArrayOutputStream bao = new ByteArrayOutputStream();
                avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
                bao.flush();
                bao.close();
                avatarBase64 = Base64.encodeToString(bao.toByteArray(),
                        Base64.NO_WRAP);

                RequestParams params = createRequestParams("updateface");
                params.addFormDataPart("user_id", user.getUser_id());
                params.addFormDataPart("img", avatarBase64);
                HttpRequest.post("http://api.vrapp.example/vrworldapi/api/v1/member/updateface", params,
                        new ResponseCallback<StringResponse>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                ProfileActivity.this.showLoadingDialog();
                                loadingDialog.setMessage(getString(R.string.common_head_img_modifying));
                                loadingDialog.show();
                            }

                            @Override
                            public void onSuccess(StringResponse stringResponse) {
                                // The response data is stored as the user's face and displayed in
                                // place. The bitmap is recycled only on success.
                                final String base64 = stringResponse.getData();
                                User user = UserManager.getCurrentUser();
                                user.setFace(base64);
                                UserManager.saveUser(user);
                                ImageDisplayHelper.displayLogo(base64, ivHead);
                                avatarBitmap.recycle();
                                avatarBitmap = null;
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                super.onFailure(errorCode, msg);
                                ToastUtils.showShortToastOnUiThread(getString(R.string.common_head_img_change_failed));
                            }

                            @Override
                            public void onError(int errorCode, String msg) {
                                ToastUtils.showShortToastOnActivity(msg);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                loadingDialog.dismiss();
                            }
                        });
            } catch (Exception ep) {
                ToastUtils.showShortToastOnUiThread(getString(R.string.common_head_img_change_failed));
                ep.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startUpdateService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The User is reloaded on every resume so that changes made on other screens, such as a
        // newly bound phone, appear here.
        user = UserManager.getCurrentUser();
        if (user.getTel() == null || user.getTel().isEmpty()) {
            boundPhoneTv.setText(getResources().getText(R.string.profile_aty_no_bound));
        } else {
            String phoneNum = user.getTel();
            // Keeps the first three and the last four digits of an 11-digit run, so "12345678901"
            // is shown as "123****8901". A number without such a run is shown unchanged.
            phoneNum = phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            boundPhoneTv.setText(phoneNum);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed by the first match in order: the age picker, then the avatar popup,
        // then the sex popup. The default back handling runs only when none of them matches.
        if (agePicker != null && agePicker.l()) {
            agePicker.e();
            return;
        }
        if (avatarPopup != null && !avatarPopup.isDismissed()) {
            avatarPopup.dismiss();
            return;
        }
        if (sexPopup != null && !sexPopup.isDismissed()) {
            sexPopup.dismiss();
            return;
        }
        super.onBackPressed();
    }

}
