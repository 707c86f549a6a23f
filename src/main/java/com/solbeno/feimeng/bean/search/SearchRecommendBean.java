/*
 * Holds one recommended book from search as strings, with plain accessors.
 */
package com.solbeno.feimeng.bean.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchRecommendBean implements Serializable {

    private String Id;
    private String Name;
    private String pic;
    /**
     * Gson fills word_count from the JSON key "WordCount" and introduction from "Introduce", and
     * writes them back under those keys, so these two Java fields can be renamed freely. Id, Name
     * and pic have no annotation and bind by their exact field names.
     */
    @SerializedName("WordCount")
    private String word_count;
    @SerializedName("Introduce")
    private String introduction;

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

    public String getWord_count() {
        return word_count;
    }

    public void setWord_count(String word_count) {
        this.word_count = word_count;
    }
}
