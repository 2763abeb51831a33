/*
 * Plain holder for a help entry: a title, a link and a quick-reply flag string.
 */
package com.ralnelin.weconreader.been;

public class Help {
    //标题
    public String title;
    public String url;
    //是否有极速回复数据
    public String isMessage;
}
