/*
 * Holds one article entry as strings, filled through the constructor and changeable through
 * setters. ClsArticlesFragmentAdapter reads Title, Description, IsRead, VideoLink and FeedImage.
 * An IsRead of "0" marks the entry unread, and a VideoLink containing "http" makes the adapter
 * show a video thumbnail in place of FeedImage.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

public class ClsArticlesFragmentItem {

    /**
     * Every value, including IsRead and PublishDate, is kept as a raw string with no parsing or
     * checks. The adapter calls methods on Description, IsRead and VideoLink directly, so those
     * three must not be null.
     */
    private String FeedId, Title, Description, Authors, FeedImage, Link,IsRead,PublishDate;
    private String VideoLink;

    /**
     * The arguments are stored in this order, with videoLink last; swapping two String arguments
     * still compiles but puts the values in the wrong fields.
     */
    public ClsArticlesFragmentItem(String feedId, String title, String description, String authors, String feedImage, String link, String isRead, String publishDate,String videoLink) {
        FeedId = feedId;
        Title = title;
        Description = description;
        Authors = authors;
        FeedImage = feedImage;
        Link = link;
        IsRead = isRead;
        PublishDate = publishDate;
        VideoLink = videoLink;
    }

    public String getFeedId() {
        return FeedId;
    }

    public void setFeedId(String feedId) {
        FeedId = feedId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getAuthors() {
        return Authors;
    }

    public void setAuthors(String authors) {
        Authors = authors;
    }

    public String getFeedImage() {
        return FeedImage;
    }

    public void setFeedImage(String feedImage) {
        FeedImage = feedImage;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String publishDate) {
        PublishDate = publishDate;
    }

    public String getVideoLink() {
        return VideoLink;
    }

    public void setVideoLink(String videoLink) {
        VideoLink = videoLink;
    }
}
