/*
 * Lets a logged-in user publish a new article or, when started with a nonzero article id, comment
 * on that article, with an anonymity checkbox and at most one picture. initData reads the intent
 * extras and builds an object-storage client from keys in a raw properties resource; initWidget
 * wires the submit button and image views. A picture comes from the gallery or camera through a
 * popup; onActivityResult compresses it and records its path. On submit, uploadAndSubmit uploads
 * that file to the "appstore-img" bucket when needed, then posts the form to the article or
 * comment endpoint, and each callback path dismisses the progress dialog shown beforehand.
 */
package com.quabevik.appstore.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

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
import app.util.AppNavigator;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.ConfigReader;
import app.util.NetworkUtils;
import app.util.PrefsHelper;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.UserManager;

import config.AppConfig;

import image.ImageLoaderManager;

public class AddArticleActivity extends BaseActivity {

    /**
     * Static, so every instance shares the pair and each initData call overwrites it with the
     * values from the raw properties file.
     */
    private static String accessKeyId;
    private static String accessKeySecret;

    @BindView(R.id.cb_anonymous)
    CheckBox mCBcontent;
    @BindView(R.id.img)
    ImageView movieBg;
    @BindView(R.id.et_comment)
    EditText mContent;
    @BindView(R.id.select_img)
    ImageView selectBg;
    /**
     * Zero means article mode. Any other value is the article being commented on, read from the
     * "article_id" extra, and it changes both the button label and the endpoint used.
     */
    private int targetId = 0;
    private PopupFragment imagePopup;
    /**
     * These codes route onActivityResult. The login screen is launched with code 0, which matches
     * neither case and is ignored there.
     */
    protected static final int REQUEST_TAKE_PHOTO = 1;
    protected static final int REQUEST_SELECT_PIC = 2;
    private File cameraFile;  //拍照时给予的文件
    private File compressedFile;
    private String content;
    private Uri cameraUri;
    private String replyContent;
    /**
     * Rebuilt on every uploadAndSubmit call and sent as the picture field of the form.
     */
    private String pictureObjectKey;
    /**
     * Stays null until an image is loaded, and null means the post goes out without a picture.
     */
    private String compressedPath;
    /**
     * Set after a successful upload and cleared when a new image is loaded. A second submit after
     * a failed post therefore reuses the stored object instead of uploading again.
     */
    private String uploadedObjectKey;
    private Dialog progressDialog;

    /**
     * Created once in initData. uploadAndSubmit needs it, so initData must run before any submit.
     */
    private OSS ossClient;

