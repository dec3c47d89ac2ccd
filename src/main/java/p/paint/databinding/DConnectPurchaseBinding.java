/*
 * Gives typed access to the views of the d_connect_purchase layout: the inflate methods build that
 * layout and hand its root to bind, which looks up nine required children by id in field order and
 * passes them to the private constructor. A missing child makes bind throw a NullPointerException
 * naming the first absent id, and the root must be a LinearLayout because bind casts it.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DConnectPurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  /**
   * Typed as a ConstraintLayout Guideline, so the view at R.id.gl50 must be of that class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Guideline gl50;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceLabel;

  @NonNull
  public final TextView tvBalancePoint;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvCostLabel;

  @NonNull
  public final TextView tvCostPoints;

  private DConnectPurchaseBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull Guideline gl50, @NonNull TextView tvBalance,
      @NonNull TextView tvBalanceLabel, @NonNull TextView tvBalancePoint, @NonNull TextView tvCost,
      @NonNull TextView tvCostLabel, @NonNull TextView tvCostPoints) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.gl50 = gl50;
    this.tvBalance = tvBalance;
    this.tvBalanceLabel = tvBalanceLabel;
    this.tvBalancePoint = tvBalancePoint;
    this.tvCost = tvCost;
    this.tvCostLabel = tvCostLabel;
    this.tvCostPoints = tvCostPoints;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DConnectPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflater creates no layout params for the root and
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DConnectPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater here; attachment happens below, and
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.d_connect_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DConnectPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so a break leaves the failing id for the message below; e.g.
    // if btn_accept and btn_cancel exist but gl50 does not, the error names gl50.
    missingId: {
      id = R.id.btn_accept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.gl50;
      Guideline gl50 = ViewBindings.findChildViewById(rootView, id);
      if (gl50 == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_balance_label;
      TextView tvBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_balance_point;
      TextView tvBalancePoint = ViewBindings.findChildViewById(rootView, id);
      if (tvBalancePoint == null) {
        break missingId;
      }

      id = R.id.tv_cost;
      TextView tvCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCost == null) {
        break missingId;
      }

      id = R.id.tv_cost_label;
      TextView tvCostLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCostLabel == null) {
        break missingId;
      }

      id = R.id.tv_cost_points;
      TextView tvCostPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvCostPoints == null) {
        break missingId;
      }

      // Reached only once all nine lookups succeeded; the cast to LinearLayout is the last check.
      return new DConnectPurchaseBinding((LinearLayout) rootView, btnAccept, btnCancel, gl50,
          tvBalance, tvBalanceLabel, tvBalancePoint, tvCost, tvCostLabel, tvCostPoints);
    }
    // Only the break path gets here, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
