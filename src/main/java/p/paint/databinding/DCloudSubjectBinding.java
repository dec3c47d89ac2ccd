/*
 * Gives typed access to thirteen subject checkboxes held in the layout R.layout.d_cloud_subject,
 * covering categories such as animal, food, nature and vehicle. Inflation through either inflate
 * overload, or wrapping an already inflated view, always passes through bind, which looks up every
 * checkbox by id in a fixed order. If all are present a binding is built around the LinearLayout
 * root; otherwise bind stops at the first absent id and throws with that id's resource name. The
 * fields are final and set once, and nothing here ties the checkboxes together, so any number of
 * them may be checked at the same moment.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

/**
 * Although every field is prefixed rb, each one is a CheckBox, so selection state is read per box
 * with isChecked rather than from a shared group.
 */
public final class DCloudSubjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox rbSubjectAnimal;

  @NonNull
  public final CheckBox rbSubjectConstruction;

  @NonNull
  public final CheckBox rbSubjectDecoration;

  @NonNull
  public final CheckBox rbSubjectDesign;

  @NonNull
  public final CheckBox rbSubjectFood;

  @NonNull
  public final CheckBox rbSubjectIndoor;

  @NonNull
  public final CheckBox rbSubjectNature;

  @NonNull
  public final CheckBox rbSubjectOther;

  @NonNull
  public final CheckBox rbSubjectPeople;

  @NonNull
  public final CheckBox rbSubjectPlant;

  @NonNull
  public final CheckBox rbSubjectStationery;

  @NonNull
  public final CheckBox rbSubjectTechnology;

  @NonNull
  public final CheckBox rbSubjectVehicle;

  /**
   * Private; bind is the single caller and supplies all thirteen checkboxes in the declared field
   * order, which must match the parameter order here.
   */
  private DCloudSubjectBinding(@NonNull LinearLayout rootView, @NonNull CheckBox rbSubjectAnimal,
      @NonNull CheckBox rbSubjectConstruction, @NonNull CheckBox rbSubjectDecoration,
      @NonNull CheckBox rbSubjectDesign, @NonNull CheckBox rbSubjectFood,
      @NonNull CheckBox rbSubjectIndoor, @NonNull CheckBox rbSubjectNature,
      @NonNull CheckBox rbSubjectOther, @NonNull CheckBox rbSubjectPeople,
      @NonNull CheckBox rbSubjectPlant, @NonNull CheckBox rbSubjectStationery,
      @NonNull CheckBox rbSubjectTechnology, @NonNull CheckBox rbSubjectVehicle) {
    this.rootView = rootView;
    this.rbSubjectAnimal = rbSubjectAnimal;
    this.rbSubjectConstruction = rbSubjectConstruction;
    this.rbSubjectDecoration = rbSubjectDecoration;
    this.rbSubjectDesign = rbSubjectDesign;
    this.rbSubjectFood = rbSubjectFood;
    this.rbSubjectIndoor = rbSubjectIndoor;
    this.rbSubjectNature = rbSubjectNature;
    this.rbSubjectOther = rbSubjectOther;
    this.rbSubjectPeople = rbSubjectPeople;
    this.rbSubjectPlant = rbSubjectPlant;
    this.rbSubjectStationery = rbSubjectStationery;
    this.rbSubjectTechnology = rbSubjectTechnology;
    this.rbSubjectVehicle = rbSubjectVehicle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DCloudSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the inflated root gets no container layout params and is
    // not added to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DCloudSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root itself, which bind needs
    // for its cast and lookups.
    View root = inflater.inflate(R.layout.d_cloud_subject, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DCloudSubjectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path below, skipping
    // the remaining searches and the constructor call.
    missingId: {
      // Lookups run alphabetically by subject; if, say, both the food and plant boxes were
      // missing, the break at food fires first and only food is reported.
      id = R.id.rb_subject_animal;
      CheckBox rbSubjectAnimal = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectAnimal == null) {
        break missingId;
      }

      id = R.id.rb_subject_construction;
      CheckBox rbSubjectConstruction = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectConstruction == null) {
        break missingId;
      }

      id = R.id.rb_subject_decoration;
      CheckBox rbSubjectDecoration = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectDecoration == null) {
        break missingId;
      }

      id = R.id.rb_subject_design;
      CheckBox rbSubjectDesign = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectDesign == null) {
        break missingId;
      }

      id = R.id.rb_subject_food;
      CheckBox rbSubjectFood = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectFood == null) {
        break missingId;
      }

      id = R.id.rb_subject_indoor;
      CheckBox rbSubjectIndoor = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectIndoor == null) {
        break missingId;
      }

      id = R.id.rb_subject_nature;
      CheckBox rbSubjectNature = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectNature == null) {
        break missingId;
      }

      id = R.id.rb_subject_other;
      CheckBox rbSubjectOther = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectOther == null) {
        break missingId;
      }

      id = R.id.rb_subject_people;
      CheckBox rbSubjectPeople = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectPeople == null) {
        break missingId;
      }

      id = R.id.rb_subject_plant;
      CheckBox rbSubjectPlant = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectPlant == null) {
        break missingId;
      }

      id = R.id.rb_subject_stationery;
      CheckBox rbSubjectStationery = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectStationery == null) {
        break missingId;
      }

      id = R.id.rb_subject_technology;
      CheckBox rbSubjectTechnology = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectTechnology == null) {
        break missingId;
      }

      id = R.id.rb_subject_vehicle;
      CheckBox rbSubjectVehicle = ViewBindings.findChildViewById(rootView, id);
      if (rbSubjectVehicle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout means a layout whose top-level view is a different type
      // throws a ClassCastException here, after all thirteen children were already found.
      return new DCloudSubjectBinding((LinearLayout) rootView, rbSubjectAnimal, rbSubjectConstruction,
          rbSubjectDecoration, rbSubjectDesign, rbSubjectFood, rbSubjectIndoor, rbSubjectNature,
          rbSubjectOther, rbSubjectPeople, rbSubjectPlant, rbSubjectStationery, rbSubjectTechnology,
          rbSubjectVehicle);
    }
    // At this point id still holds the last value assigned before the break, which is the id of
    // the missing checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised rather than returning null, so callers never receive a
    // binding with an absent field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
