/*
 * Holds a download address and two integer version numbers. The class only stores them and does no
 * comparison, so deciding whether the download applies is left to the caller.
 */
package com.quabevik.appstore.domain;

public class HotFixBean {
    private String download_url;
    private int package_version;
    private int version;

    public String getDownload_url() {
        return this.download_url;
    }

    public int getPackage_version() {
        return this.package_version;
    }

    public int getVersion() {
        return this.version;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setPackage_version(int package_version) {
        this.package_version = package_version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
