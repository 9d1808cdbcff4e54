/*
 * Static helpers for arrays, lists and collections: linear lookup, joining values into text, a
 * copy through Java serialization, null-tolerant emptiness and size checks, and bounds-checked
 * list access. The methods share no state, and the short join overloads pass null prefix and
 * postfix into the full forms, so those forms define all the joining behavior.
 */
package com.quatevex.common.utils;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {


    /**
     * 返回目标值在数组中的下标，未找到时返回-1
     */
    public static int indexOf(Object[] arr, Object targetValue) {
        // Linear scan that returns the first matching index; equals runs on targetValue, so it
        // must be non-null, while null array slots simply fail to match.
        for (int i = 0; i < arr.length; i++) {
            if (targetValue.equals(arr[i])) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The separator goes only between elements: {1, 2, 3} with split ", " gives "1, 2, 3"; an
     * empty array leaves only the prefix and postfix, and a null or empty prefix or postfix is
     * left out.
     */
    public static String joinInts(int[] arr, String prefix, String split, String postfix) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(prefix)) {
            sb.append(prefix);
        }
        boolean appended = false;
        for (int i : arr) {
            if (appended) {
                sb.append(split);
            }
            sb.append(i);
            appended = true;
        }

        if (!TextUtils.isEmpty(postfix)) {
            sb.append(postfix);
        }

        return sb.toString();
    }

    public static String joinInts(int[] arr, String split) {
        return joinInts(arr, null, split, null);
    }

    public static String joinInts(int[] arr) {
        return joinInts(arr, null, ", ", null);
    }

    /**
     * Same layout as joinInts, with each element written through its string form, so a null
     * element shows as "null".
     */
    public static String joinObjects(Object[] arr, String prefix, String split, String postfix) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(prefix)) {
            sb.append(prefix);
        }
        boolean appended = false;
        for (Object i : arr) {
            if (appended) {
                sb.append(split);
            }
            sb.append(i);
            appended = true;
        }

        if (!TextUtils.isEmpty(postfix)) {
            sb.append(postfix);
        }

        return sb.toString();
    }

    public static String joinObjects(Object[] arr, String split) {
        return joinObjects(arr, null, split, null);
    }

    public static String joinObjects(Object[] arr) {
        return joinObjects(arr, null, ", ", null);
    }

    /**
     * Serializes the whole list into a byte array and reads it back, giving new element objects;
     * every element must be Serializable, or writing fails with an IOException.
     */
    public static List deepCopy(List src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List dest = (List) in.readObject();
        return dest;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A List argument resolves to this overload rather than the Collection one, because List is
     * the more specific type.
     */
    public static boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }

    public static boolean isEmpty(int[] arr) {
        return arr == null || arr.length <= 0;
    }

    public static boolean isEmpty(float[] arr) {
        return arr == null || arr.length <= 0;
    }

    public static boolean isEmpty(String[] arr) {
        return arr == null || arr.length <= 0;
    }

    public static boolean isEmpty(double[] arr) {
        return arr == null || arr.length <= 0;
    }

    public static boolean isEmpty(boolean[] arr) {
        return arr == null || arr.length <= 0;
    }

    public static int size(Collection collection) {
        return isEmpty(collection) ? 0 : collection.size();
    }

    public static<T> int size(List<T> list) {
        return isEmpty(list) ? 0 : list.size();
    }

    /**
     * Returns null for a null or empty list or for an index outside 0 to size-1, so null also
     * comes back when the stored element itself is null.
     */
    public static<T> T getOrNull(List<T> list, int index) {
        T t = null;
        if (!isEmpty(list) && index >= 0 && index < list.size()) {
            t = list.get(index);
        }

        return t;
    }

    public static String sizeString(Collection collection) {
        return collection == null ? "null" : "" + collection.size();
    }
}
