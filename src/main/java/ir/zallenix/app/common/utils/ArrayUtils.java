package ir.zallenix.app.common.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * List helpers.
 */
public class ArrayUtils {

    /**
     * Splits list into consecutive parts of size elements, the last part holding the rest. For
     * example 120 items with size 50 give parts of 50, 50 and 20. Each part is a new list, so a
     * caller may change one part without touching the others or the source.
     */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            parts.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return parts;
    }
}
