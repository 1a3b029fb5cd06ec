/*
 * Gives typed access to the fragment_blank layout: its root ConstraintLayout, exposed again as
 * frameLayout, and the child textView24. Both inflate overloads end in bind. bind looks up the one
 * child and throws a NullPointerException naming its resource when that child is absent.
 */
package com.selrator.routely.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selrator.routely.R;

/** @noinspection deprecation*/
public final class FragmentBlankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout frameLayout;

  @NonNull
  public final TextView textView24;

  private FragmentBlankBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout frameLayout, @NonNull TextView textView24) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.textView24 = textView24;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlankBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false yields a detached view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent by hand after inflation, so bind always gets the layout
    // root; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.fragment_blank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlankBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view when it is missing.
    int id;
    missingId: {
      // frameLayout aliases the root view; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout frameLayout = (ConstraintLayout) rootView;

      id = R.id.textView24;
      // The lookup searches the root's descendants by id and returns null when the id is absent,
      // which triggers the break below.
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      return new FragmentBlankBinding((ConstraintLayout) rootView, frameLayout, textView24);
    }
    // This line runs only when textView24 was missing; id still holds its value, so the message
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
