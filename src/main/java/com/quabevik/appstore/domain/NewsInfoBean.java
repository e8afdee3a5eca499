/*
 * Holds one news record in full: text fields such as title, author and content, int counters and
 * codes, and a boolean user_pay. Each accessor reads or writes its field directly, and unset
 * fields keep Java defaults of null, 0 or false.
 */
package com.quabevik.appstore.domain;

public class NewsInfoBean {

    private String title;
    private String author;
    private String updated_at;
    /**
     * Plain int rather than boolean. Any value is stored unchecked, and 0 is also the default when
     * the value is never set.
     */
    private int is_pay;
    private String classify;
    private String classify_icon;
    private String icon;
    private int view_num;
    private int id;
    private int type;
    private int oppose_num;
    private int comment_num;
    /**
     * Stored and returned as given, with no trimming, escaping or length limit applied here.
     */
    private String content;
    /**
     * Read by two methods, getUser_pay and isUser_pay, which both return this field. Either name
     * works and the two never disagree.
     */
    private boolean user_pay;
    private int vrcoin;
    private int praise_num;
    private int is_praise;
    /**
     * camelCase spelling, unlike most neighbouring fields and unlike classify_id in NewsListBean.
     * Code mapping between the two classes must translate this name by hand.
     */
    private int classifyId;
    private int pic_pay;
    private int pay_num;

    public String getAuthor() {
        return author;
    }

    public String getClassify() {
        return classify;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getClassify_icon() {
        return classify_icon;
    }

    public int getComment_num() {
        return comment_num;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public int getOppose_num() {
        return oppose_num;
    }

    public int getPay_num() {
        return pay_num;
    }

    public int getPic_pay() {
        return pic_pay;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * Same result as isUser_pay below. Keeping both means renaming the field requires updating two
     * readers.
     */
    public boolean getUser_pay() {
        return user_pay;
    }

    public int getView_num() {
        return view_num;
    }

    public int getVrcoin() {
        return vrcoin;
    }

    public boolean isUser_pay() {
        return user_pay;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setClassify_icon(String classify_icon) {
        this.classify_icon = classify_icon;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public void setOppose_num(int oppose_num) {
        this.oppose_num = oppose_num;
    }

    public void setPay_num(int pay_num) {
        this.pay_num = pay_num;
    }

    public void setPic_pay(int pic_pay) {
        this.pic_pay = pic_pay;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_pay(boolean user_pay) {
        this.user_pay = user_pay;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public void setVrcoin(int vrcoin) {
        this.vrcoin = vrcoin;
    }
}
