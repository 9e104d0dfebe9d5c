package com.obvinor.tv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.obvinor.tv.R;
import com.obvinor.tv.util.DisplayUtils;

/**
 * Image view that loops a two-frame tiled bitmap animation, clipped to a rounded ring between two
 * round rectangles.
 */
public class GoldFrame extends AppCompatImageView {

    private RectF innerRect;
    private Path innerPath;

    private RectF outerRect;
    private Path outerPath;

    public GoldFrame(final Context context) {
        super(context);
        setupFrames();
    }

    public GoldFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFrames();
    }

    public GoldFrame(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setupFrames();
    }

    private void setupFrames() {

        //  Create animation drawable
        AnimationDrawable frameAnimation = new AnimationDrawable();

        //  Get frame A
        Bitmap bmpA = BitmapFactory.decodeResource(getResources(),R.drawable.frame_a);
        BitmapDrawable frameA = new BitmapDrawable(getContext().getResources(), bmpA);
        frameA.setTileModeX(Shader.TileMode.REPEAT);
        frameA.setTileModeY(Shader.TileMode.REPEAT);

        //  Get frame B
        Bitmap bmpB = BitmapFactory.decodeResource(getResources(),R.drawable.frame_b);
        BitmapDrawable frameB = new BitmapDrawable(getContext().getResources(), bmpB);
        frameB.setTileModeX(Shader.TileMode.REPEAT);
        frameB.setTileModeY(Shader.TileMode.REPEAT);

        //  Add frames to animation
        frameAnimation.addFrame(frameA, 300);
        // Each frame lasts 300 ms, so one full cycle takes 600 ms. setOneShot(false) makes the
        // cycle repeat.
        frameAnimation.addFrame(frameB, 300);

        frameAnimation.setOneShot(false);

        //  Set up image
        setImageDrawable(frameAnimation);

        //  Start animation after delay
        Handler handler = new Handler();
        // Starts the animation 300 ms later on the thread that built the view, instead of starting
        // it from the constructor.
        handler.postDelayed(FrameAnimationStarter.create(frameAnimation), 300);

        //  Set up clip paths
        updateClipPaths();
    }

    /**
     * Two clips are applied: first the drawing is limited to the outer rounded rectangle, then the
     * inner one is cut out. What remains is a ring about 10 px wide.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // clip my canvas to the outerPath
        canvas.clipPath(outerPath);

        // clip my canvas to the difference between my innerPath and outerPath
        canvas.clipPath(innerPath, Region.Op.DIFFERENCE);

        // draw my ImageView as normal
        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The paths depend on width and height, which are still 0 when the constructor runs.
        // Rebuilding them here gives the real size.
        updateClipPaths();
    }

    /**
     * Rebuilds both clip paths from the current size and then redraws.
     */
    private void updateClipPaths() {

        // create my outer Path, constructed by a round rectangle
        // with corner radius of 15dp covering the size of the View
        outerRect = new RectF(0, 0, 0, 0);
        outerRect.right = getWidth();
        outerRect.bottom = getHeight();

        outerPath = new Path();
        outerPath.addRoundRect(outerRect, DisplayUtils.dpToPx(getContext(), 15), DisplayUtils.dpToPx(getContext(), 15), Path.Direction.CW);

        // create my inner Path, constructed by a round rectangle
        // with corner radius of 14dp, inset by 10px
        innerRect = new RectF(10, 10, 0, 0);
        // The 10 px inset is in raw pixels, not dp, so the ring's thickness in dp differs from one
        // screen density to another. At size 0 the inner rectangle has negative width.
        innerRect.right = getWidth() - 10;
        innerRect.bottom = getHeight() - 10;

        innerPath = new Path();
        innerPath.addRoundRect(innerRect, DisplayUtils.dpToPx(getContext(), 14), DisplayUtils.dpToPx(getContext(), 14), Path.Direction.CW);

        invalidate();
    }
}
