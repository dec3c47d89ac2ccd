/*
 * Gives typed access to the ten views of the m_pathedit_operations layout: seven TextViews and
 * three ImageViews under a LinearLayout root. inflate builds the tree and hands it to bind. bind
 * resolves the ten ids one after another and constructs the binding only when all are found;
 * otherwise it throws with the name of the first missing id. The fields are final and set once, so
 * a binding stays tied to the view tree it was built from.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class MPatheditOperationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pathedit2;

  /**
   * The declared types must match the layout: findChildViewById is generic, so a mismatch shows up
   * in bind as a ClassCastException at the assignment, not as a missing view.
   */
  @NonNull
  public final ImageView pathedit2C;

  @NonNull
  public final ImageView pathedit2L;

  @NonNull
  public final ImageView pathedit2Q;

  @NonNull
  public final TextView patheditCutafter;

  @NonNull
  public final TextView patheditCutbefore;

  @NonNull
  public final TextView patheditDelete;

  @NonNull
  public final TextView patheditInsert;

  @NonNull
  public final TextView patheditReverse;

  @NonNull
  public final TextView patheditSymmetryn;

  private MPatheditOperationsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pathedit2, @NonNull ImageView pathedit2C, @NonNull ImageView pathedit2L,
      @NonNull ImageView pathedit2Q, @NonNull TextView patheditCutafter,
      @NonNull TextView patheditCutbefore, @NonNull TextView patheditDelete,
      @NonNull TextView patheditInsert, @NonNull TextView patheditReverse,
      @NonNull TextView patheditSymmetryn) {
    this.rootView = rootView;
    this.pathedit2 = pathedit2;
    this.pathedit2C = pathedit2C;
    this.pathedit2L = pathedit2L;
    this.pathedit2Q = pathedit2Q;
    this.patheditCutafter = patheditCutafter;
    this.patheditCutbefore = patheditCutbefore;
    this.patheditDelete = patheditDelete;
    this.patheditInsert = patheditInsert;
    this.patheditReverse = patheditReverse;
    this.patheditSymmetryn = patheditSymmetryn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MPatheditOperationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching; the caller must place getRoot() in a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MPatheditOperationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps parent's layout params on the root and leaves the add to
    // the explicit step below.
    View root = inflater.inflate(R.layout.m_pathedit_operations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MPatheditOperationsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is overwritten before every search so the failure path can name exactly the view that
      // was not found.
      id = R.id.pathedit_2;
      TextView pathedit2 = ViewBindings.findChildViewById(rootView, id);
      if (pathedit2 == null) {
        break missingId;
      }

      id = R.id.pathedit_2_c;
      ImageView pathedit2C = ViewBindings.findChildViewById(rootView, id);
      if (pathedit2C == null) {
        break missingId;
      }

      id = R.id.pathedit_2_l;
      ImageView pathedit2L = ViewBindings.findChildViewById(rootView, id);
      if (pathedit2L == null) {
        break missingId;
      }

      id = R.id.pathedit_2_q;
      ImageView pathedit2Q = ViewBindings.findChildViewById(rootView, id);
      if (pathedit2Q == null) {
        break missingId;
      }

      id = R.id.pathedit_cutafter;
      TextView patheditCutafter = ViewBindings.findChildViewById(rootView, id);
      if (patheditCutafter == null) {
        break missingId;
      }

      id = R.id.pathedit_cutbefore;
      TextView patheditCutbefore = ViewBindings.findChildViewById(rootView, id);
      if (patheditCutbefore == null) {
        break missingId;
      }

      id = R.id.pathedit_delete;
      TextView patheditDelete = ViewBindings.findChildViewById(rootView, id);
      if (patheditDelete == null) {
        break missingId;
      }

      id = R.id.pathedit_insert;
      TextView patheditInsert = ViewBindings.findChildViewById(rootView, id);
      if (patheditInsert == null) {
        break missingId;
      }

      id = R.id.pathedit_reverse;
      TextView patheditReverse = ViewBindings.findChildViewById(rootView, id);
      if (patheditReverse == null) {
        break missingId;
      }

      id = R.id.pathedit_symmetryn;
      TextView patheditSymmetryn = ViewBindings.findChildViewById(rootView, id);
      if (patheditSymmetryn == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null views.
      return new MPatheditOperationsBinding((LinearLayout) rootView, pathedit2, pathedit2C,
          pathedit2L, pathedit2Q, patheditCutafter, patheditCutbefore, patheditDelete,
          patheditInsert, patheditReverse, patheditSymmetryn);
    }
    // Example: if only pathedit_delete is absent, the six lookups before it succeed and the block
    // is left with id equal to R.id.pathedit_delete. The message then ends with that id's full
    // resource name, such as package:id/pathedit_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
