/*
 * Null and emptiness checks. isEmpty treats only null, empty text and empty collections as empty.
 */
package com.common.utils;

import java.util.Collection;

public class EmptyUtils {

    /**
     * Null, an empty text and an empty collection are empty; any other object is not.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        // A Map is not a Collection, so an empty HashMap counts as not empty here, and so does an
        // empty array.
        return false;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * A null collection counts as empty.
     */
    public static boolean isEmptyCollection(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmptyCollection(Collection<?> c) {
        return !isEmptyCollection(c);
    }
}
