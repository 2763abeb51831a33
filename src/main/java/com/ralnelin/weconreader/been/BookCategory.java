/*
 * Describes one book channel by id, name and image resource id, with count left at 0 by the
 * constructor until assigned; MALE to ROMANCE number the channels 1 to 4.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 书籍频道实体类（种类）
 */
public class BookCategory implements Serializable {
    /**
     * With SOURCE retention the annotation is dropped at compile time and has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    public static final int MALE = 1;
    public static final int FEMALE = 2;
    public static final int LITERATURE = 3;
    public static final int ROMANCE = 4;

    public String typeId; // ID
    public String typeName; // 书籍种类名
    public int imgResId;
    public int count; // 书籍种类数量

    public BookCategory(String typeId, String typeName, int imgResId) {
        this.typeName = typeName;
        this.typeId = typeId;
        this.imgResId = imgResId;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
