// Stand-in for Aliyun OSS Android SDK's OSS interface (com.aliyun.dpa:oss-android-sdk, not served): the upload call the app makes.
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {
    /**
     * Returns nothing, where the SDK's call returns an OSSAsyncTask.
     */
    void asyncPutObject(PutObjectRequest request,
                        OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);
}
