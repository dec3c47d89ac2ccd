/*
 * Holds typed references to the ed_font2path layout's LinearLayout root, its accept and cancel
 * buttons, a text view and a VSimpleSVG. An instance comes only from bind, either directly or via
 * the inflate overloads. It exists only if all four ids resolve; otherwise bind throws naming the
 * first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;
import p.svg.VSimpleSVG;

/**
 * A view binding class for the layout file R.layout.ed_font2path.
 */
public final class EdFont2pathBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TextView tvConverting;

  @NonNull
  public final VSimpleSVG vssvg;

  private EdFont2pathBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull TextView tvConverting, @NonNull VSimpleSVG vssvg) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.tvConverting = tvConverting;
    this.vssvg = vssvg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdFont2pathBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching; the root is
    // then returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdFont2pathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ed_font2path, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdFont2pathBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups in fixed order. With tv_converting missing, btn_accept and btn_cancel are
    // found, the block breaks there, and vssvg is never searched.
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

      id = R.id.tv_converting;
      TextView tvConverting = ViewBindings.findChildViewById(rootView, id);
      if (tvConverting == null) {
        break missingId;
      }

      id = R.id.vssvg;
      VSimpleSVG vssvg = ViewBindings.findChildViewById(rootView, id);
      if (vssvg == null) {
        break missingId;
      }

      // Casting assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new EdFont2pathBinding((LinearLayout) rootView, btnAccept, btnCancel, tvConverting,
          vssvg);
    }
    // The readable resource name of the failed id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
