/*
 * Lists the SDK's result codes, each a fixed number with a Chinese description, and maps a number
 * back to its constant. The lookup table is filled once when the enum class initialises, from
 * values(), so fromCode is a single hash lookup with a fixed fallback. toString prints both fields
 * together, which suits logs, while name() still gives the identifier of the constant.
 */
package com.tapsdk.tapad;

/**
 * Codes are grouped by thousands: 100xxx general, 101xxx init, 102xxx network, 103xxx load, 104xxx
 * show, 105xxx interaction, 106xxx resources, 107xxx permissions, 108xxx bidding, 109xxx config.
 * SUCCESS (100000) belongs to the same enum, so fromCode(100000) returns SUCCESS, not an error.
 */
public enum SdkErrorCode {
    
    // ========== 通用错误码 (100000-100999) ==========
    
    /**
     * 成功
     */
    SUCCESS(100000, "成功"),
    
    /**
     * 未知错误
     */
    UNKNOWN_ERROR(100001, "未知错误"),
    
    /**
     * 参数无效
     */
    INVALID_PARAMETER(100002, "参数无效"),
    
    /**
     * 内部错误
     */
    INTERNAL_ERROR(100003, "内部错误"),
    
    /**
     * SDK 未初始化
     */
    NOT_INITIALIZED(100004, "SDK 未初始化"),
    
    /**
     * 资源已释放
     */
    DISPOSED(100005, "资源已释放"),
    
    // ========== SDK 初始化错误 (101000-101999) ==========
    
    /**
     * 初始化失败
     */
    INIT_FAILED(101001, "初始化失败"),
    
    /**
     * 媒体ID无效
     */
    INVALID_MEDIA_ID(101002, "媒体ID无效"),
    
    /**
     * 媒体密钥无效
     */
    INVALID_MEDIA_KEY(101003, "媒体密钥无效"),
    
    /**
     * 上下文为空
     */
    CONTEXT_NULL(101004, "Context 为空"),
    
    /**
     * 配置为空
     */
    CONFIG_NULL(101005, "配置为空"),
    
    /**
     * 重复初始化
     */
    DUPLICATE_INIT(101006, "重复初始化"),
    
    // ========== 网络请求错误 (102000-102999) ==========
    
    /**
     * 网络异常
     */
    NETWORK_ERROR(102001, "网络异常"),
    
    /**
     * 网络超时
     */
    NETWORK_TIMEOUT(102002, "网络超时"),
    
    /**
     * 无网络连接
     */
    NO_NETWORK(102003, "无网络连接"),
    
    /**
     * DNS 解析失败
     */
    DNS_ERROR(102004, "DNS 解析失败"),
    
    /**
     * SSL 证书错误
     */
    SSL_ERROR(102005, "SSL 证书错误"),
    
    /**
     * 服务器错误
     */
    SERVER_ERROR(102006, "服务器错误"),
    
    // ========== 广告加载错误 (103000-103999) ==========
    
    /**
     * 加载失败
     */
    LOAD_FAILED(103001, "加载失败"),
    
    /**
     * 无广告填充
     */
    NO_AD_FILL(103002, "无广告填充"),
    
    /**
     * 广告位 ID 无效
     */
    INVALID_SPACE_ID(103003, "广告位 ID 无效"),
    
    /**
     * 请求过于频繁
     */
    REQUEST_TOO_FREQUENT(103004, "请求过于频繁"),
    
    /**
     * 广告已过期
     */
    AD_EXPIRED(103005, "广告已过期"),
    
    /**
     * 缓存失败
     */
    CACHE_FAILED(103006, "缓存失败"),
    
    // ========== 广告展示错误 (104000-104999) ==========
    
    /**
     * 展示失败
     */
    SHOW_FAILED(104001, "展示失败"),
    
    /**
     * Activity 为空
     */
    ACTIVITY_NULL(104002, "Activity 为空"),
    
    /**
     * 容器视图为空
     */
    CONTAINER_NULL(104003, "容器视图为空"),
    
    /**
     * 容器不可见
     */
    CONTAINER_INVISIBLE(104004, "容器不可见"),
    
    /**
     * 方向不匹配
     */
    ORIENTATION_MISMATCH(104005, "方向不匹配"),
    
    /**
     * 广告未就绪
     */
    AD_NOT_READY(104006, "广告未就绪"),
    
    /**
     * 广告已展示
     */
    ALREADY_SHOWN(104007, "广告已展示"),
    
    // ========== 广告交互错误 (105000-105999) ==========
    
    /**
     * 点击失败
     */
    CLICK_FAILED(105001, "点击失败"),
    
    /**
     * 落地页错误
     */
    LANDING_PAGE_ERROR(105002, "落地页错误"),
    
    /**
     * 下载失败
     */
    DOWNLOAD_FAILED(105003, "下载失败"),
    
    /**
     * 安装失败
     */
    INSTALL_FAILED(105004, "安装失败"),
    
