package com.prilania.variable;

import android.os.Environment;

/**
 * Constant 存储变量
 * <p/>
 */
public class Constant {
    //图片保存地址
    public static final String APP_PIC_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/smfruit/pic/";

    //文件保存地址
    public static final String APP_FILE_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/smfruit/file/";


}
