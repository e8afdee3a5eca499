/*
 * Holds one summary row of a news list and is the element type of NewsDataBean's result_set.
 * Compared with NewsInfoBean, it lacks content, user_pay, vrcoin, is_praise, pic_pay and pay_num,
 * and adds pic_num and a float icon_scale. Its id-like field is spelled classify_id here but
 * classifyId in NewsInfoBean, so code moving values between the two must map the names by hand.
 */
package com.quabevik.appstore.domain;

public class NewsListBean {

    private String title;
    private String author;
    /**
     * Raw string with no parsing, so ordering rows by this value compares text rather than times.
     */
    private String updated_at;
    /**
     * An int with no boolean reader, so callers test it against numeric values themselves.
     */
    private int is_pay;
    private String classify;
    private String classify_icon;
    private String icon;
    private int view_num;
    private int id;
    private int type;
    private int oppose_num;
    private int pic_num;
    private int praise_num;
    private int comment_num;
    private int classify_id;
    /**
     * Only float field in these classes. It defaults to 0.0f when never set, and nothing here
     * clamps its range.
     */
    private float icon_scale;

    public String getAuthor() {
        return author;
    }

    public String getClassify() {
        return classify;
    }

    public String getClassify_icon() {
        return classify_icon;
    }

    public int getClassify_id() {
        return classify_id;
    }

    public int getComment_num() {
        return comment_num;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the stored float unchanged. A caller scaling by it gets 0 for a row whose value was
     * never set.
     */
    public float getIcon_scale() {
        return icon_scale;
    }

    public int getId() {
        return id;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public int getOppose_num() {
        return oppose_num;
    }

    public int getPic_num() {
        return pic_num;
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

    public int getView_num() {
        return view_num;
    }


    public void setAuthor(String author) {
        this.author = author;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setClassify_icon(String classify_icon) {
        this.classify_icon = classify_icon;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_scale(float icon_scale) {
        this.icon_scale = icon_scale;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public void setOppose_num(int oppose_num) {
        this.oppose_num = oppose_num;
    }

    public void setPic_num(int pic_num) {
        this.pic_num = pic_num;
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

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }
}
