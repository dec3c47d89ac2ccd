/*
 * Binds the d_argb_edit layout, whose root is a LinearLayout, to two typed fields: btnOk, a
 * Button, and etArgb, an EditText. The inflate overloads inflate the layout and pass its root to
 * bind. bind looks up btn_ok, then et_argb, and returns the binding only if both are found;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DArgbEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etArgb;

  private DArgbEditBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull EditText etArgb) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etArgb = etArgb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DArgbEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DArgbEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false gives the root proper LayoutParams and still
    // returns the root itself for bind.
    View root = inflater.inflate(R.layout.d_argb_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DArgbEditBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id for the error below.
    int id;
    // Example: if both btn_ok and et_argb are absent, the break happens at btn_ok, so only btn_ok
    // is named and et_argb is never looked up.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_argb;
      EditText etArgb = ViewBindings.findChildViewById(rootView, id);
      if (etArgb == null) {
        break missingId;
      }

      // Argument order is root, button, then edit text, matching the constructor. The cast to
      // LinearLayout runs only after both lookups succeed.
      return new DArgbEditBinding((LinearLayout) rootView, btnOk, etArgb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
