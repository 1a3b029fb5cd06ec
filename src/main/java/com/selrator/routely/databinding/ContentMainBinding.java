/*
 * Gives typed access to the content_main layout, whose root FrameLayout is also exposed as
 * mainContainer. Both inflate overloads end in bind, which only casts the root.
 */
package com.selrator.routely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selrator.routely.R;

/** @noinspection deprecation*/
public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainContainer;

  private ContentMainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainContainer) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached view, since the parent is null and attach is false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so bind gets the layout root; a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // A null rootView fails here with its argument name, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // mainContainer and rootView are one object; a non-FrameLayout root throws ClassCastException.
    FrameLayout mainContainer = (FrameLayout) rootView;
    return new ContentMainBinding((FrameLayout) rootView, mainContainer);
  }
}
