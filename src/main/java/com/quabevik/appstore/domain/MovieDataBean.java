/*
 * Holds three values that the one constructor sets together and the setters can change later; with
 * no no-argument constructor, every instance starts from values the caller supplies.
 */
package com.quabevik.appstore.domain;

public class MovieDataBean {

    private int nomalor3dNum;
    private int typeNum;
    private String titleNeme;

    /**
     * Parameters map by position: xiShu goes into nomalor3dNum, videoNum into typeNum and
     * teacherName into titleNeme. Swapping the two int arguments still compiles, but the values
     * land in the wrong fields.
     */
    public MovieDataBean(int xiShu, int videoNum, String teacherName) {
        this.nomalor3dNum = xiShu;
        this.typeNum = videoNum;
        this.titleNeme = teacherName;

    }

    public int getNomalor3dNum() {
        return nomalor3dNum;
    }

    public String getTitleNeme() {
        return titleNeme;
    }

    public int getTypeNum() {
        return typeNum;
    }

    public void setNomalor3dNum(int nomalor3dNum) {
        this.nomalor3dNum = nomalor3dNum;
    }

    public void setTitleNeme(String titleNeme) {
        this.titleNeme = titleNeme;
    }

    public void setTypeNum(int typeNum) {
        this.typeNum = typeNum;
    }
}
