/*
 * Describes one tab: the Fragment class to show, its title, drawable ids for the normal and
 * selected icons, and its position. It stores the fragment's class rather than an instance and
 * performs no work of its own.
 */
package tv.douyu.model.bean;

import android.support.v4.app.Fragment;

public class TabhostModel {
    private Class<? extends Fragment> fragmentClass;
    private String title;
    private int iconRes;
    private int selectedIconRes;
    /**
     * Position defaults to 0 until setIndex is called.
     */
    private int index = 0;

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(Class<? extends Fragment> fragment) {
        fragmentClass = fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String p) {
        this.title = p;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int p) {
        this.iconRes = p;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public void setSelectedIconRes(int p) {
        this.selectedIconRes = p;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
