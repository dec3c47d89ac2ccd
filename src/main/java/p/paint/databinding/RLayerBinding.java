/*
 * Binds the r_layer layout to typed fields: a LinearLayout holding a visibility check box, a name
 * edit field, two image views and an opacity seek bar. Both inflate overloads inflate the layout
 * and hand the root to bind. Bind looks up all five children in a fixed order and builds the
 * object only when it finds all of them; otherwise it throws and names the first absent id.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class RLayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbVisible;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivPointer;

  @NonNull
  public final SeekBar sbOpacity;

  private RLayerBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbVisible,
      @NonNull EditText etName, @NonNull ImageView ivEdit, @NonNull ImageView ivPointer,
      @NonNull SeekBar sbOpacity) {
    this.rootView = rootView;
    this.cbVisible = cbVisible;
    this.etName = etName;
    this.ivEdit = ivEdit;
    this.ivPointer = ivPointer;
    this.sbOpacity = sbOpacity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RLayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.r_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs on the root whether or not it was attached. So with attachToParent true, a missing
    // child throws after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static RLayerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    // The checks run cb_visible, et_name, iv_edit, iv_pointer, sb_opacity. If et_name and
    // iv_pointer are both missing, bind stops at et_name and never looks up the later views, so
    // only et_name appears in the message.
    missingId: {
      id = R.id.cb_visible;
      CheckBox cbVisible = ViewBindings.findChildViewById(rootView, id);
      if (cbVisible == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_pointer;
      ImageView ivPointer = ViewBindings.findChildViewById(rootView, id);
      if (ivPointer == null) {
        break missingId;
      }

      id = R.id.sb_opacity;
      SeekBar sbOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sbOpacity == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. ivEdit and ivPointer are both
      // ImageView, so swapping them would still compile.
      return new RLayerBinding((LinearLayout) rootView, cbVisible, etName, ivEdit, ivPointer,
          sbOpacity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
