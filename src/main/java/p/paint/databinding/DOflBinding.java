/*
 * Binds the d_ofl layout, an OK button and an edit text under a LinearLayout root. Either inflate
 * path ends in bind, which finds btn_ok and then et_ofl. It throws with the resource name of
 * whichever is absent first.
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

public final class DOflBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etOfl;

  private DOflBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull EditText etOfl) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etOfl = etOfl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the root stays detached and gets no container layout parameters.
   */
  @NonNull
  public static DOflBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DOflBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A true attachToParent calls addView on parent, so parent must not be null then.
    View root = inflater.inflate(R.layout.d_ofl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DOflBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_ofl;
      EditText etOfl = ViewBindings.findChildViewById(rootView, id);
      if (etOfl == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout; any other type throws ClassCastException on the cast.
      return new DOflBinding((LinearLayout) rootView, btnOk, etOfl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
