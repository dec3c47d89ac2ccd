/*
 * Binds the r_faq layout to typed fields: a LinearLayout root with two text views, tv_a and tv_q.
 * Callers either inflate a fresh copy or bind a view they already hold. Both routes check the two
 * children in bind before the object is built.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class RFaqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvA;

  @NonNull
  public final TextView tvQ;

  private RFaqBinding(@NonNull LinearLayout rootView, @NonNull TextView tvA, @NonNull TextView tvQ) {
    this.rootView = rootView;
    this.tvA = tvA;
    this.tvQ = tvQ;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RFaqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.r_faq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RFaqBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    // The lookup order decides which id the error names. If tv_a and tv_q are both absent, bind
    // stops at tv_a, and the message reports only that id.
    missingId: {
      id = R.id.tv_a;
      TextView tvA = ViewBindings.findChildViewById(rootView, id);
      if (tvA == null) {
        break missingId;
      }

      id = R.id.tv_q;
      TextView tvQ = ViewBindings.findChildViewById(rootView, id);
      if (tvQ == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Binding a root of any other type
      // fails here with a ClassCastException.
      return new RFaqBinding((LinearLayout) rootView, tvA, tvQ);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
