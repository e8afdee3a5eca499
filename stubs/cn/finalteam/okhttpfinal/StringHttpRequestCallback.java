// Stand-in for cn.finalteam.okhttpfinal.StringHttpRequestCallback (okhttpfinal, not served): hands the reply body on as text.
package cn.finalteam.okhttpfinal;

public class StringHttpRequestCallback extends BaseHttpRequestCallback<String> {

    public StringHttpRequestCallback() {
        super();
    }
}
