package com.ralnelin.weconreader.been;

import java.io.Serializable;

/**
 * 社区话题
 */
public class TopicInfo implements Serializable {
}
