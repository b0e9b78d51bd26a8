/*
 * Static collection helpers: a membership test that turns lookup errors into false, a test that
 * every element is present, and a bracketed toString built on a presized StringBuilder and the
 * shared null-tolerant joiner.
 */
package com.solrerio;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;

import java.util.Collection;

public final class CollectionHelper {
    public static final Joiner JOINER = Joiner.on(", ").useForNull("null");

    /**
     * A collection that rejects the probe's type or a null by throwing ClassCastException or
     * NullPointerException is reported as not containing it.
     */
    public static boolean containsItem(Collection<?> collection, Object obj) {
        Preconditions.checkNotNull(collection);
        try {
            return collection.contains(obj);
        } catch (ClassCastException | NullPointerException ignored) {
            return false;
        }
    }

    public static <T> Collection<T> castToCollection(Iterable<T> iterable) {
        return (Collection) iterable;
    }

    public static boolean containsAll(Collection<?> collection, Collection<?> elements) {
        // An empty elements collection gives true.
        return Iterables.all(elements, Predicates.in(collection));
    }

    public static String toStringImpl(Collection<?> collection) {
        StringBuilder builder = newStringBuilderForSize(collection.size());
        builder.append('[');
        JOINER.appendTo(builder, Iterables.transform(collection, new Function<Object, Object>() {
            @Override
            public Object apply(Object obj) {
                // A collection that contains itself prints "(this Collection)" at that spot
                // instead of recursing into its own toString.
                return obj == collection ? "(this Collection)" : obj;
            }
        }));
        builder.append(']');
        return builder.toString();
    }

    public static StringBuilder newStringBuilderForSize(int i) {
        NumberChecks.checkNonNegative(i, "size");
        // The capacity is eight chars per element, computed in long so it cannot overflow, and
        // capped at 2^30. Size 3 gives 24, and size 200,000,000 gives 1,073,741,824.
        return new StringBuilder((int) Math.min(((long) i) * 8, 1073741824L));
    }
}
