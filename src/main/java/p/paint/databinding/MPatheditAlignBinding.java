/*
 * Gives typed access to the three TextViews of the m_pathedit_align layout under its LinearLayout
 * root. Callers either inflate the layout or pass an existing tree to bind; both routes run the
 * same lookups, and the private constructor only stores what bind found.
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

public final class MPatheditAlignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView patheditAlignH;

  @NonNull
  public final TextView patheditAlignOff;

  @NonNull
  public final TextView patheditAlignV;

  private MPatheditAlignBinding(@NonNull LinearLayout rootView,
      @NonNull TextView patheditAlignH, @NonNull TextView patheditAlignOff,
      @NonNull TextView patheditAlignV) {
    this.rootView = rootView;
    this.patheditAlignH = patheditAlignH;
    this.patheditAlignOff = patheditAlignOff;
    this.patheditAlignV = patheditAlignV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return type to LinearLayout, which the cast in bind guarantees.
    return rootView;
  }

  @NonNull
  public static MPatheditAlignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MPatheditAlignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the root's layout params; attaching is left to attachToParent, which
    // needs a non-null parent when true.
    View root = inflater.inflate(R.layout.m_pathedit_align, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MPatheditAlignBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several ids are missing only the first, here
      // pathedit_align_h, is named.
      id = R.id.pathedit_align_h;
      TextView patheditAlignH = ViewBindings.findChildViewById(rootView, id);
      if (patheditAlignH == null) {
        break missingId;
      }

      id = R.id.pathedit_align_off;
      TextView patheditAlignOff = ViewBindings.findChildViewById(rootView, id);
      if (patheditAlignOff == null) {
        break missingId;
      }

      id = R.id.pathedit_align_v;
      TextView patheditAlignV = ViewBindings.findChildViewById(rootView, id);
      if (patheditAlignV == null) {
        break missingId;
      }

      return new MPatheditAlignBinding((LinearLayout) rootView, patheditAlignH, patheditAlignOff,
          patheditAlignV);
    }
    // Each step assigns id before searching, so id here is always the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
