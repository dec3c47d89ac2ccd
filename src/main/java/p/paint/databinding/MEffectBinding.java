/*
 * Holds typed references to the views of the R.layout.m_effect layout, so callers can reach each
 * entry without doing their own ID lookups. Either inflate overload creates the layout and passes
 * its root to bind. bind looks up every required child by ID in a fixed order and then calls the
 * private constructor with the views it found. bind can also be used directly on a view inflated
 * elsewhere from this layout. Every field is final and set once in the constructor, so a built
 * instance never changes.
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

public final class MEffectBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the view it receives to LinearLayout, so a root of any other
   * type fails with ClassCastException before this field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Seventeen TextView entries follow, one per effect_ ID. bind finds each of them before the
   * object exists, so none is null on a built instance.
   */
  @NonNull
  public final TextView effect2dPerspective;

  @NonNull
  public final TextView effect3d;

  @NonNull
  public final TextView effectBend2;

  @NonNull
  public final TextView effectBlackwhite;

  @NonNull
  public final TextView effectClippath;

  @NonNull
  public final TextView effectConcise;

  @NonNull
  public final TextView effectCut;

  @NonNull
  public final TextView effectFillgrid;

  @NonNull
  public final TextView effectFont2path;

  @NonNull
  public final TextView effectFrame;

  @NonNull
  public final TextView effectScale;

  @NonNull
  public final TextView effectSerrate;

  @NonNull
  public final TextView effectSkew;

  @NonNull
  public final TextView effectStepsBlur;

  @NonNull
  public final TextView effectStepsFill;

  @NonNull
  public final TextView effectSymmetryLinear;

  @NonNull
  public final TextView effectSymmetryPoint;

  /**
   * The eight separator fields are typed as plain View, so bind accepts any view class under these
   * IDs. Their names share suffixes with eight of the effect entries above.
   */
  @NonNull
  public final View separator2dPerspective;

  @NonNull
  public final View separator3d;

  @NonNull
  public final View separatorClippath;

  @NonNull
  public final View separatorCut;

  @NonNull
  public final View separatorFillgrid;

  @NonNull
  public final View separatorFont2path;

  @NonNull
  public final View separatorSkew;

  @NonNull
  public final View separatorSymmetryLinear;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor just stores them.
   */
  private MEffectBinding(@NonNull LinearLayout rootView, @NonNull TextView effect2dPerspective,
      @NonNull TextView effect3d, @NonNull TextView effectBend2, @NonNull TextView effectBlackwhite,
      @NonNull TextView effectClippath, @NonNull TextView effectConcise, @NonNull TextView effectCut,
      @NonNull TextView effectFillgrid, @NonNull TextView effectFont2path,
      @NonNull TextView effectFrame, @NonNull TextView effectScale, @NonNull TextView effectSerrate,
      @NonNull TextView effectSkew, @NonNull TextView effectStepsBlur,
      @NonNull TextView effectStepsFill, @NonNull TextView effectSymmetryLinear,
      @NonNull TextView effectSymmetryPoint, @NonNull View separator2dPerspective,
      @NonNull View separator3d, @NonNull View separatorClippath, @NonNull View separatorCut,
      @NonNull View separatorFillgrid, @NonNull View separatorFont2path, @NonNull View separatorSkew,
      @NonNull View separatorSymmetryLinear) {
    this.rootView = rootView;
    this.effect2dPerspective = effect2dPerspective;
    this.effect3d = effect3d;
    this.effectBend2 = effectBend2;
    this.effectBlackwhite = effectBlackwhite;
    this.effectClippath = effectClippath;
    this.effectConcise = effectConcise;
    this.effectCut = effectCut;
    this.effectFillgrid = effectFillgrid;
    this.effectFont2path = effectFont2path;
    this.effectFrame = effectFrame;
    this.effectScale = effectScale;
    this.effectSerrate = effectSerrate;
    this.effectSkew = effectSkew;
    this.effectStepsBlur = effectStepsBlur;
    this.effectStepsFill = effectStepsFill;
    this.effectSymmetryLinear = effectSymmetryLinear;
    this.effectSymmetryPoint = effectSymmetryPoint;
    this.separator2dPerspective = separator2dPerspective;
    this.separator3d = separator3d;
    this.separatorClippath = separatorClippath;
    this.separatorCut = separatorCut;
    this.separatorFillgrid = separatorFillgrid;
    this.separatorFont2path = separatorFont2path;
    this.separatorSkew = separatorSkew;
    this.separatorSymmetryLinear = separatorSymmetryLinear;
  }

  /**
   * Returns the same view that was passed to bind; when reached through inflate, that is the
   * freshly inflated root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML are not turned into
   * layout parameters, and nothing is attached.
   */
  @NonNull
  public static MEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives parent to the inflater only so it can build layout parameters for the root, always with
   * attach set to false. Attaching is done afterwards by addView when attachToParent is true,
   * which needs a non-null parent. Example: inflate(inflater, container, true) sizes the root for
   * container, appends it as container's last child and returns the binding for that root.
   */
  @NonNull
  public static MEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * No lookup result is cached; each call searches the tree under rootView again and returns a new
   * binding.
   */
  @NonNull
  public static MEffectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step sets id before its lookup. When a lookup returns null and break leaves the
    // labelled block, id still holds the failing ID. The return inside the block is the only way
    // to skip the throw below.
    missingId: {
      // Lookups run in field order. If both effect_3d and separator_cut were absent, only
      // effect_3d would be reported, because the search stops at the first gap.
      id = R.id.effect_2d_perspective;
      // The found view is cast to the local's declared type, so a view of another class under this
      // ID throws ClassCastException instead of taking the missing-view path.
      TextView effect2dPerspective = ViewBindings.findChildViewById(rootView, id);
      if (effect2dPerspective == null) {
        break missingId;
      }

      id = R.id.effect_3d;
      TextView effect3d = ViewBindings.findChildViewById(rootView, id);
      if (effect3d == null) {
        break missingId;
      }

      id = R.id.effect_bend2;
      TextView effectBend2 = ViewBindings.findChildViewById(rootView, id);
      if (effectBend2 == null) {
        break missingId;
      }

      id = R.id.effect_blackwhite;
      TextView effectBlackwhite = ViewBindings.findChildViewById(rootView, id);
      if (effectBlackwhite == null) {
        break missingId;
      }

      id = R.id.effect_clippath;
      TextView effectClippath = ViewBindings.findChildViewById(rootView, id);
      if (effectClippath == null) {
        break missingId;
      }

      id = R.id.effect_concise;
      TextView effectConcise = ViewBindings.findChildViewById(rootView, id);
      if (effectConcise == null) {
        break missingId;
      }

      id = R.id.effect_cut;
      TextView effectCut = ViewBindings.findChildViewById(rootView, id);
      if (effectCut == null) {
        break missingId;
      }

      id = R.id.effect_fillgrid;
      TextView effectFillgrid = ViewBindings.findChildViewById(rootView, id);
      if (effectFillgrid == null) {
        break missingId;
      }

      id = R.id.effect_font2path;
      TextView effectFont2path = ViewBindings.findChildViewById(rootView, id);
      if (effectFont2path == null) {
        break missingId;
      }

      id = R.id.effect_frame;
      TextView effectFrame = ViewBindings.findChildViewById(rootView, id);
      if (effectFrame == null) {
        break missingId;
      }

      id = R.id.effect_scale;
      TextView effectScale = ViewBindings.findChildViewById(rootView, id);
      if (effectScale == null) {
        break missingId;
      }

      id = R.id.effect_serrate;
      TextView effectSerrate = ViewBindings.findChildViewById(rootView, id);
      if (effectSerrate == null) {
        break missingId;
      }

      id = R.id.effect_skew;
      TextView effectSkew = ViewBindings.findChildViewById(rootView, id);
      if (effectSkew == null) {
        break missingId;
      }

      id = R.id.effect_steps_blur;
      TextView effectStepsBlur = ViewBindings.findChildViewById(rootView, id);
      if (effectStepsBlur == null) {
        break missingId;
      }

      id = R.id.effect_steps_fill;
      TextView effectStepsFill = ViewBindings.findChildViewById(rootView, id);
      if (effectStepsFill == null) {
        break missingId;
      }

      id = R.id.effect_symmetry_linear;
      TextView effectSymmetryLinear = ViewBindings.findChildViewById(rootView, id);
      if (effectSymmetryLinear == null) {
        break missingId;
      }

      id = R.id.effect_symmetry_point;
      TextView effectSymmetryPoint = ViewBindings.findChildViewById(rootView, id);
      if (effectSymmetryPoint == null) {
        break missingId;
      }

      // Separator lookups come after all seventeen text entries, so they are reached only when
      // every effect_ view was found.
      id = R.id.separator_2d_perspective;
      View separator2dPerspective = ViewBindings.findChildViewById(rootView, id);
      if (separator2dPerspective == null) {
        break missingId;
      }

      id = R.id.separator_3d;
      View separator3d = ViewBindings.findChildViewById(rootView, id);
      if (separator3d == null) {
        break missingId;
      }

      id = R.id.separator_clippath;
      View separatorClippath = ViewBindings.findChildViewById(rootView, id);
      if (separatorClippath == null) {
        break missingId;
      }

      id = R.id.separator_cut;
      View separatorCut = ViewBindings.findChildViewById(rootView, id);
      if (separatorCut == null) {
        break missingId;
      }

      id = R.id.separator_fillgrid;
      View separatorFillgrid = ViewBindings.findChildViewById(rootView, id);
      if (separatorFillgrid == null) {
        break missingId;
      }

      id = R.id.separator_font2path;
      View separatorFont2path = ViewBindings.findChildViewById(rootView, id);
      if (separatorFont2path == null) {
        break missingId;
      }

      id = R.id.separator_skew;
      View separatorSkew = ViewBindings.findChildViewById(rootView, id);
      if (separatorSkew == null) {
        break missingId;
      }

      id = R.id.separator_symmetry_linear;
      View separatorSymmetryLinear = ViewBindings.findChildViewById(rootView, id);
      if (separatorSymmetryLinear == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded. The LinearLayout cast of rootView
      // happens here, after the searches.
      return new MEffectBinding((LinearLayout) rootView, effect2dPerspective, effect3d,
          effectBend2, effectBlackwhite, effectClippath, effectConcise, effectCut, effectFillgrid,
          effectFont2path, effectFrame, effectScale, effectSerrate, effectSkew, effectStepsBlur,
          effectStepsFill, effectSymmetryLinear, effectSymmetryPoint, separator2dPerspective,
          separator3d, separatorClippath, separatorCut, separatorFillgrid, separatorFont2path,
          separatorSkew, separatorSymmetryLinear);
    }
    // getResourceName turns the numeric ID into a readable name, for example one ending in
    // id/effect_3d, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException whose message is the fixed prefix joined to
    // that name. Callers that want to handle a layout lacking a view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
