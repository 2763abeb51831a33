/*
 * Int codes for book sort orders; the five values 1 to 5 are distinct, and the Order annotation
 * declares no members.
 */
package com.ralnelin.weconreader.been;

public class IntType {
    //排序方法对应的int
    public @interface Order {}

    //总的字数
    public static final int CHAR_COUNT = 5;
    //最新更新
    public static final int NEW        = 1;
    //总点击
    public static final int CLICK      = 2;
    //总收藏数
    public static final int FAVORITE   = 3;
    //总推荐次数
    public static final int RECOMMEND  = 4;
}
