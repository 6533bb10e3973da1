/*
 * Single callback that delivers a list of TaoKeyEntity records together with a title string.
 */
package com.veltera.app.interf;

import com.veltera.app.entity.TaoKeyEntity;

import java.util.ArrayList;

public interface OnHistoryListenter {
    void onSetHistory(ArrayList<TaoKeyEntity> list, String title);
}
