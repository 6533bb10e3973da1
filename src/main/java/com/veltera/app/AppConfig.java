package com.veltera.app;

/**
 * 应用配置常量
 */
public class AppConfig {

    /**
     * App files folder on external storage (needs no permission; shared through the FileProvider)
     */
    private static final String APP_FILE_PATH = AppApplication.sContext.getExternalFilesDir(null) + "/";

    /**
     * 下载的安装包
     */
    public static final String DEFAULT_DOWNLOAD_PATH = APP_FILE_PATH + "download/app.apk";

    /**
     * 压缩后的头像
     */
    public static final String APP_DEFAULT_IAMGE_AVATAR = APP_FILE_PATH + "image/avatar.jpg";
}
