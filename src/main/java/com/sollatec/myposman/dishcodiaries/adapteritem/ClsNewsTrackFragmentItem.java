/*
 * Holds one news feed entry as eight strings set by the constructor and exposed through getters
 * and setters. ClsNewsTrackFragmentAdapter reads only Title and Description. The other fields,
 * including IsRead and PublishDate, are kept as raw strings with no parsing, and this class checks
 * no value.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

public class ClsNewsTrackFragmentItem {

    private String FeedId, Title, Description, Authors, FeedImage, Link,IsRead,PublishDate;

    /**
     * The parameters follow the field order, so swapping two String arguments still compiles but
     * stores the values in the wrong fields.
     */
    public ClsNewsTrackFragmentItem(String feedId, String title, String description, String authors, String feedImage, String link, String isRead, String publishDate) {
        FeedId = feedId;
        Title = title;
        Description = description;
        Authors = authors;
        FeedImage = feedImage;
        Link = link;
        IsRead = isRead;
        PublishDate = publishDate;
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
}
