/*
 * Binds the r_material layout to typed fields: a LinearLayout with an ImageView and three
 * TextViews for author, name and price. Bind checks the four children in declaration order and is
 * the only caller of the private constructor, so a returned binding never holds a null view.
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

public final class RMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvMaterialName;

  @NonNull
  public final TextView tvPrice;

  private RMaterialBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
      @NonNull TextView tvAuthor, @NonNull TextView tvMaterialName, @NonNull TextView tvPrice) {
    this.rootView = rootView;
    this.iv = iv;
    this.tvAuthor = tvAuthor;
    this.tvMaterialName = tvMaterialName;
    this.tvPrice = tvPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because it is added to by hand here.
    // Passing parent either way lets the inflater size the root's layout params for it.
    View root = inflater.inflate(R.layout.r_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RMaterialBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // The image id here is plain iv, the same id RFrameBinding uses. Each lookup searches under
      // the given root only, so the two layouts do not clash.
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_material_name;
      TextView tvMaterialName = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialName == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // The cast requires the root of r_material to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new RMaterialBinding((LinearLayout) rootView, iv, tvAuthor, tvMaterialName, tvPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
