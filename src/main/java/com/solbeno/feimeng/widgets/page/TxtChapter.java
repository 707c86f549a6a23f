package com.solbeno.feimeng.widgets.page;

/**
 * One catalogue entry as the reader uses it: its title and, as link, its chapter id.
 */
public class TxtChapter {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
