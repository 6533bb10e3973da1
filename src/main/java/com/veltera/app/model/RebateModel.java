/*
 * Keeps a history of recently used items as one JSON array string under the "search_history"
 * preference, oldest first. Each public method reloads mJSONArray from that string, edits it
 * through removeJson and remove, and writes it back, so the field is only a working copy and the
 * preference holds the real list.
 */
package com.veltera.app.model;

import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.contract.RebateContract;
import com.veltera.app.entity.TaoKeyEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RebateModel implements RebateContract.Model{

    /**
     * When an add brings the list to eleven entries, the oldest entry is dropped.
     */
    private static final int HISTORY_MAX = 10;
    private JSONArray mJSONArray;

    @Override
    public void onSetHistory(TaoKeyEntity entity,int type){
        String history = AppApplication.get("search_history",null);
        try {
            JSONObject jb = new JSONObject(entity.getJson());

            if (TextUtils.isEmpty(history)) {
                mJSONArray  = new JSONArray();
            } else {
                mJSONArray = new JSONArray(history);
            }

            // Any existing entry with the same item_id is removed first, so adding an item again
            // moves it to the newest end instead of duplicating it.
            removeJson(entity.item_id);
            mJSONArray.put(jb);

            // Because of the removal above, an add grows the array by at most one, so dropping
            // index 0 once restores the limit. Example: ten entries plus a new id gives eleven,
            // and the oldest goes.
            if(mJSONArray.length()>HISTORY_MAX){
                remove(0);
            }
            AppApplication.set("search_history", mJSONArray.toString());
            // Only type 2 clears the "FIRST_SET_HISTORY_TITLE" flag. Other types leave it as it
            // is.
            if(type==2){
                AppApplication.set("FIRST_SET_HISTORY_TITLE",false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public ArrayList<TaoKeyEntity> onGetHistory(){
        ArrayList<TaoKeyEntity> list;
        String history = AppApplication.get("search_history",null);
        if (TextUtils.isEmpty(history)) {
            list = new ArrayList<TaoKeyEntity>();
        }else{
            list = new ArrayList<TaoKeyEntity>();

            try {
                mJSONArray = new JSONArray(history);
                int len = mJSONArray.length();
                // Walks from the end so that the newest entry comes first in the returned list.
                for (int i = len -1 ; i >=0 ; i--) {
                    String str = mJSONArray.getString(i);
                    TaoKeyEntity tao = new TaoKeyEntity();
                    tao.fromJson(str);
                    list.add(tao);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return list;
    }

    @Override
    public int onDeleteHistory(String id){
        int len;
        String history = AppApplication.get("search_history",null);
        try {
            if (TextUtils.isEmpty(history)) {
                mJSONArray = new JSONArray();
            } else {
                mJSONArray = new JSONArray(history);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns how many entries remain. An unknown or empty id removes nothing and returns the
        // current count.
        len = removeJson(id);
        AppApplication.set("search_history",mJSONArray.toString());
        return len;
    }

    @Override
    public void onClear(){
        AppApplication.remove("search_history");
    }


    /**
     * Removes only the newest entry whose item_id equals id ignoring case, then stops. Returns the
     * array's length afterwards.
     */
    private int removeJson(String id){

        try {
            int len = mJSONArray.length();
            for (int i = len -1 ; i >=0 ; i--) {
                String str = mJSONArray.getString(i);
                TaoKeyEntity tao = new TaoKeyEntity();
                tao.fromJson(str);
                if (!TextUtils.isEmpty(id)) {
                    if(id.equalsIgnoreCase(tao.item_id)){
                        remove(i);
                        break;
                    }
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mJSONArray.length();
    }

    /**
     * Rebuilds the array without the element at index, and an out-of-range index changes nothing.
     * Elements are copied as their JSON text, so after a removal the array holds strings instead
     * of objects. Readers use getString, which yields the same text for both.
     */
    private  void remove(int index) throws JSONException{

        if(index>=0&&index<mJSONArray.length()) {
            ArrayList<String> list = new ArrayList<String>();
            int len = mJSONArray.length();
            for (int i = 0; i < len; i++) {
                list.add(mJSONArray.get(i).toString());
            }

            list.remove(index);
            mJSONArray = new JSONArray(list);
        }

    }


}
