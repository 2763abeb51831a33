// Stand-in for Android-Cloud-TagView (me.kaede.tagview.OnTagClickListener).
package me.kaede.tagview;

public interface OnTagClickListener {
    void onTagClick(Tag tag, int position);
}
