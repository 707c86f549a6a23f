/*
 * Describes one bookstore book as a set of strings: id, name, picture, introduction, author, tags,
 * view count, section count and promotion name. Counts are kept as text, so callers parse them and
 * must handle null when a key is missing. The getters add no defaults and can return null.
 */
package com.solbeno.feimeng.bean.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 书城书籍对象
 */
public class StoreBookBean implements Serializable {
    /**
     * The capitalised names Id, Name, Author and Tags bind by their exact spelling, because Gson
     * matches unannotated fields by field name. Renaming any of them changes the JSON key it
     * reads.
     */
    private String Id;
    private String Name;
    private String pic;
    /**
     * This is read from the JSON key "Introduce", which leaves the Java name introduction free to
     * change.
     */
    @SerializedName("Introduce")
    private String introduction;
    private String Author;
    private String Tags;
    /**
     * These are strings rather than numbers, so a value like "12000" needs parsing before any
     * arithmetic.
     */
    private String view_count;
    private String section_count;
    private String promotion_name;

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

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getSection_count() {
        return section_count;
    }

    public void setSection_count(String section_count) {
        this.section_count = section_count;
    }

    public String getPromotion_name() {
        return promotion_name;
    }

    public void setPromotion_name(String promotion_name) {
        this.promotion_name = promotion_name;
    }
}
