// Stand-in for Aliyun OSS SDK's PutObjectResult (not served): the stored object's ETag and the request id of the upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    /**
     * Unlike the SDK, there is no getStatusCode() here.
     */
    private final int statusCode;
    private final String eTag;
    private final String requestId;

    public PutObjectResult(int statusCode, String eTag, String requestId) {
        this.statusCode = statusCode;
        this.eTag = eTag;
        this.requestId = requestId;
    }


    public String getETag() {
        return eTag;
    }

    public String getRequestId() {
        return requestId;
    }
}
