/*
 * Wraps the d_signon_agreement layout, whose only bound view is its LinearLayout root. No children
 * are looked up, so bind just checks the root for null and casts it.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import p.paint.R;

public final class DSignonAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DSignonAgreementBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DSignonAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DSignonAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.d_signon_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DSignonAgreementBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit null check is the only validation before the cast; it
    // fails with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new DSignonAgreementBinding((LinearLayout) rootView);
  }
}
