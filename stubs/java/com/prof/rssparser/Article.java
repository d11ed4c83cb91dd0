// Stands in for rssparser's Article (com.prof.rssparser, published only on jCenter): one RSS item.
package com.prof.rssparser;

public class Article {

    private String title;
    private String link;
    private String pubDate;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getPubDate() {
        return pubDate;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setLink(String link) {
        this.link = link;
    }

    void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
