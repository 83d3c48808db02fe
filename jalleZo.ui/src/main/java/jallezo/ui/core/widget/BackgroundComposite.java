/*
 * Paints the client area on each paint event with a top-to-bottom gradient from the start colour
 * to the end colour.
 */
package jallezo.ui.core.widget;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * A composite whose background is a vertical gradient between two colours.
 */
public class BackgroundComposite extends Composite {

	public BackgroundComposite(final Composite parent, final int style, final Color start, final Color end) {
		super(parent, style);
		// A resize triggers a full repaint, so the gradient is stretched to the new height.
		addListener(SWT.Resize, event -> redraw());
		addListener(SWT.Paint, event -> {
			final Rectangle area = getClientArea();
			event.gc.setForeground(start);
			event.gc.setBackground(end);
			event.gc.fillGradientRectangle(area.x, area.y, area.width, area.height, true);
		});
	}
}
