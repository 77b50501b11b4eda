/*
 * Drag listener for a DragImageView in the image preview; it only holds its preview host, the
 * dragged view and an image path as final fields.
 */
package app.listener;

import com.example.stk.ImagePreviewActivity;
import com.tools.custom_view.DragImageView;

public class ImagePreviewDragListener implements DragImageView.DragListener {

	public final ImagePreviewActivity.PreviewHost host;
	public final DragImageView view;
	public final String path;

	public ImagePreviewDragListener(ImagePreviewActivity.PreviewHost host, DragImageView view, String path) {
		this.host = host;
		this.view = view;
		this.path = path;
	}
}
