/*
 * Binds the ed_serrate layout, a LinearLayout root with eleven required children: two buttons, a
 * check box, two image views, a radio group with two radio buttons, a seek bar, a text view and a
 * VSvgPreview. Inflation and binding are split, so one layout can be inflated here or bound from a
 * view that already exists. Either way, bind checks each child in a fixed order and throws on the
 * first absent one. An instance is created only when none is missing.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;
import p.preview.VSvgPreview;

public final class EdSerrateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final CheckBox cbRandom;

  @NonNull
  public final ImageView ivMinus;

  @NonNull
  public final ImageView ivPlus;

  /**
   * The two radio buttons and their group are held as separate fields, and each is required on its
   * own.
   */
  @NonNull
  public final RadioButton rbSharp;

  @NonNull
  public final RadioButton rbSmooth;

  @NonNull
  public final RadioGroup rgSharpness;

  @NonNull
  public final SeekBar sbDensity;

  @NonNull
  public final TextView tvSize;

  /**
   * The custom VSvgPreview is found by the same generic lookup as the framework widgets. Its
   * declared type is taken on trust from the assignment.
   */
  @NonNull
  public final VSvgPreview vssvg2;

  /**
   * Reached only from bind, so all eleven arguments are known to be non-null here.
   */
  private EdSerrateBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull CheckBox cbRandom, @NonNull ImageView ivMinus,
      @NonNull ImageView ivPlus, @NonNull RadioButton rbSharp, @NonNull RadioButton rbSmooth,
      @NonNull RadioGroup rgSharpness, @NonNull SeekBar sbDensity, @NonNull TextView tvSize,
      @NonNull VSvgPreview vssvg2) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.cbRandom = cbRandom;
    this.ivMinus = ivMinus;
    this.ivPlus = ivPlus;
    this.rbSharp = rbSharp;
    this.rbSmooth = rbSmooth;
    this.rgSharpness = rgSharpness;
    this.sbDensity = sbDensity;
    this.tvSize = tvSize;
    this.vssvg2 = vssvg2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdSerrateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdSerrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, because the view is added by hand
    // right after. The parent must then be non-null.
    View root = inflater.inflate(R.layout.ed_serrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after addView means the returned instance wraps the root that now sits in parent.
    return bind(root);
  }

  @NonNull
  public static EdSerrateBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first one missing, report its id.
    int id;
    // Any failed lookup breaks out to the throw below with id still set. A full pass returns from
    // inside the block.
    missingId: {
      id = R.id.btn_accept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.cb_random;
      CheckBox cbRandom = ViewBindings.findChildViewById(rootView, id);
      if (cbRandom == null) {
        break missingId;
      }

      id = R.id.iv_minus;
      ImageView ivMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivMinus == null) {
        break missingId;
      }

      id = R.id.iv_plus;
      ImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      // rb_sharp and rb_smooth are checked before rg_sharpness. If the whole group were absent,
      // the message would name rb_sharp, not the group.
      id = R.id.rb_sharp;
      RadioButton rbSharp = ViewBindings.findChildViewById(rootView, id);
      if (rbSharp == null) {
        break missingId;
      }

      id = R.id.rb_smooth;
      RadioButton rbSmooth = ViewBindings.findChildViewById(rootView, id);
      if (rbSmooth == null) {
        break missingId;
      }

      id = R.id.rg_sharpness;
      RadioGroup rgSharpness = ViewBindings.findChildViewById(rootView, id);
      if (rgSharpness == null) {
        break missingId;
      }

      id = R.id.sb_density;
      SeekBar sbDensity = ViewBindings.findChildViewById(rootView, id);
      if (sbDensity == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.vssvg2;
      VSvgPreview vssvg2 = ViewBindings.findChildViewById(rootView, id);
      if (vssvg2 == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new EdSerrateBinding((LinearLayout) rootView, btnAccept, btnCancel, cbRandom, ivMinus,
          ivPlus, rbSharp, rbSmooth, rgSharpness, sbDensity, tvSize, vssvg2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException carrying the resource name, not as a null
    // return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
