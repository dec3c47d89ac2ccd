/*
 * Binds the views of the a_me layout, whose root is a ConstraintLayout, to typed final fields so
 * callers reach each one without their own lookups. Both inflate overloads inflate the layout and
 * hand its root to bind, and bind can also be called directly on a view tree already inflated from
 * the same layout. bind looks up each required view by id in a fixed order and builds the object
 * only when every lookup succeeds. Otherwise it throws a NullPointerException naming the first id
 * it could not find. getRoot returns the very view that bind received.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import p.paint.R;

/**
 * Instances can only come from bind because the constructor is private. All fields are final, so
 * one instance keeps pointing at the same view tree for its whole life.
 */
public final class AMeBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and reached through getRoot. bind casts the view it
   * receives to ConstraintLayout, so a root of any other type fails with ClassCastException and no
   * instance is created.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnViewAd;

  @NonNull
  public final CheckBox cbFullscreen;

  @NonNull
  public final ImageButton ivChangeEmail;

  @NonNull
  public final ImageButton ivChangePassword;

  @NonNull
  public final ImageButton ivChangeWechat;

  @NonNull
  public final ImageView ivEmail;

  @NonNull
  public final ImageView ivPassword;

  @NonNull
  public final ImageView ivPoint;

  @NonNull
  public final ImageView ivSync;

  @NonNull
  public final ImageView ivUname;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final LinearLayout layoutPreference;

  @NonNull
  public final ConstraintLayout layoutProfile;

  @NonNull
  public final LinearLayout layoutTitle;

  /**
   * The five RadioButton fields are bound one by one, so code can check or read each button
   * directly without going through rgLanguage.
   */
  @NonNull
  public final RadioButton rbLanguageChinese;

  @NonNull
  public final RadioButton rbLanguageEnglish;

  @NonNull
  public final RadioButton rbLanguageJapanese;

  @NonNull
  public final RadioButton rbLanguageRussian;

  @NonNull
  public final RadioButton rbLanguageSystem;

  @NonNull
  public final RadioGroup rgLanguage;

  /**
   * bind only finds this RecyclerView and sets nothing on it, so attaching an adapter is left to
   * the caller.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SeekBar sbSelectionSize;

  /**
   * TabLayout comes from the Material Components library, so that library must be on the classpath
   * for this class to compile.
   */
  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextView tvColorEdit;

  @NonNull
  public final TextView tvDlfont;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmailLabel;

  @NonNull
  public final TextView tvGoogleP10;

  @NonNull
  public final TextView tvGoogleP100;

  @NonNull
  public final TextView tvGooglePay;

  @NonNull
  public final TextView tvGooglePayChecking;

  @NonNull
  public final TextView tvImportFont;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvPassword;

  @NonNull
  public final TextView tvPasswordLabel;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvPointsLabel;

  @NonNull
  public final TextView tvSelectionSize;

  @NonNull
  public final TextView tvUname;

  @NonNull
  public final TextView tvUnameLabel;

  @NonNull
  public final TextView tvViewAd;

  @NonNull
  public final TextView tvWechat;

  @NonNull
  public final TextView tvWechatLabel;

  /**
   * Only bind calls this, passing the views in exactly this parameter order. Many neighbouring
   * parameters share a type (TextView, ImageView, RadioButton), so swapping two arguments still
   * compiles but wires a field to the wrong view.
   */
  private AMeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnViewAd,
      @NonNull CheckBox cbFullscreen, @NonNull ImageButton ivChangeEmail,
      @NonNull ImageButton ivChangePassword, @NonNull ImageButton ivChangeWechat,
      @NonNull ImageView ivEmail, @NonNull ImageView ivPassword, @NonNull ImageView ivPoint,
      @NonNull ImageView ivSync, @NonNull ImageView ivUname, @NonNull ImageView ivWechat,
      @NonNull LinearLayout layoutPreference, @NonNull ConstraintLayout layoutProfile,
      @NonNull LinearLayout layoutTitle, @NonNull RadioButton rbLanguageChinese,
      @NonNull RadioButton rbLanguageEnglish, @NonNull RadioButton rbLanguageJapanese,
      @NonNull RadioButton rbLanguageRussian, @NonNull RadioButton rbLanguageSystem,
      @NonNull RadioGroup rgLanguage, @NonNull RecyclerView rv, @NonNull SeekBar sbSelectionSize,
      @NonNull TabLayout tab, @NonNull TextView tvColorEdit, @NonNull TextView tvDlfont,
      @NonNull TextView tvEmail, @NonNull TextView tvEmailLabel, @NonNull TextView tvGoogleP10,
      @NonNull TextView tvGoogleP100, @NonNull TextView tvGooglePay,
      @NonNull TextView tvGooglePayChecking, @NonNull TextView tvImportFont,
      @NonNull TextView tvLanguage, @NonNull TextView tvPassword,
      @NonNull TextView tvPasswordLabel, @NonNull TextView tvPoints,
      @NonNull TextView tvPointsLabel, @NonNull TextView tvSelectionSize,
      @NonNull TextView tvUname, @NonNull TextView tvUnameLabel, @NonNull TextView tvViewAd,
      @NonNull TextView tvWechat, @NonNull TextView tvWechatLabel) {
    // Plain copies with no checks, because bind has already rejected every null before calling
    // here.
    this.rootView = rootView;
    this.btnViewAd = btnViewAd;
    this.cbFullscreen = cbFullscreen;
    this.ivChangeEmail = ivChangeEmail;
    this.ivChangePassword = ivChangePassword;
    this.ivChangeWechat = ivChangeWechat;
    this.ivEmail = ivEmail;
    this.ivPassword = ivPassword;
    this.ivPoint = ivPoint;
    this.ivSync = ivSync;
    this.ivUname = ivUname;
    this.ivWechat = ivWechat;
    this.layoutPreference = layoutPreference;
    this.layoutProfile = layoutProfile;
    this.layoutTitle = layoutTitle;
    this.rbLanguageChinese = rbLanguageChinese;
    this.rbLanguageEnglish = rbLanguageEnglish;
    this.rbLanguageJapanese = rbLanguageJapanese;
    this.rbLanguageRussian = rbLanguageRussian;
    this.rbLanguageSystem = rbLanguageSystem;
    this.rgLanguage = rgLanguage;
    this.rv = rv;
    this.sbSelectionSize = sbSelectionSize;
    this.tab = tab;
    this.tvColorEdit = tvColorEdit;
    this.tvDlfont = tvDlfont;
    this.tvEmail = tvEmail;
    this.tvEmailLabel = tvEmailLabel;
    this.tvGoogleP10 = tvGoogleP10;
    this.tvGoogleP100 = tvGoogleP100;
    this.tvGooglePay = tvGooglePay;
    this.tvGooglePayChecking = tvGooglePayChecking;
    this.tvImportFont = tvImportFont;
    this.tvLanguage = tvLanguage;
    this.tvPassword = tvPassword;
    this.tvPasswordLabel = tvPasswordLabel;
    this.tvPoints = tvPoints;
    this.tvPointsLabel = tvPointsLabel;
    this.tvSelectionSize = tvSelectionSize;
    this.tvUname = tvUname;
    this.tvUnameLabel = tvUnameLabel;
    this.tvViewAd = tvViewAd;
    this.tvWechat = tvWechat;
    this.tvWechatLabel = tvWechatLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance that bind received, typed as ConstraintLayout so callers need
    // no cast.
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the root of a_me produce no
   * LayoutParams. A later addView without explicit params gives the root the parent's defaults
   * instead.
   */
  @NonNull
  public static AMeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with attachToParent false, so the null parent is never touched.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. A true flag with a null parent ends in a
   * NullPointerException from addView.
   */
  @NonNull
  public static AMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false even when attaching, because here the parent only supplies LayoutParams.
    // Inflating with attach set to true would return the parent instead of the new root, and bind
    // would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.a_me, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws for a missing view, the root
      // stays inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, which searches rootView's child
   * subtrees in child order. rootView itself is therefore never matched, and the first match wins
   * if an id repeats. The declared type of each local acts as a cast, so a found view of another
   * class throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static AMeBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id for the error below.
    int id;
    // This is a labeled block, not a loop. The success path returns from inside it, while a break
    // jumps to the lines after it, so those lines run only on failure.
    missingId: {
      // Example: if btn_view_ad and cb_fullscreen are found but iv_change_email is null, the break
      // leaves id equal to R.id.iv_change_email. That id is named in the error, and the remaining
      // ids are never looked up.
      id = R.id.btn_view_ad;
      // findChildViewById returns null both when no descendant carries the id and when rootView is
      // not a ViewGroup at all. In that second case this very first lookup fails.
      Button btnViewAd = ViewBindings.findChildViewById(rootView, id);
      if (btnViewAd == null) {
        break missingId;
      }

      id = R.id.cb_fullscreen;
      CheckBox cbFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (cbFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_change_email;
      ImageButton ivChangeEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeEmail == null) {
        break missingId;
      }

      id = R.id.iv_change_password;
      ImageButton ivChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivChangePassword == null) {
        break missingId;
      }

      id = R.id.iv_change_wechat;
      ImageButton ivChangeWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeWechat == null) {
        break missingId;
      }

      id = R.id.iv_email;
      ImageView ivEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivEmail == null) {
        break missingId;
      }

      id = R.id.iv_password;
      ImageView ivPassword = ViewBindings.findChildViewById(rootView, id);
      if (ivPassword == null) {
        break missingId;
      }

      id = R.id.iv_point;
      ImageView ivPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint == null) {
        break missingId;
      }

      id = R.id.iv_sync;
      ImageView ivSync = ViewBindings.findChildViewById(rootView, id);
      if (ivSync == null) {
        break missingId;
      }

      id = R.id.iv_uname;
      ImageView ivUname = ViewBindings.findChildViewById(rootView, id);
      if (ivUname == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.layout_preference;
      LinearLayout layoutPreference = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreference == null) {
        break missingId;
      }

      id = R.id.layout_profile;
      // Has the same type as the root, but it is found among the root's descendants, so it is a
      // different view from rootView.
      ConstraintLayout layoutProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfile == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.rb_language_chinese;
      RadioButton rbLanguageChinese = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageChinese == null) {
        break missingId;
      }

      id = R.id.rb_language_english;
      RadioButton rbLanguageEnglish = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageEnglish == null) {
        break missingId;
      }

      id = R.id.rb_language_japanese;
      RadioButton rbLanguageJapanese = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageJapanese == null) {
        break missingId;
      }

      id = R.id.rb_language_russian;
      RadioButton rbLanguageRussian = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageRussian == null) {
        break missingId;
      }

      id = R.id.rb_language_system;
      RadioButton rbLanguageSystem = ViewBindings.findChildViewById(rootView, id);
      if (rbLanguageSystem == null) {
        break missingId;
      }

      id = R.id.rg_language;
      RadioGroup rgLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rgLanguage == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.sb_selection_size;
      SeekBar sbSelectionSize = ViewBindings.findChildViewById(rootView, id);
      if (sbSelectionSize == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tv_color_edit;
      TextView tvColorEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvColorEdit == null) {
        break missingId;
      }

      id = R.id.tv_dlfont;
      TextView tvDlfont = ViewBindings.findChildViewById(rootView, id);
      if (tvDlfont == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_email_label;
      TextView tvEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailLabel == null) {
        break missingId;
      }

      id = R.id.tv_google_p10;
      TextView tvGoogleP10 = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleP10 == null) {
        break missingId;
      }

      id = R.id.tv_google_p100;
      TextView tvGoogleP100 = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleP100 == null) {
        break missingId;
      }

      id = R.id.tv_google_pay;
      TextView tvGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (tvGooglePay == null) {
        break missingId;
      }

      id = R.id.tv_google_pay_checking;
      TextView tvGooglePayChecking = ViewBindings.findChildViewById(rootView, id);
      if (tvGooglePayChecking == null) {
        break missingId;
      }

      id = R.id.tv_import_font;
      TextView tvImportFont = ViewBindings.findChildViewById(rootView, id);
      if (tvImportFont == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_password;
      TextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = R.id.tv_password_label;
      TextView tvPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tv_points;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_points_label;
      TextView tvPointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsLabel == null) {
        break missingId;
      }

      id = R.id.tv_selection_size;
      TextView tvSelectionSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectionSize == null) {
        break missingId;
      }

      id = R.id.tv_uname;
      TextView tvUname = ViewBindings.findChildViewById(rootView, id);
      if (tvUname == null) {
        break missingId;
      }

      id = R.id.tv_uname_label;
      TextView tvUnameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUnameLabel == null) {
        break missingId;
      }

      id = R.id.tv_view_ad;
      TextView tvViewAd = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAd == null) {
        break missingId;
      }

      id = R.id.tv_wechat;
      TextView tvWechat = ViewBindings.findChildViewById(rootView, id);
      if (tvWechat == null) {
        break missingId;
      }

      id = R.id.tv_wechat_label;
      TextView tvWechatLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatLabel == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all 43 lookups, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-view error. The argument order
      // must track the constructor's parameters one for one.
      return new AMeBinding((ConstraintLayout) rootView, btnViewAd, cbFullscreen, ivChangeEmail,
          ivChangePassword, ivChangeWechat, ivEmail, ivPassword, ivPoint, ivSync, ivUname, ivWechat,
          layoutPreference, layoutProfile, layoutTitle, rbLanguageChinese, rbLanguageEnglish,
          rbLanguageJapanese, rbLanguageRussian, rbLanguageSystem, rgLanguage, rv, sbSelectionSize,
          tab, tvColorEdit, tvDlfont, tvEmail, tvEmailLabel, tvGoogleP10, tvGoogleP100,
          tvGooglePay, tvGooglePayChecking, tvImportFont, tvLanguage, tvPassword, tvPasswordLabel,
          tvPoints, tvPointsLabel, tvSelectionSize, tvUname, tvUnameLabel, tvViewAd, tvWechat,
          tvWechatLabel);
    }
    // Reached only through a break. getResourceName turns the integer id into a full name of the
    // form package:type/entry, so the message ends in id/iv_change_email in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // A failure is thrown rather than returned as null, so the @NonNull result of bind holds on
    // every normal return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
