/*
 * Combines an in-memory map with a SharedPreferences-backed SpStore into one key-value cache.
 * Writes go to memory, to storage as a serialized string, or both; reads check memory first and,
 * on a miss, parse the stored string into the requested class and copy the result into memory.
 * Building through Builder opens the store and compares a saved version code with the builder's,
 * calling the listener and saving the new code when they differ. The put, get and remove aliases
 * near the end all route to these same paths.
 */
package com.quatevex.common.utils.params;

import android.text.TextUtils;

import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 参数缓存管理
 */
public class ParamsCacheManager {
    private SpStore spStore;
    /**
     * A null value stored here is treated as absent by every read.
     */
    private Map<String, Object> memoryCache = new HashMap<>();
    /**
     * Kept in the same file as caller keys, so a caller key with this string would overwrite the
     * version check.
     */
    private final String VERSION_CODE_KEY = "SP_version_code";

    /**
     * Runs on each build: the stored code reads as 0 when absent or unparseable, so the first
     * build on a fresh file with versionCode 5 calls onUpdate(0, 5) and saves 5, and a later build
     * with 5 does nothing. The listener is called without a null check, so init must supply one
     * whenever the codes differ.
     */
    private ParamsCacheManager(Builder builder) {
        spStore = new SpStore(builder.spName);
        int oldVersionCode = getSpValue(VERSION_CODE_KEY, Integer.class, 0);
        if (oldVersionCode != builder.versionCode) {// 版本号有变化
            builder.listener.onUpdate(oldVersionCode, builder.versionCode);
            saveToSp(VERSION_CODE_KEY, builder.versionCode);
        }
    }

    /** 保存内存缓存 */
    public void putMemory(String key, Object value) {
        if (memoryCache != null) memoryCache.put(key, value);
    }

