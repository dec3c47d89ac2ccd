/*
 * Binds the d_import_gallery layout, a LinearLayout root with two buttons and a RadioGroup of two
 * radio buttons, to typed fields. Callers inflate, and inflate hands the new tree to bind. bind
 * resolves the five ids in turn and constructs the binding only once every one has been found;
 * otherwise it throws.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DImportGalleryBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it, and the cast in bind fixes it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final RadioButton rbEmbed;

  @NonNull
  public final RadioButton rbLink;

  @NonNull
  public final RadioGroup rgMethod;

  private DImportGalleryBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull RadioButton rbEmbed, @NonNull RadioButton rbLink,
      @NonNull RadioGroup rgMethod) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.rbEmbed = rbEmbed;
    this.rbLink = rbLink;
    this.rgMethod = rgMethod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DImportGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView. With a non-null parent the inflater
   * still returns the root itself, because attaching is deferred, so bind always receives the
   * layout's own root.
   */
  @NonNull
  public static DImportGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.d_import_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Reports only the first absent id in check order: if rb_embed and rg_method are both gone, the
   * message names rb_embed.
   */
  @NonNull
  public static DImportGalleryBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.rb_embed;
      RadioButton rbEmbed = ViewBindings.findChildViewById(rootView, id);
      if (rbEmbed == null) {
        break missingId;
      }

      id = R.id.rb_link;
      RadioButton rbLink = ViewBindings.findChildViewById(rootView, id);
      if (rbLink == null) {
        break missingId;
      }

      id = R.id.rg_method;
      RadioGroup rgMethod = ViewBindings.findChildViewById(rootView, id);
      if (rgMethod == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all lookups have
      // succeeded.
      return new DImportGalleryBinding((LinearLayout) rootView, btnCancel, btnOk, rbEmbed, rbLink,
          rgMethod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
