/*
 * Stand-in for Fabric's ContentViewEvent (com.crashlytics.android.answers), an analytics service no
 * registry here serves. Written from this project's caller: the name, id and custom attributes of
 * a viewed piece of content.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContentViewEvent {

    private String contentName;
    private String contentId;
    private final Map<String, String> customAttributes = new LinkedHashMap<>();

    public ContentViewEvent putContentName(String name) {
        contentName = name;
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        contentId = id;
        return this;
    }

    public ContentViewEvent putCustomAttribute(String key, String value) {
        customAttributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "ContentViewEvent{name=" + contentName + ", id=" + contentId + ", attributes=" + customAttributes + "}";
    }
}
