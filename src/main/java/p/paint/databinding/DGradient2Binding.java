/*
 * Gives typed, non-null access to the 22 child widgets of the d_gradient2 layout, whose root is a
 * LinearLayout. Both inflate overloads build the view tree and pass its root to bind. Callers can
 * also call bind directly on a tree they inflated themselves. bind looks up every child by id and
 * builds the object through the private constructor only when all are found. If any child is
 * missing it throws, so no partly filled binding ever exists. After that the fields never change,
 * and they point into the one tree the binding was made from.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;
import p.paint.VStops;
import p.preview.VSvgPreview;

public final class DGradient2Binding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, so callers reach the root the same way for any
   * ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public widget field below is final and non-null once bind succeeds. Each holds the view
   * found under the matching R.id, so its declared type must match the widget that d_gradient2
   * places under that id.
   */
  @NonNull
  public final Button btnMoveStart;

  @NonNull
  public final ImageButton ib000h;

  @NonNull
  public final ImageButton ib00W0;

  @NonNull
  public final ImageButton ib00Wh;

  @NonNull
  public final ImageButton ib0hW0;

  @NonNull
  public final ImageButton ibCcCh;

  @NonNull
  public final ImageButton ibMoveDown;

  @NonNull
  public final ImageButton ibMoveLeft;

  @NonNull
  public final ImageButton ibMoveRight;

  @NonNull
  public final ImageButton ibMoveUp;

  @NonNull
  public final Button ivCancel;

  @NonNull
  public final Button ivOk;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rbN;

  @NonNull
  public final RadioButton rbPad;

  @NonNull
  public final RadioButton rbReflect;

  @NonNull
  public final RadioButton rbRepeat;

  @NonNull
  public final RadioGroup rg1N;

  @NonNull
  public final RadioGroup rgTile;

  @NonNull
  public final SeekBar sbMove;

  /**
   * VSvgPreview and VStops are classes from this app's own packages. The views under these ids
   * must be instances of those classes for the generic lookup in bind to assign them.
   */
  @NonNull
  public final VSvgPreview vpreview;

  @NonNull
  public final VStops vstops;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   * The parameter order must match the constructor call at the end of bind exactly, because
   * several neighbouring parameters share a type and a swap would still compile.
   */
  private DGradient2Binding(@NonNull LinearLayout rootView, @NonNull Button btnMoveStart,
      @NonNull ImageButton ib000h, @NonNull ImageButton ib00W0, @NonNull ImageButton ib00Wh,
      @NonNull ImageButton ib0hW0, @NonNull ImageButton ibCcCh, @NonNull ImageButton ibMoveDown,
      @NonNull ImageButton ibMoveLeft, @NonNull ImageButton ibMoveRight,
      @NonNull ImageButton ibMoveUp, @NonNull Button ivCancel, @NonNull Button ivOk,
      @NonNull RadioButton rb1, @NonNull RadioButton rbN, @NonNull RadioButton rbPad,
      @NonNull RadioButton rbReflect, @NonNull RadioButton rbRepeat, @NonNull RadioGroup rg1N,
      @NonNull RadioGroup rgTile, @NonNull SeekBar sbMove, @NonNull VSvgPreview vpreview,
      @NonNull VStops vstops) {
    this.rootView = rootView;
    this.btnMoveStart = btnMoveStart;
    this.ib000h = ib000h;
    this.ib00W0 = ib00W0;
    this.ib00Wh = ib00Wh;
    this.ib0hW0 = ib0hW0;
    this.ibCcCh = ibCcCh;
    this.ibMoveDown = ibMoveDown;
    this.ibMoveLeft = ibMoveLeft;
    this.ibMoveRight = ibMoveRight;
    this.ibMoveUp = ibMoveUp;
    this.ivCancel = ivCancel;
    this.ivOk = ivOk;
    this.rb1 = rb1;
    this.rbN = rbN;
    this.rbPad = rbPad;
    this.rbReflect = rbReflect;
    this.rbRepeat = rbRepeat;
    this.rg1N = rg1N;
    this.rgTile = rgTile;
    this.sbMove = sbMove;
    this.vpreview = vpreview;
    this.vstops = vstops;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, so callers get the
   * concrete root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DGradient2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false gives a detached root with no layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DGradient2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root rather than the
    // parent. Passing parent still lets the inflater create matching layout params, and attaching
    // is then done by hand below.
    View root = inflater.inflate(R.layout.d_gradient2, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, so
    // attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added to parent. If a child is missing, the exception
    // leaves the half-used root attached to parent.
    return bind(root);
  }

  /**
   * findChildViewById searches the descendants of rootView, not rootView itself, and finds nothing
   * if rootView is not a ViewGroup.
   */
  @NonNull
  public static DGradient2Binding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one leaves its id for the error.
    int id;
    // A failed lookup breaks out of this labeled block and skips the constructor call. For
    // example, if btn_move_start is found but ib_00_0h is not, the second check breaks with id
    // equal to R.id.ib_00_0h, and that id is the one named in the error.
    missingId: {
      id = R.id.btn_move_start;
      Button btnMoveStart = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveStart == null) {
        break missingId;
      }

      id = R.id.ib_00_0h;
      ImageButton ib000h = ViewBindings.findChildViewById(rootView, id);
      if (ib000h == null) {
        break missingId;
      }

      id = R.id.ib_00_w0;
      ImageButton ib00W0 = ViewBindings.findChildViewById(rootView, id);
      if (ib00W0 == null) {
        break missingId;
      }

      id = R.id.ib_00_wh;
      ImageButton ib00Wh = ViewBindings.findChildViewById(rootView, id);
      if (ib00Wh == null) {
        break missingId;
      }

      id = R.id.ib_0h_w0;
      ImageButton ib0hW0 = ViewBindings.findChildViewById(rootView, id);
      if (ib0hW0 == null) {
        break missingId;
      }

      id = R.id.ib_cc_ch;
      ImageButton ibCcCh = ViewBindings.findChildViewById(rootView, id);
      if (ibCcCh == null) {
        break missingId;
      }

      id = R.id.ib_move_down;
      ImageButton ibMoveDown = ViewBindings.findChildViewById(rootView, id);
      if (ibMoveDown == null) {
        break missingId;
      }

      id = R.id.ib_move_left;
      ImageButton ibMoveLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibMoveLeft == null) {
        break missingId;
      }

      id = R.id.ib_move_right;
      ImageButton ibMoveRight = ViewBindings.findChildViewById(rootView, id);
      if (ibMoveRight == null) {
        break missingId;
      }

      id = R.id.ib_move_up;
      ImageButton ibMoveUp = ViewBindings.findChildViewById(rootView, id);
      if (ibMoveUp == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      Button ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      Button ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.rb_1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb_n;
      RadioButton rbN = ViewBindings.findChildViewById(rootView, id);
      if (rbN == null) {
        break missingId;
      }

      id = R.id.rb_pad;
      RadioButton rbPad = ViewBindings.findChildViewById(rootView, id);
      if (rbPad == null) {
        break missingId;
      }

      id = R.id.rb_reflect;
      RadioButton rbReflect = ViewBindings.findChildViewById(rootView, id);
      if (rbReflect == null) {
        break missingId;
      }

      id = R.id.rb_repeat;
      RadioButton rbRepeat = ViewBindings.findChildViewById(rootView, id);
      if (rbRepeat == null) {
        break missingId;
      }

      id = R.id.rg_1_n;
      RadioGroup rg1N = ViewBindings.findChildViewById(rootView, id);
      if (rg1N == null) {
        break missingId;
      }

      id = R.id.rg_tile;
      RadioGroup rgTile = ViewBindings.findChildViewById(rootView, id);
      if (rgTile == null) {
        break missingId;
      }

      id = R.id.sb_move;
      SeekBar sbMove = ViewBindings.findChildViewById(rootView, id);
      if (sbMove == null) {
        break missingId;
      }

      id = R.id.vpreview;
      VSvgPreview vpreview = ViewBindings.findChildViewById(rootView, id);
      if (vpreview == null) {
        break missingId;
      }

      id = R.id.vstops;
      VStops vstops = ViewBindings.findChildViewById(rootView, id);
      if (vstops == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Any other root type throws
      // ClassCastException here, even after all 22 lookups have passed.
      return new DGradient2Binding((LinearLayout) rootView, btnMoveStart, ib000h, ib00W0, ib00Wh,
          ib0hW0, ibCcCh, ibMoveDown, ibMoveLeft, ibMoveRight, ibMoveUp, ivCancel, ivOk, rb1, rbN,
          rbPad, rbReflect, rbRepeat, rg1N, rgTile, sbMove, vpreview, vstops);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the exact layout id. It throws Resources.NotFoundException if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, keeps the @NonNull promise of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