    /** 获取内存缓存 */
    private <T> T getMemory(String key) {
        if (memoryCache != null) {
            try {
                Object cached = memoryCache.get(key);
                // The cast is unchecked, so a wrong T is not caught by this try; it fails with
                // ClassCastException where the caller assigns the result.
                if (cached != null) return (T)cached;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** 获取内存缓存，若找不到则返回默认值 */
    public <T> T getMemoryOrDefault(String key, T defaultValue) {
        if (memoryCache != null) {
            try {
                Object cached = memoryCache.get(key);
                if (cached != null) return (T)cached;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /** 弹出数据, 被标记为过时，建议使用{@link #popMemoryOrDefault(String, Object)}代替，不用再考虑T是否为基本数据类型 */
    @Deprecated
    public <T> T popMemory(String key) {
        // The key is removed whether or not the lookup found a value.
        T t = getMemory(key);
        if (memoryCache != null)
            memoryCache.remove(key);
        return t;
    }

    /**
     * 弹出数据
     * @param defaultValue 若找不到数据，可以返回默认值defaultValue
     */
    public <T> T popMemoryOrDefault(String key, T defaultValue) {
        T t = getMemory(key);
        if (memoryCache != null)
            memoryCache.remove(key);
        // The entry is removed in either case; defaultValue is returned only when nothing was
        // found.
        return t == null ? defaultValue : t;
    }

    /**
     * 保存到SP缓存
     * @param value 转换成字符串后保存
     */
    public void saveToSp(String key, Object value) {
        if (spStore == null) return;
        String strJson;
        // A serialization exception is not caught here; put catches it, while putBoth and the
        // constructor let it propagate.
        strJson = DataParserUtil.toJson(value);
        LogUtil.debug("saveSPParam", "strJson:" + strJson);
        spStore.putString(key, strJson);
    }

    /**
     * 获取SP值
     * @param clazz 需要转换的类型
     * @param defaultValue 若未找到，默认返回值
     */
    public <T> T getSpValue(String key, Class<T> clazz, T defaultValue) {
        try {
            if (spStore == null) return defaultValue;
            String storedValue = spStore.getString(key);
            // An empty string counts as absent, because SpStore returns an empty string for
            // missing keys.
            if (!TextUtils.isEmpty(storedValue)) {
                // 基本数据类型直接解析
                if (clazz.equals(Integer.class)) return (T)Integer.valueOf(storedValue);
                // Boxed number and boolean classes are parsed straight from the text; a malformed
                // number throws and is caught below, returning the default. Boolean.valueOf never
                // throws: any text other than true, ignoring case, gives false. Primitive classes
                // such as int.class match none of these checks and go to JSON parsing.
                if (clazz.equals(Long.class)) return (T)Long.valueOf(storedValue);
                if (clazz.equals(Boolean.class)) return (T)Boolean.valueOf(storedValue);
                if (clazz.equals(Double.class)) return (T)Double.valueOf(storedValue);
                if (clazz.equals(Byte.class)) return (T)Byte.valueOf(storedValue);
                if (clazz.equals(Short.class)) return (T)Short.valueOf(storedValue);
                if (clazz.equals(Float.class)) return (T)Float.valueOf(storedValue);
                // 字符串不做转换
                if (clazz.equals(String.class)) return (T)storedValue;
                // 其他类型
                return DataParserUtil.fromJson(storedValue, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a missing or empty value, a null store or any parse failure.
        return defaultValue;
    }

    /** 同时保存内存和SP数据 */
    public void putBoth(String key, Object value) {
        putMemory(key, value);
        saveToSp(key, value);
    }

    /**
     * 优先从内存中获取值，若内存中没有，则从sp中获取
     * @param clazz 需要转换的类型
     * @param defaultValue 若未找到，默认返回值
     */
    public <T> T getValueCached(String key, Class<T> clazz, T defaultValue) {
        T t = getMemory(key);// 按主次顺序查找
        if (t != null) return t;
        // A null default lets a storage miss be told apart from a found value; defaultValue is
        // applied only after both layers miss.
        t = getSpValue(key, clazz, null);// 如果内存中没有缓存，从sp中找
        if (t != null) {// 如果找到了，保存到内存中
            // Later reads return this memory copy, even if storage is changed afterwards through
            // saveToSp alone.
            putMemory(key, t);
            return t;
        }
        // 都没有找到，返回默认值
        return defaultValue;
    }

    /**
     * 获取缓存的list，内存缓存中没有，就从sp中获取，若sp中也没找到，则返回null
     * @param clazz 列表中实体类类型
     */
    public <T> List<T> getCachedList(String key, Class<T> clazz) {
        List<T> list = getMemory(key);
        if (list != null) return list;
        // Reading as String returns the raw stored text, which parseList then turns into a list of
        // clazz.
        String jsonStr = getSpValue(key, String.class, "");// sp中必定为字符串
        if (TextUtils.isEmpty(jsonStr)) return null;
        // 读取出列表
        list = DataParserUtil.parseList(jsonStr, clazz);
        // A null parse result is not cached, so the next call reads and parses storage again.
        if (list != null)
            putMemory(key, list);
        return list;
    }

    /**
     * 从存储中获取列表
     */
    public <T> List<T> getSpList(String key, Class<T> clazz) {
        // Unlike getCachedList, this always reads storage and never fills memory.
        String jsonStr = getSpValue(key, String.class, "");// sp中必定为字符串
        if (TextUtils.isEmpty(jsonStr)) return null;
        // 读取出列表
        return DataParserUtil.parseList(jsonStr, clazz);
    }


    public interface OnVersionChangedListener {
        /** 版本号发生变化 */
        void onUpdate(int oldVersion, int newVersion);
    }

    /**
     * Without init, spName stays null so SpStore uses its default file, versionCode stays 0 and
     * listener stays null.
     */
    public static class Builder {
        private String spName;
        private int versionCode;
        private OnVersionChangedListener listener;

        public Builder init(String spName, int versionCode, OnVersionChangedListener listener) {
            this.spName = spName;
            this.versionCode = versionCode;
            this.listener = listener;
            return this;
        }

        /**
         * 设置缓存文件名， 若不设置，则使用默认的名称{@link SpStore#defaultSpName}
         * @param spName 缓存的名字， 所有的CacheData共享同一个缓存文件
         */
        @Deprecated
        public Builder setSpName(String spName) {
            this.spName = spName;
            return this;
        }

        /**
         * Each call makes a new manager with its own empty memory map and SpStore, so two managers
         * on the same file share stored values but not memory entries.
         */
        public ParamsCacheManager build() {
            return new ParamsCacheManager(this);
        }
    }

    public void removeSp(String key) {
        if (spStore != null) {
            spStore.remove(key);
        }
    }

    public void removeMemory(String key) {
        // Blank keys are skipped here, while remove still passes them on to removeSp.
        if (memoryCache == null || StringUtils.isBlank(key)) {
            return;
        }
        memoryCache.remove(key);
        LogUtil.info("FindFeedParse","内存移除成功" + key);
    }

    /* ------------------------------------------------------------------
     * 统一入口（调用方使用的名称）：
     * 保存 -> 同时保存内存和SP（putBoth，对象序列化失败时只保存内存）；
     * 带类型读取 -> getValueCached；不带类型读取 -> 内存值，没有时按默认值的类型读SP，再没有返回默认值；
     * 删除 -> 同时删除内存和SP。
     * ------------------------------------------------------------------ */

    /** 同时保存内存和SP，值无法序列化时只保存在内存 */
    public void put(String key, Object value) {
        // Memory is written first, so a value that cannot be serialized is still readable from
        // memory but is gone once this manager is rebuilt.
        putMemory(key, value);
        try {
            saveToSp(key, value);
        } catch (Throwable e) {
            LogUtil.warn("ParamsCacheManager", "put() key=" + key + " not saved to sp: " + e.getMessage());
        }
    }

    /**
     * putValue, putObject, putString and saveObject all delegate to put and behave identically.
     */
    public void putValue(String key, Object value) {
        put(key, value);
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void saveObject(String key, Object value) {
        put(key, value);
    }

    /** 优先内存，再SP，转换成 clazz */
    public <T> T get(String key, Class<T> clazz, T defaultValue) {
        return getValueCached(key, clazz, defaultValue);
    }

    public <T> T getValue(String key, Class<T> clazz, T defaultValue) {
        return getValueCached(key, clazz, defaultValue);
    }

    public <T> T getObject(String key, Class<T> clazz, T defaultValue) {
        return getValueCached(key, clazz, defaultValue);
    }

    /**
     * 不带类型读取：内存中的值；内存没有且默认值不为null时，按默认值的类型从SP读取；否则返回默认值
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, Object defaultValue) {
        // Memory wins whatever type defaultValue has; only on a miss does defaultValue.getClass()
        // pick how storage is parsed. Example: get("n", 0) parses storage as Integer, get("n", 0L)
        // as Long.
        Object cached = getMemory(key);
        if (cached != null) {
            return (T) cached;
        }
        if (defaultValue != null) {
            return (T) getValueCached(key, (Class<Object>) defaultValue.getClass(), defaultValue);
        }
        // With a null default there is no class to parse with, so storage is not read.
        return null;
    }

    public <T> T getValue(String key, Object defaultValue) {
        return get(key, defaultValue);
    }

    public <T> T getObject(String key, Object defaultValue) {
        return get(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getValueCached(key, String.class, defaultValue);
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        return getCachedList(key, clazz);
    }

    /**
     * Goes through the untyped get, so a list found only in storage is parsed with the runtime
     * class of defaultValue, not with an element type.
     */
    public <T> List<T> getList(String key, Object defaultValue) {
        return get(key, defaultValue);
    }

    /** 内存中的值 */
    public <T> T getCache(String key) {
        // Reads memory only; storage is never consulted.
        return getMemory(key);
    }

    /** 同时删除内存和SP中的值 */
    public void remove(String key) {
        // With a blank key the memory step is skipped but the storage removal still runs.
        removeMemory(key);
        removeSp(key);
    }

    /**
     * Clears the whole file, the stored version code included, but leaves memory entries; the next
     * build then compares against 0.
     */
    public void clearSp() {
        if (spStore != null) {
            spStore.clear();
        }
    }
}
