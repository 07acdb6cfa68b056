package ir.zallenix.app.ui.components.associations;

import ir.zallenix.app.ui.components.gallery.GalleryActivity;

/**
 * The gallery screen under the name the association screens start it by. It adds nothing to
 * GalleryActivity.
 */
public class AssociationGalleryActivity extends GalleryActivity {
}
