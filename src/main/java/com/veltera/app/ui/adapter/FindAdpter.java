/*
 * Fills a list of FindEntity items, using one of two row layouts chosen by the entity's numeric
 * type. getRealView maps type to 0, 1 or 3, reuses a recycled row only when its tag holds the
 * holder for that layout, then fills text, images and click handlers. Tapping a type 0 or 1 row
 * opens a goods screen or a web page, and type 1 first demands login. Type 3 shows a banner and a
 * sign button that opens a web dialog. The last bound sign button is kept in mSignBtn, so
 * onSignClick can replay its tap once a flag stored in AppApplication is "1".
 */
package com.veltera.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.entity.FindEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.ui.WebAct;
import com.veltera.app.ui.WeiChatLoginAct;
import com.veltera.app.ui.dialog.WebAlertDialog;
import com.veltera.common.base.BaseListAdapter;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FindAdpter extends BaseListAdapter<FindEntity> {

  /**
   * The sign button of the most recently bound type-3 row that had at least three images; it stays
   * null until such a row is shown and is not cleared when that row is recycled.
   */
  private ImageView mSignBtn;

  public FindAdpter(Context context, ArrayList<FindEntity> datas) {
    super(context, datas);
  }

  @Override protected View getRealView(int position, View view, ViewGroup parent) {
    ViewHolder vh = null;
    ViewHolder2 vh2 = null;
    final FindEntity entity = getItem(position);
    // A missing or non-numeric type is logged and treated as 0, and so is any type other than 1
    // or 3.
    int type = 0;
    try {
      type = Integer.valueOf(entity.type);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (type != 1 && type != 3) type = 0;
    // Captured by the click listener below, so only type 1 rows send a logged-out user to the
    // login screen.
    final boolean checkLogin = (type == 1);

    // A recycled row reuses the holder stored in its tag when that holder belongs to this type's
    // layout. Otherwise a row of the right layout is inflated.
    if (view != null && (type == 3 ? view.getTag() instanceof ViewHolder2 : view.getTag() instanceof ViewHolder)) {
      switch (type) {
        case 0:
        case 1:
          vh = (ViewHolder) view.getTag();
          break;
        case 3:
          vh2 = (ViewHolder2) view.getTag();
          break;
        default:
      }
    } else {
      switch (type) {
        case 0:
        case 1:
          view = getLayoutInflater().inflate(R.layout.listview_find_item, parent, false);
          vh = new ViewHolder(view);
          view.setTag(vh);
          break;
        case 3:
          view = getLayoutInflater().inflate(R.layout.listview_find_item2, parent, false);
          vh2 = new ViewHolder2(view);
          view.setTag(vh2);
          break;
        default:
      }
    }

    switch (type) {
      case 0:
      case 1:
        // Both divider lines are hidden on every bind, and tv_type is shown or hidden below, so a
        // recycled row never keeps these from an earlier item.
        vh.tv_line2.setVisibility(View.GONE);
        vh.tv_line1.setVisibility(View.GONE);
        setText(vh.tv_title, entity.title);
        setText(vh.tv_content, entity.content);
        // With an empty img no load is started, and the recycled ImageView keeps whatever it last
        // displayed.
        if (!TextUtils.isEmpty(entity.img)) {
          Picasso.with(mContext)
              .load(entity.img)
              .fit()
              .priority(Picasso.Priority.NORMAL)
              .placeholder(R.drawable.ic_default_image)
              .error(R.drawable.ic_default_image)
              .centerInside()
              .into(vh.iv_img);
        }
        String tip_title = entity.tip_title;
        if (!TextUtils.isEmpty(tip_title)) {
          vh.tv_type.setText(tip_title);
          // The shared shape is set again before recoloring, and mutate() gives this view its own
          // drawable so the color does not spread to other rows. A tip_color Color.parseColor
          // rejects, or a background that is not a GradientDrawable, is caught and logged, leaving
          // the shape's own color.
          vh.tv_type.setBackgroundResource(R.drawable.shape_tabred_find_hot_bg);
          String tip_color = entity.tip_color;
          if (!TextUtils.isEmpty(tip_color)) {
            try {
              //获得GradientDrawable
              GradientDrawable myGrad = (GradientDrawable) vh.tv_type.getBackground().mutate();
              //改变颜色
              myGrad.setColor(Color.parseColor(tip_color));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          vh.tv_type.setVisibility(View.VISIBLE);
        } else {
          vh.tv_type.setVisibility(View.GONE);
        }
        // The listener is set again on each bind so that it captures this row's entity and
        // checkLogin rather than those of an earlier item.
        vh.ll_click.setOnClickListener(new View.OnClickListener() {

          @Override public void onClick(View view) {
            if (checkLogin && !UserEntity.isLogin()) {
              mContext.startActivity(new Intent(mContext, WeiChatLoginAct.class));
            } else if ("1".equalsIgnoreCase(entity.is_tao)) {
              CommonUtils.openConGoodsAct((Activity) mContext, entity.title, entity.url, "type_com", null,
                  null, null, null, null, null, null, 0);
            } else {
              Intent intent = new Intent(mContext, WebAct.class);
              Bundle bundle = new Bundle();
              bundle.putString("url", entity.url);
              bundle.putString("title", entity.title);
              intent.putExtras(bundle);
              mContext.startActivity(intent);
            }
          }
        });
        break;
      case 3:
        if (!TextUtils.isEmpty(entity.img)) {
          // img holds comma-separated URLs: entry 0 is the banner, entry 1 the button for unsigned
          // and entry 2 for signed. For "a,b,c" with is_sign true, the button loads c. A value
          // such as "," splits to an empty array, which is why the length is checked.
          String[] imgs = entity.img.split(",");
          if (imgs.length > 0) {
            Picasso.with(mContext)
                .load(imgs[0])
                .fit()
                .priority(Picasso.Priority.NORMAL)
                .placeholder(R.drawable.ic_long_defalut)
                .error(R.drawable.ic_long_defalut)
                .centerInside()
                .into(vh2.iv_content);
          }
          // With fewer than three entries the button gets no image or listener, and mSignBtn keeps
          // its earlier value.
          if (imgs.length >= 3) {
            Picasso.with(mContext)
                .load(entity.is_sign ? imgs[2] : imgs[1])
                .fit()
                .priority(Picasso.Priority.NORMAL)
                .centerInside()
                .into(vh2.iv_button);
            vh2.iv_button.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View view) {
                // Without a network only a toast is shown and no dialog opens.
                if (!CommonUtils.isNetworkAvailable()) {
                  Notification.showToastMsg(R.string.no_network);
                  return;
                }
                // An empty is_show_sign_url makes the tap do nothing. For a logged-out user the
                // flag "1" is stored so that onSignClick can open the dialog again later.
                String sign_url = AppApplication.get("is_show_sign_url", "");
                if (!TextUtils.isEmpty(sign_url)) {
                  WebAlertDialog dialog = new WebAlertDialog(view.getContext());
                  dialog.loadUrl(sign_url);
                  dialog.show();
                  if (!UserEntity.isLogin()) {
                    AppApplication.set("is_show_sign_dilog", "1");
                  }
                }
              }
            });
            mSignBtn = vh2.iv_button;
          }
        }
        break;
      default:
    }
    return view;
  }

  /**
   * Replays the sign tap at most once per set flag. performClick runs first and may store "1"
   * again for a logged-out user, but the reset to "0" that follows always wins.
   */
  public void onSignClick() {
    String is_sign_click = AppApplication.get("is_show_sign_dilog", "0");
    if ("1".equalsIgnoreCase(is_sign_click) && mSignBtn != null) {
      mSignBtn.performClick();
      AppApplication.set("is_show_sign_dilog", "0");
    }
  }

  /**
   * Holder for listview_find_item rows, used for types 0 and 1; ButterKnife.bind fills its fields
   * from the row.
   */
  static class ViewHolder {
    @BindView(R.id.ll_find_click) LinearLayout ll_click;
    @BindView(R.id.iv_find_img) ImageView iv_img;
    @BindView(R.id.iv_find_red) ImageView iv_red;
    @BindView(R.id.tv_find_title) TextView tv_title;
    @BindView(R.id.tv_find_type) TextView tv_type;
    @BindView(R.id.tv_find_content) TextView tv_content;
    @BindView(R.id.tv_find_line1) TextView tv_line1;
    @BindView(R.id.tv_find_line2) TextView tv_line2;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Holder for listview_find_item2 rows, used only for type 3.
   */
  static class ViewHolder2 {
    @BindView(R.id.iv_find_content) ImageView iv_content;
    @BindView(R.id.iv_find_button) ImageView iv_button;

    ViewHolder2(View view) {
      ButterKnife.bind(this, view);
    }

  }
}
