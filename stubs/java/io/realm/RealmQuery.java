/*
 * Stand-in for Realm Java's io.realm.RealmQuery, part of this project's in-memory Realm stand-in
 * (Realm's only Java build is for Android devices with native libraries, and the app calls
 * members that later versions removed, such as findAllSorted and findAllSortedAsync).
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * A fluent query on the stored objects of one class. Conditions in a row must all hold; or()
 * starts an alternative (a.b.or().c means (a AND b) OR c, as in Realm), and not() negates the
 * next condition only. Field names are the model's Java fields and may go through links with
 * dots ("personJSON.firstName"); a null link makes the value null.
 */
public class RealmQuery<E> {

    private final Realm realm;
    private final RealmStore store;
    private final Class<E> type;
    private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
    private boolean negateNext;

    RealmQuery(Realm realm, RealmStore store, Class<E> type) {
        this.realm = realm;
        this.store = store;
        this.type = type;
        alternatives.add(new ArrayList<Predicate<Object>>());
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return where(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return where(fieldName, v -> v instanceof String && fold((String) v, casing).startsWith(fold(value, casing)));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return where(fieldName, v -> v instanceof String && fold((String) v, casing).contains(fold(value, casing)));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return where(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return where(fieldName, v -> v != null);
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return where(fieldName, v -> v instanceof Number && ((Number) v).longValue() > value);
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<Predicate<Object>>());
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, store, type, filter(), null);
    }

    /** The first stored object that matches, in insertion order, or null. */
    public E findFirst() {
        List<E> found = store.select(type, filter(), null);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, store, type, filter(), order(fieldName, sortOrder));
    }

    /**
     * The results come back filled; as with Realm's async queries, their listeners are told
     * once the main thread runs ("loaded").
     */
    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        final RealmResults<E> results = findAllSorted(fieldName, sortOrder);
        store.mainHandler.post(results::refresh);
        return results;
    }

    // ---- conditions ----

    private RealmQuery<E> where(String fieldName, Predicate<Object> test) {
        final Field[] path = path(fieldName);
        Predicate<Object> condition = row -> test.test(value(row, path));
        alternatives.get(alternatives.size() - 1).add(negateNext ? condition.negate() : condition);
        negateNext = false;
        return this;
    }

    /**
     * The conditions as they stand; an empty alternative (a trailing or()) adds nothing, and no
     * condition at all matches every object.
     */
    private Predicate<Object> filter() {
        final List<List<Predicate<Object>>> any = new ArrayList<>();
        for (List<Predicate<Object>> all : alternatives) {
            if (!all.isEmpty()) {
                any.add(new ArrayList<>(all));
            }
        }
        return row -> {
            if (any.isEmpty()) {
                return true;
            }
            for (List<Predicate<Object>> all : any) {
                if (all.stream().allMatch(c -> c.test(row))) {
                    return true;
                }
            }
            return false;
        };
    }

    /** Nulls first when ascending, last when descending, as Realm sorts. */
    @SuppressWarnings("unchecked")
    private Comparator<Object> order(String fieldName, Sort sortOrder) {
        final Field[] path = path(fieldName);
        Comparator<Object> ascending = (a, b) -> {
            Object x = value(a, path);
            Object y = value(b, path);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : -1) : 1;
            }
            return ((Comparable<Object>) x).compareTo(y);
        };
        return sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
    }

    /** The fields a (dotted) field name goes through, checked against the model classes. */
    private Field[] path(String fieldName) {
        String[] names = fieldName.split("\\.");
        Field[] path = new Field[names.length];
        Class<?> owner = type;
        for (int i = 0; i < names.length; i++) {
            path[i] = RealmStore.fields(owner).get(names[i]);
            if (path[i] == null) {
                throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + type.getSimpleName() + "'.");
            }
            owner = path[i].getType();
        }
        return path;
    }

    private static Object value(Object row, Field[] path) {
        for (Field f : path) {
            if (row == null) {
                return null;
            }
            row = RealmStore.get(f, row);
        }
        return row;
    }

    private static boolean same(Object fieldValue, Integer value) {
        if (fieldValue instanceof Number && value != null) {
            return ((Number) fieldValue).longValue() == value.longValue();
        }
        return fieldValue == null && value == null;
    }

    private static String fold(String text, Case casing) {
        return casing == Case.INSENSITIVE ? text.toLowerCase(Locale.ROOT) : text;
    }
}
