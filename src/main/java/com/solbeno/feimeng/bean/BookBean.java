/*
 * Serializable record for one book, filled from JSON by Gson. Under Gson's default naming, most
 * fields bind to keys that exactly match their case-sensitive names, while introduction and
 * word_count take renamed keys through @SerializedName. Accessors only get and set with no
 * validation, so a missing key leaves its string null and the long update date at 0.
 */
package com.solbeno.feimeng.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookBean implements Serializable {

    /**
     * Value of is_null for a shelved book; IN_SHELF.equals(getIs_null()) gives the shelf test and
     * stays false when is_null is null, where getIs_null().equals(IN_SHELF) would throw.
     */
    public static final String IN_SHELF = "yes";

    private String is_null;      //用于收藏:no 或 yes（已经添加到书架）
    private long LateStsectionUpdateDate;

    private String LatestSectionName;

    private String Id;

    private String Name;

    public String getIs_null() {
        return is_null;
    }

    public void setIs_null(String is_null) {
        this.is_null = is_null;
    }

    private String category_name;

    private String pic;

    private String BookStatus;   //连载状态,未完结,已完结

    private String Author;

    /**
     * The JSON key Introduce is read into this field, so the Java name and the wire name differ.
     */
    @SerializedName("Introduce")
    private String introduction;

    private String Tags;

    private String Attr;

    /**
     * Kept as a String, so whatever text arrives under WordCount is stored as is and no numeric
     * parsing happens on read.
     */
    @SerializedName("WordCount")
    private String word_count;   //字数

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getAttr() {
        return Attr;
    }

    public void setAttr(String attr) {
        Attr = attr;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public long getLateStsectionUpdateDate() {
        return LateStsectionUpdateDate;
    }

    public void setLateStsectionUpdateDate(long lateStsectionUpdateDate) {
        LateStsectionUpdateDate = lateStsectionUpdateDate;
    }

    public String getLatestSectionName() {
        return LatestSectionName;
    }

    public void setLatestSectionName(String latestSectionName) {
        LatestSectionName = latestSectionName;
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

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public String getWord_count() {
        return word_count;
    }

    public void setWord_count(String word_count) {
        this.word_count = word_count;
    }

    @Override
    public String toString() {
        // Prints every field except is_null, so shelf state cannot be read from this output.
        return "BookBean{" +
                "LateStsectionUpdateDate=" + LateStsectionUpdateDate +
                ", LatestSectionName='" + LatestSectionName + '\'' +
                ", Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                ", pic='" + pic + '\'' +
                ", BookStatus='" + BookStatus + '\'' +
                ", introduction='" + introduction + '\'' +
                ", Author='" + Author + '\'' +
                ", Tags='" + Tags + '\'' +
                ", category_name='" + category_name + '\'' +
                ", Attr='" + Attr + '\'' +
                ", word_count='" + word_count + '\'' +
                '}';
    }
}
