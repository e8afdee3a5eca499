package base;

/**
 * The base of screens that only load and post API data (BuyOneActivity): the common activity with its
 * request parameters ({@link #createRequestParams(String)}), hooks and click dispatch.
 */
public class HttpBaseActivity extends BaseActivity3 {
}
