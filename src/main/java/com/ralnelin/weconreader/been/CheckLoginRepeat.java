/*
 * Holds the result of a repeat-login check as a String num and an int time, printed by reflection.
 */
package com.ralnelin.weconreader.been;

import org.apache.commons.lang3.builder.ToStringBuilder;

import java.io.Serializable;

/**
 * 登录重复检查结果
 */
public class CheckLoginRepeat implements Serializable {
    public String num;
    public int time;

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }
}
