/*
 * One coin-earning task row: a type id, icon and name ids, and the points as a string; toString
 * lists every field by reflection.
 */
package com.ralnelin.weconreader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 赚金币
 */
public class IntegralMission {
    public String typeId;
    public int iconId;//图片的id
    public int nameId;//名称的id
    public String count;//获取积分
    @Override
    public String toString() {

        return ToStringBuilder.reflectionToString(this);
    }
}
