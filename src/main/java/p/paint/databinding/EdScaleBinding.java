/*
 * Gives typed access to the views of the ed_scale layout: a LinearLayout root holding two buttons,
 * three check boxes and three text fields. Both inflate methods end in bind. bind builds an
 * instance only after finding all eight children by id, so a caller holding an instance can use
 * any field without a null check.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class EdScaleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRun;

  @NonNull
  public final CheckBox cbAbsolute;

  @NonNull
  public final CheckBox cbKeepratio;

  @NonNull
  public final CheckBox cbPercent;

  @NonNull
  public final EditText etHeight;

  @NonNull
  public final EditText etPercent;

  @NonNull
  public final EditText etWidth;

  /**
   * Private, so instances come only from bind, which calls this once every lookup has returned a
   * view.
   */
  private EdScaleBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnRun, @NonNull CheckBox cbAbsolute, @NonNull CheckBox cbKeepratio,
      @NonNull CheckBox cbPercent, @NonNull EditText etHeight, @NonNull EditText etPercent,
      @NonNull EditText etWidth) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRun = btnRun;
    this.cbAbsolute = cbAbsolute;
    this.cbKeepratio = cbKeepratio;
    this.cbPercent = cbPercent;
    this.etHeight = etHeight;
    this.etPercent = etPercent;
    this.etWidth = etWidth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdScaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root. Attaching is
    // left to the next step, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.ed_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdScaleBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first one missing, report its id.
    int id;
    // Code after this labeled block runs only when a lookup breaks out, because the block
    // otherwise ends in a return. id then holds the id that failed.
    missingId: {
      // Lookups stop at the first miss. With both btn_run and et_width absent, the message names
      // btn_run and et_width is never checked.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_run;
      Button btnRun = ViewBindings.findChildViewById(rootView, id);
      if (btnRun == null) {
        break missingId;
      }

      id = R.id.cb_absolute;
      CheckBox cbAbsolute = ViewBindings.findChildViewById(rootView, id);
      if (cbAbsolute == null) {
        break missingId;
      }

      id = R.id.cb_keepratio;
      CheckBox cbKeepratio = ViewBindings.findChildViewById(rootView, id);
      if (cbKeepratio == null) {
        break missingId;
      }

      id = R.id.cb_percent;
      CheckBox cbPercent = ViewBindings.findChildViewById(rootView, id);
      if (cbPercent == null) {
        break missingId;
      }

      id = R.id.et_height;
      EditText etHeight = ViewBindings.findChildViewById(rootView, id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.et_percent;
      EditText etPercent = ViewBindings.findChildViewById(rootView, id);
      if (etPercent == null) {
        break missingId;
      }

      id = R.id.et_width;
      EditText etWidth = ViewBindings.findChildViewById(rootView, id);
      if (etWidth == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new EdScaleBinding((LinearLayout) rootView, btnCancel, btnRun, cbAbsolute, cbKeepratio,
          cbPercent, etHeight, etPercent, etWidth);
    }
    // Turns the numeric id into its full resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
