/*
 * Wraps the R.layout.m_handwrite_pen layout, whose LinearLayout root holds six TextView entries
 * exposed as final public fields. inflate produces the view tree and defers to bind, which checks
 * the six IDs in turn and builds the binding through the private constructor. bind alone serves a
 * view that already exists.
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

public final class MHandwritePenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvClosepen;

  @NonNull
  public final TextView tvColorfur;

  @NonNull
  public final TextView tvColorsoft;

  @NonNull
  public final TextView tvFur;

  @NonNull
  public final TextView tvSegment;

  @NonNull
  public final TextView tvSoft;

  /**
   * Only bind calls this, after checking each view, so the six stored references stay non-null for
   * the life of the instance.
   */
  private MHandwritePenBinding(@NonNull LinearLayout rootView, @NonNull TextView tvClosepen,
      @NonNull TextView tvColorfur, @NonNull TextView tvColorsoft, @NonNull TextView tvFur,
      @NonNull TextView tvSegment, @NonNull TextView tvSoft) {
    this.rootView = rootView;
    this.tvClosepen = tvClosepen;
    this.tvColorfur = tvColorfur;
    this.tvColorsoft = tvColorsoft;
    this.tvFur = tvFur;
    this.tvSegment = tvSegment;
    this.tvSoft = tvSoft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root gets no layout parameters from its XML layout_ attributes and is
   * left unattached.
   */
  @NonNull
  public static MHandwritePenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the returned root has layout parameters built for parent but is not
   * yet in any parent, so the caller adds it. With true, parent must not be null.
   */
  @NonNull
  public static MHandwritePenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_handwrite_pen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MHandwritePenBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Six lookups run in order from tv_closepen to tv_soft. If tv_fur were the first one absent,
    // the three views before it are found and discarded, and the message names tv_fur.
    missingId: {
      id = R.id.tv_closepen;
      TextView tvClosepen = ViewBindings.findChildViewById(rootView, id);
      if (tvClosepen == null) {
        break missingId;
      }

      id = R.id.tv_colorfur;
      TextView tvColorfur = ViewBindings.findChildViewById(rootView, id);
      if (tvColorfur == null) {
        break missingId;
      }

      id = R.id.tv_colorsoft;
      TextView tvColorsoft = ViewBindings.findChildViewById(rootView, id);
      if (tvColorsoft == null) {
        break missingId;
      }

      id = R.id.tv_fur;
      TextView tvFur = ViewBindings.findChildViewById(rootView, id);
      if (tvFur == null) {
        break missingId;
      }

      id = R.id.tv_segment;
      TextView tvSegment = ViewBindings.findChildViewById(rootView, id);
      if (tvSegment == null) {
        break missingId;
      }

      id = R.id.tv_soft;
      TextView tvSoft = ViewBindings.findChildViewById(rootView, id);
      if (tvSoft == null) {
        break missingId;
      }

      // Reached only with all six views found. The root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new MHandwritePenBinding((LinearLayout) rootView, tvClosepen, tvColorfur, tvColorsoft,
          tvFur, tvSegment, tvSoft);
    }
    // Converts the failing numeric ID into its resource name, so the thrown message names the view
    // instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
