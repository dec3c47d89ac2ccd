/*
 * Binds the 25 child widgets of the d_grid layout, whose root is a ConstraintLayout, to typed
 * public fields. The inflate overloads build the layout and pass its root to bind. bind fetches
 * each child by id and throws as soon as one is missing. Only when all are found does it call the
 * private constructor. The binding holds references and nothing else. Reading text, parsing
 * numbers and handling radio choices is left to whatever code uses it.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DGridBinding implements ViewBinding {
  /**
   * Private and returned only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is final and set once by the private constructor. Because bind never
   * passes null, callers can use any field without a null check.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  /**
   * The seven EditText fields only expose the input views. Empty or non-numeric text is not
   * checked here, so whoever reads them must handle it.
   */
  @NonNull
  public final EditText etColumns;

  @NonNull
  public final EditText etRows;

  @NonNull
  public final EditText etStrokeWidth;

  @NonNull
  public final EditText etUnitHeight;

  @NonNull
  public final EditText etUnitWidth;

  @NonNull
  public final EditText etX;

  @NonNull
  public final EditText etY;

  @NonNull
  public final ImageView ivLogo;

  /**
   * The three radio buttons are bound next to their group, rgStrokeFill. A caller can either test
   * each button's checked state or ask the group which id is checked.
   */
  @NonNull
  public final RadioButton rbFill;

  @NonNull
  public final RadioButton rbStroke;

  @NonNull
  public final RadioButton rbStrokeFill;

  @NonNull
  public final RadioGroup rgStrokeFill;

  @NonNull
  public final TextView tvCell;

  @NonNull
  public final TextView tvColumns;

  @NonNull
  public final TextView tvRows;

  /**
   * Both tvSeparator and tvSeparator2 are required. Removing either id from d_grid makes bind
   * throw, even if no caller uses that field.
   */
  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvSeparator2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnitHeight;

  @NonNull
  public final TextView tvUnitWidth;

  @NonNull
  public final TextView tvWidth;

  @NonNull
  public final TextView tvX;

  @NonNull
  public final TextView tvY;

  /**
   * Reachable only from bind, which passes the views in this exact parameter order. Many
   * parameters share the EditText or TextView type, so a reordering here would compile and
   * silently assign views to the wrong fields.
   */
  private DGridBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull EditText etColumns, @NonNull EditText etRows,
      @NonNull EditText etStrokeWidth, @NonNull EditText etUnitHeight, @NonNull EditText etUnitWidth,
      @NonNull EditText etX, @NonNull EditText etY, @NonNull ImageView ivLogo,
      @NonNull RadioButton rbFill, @NonNull RadioButton rbStroke, @NonNull RadioButton rbStrokeFill,
      @NonNull RadioGroup rgStrokeFill, @NonNull TextView tvCell, @NonNull TextView tvColumns,
      @NonNull TextView tvRows, @NonNull TextView tvSeparator, @NonNull TextView tvSeparator2,
      @NonNull TextView tvTitle, @NonNull TextView tvUnitHeight, @NonNull TextView tvUnitWidth,
      @NonNull TextView tvWidth, @NonNull TextView tvX, @NonNull TextView tvY) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etColumns = etColumns;
    this.etRows = etRows;
    this.etStrokeWidth = etStrokeWidth;
    this.etUnitHeight = etUnitHeight;
    this.etUnitWidth = etUnitWidth;
    this.etX = etX;
    this.etY = etY;
    this.ivLogo = ivLogo;
    this.rbFill = rbFill;
    this.rbStroke = rbStroke;
    this.rbStrokeFill = rbStrokeFill;
    this.rgStrokeFill = rgStrokeFill;
    this.tvCell = tvCell;
    this.tvColumns = tvColumns;
    this.tvRows = tvRows;
    this.tvSeparator = tvSeparator;
    this.tvSeparator2 = tvSeparator2;
    this.tvTitle = tvTitle;
    this.tvUnitHeight = tvUnitHeight;
    this.tvUnitWidth = tvUnitWidth;
    this.tvWidth = tvWidth;
    this.tvX = tvX;
    this.tvY = tvY;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false is passed so the call returns the layout root itself. The parent, when given, only
    // supplies layout params. Adding to it happens in the next step, and only on request.
    View root = inflater.inflate(R.layout.d_grid, parent, false);
    // With attachToParent true and parent null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind checks its children. A failing bind therefore leaves the
    // root inside parent.
    return bind(root);
  }

  /**
   * Usable on a root inflated elsewhere, as long as it is a ConstraintLayout that holds every id
   * below somewhere under it.
   */
  @NonNull
  public static DGridBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one leaves its id for the error.
    int id;
    // Every lookup that fails breaks out with id still set to the id that was being looked up. For
    // example, if btn_cancel and btn_ok are found but et_columns is missing, the third check
    // breaks, and the message reports the et_columns id. The ids are checked in the fixed order
    // shown, so when several are missing, only the first one in this order is reported.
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

      id = R.id.et_columns;
      EditText etColumns = ViewBindings.findChildViewById(rootView, id);
      if (etColumns == null) {
        break missingId;
      }

      id = R.id.et_rows;
      EditText etRows = ViewBindings.findChildViewById(rootView, id);
      if (etRows == null) {
        break missingId;
      }

      id = R.id.et_stroke_width;
      EditText etStrokeWidth = ViewBindings.findChildViewById(rootView, id);
      if (etStrokeWidth == null) {
        break missingId;
      }

      id = R.id.et_unit_height;
      EditText etUnitHeight = ViewBindings.findChildViewById(rootView, id);
      if (etUnitHeight == null) {
        break missingId;
      }

      id = R.id.et_unit_width;
      EditText etUnitWidth = ViewBindings.findChildViewById(rootView, id);
      if (etUnitWidth == null) {
        break missingId;
      }

      id = R.id.et_x;
      EditText etX = ViewBindings.findChildViewById(rootView, id);
      if (etX == null) {
        break missingId;
      }

      id = R.id.et_y;
      EditText etY = ViewBindings.findChildViewById(rootView, id);
      if (etY == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      // ivLogo is still a required view. A layout without iv_logo fails here like any other
      // missing view.
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.rb_fill;
      RadioButton rbFill = ViewBindings.findChildViewById(rootView, id);
      if (rbFill == null) {
        break missingId;
      }

      id = R.id.rb_stroke;
      RadioButton rbStroke = ViewBindings.findChildViewById(rootView, id);
      if (rbStroke == null) {
        break missingId;
      }

      id = R.id.rb_stroke_fill;
      RadioButton rbStrokeFill = ViewBindings.findChildViewById(rootView, id);
      if (rbStrokeFill == null) {
        break missingId;
      }

      id = R.id.rg_stroke_fill;
      RadioGroup rgStrokeFill = ViewBindings.findChildViewById(rootView, id);
      if (rgStrokeFill == null) {
        break missingId;
      }

      id = R.id.tv_cell;
      TextView tvCell = ViewBindings.findChildViewById(rootView, id);
      if (tvCell == null) {
        break missingId;
      }

      id = R.id.tv_columns;
      TextView tvColumns = ViewBindings.findChildViewById(rootView, id);
      if (tvColumns == null) {
        break missingId;
      }

      id = R.id.tv_rows;
      TextView tvRows = ViewBindings.findChildViewById(rootView, id);
      if (tvRows == null) {
        break missingId;
      }

      id = R.id.tv_separator;
      TextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      id = R.id.tv_separator2;
      TextView tvSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit_height;
      TextView tvUnitHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitHeight == null) {
        break missingId;
      }

      id = R.id.tv_unit_width;
      TextView tvUnitWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitWidth == null) {
        break missingId;
      }

      id = R.id.tv_width;
      TextView tvWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvWidth == null) {
        break missingId;
      }

      id = R.id.tv_x;
      TextView tvX = ViewBindings.findChildViewById(rootView, id);
      if (tvX == null) {
        break missingId;
      }

      id = R.id.tv_y;
      TextView tvY = ViewBindings.findChildViewById(rootView, id);
      if (tvY == null) {
        break missingId;
      }

      // The unchecked cast requires the root to be a ConstraintLayout. Any other root throws
      // ClassCastException after all 25 lookups succeed.
      return new DGridBinding((ConstraintLayout) rootView, btnCancel, btnOk, etColumns, etRows,
          etStrokeWidth, etUnitHeight, etUnitWidth, etX, etY, ivLogo, rbFill, rbStroke,
          rbStrokeFill, rgStrokeFill, tvCell, tvColumns, tvRows, tvSeparator, tvSeparator2, tvTitle,
          tvUnitHeight, tvUnitWidth, tvWidth, tvX, tvY);
    }
    // The full resource name, in package:type/entry form, replaces the bare integer id in the
    // message. An id unknown to these resources makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind from ever returning null, matching its @NonNull result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
