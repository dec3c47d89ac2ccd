/*
 * Binds the ed_2d layout, rooted in a LinearLayout, to typed fields for two buttons, four image
 * buttons and a VSvgPreview. The inflate overloads produce the view tree and pass it to bind. bind
 * resolves all seven children by ID in a fixed order and returns an immutable holder, or throws
 * naming the first ID it cannot find.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;
import p.preview.VSvgPreview;

public final class Ed2dBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageButton ibBottomTop;

  @NonNull
  public final ImageButton ibLeftRight;

  @NonNull
  public final ImageButton ibRightLeft;

  @NonNull
  public final ImageButton ibTopBottom;

  @NonNull
  public final VSvgPreview vsvgpreview;

  private Ed2dBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull ImageButton ibBottomTop, @NonNull ImageButton ibLeftRight,
      @NonNull ImageButton ibRightLeft, @NonNull ImageButton ibTopBottom,
      @NonNull VSvgPreview vsvgpreview) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.ibBottomTop = ibBottomTop;
    this.ibLeftRight = ibLeftRight;
    this.ibRightLeft = ibRightLeft;
    this.ibTopBottom = ibTopBottom;
    this.vsvgpreview = vsvgpreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ed2dBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the result is a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ed2dBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent but with attachToRoot false keeps the returned view as the layout
    // root, which bind expects. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.ed_2d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ed2dBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is reassigned before every lookup, so after any break it holds the ID that was not found.
    // The generic lookup result is cast on assignment, so a view of the wrong class under an ID
    // throws ClassCastException instead of breaking.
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

      id = R.id.ib_bottom_top;
      ImageButton ibBottomTop = ViewBindings.findChildViewById(rootView, id);
      if (ibBottomTop == null) {
        break missingId;
      }

      id = R.id.ib_left_right;
      ImageButton ibLeftRight = ViewBindings.findChildViewById(rootView, id);
      if (ibLeftRight == null) {
        break missingId;
      }

      id = R.id.ib_right_left;
      ImageButton ibRightLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibRightLeft == null) {
        break missingId;
      }

      id = R.id.ib_top_bottom;
      ImageButton ibTopBottom = ViewBindings.findChildViewById(rootView, id);
      if (ibTopBottom == null) {
        break missingId;
      }

      id = R.id.vsvgpreview;
      VSvgPreview vsvgpreview = ViewBindings.findChildViewById(rootView, id);
      if (vsvgpreview == null) {
        break missingId;
      }

      // Reached only once all seven lookups return non-null; the cast requires the root to be a
      // LinearLayout.
      return new Ed2dBinding((LinearLayout) rootView, btnAccept, btnCancel, ibBottomTop, ibLeftRight,
          ibRightLeft, ibTopBottom, vsvgpreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
