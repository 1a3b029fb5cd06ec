/*
 * Gives typed access to the views of the activity_hub layout: its root ConstraintLayout, the
 * contentFL frame, the bottom navigation bar and the status bar background. Both inflate overloads
 * end in bind, and callers holding an already inflated view can call bind directly. The
 * constructor is private, so bind is the only way to get an instance. bind checks each required
 * child in turn and throws with the resource name of the first one missing.
 */
package com.selrator.routely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrator.routely.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** @noinspection deprecation*/
public final class ActivityHubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout contentFL;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final View statusBarBg;

  private ActivityHubBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FrameLayout contentFL,
      @NonNull BottomNavigationView navView, @NonNull View statusBarBg) {
    this.rootView = rootView;
    this.container = container;
    this.contentFL = contentFL;
    this.navView = navView;
    this.statusBarBg = statusBarBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHubBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach returns a detached view whose root layout params are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false and added by hand, so bind receives the layout
    // root rather than the parent. A null parent with attachToParent true throws here.
    View root = inflater.inflate(R.layout.activity_hub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHubBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is reused as container, so container and rootView are the same object; the cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is set before each lookup, so after a break it still holds the view that was not found.
      id = R.id.contentFL;
      FrameLayout contentFL = ViewBindings.findChildViewById(rootView, id);
      if (contentFL == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.statusBarBg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      return new ActivityHubBinding((ConstraintLayout) rootView, container, contentFL, navView,
          statusBarBg);
    }
    // This line runs only after a break; getResourceName turns the int id into its readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
