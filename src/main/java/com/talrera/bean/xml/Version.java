package com.talrera.bean.xml;

/**
 * 新版本: 版本号, 下载地址 (url#md5), 更新说明
 */
public class Version {
    public String ver;
    public String url;
    public String content;
}
