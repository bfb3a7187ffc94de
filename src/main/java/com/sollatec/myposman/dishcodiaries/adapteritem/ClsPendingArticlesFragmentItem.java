/*
 * Holds one pending article's fields as given to the constructor, with a getter and setter for
 * each and no checks, so nulls are stored as passed. The list adapter reads the title,
 * description, read flag, video link and feed image to build a row.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

public class ClsPendingArticlesFragmentItem {

    private String FeedId;
    private String Title;
    private String Description;
    private String Authors;
    private String FeedImage;
    private String Link;
    /**
     * A boolean, unlike the read flag, which is kept as text.
     */
    private boolean isApproved;
    /**
     * Text flag: the list adapter treats a trimmed "0" as unread and any other value as read.
     */
    private String IsRead;
    private String PublishDate;
    /**
     * The adapter treats a value containing "http" as a YouTube link and derives a thumbnail from
     * it.
     */
    private String VideoLink;

    /**
     * Ten arguments, eight of them strings in a fixed order, so swapped arguments still compile
     * and only show up as wrong text in a row.
     */
    public ClsPendingArticlesFragmentItem(String feedId, String title,
                                          String description, String authors, String feedImage,
                                          String link, boolean isApproved, String isRead, String publishDate, String videolink) {
        FeedId = feedId;
        Title = title;
        Description = description;
        Authors = authors;
        FeedImage = feedImage;
        Link = link;
        this.isApproved = isApproved;
        this.IsRead = isRead;
        this.PublishDate = publishDate;
        this.VideoLink = videolink;
    }

    public String getFeedId() {
        return FeedId;
    }

    public void setFeedId(String feedId) {
        this.FeedId = feedId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getAuthors() {
        return Authors;
    }

    public void setAuthors(String authors) {
        this.Authors = authors;
    }

    public String getFeedImage() {
        return FeedImage;
    }

    public void setFeedImage(String feedImage) {
        this.FeedImage = feedImage;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        this.Link = link;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean isApproved) {
        this.isApproved = isApproved;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        this.IsRead = isRead;
    }

    public String getPublishDate() {
        return PublishDate;
    }

    public void setPublishDate(String PublishDate) {
        this.PublishDate = PublishDate;
    }

    public String getVideoLink() {
        return VideoLink;
    }

    public void setVideoLink(String VideoLink) {
        this.VideoLink = VideoLink;
    }
}
