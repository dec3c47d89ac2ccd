/*
 * Binds the d_text layout: a LinearLayout root with twenty-eight required children, namely two
 * Buttons, nine CheckBoxes, two EditTexts, three ImageViews, a Spinner and eleven TextViews, all
 * held in public final fields. The two inflate overloads create the view tree and pass its root to
 * bind; bind resolves the children one by one in field-name order and only then calls the private
 * constructor. The binding keeps nothing but these references, fixed at construction. A missing
 * child makes bind throw a NullPointerException carrying the resource name of the first absent ID,
 * so no binding is returned with a gap.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Button fields come first in the lookup order of bind, so a layout lacking both btn_cancel
   * and a later child reports btn_cancel.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  /**
   * The nine CheckBox fields, cbBold to cbTextOnPath, are read straight off the binding; their
   * checked state lives in the views, not here.
   */
  @NonNull
  public final CheckBox cbBold;

  @NonNull
  public final CheckBox cbDownloadChinese;

  @NonNull
  public final CheckBox cbDownloadEnglish;

  @NonNull
  public final CheckBox cbDownloadJapanese;

  @NonNull
  public final CheckBox cbItalic;

  @NonNull
  public final CheckBox cbSourceApp;

  @NonNull
  public final CheckBox cbSourceDevice;

  @NonNull
  public final CheckBox cbSourceImport;

  @NonNull
  public final CheckBox cbTextOnPath;

  @NonNull
  public final EditText etSize;

  @NonNull
  public final EditText etText;

  /**
   * Declared ImageView; a view under R.id.iv_logo, iv_next or iv_prev of another type makes the
   * assignment in bind throw ClassCastException, while an ImageView subclass would still pass.
   */
  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final Spinner spFont;

  @NonNull
  public final TextView tvFont;

  @NonNull
  public final TextView tvFontSize;

  @NonNull
  public final TextView tvFontSourceLabel;

  @NonNull
  public final TextView tvOfl;

  @NonNull
  public final TextView tvSample;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvSeparator2;

  @NonNull
  public final TextView tvSourceDownload;

  @NonNull
  public final TextView tvSourceLocal;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitle;

  private DTextBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull CheckBox cbBold, @NonNull CheckBox cbDownloadChinese,
      @NonNull CheckBox cbDownloadEnglish, @NonNull CheckBox cbDownloadJapanese,
      @NonNull CheckBox cbItalic, @NonNull CheckBox cbSourceApp, @NonNull CheckBox cbSourceDevice,
      @NonNull CheckBox cbSourceImport, @NonNull CheckBox cbTextOnPath, @NonNull EditText etSize,
      @NonNull EditText etText, @NonNull ImageView ivLogo, @NonNull ImageView ivNext,
      @NonNull ImageView ivPrev, @NonNull Spinner spFont, @NonNull TextView tvFont,
      @NonNull TextView tvFontSize, @NonNull TextView tvFontSourceLabel, @NonNull TextView tvOfl,
      @NonNull TextView tvSample, @NonNull TextView tvSeparator, @NonNull TextView tvSeparator2,
      @NonNull TextView tvSourceDownload, @NonNull TextView tvSourceLocal, @NonNull TextView tvText,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.cbBold = cbBold;
    this.cbDownloadChinese = cbDownloadChinese;
    this.cbDownloadEnglish = cbDownloadEnglish;
    this.cbDownloadJapanese = cbDownloadJapanese;
    this.cbItalic = cbItalic;
    this.cbSourceApp = cbSourceApp;
    this.cbSourceDevice = cbSourceDevice;
    this.cbSourceImport = cbSourceImport;
    this.cbTextOnPath = cbTextOnPath;
    this.etSize = etSize;
    this.etText = etText;
    this.ivLogo = ivLogo;
    this.ivNext = ivNext;
    this.ivPrev = ivPrev;
    this.spFont = spFont;
    this.tvFont = tvFont;
    this.tvFontSize = tvFontSize;
    this.tvFontSourceLabel = tvFontSourceLabel;
    this.tvOfl = tvOfl;
    this.tvSample = tvSample;
    this.tvSeparator = tvSeparator;
    this.tvSeparator2 = tvSeparator2;
    this.tvSourceDownload = tvSourceDownload;
    this.tvSourceLocal = tvSourceLocal;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root bind was given, so callers attach this view, not any child field, when
   * inflate did not attach it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate; the root has no parent to take layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params from parent
    // yet leaves attaching to the addView below, so the root is added once; attachToParent true
    // thus requires parent to be non-null.
    View root = inflater.inflate(R.layout.d_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DTextBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Twenty-eight lookups in the order of the fields, btn_cancel first and tv_title last; the
    // block is left either by the return below or by a break at the first null.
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

      id = R.id.cb_bold;
      CheckBox cbBold = ViewBindings.findChildViewById(rootView, id);
      if (cbBold == null) {
        break missingId;
      }

      // The three cb_download_ and three cb_source_ boxes have separate IDs, and a missing one is
      // reported alone; without cb_download_english the message names it and cb_download_japanese
      // is not looked up.
      id = R.id.cb_download_chinese;
      CheckBox cbDownloadChinese = ViewBindings.findChildViewById(rootView, id);
      if (cbDownloadChinese == null) {
        break missingId;
      }

      id = R.id.cb_download_english;
      CheckBox cbDownloadEnglish = ViewBindings.findChildViewById(rootView, id);
      if (cbDownloadEnglish == null) {
        break missingId;
      }

      id = R.id.cb_download_japanese;
      CheckBox cbDownloadJapanese = ViewBindings.findChildViewById(rootView, id);
      if (cbDownloadJapanese == null) {
        break missingId;
      }

      id = R.id.cb_italic;
      CheckBox cbItalic = ViewBindings.findChildViewById(rootView, id);
      if (cbItalic == null) {
        break missingId;
      }

      id = R.id.cb_source_app;
      CheckBox cbSourceApp = ViewBindings.findChildViewById(rootView, id);
      if (cbSourceApp == null) {
        break missingId;
      }

      id = R.id.cb_source_device;
      CheckBox cbSourceDevice = ViewBindings.findChildViewById(rootView, id);
      if (cbSourceDevice == null) {
        break missingId;
      }

      id = R.id.cb_source_import;
      CheckBox cbSourceImport = ViewBindings.findChildViewById(rootView, id);
      if (cbSourceImport == null) {
        break missingId;
      }

      id = R.id.cb_text_on_path;
      CheckBox cbTextOnPath = ViewBindings.findChildViewById(rootView, id);
      if (cbTextOnPath == null) {
        break missingId;
      }

      id = R.id.et_size;
      EditText etSize = ViewBindings.findChildViewById(rootView, id);
      if (etSize == null) {
        break missingId;
      }

      id = R.id.et_text;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      // The ImageView lookups come after both EditTexts, so a missing iv_logo shows up only when
      // et_size and et_text were found.
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      // spFont is the only Spinner; it is resolved between the ImageViews and the eleven
      // TextViews.
      id = R.id.sp_font;
      Spinner spFont = ViewBindings.findChildViewById(rootView, id);
      if (spFont == null) {
        break missingId;
      }

      id = R.id.tv_font;
      TextView tvFont = ViewBindings.findChildViewById(rootView, id);
      if (tvFont == null) {
        break missingId;
      }

      id = R.id.tv_font_size;
      TextView tvFontSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSize == null) {
        break missingId;
      }

      id = R.id.tv_font_source_label;
      TextView tvFontSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFontSourceLabel == null) {
        break missingId;
      }

      id = R.id.tv_ofl;
      TextView tvOfl = ViewBindings.findChildViewById(rootView, id);
      if (tvOfl == null) {
        break missingId;
      }

      id = R.id.tv_sample;
      TextView tvSample = ViewBindings.findChildViewById(rootView, id);
      if (tvSample == null) {
        break missingId;
      }

      // tv_separator and tv_separator2 are distinct IDs, and each must be present.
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

      id = R.id.tv_source_download;
      TextView tvSourceDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceDownload == null) {
        break missingId;
      }

      id = R.id.tv_source_local;
      TextView tvSourceLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceLocal == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // tv_title is the last check; getting past it means every field can be filled.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all lookups, throwing ClassCastException for any
      // other root type.
      return new DTextBinding((LinearLayout) rootView, btnCancel, btnOk, cbBold, cbDownloadChinese,
          cbDownloadEnglish, cbDownloadJapanese, cbItalic, cbSourceApp, cbSourceDevice,
          cbSourceImport, cbTextOnPath, etSize, etText, ivLogo, ivNext, ivPrev, spFont, tvFont,
          tvFontSize, tvFontSourceLabel, tvOfl, tvSample, tvSeparator, tvSeparator2,
          tvSourceDownload, tvSourceLocal, tvText, tvTitle);
    }
    // Only reached via break, when id holds the ID of the failed lookup; getResourceName gives its
    // package:id/name form, which the message appends, so for tv_ofl the message ends in
    // id/tv_ofl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
