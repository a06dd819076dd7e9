/*
 * Caches the pixel width of text measured with one paint and recomputes it only after a dirty flag
 * is set. applyFont configures the paint from a style, starts asynchronous font loading and
 * notifies a weakly held callback, and fontCallback sets dirty again when loading fails or the
 * real font arrives. The weak reference does not keep the callback's owner alive.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public class TextWidthCache {

	public interface MeasureCallback {

		void onMeasureInvalidated();

		int[] getState();

		boolean onStateChange(int[] state);
	}

	public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	public TextStyle typeface;
	public float cachedWidth;
	public boolean dirty = true;
	public WeakReference<MeasureCallback> callbackRef = new WeakReference<>(null);

	public TextWidthCache(MeasureCallback callback) {
		callbackRef = new WeakReference<>(callback);
	}

	/**
	 * Once the width is cached, a call with different text returns the earlier width until
	 * something sets dirty again. Null text measures as 0.
	 */
	public float measure(String text) {
		if (dirty) {
			cachedWidth = (text == null) ? 0 : paint.measureText((CharSequence) text, 0, text.length());
			dirty = false;
		}

		return cachedWidth;
	}

	public void applyFont(TextStyle font, Context context) {
		// This is a reference comparison, so passing the same style again does nothing.
		if (this.typeface != font) {
			this.typeface = font;

			if (font != null) {
				font.createFallbackFont();
				font.applyMeasureState(paint, font.font);
				font.loadFontAsync(context, new MeasureFontCallback(font, paint, fontCallback));

				MeasureCallback delegate = callbackRef.get();
				if (delegate != null) {
					// The owner's drawable state is copied onto the paint before applyDrawState
					// runs.
					paint.drawableState = delegate.getState();
				}

				font.applyDrawState(context, paint, fontCallback);
				dirty = true;
			}

			// This also runs when font is null, so clearing the style still notifies the owner,
			// though dirty stays unchanged in that case.
			MeasureCallback callback = callbackRef.get();
			if (callback != null) {
				callback.onMeasureInvalidated();
				callback.onStateChange(callback.getState());
			}
		}
	}

	public final FontCallback fontCallback =
		new FontCallback() {
			@Override
			public void onFontRetrievalFailed(int reason) {
				dirty = true;

				MeasureCallback callback = callbackRef.get();
				if (callback != null) {
					callback.onMeasureInvalidated();
				}
			}

			@Override
			public void onFontRetrieved(Typeface tf, boolean isFallback) {
				// A fallback font does not invalidate the width. Only the real font marks it dirty
				// and notifies the owner.
				if (!isFallback) {
					dirty = true;

					MeasureCallback callback = callbackRef.get();
					if (callback != null) {
						callback.onMeasureInvalidated();
					}
				}
			}
		};
}
