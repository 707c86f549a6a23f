/*
 * Serializable record of one recently read book: its id and display fields, a shelf flag, the
 * chapter reached and a last_time stamp. Every accessor is a plain get or set with no checks. No
 * toString is defined, so printing an instance shows Object's default class name and hash.
 */
package com.solbeno.feimeng.bean;

import java.io.Serializable;

public class RecentReadBean implements Serializable {

    /**
     * Kept as text rather than a boolean, so it can hold any string or null.
     */
    private String bookrack_isnull;         //是否在书架中
    private String Id;                      //id
    private String Name;
    private String BookStatus;
    private String Author;
    /**
     * Stored as a raw long with no unit conversion in this class; it is 0 until set.
     */
    private long last_time;

    private String chaptername;           //已读到的章节名字
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBookrack_isnull() {
        return bookrack_isnull;
    }

    public void setBookrack_isnull(String bookrack_isnull) {
        this.bookrack_isnull = bookrack_isnull;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBookStatus() {
        return BookStatus;
    }

    public void setBookStatus(String bookStatus) {
        BookStatus = bookStatus;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }
}
