/*
 * Wraps the OK button and two edit texts, etHeight and etWidth, of the d_new2 layout under a
 * LinearLayout root. Inflation funnels into bind, which checks btn_ok, et_height and et_width in
 * turn. It returns a binding only when all three are found.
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

public final class DNew2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etHeight;

  @NonNull
  public final EditText etWidth;

  private DNew2Binding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull EditText etHeight, @NonNull EditText etWidth) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etHeight = etHeight;
    this.etWidth = etWidth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DNew2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds the tree unattached and adds it to parent only on request; parent must then be
   * non-null.
   */
  @NonNull
  public static DNew2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.d_new2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With et_height missing, et_width is never searched for, and the thrown NullPointerException
   * names et_height alone.
   */
  @NonNull
  public static DNew2Binding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_height;
      EditText etHeight = ViewBindings.findChildViewById(rootView, id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.et_width;
      EditText etWidth = ViewBindings.findChildViewById(rootView, id);
      if (etWidth == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the given root is a LinearLayout.
      return new DNew2Binding((LinearLayout) rootView, btnOk, etHeight, etWidth);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
