// Stand-in for the Baidu map SDK: told when a shown popup is tapped.
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
