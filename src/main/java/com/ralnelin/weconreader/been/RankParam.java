/*
 * Settings for a ranking screen: a default sort option, the option list, and request parameters
 * keyed by parent and child order. Both collections start empty rather than null.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankParam implements Serializable {
    //默认的排序方式
    public OrderList defaultOrder;
    //排序列表
    public List<OrderList> orderList = new ArrayList<>();
    //参数列表 key：fatherOrder+"_"+childOrder
    public Map<String,String> paramList = new HashMap<>();
}
