/*
 * Gives typed, non-null references to the views of the m_settings layout, whose root is a
 * LinearLayout holding an OK button, check boxes, a seek bar, a spinner, many TextViews and two
 * TVColor views. An instance comes from inflate, which inflates the layout and passes its root to
 * bind, or from bind alone when the view tree already exists. bind looks up every required view in
 * a fixed order and either builds the binding from all of them or throws on the first one absent,
 * so a returned binding never holds a null field. Each field is final and set once by the private
 * constructor.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.colorpicker.TVColor;
import p.paint.R;

public final class MSettingsBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot; it is the same object that was passed to
   * bind, cast to LinearLayout there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final CheckBox cbKeepratio;

  @NonNull
  public final CheckBox cbRuler;

  @NonNull
  public final CheckBox cbRulerDock;

  @NonNull
  public final SeekBar sbTouchTolerance;

  @NonNull
  public final Spinner spinnerRulerStep;

  @NonNull
  public final TextView tvBlack;

  @NonNull
  public final TextView tvBlue;

  @NonNull
  public final TextView tvCyan;

  @NonNull
  public final TextView tvGreen;

  @NonNull
  public final TextView tvMagenta;

  @NonNull
  public final TextView tvRed;

  @NonNull
  public final TextView tvRulerBlue;

  /**
   * Declared as TVColor, so bind requires the view with this id to be a TVColor; any other class
   * fails with ClassCastException when the lookup result is assigned, not with the missing-view
   * exception.
   */
  @NonNull
  public final TVColor tvRulerColor;

  @NonNull
  public final TextView tvRulerCyan;

  @NonNull
  public final TextView tvRulerGray1;

  @NonNull
  public final TextView tvRulerGray2;

  @NonNull
  public final TextView tvRulerGreen;

  @NonNull
  public final TextView tvRulerMagenta;

  @NonNull
  public final TextView tvRulerRed;

  @NonNull
  public final TextView tvRulerYellow;

  @NonNull
  public final TVColor tvSelectorColor;

  @NonNull
  public final TextView tvTouchSensitivity;

  @NonNull
  public final TextView tvWhite;

  @NonNull
  public final TextView tvYellow;

  /**
   * Called only from bind after every lookup has succeeded, so no argument is null. Most
   * parameters share the TextView type, so the argument order in bind must match this list
   * exactly; a swap would still compile and silently bind the wrong views.
   */
  private MSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull CheckBox cbKeepratio, @NonNull CheckBox cbRuler, @NonNull CheckBox cbRulerDock,
      @NonNull SeekBar sbTouchTolerance, @NonNull Spinner spinnerRulerStep,
      @NonNull TextView tvBlack, @NonNull TextView tvBlue, @NonNull TextView tvCyan,
      @NonNull TextView tvGreen, @NonNull TextView tvMagenta, @NonNull TextView tvRed,
      @NonNull TextView tvRulerBlue, @NonNull TVColor tvRulerColor, @NonNull TextView tvRulerCyan,
      @NonNull TextView tvRulerGray1, @NonNull TextView tvRulerGray2,
      @NonNull TextView tvRulerGreen, @NonNull TextView tvRulerMagenta,
      @NonNull TextView tvRulerRed, @NonNull TextView tvRulerYellow,
      @NonNull TVColor tvSelectorColor, @NonNull TextView tvTouchSensitivity,
      @NonNull TextView tvWhite, @NonNull TextView tvYellow) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.cbKeepratio = cbKeepratio;
    this.cbRuler = cbRuler;
    this.cbRulerDock = cbRulerDock;
    this.sbTouchTolerance = sbTouchTolerance;
    this.spinnerRulerStep = spinnerRulerStep;
    this.tvBlack = tvBlack;
    this.tvBlue = tvBlue;
    this.tvCyan = tvCyan;
    this.tvGreen = tvGreen;
    this.tvMagenta = tvMagenta;
    this.tvRed = tvRed;
    this.tvRulerBlue = tvRulerBlue;
    this.tvRulerColor = tvRulerColor;
    this.tvRulerCyan = tvRulerCyan;
    this.tvRulerGray1 = tvRulerGray1;
    this.tvRulerGray2 = tvRulerGray2;
    this.tvRulerGreen = tvRulerGreen;
    this.tvRulerMagenta = tvRulerMagenta;
    this.tvRulerRed = tvRulerRed;
    this.tvRulerYellow = tvRulerYellow;
    this.tvSelectorColor = tvSelectorColor;
    this.tvTouchSensitivity = tvTouchSensitivity;
    this.tvWhite = tvWhite;
    this.tvYellow = tvYellow;
  }

  /**
   * Satisfies ViewBinding with a narrowed LinearLayout return type, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no LayoutParams from a parent and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static MSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Hands parent to the inflater only so the root gets LayoutParams suited to it, always with
   * attach set to false, so the inflater returns the layout root itself, which bind needs, rather
   * than the parent. Attaching is then done by hand. When attachToParent is true parent must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static MSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step first stores the next resource id in id and then looks the view up, so when a lookup
   * returns null and control breaks out, id still names that view. Example: with btn_ok and
   * cb_keepratio found but cb_ruler absent, the break leaves id equal to R.id.cb_ruler, the
   * message names cb_ruler, and the remaining ids are never checked.
   */
  @NonNull
  public static MSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared exit: success returns from inside it,
    // and any break falls through to the error path below.
    missingId: {
      id = R.id.btn_ok;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no child matches.
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cb_keepratio;
      CheckBox cbKeepratio = ViewBindings.findChildViewById(rootView, id);
      if (cbKeepratio == null) {
        break missingId;
      }

      id = R.id.cb_ruler;
      CheckBox cbRuler = ViewBindings.findChildViewById(rootView, id);
      if (cbRuler == null) {
        break missingId;
      }

      id = R.id.cb_ruler_dock;
      CheckBox cbRulerDock = ViewBindings.findChildViewById(rootView, id);
      if (cbRulerDock == null) {
        break missingId;
      }

      id = R.id.sb_touch_tolerance;
      SeekBar sbTouchTolerance = ViewBindings.findChildViewById(rootView, id);
      if (sbTouchTolerance == null) {
        break missingId;
      }

      id = R.id.spinner_ruler_step;
      Spinner spinnerRulerStep = ViewBindings.findChildViewById(rootView, id);
      if (spinnerRulerStep == null) {
        break missingId;
      }

      id = R.id.tv_black;
      TextView tvBlack = ViewBindings.findChildViewById(rootView, id);
      if (tvBlack == null) {
        break missingId;
      }

      id = R.id.tv_blue;
      TextView tvBlue = ViewBindings.findChildViewById(rootView, id);
      if (tvBlue == null) {
        break missingId;
      }

      id = R.id.tv_cyan;
      TextView tvCyan = ViewBindings.findChildViewById(rootView, id);
      if (tvCyan == null) {
        break missingId;
      }

      id = R.id.tv_green;
      TextView tvGreen = ViewBindings.findChildViewById(rootView, id);
      if (tvGreen == null) {
        break missingId;
      }

      id = R.id.tv_magenta;
      TextView tvMagenta = ViewBindings.findChildViewById(rootView, id);
      if (tvMagenta == null) {
        break missingId;
      }

      id = R.id.tv_red;
      TextView tvRed = ViewBindings.findChildViewById(rootView, id);
      if (tvRed == null) {
        break missingId;
      }

      id = R.id.tv_ruler_blue;
      TextView tvRulerBlue = ViewBindings.findChildViewById(rootView, id);
      if (tvRulerBlue == null) {
        break missingId;
      }

      id = R.id.tv_ruler_color;
      TVColor tvRulerColor = ViewBindings.findChildViewById(rootView, id);
      if (tvRulerColor == null) {
        break missingId;
      }

      id = R.id.tv_ruler_cyan;
      TextView tvRulerCyan = ViewBindings.findChildViewById(rootView, id);
      if (tvRulerCyan == null) {
        break missingId;
      }

      id = R.id.tv_ruler_gray1;
      TextView tvRulerGray1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRulerGray1 == null) {
        break missingId;
      }

      id = R.id.tv_ruler_gray2;
      TextView tvRulerGray2 = ViewBindings.findChildViewById(rootView, id);
      if (tvRulerGray2 == null) {
        break missingId;
      }

      id = R.id.tv_ruler_green;
      TextView tvRulerGreen = ViewBindings.findChildViewById(rootView, id);
      if (tvRulerGreen == null) {
        break missingId;
      }

      id = R.id.tv_ruler_magenta;
      TextView tvRulerMagenta = ViewBindings.findChildViewById(rootView, id);
      if (tvRulerMagenta == null) {
        break missingId;
      }

      id = R.id.tv_ruler_red;
      TextView tvRulerRed = ViewBindings.findChildViewById(rootView, id);
      if (tvRulerRed == null) {
        break missingId;
      }

      id = R.id.tv_ruler_yellow;
      TextView tvRulerYellow = ViewBindings.findChildViewById(rootView, id);
      if (tvRulerYellow == null) {
        break missingId;
      }

      id = R.id.tv_selector_color;
      TVColor tvSelectorColor = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectorColor == null) {
        break missingId;
      }

      id = R.id.tv_touch_sensitivity;
      TextView tvTouchSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (tvTouchSensitivity == null) {
        break missingId;
      }

      id = R.id.tv_white;
      TextView tvWhite = ViewBindings.findChildViewById(rootView, id);
      if (tvWhite == null) {
        break missingId;
      }

      id = R.id.tv_yellow;
      TextView tvYellow = ViewBindings.findChildViewById(rootView, id);
      if (tvYellow == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null; the cast assumes the inflated layout's
      // root is a LinearLayout and throws ClassCastException otherwise.
      return new MSettingsBinding((LinearLayout) rootView, btnOk, cbKeepratio, cbRuler,
          cbRulerDock, sbTouchTolerance, spinnerRulerStep, tvBlack, tvBlue, tvCyan, tvGreen,
          tvMagenta, tvRed, tvRulerBlue, tvRulerColor, tvRulerCyan, tvRulerGray1, tvRulerGray2,
          tvRulerGreen, tvRulerMagenta, tvRulerRed, tvRulerYellow, tvSelectorColor,
          tvTouchSensitivity, tvWhite, tvYellow);
    }
    // Turns the numeric id of the first missing view into its resource name for a readable
    // message; only a break reaches this line, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully populated binding or an
    // exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
