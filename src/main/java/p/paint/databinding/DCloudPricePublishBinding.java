/*
 * Wraps the layout inflated from R.layout.d_cloud_price_publish so callers reach its checkbox,
 * three text inputs and three labels through typed fields instead of repeated lookups. Callers
 * either inflate the layout through one of the inflate overloads or hand an existing root to bind;
 * both paths end in bind, which resolves every child once and fails fast if any is absent. After
 * construction the object only holds final references, so it can be kept for the life of the view
 * without further lookups.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DCloudPricePublishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbFree;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etPoints;

  @NonNull
  public final EditText etTag;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvTagTitle;

  /**
   * Private so that the only way to obtain an instance is through bind, which guarantees every
   * reference passed here is non-null.
   */
  private DCloudPricePublishBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbFree,
      @NonNull EditText etName, @NonNull EditText etPoints, @NonNull EditText etTag,
      @NonNull TextView tvName, @NonNull TextView tvPoints, @NonNull TextView tvTagTitle) {
    this.rootView = rootView;
    this.cbFree = cbFree;
    this.etName = etName;
    this.etPoints = etPoints;
    this.etTag = etTag;
    this.tvName = tvName;
    this.tvPoints = tvPoints;
    this.tvTagTitle = tvTagTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DCloudPricePublishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DCloudPricePublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so that attachment, when requested, happens through
    // addView below and bind still receives the inflated root itself.
    View root = inflater.inflate(R.layout.d_cloud_price_publish, parent, false);
    // Requires parent to be non-null whenever attachToParent is true; with a null parent this line
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DCloudPricePublishBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup below writes its id into the variable declared above before searching, so a
    // break leaves behind exactly the id that was not found.
    missingId: {
      id = R.id.cb_free;
      CheckBox cbFree = ViewBindings.findChildViewById(rootView, id);
      if (cbFree == null) {
        break missingId;
      }

      // The field named etName is filled from the view with id et_svgname, not one called et_name.
      id = R.id.et_svgname;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_points;
      EditText etPoints = ViewBindings.findChildViewById(rootView, id);
      if (etPoints == null) {
        break missingId;
      }

      // Likewise etTag comes from the view with id et_description.
      id = R.id.et_description;
      EditText etTag = ViewBindings.findChildViewById(rootView, id);
      if (etTag == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_points;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_tag_title;
      TextView tvTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTagTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other view type fails here with a ClassCastException
      // even when all children were found.
      return new DCloudPricePublishBinding((LinearLayout) rootView, cbFree, etName, etPoints,
          etTag, tvName, tvPoints, tvTagTitle);
    }
    // Converts the failing numeric id into its resource name so the exception message identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
