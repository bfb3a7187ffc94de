/*
 * Part of the stand-in for Azure Mobile Services (com.microsoft.windowsazure.mobileservices), a
 * library no registry here serves, written from this project's caller (chat/ClsChatActivity):
 * a query on one table, table.where(condition).or(condition).orderBy(field, order).top(n)
 * .execute(callback). The stand-in reads the table's rows from the server and applies the
 * conditions, the order and the limit itself (ordering numbers by value and date-time texts by
 * time).
 */
package com.microsoft.windowsazure.mobileservices;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TableQuery<E> {

    private final MobileServiceTable<E> table;
    private final Query filter = new Query();
    private String orderField;
    private QueryOrder order = QueryOrder.Ascending;
    private int top = -1;

    TableQuery(MobileServiceTable<E> table, Query where) {
        this.table = table;
        filter.addGroup(where);
    }

    /** Rows matching what is there so far, or matching other. */
    public TableQuery<E> or(Query other) {
        filter.orGroup(other);
        return this;
    }

    public TableQuery<E> orderBy(String field, QueryOrder order) {
        this.orderField = field;
        this.order = order;
        return this;
    }

    /** At most n rows (after ordering). */
    public TableQuery<E> top(int n) {
        this.top = n;
        return this;
    }

    /** Runs the query off the main thread; the callback gets the items on the main thread. */
    public void execute(TableQueryCallback<E> callback) {
        table.read(this, callback);
    }

    /** The rows that match, in order, limited. */
    List<JsonObject> apply(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (filter.matches(row)) {
                out.add(row);
            }
        }
        if (orderField != null) {
            Comparator<JsonObject> byField = new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return compareValues(Query.valueOf(a, orderField), Query.valueOf(b, orderField));
                }
            };
            Collections.sort(out, order == QueryOrder.Descending ? Collections.reverseOrder(byField) : byField);
        }
        if (top >= 0 && out.size() > top) {
            out = new ArrayList<>(out.subList(0, top));
        }
        return out;
    }

    /** Date-time texts compared by time (the chat's timestamps are "dd/MM/yyyy HH:mm:ss"). */
    private static final String[] DATE_FORMATS = {"dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss"};

    /** Numbers by value, date-time texts by time, other values as text; missing values first. */
    private static int compareValues(JsonElement a, JsonElement b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String sa = a.isJsonPrimitive() ? a.getAsString() : a.toString();
        String sb = b.isJsonPrimitive() ? b.getAsString() : b.toString();
        try {
            return Double.compare(Double.parseDouble(sa), Double.parseDouble(sb));
        } catch (NumberFormatException e) {
            // not both numbers
        }
        for (String format : DATE_FORMATS) {
            SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
            f.setLenient(false);
            ParsePosition pa = new ParsePosition(0);
            ParsePosition pb = new ParsePosition(0);
            Date da = f.parse(sa, pa);
            Date db = f.parse(sb, pb);
            if (da != null && db != null) {
                return da.compareTo(db);
            }
        }
        return sa.compareTo(sb);
    }
}
