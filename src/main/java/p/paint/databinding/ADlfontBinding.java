/*
 * Gives typed access to the views of the a_dlfont layout: cancel and get buttons, a list, a
 * language TabLayout and two points text views, under a LinearLayout root. inflate builds the tree
 * from the layout and passes it to bind, which resolves every child by ID in a fixed order. A
 * binding exists only if all six are found, so each public field can be read without null checks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import p.paint.R;

public final class ADlfontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnGet;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TabLayout tabLanguage;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvPointsLabel;

  private ADlfontBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnGet, @NonNull RecyclerView rv, @NonNull TabLayout tabLanguage,
      @NonNull TextView tvPoints, @NonNull TextView tvPointsLabel) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGet = btnGet;
    this.rv = rv;
    this.tabLanguage = tabLanguage;
    this.tvPoints = tvPoints;
    this.tvPointsLabel = tvPointsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ADlfontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so layout parameters are generated from it. The view
   * is never attached there by the inflater; it is added with addView only when attachToParent is
   * true, which then needs a non-null parent.
   */
  @NonNull
  public static ADlfontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.a_dlfont, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ADlfontBinding bind(@NonNull View rootView) {
    // Lookups run from btn_cancel to tv_points_label and stop at the first missing one. For
    // example, if tab_language is absent, tv_points is never looked up and the exception reports
    // the resource name of tab_language.
    int id;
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

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tab_language;
      TabLayout tabLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tabLanguage == null) {
        break missingId;
      }

      id = R.id.tv_points;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_points_label;
      TextView tvPointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsLabel == null) {
        break missingId;
      }

      // The cast assumes rootView is itself a LinearLayout; any other type fails here with
      // ClassCastException.
      return new ADlfontBinding((LinearLayout) rootView, btnCancel, btnGet, rv, tabLanguage,
          tvPoints, tvPointsLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
