/*
 * Binds the d_checkout layout to typed fields. Its root is a ConstraintLayout holding two buttons,
 * a guideline, an image, twelve text views and a VSimpleSVG view. Both inflate overloads produce
 * the view tree and pass it to bind, which resolves all seventeen IDs in sequence. bind then
 * either returns a fully populated binding or throws on the first ID it cannot find. Each binding
 * holds only references into the one view tree it was built from.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;
import p.svg.VSimpleSVG;

public final class DCheckoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnGet;

  /**
   * A Guideline is required like any other view: removing it from the layout makes bind fail even
   * though it only serves as a positioning helper.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvBalanceLabel;

  @NonNull
  public final TextView tvBalancePoint;

  @NonNull
  public final TextView tvCommission;

  @NonNull
  public final TextView tvCommissionLabel;

  @NonNull
  public final TextView tvCommissionPoint;

  @NonNull
  public final TextView tvCompare;

  @NonNull
  public final TextView tvCost;

  @NonNull
  public final TextView tvCostLabel;

  @NonNull
  public final TextView tvPlus;

  @NonNull
  public final TextView tvResource;

  @NonNull
  public final TextView tvResourcePoint;

  /**
   * VSimpleSVG comes from the p.svg package; bind requires the view at R.id.vsimplesvg to be of
   * that class.
   */
  @NonNull
  public final VSimpleSVG vsimplesvg;

  /**
   * Takes seventeen views in the same order as bind passes them. Adding a view means updating the
   * fields, this signature and the call in bind together.
   */
  private DCheckoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnGet, @NonNull Guideline guideline, @NonNull ImageView iv,
      @NonNull TextView tvBalance, @NonNull TextView tvBalanceLabel, @NonNull TextView tvBalancePoint,
      @NonNull TextView tvCommission, @NonNull TextView tvCommissionLabel,
      @NonNull TextView tvCommissionPoint, @NonNull TextView tvCompare, @NonNull TextView tvCost,
      @NonNull TextView tvCostLabel, @NonNull TextView tvPlus, @NonNull TextView tvResource,
      @NonNull TextView tvResourcePoint, @NonNull VSimpleSVG vsimplesvg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGet = btnGet;
    this.guideline = guideline;
    this.iv = iv;
    this.tvBalance = tvBalance;
    this.tvBalanceLabel = tvBalanceLabel;
    this.tvBalancePoint = tvBalancePoint;
    this.tvCommission = tvCommission;
    this.tvCommissionLabel = tvCommissionLabel;
    this.tvCommissionPoint = tvCommissionPoint;
    this.tvCompare = tvCompare;
    this.tvCost = tvCost;
    this.tvCostLabel = tvCostLabel;
    this.tvPlus = tvPlus;
    this.tvResource = tvResource;
    this.tvResourcePoint = tvResourcePoint;
    this.vsimplesvg = vsimplesvg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is created detached and without a
   * parent's layout params.
   */
  @NonNull
  public static DCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is the layout's top element. bind later casts it to ConstraintLayout, so
    // changing that element's type breaks binding.
    View root = inflater.inflate(R.layout.d_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DCheckoutBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the error code below, which avoids a separate flag or
    // nested ifs for the seventeen checks.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_get;
      Button btnGet = ViewBindings.findChildViewById(rootView, id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The ID and the field share the name iv; the lookup expects an ImageView.
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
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

      id = R.id.tv_commission;
      TextView tvCommission = ViewBindings.findChildViewById(rootView, id);
      if (tvCommission == null) {
        break missingId;
      }

      id = R.id.tv_commission_label;
      TextView tvCommissionLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCommissionLabel == null) {
        break missingId;
      }

      id = R.id.tv_commission_point;
      TextView tvCommissionPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvCommissionPoint == null) {
        break missingId;
      }

      id = R.id.tv_compare;
      TextView tvCompare = ViewBindings.findChildViewById(rootView, id);
      if (tvCompare == null) {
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

      id = R.id.tv_plus;
      TextView tvPlus = ViewBindings.findChildViewById(rootView, id);
      if (tvPlus == null) {
        break missingId;
      }

      id = R.id.tv_resource;
      TextView tvResource = ViewBindings.findChildViewById(rootView, id);
      if (tvResource == null) {
        break missingId;
      }

      id = R.id.tv_resource_point;
      TextView tvResourcePoint = ViewBindings.findChildViewById(rootView, id);
      if (tvResourcePoint == null) {
        break missingId;
      }

      // This is the last lookup; once it succeeds, every ID assigned above has been found.
      id = R.id.vsimplesvg;
      VSimpleSVG vsimplesvg = ViewBindings.findChildViewById(rootView, id);
      if (vsimplesvg == null) {
        break missingId;
      }

      // Every argument here is non-null by construction, since each lookup above broke out on
      // null.
      return new DCheckoutBinding((ConstraintLayout) rootView, btnCancel, btnGet, guideline, iv,
          tvBalance, tvBalanceLabel, tvBalancePoint, tvCommission, tvCommissionLabel,
          tvCommissionPoint, tvCompare, tvCost, tvCostLabel, tvPlus, tvResource, tvResourcePoint,
          vsimplesvg);
    }
    // getResourceName turns the integer ID into its package:type/entry form so the message names
    // the view. For example, the message ends in id/tv_plus if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
