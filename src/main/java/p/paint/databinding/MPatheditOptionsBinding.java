/*
 * Gives typed access to the m_pathedit_options layout: a Button, a RadioGroup, three RadioButtons,
 * a SeekBar and a TextView under a LinearLayout root. bind looks up each of the seven ids in order
 * and builds the binding only when all exist; the inflate overloads just create the tree and pass
 * it to bind.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class MPatheditOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final RadioButton rbSmoothEven;

  @NonNull
  public final RadioButton rbSmoothNo;

  @NonNull
  public final RadioButton rbSmoothYes;

  /**
   * The group and the three radio buttons are found by separate ids; nothing here checks that the
   * buttons are children of this group.
   */
  @NonNull
  public final RadioGroup rgSmooth;

  @NonNull
  public final SeekBar sbViscosity;

  @NonNull
  public final TextView tvViscosity;

  private MPatheditOptionsBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull RadioButton rbSmoothEven, @NonNull RadioButton rbSmoothNo,
      @NonNull RadioButton rbSmoothYes, @NonNull RadioGroup rgSmooth,
      @NonNull SeekBar sbViscosity, @NonNull TextView tvViscosity) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.rbSmoothEven = rbSmoothEven;
    this.rbSmoothNo = rbSmoothNo;
    this.rbSmoothYes = rbSmoothYes;
    this.rgSmooth = rgSmooth;
    this.sbViscosity = sbViscosity;
    this.tvViscosity = tvViscosity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MPatheditOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is returned unattached; use the three-argument overload to get
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MPatheditOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent ends in a NullPointerException at addView rather than
    // a binding.
    View root = inflater.inflate(R.layout.m_pathedit_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MPatheditOptionsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // R.id.btn_ok is also looked up in MLayerBinding and MSeekbarBinding; sharing the id is fine
      // because each search stays under its own rootView.
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.rb_smooth_even;
      RadioButton rbSmoothEven = ViewBindings.findChildViewById(rootView, id);
      if (rbSmoothEven == null) {
        break missingId;
      }

      id = R.id.rb_smooth_no;
      RadioButton rbSmoothNo = ViewBindings.findChildViewById(rootView, id);
      if (rbSmoothNo == null) {
        break missingId;
      }

      id = R.id.rb_smooth_yes;
      RadioButton rbSmoothYes = ViewBindings.findChildViewById(rootView, id);
      if (rbSmoothYes == null) {
        break missingId;
      }

      // rg_smooth is checked after the three buttons, so a layout lacking one of them and the
      // group reports the button.
      id = R.id.rg_smooth;
      RadioGroup rgSmooth = ViewBindings.findChildViewById(rootView, id);
      if (rgSmooth == null) {
        break missingId;
      }

      id = R.id.sb_viscosity;
      SeekBar sbViscosity = ViewBindings.findChildViewById(rootView, id);
      if (sbViscosity == null) {
        break missingId;
      }

      id = R.id.tv_viscosity;
      TextView tvViscosity = ViewBindings.findChildViewById(rootView, id);
      if (tvViscosity == null) {
        break missingId;
      }

      return new MPatheditOptionsBinding((LinearLayout) rootView, btnOk, rbSmoothEven, rbSmoothNo,
          rbSmoothYes, rgSmooth, sbViscosity, tvViscosity);
    }
    // Example: with every view present but tv_viscosity, six lookups pass, id is left as
    // R.id.tv_viscosity, and the thrown message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
