/*
 * Copies settings from a Builder into a CacheConfig, reading each value through the Builder's
 * static accessors. Most Builder fields are final constants, so only urls (through addUrl),
 * baseUrl, cdnUrl, headers, cacheEnabled and retryEnabled can differ between builders. The URL
 * list is copied but the headers map is shared. getPrimaryUrl returns the first URL the builder
 * accepted.
 */
package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 缓存配置类
 * 用于配置系统基础URL、CDN地址等缓存相关信息
 */
public final class CacheConfig {

    // 基础URL列表
    public final ArrayList<String> urls;
    
    // 基础URL，用于构建完整的资源URL
    public final String baseUrl;
    
    // CDN URL，用于加速资源加载
    public final String cdnUrl;
    
    // 缓存持续时间
    public long cacheDuration = -1;
    
    // 是否启用缓存
    public boolean cacheEnabled = true;
    
    // 超时时间，单位为毫秒
    public int timeout = 300000;
    
    // 是否启用调试模式
    public boolean debugEnabled = true;
    
    // 是否启用Header
    public boolean headerEnabled = true;
    
    // 是否启用重试机制
    public boolean retryEnabled = true;
    
    // 最大重试次数
    public int maxRetries = 5;
    
    // 最大缓存大小，1MB
    public int maxCacheSize = 1024 * 1024;
    
    /** The size assumed when the server sends no length; unset (-1) unless given. */
    public long fallbackLength = -1;

    // 请求头
    public final HashMap<String, List<String>> headers;


    public CacheConfig(Builder builder) {
        // Copying means later addUrl calls on the same builder do not change this config. Headers,
        // by contrast, are assigned directly, so that map stays shared with the builder.
        this.urls = new ArrayList<>(Builder.getUrls(builder));  // 复制列表
        this.baseUrl = Builder.getBaseUrl(builder);
        this.cdnUrl = Builder.getCdnUrl(builder);
        Builder.syncTimeouts(builder);
        // The builder's cacheDuration is a final -1, so every config starts with -1 here, though
        // the public field can be reassigned afterwards. The same holds for timeout, which always
        // starts at 300000.
        this.cacheDuration = Builder.getCacheDuration(builder);
        this.cacheEnabled = Builder.isCacheEnabled(builder);
        Builder.checkTimeout(builder);
        this.timeout = Builder.getTimeout(builder);
        Builder.checkRetries(builder);
        this.debugEnabled = Builder.isDebugEnabled(builder);
        this.headerEnabled = Builder.isHeaderEnabled(builder);
        Builder.syncCacheDirectories(builder);
        Builder.checkCacheSize(builder);
        // Null unless the caller assigned builder.headers before building, because the builder
        // never initialises that field.
        this.headers =  Builder.getHeaders(builder);
        this.retryEnabled = Builder.isRetryEnabled(builder);
        this.maxRetries = Builder.getMaxRetries(builder);
        // The builder's maxRetries and maxCacheSize are final constants, so every config gets 5
        // and 1048576 here. Only retryEnabled can vary among these last three.
        this.maxCacheSize = Builder.getMaxCacheSize(builder);
    }

    /**
     * 获取基础URL列表中的第一个URL
     * 如果列表为空则返回null
     * @return 基础URL，如果没有则返回null
     */
    public String getPrimaryUrl() {
        // The list keeps addUrl insertion order, so this is the first non-null, non-empty URL that
        // was added.
        return urls.isEmpty() ? null : urls.get(0);
    }

    /**
     * CacheConfig的建造者类
     * 用于构建CacheConfig实例
     */
    public static final class Builder {
        /**
         * Changed only through addUrl, which skips null and empty strings but keeps duplicates.
         */
        public final ArrayList<String> urls = new ArrayList<>();
        public String baseUrl;
        public String cdnUrl;
        public final long cacheDuration = -1;
        public boolean cacheEnabled = true;
        public final int connectTimeout = 15000;
        public final int timeout = 300000;
        public final int retryCount = 3;
        public final boolean debugEnabled = true;
        public final boolean headerEnabled = true;
        public final int cacheCheckCount = 5;
        public final int maxRetries = 5;
        public final int maxCacheSize = 1024 * 1024;
        /**
         * Left null by default; assign it directly before building if the config needs request
         * headers.
         */
        public HashMap<String, List<String>> headers;
        public boolean retryEnabled = true;

        /**
         * 构造函数，初始化默认值
         */
        public Builder() {
        }

        /**
         * 添加URL到基础URL列表中
         * @param url 需要添加的URL
         * @return Builder实例，支持链式调用
         */
        public final Builder addUrl(String url) {
            // Rejects null and "" but accepts whitespace-only strings and repeats.
            if (url != null && !url.isEmpty()) {
                urls.add(url);
            }
            return this;
        }

        /**
         * The raw ArrayList return type is turned back into ArrayList<String> by the constructor's
         * copy through an unchecked conversion.
         */
        public static ArrayList getUrls(Builder builder) {
            return builder.urls;
        }

        public static String getBaseUrl(Builder builder) {
            return builder.baseUrl;
        }

        public static String getCdnUrl(Builder builder) {
            return builder.cdnUrl;
        }

        public static void syncTimeouts(Builder builder) {
        }

        public static long getCacheDuration(Builder builder) {
            return builder.cacheDuration;
        }

        public static boolean isCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static void checkTimeout(Builder builder) {
            int connectTimeout = builder.connectTimeout;
        }

        public static int getTimeout(Builder builder) {
            return builder.timeout;
        }

        public static void checkRetries(Builder builder) {
            int retryCount = builder.retryCount;
        }

        public static boolean isDebugEnabled(Builder builder) {
            return builder.debugEnabled;
        }

        public static boolean isHeaderEnabled(Builder builder) {
            return builder.headerEnabled;
        }

        public static void syncCacheDirectories(Builder builder) {
        }

        public static void checkCacheSize(Builder builder) {
            int cacheCheckCount = builder.cacheCheckCount;
        }

        public static HashMap getHeaders(Builder builder) {
            return builder.headers;
        }

        public static boolean isRetryEnabled(Builder builder) {
            return builder.retryEnabled;
        }

        public static int getMaxRetries(Builder builder) {
            return builder.maxRetries;
        }

        public static int getMaxCacheSize(Builder builder) {
            return builder.maxCacheSize;
        }
    }
}
