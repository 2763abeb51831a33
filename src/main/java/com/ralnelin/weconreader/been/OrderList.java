/*
 * One sort option, holding its title, order value and name as strings.
 */
package com.ralnelin.weconreader.been;

import java.io.Serializable;

public class OrderList implements Serializable {
	public String title;
    public String order;
	public String name;
}
