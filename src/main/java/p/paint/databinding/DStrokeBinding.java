/*
 * Binds the d_stroke layout, a LinearLayout root with nineteen required children: three
 * CheckBoxes, two EditTexts, two Buttons, six RadioButtons, two RadioGroups, a SeekBar, two
 * Spinners and a TextView. inflate produces the root and delegates to bind, which looks up each
 * child in field-name order and passes them all to the private constructor. The binding holds no
 * state besides these references, which never change after construction. Any missing child aborts
 * bind with a NullPointerException naming the first ID not found, so callers never see a partly
 * filled binding.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DStrokeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbArrowLast;

  @NonNull
  public final CheckBox cbArrowMiddle;

  @NonNull
  public final CheckBox cbArrowStart;

  @NonNull
  public final EditText etArrowSize;

  @NonNull
  public final EditText etWidth;

  /**
   * Typed Button; the view found under R.id.iv_cancel is cast to Button at the assignment in bind,
   * which throws ClassCastException if the layout gives that ID another widget type.
   */
  @NonNull
  public final Button ivCancel;

  @NonNull
  public final Button ivOk;

  @NonNull
  public final RadioButton rbCapButt;

  @NonNull
  public final RadioButton rbCapRound;

  @NonNull
  public final RadioButton rbCapSquare;

  @NonNull
  public final RadioButton rbJoinBevel;

  @NonNull
  public final RadioButton rbJoinMiter;

  @NonNull
  public final RadioButton rbJoinRound;

  /**
   * The two RadioGroups are fields separate from the six RadioButtons; bind finds each
   * independently, so the presence of the groups says nothing about the buttons.
   */
  @NonNull
  public final RadioGroup rgCap;

  @NonNull
  public final RadioGroup rgJoin;

  @NonNull
  public final SeekBar sbOpacity;

  @NonNull
  public final Spinner spinnerArrowStyle;

  @NonNull
  public final Spinner spinnerDash;

  @NonNull
  public final TextView tvOpacity;

  private DStrokeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbArrowLast,
      @NonNull CheckBox cbArrowMiddle, @NonNull CheckBox cbArrowStart, @NonNull EditText etArrowSize,
      @NonNull EditText etWidth, @NonNull Button ivCancel, @NonNull Button ivOk,
      @NonNull RadioButton rbCapButt, @NonNull RadioButton rbCapRound,
      @NonNull RadioButton rbCapSquare, @NonNull RadioButton rbJoinBevel,
      @NonNull RadioButton rbJoinMiter, @NonNull RadioButton rbJoinRound, @NonNull RadioGroup rgCap,
      @NonNull RadioGroup rgJoin, @NonNull SeekBar sbOpacity, @NonNull Spinner spinnerArrowStyle,
      @NonNull Spinner spinnerDash, @NonNull TextView tvOpacity) {
    this.rootView = rootView;
    this.cbArrowLast = cbArrowLast;
    this.cbArrowMiddle = cbArrowMiddle;
    this.cbArrowStart = cbArrowStart;
    this.etArrowSize = etArrowSize;
    this.etWidth = etWidth;
    this.ivCancel = ivCancel;
    this.ivOk = ivOk;
    this.rbCapButt = rbCapButt;
    this.rbCapRound = rbCapRound;
    this.rbCapSquare = rbCapSquare;
    this.rbJoinBevel = rbJoinBevel;
    this.rbJoinMiter = rbJoinMiter;
    this.rbJoinRound = rbJoinRound;
    this.rgCap = rgCap;
    this.rgJoin = rgJoin;
    this.sbOpacity = sbOpacity;
    this.spinnerArrowStyle = spinnerArrowStyle;
    this.spinnerDash = spinnerDash;
    this.tvOpacity = tvOpacity;
  }

  /**
   * Returns the same LinearLayout that bind received, the view a caller attaches when inflate was
   * not told to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DStrokeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; layout params for the root come only from wherever the caller
    // later adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DStrokeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent shape the root's layout
    // params while the explicit addView does the attaching, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.d_stroke, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DStrokeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Nineteen lookups run in the order of the fields, cb_arrow_last first and tv_opacity last;
    // with iv_ok and sb_opacity both absent, the first six succeed, the break comes at iv_ok, and
    // sb_opacity is never checked.
    missingId: {
      id = R.id.cb_arrow_last;
      CheckBox cbArrowLast = ViewBindings.findChildViewById(rootView, id);
      if (cbArrowLast == null) {
        break missingId;
      }

      id = R.id.cb_arrow_middle;
      CheckBox cbArrowMiddle = ViewBindings.findChildViewById(rootView, id);
      if (cbArrowMiddle == null) {
        break missingId;
      }

      id = R.id.cb_arrow_start;
      CheckBox cbArrowStart = ViewBindings.findChildViewById(rootView, id);
      if (cbArrowStart == null) {
        break missingId;
      }

      id = R.id.et_arrow_size;
      EditText etArrowSize = ViewBindings.findChildViewById(rootView, id);
      if (etArrowSize == null) {
        break missingId;
      }

      id = R.id.et_width;
      EditText etWidth = ViewBindings.findChildViewById(rootView, id);
      if (etWidth == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      Button ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      Button ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.rb_cap_butt;
      RadioButton rbCapButt = ViewBindings.findChildViewById(rootView, id);
      if (rbCapButt == null) {
        break missingId;
      }

      id = R.id.rb_cap_round;
      RadioButton rbCapRound = ViewBindings.findChildViewById(rootView, id);
      if (rbCapRound == null) {
        break missingId;
      }

      id = R.id.rb_cap_square;
      RadioButton rbCapSquare = ViewBindings.findChildViewById(rootView, id);
      if (rbCapSquare == null) {
        break missingId;
      }

      id = R.id.rb_join_bevel;
      RadioButton rbJoinBevel = ViewBindings.findChildViewById(rootView, id);
      if (rbJoinBevel == null) {
        break missingId;
      }

      id = R.id.rb_join_miter;
      RadioButton rbJoinMiter = ViewBindings.findChildViewById(rootView, id);
      if (rbJoinMiter == null) {
        break missingId;
      }

      id = R.id.rb_join_round;
      RadioButton rbJoinRound = ViewBindings.findChildViewById(rootView, id);
      if (rbJoinRound == null) {
        break missingId;
      }

      // The groups are looked up after all six radio buttons, so a missing rg_cap is reported only
      // if every rb_ lookup passed.
      id = R.id.rg_cap;
      RadioGroup rgCap = ViewBindings.findChildViewById(rootView, id);
      if (rgCap == null) {
        break missingId;
      }

      id = R.id.rg_join;
      RadioGroup rgJoin = ViewBindings.findChildViewById(rootView, id);
      if (rgJoin == null) {
        break missingId;
      }

      id = R.id.sb_opacity;
      SeekBar sbOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sbOpacity == null) {
        break missingId;
      }

      id = R.id.spinner_arrow_style;
      Spinner spinnerArrowStyle = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArrowStyle == null) {
        break missingId;
      }

      id = R.id.spinner_dash;
      Spinner spinnerDash = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDash == null) {
        break missingId;
      }

      id = R.id.tv_opacity;
      TextView tvOpacity = ViewBindings.findChildViewById(rootView, id);
      if (tvOpacity == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only after all children are found, and throws
      // ClassCastException if the root is another view type.
      return new DStrokeBinding((LinearLayout) rootView, cbArrowLast, cbArrowMiddle, cbArrowStart,
          etArrowSize, etWidth, ivCancel, ivOk, rbCapButt, rbCapRound, rbCapSquare, rbJoinBevel,
          rbJoinMiter, rbJoinRound, rgCap, rgJoin, sbOpacity, spinnerArrowStyle, spinnerDash,
          tvOpacity);
    }
    // id is the last value assigned before the break, i.e. the first ID whose lookup returned
    // null; getResourceName turns it into a readable package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
