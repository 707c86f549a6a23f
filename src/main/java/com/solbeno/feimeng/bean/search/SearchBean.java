/*
 * Describes one search result as a flat set of strings: name, id, introduction, section count,
 * author, tags, score and picture. Every value, including counts and the score, is kept as text,
 * so callers must parse it themselves and handle null or non-numeric values. Plain getters and
 * setters expose each field unchanged, without defaults or checks.
 */
package com.solbeno.feimeng.bean.search;

import java.io.Serializable;

public class SearchBean implements Serializable {

    /**
     * The capitalised field names are kept as written. Any mapping that matches keys to field
     * names will expect these exact spellings, so renaming a field changes the key it binds to.
     */
    private String Name;
    private String Id;
    private String Introduce;
    private String section_count;
    private String Author;
    private String Tags;
    private String Score;
    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return Name;
    }

    /**
     * There is no "this." here because the capitalised field Name does not clash with the
     * lowercase parameter name. The same holds for the other capitalised setters.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIntroduce() {
        return Introduce;
    }

    public void setIntroduce(String introduce) {
        Introduce = introduce;
    }

    public String getSection_count() {
        return section_count;
    }

    public void setSection_count(String section_count) {
        this.section_count = section_count;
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

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    /**
     * Builds a single-quoted listing of the fields for logging, and prints a null field as the
     * word null.
     */
    @Override
    public String toString() {
        return "SearchBean{" +
                "Name='" + Name + '\'' +
                ", Id='" + Id + '\'' +
                ", Introduce='" + Introduce + '\'' +
                ", section_count='" + section_count + '\'' +
                ", Author='" + Author + '\'' +
                ", Tags='" + Tags + '\'' +
                ", Score='" + Score + '\'' +
                '}';
    }
}
