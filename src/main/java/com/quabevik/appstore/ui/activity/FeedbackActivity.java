/*
 * Collects user feedback with an optional image and submits it. The image comes from the camera or
 * the gallery through a popup picker. onActivityResult sends request code 1 (camera) and 2
 * (gallery) to handlePickedImage, which previews the image and compresses it to compressedPath. On
 * submit, a background thread runs uploadImage: it puts the compressed file into an OSS bucket
 * under a dated key and then calls uploadFeedback, or goes straight to uploadFeedback when there
 * is no image or the image is already uploaded. uploadFeedback posts the phone, content, device
 * info, image key and user id, stores the phone in preferences and closes the activity on success.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quabevik.appstore.R;
import com.quabevik.appstore.domain.User;
import com.quabevik.appstore.global.AppContext;
import com.quabevik.appstore.response.StringResponse;
import com.quabevik.appstore.ui.fragment.PopupFragment;
import com.quabevik.appstore.ui.view.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import app.util.ApiParams;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.ConfigReader;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import config.AppConfig;

import callback.ResponseCallback;

import image.ImageLoaderManager;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.img)
    ImageView movieBg;
    @BindView(R.id.select_img)
    ImageView selectBg;
    /**
     * Built once in initWidget and shown on submit; the OSS failure handler and the post callbacks
     * dismiss it.
     */
    private Dialog loadingDialog;
    private PopupFragment photoPicker;
    /**
     * This file and compressedFile are both deleted once the OSS upload succeeds.
     */
    private File photoFile;//拍照的照片保存的文件
    private File compressedFile;//压缩后的图片文件
    private Uri photoUri;
    private OSS ossClient;
    /**
     * Static, so the values are shared across instances; initWidget sets them from the api raw
     * properties resource.
     */
    private static String keyId, keySecret;
    /**
     * Value sent as picture_url: the earlier uploaded key when one exists, otherwise the newly
     * generated key.
     */
    private String pictureKey;
    /**
     * Null until an image is picked, which tells uploadImage and uploadFeedback there is no
     * picture; if compression produced no file it holds the picked URI's path instead.
     */
    private String compressedPath;
    /**
     * Set after a successful OSS upload and cleared when a new image is picked, so a retry after a
     * failed post reuses the uploaded object instead of uploading it again.
     */
    private String uploadedKey;

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Submit is enabled only while the content is non-empty; widgetClick also checks the
            // trimmed text, which catches whitespace-only input that the watcher lets through.
            if (editable.length() == 0) {
                rightTextView.setTextColor(Color.parseColor("#CCCCCC"));
                rightTextView.setEnabled(false);
            } else {
                rightTextView.setTextColor(Color.parseColor("#00B0FF"));
                rightTextView.setEnabled(true);
            }
        }
    };

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 创建相册选择器
     */
    private void createPhotoPicker() {
        // Built once and then reused; the listener starts the camera or the gallery depending on
        // which of the two option views was tapped.
        if (photoPicker == null) {
            View popView = View.inflate(this, R.layout.pop_photo_take, null);
            photoPicker = PopupFragment.builder(this, getSupportFragmentManager())
                    .setCancelable(true)
                    .setPanelView(popView)
                    .setOnClickedIds(new int[]{R.id.tvTakePhoto, R.id.tvPhotoes, R.id.llBgWhite})
                    .setListener(new PopupFragment.PopupClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tvTakePhoto:
                                    startTakePhoto(view);
                                    break;
                                case R.id.tvPhotoes:
                                    startImagePick(view);
                                    break;
                            }
                        }
                    }).build();
        }
    }

    private void showLoading() {
        // Makes the dialog non-cancelable for the length of a submit, overriding the cancelable
        // setting from the builder.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();

    }

    private void showPhotoPicker() {
        createPhotoPicker();
        photoPicker.show();
    }

    /**
     * 处理拿到的图片地址
     *
     * @param uri
     * @param isCaptured
     */
    private void handlePickedImage(Uri uri, boolean isCaptured) throws Exception {
        // Tries to resolve a file path in three steps: the SD-card helper, then
        // BitmapUtils.getPathFromUri, then the URI's raw path. A camera capture always uses the
        // raw path of the file URI that was handed to the camera.
        String imageAbsolutePath = BitmapUtils.getSdcardPath(uri);

        if (StringUtils.isEmpty(imageAbsolutePath)) {
            imageAbsolutePath = BitmapUtils.getPathFromUri(this, uri);
        }

        if (StringUtils.isEmpty(imageAbsolutePath)) {
            imageAbsolutePath = uri.getPath();
        }

        if (isCaptured) {
            imageAbsolutePath = uri.getPath();
        }

        // Hides the placeholder image and shows the picked image in its place; a failed preview is
        // only printed, so compression still runs.
        movieBg.setVisibility(View.GONE);
        selectBg.setVisibility(View.VISIBLE);

        try {
            ImageLoaderManager.with(this).load(imageAbsolutePath).into(selectBg);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new image invalidates any earlier upload, so the next submit uploads again.
        uploadedKey = null;
        // Compresses with a quality argument of 90; if no output file exists, the original URI
        // path is uploaded instead.
        compressedPath = ApiParams.compressImage(imageAbsolutePath, 90);
        compressedFile = new File(compressedPath);
        if (!compressedFile.exists()) {
            compressedPath = uri.getPath();
        }
    }

    // 从OSS上传图片
    private void uploadImage() {
        // The key groups images by upload day: reportimg/, the yyyyMMdd date, a slash, a generated
        // id and .png.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
        String time = sDateFormat.format(new Date());
        String key = "reportimg/" + time + "/" + ApiParams.generateId() + ".png";
        pictureKey = uploadedKey != null ? uploadedKey : key;
        // With no image, or with an image already in the bucket, the upload is skipped and the
        // feedback is posted on a new thread.
        if (compressedPath == null || uploadedKey != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    uploadFeedback();
                }
            }).start();
            return;
        }
        // Uploads the compressed file to the appstore-img bucket; the OSS client calls the
        // callbacks below asynchronously.
        PutObjectRequest put = new PutObjectRequest("appstore-img", key, compressedPath);
// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The key is recorded before posting, so a failed post can be retried without
                // uploading again; the local photo and compressed files are removed afterwards.
                uploadedKey = key;
                uploadFeedback();
                if (compressedFile != null)
                    compressedFile.delete();
                if (photoFile != null)
                    photoFile.delete();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // On upload failure only the dialog is closed; nothing is posted and no toast is
                // shown, so the user can tap submit again.
                dismissLoading();
            }
        });
    }

    void uploadFeedback() {
        // Called either on a worker thread or from the OSS success callback; the form is built
        // from the current edit-text contents.
        RequestParams params = createRequestParams("addfeedbacknew");
        params.addFormDataPart("tel", etPhone.getText().toString().trim());

        // The phone number is saved before the post, whatever the outcome, so initWidget can
        // pre-fill it next time.
        if (etPhone.getText() != null) {
            PrefsHelper.putString(FeedbackActivity.this, "feedback", "tel", etPhone.getText().toString());
        }


        String phoneMode = Build.MODEL; // 手机型号
        String mobileVersion = Build.VERSION.RELEASE;// 系统版本

        // phone_info joins localized labels with the app version name, the device model and the
        // Android release into one string.
        params.addFormDataPart("phone_info", (getString(R.string.feedbackactivity_app_version) + AppUtils.getVersionName()
                + getString(R.string.feedbackactivity_phone_model) + phoneMode + getString(R.string.feedbackactivity_android_version) + mobileVersion));
        params.addFormDataPart("content", etContent.getText().toString());
        params.addFormDataPart("version", AppUtils.getVersionName());
        // picture_url is sent only when an image was picked.
        if (compressedPath != null)
            params.addFormDataPart("picture_url", pictureKey);

        User user = UserManager.getCurrentUser();
        // Without a logged-in user the feedback is sent with user_id 0.
        if (user != null) {
            params.addFormDataPart("user_id", user.getUser_id());
        } else {
            params.addFormDataPart("user_id", 0);
        }
        params.addFormDataPart("phone_imei", ApiParams.getImei());

        HttpRequest.post("https://api.appstore.example/vrworldapi/api/v1/member/addfeedbacknew", params, new ResponseCallback<StringResponse>() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(StringResponse response) {
                ToastUtils.showShortResToast(FeedbackActivity.this, R.string.feedbacksuccessful);
                FeedbackActivity.this.finish();
                dismissLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.showShortToastOnActivity(msg);
                dismissLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    @Override
    public void initWidget() {
        // Reads keyId and keySecret from the api raw resource and builds the OSS client that
        // uploadImage uses.
        Properties props = ConfigReader.loadProperties(AppContext.getInstance(), R.raw.api);
        keyId = props.getProperty("keyId");
// FIXME:强烈建议不要把密钥保存到客户端工程 安全起见 可以把用带签名信息的url交给客户端
        keySecret = props.getProperty("keySecret");
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(keyId, keySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog();// 开启OSS日志
        ossClient = new OSSClient(getApplicationContext(), "http://oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        // The dialog is created here, so showLoading depends on initWidget having run.
        loadingDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("提交中...")
                .setCancelable(true)
                .create();
        movieBg.setOnClickListener(this);
        UserManager.getCurrentUser();
        etContent.addTextChangedListener(contentWatcher);
        // Pre-fills the phone number saved by the last uploadFeedback call, if there is one.
        if (PrefsHelper.getString2(FeedbackActivity.this, "feedback", "tel", "") != null && PrefsHelper.getString2(FeedbackActivity.this, "feedback", "tel", "").length() > 0) {
            etPhone.setText(PrefsHelper.getString2(FeedbackActivity.this, "feedback", "tel", ""));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery activity leaves the current image and upload state
        // unchanged.
        if (resultCode != RESULT_OK)
        {
            return;
        }

        switch (requestCode) {

            // Request code 1 comes from startTakePhoto; the camera writes to photoUri, so that URI
            // is used rather than the intent data.
            case 1:
                try {
                    handlePickedImage(photoUri, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity("相机未知错误");
                }
                break;

            // Request code 2 comes from startImagePick, and the picked image's URI arrives as the
            // intent data.
            case 2:
                try {
                    handlePickedImage(data.getData(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToastOnActivity("相机未知错误");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_my_feedback);
        titleView.setText(R.string.feedbackactivity_user_feedback);

        // The submit button starts disabled, in the same colour the watcher uses for empty
        // content.
        rightTextView.setTextColor(Color.parseColor("#CCCCCC"));
        rightTextView.setText(R.string.aty_my_feedback_submit);
        rightTextView.setEnabled(false);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
    }

    //选择打开相册的方式
    public void startImagePick(View v) {
        // Below API 19 the gallery opens with ACTION_GET_CONTENT, otherwise with ACTION_PICK on
        // external images; both paths use request code 2.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_aty_select_pic)), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_aty_select_pic)), 2);
        }
    }

    /**
     * 拍照
     */
    public void startTakePhoto(View v) {
        // The app folder is created only when external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = new File(AppConfig.APP_FLODER);
            if (!path.exists()) {
                path.mkdirs();
            }
        }

        if (StringUtils.isEmpty(AppConfig.APP_FLODER)) {
            ToastUtils.showShortToastOnActivity(this.getString(R.string.common_can_not_save_img));
            return;
        }
        //时间格式
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name is photo_ plus a yyyyMMddHHmmss timestamp plus .jpg, so photos taken in
        // different seconds get different names.
        String timestamp = "photo_" + timeStampFormat.format(new Date()) + ".jpg";

        photoFile = new File(AppConfig.APP_FLODER, timestamp);
        photoUri = Uri.fromFile(photoFile);

        Intent cautureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the image to photoFile, which handlePickedImage
        // later reads through photoUri.
        cautureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(cautureIntent, 1);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.img:
                showPhotoPicker();
                break;
            case R.id.tv_right:
                if (etContent.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShortResToast(FeedbackActivity.this, R.string.feedbacknull);
                    return;
                }
                if (NetworkUtils2.isConnected()) {
                    showLoading();
                    // The upload runs off the main thread; the loading dialog stays up until an
                    // upload or post callback dismisses it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage();
                        }
                    }).start();
                } else {
                    ToastUtils.showShortResToast(FeedbackActivity.this, R.string.connect_failuer_toast);
                }
                break;
        }
    }
}
