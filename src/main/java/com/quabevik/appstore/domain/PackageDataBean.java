/*
 * Describes one package: title, icon, two prices, content_num, an already_buy flag and two item
 * lists. game_set holds GamePackageListBean and program_set holds VideoPackageListBean; both are
 * static nested classes with their own rel_id, title, icon and vrcoin. Nothing links content_num
 * to the list sizes, or type to which list is filled. Both lists start null and are stored and
 * returned by reference.
 */
package com.quabevik.appstore.domain;

import java.util.List;

public class PackageDataBean {

    /**
     * Boolean read through isAlready_buy. It defaults to false, so an unset bean reads as not
     * bought.
     */
    private boolean already_buy;
    private int type;
    private String icon;
    private String title;
    /**
     * Plain ints with no relation checked between them. Any pair the setters receive, in either
     * order of size, is kept as given.
     */
    private int original_price;
    private int discount_price;
    private int content_num;
    /**
     * The two lists are independent. One may be set while the other stays null, so readers must
     * null-check each separately.
     */
    private List<GamePackageListBean> game_set;
    private List <VideoPackageListBean> program_set;

    public boolean isAlready_buy() {
        return already_buy;
    }

    public int getContent_num() {
        return content_num;
    }

    public int getDiscount_price() {
        return discount_price;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this bean.
     */
    public List<GamePackageListBean> getGame_set() {
        return game_set;
    }

    public String getIcon() {
        return icon;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public List<VideoPackageListBean> getProgram_set() {
        return program_set;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAlready_buy(boolean already_buy) {
        this.already_buy = already_buy;
    }

    public void setContent_num(int content_num) {
        this.content_num = content_num;
    }

    public void setDiscount_price(int discount_price) {
        this.discount_price = discount_price;
    }

    public void setGame_set(List<GamePackageListBean> game_set) {
        this.game_set = game_set;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOriginal_price(int original_price) {
        this.original_price = original_price;
    }

    public void setProgram_set(List<VideoPackageListBean> program_set) {
        this.program_set = program_set;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Static, so instances are built without a PackageDataBean. Besides the shared rel_id, title,
     * icon and vrcoin fields, it adds star and aword.
     */
    public static class GamePackageListBean {

        private int rel_id;
        /**
         * Free text stored as given; nothing here checks or formats it.
         */
        private String aword;
        private String title;
        private String icon;
        private int vrcoin;
        /**
         * Plain int with no range check. It defaults to 0 when unset.
         */
        private int star;

        public String getAword() {
            return aword;
        }

        public String getIcon() {
            return icon;
        }

        public int getRel_id() {
            return rel_id;
        }

        public int getStar() {
            return star;
        }

        public String getTitle() {
            return title;
        }

        public int getVrcoin() {
            return vrcoin;
        }

        public void setAword(String aword) {
            this.aword = aword;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setRel_id(int rel_id) {
            this.rel_id = rel_id;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVrcoin(int vrcoin) {
            this.vrcoin = vrcoin;
        }
    }

    /**
     * Static nested item type for program_set. It adds program_type and a second icon string,
     * icon_h, next to icon; the two icon fields are independent, and either may be null.
     */
    public static class VideoPackageListBean {

        /**
         * Int code with no allowed set of values enforced here, defaulting to 0.
         */
        private int program_type;
        private int rel_id;
        private String title;
        private String icon;
        private String icon_h;
        private int vrcoin;

        public String getIcon() {
            return icon;
        }

        public String getIcon_h() {
            return icon_h;
        }

        public int getProgram_type() {
            return program_type;
        }

        public int getRel_id() {
            return rel_id;
        }

        public String getTitle() {
            return title;
        }

        public int getVrcoin() {
            return vrcoin;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIcon_h(String icon_h) {
            this.icon_h = icon_h;
        }

        public void setProgram_type(int program_type) {
            this.program_type = program_type;
        }

        public void setRel_id(int rel_id) {
            this.rel_id = rel_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVrcoin(int vrcoin) {
            this.vrcoin = vrcoin;
        }
    }
}
