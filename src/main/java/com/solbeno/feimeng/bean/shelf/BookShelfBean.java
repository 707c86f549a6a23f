/*
 * Represents one book on the user's shelf. It holds identifiers, the name, the image, reading
 * progress, the last-read time, the chapter count and the introduction, plus two UI flags for edit
 * mode and selection. getRead_chapter is the only getter with logic: it substitutes and stores
 * "0%" when no progress is present. The rest are plain accessors, and the object is Serializable
 * so it can be passed whole.
 */
package com.solbeno.feimeng.bean.shelf;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookShelfBean implements Serializable {

    private String id;
    private String book_id;
    private String book_name;
    private String book_img;
    private String read_chapter;
    /**
     * This is a long and defaults to 0 when the value is absent. Every other count or progress
     * value here is a string.
     */
    private long last_time;
    private String books_class;
    private String atpresent_chapter;
    private String LatestSectionName;
    private String chapter_count;
    /**
     * These default to false. They are not marked transient, so both Gson and Java serialization
     * carry them like the other fields.
     */
    private boolean inEdit, checked;
    /**
     * Gson reads this from the JSON key "Introduce", so renaming the field does not change the
     * key. The unannotated fields bind by their exact names, including the capitalised
     * LatestSectionName and BookStatus.
     */
    @SerializedName("Introduce")
    private String introduction;
    private String BookStatus;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getBookStatus() {
        return BookStatus;
    }

    public void setBookStatus(String bookStatus) {
        BookStatus = bookStatus;
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_img() {
        return book_img;
    }

    public void setBook_img(String book_img) {
        this.book_img = book_img;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case is replaced with "0%". The
     * getter writes that value back into the field, so a later read also returns "0%", and the
     * stored progress changes just by reading it. For example, read_chapter null leads to "0%"
     * being returned and kept. A non-empty value such as "35%" is returned untouched.
     */
    public String getRead_chapter() {
        if (TextUtils.isEmpty(read_chapter))
            read_chapter = "0%";
        return read_chapter;
    }

    public void setRead_chapter(String read_chapter) {
        this.read_chapter = read_chapter;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public String getBooks_class() {
        return books_class;
    }

    public void setBooks_class(String books_class) {
        this.books_class = books_class;
    }

    public String getAtpresent_chapter() {
        return atpresent_chapter;
    }

    public void setAtpresent_chapter(String atpresent_chapter) {
        this.atpresent_chapter = atpresent_chapter;
    }

    public String getLatestSectionName() {
        return LatestSectionName;
    }

    public void setLatestSectionName(String latestSectionName) {
        LatestSectionName = latestSectionName;
    }

    public String getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(String chapter_count) {
        this.chapter_count = chapter_count;
    }
}
