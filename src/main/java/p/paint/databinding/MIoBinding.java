/*
 * Collects the nine TextView entries of R.layout.m_io, four with cloud_ IDs and five with save_
 * IDs, plus the LinearLayout root. Either inflate overload produces the view tree and passes it to
 * bind. bind checks the nine IDs in order and builds the binding through the private constructor;
 * a missing ID aborts with NullPointerException. bind may also be applied to a root inflated
 * elsewhere from the same layout.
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

public final class MIoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cloudBitmap;

  @NonNull
  public final TextView cloudLocal;

  @NonNull
  public final TextView cloudPublish;

  @NonNull
  public final TextView cloudSearch;

  @NonNull
  public final TextView saveAs;

  @NonNull
  public final TextView saveSave;

  @NonNull
  public final TextView saveShareJpg;

  @NonNull
  public final TextView saveSharePng;

  @NonNull
  public final TextView saveShareSvg;

  /**
   * Stores the views bind already found; nothing here checks them again, since bind is the only
   * caller.
   */
  private MIoBinding(@NonNull LinearLayout rootView, @NonNull TextView cloudBitmap,
      @NonNull TextView cloudLocal, @NonNull TextView cloudPublish, @NonNull TextView cloudSearch,
      @NonNull TextView saveAs, @NonNull TextView saveSave, @NonNull TextView saveShareJpg,
      @NonNull TextView saveSharePng, @NonNull TextView saveShareSvg) {
    this.rootView = rootView;
    this.cloudBitmap = cloudBitmap;
    this.cloudLocal = cloudLocal;
    this.cloudPublish = cloudPublish;
    this.cloudSearch = cloudSearch;
    this.saveAs = saveAs;
    this.saveSave = saveSave;
    this.saveShareJpg = saveShareJpg;
    this.saveSharePng = saveSharePng;
    this.saveShareSvg = saveShareSvg;
  }

  /**
   * Returns the root given to bind. All nine entries were found beneath it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes are not applied and the view stays
   * unattached.
   */
  @NonNull
  public static MIoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView instead of the inflater, and only when attachToParent is true. In
   * that case parent must be non-null.
   */
  @NonNull
  public static MIoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_io, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MIoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The four cloud_ lookups run before the five save_ ones. If cloud_search and save_as were
    // both absent, only cloud_search would be reported.
    missingId: {
      id = R.id.cloud_bitmap;
      TextView cloudBitmap = ViewBindings.findChildViewById(rootView, id);
      if (cloudBitmap == null) {
        break missingId;
      }

      id = R.id.cloud_local;
      TextView cloudLocal = ViewBindings.findChildViewById(rootView, id);
      if (cloudLocal == null) {
        break missingId;
      }

      id = R.id.cloud_publish;
      TextView cloudPublish = ViewBindings.findChildViewById(rootView, id);
      if (cloudPublish == null) {
        break missingId;
      }

      id = R.id.cloud_search;
      TextView cloudSearch = ViewBindings.findChildViewById(rootView, id);
      if (cloudSearch == null) {
        break missingId;
      }

      id = R.id.save_as;
      // Each local is typed TextView, so a view of another class under its ID throws
      // ClassCastException during the lookup step.
      TextView saveAs = ViewBindings.findChildViewById(rootView, id);
      if (saveAs == null) {
        break missingId;
      }

      id = R.id.save_save;
      TextView saveSave = ViewBindings.findChildViewById(rootView, id);
      if (saveSave == null) {
        break missingId;
      }

      id = R.id.save_share_jpg;
      TextView saveShareJpg = ViewBindings.findChildViewById(rootView, id);
      if (saveShareJpg == null) {
        break missingId;
      }

      id = R.id.save_share_png;
      TextView saveSharePng = ViewBindings.findChildViewById(rootView, id);
      if (saveSharePng == null) {
        break missingId;
      }

      id = R.id.save_share_svg;
      TextView saveShareSvg = ViewBindings.findChildViewById(rootView, id);
      if (saveShareSvg == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. rootView must be a LinearLayout for this
      // cast to pass.
      return new MIoBinding((LinearLayout) rootView, cloudBitmap, cloudLocal, cloudPublish,
          cloudSearch, saveAs, saveSave, saveShareJpg, saveSharePng, saveShareSvg);
    }
    // id is the last ID assigned before the break, which is the first one not found, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
