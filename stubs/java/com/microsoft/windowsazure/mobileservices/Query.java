/*
 * Part of the stand-in for Azure Mobile Services (com.microsoft.windowsazure.mobileservices), a
 * library no registry here serves, written from this project's caller (chat/ClsChatActivity):
 * a filter condition built as field(a).eq(x).and().field(b).eq(y). It is evaluated by the stand-in
 * itself on the rows the server returns; "and" binds tighter than "or", a nested query counts as
 * one bracketed term, and a field is looked up by its JSON (Gson serialized) name, ignoring case.
 */
package com.microsoft.windowsazure.mobileservices;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {

    private static final Object AND = new Object();
    private static final Object OR = new Object();

    private final List<Object> parts = new ArrayList<>();
    private String pendingField;

    /** Names the field the next comparison is about. */
    public Query field(String fieldName) {
        pendingField = fieldName;
        return this;
    }

    /** The named field equals value. */
    public Query eq(String value) {
        parts.add(new Condition(pendingField, value));
        pendingField = null;
        return this;
    }

    public Query and() {
        parts.add(AND);
        return this;
    }

    /** Adds "or (other)" after what is there (used by TableQuery.or). */
    void orGroup(Query other) {
        parts.add(OR);
        parts.add(other);
    }

    /** Adds other as a bracketed term (used by TableQuery). */
    void addGroup(Query other) {
        parts.add(other);
    }

    /** Whether a row matches; a query without conditions matches every row. */
    boolean matches(JsonObject row) {
        boolean any = false;
        boolean term = true;
        for (Object part : parts) {
            if (part == OR) {
                any |= term;
                term = true;
            } else if (part instanceof Condition) {
                term &= ((Condition) part).matches(row);
            } else if (part instanceof Query) {
                term &= ((Query) part).matches(row);
            }
        }
        return any | term;
    }

    /** The value of a field of a row, found by name ignoring case; null when absent or null. */
    static JsonElement valueOf(JsonObject row, String field) {
        if (field == null) {
            return null;
        }
        JsonElement exact = row.get(field);
        if (exact != null) {
            return exact.isJsonNull() ? null : exact;
        }
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (e.getKey().equalsIgnoreCase(field)) {
                return e.getValue().isJsonNull() ? null : e.getValue();
            }
        }
        return null;
    }

    private static final class Condition {
        final String field;
        final String value;

        Condition(String field, String value) {
            this.field = field;
            this.value = value;
        }

        boolean matches(JsonObject row) {
            JsonElement v = valueOf(row, field);
            if (v == null) {
                return value == null;
            }
            if (!v.isJsonPrimitive() || value == null) {
                return false;
            }
            return v.getAsString().equals(value);
        }
    }
}
