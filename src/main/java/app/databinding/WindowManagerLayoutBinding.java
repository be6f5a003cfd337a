package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView;

/**
 * Binds the layout_windowmananger layout, a LinearLayout root holding one EdgeLightView. inflate
 * expands it and bind checks for that view.
 */
public final class WindowManagerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EdgeLightView lightColorWindow;

  private WindowManagerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EdgeLightView lightColorWindow) {
    this.rootView = rootView;
    this.lightColorWindow = lightColorWindow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowManagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowManagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, and attaching only happens through the check below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_windowmananger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowManagerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the error path below is reached only when edvLightColorWindow is
    // absent, and id then names it.
    missingId: {
      id = R.id.edvLightColorWindow;
      EdgeLightView lightColorWindow = ViewBindings.findChildViewById(rootView, id);
      if (lightColorWindow == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new WindowManagerLayoutBinding((LinearLayout) rootView, lightColorWindow);
    }
    // Looks up the full resource name of the missing ID for the exception message. An ID the
    // resources do not know raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
