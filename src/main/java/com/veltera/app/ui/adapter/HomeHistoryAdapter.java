/*
 * Shows search history entries in a RecyclerView, one row per TaoKeyEntity in the list given to
 * the constructor. onCreateViewHolder inflates the row layout, and ViewHolder fills its fields
 * through ButterKnife. onBindViewHolder fills the title, date, price, rebate, coupon badge and
 * image for a position. It also wires a row click to a search and the delete text to removal. The
 * adapter keeps the caller's list reference and removes entries from it, so both sides see the
 * same list. The listener from setOnHistoryListener receives both click events.
 */
package com.veltera.app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.HomeContract;
import com.veltera.app.entity.TaoKeyEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be non-null by the time the RecyclerView asks for a count, since getItemCount calls
     * size on it directly.
     */
    private ArrayList<TaoKeyEntity> mDatas = null;
    private Context mContext;
    private LayoutInflater mInflater;
    private HomeContract.onHistoryChangeListener mListener;

    public HomeHistoryAdapter(Context context, ArrayList<TaoKeyEntity> array) {
        mContext = context;
        mDatas = array;
    }

    public void setOnHistoryListener(HomeContract.onHistoryChangeListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Fetched from mContext on first use and reused for every later row.
     */
    private LayoutInflater getLayoutInflater() {
        if (mInflater == null) {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params while leaving
        // the RecyclerView to attach it.
        View view = getLayoutInflater().inflate(R.layout.listview_history_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // onCreateViewHolder only ever creates this ViewHolder type, so the check passes for every
        // row it produced.
        if(viewHolder instanceof ViewHolder){
            // Captured as final so the click listeners below act on the entry bound at this
            // moment.
            final TaoKeyEntity entity = mDatas.get(position);
            setText(((ViewHolder) viewHolder).tv_content, entity.item_title);
            setText(((ViewHolder) viewHolder).tv_date, entity.now_time);
            // An empty price clears the text the row view held.
            if(!TextUtils.isEmpty(entity.price)){
                ((ViewHolder) viewHolder).tv_price.setText(String.format(AppApplication.string(R.string.str_reference_price),entity.price));
            }else{
                ((ViewHolder) viewHolder).tv_price.setText("");
            }
            // A numeric fan_money such as "3.5" is parsed and passed to the str_about_return
            // format. A non-numeric or null value throws, and the raw string, if any, is shown
            // instead.
            try {
                Double fan = Double.valueOf(entity.fan_money);
                ((ViewHolder) viewHolder).tv_rebate.setText(String.format(AppApplication.string(R.string.str_about_return),fan));
            } catch (Exception e) {
                e.printStackTrace();
                setText(((ViewHolder) viewHolder).tv_rebate, entity.fan_money);
            }
            String image_path = entity.img;
            // Both branches set visibility because a reused row may still show the badge from an
            // earlier entry.
            if(!TextUtils.isEmpty(entity.coupon)){
                ((ViewHolder) viewHolder).iv_coupon.setVisibility(View.VISIBLE);
            }else{
                ((ViewHolder) viewHolder).iv_coupon.setVisibility(View.GONE);
            }
            // fit sizes the request to the ImageView, and the default image is shown while loading
            // and again if loading fails.
            if(!TextUtils.isEmpty(image_path)){
                Picasso.with(mContext).load(entity.img).fit().priority(Picasso.Priority.NORMAL)
                        .placeholder(R.drawable.ic_default_image).error(R.drawable.ic_default_image).centerInside()
                        .into(((ViewHolder) viewHolder).iv_image);
            }else{
                // Cancels any load still pending for this reused view, so a late result cannot
                // replace the default image set next.
                Picasso.with(mContext).cancelRequest(((ViewHolder) viewHolder).iv_image);
                ((ViewHolder) viewHolder).iv_image.setImageResource(R.drawable.ic_default_image);
            }
            ((ViewHolder)viewHolder).rl_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole entry is passed on. setOnHistoryListener must have been called
                    // before a row is clicked.
                    mListener.onHistorySearch(entity);
                }
            });
            ((ViewHolder)viewHolder).tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry this row was bound to is removed. The list is then refreshed,
                    // and only after that is the listener told the item_id. Any failure is only
                    // logged.
                    try {
                        // remove(Object) drops the first element equal to entity.
                        // notifyDataSetChanged then rebinds every row, which shifts later
                        // positions.
                        mDatas.remove(entity);
                        notifyDataSetChanged();
                        mListener.onHistoryDelete(entity.item_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Fields are package-private so HomeHistoryAdapter$ViewHolder$$ViewBinder can assign and clear
     * them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_history_container)
        RelativeLayout rl_container;
        @BindView(R.id.iv_search_history_img)
        ImageView iv_image;
        @BindView(R.id.tv_search_history_content)
        TextView tv_content;
        @BindView(R.id.tv_search_history_date)
        TextView tv_date;
        @BindView(R.id.tv_search_history_price)
        TextView tv_price;
        @BindView(R.id.tv_search_history_rebate)
        TextView tv_rebate;
        @BindView(R.id.tv_history_delete)
        TextView tv_delete;
        @BindView(R.id.iv_search_history_coupon)
        ImageView iv_coupon;

        /**
         * Binds each annotated field to the view with its id inside the inflated row.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Uses needGone false, so an empty value leaves the view's current text and visibility as they
     * are.
     */
    protected void setText(TextView view, String value) {
        setText(view, value, false);
    }

    protected void setText(TextView view, String value, boolean needGone) {
        // A null or empty value is skipped. With needGone false, the view is left untouched.
        if (TextUtils.isEmpty(value)) {
            if (needGone) {
                // With needGone true, an empty value hides the whole view instead of only leaving
                // its text unchanged.
                view.setVisibility(View.GONE);
            }
        } else {
            view.setText(value);
        }
    }

}