    @Override
    public void setRootView() {
        setContentView(R.layout.news_anonymous_comment_layout);
    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra yields 0, so the screen falls back to publishing a new article.
        targetId = getIntent().getIntExtra("article_id", 0);
        // When present, this text pre-fills the editor in initWidget.
        replyContent = getIntent().getStringExtra("replyContent");

        // getProperty returns null for a missing key, and that null is passed straight to the
        // credential provider.
        Properties properties = ConfigReader.loadProperties(AppContext.getInstance(), R.raw.api);
        accessKeyId = properties.getProperty("keyId");
        accessKeySecret = properties.getProperty("keySecret");

        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        ClientConfiguration conf = new ClientConfiguration();
        // 15 * 1000 gives 15000 ms for both the connection and socket timeouts. The client also
        // allows at most 5 concurrent requests and 2 retries on error.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        OSSLog.enableLog();
        String endpoint = "http://oss-cn-beijing.aliyuncs.com";
        ossClient = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        // The dialog is built cancelable, but showProgress turns that off before each show.
        progressDialog = new LoadingDialog.LoadingDialogBuilder(this)
                .setMessage("提交中...")
                .setCancelable(true).create();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        movieBg.setOnClickListener(this);
        selectBg.setOnClickListener(this);
        mCBcontent.setChecked(false);
        // The label follows the mode chosen by targetId.
        if (targetId == 0) {
            rightTextView.setText("发表");
        } else {
            rightTextView.setText("评论");
        }
        movieBg.setVisibility(View.VISIBLE);
        selectBg.setVisibility(View.GONE);
        rightTextView.setOnClickListener(new View.OnClickListener() {// 发表评论
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so whitespace-only input is rejected as empty below.
                content = mContent.getText().toString().trim();
                User user = UserManager.getCurrentUser();
                // A user who is not logged in, or has no stored user, is sent to LoginActivity
                // instead of submitting.
                if (UserManager.isLogin() && user != null) {
                    if (content.isEmpty()) {
                        ToastUtils.showShortToast(AddArticleActivity.this, "内容为空");
                        return;
                    }

                    if (AppUtils.containsSpecialChars(content)) {
                        ToastUtils.showShortToast(AddArticleActivity.this, "输入的内容中不能包含了特殊符号");
                        return;
                    }
                    // The dialog is shown before the upload starts. The upload failure path and
                    // every HTTP callback dismiss it again.
                    showProgress();
                    // Called from a click listener already on the UI thread, runOnUiThread runs
                    // the action immediately rather than queueing it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadAndSubmit();
                        }
                    });
                } else {
                    ToastUtils.showShortResToast(AddArticleActivity.this, R.string.please_login);
                    AppNavigator.navigateForResult(AddArticleActivity.this, LoginActivity.class, 0);
                }
            }
        });

        // A pre-filled reply also takes focus and raises the keyboard, with the cursor placed at
        // the end.
        if (replyContent != null) {
            mContent.setText(replyContent);
            focusAndShowKeyboard(this, mContent);
        }
    }


    /**
     * Decides between reusing an upload, posting text only, or uploading first. Either way it ends
     * in submitArticle or submitComment with hasPic telling whether pictureObjectKey is sent.
     */
    private void uploadAndSubmit() {
        if (UserManager.isLogin() && UserManager.getCurrentUser() != null) {
            // The key has the form "article/" + yyyyMMdd day + "/" + user id + generated id +
            // ".png". For user id 42 it reads article/<day>/42<id>.png; without a user the id part
            // is dropped.
            pictureObjectKey = "article/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + UserManager.getCurrentUser().getUser_id() + ApiParams.generateId() + ".png";
        } else {
            pictureObjectKey = "article/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/" + ApiParams.generateId() + ".png";
        }

        // A finished upload wins over the key just built, so a retry posts the same object without
        // sending the file again.
        if (uploadedObjectKey != null) {
            pictureObjectKey = uploadedObjectKey;
            if (targetId == 0) {
                submitArticle(content, true);
            } else {
                submitComment(content, true);
            }
            return;
        }

        // No loaded image means a text-only post with an empty picture field.
        if (compressedPath == null) {
            if (targetId == 0) {
                submitArticle(content, false);
            } else {
                submitComment(content, false);
            }
            return;
        }

        // Uploads the compressed local file to the "appstore-img" bucket under the key built
        // above.
        PutObjectRequest put = new PutObjectRequest("appstore-img", pictureObjectKey,
                compressedPath);
        // The progress callback only logs byte counts; it does not update the UI.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The completion callbacks come back from the client's asynchronous call. The submit step
        // is therefore posted with runOnUiThread, because it reads and hides views.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // Recorded before posting the form, so a failed post can be retried without
                // uploading again.
                uploadedObjectKey = pictureObjectKey;
                runOnUiThread(() -> {
                if (targetId == 0) {
                    submitArticle(content, true);
                } else {
                    submitComment(content, true);
                }
                });
                // The local files are deleted once uploaded. A retry relies on uploadedObjectKey,
                // because the file at compressedPath may now be gone.
                if (compressedFile != null) {
                    compressedFile.delete();
                }
                if (cameraFile != null) {
                    cameraFile.delete();
                }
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
                // On upload failure the progress dialog is closed and uploadedObjectKey stays
                // null, so the next submit tries the upload again.
                dismissProgress();
            }
        });
    }

    /**
     * Posts a comment form with type 8 and mid set to the article id. It runs only for a logged-in
     * user; otherwise it redirects to login.
     */
    private void submitComment(String content, boolean hasPic) {
        hideKeyboard(mContent.getWindowToken());
        RequestParams params = createRequestParams("addcomment");
        params.addFormDataPart("type", 8);
        params.addFormDataPart("mid", targetId);
        if(UserManager.isLogin() && UserManager.getCurrentUser() != null) {
            params.addFormDataPart("uid", UserManager.getCurrentUser().getUser_id());
            // The parameter is a local copy, so capping it leaves the field untouched. A
            // 400-character comment is sent as its first 255 characters.
            if (content.length() > 255) {
                content = content.substring(0, 255);
            }
            // Anonymity is encoded as 2 when the box is checked and 1 when it is not, the same
            // values the article form uses.
            params.addFormDataPart("isAnonymity", mCBcontent.isChecked() ? 2 : 1);
            if (hasPic) {
                params.addFormDataPart("pic_url", pictureObjectKey);
            } else {
                params.addFormDataPart("pic_url", "");
            }
            // Only the comment path strips whitespace through NetworkUtils before sending.
            params.addFormDataPart("contents", NetworkUtils.removeWhitespace(content));
            HttpRequest.post("https://api.vrstore.example/vrworldapi/api/v1/comment/addcomment", params,
                    new callback.ResponseCallback<StringResponse>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            ToastUtils.showShortToastOnActivity(msg);
                            dismissProgress();
                        }

                        @Override
                        public void onSuccess(StringResponse response) {
                            // Code 2000 is success: it advances the "comment" mission task, sets
                            // the "newreply" flag, and closes the screen. Code 3017 gets a fixed
                            // network message, other nonzero codes show the server message, and 0
                            // shows nothing.
                            if (response.getCode() != 0) {
                                if (response.getCode() == 2000) {
                                    MyMissionActivity.advanceTaskState("comment");
                                    PrefsHelper.putBoolean(AppContext.getContext(), "app_article", "newreply", true);
                                    ToastUtils.showShortToastOnActivity("评论成功");
                                    finish();
                                } else {
                                    if (response.getCode() == 3017) {
                                        ToastUtils.showShortToastOnActivity("网络异常:3017");
                                    } else {
                                        ToastUtils.showShortToastOnActivity(response.getMsg());
                                    }
                                }
                            }
                            // dismissProgress is called from several callbacks here; it checks
                            // only that the dialog is not null.
                            dismissProgress();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            // Unlike the article path, a failed comment request also closes the
                            // screen, after showing the message.
                            super.onFailure(errorCode, msg);
                            ToastUtils.showShortToastOnActivity(msg);
                            dismissProgress();
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissProgress();
                        }
                    });
        } else {
            // Login can be lost between the click check and this point, for example during the
            // upload, so the check is repeated here.
            ToastUtils.showShortResToast(AddArticleActivity.this, R.string.please_login);
            AppNavigator.navigateForResult(AddArticleActivity.this, LoginActivity.class, 0);
        }
    }

    /**
     * Posts an article form. The picture and anonymity fields are added before the login check;
     * user id and content are added only when logged in.
     */
    private void submitArticle(String content, boolean hasPic) {
        hideKeyboard(mContent.getWindowToken());
        RequestParams params = createRequestParams("addArticle");
        if (hasPic) {
            params.addFormDataPart("picture_url", pictureObjectKey);
        } else {
            params.addFormDataPart("picture_url", "");
        }
        params.addFormDataPart("is_anonymity", mCBcontent.isChecked() ? 2 : 1);// 是否匿名发言 1 不匿名 2 匿名
        if(UserManager.isLogin() && UserManager.getCurrentUser() != null) {
            params.addFormDataPart("user_id", UserManager.getCurrentUser().getUser_id());
            // Content is capped at 300 characters, so a 450-character post is sent as its first
            // 300.
            if (content.length() > 300) {
                content = content.substring(0, 300);
            }
            params.addFormDataPart("content", content);
            HttpRequest.post("http://api.vrstore.example/vrworldapi/api/v1/article/addArticle", params,
                    new callback.ResponseCallback<StringResponse>() {
                        @Override
                        public void onSuccess(StringResponse response) {
                            // Both image views are reset on any successful HTTP response, whatever
                            // code it carries.
                            movieBg.setVisibility(View.VISIBLE);
                            selectBg.setVisibility(View.GONE);
                            // Code 2000 shows a success toast, sets the "newreply" flag and
                            // finishes; other nonzero codes show the server message; 0 stays
                            // silent.
                            if (response.getCode() != 0) {
                                if (response.getCode() == 2000) {
                                    ToastUtils.showShortToastOnActivity("发表成功");
                                    PrefsHelper.putBoolean(AppContext.getContext(), "app_article", "newreply", true);
                                    finish();
                                } else {
                                    ToastUtils.showShortToastOnActivity(response.getMsg());
                                }
                            }
                            dismissProgress();
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            ToastUtils.showShortToastOnActivity(msg);
                            dismissProgress();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            super.onFailure(errorCode, msg);
                            ToastUtils.showShortToastOnActivity(msg);
                            dismissProgress();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissProgress();
                        }
                    });
        } else {
            ToastUtils.showShortResToast(AddArticleActivity.this, R.string.please_login);
            AppNavigator.navigateForResult(AddArticleActivity.this, LoginActivity.class, 0);
        }
    }

    /**
     * Making the dialog non-cancelable keeps it on screen until a callback dismisses it.
     */
    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The window token is null when the view is not attached, and then nothing is done.
     */
    private void hideKeyboard(IBinder iBinder) {
        if (iBinder != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the photo popup only once and reuses it afterwards. Clicks on llBgWhite are delivered
     * to the listener but match no case, so they do nothing here.
     */
    private void showPhotoPopup() {
        if (null == imagePopup) {
            View v = View.inflate(this,
                    R.layout.pop_photo_take, null);
            imagePopup = PopupFragment.builder(
                    this,
                    getSupportFragmentManager())
                    .setCancelable(true)
                    .setPanelView(v).setOnClickedIds(
                            new int[]{R.id.tvTakePhoto,
                                    R.id.tvPhotoes,
                                    R.id.llBgWhite}).setListener(new PopupFragment.PopupClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tvPhotoes:
                                    startImagePick(view);
                                    break;
                                case R.id.tvTakePhoto:
                                    startTakePhoto(view);
                                    break;
                            }
                        }
                    }).build();
        }
    }

    /**
     * Makes sure the popup exists before showing it.
     */
    private void showMedia() {
        showPhotoPopup();
        imagePopup.show();
    }


    /**
     * 获取焦点并打开软键盘
     */
    public static void focusAndShowKeyboard(Activity activity,
                                            final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // 设置光标位置
        editText.setSelection(editText.getText().length()); // 光标置后
    }

    /**
     * Resolves a file path from the URI, trying the sdcard lookup, then the content lookup, then
     * the raw URI path. It then previews the image and prepares the compressed copy that
     * uploadAndSubmit uploads.
     */
    private void loadSelectedImage(Uri imgUri, boolean isCamera) throws Exception {
        String realFilePath = BitmapUtils.getSdcardPath(imgUri);

        if (StringUtils.isEmpty(realFilePath)) {
            realFilePath = BitmapUtils.getPathFromUri(this, imgUri);
        }
        if (StringUtils.isEmpty(realFilePath)) {
            realFilePath = imgUri.getPath();
        }
        // Camera results always use the URI path, because cameraUri is a file URI pointing at
        // cameraFile.
        if (isCamera) {
            realFilePath = imgUri.getPath();
        }

        movieBg.setVisibility(View.GONE);
        selectBg.setVisibility(View.VISIBLE);
        try {
            ImageLoaderManager.with(this).load(realFilePath).into(selectBg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A newly chosen picture invalidates any earlier upload, so the next submit uploads this
        // one.
        uploadedObjectKey = null;
        // If compression produced no file, the original URI path is uploaded instead, while
        // compressedFile still names the missing file.
        compressedPath = ApiParams.compressImage(realFilePath, 90);
        compressedFile = new File(compressedPath);
        if(!compressedFile.exists()) {
            compressedPath = imgUri.getPath();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the previous picture state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                try {
                    // The camera result reads cameraUri saved in startTakePhoto, not the returned
                    // intent.
                    loadSelectedImage(cameraUri, true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    ToastUtils.showShortToastOnActivity("相机未知错误");
                }
                break;
            case REQUEST_SELECT_PIC:
                try {
                    // The gallery result carries the chosen image as the intent's data URI.
                    loadSelectedImage(data.getData(), false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    ToastUtils.showShortToastOnActivity("相机未知错误");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Below KitKat it opens a GET_CONTENT chooser, otherwise a PICK chooser on external images.
     * Both report back under REQUEST_SELECT_PIC.
     */
    public void startImagePick(View v) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent innerIntent = new Intent();
            innerIntent.setAction(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            Intent wrapperIntent = Intent.createChooser(innerIntent,
                    getString(R.string.profile_aty_select_pic));
            startActivityForResult(wrapperIntent, REQUEST_SELECT_PIC);
        } else {
            Intent i = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i,
                    getString(R.string.profile_aty_select_pic)),
                    REQUEST_SELECT_PIC);
        }
    }

    public void startTakePhoto(View view) {
        // The image directory is created only when external storage is mounted; an empty
        // IMAGE_PATH aborts before the camera opens.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File savePath = new File(AppConfig.IMAGE_PATH);
            if (!savePath.exists()) {
                savePath.mkdirs();
            }
        }
        if (StringUtils.isEmpty(AppConfig.IMAGE_PATH)) {
            ToastUtils.showShortToastOnActivity(getString(R.string.common_can_not_save_img));
            return;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The name has the form "appstore_" + yyyyMMddHHmmss + ".jpg", so two photos taken in the
        // same second get the same file name.
        String filename = "appstore_" + dateFormat.format(new Date()) + ".jpg";
        cameraFile = new File(AppConfig.IMAGE_PATH, filename);
        Uri uri = Uri.fromFile(cameraFile);

        // Stored so onActivityResult can find the photo, which the camera writes to the file given
        // as EXTRA_OUTPUT.
        cameraUri = uri;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Both image views were registered with this activity as click listener in initWidget, and
     * either one opens the photo popup.
     */
    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            case R.id.img:
            case R.id.select_img:
                showMedia();
                break;
        }
    }
}
