/*
 * Describes one selectable book category with a display name and a query parameter name and value.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;

/**
 * 书籍类别
 */
public class BookType implements Serializable {

    private static final long serialVersionUID = 1696060614751332163L;
    public int typeId; // 种类ID
    public String typeName; // 种类名称
    public int selected; // 是否选中

    public String param;
    public String paramName;

    /**
     * selected is not set here and starts at 0.
     */
    public BookType(int typeId, String typeName, String paramName, String param) {
        super();
        this.typeId = typeId;
        this.typeName = typeName;
        this.paramName = paramName;
        this.param = param;
    }
}
