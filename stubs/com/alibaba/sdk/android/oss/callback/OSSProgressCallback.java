// Stand-in for Aliyun OSS SDK's OSSProgressCallback (not served): told how many bytes of an upload have been sent.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
