package torromex.AnnoyingUltraSound;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Panel's drawing thread: while running, draws the panel on the holder's canvas and posts it.
 */
class TutorialThread extends Thread {

	private SurfaceHolder _surfaceHolder;
	private Panel _panel;
	private volatile boolean _run = false;

	public TutorialThread(SurfaceHolder surfaceHolder, Panel panel) {
		_surfaceHolder = surfaceHolder;
		_panel = panel;
	}

	public void setRunning(boolean run) {
		_run = run;
	}

	@Override
	public void run() {
		while (_run) {
			Canvas c = _surfaceHolder.lockCanvas(null);
			// No surface yet (or any more): nothing to draw on this turn.
			if (c == null)
				continue;
			try {
				_panel.onDraw(c);
			} finally {
				_surfaceHolder.unlockCanvasAndPost(c);
			}
		}
	}
}
