/*
 * Part of the stand-in for Azure Mobile Services (com.microsoft.windowsazure.mobileservices), a
 * library no registry here serves, written from this project's caller (chat/ClsChatActivity) and
 * the contract with the stand-in server: the table of one item class, named after the class.
 * insert POSTs the item (Gson JSON) to {uri}tables/{Table} and reads back the stored item with the
 * id the server gave it; a query GETs all rows of {uri}tables/{Table} and filters them itself.
 * Rows are read through the item class (Gson), so conditions and ordering use the item's JSON
 * field names. Callbacks run on the main thread.
 */
package com.microsoft.windowsazure.mobileservices;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class MobileServiceTable<E> {

    private final MobileServiceClient client;
    private final String tableName;
    private final Class<E> itemClass;
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    MobileServiceTable(MobileServiceClient client, String tableName, Class<E> itemClass) {
        this.client = client;
        this.tableName = tableName;
        this.itemClass = itemClass;
    }

    private String tableUrl() {
        return client.getAppUrl() + "tables/" + tableName;
    }

    /** Stores the item; the callback gets the stored item (with its id) or the exception. */
    public void insert(E item, final TableOperationCallback<E> callback) {
        String json = gson.toJson(item);
        client.send("POST", tableUrl(), json, new ServiceFilterResponseCallback() {
            @Override
            public void onResponse(final ServiceFilterResponse response, Exception exception) {
                E stored = null;
                Exception error = exception;
                if (error == null) {
                    try {
                        stored = gson.fromJson(response.getContent(), itemClass);
                    } catch (RuntimeException e) {
                        error = e;
                    }
                }
                final E result = stored;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCompleted(result, failure, response);
                        }
                    }
                });
            }
        });
    }

    /** A query for the rows matching the condition. */
    public TableQuery<E> where(Query condition) {
        return new TableQuery<>(this, condition);
    }

    void read(final TableQuery<E> query, final TableQueryCallback<E> callback) {
        client.send("GET", tableUrl(), null, new ServiceFilterResponseCallback() {
            @Override
            public void onResponse(final ServiceFilterResponse response, Exception exception) {
                List<E> items = null;
                Exception error = exception;
                if (error == null) {
                    try {
                        items = select(query, response.getContent());
                    } catch (RuntimeException e) {
                        error = e;
                    }
                }
                final List<E> result = items;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCompleted(result, result == null ? 0 : result.size(), failure, response);
                        }
                    }
                });
            }
        });
    }

    /** Reads each row as an item, evaluates the query on the item's JSON, and returns the matches. */
    private List<E> select(TableQuery<E> query, String content) {
        JsonArray array = JsonParser.parseString(content == null || content.trim().isEmpty() ? "[]" : content).getAsJsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : array) {
            if (element.isJsonObject()) {
                E item = gson.fromJson(element, itemClass);
                rows.add(gson.toJsonTree(item).getAsJsonObject());
            }
        }
        List<E> items = new ArrayList<>();
        for (JsonObject row : query.apply(rows)) {
            items.add(gson.fromJson(row, itemClass));
        }
        return items;
    }
}
