/*
 * Describes one check-in task: a code, title, icon, status number, award type and count, a related
 * id and a status text, as the sample values show. Fields are plain and set one at a time.
 * toString prints all eight.
 */
package com.quabevik.appstore.domain;

/**
 * 签到任务对象
 */

public class WelfareMission {
    @Override
    public String toString() {
        // Quotes code, title and icon, but prints task_status_info bare along with the four ints,
        // so a null in any string field appears as null.
        return "WelfareMission{code='" + this.code + '\'' + ", title='" + this.title + '\'' + ", icon='" + this.icon + '\'' + ", task_status=" + this.task_status + ", award_type=" + this.award_type + ", award_num=" + this.award_num + ", rel_id=" + this.rel_id + ", task_status_info=" + this.task_status_info + '}';
    }

    /**
     * code : 665GYQTL
     * title : 观看卡通动画
     * icon :
     * task_status : 0
     * award_type : 1
     * award_num : 20
     * rel_id : 0
     * task_status_info :
     */
    private String code;
    private String title;
    private String icon;
    /**
     * An int code, with 0 in the sample; no meaning or range is enforced here.
     */
    private int task_status;
    private int award_type;
    /**
     * The sample pairs award_num 20 with award_type 1. Both are stored as given, with no check
     * between them.
     */
    private int award_num;
    private int rel_id;
    private String task_status_info;

    public String getTask_status_info() {
        return task_status_info;
    }

    public void setTask_status_info(String task_status_info) {
        this.task_status_info = task_status_info;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public int getAward_type() {
        return award_type;
    }

    public void setAward_type(int award_type) {
        this.award_type = award_type;
    }

    public int getAward_num() {
        return award_num;
    }

    public void setAward_num(int award_num) {
        this.award_num = award_num;
    }

    public int getRel_id() {
        return rel_id;
    }

    public void setRel_id(int rel_id) {
        this.rel_id = rel_id;
    }
}
