/*
 * Serializable entry for one chapter, holding its id and name, the name and id of its volume, and
 * a volume order number. It also carries a selected flag that starts false and is not part of the
 * printed form.
 */
package com.solbeno.feimeng.bean;

import java.io.Serializable;

public class BookChapterDetailBean implements Serializable {

    private boolean selected;
    private String chapterid;
    private String chaptername;
    private String volumename;
    private String volumeid;
    /**
     * Held as a long, so order values beyond int range fit; it reads 0 when never set.
     */
    private long volumeorder;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getVolumename() {
        return volumename;
    }

    public void setVolumename(String volumename) {
        this.volumename = volumename;
    }

    public String getVolumeid() {
        return volumeid;
    }

    public void setVolumeid(String volumeid) {
        this.volumeid = volumeid;
    }

    public long getVolumeorder() {
        return volumeorder;
    }

    public void setVolumeorder(long volumeorder) {
        this.volumeorder = volumeorder;
    }

    @Override
    public String toString() {
        // Leaves out selected, so two entries that differ only in selection print identically.
        return "BookChapterDetailBean{" +
                "chapterid='" + chapterid + '\'' +
                ", chaptername='" + chaptername + '\'' +
                ", volumename='" + volumename + '\'' +
                ", volumeid='" + volumeid + '\'' +
                ", volumeorder=" + volumeorder +
                '}';
    }
}
