/*
 * Binds the activity_permission layout, whose root is a ConstraintLayout, to an OK button, an edge
 * light view, an image, a progress bar, four text labels and an optional guideline. inflate
 * expands the layout and calls bind. bind requires eight of the nine child views and throws,
 * naming the first missing one. The guideline is fetched without a check, so its field may be
 * null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elrelin.edge.lighting.colors.R;
import com.elrelin.edgelightingalert.lighting.views.EdgeLightView;

public final class PermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button okButton;

  @NonNull
  public final EdgeLightView edgeLightView;

  @NonNull
  public final ImageView artBoard;

  @NonNull
  public final ProgressBar progressCircular;

  @NonNull
  public final TextView ledEdgeLabel;

  @NonNull
  public final TextView permitContent;

  @NonNull
  public final TextView permitTitle;

  @NonNull
  public final TextView proLabel;

  /**
   * Holds null whenever the inflated layout has no vertical_guideline view, so callers must check
   * it before use.
   */
  @Nullable
  public final Guideline verticalGuideline;

  /**
   * Only bind calls this, after the eight required lookups have passed.
   */
  private PermissionBinding(@NonNull ConstraintLayout rootView, @NonNull Button okButton,
      @NonNull EdgeLightView edgeLightView, @NonNull ImageView artBoard,
      @NonNull ProgressBar progressCircular, @NonNull TextView ledEdgeLabel,
      @NonNull TextView permitContent, @NonNull TextView permitTitle, @NonNull TextView proLabel,
      @Nullable Guideline verticalGuideline) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.edgeLightView = edgeLightView;
    this.artBoard = artBoard;
    this.progressCircular = progressCircular;
    this.ledEdgeLabel = ledEdgeLabel;
    this.permitContent = permitContent;
    this.permitTitle = permitTitle;
    this.proLabel = proLabel;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind always receives the layout's own root, with attaching
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // Any required lookup that fails breaks out to the error path with id naming that view.
    // Success returns from within the block.
    missingId: {
      id = R.id.btnOK;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.elvColorLight;
      EdgeLightView edgeLightView = ViewBindings.findChildViewById(rootView, id);
      if (edgeLightView == null) {
        break missingId;
      }

      id = R.id.imgArtBoard;
      ImageView artBoard = ViewBindings.findChildViewById(rootView, id);
      if (artBoard == null) {
        break missingId;
      }

      // This ID comes from the Material components library's R class rather than the app's, so the
      // layout must use that library ID for the lookup to succeed.
      id = com.google.android.material.R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      id = R.id.tvLedEdge;
      TextView ledEdgeLabel = ViewBindings.findChildViewById(rootView, id);
      if (ledEdgeLabel == null) {
        break missingId;
      }

      id = R.id.tvPermitContent;
      TextView permitContent = ViewBindings.findChildViewById(rootView, id);
      if (permitContent == null) {
        break missingId;
      }

      id = R.id.tvPermitTitle;
      TextView permitTitle = ViewBindings.findChildViewById(rootView, id);
      if (permitTitle == null) {
        break missingId;
      }

      id = R.id.tvPro;
      TextView proLabel = ViewBindings.findChildViewById(rootView, id);
      if (proLabel == null) {
        break missingId;
      }

      id = R.id.vertical_guideline;
      // No null check follows, so an absent guideline never stops binding and id is never left
      // pointing at it.
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new PermissionBinding((ConstraintLayout) rootView, okButton, edgeLightView, artBoard,
          progressCircular, ledEdgeLabel, permitContent, permitTitle, proLabel, verticalGuideline);
    }
    // Reached only after a required view is missing. For example, without elvColorLight, the
    // message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
