/*
 * Gives typed access to the r_media layout: a LinearLayout with a selection check box, an
 * ImageView and three TextViews. The inflate overloads inflate the layout and defer to bind. Bind
 * resolves the five children in order, then either builds the binding or throws and names the
 * first id it could not find.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class RMediaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ImageView ivJpg;

  @NonNull
  public final TextView tvDatetime;

  /**
   * This field is filled from R.id.tv_design_name, so layout edits must keep that id, not tv_name,
   * for it to bind.
   */
  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSvgId;

  private RMediaBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull ImageView ivJpg, @NonNull TextView tvDatetime, @NonNull TextView tvName,
      @NonNull TextView tvSvgId) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.ivJpg = ivJpg;
    this.tvDatetime = tvDatetime;
    this.tvName = tvName;
    this.tvSvgId = tvSvgId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and leaves the root detached. It needs no container,
    // but the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.r_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RMediaBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    // The lookups run cb_select, iv_jpg, tv_datetime, tv_design_name, tv_svg_id. If tv_datetime
    // and tv_svg_id are both missing, the message names tv_datetime.
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.iv_jpg;
      ImageView ivJpg = ViewBindings.findChildViewById(rootView, id);
      if (ivJpg == null) {
        break missingId;
      }

      id = R.id.tv_datetime;
      TextView tvDatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvDatetime == null) {
        break missingId;
      }

      id = R.id.tv_design_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_svg_id;
      TextView tvSvgId = ViewBindings.findChildViewById(rootView, id);
      if (tvSvgId == null) {
        break missingId;
      }

      // The three TextView arguments share one type, so the compiler does not check their order
      // against the constructor.
      return new RMediaBinding((LinearLayout) rootView, cbSelect, ivJpg, tvDatetime, tvName,
          tvSvgId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
