// Stand-in for the host app's list UI SDK: the state of a list request, shown by LoadMoreView.
package com.jingdong.common.listui;

public enum ReqStatus {
    INIT, LOADING, NET_ERROR, DATA_ERROR, DATA_EMPTY, NOMORE
}
