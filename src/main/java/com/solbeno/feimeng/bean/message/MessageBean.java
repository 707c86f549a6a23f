package com.solbeno.feimeng.bean.message;

import java.io.Serializable;

/**
 * One user message; user_read is "yes" once read. Serializable, so it can travel in an Intent.
 */
public class MessageBean implements Serializable {

    private String id;
    private String message_title;
    private String message_content;
    private String send_time;
    private String user_read;

    public String getId() {
        return id;
    }

    public String getMessage_title() {
        return message_title;
    }

    public String getMessage_content() {
        return message_content;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getUser_read() {
        return user_read;
    }

    public void setUser_read(String user_read) {
        this.user_read = user_read;
    }
}
