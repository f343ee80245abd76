/*
 * Internal failure codes. Each one pairs a group from ErrorType with a fixed message.
 */
package com.tapsdk.tapad;

/**
 * The SDK's internal failures: the code a listener gets is errorType.code, the text is message.
 */
public enum ErrorCode {
    COMMON_NO_AD_ERROR(ErrorType.LOAD, "没有广告"),
    COMMON_INIT_ERROR(ErrorType.LOAD, "广告素材已过期"),
    CLIENT_FAIL_ON_ACTIVITY_CREATED(ErrorType.SHOW, "广告页面创建失败"),
    CLIENT_FAIL_UPDATE_DOWNLOAD_NOTIFICATION(ErrorType.INTERACTION, "下载通知更新失败"),
    FAIL_TO_FORMAT_NUMBER(ErrorType.GENERAL, "数字格式错误"),
    MEDIA_PLAYER_FAIL_TO_UPDATE_STATUS(ErrorType.SHOW, "播放器状态更新失败");

    /**
     * Several constants share a group, so they share a code: COMMON_NO_AD_ERROR and
     * COMMON_INIT_ERROR both give 103001, and only message tells them apart.
     */
    public final ErrorType errorType;
    public final String message;

    ErrorCode(ErrorType errorType, String message) {
        this.errorType = errorType;
        this.message = message;
    }

    /**
     * The code groups of SdkErrorCode: 100xxx general, 103xxx load, 104xxx show, 105xxx interaction.
     */
    public enum ErrorType {
        GENERAL(100001),
        LOAD(103001),
        SHOW(104001),
        INTERACTION(105001);

        public final int code;

        ErrorType(int code) {
            this.code = code;
        }
    }
}
