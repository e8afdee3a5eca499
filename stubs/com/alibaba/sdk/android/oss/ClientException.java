// Stand-in for Aliyun OSS SDK's ClientException (not served): a local failure (network, file) of an OSS request.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
