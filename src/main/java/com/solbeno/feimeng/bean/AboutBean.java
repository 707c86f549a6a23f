/*
 * Plain serializable holder for five text fields about a company, each read and written through a
 * getter and setter pair with no checks. Any field may be null, and no value is trimmed or
 * validated on the way in or out.
 */
package com.solbeno.feimeng.bean;

import java.io.Serializable;

public class AboutBean implements Serializable {

    private String company_img;
    private String company_intro;
    private String company_gznumber;
    private String link_we;
    private String company_site;


    public String getCompany_img() {
        return company_img;
    }

    public void setCompany_img(String company_img) {
        this.company_img = company_img;
    }

    public String getCompany_intro() {
        return company_intro;
    }

    public void setCompany_intro(String company_intro) {
        this.company_intro = company_intro;
    }

    public String getCompany_gznumber() {
        return company_gznumber;
    }

    public void setCompany_gznumber(String company_gznumber) {
        this.company_gznumber = company_gznumber;
    }

    public String getLink_we() {
        return link_we;
    }

    public void setLink_we(String link_we) {
        this.link_we = link_we;
    }

    public String getCompany_site() {
        return company_site;
    }

    public void setCompany_site(String company_site) {
        this.company_site = company_site;
    }

    @Override
    public String toString() {
        // Lists all five fields in declaration order with each value in single quotes, so an unset
        // company_img prints as company_img='null'.
        return "AboutBean{" +
                "company_img='" + company_img + '\'' +
                ", company_intro='" + company_intro + '\'' +
                ", company_gznumber='" + company_gznumber + '\'' +
                ", link_we='" + link_we + '\'' +
                ", company_site='" + company_site + '\'' +
                '}';
    }
}
