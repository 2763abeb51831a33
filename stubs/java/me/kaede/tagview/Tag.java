// Stand-in for Android-Cloud-TagView (me.kaede.tagview.Tag): one tag's text and look; sizes are dp.
package me.kaede.tagview;

import android.graphics.Color;

public class Tag {
    public String text;
    public int tagTextColor = Color.WHITE;
    public int layoutColor = Color.GRAY;
    public float radius;
    public float layoutBorderSize;
    public int layoutBorderColor = Color.TRANSPARENT;

    public Tag(String text) {
        this.text = text;
    }
}
