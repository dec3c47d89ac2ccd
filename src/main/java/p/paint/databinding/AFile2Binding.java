/*
 * Wraps the a_file2 layout, whose root is a LinearLayout, and gives typed, non-null access to 43
 * of its child views plus the root. Either inflate variant builds the view tree from the layout
 * resource and passes it to bind, which looks up every id in a fixed order and constructs the
 * binding only when all of them resolve; otherwise it throws, naming the first absent id. Callers
 * then read the public final fields directly and use getRoot for the view to display or attach.
 * Instances only hold references and do nothing beyond returning the root.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import p.paint.R;

/**
 * A view binding class for the layout file a_file2.xml
 */
public final class AFile2Binding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot; it is typed LinearLayout because
   * bind casts the supplied root view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field points at the view carrying the matching id in the bound tree, and none
   * can be null, since bind throws before it ever calls the constructor if a lookup fails.
   */
  @NonNull
  public final Button btnConnectPurchase;

  @NonNull
  public final Button btnConnectStart;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final ImageView ivLogin;

  @NonNull
  public final LinearLayout layoutExpiring;

  @NonNull
  public final LinearLayout layoutInstruction;

  @NonNull
  public final ScrollView layoutNew;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final LinearLayout layoutWww;

  @NonNull
  public final RadioButton rb200dpi;

  @NonNull
  public final RadioButton rb300dpi;

  @NonNull
  public final RadioButton rb96dpi;

  @NonNull
  public final RadioGroup rgDpi;

  /**
   * Only the view itself is bound here; no adapter or layout manager is set on it, so the caller
   * must supply those before it shows any items.
   */
  @NonNull
  public final RecyclerView rv;

  /**
   * Bound as a bare view; no tabs or listeners are added here, so whatever populates it must run
   * after binding.
   */
  @NonNull
  public final TabLayout tab;

  @NonNull
  public final TextView tvA3Landscape;

  @NonNull
  public final TextView tvA3Portrait;

  @NonNull
  public final TextView tvA4Landscape;

  @NonNull
  public final TextView tvA4Portrait;

  @NonNull
  public final TextView tvA5Landscape;

  @NonNull
  public final TextView tvA5Portrait;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvCard;

  @NonNull
  public final TextView tvCloud;

  @NonNull
  public final TextView tvCloudMaterial;

  @NonNull
  public final TextView tvCloudTemplates;

  @NonNull
  public final TextView tvCustomize;

  @NonNull
  public final TextView tvDocument;

  @NonNull
  public final TextView tvExpireDatetime;

  @NonNull
  public final TextView tvExtFile;

  @NonNull
  public final TextView tvExtMedia;

  @NonNull
  public final TextView tvFaqs;

  @NonNull
  public final TextView tvImport;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvNewMaterial;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvPhoto;

  @NonNull
  public final TextView tvPoster;

  @NonNull
  public final TextView tvRateme;

  @NonNull
  public final TextView tvRegularSize;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvUsermanual;

  /**
   * Private, so bind is the only way to get an instance and every instance has passed all the
   * lookups. Arguments are positional and most share the TextView type, so swapping two of them in
   * the call from bind still compiles but leaves two fields pointing at each other's views. Adding
   * a view means adding a field, a parameter here, an assignment, a lookup in bind and an argument
   * in the same position.
   */
  private AFile2Binding(@NonNull LinearLayout rootView, @NonNull Button btnConnectPurchase,
      @NonNull Button btnConnectStart, @NonNull Button btnTest, @NonNull ImageView ivLogin,
      @NonNull LinearLayout layoutExpiring, @NonNull LinearLayout layoutInstruction,
      @NonNull ScrollView layoutNew, @NonNull LinearLayout layoutTitle,
      @NonNull LinearLayout layoutWww, @NonNull RadioButton rb200dpi, @NonNull RadioButton rb300dpi,
      @NonNull RadioButton rb96dpi, @NonNull RadioGroup rgDpi, @NonNull RecyclerView rv,
      @NonNull TabLayout tab, @NonNull TextView tvA3Landscape, @NonNull TextView tvA3Portrait,
      @NonNull TextView tvA4Landscape, @NonNull TextView tvA4Portrait, @NonNull TextView tvA5Landscape,
      @NonNull TextView tvA5Portrait, @NonNull TextView tvAlbum, @NonNull TextView tvCard,
      @NonNull TextView tvCloud, @NonNull TextView tvCloudMaterial,
      @NonNull TextView tvCloudTemplates, @NonNull TextView tvCustomize,
      @NonNull TextView tvDocument, @NonNull TextView tvExpireDatetime, @NonNull TextView tvExtFile,
      @NonNull TextView tvExtMedia, @NonNull TextView tvFaqs, @NonNull TextView tvImport,
      @NonNull TextView tvIp, @NonNull TextView tvLogin, @NonNull TextView tvNewMaterial,
      @NonNull TextView tvOther, @NonNull TextView tvPhoto, @NonNull TextView tvPoster,
      @NonNull TextView tvRateme, @NonNull TextView tvRegularSize, @NonNull TextView tvTips,
      @NonNull TextView tvUsermanual) {
    // Plain assignments with no checks; the non-null guarantee rests entirely on bind having
    // verified every view first.
    this.rootView = rootView;
    this.btnConnectPurchase = btnConnectPurchase;
    this.btnConnectStart = btnConnectStart;
    this.btnTest = btnTest;
    this.ivLogin = ivLogin;
    this.layoutExpiring = layoutExpiring;
    this.layoutInstruction = layoutInstruction;
    this.layoutNew = layoutNew;
    this.layoutTitle = layoutTitle;
    this.layoutWww = layoutWww;
    this.rb200dpi = rb200dpi;
    this.rb300dpi = rb300dpi;
    this.rb96dpi = rb96dpi;
    this.rgDpi = rgDpi;
    this.rv = rv;
    this.tab = tab;
    this.tvA3Landscape = tvA3Landscape;
    this.tvA3Portrait = tvA3Portrait;
    this.tvA4Landscape = tvA4Landscape;
    this.tvA4Portrait = tvA4Portrait;
    this.tvA5Landscape = tvA5Landscape;
    this.tvA5Portrait = tvA5Portrait;
    this.tvAlbum = tvAlbum;
    this.tvCard = tvCard;
    this.tvCloud = tvCloud;
    this.tvCloudMaterial = tvCloudMaterial;
    this.tvCloudTemplates = tvCloudTemplates;
    this.tvCustomize = tvCustomize;
    this.tvDocument = tvDocument;
    this.tvExpireDatetime = tvExpireDatetime;
    this.tvExtFile = tvExtFile;
    this.tvExtMedia = tvExtMedia;
    this.tvFaqs = tvFaqs;
    this.tvImport = tvImport;
    this.tvIp = tvIp;
    this.tvLogin = tvLogin;
    this.tvNewMaterial = tvNewMaterial;
    this.tvOther = tvOther;
    this.tvPhoto = tvPhoto;
    this.tvPoster = tvPoster;
    this.tvRateme = tvRateme;
    this.tvRegularSize = tvRegularSize;
    this.tvTips = tvTips;
    this.tvUsermanual = tvUsermanual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object on every call; for a binding built through inflate, this is the
    // freshly inflated layout root, not the parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static AFile2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the inflater has no container to build layout params from, so the
    // layout_* attributes on the layout's root element are dropped and the caller must set params
    // when adding the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AFile2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so that the root's layout_* attributes become layout params suited to
    // that parent, but attaching is held back. With attach set to true, LayoutInflater would
    // return the parent instead of the inflated root, and bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.a_file2, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; with false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required id is missing, the exception comes after the
    // root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static AFile2Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view not found.
    int id;
    // Each local declared inside the block is in scope only there, so the construction must happen
    // inside it; falling out of the block through a break is the only way to reach the error path
    // below.
    missingId: {
      // The lookups run in this order, which decides which id gets reported when several are
      // missing: if both tv_card and tv_ip are absent, the loop stops at tv_card, since it comes
      // first.
      id = R.id.btn_connect_purchase;
      // Searches the views below rootView for this id; a null result means no descendant carries
      // it.
      Button btnConnectPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectPurchase == null) {
        break missingId;
      }

      id = R.id.btn_connect_start;
      Button btnConnectStart = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectStart == null) {
        break missingId;
      }

      id = R.id.btn_test;
      Button btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.iv_login;
      ImageView ivLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivLogin == null) {
        break missingId;
      }

      id = R.id.layout_expiring;
      LinearLayout layoutExpiring = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpiring == null) {
        break missingId;
      }

      id = R.id.layout_instruction;
      LinearLayout layoutInstruction = ViewBindings.findChildViewById(rootView, id);
      if (layoutInstruction == null) {
        break missingId;
      }

      id = R.id.layout_new;
      ScrollView layoutNew = ViewBindings.findChildViewById(rootView, id);
      if (layoutNew == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layout_www;
      LinearLayout layoutWww = ViewBindings.findChildViewById(rootView, id);
      if (layoutWww == null) {
        break missingId;
      }

      id = R.id.rb_200dpi;
      RadioButton rb200dpi = ViewBindings.findChildViewById(rootView, id);
      if (rb200dpi == null) {
        break missingId;
      }

      id = R.id.rb_300dpi;
      RadioButton rb300dpi = ViewBindings.findChildViewById(rootView, id);
      if (rb300dpi == null) {
        break missingId;
      }

      id = R.id.rb_96dpi;
      RadioButton rb96dpi = ViewBindings.findChildViewById(rootView, id);
      if (rb96dpi == null) {
        break missingId;
      }

      id = R.id.rg_dpi;
      RadioGroup rgDpi = ViewBindings.findChildViewById(rootView, id);
      if (rgDpi == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.tv_a3_landscape;
      TextView tvA3Landscape = ViewBindings.findChildViewById(rootView, id);
      if (tvA3Landscape == null) {
        break missingId;
      }

      id = R.id.tv_a3_portrait;
      TextView tvA3Portrait = ViewBindings.findChildViewById(rootView, id);
      if (tvA3Portrait == null) {
        break missingId;
      }

      id = R.id.tv_a4_landscape;
      TextView tvA4Landscape = ViewBindings.findChildViewById(rootView, id);
      if (tvA4Landscape == null) {
        break missingId;
      }

      id = R.id.tv_a4_portrait;
      TextView tvA4Portrait = ViewBindings.findChildViewById(rootView, id);
      if (tvA4Portrait == null) {
        break missingId;
      }

      id = R.id.tv_a5_landscape;
      TextView tvA5Landscape = ViewBindings.findChildViewById(rootView, id);
      if (tvA5Landscape == null) {
        break missingId;
      }

      id = R.id.tv_a5_portrait;
      TextView tvA5Portrait = ViewBindings.findChildViewById(rootView, id);
      if (tvA5Portrait == null) {
        break missingId;
      }

      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_card;
      TextView tvCard = ViewBindings.findChildViewById(rootView, id);
      if (tvCard == null) {
        break missingId;
      }

      id = R.id.tv_cloud;
      TextView tvCloud = ViewBindings.findChildViewById(rootView, id);
      if (tvCloud == null) {
        break missingId;
      }

      id = R.id.tv_cloud_material;
      TextView tvCloudMaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudMaterial == null) {
        break missingId;
      }

      id = R.id.tv_cloud_templates;
      TextView tvCloudTemplates = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudTemplates == null) {
        break missingId;
      }

      id = R.id.tv_customize;
      TextView tvCustomize = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomize == null) {
        break missingId;
      }

      id = R.id.tv_document;
      TextView tvDocument = ViewBindings.findChildViewById(rootView, id);
      if (tvDocument == null) {
        break missingId;
      }

      id = R.id.tv_expire_datetime;
      TextView tvExpireDatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDatetime == null) {
        break missingId;
      }

      id = R.id.tv_ext_file;
      TextView tvExtFile = ViewBindings.findChildViewById(rootView, id);
      if (tvExtFile == null) {
        break missingId;
      }

      id = R.id.tv_ext_media;
      TextView tvExtMedia = ViewBindings.findChildViewById(rootView, id);
      if (tvExtMedia == null) {
        break missingId;
      }

      id = R.id.tv_faqs;
      TextView tvFaqs = ViewBindings.findChildViewById(rootView, id);
      if (tvFaqs == null) {
        break missingId;
      }

      id = R.id.tv_import;
      TextView tvImport = ViewBindings.findChildViewById(rootView, id);
      if (tvImport == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_new_material;
      TextView tvNewMaterial = ViewBindings.findChildViewById(rootView, id);
      if (tvNewMaterial == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_photo;
      TextView tvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_poster;
      TextView tvPoster = ViewBindings.findChildViewById(rootView, id);
      if (tvPoster == null) {
        break missingId;
      }

      id = R.id.tv_rateme;
      TextView tvRateme = ViewBindings.findChildViewById(rootView, id);
      if (tvRateme == null) {
        break missingId;
      }

      id = R.id.tv_regular_size;
      TextView tvRegularSize = ViewBindings.findChildViewById(rootView, id);
      if (tvRegularSize == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_usermanual;
      TextView tvUsermanual = ViewBindings.findChildViewById(rootView, id);
      if (tvUsermanual == null) {
        break missingId;
      }

      // The cast requires the supplied root to be a LinearLayout; any other view type fails here
      // with a ClassCastException, and that happens only after all 43 lookups have succeeded.
      return new AFile2Binding((LinearLayout) rootView, btnConnectPurchase, btnConnectStart,
          btnTest, ivLogin, layoutExpiring, layoutInstruction, layoutNew, layoutTitle, layoutWww,
          rb200dpi, rb300dpi, rb96dpi, rgDpi, rv, tab, tvA3Landscape, tvA3Portrait, tvA4Landscape,
          tvA4Portrait, tvA5Landscape, tvA5Portrait, tvAlbum, tvCard, tvCloud, tvCloudMaterial,
          tvCloudTemplates, tvCustomize, tvDocument, tvExpireDatetime, tvExtFile, tvExtMedia,
          tvFaqs, tvImport, tvIp, tvLogin, tvNewMaterial, tvOther, tvPhoto, tvPoster, tvRateme,
          tvRegularSize, tvTips, tvUsermanual);
    }
    // Reached only through a break, so id still holds the last id assigned, which is the one that
    // failed. For example, if tv_ip alone is absent, every earlier lookup passes and the name
    // resolved here is the full resource name for tv_ip, in the resources' package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException with the resolved name appended, so the log shows the
    // layout entry at fault rather than a raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
