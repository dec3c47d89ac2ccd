/*
 * Exposes the four TextViews of the r_ledger layout, under a LinearLayout root, as typed fields.
 * Bind finds each child by id in a fixed order and throws on the first one that is missing;
 * otherwise it builds the object. Both inflate overloads reach bind after inflating.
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

public final class RLedgerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPaytime;

  /**
   * This field is bound to R.id.tv_point, not to an id that matches its name, so a search for
   * tv_points in the layout finds nothing.
   */
  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvProduct;

  @NonNull
  public final TextView tvResidual;

  private RLedgerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPaytime,
      @NonNull TextView tvPoints, @NonNull TextView tvProduct, @NonNull TextView tvResidual) {
    this.rootView = rootView;
    this.tvPaytime = tvPaytime;
    this.tvPoints = tvPoints;
    this.tvProduct = tvProduct;
    this.tvResidual = tvResidual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RLedgerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RLedgerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent without attaching gives the root layout params that suit that container.
    // Attaching is then done by hand, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.r_ledger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RLedgerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    // The checks run tv_paytime, tv_point, tv_product, tv_residual. A layout that lacks only
    // tv_residual passes three lookups, then throws with that id.
    missingId: {
      id = R.id.tv_paytime;
      TextView tvPaytime = ViewBindings.findChildViewById(rootView, id);
      if (tvPaytime == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_product;
      TextView tvProduct = ViewBindings.findChildViewById(rootView, id);
      if (tvProduct == null) {
        break missingId;
      }

      id = R.id.tv_residual;
      TextView tvResidual = ViewBindings.findChildViewById(rootView, id);
      if (tvResidual == null) {
        break missingId;
      }

      return new RLedgerBinding((LinearLayout) rootView, tvPaytime, tvPoints, tvProduct,
          tvResidual);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
