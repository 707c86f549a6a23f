/*
 * Serializable book entry for category listings, filled from JSON by Gson. Under default naming,
 * fields bind to keys of the same case-sensitive name, except word_count, which reads the key
 * WordCount. Every value is a string passed through unchanged, so a missing key reads back as
 * null.
 */
package com.solbeno.feimeng.bean.category;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryBookBean implements Serializable {

    private String Id;
    private String Name;
    private String pic;
    private String category_name;
    private String Author;
    /**
     * Named after its JSON key Introduce, so it needs no annotation; BookBean and AreaBean instead
     * read that key into a field called introduction.
     */
    private String Introduce;
    @SerializedName("WordCount")
    private String word_count;
    private String BookStatus;
    /**
     * Carried as opaque text; nothing in this class interprets it.
     */
    private String Attr;

    public String getWord_count() {
        return word_count;
    }

    public void setWord_count(String word_count) {
        this.word_count = word_count;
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getIntroduce() {
        return Introduce;
    }

    public void setIntroduce(String introduce) {
        Introduce = introduce;
    }

    public String getBookStatus() {
        return BookStatus;
    }

    public void setBookStatus(String bookStatus) {
        BookStatus = bookStatus;
    }

    public String getAttr() {
        return Attr;
    }

    public void setAttr(String attr) {
        Attr = attr;
    }
}
