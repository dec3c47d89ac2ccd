/*
 * Binds the ed_3d2_todo layout, rooted in a LinearLayout, to typed fields for three buttons, two
 * TVColor views, a text view and a VSvgPreview. Inflation through either inflate overload ends in
 * bind, and an outside caller may also call bind on its own inflated view. bind checks the seven
 * child IDs in order and builds the holder only when all are present.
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

import p.colorpicker.TVColor;
import p.paint.R;
import p.preview.VSvgPreview;

public final class Ed3d2TodoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnStep;

  @NonNull
  public final TVColor tvBulbColor;

  @NonNull
  public final TVColor tvDarkColor;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final VSvgPreview vpreview;

  /**
   * Private; bind is the only caller, and it passes only views it has already checked for null.
   */
  private Ed3d2TodoBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull Button btnStep, @NonNull TVColor tvBulbColor,
      @NonNull TVColor tvDarkColor, @NonNull TextView tvDisclaimer, @NonNull VSvgPreview vpreview) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.btnStep = btnStep;
    this.tvBulbColor = tvBulbColor;
    this.tvDarkColor = tvDarkColor;
    this.tvDisclaimer = tvDisclaimer;
    this.vpreview = vpreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ed3d2TodoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params come from a parent and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ed3d2TodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so that the returned view is the layout root for bind. When
    // attachToParent is true the root is added afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.ed_3d2_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ed3d2TodoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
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

      id = R.id.btn_step;
      Button btnStep = ViewBindings.findChildViewById(rootView, id);
      if (btnStep == null) {
        break missingId;
      }

      // TVColor children are found with the same generic lookup. The result is cast on assignment,
      // so a view of another class under this ID throws ClassCastException rather than taking the
      // break.
      id = R.id.tv_bulb_color;
      TVColor tvBulbColor = ViewBindings.findChildViewById(rootView, id);
      if (tvBulbColor == null) {
        break missingId;
      }

      id = R.id.tv_dark_color;
      TVColor tvDarkColor = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkColor == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.vpreview;
      VSvgPreview vpreview = ViewBindings.findChildViewById(rootView, id);
      if (vpreview == null) {
        break missingId;
      }

      return new Ed3d2TodoBinding((LinearLayout) rootView, btnAccept, btnCancel, btnStep,
          tvBulbColor, tvDarkColor, tvDisclaimer, vpreview);
    }
    // Reached only from a break, with id naming the first missing view. For example, if btn_step
    // is absent, btn_accept and btn_cancel have already been found, tv_bulb_color and later IDs
    // are never searched, and the message ends with the resource name of btn_step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
