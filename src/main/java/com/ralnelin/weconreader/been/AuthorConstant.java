/*
 * Status codes for an author's works: VIP flags as ints, and publish, chapter-list review and
 * review-status codes as Strings, which AuthorWorks compares against its String fields with
 * Objects.equals.
 */
package com.ralnelin.weconreader.been;

public class AuthorConstant {
    public static final int NOT_VIP = 0; // 书籍会员状态：非会员
    public static final int SURE_VIP = 1; // 书籍会员状态：会员

    public static final String PUBLISH_NOT = "0"; // 发布状态：未发布
    public static final String PUBLISH = "1"; // 发布状态：发布

    public static final String MENU_PASS = "0"; // 目录审核状态：通过
    public static final String MENU_NO_PASS = "1"; // 目录审核状态：不通过

    public static final String STATUS_UNCHECKED = "0"; // 审核状态：未审核
    public static final String STATUS_CHECKED = "1"; // 审核状态：初审通过
    public static final String STATUS_NO_PASS = "2"; // 审核状态：初审不通过
    public static final String STATUS_REPEAT_CHECK = "3"; // 审核状态：重新审核
    public static final String STATUS_BLOCK = "4"; // 审核状态：封锁
}
