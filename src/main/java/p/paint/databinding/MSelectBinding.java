/*
 * Gives typed access to the nine TextViews of the m_select layout, all held under a LinearLayout
 * root. The inflate overloads produce the view tree and delegate to bind. bind looks up every id
 * in sequence and either returns a fully populated binding or throws naming the first absent view.
 * The binding keeps no state beyond these final references to the tree it was built from.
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

public final class MSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView selectAll;

  @NonNull
  public final TextView selectCanvas;

  @NonNull
  public final TextView selectColorAbsorb;

  @NonNull
  public final TextView selectInverse;

  @NonNull
  public final TextView selectLock;

  @NonNull
  public final TextView selectNone;

  @NonNull
  public final TextView selectUnlock;

  @NonNull
  public final TextView tvSelectMulti;

  @NonNull
  public final TextView tvSelectSingle;

  /**
   * Private and reached only from bind, which fills the parameters in its lookup order.
   */
  private MSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView selectAll,
      @NonNull TextView selectCanvas, @NonNull TextView selectColorAbsorb,
      @NonNull TextView selectInverse, @NonNull TextView selectLock, @NonNull TextView selectNone,
      @NonNull TextView selectUnlock, @NonNull TextView tvSelectMulti,
      @NonNull TextView tvSelectSingle) {
    this.rootView = rootView;
    this.selectAll = selectAll;
    this.selectCanvas = selectCanvas;
    this.selectColorAbsorb = selectColorAbsorb;
    this.selectInverse = selectInverse;
    this.selectLock = selectLock;
    this.selectNone = selectNone;
    this.selectUnlock = selectUnlock;
    this.tvSelectMulti = tvSelectMulti;
    this.tvSelectSingle = tvSelectSingle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout itself rather than a plain View, so callers can use LinearLayout
    // methods without casting.
    return rootView;
  }

  @NonNull
  public static MSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A true attachToParent needs a non-null parent; the root is added only after inflation, with
    // layout params already taken from parent.
    View root = inflater.inflate(R.layout.m_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MSelectBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Every lookup here is typed TextView, so a different view class under any of these ids
      // throws ClassCastException at its assignment.
      id = R.id.select_all;
      TextView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.select_canvas;
      TextView selectCanvas = ViewBindings.findChildViewById(rootView, id);
      if (selectCanvas == null) {
        break missingId;
      }

      id = R.id.select_color_absorb;
      TextView selectColorAbsorb = ViewBindings.findChildViewById(rootView, id);
      if (selectColorAbsorb == null) {
        break missingId;
      }

      id = R.id.select_inverse;
      TextView selectInverse = ViewBindings.findChildViewById(rootView, id);
      if (selectInverse == null) {
        break missingId;
      }

      id = R.id.select_lock;
      TextView selectLock = ViewBindings.findChildViewById(rootView, id);
      if (selectLock == null) {
        break missingId;
      }

      id = R.id.select_none;
      TextView selectNone = ViewBindings.findChildViewById(rootView, id);
      if (selectNone == null) {
        break missingId;
      }

      id = R.id.select_unlock;
      TextView selectUnlock = ViewBindings.findChildViewById(rootView, id);
      if (selectUnlock == null) {
        break missingId;
      }

      // The two tv_ ids come last, so a layout missing only those two reports tv_select_multi, the
      // earlier of the two.
      id = R.id.tv_select_multi;
      TextView tvSelectMulti = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectMulti == null) {
        break missingId;
      }

      id = R.id.tv_select_single;
      TextView tvSelectSingle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSingle == null) {
        break missingId;
      }

      // Reached only when all nine searches found a view.
      return new MSelectBinding((LinearLayout) rootView, selectAll, selectCanvas,
          selectColorAbsorb, selectInverse, selectLock, selectNone, selectUnlock, tvSelectMulti,
          tvSelectSingle);
    }
    // Example: if select_lock and select_none were both absent, the search stops at select_lock,
    // and the message gives only the resource name of R.id.select_lock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
