/*
 * Holds typed references to the ed_frame layout's LinearLayout root and its 24 child views: two
 * buttons, a RadioGroup, four RadioButtons, a RecyclerView, a SeekBar, fourteen TextViews and a
 * VSimpleSVG. The inflate overloads inflate the tree and forward it to bind. bind resolves the ids
 * one by one and builds the instance only when all are present, otherwise throwing with the first
 * missing id's name. Every field is public and final, so callers read views directly and the set
 * never changes after construction.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;
import p.svg.VSimpleSVG;

/**
 * A view binding class for the layout file R.layout.ed_frame.
 */
public final class EdFrameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  /**
   * The four RadioButtons are stored as separate fields beside rgAssemble, so callers can reach
   * each button without going through the group.
   */
  @NonNull
  public final RadioButton rbAssemble1;

  @NonNull
  public final RadioButton rbAssemble2;

  @NonNull
  public final RadioButton rbAssemble3;

  @NonNull
  public final RadioButton rbAssemble4;

  @NonNull
  public final RadioGroup rgAssemble;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SeekBar sbWidth;

  @NonNull
  public final TextView tvAuthor;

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
  public final TextView tvResourcePoint;

  @NonNull
  public final TextView tvSubmitter;

  @NonNull
  public final TextView tvSvgname;

  @NonNull
  public final VSimpleSVG vssvg;

  /**
   * Takes 25 views, the root first and then the children in field order. bind is the only caller,
   * so each argument is already known to be non-null.
   */
  private EdFrameBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull RadioButton rbAssemble1, @NonNull RadioButton rbAssemble2,
      @NonNull RadioButton rbAssemble3, @NonNull RadioButton rbAssemble4,
      @NonNull RadioGroup rgAssemble, @NonNull RecyclerView rv, @NonNull SeekBar sbWidth,
      @NonNull TextView tvAuthor, @NonNull TextView tvBalance, @NonNull TextView tvBalanceLabel,
      @NonNull TextView tvBalancePoint, @NonNull TextView tvCommission,
      @NonNull TextView tvCommissionLabel, @NonNull TextView tvCommissionPoint,
      @NonNull TextView tvCompare, @NonNull TextView tvCost, @NonNull TextView tvCostLabel,
      @NonNull TextView tvPlus, @NonNull TextView tvResourcePoint, @NonNull TextView tvSubmitter,
      @NonNull TextView tvSvgname, @NonNull VSimpleSVG vssvg) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.rbAssemble1 = rbAssemble1;
    this.rbAssemble2 = rbAssemble2;
    this.rbAssemble3 = rbAssemble3;
    this.rbAssemble4 = rbAssemble4;
    this.rgAssemble = rgAssemble;
    this.rv = rv;
    this.sbWidth = sbWidth;
    this.tvAuthor = tvAuthor;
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
    this.tvResourcePoint = tvResourcePoint;
    this.tvSubmitter = tvSubmitter;
    this.tvSvgname = tvSvgname;
    this.vssvg = vssvg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so no parent's layout params are applied and
   * the caller adds getRoot() itself.
   */
  @NonNull
  public static EdFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only guides layout params here. The actual attach happens once, through addView, and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ed_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdFrameBinding bind(@NonNull View rootView) {
    int id;
    // Each of the 24 steps stores its id in id before searching, so a break reports exactly the
    // first missing view; later ids are not searched.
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

      // The four radio buttons and rgAssemble are each searched from rootView, so every one must
      // be reachable somewhere below the root, whatever their nesting.
      id = R.id.rb_assemble_1;
      RadioButton rbAssemble1 = ViewBindings.findChildViewById(rootView, id);
      if (rbAssemble1 == null) {
        break missingId;
      }

      id = R.id.rb_assemble_2;
      RadioButton rbAssemble2 = ViewBindings.findChildViewById(rootView, id);
      if (rbAssemble2 == null) {
        break missingId;
      }

      id = R.id.rb_assemble_3;
      RadioButton rbAssemble3 = ViewBindings.findChildViewById(rootView, id);
      if (rbAssemble3 == null) {
        break missingId;
      }

      id = R.id.rb_assemble_4;
      RadioButton rbAssemble4 = ViewBindings.findChildViewById(rootView, id);
      if (rbAssemble4 == null) {
        break missingId;
      }

      id = R.id.rg_assemble;
      RadioGroup rgAssemble = ViewBindings.findChildViewById(rootView, id);
      if (rgAssemble == null) {
        break missingId;
      }

      // Binding only finds the RecyclerView; no adapter or layout manager is set here, so those
      // stay with the caller.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // Likewise, binding sets no listener or range on the SeekBar.
      id = R.id.sb_width;
      SeekBar sbWidth = ViewBindings.findChildViewById(rootView, id);
      if (sbWidth == null) {
        break missingId;
      }

      // The fourteen TextView lookups from tv_author to tv_svgname follow. A layout that drops any
      // one of them fails bind even if that view is never used. For example, with tv_cost absent,
      // the lookups for tv_author through tv_compare succeed and the error names tv_cost.
      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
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

      id = R.id.tv_resource_point;
      TextView tvResourcePoint = ViewBindings.findChildViewById(rootView, id);
      if (tvResourcePoint == null) {
        break missingId;
      }

      id = R.id.tv_submitter;
      TextView tvSubmitter = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmitter == null) {
        break missingId;
      }

      id = R.id.tv_svgname;
      TextView tvSvgname = ViewBindings.findChildViewById(rootView, id);
      if (tvSvgname == null) {
        break missingId;
      }

      // Last lookup; once vssvg is found, all 24 children are known to be non-null.
      id = R.id.vssvg;
      VSimpleSVG vssvg = ViewBindings.findChildViewById(rootView, id);
      if (vssvg == null) {
        break missingId;
      }

      // Hands the views to the constructor in the same order as its parameters. The cast requires
      // the root view itself to be a LinearLayout.
      return new EdFrameBinding((LinearLayout) rootView, btnAccept, btnCancel, rbAssemble1,
          rbAssemble2, rbAssemble3, rbAssemble4, rgAssemble, rv, sbWidth, tvAuthor, tvBalance,
          tvBalanceLabel, tvBalancePoint, tvCommission, tvCommissionLabel, tvCommissionPoint,
          tvCompare, tvCost, tvCostLabel, tvPlus, tvResourcePoint, tvSubmitter, tvSvgname, vssvg);
    }
    // The numeric id of the failed lookup becomes its resource name, so the message points at the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so a layout missing any required view surfaces
    // when bind runs rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