    /**
     * 深度链接失败
     */
    DEEPLINK_FAILED(105005, "深度链接失败"),
    
    // ========== 资源加载错误 (106000-106999) ==========
    
    /**
     * 资源加载失败
     */
    RESOURCE_LOAD_FAILED(106001, "资源加载失败"),
    
    /**
     * 图片加载失败
     */
    IMAGE_LOAD_FAILED(106002, "图片加载失败"),
    
    /**
     * 视频加载失败
     */
    VIDEO_LOAD_FAILED(106003, "视频加载失败"),
    
    /**
     * 存储空间不足
     */
    INSUFFICIENT_STORAGE(106004, "存储空间不足"),
    
    /**
     * 内存不足
     */
    MEMORY_INSUFFICIENT(106005, "内存不足"),
    
    // ========== 权限错误 (107000-107999) ==========
    
    /**
     * 权限被拒绝
     */
    PERMISSION_DENIED(107001, "权限被拒绝"),
    
    /**
     * 安装权限被拒绝
     */
    INSTALL_PERMISSION_DENIED(107002, "安装权限被拒绝"),
    
    /**
     * 存储权限被拒绝
     */
    STORAGE_PERMISSION_DENIED(107003, "存储权限被拒绝"),
    
    /**
     * 网络权限被拒绝
     */
    NETWORK_PERMISSION_DENIED(107004, "网络权限被拒绝"),
    
    // ========== 竞价错误 (108000-108999) ==========
    
    /**
     * 竞价失败
     */
    BIDDING_FAILED(108001, "竞价失败"),
    
    /**
     * 出价过低
     */
    PRICE_TOO_LOW(108002, "出价过低"),
    
    /**
     * 竞价超时
     */
    BIDDING_TIMEOUT(108003, "竞价超时"),
    
    /**
     * 竞价参数无效
     */
    INVALID_BIDDING_PARAMS(108004, "竞价参数无效"),
    
    // ========== 配置错误 (109000-109999) ==========
    
    /**
     * 配置解析错误
     */
    CONFIG_PARSE_ERROR(109001, "配置解析错误"),
    
    /**
     * 配置已过期
     */
    CONFIG_EXPIRED(109002, "配置已过期"),
    
    /**
     * 功能已禁用
     */
    FEATURE_DISABLED(109003, "功能已禁用");
    
    /**
     * code is the value looked up by fromCode. desc is the text returned by getDesc and included
     * in toString.
     */
    public final int code;
    /**
     * The text is the same Chinese string for every caller; nothing here translates it.
     */
    public final String desc;
    
    /**
     * Enum constructors run once for each constant while the class loads, before the static block
     * that builds BY_CODE runs, so that block sees every code already set.
     */
    SdkErrorCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
    
    /**
     * Returns the same value as the public desc field. The method is final, so a constant with its
     * own body cannot override it.
     */
    public final String getDesc() {
        return desc;
    }
    
    // 预构建 code→SdkErrorCode 映射
    public static final java.util.Map<Integer, SdkErrorCode> BY_CODE;
    static {
        // The table is filled as a local HashMap first, because the final BY_CODE field can be
        // assigned only once. Each int code is boxed as an Integer key.
        java.util.HashMap<Integer, SdkErrorCode> m = new java.util.HashMap<>();
        // Codes must stay unique. If two constants shared a code, put would keep the later one and
        // fromCode could never return the earlier.
        for (SdkErrorCode ec : values()) {
            // values() returns the constants in declaration order, so the loop adds SUCCESS first
            // and FEATURE_DISABLED last.
            m.put(ec.code, ec);
        }
        // The map is built once in the static initializer, after all constants exist, and wrapped
        // read-only so callers cannot alter it.
        BY_CODE = java.util.Collections.unmodifiableMap(m);
    }

    /**
     * 根据错误码获取枚举
     * 
     * @param code 错误码
     * @return 对应的 SdkErrorCode 枚举，如果未找到则返回 UNKNOWN_ERROR
     */
    public static SdkErrorCode fromCode(int code) {
        // Unknown codes, including 0 and negative values, map to UNKNOWN_ERROR (100001). fromCode
        // therefore never returns null.
        SdkErrorCode result = BY_CODE.get(code);
        // The int is boxed for the lookup. fromCode(102002) finds NETWORK_TIMEOUT, while
        // fromCode(102000), the start of the network range, has no constant because each group's
        // codes begin at xx001, so it falls back to UNKNOWN_ERROR.
        return result != null ? result : UNKNOWN_ERROR;
    }
    
    /**
     * The method is final, so no constant can change this format. Code that needs the constant's
     * identifier, such as NETWORK_TIMEOUT, should use name() instead.
     */
    @Override
    public final String toString() {
        // Output looks like ErrorCode{code=102002, desc='网络超时'}; the label reads ErrorCode, not
        // SdkErrorCode.
        return "ErrorCode{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                '}';
    }
}
