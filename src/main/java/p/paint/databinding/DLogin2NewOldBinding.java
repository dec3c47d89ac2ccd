/*
 * Binds the two buttons of the d_login2_new_old layout under a LinearLayout root. Inflation ends
 * in bind, which finds btn_new and then btn_old. It builds the binding only when both exist and
 * otherwise throws with the name of the absent id.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DLogin2NewOldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNew;

  @NonNull
  public final Button btnOld;

  private DLogin2NewOldBinding(@NonNull LinearLayout rootView, @NonNull Button btnNew,
      @NonNull Button btnOld) {
    this.rootView = rootView;
    this.btnNew = btnNew;
    this.btnOld = btnOld;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given container layout parameters.
   */
  @NonNull
  public static DLogin2NewOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DLogin2NewOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflater returns the layout root; a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.d_login2_new_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DLogin2NewOldBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_new;
      Button btnNew = ViewBindings.findChildViewById(rootView, id);
      if (btnNew == null) {
        break missingId;
      }

      id = R.id.btn_old;
      Button btnOld = ViewBindings.findChildViewById(rootView, id);
      if (btnOld == null) {
        break missingId;
      }

      return new DLogin2NewOldBinding((LinearLayout) rootView, btnNew, btnOld);
    }
    // If btn_new is missing, btn_old is never looked up, and only the resource name of btn_new is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
