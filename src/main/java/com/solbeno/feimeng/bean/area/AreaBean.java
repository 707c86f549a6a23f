/*
 * Serializable book entry for an area listing, filled from JSON by Gson. Under default naming,
 * most fields bind to keys of the same case-sensitive name, while the keys Introduce and WordCount
 * are renamed into introduction and word_count. Every value stays a string and passes through the
 * accessors unchanged, so an absent key reads back as null.
 */
package com.solbeno.feimeng.bean.area;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AreaBean implements Serializable {

    private String Id;
    private String Name;
    private String pic;
    /**
     * The key Introduce lands in introduction here, while CategoryBookBean keeps Introduce itself
     * as the field name.
     */
    @SerializedName("Introduce")
    private String introduction;
    private String Author;
    private String Tags;
    /**
     * Word count is kept as text, so no number parsing happens and no parse failure can arise in
     * this class.
     */
    @SerializedName("WordCount")
    private String word_count;
    private String promotion_name;    //责任编辑荐
    private String BookStatus;    //连载状态

    public String getBookStatus() {
        return BookStatus;
    }

    public void setBookStatus(String bookStatus) {
        BookStatus = bookStatus;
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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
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

    public String getPromotion_name() {
        return promotion_name;
    }

    public void setPromotion_name(String promotion_name) {
        this.promotion_name = promotion_name;
    }
}
